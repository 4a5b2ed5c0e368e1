/*
 * Holds the screen size in one static Point that init fills from an activity's display, so later
 * code can read it without a context.
 */
package com.telnetro.intosuriname.helpers;

import android.app.Activity;
import android.graphics.Point;

/**
 * Facts about the device that views read without a context of their own.
 */
public class AppHelper
{
	private static Point _screenSize = new Point();
	
	/**
	 * Reads the screen size from the activity's display; MainActivity calls this once it has its
	 * content view.
	 */
	public static void init(Activity activity)
	{
		activity.getWindowManager().getDefaultDisplay().getSize(_screenSize);
	}
	
	/**
	 * Screen size in pixels, (0, 0) before init.
	 */
	public static Point getScreenSize()
	{
		// Returns a copy, so a caller that changes x or y leaves the stored size alone.
		return new Point(_screenSize);
	}
}
