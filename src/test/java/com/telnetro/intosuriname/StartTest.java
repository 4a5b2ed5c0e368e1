/*
 * Checks the first launch with the API base URL pointing where no server answers. The locale
 * defaults to nl, and a splash covers the activity, with the tab buttons invisible, until
 * launchWith completes. The list then shows the categories from the bundled snapshot. A second
 * activity, built after the first is destroyed, shows the same list at once and has no splash.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telnetro.intosuriname.helpers.Localization;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsSnapshotBehindSplashThenCategories() throws Exception {
        // no server: what shows comes from the bundled snapshot
        setApiBaseURL("http://127.0.0.1:1");
        // Only create() runs here, so the splash and the hidden tab buttons can be checked before
        // the activity starts; start, resume and visible follow below.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        assertEquals("nl", Localization.getLocale().getLanguage());
        ViewGroup splash = (ViewGroup) activity.findViewById(R.id.splashview);
        assertNotNull(splash);
        assertEquals(View.INVISIBLE, activity.getTabbar().getButtons().get(0).getVisibility());

        controller.start().resume().visible();
        launchWith(controller);

        // the splash's icons flew onto the tab bar and are gone, the tab buttons show
        assertEquals(0, splash.getChildCount());
        assertNull(activity.findViewById(R.id.splash_btn1));
        assertTrue(activity.getTabbar().getButtonsVisible());
        assertEquals("Into Suriname", activity.getHeaderLayout().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.search_listview);
        assertEquals("General information|Lodging|Transportation|Entertainment|Eat & drink|Tours|Shopping|Business|About Suriname||",
                titles(list));

        // a later launch shows the list at once, without a splash
        controller.pause().stop().destroy();
        // setup() takes the new activity through create, start, resume and visible in one call,
        // with no launchWith, so the list it shows must already be there.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.findViewById(R.id.splashview));
        assertTrue(again.getTabbar().getButtonsVisible());
        // The first activity's list, kept from before it was destroyed, gives the expected titles
        // for the new one.
        assertEquals(titles(list), titles((ListView) again.findViewById(R.id.search_listview)));
    }
}
