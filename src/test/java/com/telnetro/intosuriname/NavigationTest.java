/*
 * Checks the side panel, tab bar, back button and logging against the served snapshot; @Before has
 * already launched the activity for each test. The panel opens from the header's hamburger and
 * closes from it, from a chosen item, or from a fling. Choosing a category or page sets the header
 * title and the panel's selected item, and a tab tap clears that selection. Back closes the panel
 * first, then the enlarged photo, then pops screens until the activity finishes. Log entries are
 * matched through Robolectric's ShadowLog by tag and exact message.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnetro.intosuriname.fragments.AgendaFragment;
import com.telnetro.intosuriname.fragments.MapFragment;
import com.telnetro.intosuriname.fragments.PageFragment;
import com.telnetro.intosuriname.fragments.SearchFragment;
import com.telnetro.intosuriname.helpers.SLog;
import com.telnetro.intosuriname.layout.sidepanel.SidePanel;
import com.telnetro.io.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/**
 * The side panel, tab bar, back navigation, and tracking and logs.
 */
public class NavigationTest extends AppTestBase {

    @Before
    public void start() throws Exception {
        // Runs before every test, so each test starts from a fresh launch with the snapshot
        // served.
        serve(SNAPSHOT);
        launch();
    }

    private SidePanel panel() {
        return activity.getSidePanel();
    }

    private View panelItem(String text) {
        // Searches only the direct children of sidepanel_container, casting each to TextView, and
        // matches the exact text. It throws AssertionError when nothing matches, so a renamed item
        // fails the test at the lookup.
        ViewGroup items = (ViewGroup) panel().findViewById(R.id.sidepanel_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + text);
    }

    private void openPanel() {
        click(activity.findViewById(R.id.header_hamburger));
        assertTrue(panel().getVisible());
    }

