package com.google.android.gms.maps.model;

/**
 * Stand-in for the map renderer's camera: where it looks and how far it is zoomed in.
 */
public class CameraPosition {

    public final LatLng target;
    /**
     * No bearing or tilt here.
     */
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
