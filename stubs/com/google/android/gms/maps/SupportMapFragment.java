package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Play services' map fragment (the map renderer can't be had here). Its view
 * is a plain frame that holds the GoogleMap stand-in; no tiles are drawn.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap _map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.parseColor("#E5E3DF"));
        _map = new GoogleMap(view);
        return view;
    }

    /**
     * Null until the fragment has made its view, as with the real map.
     */
    public GoogleMap getMap() {
        // Set once the view exists; the real one stays null without Play services.
        return _map;
    }
}
