package com.google.android.gms.maps;

/**
 * Stand-in for the map's UI settings. No controls or gestures are drawn, so the switches change
 * nothing.
 */
public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
