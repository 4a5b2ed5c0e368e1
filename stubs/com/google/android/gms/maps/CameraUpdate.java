package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for a camera move of the map renderer: a target with a zoom level, or bounds to fit
 * inside the map's view with a padding.
 */
public class CameraUpdate {

    private static final float MAX_ZOOM = 21;

    private LatLng _target;
    private float _zoom;
    private LatLngBounds _bounds;
    private int _padding;

    CameraUpdate(LatLng target, float zoom) {
        _target = target;
        _zoom = zoom;
    }

    CameraUpdate(LatLngBounds bounds, int padding) {
        _bounds = bounds;
        _padding = padding;
    }

    /**
     * Fitting bounds needs the view's size, so like the real map it throws before layout. The
     * zoom is the largest at which both spans fit, 256 px covering the world at zoom 0.
     */
    CameraPosition apply(View view) {
        if (_bounds == null) {
            return new CameraPosition(_target, _zoom);
        }

        int width = view.getWidth() - 2 * _padding;
        int height = view.getHeight() - 2 * _padding;
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet");
        }

        double lngSpan = _bounds.northeast.longitude - _bounds.southwest.longitude;
        double latSpan = _bounds.northeast.latitude - _bounds.southwest.latitude;
        double zoom = MAX_ZOOM;
        if (lngSpan > 0) {
            zoom = Math.min(zoom, Math.log(width * 360.0 / (256 * lngSpan)) / Math.log(2));
        }
        // Latitude is taken as linear; the real map projects with Mercator, so bounds far from the
        // equator get another zoom.
        if (latSpan > 0) {
            zoom = Math.min(zoom, Math.log(height * 180.0 / (256 * latSpan)) / Math.log(2));
        }

        return new CameraPosition(_bounds.getCenter(), (float) Math.max(0, zoom));
    }
}
