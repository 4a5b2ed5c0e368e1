/*
 * Tests storage along two paths: fetch runs one Cache download from the local server and idles
 * until a callback fires, and the database test opens DatabaseHelper instances in turn on one
 * file, each seeing what the last one left, so the steps cannot be reordered.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.telnetro.events.CacheEvent;
import com.telnetro.io.Cache;
import com.telnetro.io.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The rules the sync rests on: Cache's downloads and DatabaseHelper's copy of the bundled database.
 */
public class StorageTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both callbacks set done after storing their value, so a waiter that sees done also sees file
     * or error.
     */
    static class Result extends CacheEvent {
        boolean done;
        File file;
        Exception error;

        public void onCacheReady(Cache cache, File file) {
            this.file = file;
            done = true;
        }

        public void onCacheError(Cache cache, Exception e) {
            error = e;
            done = true;
        }
    }

    /**
     * Downloads path from the test server but stores it under the cache key saveAs, and returns
     * only after a callback has run.
     */
    private Result fetch(String path, String saveAs, boolean overwrite) {
        Result result = new Result();
        Cache cache = new Cache(server.getBaseURL() + path, context, result, false, saveAs);
        if (overwrite) {
            cache.overwrite();
        } else {
            cache.write();
        }
        idleUntil(() -> result.done);
        return result;
    }

    @Test
    public void nearEmptyOverwriteKeepsCachedFileAndFailedDownloadReportsError() throws Exception {
        // The body at /tiny is {}, two bytes, under the ten-byte limit checked below.
        serve(content("tiny", "{}"));
        String saveAs = "https://www.travelguide.example/api.php?cats";

        // Written first so a cached copy exists for the later overwrite to keep.
        Result full = fetch("/api.php_cats", saveAs, false);
        assertTrue(read(full.file).contains("About Suriname"));

        // ten bytes or less: no file is handed on and the cached one stays
        Result tiny = fetch("/tiny", saveAs, true);
        assertNull(tiny.error);
        assertNull(tiny.file);
        assertTrue(read(full.file).contains("About Suriname"));

        // No content exists at /none, so the request fails and is reported as
        // FileNotFoundException, and no file is left under that key.
        Result missing = fetch("/none", "https://www.travelguide.example/none", true);
        assertTrue(missing.error instanceof java.io.FileNotFoundException);
        assertFalse(new Cache("https://www.travelguide.example/none", context).isCached());

        // external storage asked for and not there: an error too
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Result unmounted = new Result();
        new Cache(server.getBaseURL() + "/api.php_cats", context, unmounted, true).write();
        idleUntil(() -> unmounted.done);
        assertTrue(unmounted.error != null);
    }

    @Test
    public void databaseIsCopiedFromAssetsOnceAndKeptAfterwards() throws Exception {
        DatabaseHelper db = new DatabaseHelper(context);
        db.openDataBase();
        assertTrue(db.hasColumn("events", "eventPlaats"));
        assertTrue(db.hasColumn("categories", "object"));
        // This row survives only if the plain constructions below reuse the file instead of
        // copying it again.
        db.query("INSERT INTO categories (title) VALUES ('kept')");

        DatabaseHelper again = new DatabaseHelper(context);
        again.openDataBase();
        // One row also shows that the bundled categories table is empty, which the count of 0
        // below relies on.
        assertEquals(1, again.getResultCount("SELECT * FROM categories"));

        // asked to overwrite, the bundled (empty) copy replaces it
        DatabaseHelper fresh = new DatabaseHelper(context, "db.sqlite", 1, true);
        fresh.openDataBase();
        Cursor cursor = fresh.getResults("SELECT * FROM categories");
        assertEquals(0, cursor.getCount());
        cursor.close();

        // a database whose file is gone later is copied again
        context.deleteDatabase("db.sqlite");
        // Without a fresh copy the tables would be missing and hasColumn would fail.
        DatabaseHelper copied = new DatabaseHelper(context);
        copied.openDataBase();
        assertTrue(copied.hasColumn("events", "eventPlaats"));
    }
}
