/*
 * Each level joins its arguments with spaces, writes the line to the Android log under the tag,
 * and sends it to TestFlight with a level prefix but without the tag.
 */
package com.telnetro.intosuriname.helpers;

import android.text.TextUtils;
import android.util.Log;

import com.testflightapp.lib.TestFlight;

/**
 * Log wrapper that includes TestFlight Logs
 */
public class SLog
{
	public static void i(String tag, String ...args)
	{
		// For example, i(tag, "a", "b") logs "a b" and sends "[i] a b"; no arguments give an empty
		// message.
		String msg = TextUtils.join(" ", args);
		Log.i(tag, msg);
		TestFlight.log("[i] " + msg);
	}
	
	public static void w(String tag, String ...args)
	{
		String msg = TextUtils.join(" ", args);
		Log.w(tag, msg);
		TestFlight.log("[w] " + msg);
	}
	
	public static void v(String tag, String ...args)
	{
		String msg = TextUtils.join(" ", args);
		Log.v(tag, msg);
		TestFlight.log("[v] " + msg);
	}
	
	public static void d(String tag, String ...args)
	{
		String msg = TextUtils.join(" ", args);
		Log.d(tag, msg);
		TestFlight.log("[d] " + msg);
	}
	
	public static void e(String tag, String ...args)
	{
		String msg = TextUtils.join(" ", args);
		Log.e(tag, msg);
		TestFlight.log("[e] " + msg);
	}
}
