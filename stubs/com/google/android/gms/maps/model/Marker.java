package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for a marker of the map renderer. It keeps its position, image and visibility; its
 * info window is opened and closed by the map it belongs to.
 */
public class Marker {

    private GoogleMap _map;
    private LatLng _position;
    private BitmapDescriptor _icon;
    private boolean _visible = true;

    public Marker(GoogleMap map, MarkerOptions options) {
        _map = map;
        _position = options.position;
        _icon = options.icon;
    }

    public LatLng getPosition() {
        return _position;
    }

    public BitmapDescriptor getIcon() {
        return _icon;
    }

    public void setVisible(boolean visible) {
        _visible = visible;
    }

    public boolean isVisible() {
        return _visible;
    }

    public void showInfoWindow() {
        // Opens even when hidden; the real marker shows its info window only while visible.
        _map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        _map.hideInfoWindow(this);
    }

    public void remove() {
        _map.removeMarker(this);
    }
}
