/*
 * Runs whole syncs through the launched activity against the local content server, then reads the
 * search list, the cache folder, the events and the request count. Content must be served before
 * launch, or before the idle that reaches the next sync.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.io.DatabaseHelper;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

/**
 * Syncing from the content server.
 */
public class SyncTest extends AppTestBase {

    /**
     * Keys are unquoted and strings single-quoted, which the app's JSON parser must accept for the
     * row below to appear.
     */
    private static final String AIRPORT_SHUTTLE = "{type:'venue', venueID:1099, venueNaam:'Airport shuttle', venuePlaats:'Zanderij',"
            + " venueAdres:'', venueEmail:'', venueTelefoon:'', venueUrl:'', venueOnderschrift:'', venueBeschrijvingNL:'',"
            + " venueImage:'', venueLatitude:'', venueLongitude:'', venueFeaturedType:2, fotos:[]}";

    /**
     * Reads the item at count minus 2, the row these tests expect to hold the About title.
     */
    private String lastRowTitle() {
        ListView list = (ListView) activity.findViewById(R.id.search_listview);
        return ((ISSearchModel) list.getAdapter().getItem(list.getAdapter().getCount() - 2)).getTitle();
    }

    @Test
    public void syncReplacesDatabaseWithEachResponseAndRepaintsList() throws Exception {
        serve(content("api.php_cats", read(new File(SNAPSHOT, "api.php_cats")).replace("About Suriname", "About the country")
                .replace("\"results\": [", "\"results\": [" + AIRPORT_SHUTTLE + ",")));
        launch();

        assertEquals("About the country", lastRowTitle());
        // a venue at the top level is a row of the main list
        assertEquals("Airport shuttle", ((ISSearchModel) list().getAdapter().getItem(0)).getTitle());
        // each response has its own cache file, and each went into its own table
        File cache = new File(activity.getCacheDir(), "127.0.0.1");
        assertTrue(read(new File(cache, "api.php_cats")).contains("About the country"));
        assertTrue(read(new File(cache, "api.php_events")).contains("Jazz Festival"));
        assertEquals(4, activity.getService().getEvents().size());
    }

    @Test
    public void unchangedChecksumKeepsLocalDataAndNextSyncFollowsInTenMinutes() throws Exception {
        serve(SNAPSHOT);
        launch();
        int requests = server.getApiRequests();
        DatabaseHelper db = new DatabaseHelper(activity);
        db.openDataBase();
        // Emptying events makes a reparse visible: the final count of 0 shows that the next sync
        // parsed nothing.
        db.query("DELETE FROM events");

        idle(Duration.ofMinutes(9));
        assertEquals(requests, server.getApiRequests());
        // The tenth minute starts the next sync, whose cats and events requests give requests + 2.
        idle(Duration.ofMinutes(1));
        idleUntil(() -> server.getApiRequests() == requests + 2);
        settle();

        // the server answered "{}" for both, so nothing was parsed again
        assertEquals(0, activity.getService().getEvents().size());
    }

    @Test
    public void failedRequestKeepsDataAndStillUnlocksNextSync() throws Exception {
        // Points the first sync at port 1 on the loopback host, where it is meant to fail.
        setApiBaseURL("http://127.0.0.1:1");
        launch();
        // A failed sync must still clear the syncing flag, or the retry after ten minutes would
        // not start.
        assertFalse(activity.getService().isSyncing());
        assertEquals("About Suriname", lastRowTitle());

        serve(content("api.php_cats", read(new File(SNAPSHOT, "api.php_cats")).replace("About Suriname", "About the country")));
        idle(Duration.ofMinutes(10));
        idleUntil(() -> server.getApiRequests() == 2);
        settle();
        assertEquals("About the country", lastRowTitle());
    }
}
