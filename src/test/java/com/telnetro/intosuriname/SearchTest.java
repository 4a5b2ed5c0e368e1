/*
 * Exercises the search overlay over the main list. Focusing the field hides the tab bar and shows
 * the cancel button. Typing filters venues, events and pages into the overlay's result list,
 * cancel clears the field and hides the overlay, and a result opens its detail above the overlay.
 * The overlay is read by child position: child 1 is the result list and child 2 is the view shown
 * when nothing matches.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnetro.intosuriname.fragments.AgendaDetailFragment;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.widgets.SearchView;

import org.junit.Test;

import java.time.Duration;

/**
 * The search overlay over the main list.
 */
public class SearchTest extends AppTestBase {

    /**
     * Types the query and idles 100 ms, then returns the visible results' titles, each followed by
     * '|', such as "Riverside Lodge|". A hidden list adds no titles, and when child 2 is visible
     * the result is "no results" instead.
     */
    private String type(String query) {
        ((EditText) view(R.id.search_textfield)).setText(query);
        idle(Duration.ofMillis(100));
        SearchView search = activity.getSearchView();
        ListView results = (ListView) search.getChildAt(1);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; results.getVisibility() == View.VISIBLE && i < results.getAdapter().getCount(); i++) {
            titles.append(((ISSearchModel) results.getAdapter().getItem(i)).getTitle()).append('|');
        }
        return search.getChildAt(2).getVisibility() == View.VISIBLE ? "no results" : titles.toString();
    }

    @Test
    public void typingListsMatchesThatOpenTheirScreen() throws Exception {
        serve(SNAPSHOT);
        launch();

        // focused again before cancel: cancel still brings the back button back
        row(1);
        // Row 1 opens a screen whose search bar has a back button. After the focus changes and
        // cancel, back() returns to the main list.
        view(R.id.search_textfield).requestFocus();
        view(R.id.search_textfield).clearFocus();
        view(R.id.search_textfield).requestFocus();
        view(R.id.search_cancel_button).performClick();
        assertEquals(View.VISIBLE, view(R.id.search_backbutton).getVisibility());
        back();

        view(R.id.search_textfield).requestFocus();
        idle(Duration.ofMillis(100));
        // Focus alone, with no text typed yet, opens the overlay and hides the tab bar.
        assertEquals(View.GONE, activity.getTabbar().getVisibility());
        assertEquals(View.VISIBLE, view(R.id.search_cancel_button).getVisibility());
        assertTrue(activity.getSearchView().getVisible());

        // venues by title, address or subtitle, events by title or place, pages by title or text
        assertEquals("Hotel Waterkant|Central Market|Weekend deal Hotel Waterkant|New Year's Eve on the Waterkant|", type("waterkant"));
        assertEquals("Riverside Lodge|", type("rainforest"));
        assertEquals("Jazz Festival|", type("onafhankelijkheid"));
        assertEquals("Visa and entry|", type("tourist card"));
        assertEquals("no results", type("zzz"));

        // a recycled row shows its new model only: no late picture of the venue before, and the
        // place that a page's row hid
        ListView rows = (ListView) activity.getSearchView().getChildAt(1);
        type("waterkant");
        // One row view is built for row 0 and then reused for row 1, as a ListView recycles views.
        // Any picture still loading for row 0 must not land in the reused view.
        View row = rows.getAdapter().getView(0, null, rows);
        rows.getAdapter().getView(1, row, rows);
        // Waits by wall clock rather than by idleness, so a late image load gets half a second to
        // arrive before the check.
        long loaded = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > loaded);
        assertNull(((ImageView) row.findViewById(R.id.listviewsearch_item_image)).getDrawable());
        type("tourist card");
        // The same view shows the page result for "tourist card", then row 1 of the waterkant
        // results, a venue. Its subtitle must be visible again.
        rows.getAdapter().getView(0, row, rows);
        type("waterkant");
        rows.getAdapter().getView(1, row, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.listviewsearch_item_subtitle).getVisibility());

        // cancel clears the field and hides the overlay
        view(R.id.search_cancel_button).performClick();
        assertEquals("", ((EditText) view(R.id.search_textfield)).getText().toString());
        assertEquals(View.GONE, activity.getSearchView().getVisibility());
        assertEquals(View.VISIBLE, activity.getTabbar().getVisibility());

        // a result opens its screen
        view(R.id.search_textfield).requestFocus();
        type("jazz");
        ListView results = (ListView) activity.getSearchView().getChildAt(1);
        // performItemClick with a null view at position 0 opens the first result, Jazz Festival.
        results.performItemClick(null, 0, 0);
        idle(Duration.ofSeconds(1));
        assertTrue(top() instanceof AgendaDetailFragment);
        ViewGroup screens = (ViewGroup) activity.findViewById(R.id.main_fragment_container);
        // The detail's view must come after the overlay in the fragment container, so it is drawn
        // above it.
        assertTrue(screens.indexOfChild(top().getView()) > screens.indexOfChild(activity.getSearchView()));
        assertEquals("Jazz Festival", text(R.id.searchdetail_title));
    }
}
