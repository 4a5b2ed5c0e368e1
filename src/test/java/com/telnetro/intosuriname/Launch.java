/*
 * Serves the bundled snapshot, launches MainActivity against it and prints its first screen: the
 * header title, the tab labels joined by " | ", and one line per row of the main list. Each row
 * line is built from the visible text views inside the row.
 */
package com.telnetro.intosuriname;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.intosuriname.layout.tabbar.TabBarButton;

import org.junit.Test;

/**
 * The README's start command (mvn test -Dtest=Launch): the content server stand-in serves the
 * bundled snapshot, MainActivity starts in Robolectric, syncs from it, and what its first screen
 * shows is printed.
 */
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        serve(SNAPSHOT);
        System.out.println("Content server stand-in: " + server.getBaseURL());
        launch();

        System.out.println("Header: " + activity.getHeaderLayout().getTitle());
        StringBuilder tabs = new StringBuilder();
        for (TabBarButton button : activity.getTabbar().getButtons()) {
            // The separator is skipped only before the first label, because the builder is still
            // empty then.
            tabs.append(tabs.length() == 0 ? "" : " | ").append(button.getText());
        }
        System.out.println("Tabs: " + tabs);

        ListView list = (ListView) activity.findViewById(R.id.search_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh with no recycled view, so its texts come from the adapter
            // data alone.
            System.out.println("Row: " + texts(list.getAdapter().getView(i, null, list)));
        }
    }

    /**
     * Walks the view tree depth-first. A hidden view drops its whole subtree, and each visible
     * TextView adds its text and a space. For example, a row with a visible title "Lodging" and a
     * hidden subtitle gives "Lodging ".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
