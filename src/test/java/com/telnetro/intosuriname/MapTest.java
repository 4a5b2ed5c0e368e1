/*
 * Drives the map screen against events set around today. First it opens the map for event ids that
 * yield no marker of their own. Then, through the map tab, it checks the category filters in the
 * options panel, the panel's button and swipe, and the search field that hides non-matching
 * markers and opens a callout for a single match. Last, a tap on an event's callout opens its
 * detail. Markers are read from the GoogleMap of the fragment in mapContainer, so getMarkers
 * counts hidden markers too; visibleMarkers counts only the shown ones.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.telnetro.intosuriname.fragments.AgendaDetailFragment;
import com.telnetro.intosuriname.fragments.MapFragment;
import com.telnetro.intosuriname.widgets.map.MapOptionsPanel;
import com.telnetro.intosuriname.widgets.map.MapSidepanelItem;

import org.junit.Test;

import java.time.Duration;

/**
 * The map with its options panel, search field and callouts.
 */
public class MapTest extends AppTestBase {

    private GoogleMap map() {
        // The fragment is looked up on every call. If none is in mapContainer, the cast passes
        // null through and getMap throws a NullPointerException.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapContainer)).getMap();
    }

    private int visibleMarkers() {
        // Counts only markers whose isVisible is true. Search shows its result through this count,
        // while getMarkers().size() still includes hidden markers.
        int visible = 0;
        for (Marker marker : map().getMarkers()) {
            visible += marker.isVisible() ? 1 : 0;
        }
        return visible;
    }

    private void search(String query) {
        ((EditText) view(R.id.search_textfield)).setText(query);
        idle(Duration.ofMillis(100));
    }

    @Test
    public void markersFollowTheFiltersAndSearchAndCalloutsOpenTheDetail() throws Exception {
        serve(eventsAroundToday());
        launch();

        // opened for an unknown event, or one without a place: no marker for it
        for (int id : new int[] {99, 5}) {
            Bundle args = new Bundle();
            args.putInt("EVENT_ID", id);
            activity.loadView(MapFragment.class, args, 1);
            idle(Duration.ofSeconds(1));
            assertEquals(12, map().getMarkers().size());
            back();
        }

        tap(activity.getTabbar().getButtons().get(2));
        assertTrue(top() instanceof MapFragment);
        idle(Duration.ofSeconds(1));

        // venues of the offered categories and of category 10 (which shares the events' bit),
        // and today's events with a place
        assertEquals(12, map().getMarkers().size());
        // The panel is reached as the grandparent of its header view.
        MapOptionsPanel panel = (MapOptionsPanel) view(R.id.map_sidepanel_header).getParent().getParent();
        ViewGroup categories = (ViewGroup) view(R.id.map_sidepanel_items);
        assertEquals(7, categories.getChildCount());
        // getFilters is a bitmask combined with OR; with every row and events checked, all eight
        // of these bits are set even though only seven rows are listed.
        assertEquals(1024 | 4 | 8 | 16 | 64 | 128 | 256 | 512, panel.getFilters());

        click(view(R.id.map_options_panel_btn));
        assertTrue(panel.expanded);
        click(view(R.id.map_options_panel_btn));
        assertFalse(panel.expanded);

        // a swipe to the left that starts on a row expands the panel and leaves the row's check
        MapSidepanelItem lodging = (MapSidepanelItem) categories.getChildAt(0);
        int[] at = new int[2];
        int[] row = new int[2];
        panel.getLocationInWindow(at);
        lodging.getLocationInWindow(row);
        // dispatchTouchEvent takes coordinates in the panel's own frame, so the row's window
        // position is made relative to the panel. The touch starts 150 px right and 10 px down
        // inside the Lodging row, then moves 100 px and 200 px left over 40 ms.
        float x = row[0] - at[0] + 150;
        float y = row[1] - at[1] + 10;
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x - 200, y, 0));
        assertTrue(panel.expanded);
        assertTrue(lodging.getChecked());
        // Collapses the panel that the swipe expanded, before the filter taps.
        click(view(R.id.map_options_panel_btn));

        // unchecking Lodging hides its two venues, unchecking events also the business venue
        assertEquals("Lodging", lodging.getCategory().getTitle());
        tap(lodging);
        // The counts go 12, 10 and 7, and return to 12 once both are checked again, so rechecking
        // restores every hidden marker.
        assertEquals(10, map().getMarkers().size());
        tap(view(R.id.map_sidepanel_events));
        assertEquals(7, map().getMarkers().size());
        tap(view(R.id.map_sidepanel_events));
        tap(lodging);
        assertEquals(12, map().getMarkers().size());

        // one match opens its callout, none shows "no results"
        search("warung");
        assertEquals(1, visibleMarkers());
        assertEquals("Warung Sari", text(R.id.map_callout_title));
        assertEquals("Blauwgrond 12, Paramaribo", text(R.id.map_callout_description));
        // a filter changed meanwhile keeps the query
        tap(lodging);
        // Warung Sari is not under Lodging, so it stays the one visible marker. The second tap
        // checks Lodging again before the next query.
        assertEquals(1, visibleMarkers());
        tap(lodging);
        search("zzz");
        assertEquals(0, visibleMarkers());
        assertEquals(View.VISIBLE, view(R.id.map_search_no_results).getVisibility());
        search("market");
        assertEquals(2, visibleMarkers());
        // Two matches open no callout, so no marker holds the info window.
        assertNull(map().getInfoWindowMarker());

        search("exhibition");
        // An event's callout description joins two parts with " - ", unlike the venue's address
        // line above.
        assertTrue(text(R.id.map_callout_description).contains(" - "));
        // The callout's clickable view is the grandparent of its title.
        click((View) view(R.id.map_callout_title).getParent().getParent());
        assertTrue(top() instanceof AgendaDetailFragment);
        assertEquals("Long exhibition", text(R.id.searchdetail_title));
    }
}
