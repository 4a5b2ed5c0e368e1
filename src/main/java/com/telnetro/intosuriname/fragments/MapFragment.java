/*
 * Shows today's events and category-filtered venues as pins on a Google map, with a slide-in
 * options panel and a text filter over the pins. onCreateView builds the panel and search field,
 * adds a SupportMapFragment and polls until its GoogleMap exists; _mapInitialized then collects
 * the items and calls reload, which redraws pins from _items using the panel's filter bits.
 * _markerModels links each pin to its model and is used by the text filter, the info window
 * adapter and the click handler. A venue or event id passed in the arguments is focused once, on
 * the first reload.
 */
package com.telnetro.intosuriname.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnetro.events.UITimerEvent;
import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.helpers.AppHelper;
import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.models.ISEvent;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.models.ISSearchVenue;
import com.telnetro.intosuriname.widgets.map.MapCallout;
import com.telnetro.intosuriname.widgets.map.MapFrameLayout;
import com.telnetro.intosuriname.widgets.map.MapOptionsPanel;
import com.telnetro.intosuriname.widgets.map.MapSidepanelItem;
import com.telnetro.utils.DisplayUtils;
import com.telnetro.utils.UITimer;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@SuppressLint("NewApi")
public class MapFragment extends DefaultFragment implements GoogleMap.OnMyLocationChangeListener,
		GoogleMap.OnCameraChangeListener, MapSidepanelItem.OnMapSidepanelListener, GoogleMap.OnInfoWindowClickListener {

	/**
	 * Stays null until the polling timer or the direct call in onCreateView receives a non-null
	 * map, and is cleared again in onDestroy.
	 */
	private GoogleMap _map = null;
	private MapFrameLayout _mapFrameLayout = null;
	/**
	 * Holds only the pins currently on the map, each mapped to its ISSearchVenue or ISEvent;
	 * reload clears it and fills it again.
	 */
	private HashMap<Marker, Object> _markerModels;
	private MapOptionsPanel _panel = null;
		
	/**
	 * Venues and today's events that have coordinates, filled in _mapInitialized and redrawn by
	 * every reload.
	 */
	private ArrayList<Object> _items = new ArrayList<Object>();
	
	/** our initial venue id to show by default */
	private int _venueID = 0;
	
	/** our initial event id to show by default */
	private int _eventID = 0;
	
	/**
	 * Kept in a field so onChecked can run the current query again after the pins are rebuilt.
	 */
	private TextWatcher _watcher;
	/**
	 * The first camera move in reload jumps; every later one animates.
	 */
	private boolean _first = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		// The layout must be in _view before super.onCreateView runs, and findViewById below
		// searches it.
		_view = inflater.inflate(R.layout.fragment_map, null, false);
		super.onCreateView(inflater, container, savedInstanceState);
		_markerModels = new HashMap<Marker, Object>();
		
		_panel = (MapOptionsPanel)inflater.inflate(R.layout.layout_map_options_panel, null);
		_panel.setOnMapSidepanelListener(this);
		
		Point screenSize = AppHelper.getScreenSize();
		// The panel takes three quarters of the screen width; on a 1080 px screen that is 810 px.
		int w = (int)(screenSize.x * 0.75); 
		FrameLayout frame = (FrameLayout)findViewById(R.id.map_frame_container);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.MATCH_PARENT);
		frame.addView(_panel, params);
		
		TextView noResultsView = (TextView)findViewById(R.id.map_search_no_results);
		Typeface type = Typeface.createFromAsset(_view.getContext().getAssets(), "fonts/Lato-Bol.ttf");
		noResultsView.setTypeface(type, Typeface.BOLD);
		
		// Moving the panel right by the screen width minus 40dp leaves only its first 40dp on
		// screen. A zero-length animation places it there at once and keeps translationX in step
		// with the panel's own animations.
		_panel.beginX = screenSize.x - DisplayUtils.dpToPx(40, _view.getContext());
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(_panel, "translationX", new float[] {0, _panel.beginX});
		objectAnimator.setDuration(0);
		objectAnimator.start();
		
		// Either id is optional; an absent key leaves 0, which matches no item, so nothing is
		// focused.
		if (getArguments() != null) {
			if (getArguments().containsKey(SearchDetailFragment.VENUE_ID)) {
				_venueID = this.getArguments().getInt(SearchDetailFragment.VENUE_ID);
			}

			if (getArguments().containsKey(AgendaDetailFragment.EVENT_ID)) {
				_eventID = this.getArguments().getInt(AgendaDetailFragment.EVENT_ID);
			}
		}
		
		try{
			_searchField.setOnFocusChangeListener(this);
			setTitle(getString(R.string.search_on_map));
	
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			final SupportMapFragment fragment = new SupportMapFragment();
			fragmentTransaction.replace(R.id.mapContainer, fragment);
			_mapFrameLayout = (MapFrameLayout)findViewById(R.id.mapContainer);
			
			// Initialize the map
			fragmentTransaction.commit();
			
			// poll until the map is available, then stop
			new UITimer(new UITimerEvent() {
				
				@Override
				public void onCycle(UITimer timer) {
					// The timer keeps running until the fragment returns a map, so setup happens
					// on whichever cycle first sees it.
					if (fragment.getMap() != null) {
						// Skips setup if the direct call below already received the map, so
						// listeners and items are not added twice.
						if (_map == null ) {
							_mapInitialized(fragment.getMap());
						}
						
						timer.cancel(); 
					}
					
				}

			}, 10, UITimer.INFINITY);
			
			// The map may already be ready right after commit; _mapInitialized ignores a null map,
			// which leaves setup to the timer.
			_mapInitialized(fragment.getMap());
		}catch(Exception e) {
		}
		
		_watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The query is lowercased in the app locale so it matches the lowercased model
				// fields in _search.
				_search(s.toString().toLowerCase(Localization.getLocale()));
			}
		};
		_searchField.addTextChangedListener(_watcher);
		
		return _view;
	}
	
	/**
	 * Shows a pin only if the query occurs in one of its model's text fields and hides the rest.
	 * An empty query matches every pin, because every string contains "".
	 */
	private void _search(String query) {
		int total = 0;
		Marker lastMarker = null;
		for(Marker marker: _markerModels.keySet()) {
			Object obj = _markerModels.get(marker);
			boolean vis = false;
			if( obj instanceof ISSearchVenue) {
				ISSearchVenue venue = (ISSearchVenue)obj;
				if (venue.getTitle().toLowerCase(Localization.getLocale()).contains(query) ||
					venue.getDescription().toLowerCase(Localization.getLocale()).contains(query) ||
					venue.getLocation().toLowerCase(Localization.getLocale()).contains(query) ||
					venue.getSubTitle().toLowerCase(Localization.getLocale()).contains(query) 
				   ) {
					vis = true;
				}
			}else if( obj instanceof ISEvent) {
				ISEvent event = (ISEvent)obj;
				if( event.getTitle().toLowerCase(Localization.getLocale()).contains(query) ||
					event.getLocation().toLowerCase(Localization.getLocale()).contains(query) ||
					event.getDescription().toLowerCase(Localization.getLocale()).contains(query)) {
					vis = true;
				}
			}
			
			// lastMarker is the last match, which is the only match whenever total is 1.
			if( vis ) { total++; lastMarker = marker; }
			// Open info windows are closed first, so a callout never stays on a pin that has just
			// been hidden.
			marker.hideInfoWindow();
			marker.setVisible(vis);
		}
		
		// With exactly one match, its callout opens and the camera pans to it in 500 ms at the
		// current zoom.
		if( lastMarker != null && total == 1) {
			lastMarker.showInfoWindow();
			_map.animateCamera(CameraUpdateFactory.newLatLngZoom(lastMarker.getPosition(), _map.getCameraPosition().zoom),500, null);
		}
		
		if( total == 0 ) {
			findViewById(R.id.map_search_no_results).setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.map_search_no_results).setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Unlike the other screens, the map filters its own markers and opens no search overlay.
		if (hasFocus && v.equals(_searchField)) {
			_enterSearchMode();
		}
	}
	
	/**
	 * A null map returns without doing anything. If the service gives no category content, the map
	 * is set up but no items are loaded and reload is not called.
	 */
	private void _mapInitialized(GoogleMap map) {
		if( map != null ) {
			Log.i("intosuriname", "initialize googlemap: " + map);
			_map = map;
			_map.setMyLocationEnabled(true);
			_map.getUiSettings().setZoomControlsEnabled(false);
			_map.getUiSettings().setRotateGesturesEnabled(false);
			_map.getUiSettings().setTiltGesturesEnabled(false);
			_map.setOnCameraChangeListener(this);
			_map.setOnMyLocationChangeListener(this);
			_map.setOnInfoWindowClickListener(this);
			// getInfoWindow returns a complete MapCallout for the pin's model, so the Maps library
			// never asks getInfoContents, which returns null.
			_map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
				
				@Override
				public View getInfoWindow(Marker marker) {
					LayoutInflater inflater = (LayoutInflater)_view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					MapCallout v = (MapCallout)inflater.inflate(R.layout.layout_mapcallout, null);
					v.setModel((ISSearchModel)_markerModels.get(marker));
					return v;
				}

				@Override
				public View getInfoContents(Marker marker) {
					return null;
				}
			});
			
			ArrayList<ISSearchModel> c = _service.getCategoryContent();
			if( c != null ) {
				for(ISSearchModel model: c) {
					if( model instanceof ISSearchVenue) {
						ISSearchVenue venue = (ISSearchVenue)model;
						if( venue.getLatLong() != null ) {
							_items.add(venue);
						}						
					}
				}
				
				// Today runs from 00:00:00.000 to 23:59:59.999 in the app's time zone: the end is
				// the next midnight minus 1 ms.
				Calendar bcal = Calendar.getInstance(Localization.getLocale());
				bcal.setTimeZone(Localization.getTimeZone());
				bcal.set(Calendar.HOUR_OF_DAY, 0);
				bcal.set(Calendar.MINUTE, 0);
				bcal.set(Calendar.SECOND, 0);
				bcal.set(Calendar.MILLISECOND, 0);
				
				Calendar ecal = (Calendar)bcal.clone();
				ecal.add(Calendar.DAY_OF_MONTH, 1);
				ecal.add(Calendar.MILLISECOND, -1);
				ArrayList<ISEvent> events = _service.getEvents(bcal, ecal);
				for(ISEvent event: events) {
					if( event.getLatLong() != null ) {
						_items.add(event);
					}
				}
				
				// Jumps to a fixed point at zoom 0 with a 1 ms animation; reload then moves the
				// camera again if any pin is shown or focused.
				_zoomToLocation(new LatLng(5.823201, -55.16788), 0, false);
				this.reload();
			}
			
			
		}
	}
	
	/**
	 * Removes every pin and draws one for each item the panel's filter allows. It then either
	 * focuses the requested item or fits the camera around all pins.
	 */
	public void reload() {
		// clear map
		for(Marker key: _markerModels.keySet()) {
			key.remove();
		}
		_markerModels.clear();

		Marker lastMarker = null;
		Marker selectedMarker = null;
		LatLngBounds.Builder bc = new LatLngBounds.Builder();
		
		for(Object model: this._items) {
			LatLng latlng = null;
			if( model instanceof ISSearchVenue) {
				ISSearchVenue venue = (ISSearchVenue)model;
				// Each venue category owns one filter bit; category 3 gives v = 8, and the venue
				// is drawn only if bit 3 of the panel's filters is set.
				int v = 1 << venue.getCategoryID();
				if( (this._panel.getFilters() & v) == v ) {
					latlng = venue.getLatLong();
					MarkerOptions markerOptions = new MarkerOptions().position(latlng)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_pin)).anchor(0.48f, 0.95f);
					Marker marker = _map.addMarker(markerOptions);
					_markerModels.put(marker, model);
					
					// A venue whose id equals the requested one becomes the pin to focus; the
					// event branch below does the same with _eventID.
					if( _venueID == venue.getItemID() ) {
						selectedMarker = marker;
					}
					
					lastMarker = marker;
				}
					
			}else if( model instanceof ISEvent ) {
				ISEvent event = (ISEvent)model;
				// Events use MAPOPTIONS_EVENTS, the same bit a venue of category 10 would use.
				if( (this._panel.getFilters() & MapOptionsPanel.MAPOPTIONS_EVENTS) == MapOptionsPanel.MAPOPTIONS_EVENTS ) {				
					latlng = event.getLatLong();
					MarkerOptions markerOptions = new MarkerOptions().position(latlng)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_pin_event)).anchor(0.48f, 0.95f);
					Marker marker = _map.addMarker(markerOptions);
					_markerModels.put(marker, model);					
					if( _eventID == event.getItemID() ) {
						selectedMarker = marker;
					}
					
					lastMarker = marker;
				}
			}
			
			// latlng is set only for pins that were drawn, so the bounds cover the visible pins
			// alone.
			if( latlng != null ) {
				bc.include(latlng);
			}		
		}
		
		// A requested event that is not among today's shown markers is fetched and added on its
		// own. It appears whatever the event filter says.
		// An unknown event, or one without coordinates, gets no marker.
		ISEvent event = ( selectedMarker == null &&  _eventID > 0 ) ? this._service.getEvent(_eventID) : null;
		if( event != null && event.getLatLong() != null ) {
			LatLng latlng = event.getLatLong();
			MarkerOptions markerOptions = new MarkerOptions().position(latlng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map_pin_event)).anchor(0.48f, 0.95f);
			Marker marker = _map.addMarker(markerOptions);
			_markerModels.put(marker, event);					
			selectedMarker = marker;
		}
		
		// A focused pin opens its callout at zoom 16 with a 1 ms animation and takes priority over
		// fitting the bounds.
		if( selectedMarker != null ) {
			selectedMarker.showInfoWindow();
			_zoomToLocation(selectedMarker.getPosition(), 16, false);
		}else if ( this._markerModels.size() > 0 ) {
			// The bounds are padded by 50dp. A single pin is shown at zoom 16 instead, since the
			// bounds of one point have no extent to fit.
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bc.build(), DisplayUtils.dpToPx(50, _view.getContext()));
			if( _markerModels.size() == 1 ) {
				cameraUpdate = CameraUpdateFactory.newLatLngZoom(lastMarker.getPosition(), 16);
			}
			try {
				if( _first ) {
					_map.moveCamera(cameraUpdate);
					_first = false;
				}else {
					_map.animateCamera(cameraUpdate, 500, null);
				}				
			}catch(Exception e) {
			}
		}
		
		// The ids are reset so later reloads, such as those after a filter change, do not focus
		// the item again.
		_eventID=0;
		_venueID = 0;
	}
	
	private void _zoomToLocation(LatLng latlong, float level) {
		this._zoomToLocation(latlong, level, true);
	}
		
	/**
	 * A duration of 500 ms, or 1 ms when animation is off, makes the move appear immediate.
	 */
	private void _zoomToLocation(LatLng latlong, float level, boolean animation) {
		_map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlong, level), animation ? 500 : 1, null);
	}
	
	@Override
	public void onMyLocationChange(Location location) {
		if (!_mapFrameLayout.getHasTouched()) {
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {

	}

	@Override
	public void onDestroy() {
		Log.w("intosuriname", "onDestroy: " + getClass().getName());
	    super.onDestroy();
	    // Turns off the my-location layer and stops any camera animation so the map does no more
	    // work for a destroyed fragment.
	    if (_map != null) {
	    	_map.setMyLocationEnabled(false);
	    	_map.stopAnimation();
	    	_map = null;
	    }
	}

	@Override
	public void onChecked(MapSidepanelItem item, boolean state) {
		// Any checkbox change rebuilds every marker from _items, and the query still in the search
		// field filters them again.
		this.reload();
		_watcher.afterTextChanged(_searchField.getText());
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Events open the agenda detail screen; any other model opens the venue detail screen with
		// its id. Both screens hide the search bar and name the map as their parent.
		ISSearchModel model = (ISSearchModel)this._markerModels.get(marker);
		Bundle args = new Bundle();
		args.putBoolean(DefaultFragment.HIDE_SEARCH_BAR, true);
		args.putString(DefaultFragment.PARENT_NAME, getString(R.string.map));
		if( model instanceof ISEvent ) {
			args.putInt(AgendaDetailFragment.EVENT_ID, model.getItemID());
			MainActivity.self.loadView(AgendaDetailFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
		}else {
			args.putInt(SearchDetailFragment.VENUE_ID, model.getItemID());
			MainActivity.self.loadView(SearchDetailFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
		}
	}

}
