package com.google.android.gms.maps;

import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps renderer. It keeps what a real map would show: the markers, the
 * camera and the one open info window, whose view it puts in the map's frame and whose taps it
 * reports. Runs may read the markers and the open info window. There is no device location, so
 * the location listener never fires, and camera moves end at once.
 */
public class GoogleMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private FrameLayout _view;
    private UiSettings _uiSettings = new UiSettings();
    private List<Marker> _markers = new ArrayList<Marker>();
    private CameraPosition _camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener _cameraListener;
    private OnInfoWindowClickListener _infoWindowClickListener;
    private InfoWindowAdapter _infoWindowAdapter;
    private Marker _infoWindowMarker;
    private View _infoWindow;

    GoogleMap(FrameLayout view) {
        _view = view;
    }

    /**
     * Ignored here; the real map draws the my-location layer and throws without a location
     * permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return _uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        _cameraListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        _infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        _infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        _markers.add(marker);
        return marker;
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(_markers);
    }

    /**
     * The marker whose info window is open, or null.
     */
    public Marker getInfoWindowMarker() {
        return _infoWindowMarker;
    }

    public void moveCamera(CameraUpdate update) {
        _camera = update.apply(_view);
        if (_cameraListener != null) {
            _cameraListener.onCameraChange(_camera);
        }
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            // onFinish runs before animateCamera returns and durationMs is ignored; the real map
            // calls onFinish later, on the main thread.
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return _camera;
    }

    public void stopAnimation() {
    }

    /*
     * Called by Marker
     */

    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        _markers.remove(marker);
    }

    public void showInfoWindow(final Marker marker) {
        hideInfoWindow(_infoWindowMarker);

        View view = null;
        if (_infoWindowAdapter != null) {
            view = _infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = _infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            // The real map instead draws its default window with the marker's title and snippet.
            view = new View(_view.getContext());
        }

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (_infoWindowClickListener != null) {
                    _infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        // Added as a live view whose children take taps; the real map draws the window as an image
        // that takes only whole-window taps.
        _view.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        _infoWindow = view;
        _infoWindowMarker = marker;
    }

    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == _infoWindowMarker) {
            _view.removeView(_infoWindow);
            _infoWindow = null;
            _infoWindowMarker = null;
        }
    }
}
