/*
 * Starts TestFlight once the application object is created, after the base setup in
 * super.onCreate.
 */
package com.telnetro.intosuriname.helpers;

import android.app.Application;

import com.testflightapp.lib.TestFlight;

/**
 * Globals bootstrap
 */
public class Globals extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		
	    TestFlight.takeOff(this, "YOUR_TESTFLIGHT_APP_TOKEN"); 
	}
}