    private boolean logged(String tag, String message) {
        // True if any entry under the tag has exactly this message. For example,
        // SLog.w("intosuriname", "low", "battery") must log "low battery".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sidePanelOpensCategoriesAndPagesAndRefreshesData() throws Exception {
        openPanel();
        // The open panel shifts the main layout to the right; closing brings its translation back
        // to exactly 0.
        assertTrue(activity.getMainLayout().getTranslationX() > 0);
        click(activity.findViewById(R.id.header_hamburger));
        assertFalse(panel().getVisible());
        assertEquals(0, activity.getMainLayout().getTranslationX(), 0);

        openPanel();
        click(panel().findViewById(R.id.sidepanel_eatdrink));
        assertFalse(panel().getVisible());
        assertEquals("Eat & drink", activity.getHeaderLayout().getTitle());
        assertEquals("eatdrink", panel().getSelectedItem().getKey());

        // the server's settings pages are items that open as pages
        openPanel();
        click(panelItem("Terms of use"));
        assertTrue(top() instanceof PageFragment);
        assertEquals("Terms of use", activity.getHeaderLayout().getTitle());
        // A page opened from the panel leaves no selected item, unlike the category above, whose
        // key is eatdrink.
        assertNull(panel().getSelectedItem());

        // a right-to-left fling closes the panel
        openPanel();
        long now = SystemClock.uptimeMillis();
        // The gesture runs from x=250 to x=50 at a constant y over 40 ms, so it is purely
        // horizontal and leftward.
        panel().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 100, 0));
        panel().dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        panel().dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 50, 100, 0));
        assertFalse(panel().getVisible());

        // refresh: the cache is cleared and everything is fetched again behind the loading text
        File marker = new File(activity.getCacheDir(), "marker");
        marker.createNewFile();
        int requests = server.getApiRequests();
        openPanel();
        click(panelItem("Refresh data"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_pleaseWait).getVisibility());
        assertFalse(activity.getTabbar().getButtonsVisible());
        idleUntil(() -> !marker.exists() && server.getApiRequests() == requests + 2);
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_pleaseWait).getVisibility());
        assertTrue(activity.getTabbar().getButtonsVisible());
        assertTrue(top() instanceof SearchFragment);
        // The refreshed list is the main one again, with its 10 rows.
        assertEquals(10, list().getAdapter().getCount());
    }

    @Test
    public void tabsOpenTheirScreenAndClearThePanelSelection() throws Exception {
        openPanel();
        click(panel().findViewById(R.id.sidepanel_lodging));

        // Tab index 3 opens the hotel deals and must drop the lodging selection made in the panel
        // just before.
        tap(activity.getTabbar().getButtons().get(3));
        assertEquals("Hotel deals", activity.getHeaderLayout().getTitle());
        assertEquals("Weekend deal Hotel Waterkant", ((com.telnetro.intosuriname.models.ISSearchModel) list().getAdapter().getItem(0)).getTitle());
        assertEquals(3, activity.getTabbar().getSelectedButtonIndex());
        assertNull(panel().getSelectedItem());

        // the tab's list, told that it appears again, shows what changed meanwhile
        row(0);
        DatabaseHelper db = new DatabaseHelper(activity);
        db.openDataBase();
        // SQL replace rewrites the title inside the stored object column while the detail is on
        // top, so the list can only show the new title if it reads the database again on return.
        db.query("UPDATE categories SET object=replace(object, 'Weekend deal Hotel Waterkant', 'Weekend deal')");
        back();
        assertEquals("Weekend deal|", titles(list()));

        tap(activity.getTabbar().getButtons().get(1));
        assertTrue(top() instanceof AgendaFragment);
        assertEquals(1, activity.getTabbar().getSelectedButtonIndex());
        tap(activity.getTabbar().getButtons().get(2));
        assertTrue(top() instanceof MapFragment);
        tap(activity.getTabbar().getButtons().get(0));
        assertTrue(top() instanceof SearchFragment);
        assertEquals("Into Suriname", activity.getHeaderLayout().getTitle());
        // Switching tabs 3, 1, 2 and 0 in turn still leaves a single back stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backClosesPanelThenShrinksPhotoThenPopsScreensThenFinishes() {
        // Rows 1, 1 and 0 open Lodging, then Hotels, then an item with a photo pager. Clicking the
        // last child of the pager's first page enlarges the photo, and the panel is then opened on
        // top of it.
        row(1);
        row(1);
        row(0);
        ViewPager pager = (ViewPager) view(R.id.searchdetail_photospager);
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        click(page.getChildAt(page.getChildCount() - 1));
        openPanel();

        back();
        assertFalse(panel().getVisible());
        // While enlarged, the pager sits in the activity's frame layout. The next back clears
        // enlargeViewPagerFragment and leaves all 4 back stack entries in place.
        assertEquals(activity.getFrameLayout(), pager.getParent());
        back();
        assertNull(activity.enlargeViewPagerFragment);
        assertEquals(4, activity.getSupportFragmentManager().getBackStackEntryCount());

        // each pop brings back the screen below, which takes the header again
        back();
        assertEquals("Hotels", activity.getHeaderLayout().getTitle());
        back();
        assertEquals("Lodging", activity.getHeaderLayout().getTitle());
        back();
        assertEquals("Into Suriname", activity.getHeaderLayout().getTitle());
        // The main list is the last screen, so the following back finishes the activity instead of
        // popping a screen.
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trackingAndLogsReachTheirServices() {
        // Launching alone must log the take-off, the session start and the activity start.
        assertTrue(logged("TestFlight", "takeOff Globals"));
        assertTrue(logged("TestFlight", "startSession"));
        assertTrue(logged("EasyTracker", "activityStart MainActivity"));

        row(1);
        // Opening row 1 sends a list event labeled with the category's title.
        assertTrue(logged("EasyTracker", "send {action=list, category=category, label=Lodging, value=null}"));

        SLog.w("intosuriname", "low", "battery");
        // One SLog.w call writes the joined message under the app's tag, and also under a second
        // tag with the "[w] " prefix.
        assertTrue(logged("intosuriname", "low battery"));
        assertTrue(logged("TestFlight", "[w] low battery"));

        // Pausing and stopping the controller must log the session end and the activity stop.
        controller.pause().stop();
        assertTrue(logged("TestFlight", "endSession"));
        assertTrue(logged("EasyTracker", "activityStop MainActivity"));
    }
}
