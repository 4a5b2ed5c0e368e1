package com.google.android.gms.maps.model;

/**
 * Stand-in for the map renderer's marker options: position and image of a new marker; the
 * anchor only matters where markers are drawn.
 */
public class MarkerOptions {

    /**
     * No title or snippet options here.
     */
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
