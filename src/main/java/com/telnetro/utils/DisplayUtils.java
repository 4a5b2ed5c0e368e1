/*
 * Static helpers for converting dp to pixels, decoding bitmaps and finding where a view sits
 * inside a parent; none of them keeps state.
 */
package com.telnetro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.InputStream;

public class DisplayUtils {

    /**
     * Rounds to whole pixels, e.g. 10 dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Null when the stream holds no image.
     */
    public static Bitmap getBitmapFromStream(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }

    public static Bitmap getBitmapFromFile(File file) {
        // Decodes by absolute path; BitmapFactory returns null for a missing or undecodable file
        // instead of throwing.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Position of view relative to the top left of parent, translations included, both taken from
     * their places in the window.
     */
    public static Point getLocationInView(ViewGroup parent, View view) {
        int[] parentLocation = new int[2];
        int[] viewLocation = new int[2];
        // Window coordinates include each view's translation and the scroll of its ancestors, so
        // subtracting cancels what they share. For example, a parent at (0, 100) and a view at
        // (20, 160) give (20, 60).
        parent.getLocationInWindow(parentLocation);
        view.getLocationInWindow(viewLocation);

        return new Point(viewLocation[0] - parentLocation[0], viewLocation[1] - parentLocation[1]);
    }
}
