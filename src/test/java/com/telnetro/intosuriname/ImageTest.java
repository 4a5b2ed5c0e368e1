/*
 * Checks how the service's getImage hands bitmaps to a listener. A URL bundled in the snapshot
 * yields one bitmap, loaded off the main thread. Any other URL first yields the 40-px error icon,
 * then the 160-px image once the download succeeds, and that image is saved under the cache
 * directory by host and path. Loads only collects bitmaps, so a test can wait for a given count;
 * Loader also records which thread made the asset attempt.
 */
package com.telnetro.intosuriname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import com.telnetro.intosuriname.service.ISService;

import org.junit.Test;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Images from the snapshot, else downloaded into the cache.
 */
public class ImageTest extends AppTestBase {

    static class Loads implements ISService.OnISServiceBitmapLoadListener {
        /**
         * Keeps deliveries in arrival order, so index 0 is always the first callback and the size
         * counts the callbacks so far.
         */
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();

        public void onISServiceBitmapLoaded(Bitmap bitmap) {
            bitmaps.add(bitmap);
        }
    }

    static class Loader extends Loads implements ISService.OnISServiceBitmapLoadListener2 {
        Boolean onMainThread;

        public void setTriedLoadFromAsset(String path) {
            // Stays null if this callback never fires, and unboxing null in the assertFalse below
            // would then throw instead of failing cleanly.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onComplete() {}
        public void onNotPresentInCache() {}
        public void onDownloadComplete(File file) {}
        public void onDownloadError(Exception e) {}
        public void setAssetFileNotFound(FileNotFoundException e) {}
        public void setOtherExceptionCaught(Exception e) {}
    }

    /**
     * Requests url and waits until exactly count bitmaps have arrived, then returns the listener
     * for indexing; for example, count 2 means the error icon followed by the downloaded or
     * missing image.
     */
    private Loads load(String url, int count) {
        Loads loads = new Loads();
        activity.getService().getImage(url, loads);
        idleUntil(() -> loads.bitmaps.size() == count);
        return loads;
    }

    @Test
    public void snapshotImageElseErrorIconThenDownloadReusedFromCache() throws Exception {
        File folder = content();
        serve(folder);
        launch();

        // bundled in the snapshot, loaded beside the main thread (the photos are 160 px wide, the
        // error icon 40)
        Loader bundled = new Loader();
        activity.getService().getImage("https://www.travelguide.example/uploads/venue_warung.png", bundled);
        idleUntil(() -> bundled.bitmaps.size() == 1);
        assertEquals(160, bundled.bitmaps.get(0).getWidth());
        assertFalse(bundled.onMainThread);

        // not bundled: the error icon, then the downloaded image
        String url = server.getBaseURL() + "/uploads/venue_warung.png";
        Loads downloaded = load(url, 2);
        assertEquals(40, downloaded.bitmaps.get(0).getWidth());
        assertEquals(160, downloaded.bitmaps.get(1).getWidth());
        assertTrue(new File(activity.getCacheDir(), "127.0.0.1/uploads/venue_warung.png").isFile());

        // the next time the cached copy is used, even when the server no longer has it
        new File(folder, "uploads/venue_warung.png").delete();
        assertEquals(160, load(url, 2).bitmaps.get(1).getWidth());

        // an image the server doesn't have keeps the error icon
        Loads missing = load(server.getBaseURL() + "/uploads/none.png", 2);
        assertEquals(40, missing.bitmaps.get(1).getWidth());
        // A failed download leaves no file behind in the cache.
        assertTrue(!new File(activity.getCacheDir(), "127.0.0.1/uploads/none.png").exists());
    }
}
