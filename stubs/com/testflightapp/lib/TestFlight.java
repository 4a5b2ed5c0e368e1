package com.testflightapp.lib;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the TestFlight crash and log service (not rebuilt here): it logs what it is given
 * under the tag "TestFlight" and uploads nothing.
 */
public class TestFlight {

    public static final String TAG = "TestFlight";

    public static void takeOff(Application application, String token) {
        Log.i(TAG, "takeOff " + application.getClass().getSimpleName());
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void startSession() {
        Log.i(TAG, "startSession");
    }

    public static void endSession() {
        Log.i(TAG, "endSession");
    }
}
