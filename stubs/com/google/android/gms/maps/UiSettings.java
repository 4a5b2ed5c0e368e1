package com.google.android.gms.maps;

/**
 * Stand-in for the map's UI settings: it keeps the switches it is given.
 */
public class UiSettings {

    private boolean _zoomControls = true;
    private boolean _rotateGestures = true;
    private boolean _tiltGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        _zoomControls = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        _rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        _tiltGestures = enabled;
    }
}
