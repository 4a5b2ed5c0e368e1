/*
 * An event model read from a database row or a JSON object and written back as ContentValues. Both
 * readers parse dates through setDates, using the same pattern, Localization locale and time zone
 * that getContentValues uses to format them, so stored date text reads back to the same instant.
 * Coordinates are optional, and getBeginDay and getEndDay cache day bounds derived from the dates.
 * Photos are kept as JSON array text and decoded on each getPhotos call.
 */
package com.telnetro.intosuriname.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.telnetro.intosuriname.helpers.Localization;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ISEvent extends ISSearchModel {
	private String _location;
	private String _url;
	private String _imageURL;
	private String _jsonPhotos;
	private LatLng _latlong;
	private Date _beginDate;
	private Date _endDate;
	
	/**
	 * Filled on first access and never cleared, so a later setDates call does not change them.
	 */
	private Date _beginDay;
	private Date _endDay;
	
	public static ISEvent eventFromCursor(Cursor cursor) {
		ISEvent event = new ISEvent();
		event.setID(cursor.getInt(cursor.getColumnIndex("_id")));
		event.setItemID(cursor.getInt(cursor.getColumnIndex("eventID")));
		event.setTitle(cursor.getString(cursor.getColumnIndex("eventNaam")));
		event.setImageURL(cursor.getString(cursor.getColumnIndex("eventImage")));
		event.setPhotos(cursor.getString(cursor.getColumnIndex("eventFotos")));
		event.setURL(cursor.getString(cursor.getColumnIndex("eventShareURL")));
		event.setDescription(cursor.getString(cursor.getColumnIndex("eventBeschrijving")));
		event.setLocation(cursor.getString(cursor.getColumnIndex("eventPlaats")));
		
		// This call sits outside the try below, so an unreadable date propagates to the caller
		// instead of being logged.
		event.setDates(
				cursor.getString(cursor.getColumnIndex("eventBeginDatum")),
				cursor.getString(cursor.getColumnIndex("eventEindDatum")));
		
		try {
			// Both coordinates must be non-empty; text that is not a number throws inside the try,
			// so only the coordinates are dropped.
			if( cursor.getString(cursor.getColumnIndex("eventLatitude")) != null &&
				cursor.getString(cursor.getColumnIndex("eventLatitude")).length() > 0 &&
				cursor.getString(cursor.getColumnIndex("eventLongitude")) != null &&
				cursor.getString(cursor.getColumnIndex("eventLongitude")).length() > 0) {
				
					double lat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("eventLatitude")));
					double longi = Double.parseDouble(cursor.getString(cursor.getColumnIndex("eventLongitude")));
					// The product is zero when either value is exactly 0, which counts as no
					// location; latitude 5.8 with longitude 0 sets no LatLng.
					if( lat * longi != 0 )
						event.setLatLong(new LatLng(lat,longi));
			}
		}
		catch( Exception ex ) {
			Log.e("intosuriname", "eventFromCursor: " + ex);
			ex.printStackTrace();
		}
		return event;
	}
	
	/**
	 * Missing required keys and unreadable dates throw out of this method. Only the coordinate
	 * block catches its own errors.
	 */
	public static ISEvent createFromJSONObject(JSONObject eventObject) throws Exception{
		ISEvent event = new ISEvent();
		event.setItemID(eventObject.getInt("eventID"));
		event.setTitle(eventObject.getString("eventNaam"));
		event.setImageURL(eventObject.getString("eventImage"));
		event.setURL(eventObject.getString("eventUrl"));
		// The fotos array is stored as its JSON text and decoded later by getPhotos.
		event.setPhotos(eventObject.getJSONArray("fotos").toString());
		event.setDescription(eventObject.getString("eventBeschrijvingNL"));
		event.setLocation(eventObject.getString("eventPlaats"));
		
		event.setDates(
				eventObject.getString("eventBeginDatum"),
				eventObject.getString("eventEindDatum"));
		
		try {
			if( eventObject.getString("eventLatitude") != null &&
				eventObject.getString("eventLatitude").length() > 0 &&
				eventObject.getString("eventLongitude") != null &&
				eventObject.getString("eventLongitude").length() > 0) {
				
					// A decimal comma becomes a dot before parsing, so "5,82" gives 5.82, because
					// Double.parseDouble accepts only a dot.
					double lat = Double.parseDouble(eventObject.getString("eventLatitude").replace(",", "."));
					double longi = Double.parseDouble(eventObject.getString("eventLongitude").replace(",", "."));
					if( lat * longi != 0 )
						event.setLatLong(new LatLng(lat,longi));
			}
		}
		catch( Exception ex ) {
			Log.e("intosuriname", "createFromJSONObject: " + ex);
			ex.printStackTrace();
		}
		return event;
	}
	
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("eventID", getItemID());
		cv.put("eventImage", getImageURL());
		cv.put("eventNaam", getTitle());
		cv.put("eventBeschrijving", getDescription());
		cv.put("eventShareURL", getURL());
		
		cv.put("eventPlaats", getLocation());
		cv.put("eventFotos", _jsonPhotos);
		
		// The same pattern, locale and zone as setDates, so the stored text parses back to the
		// same Date.
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Localization.getLocale());
		fm.setTimeZone(Localization.getTimeZone());
		cv.put("eventBeginDatum", fm.format(getBeginDate()));
		cv.put("eventEindDatum", fm.format(getEndDate()));
		
		// Long division already drops the milliseconds, so 1000999 ms gives 1000; Math.floor only
		// turns the result into a double.
		cv.put("eventBeginTimestamp", Math.floor(getBeginDate().getTime()/1000));
		cv.put("eventEndTimestamp", Math.floor(getEndDate().getTime()/1000));
		
		// Coordinate columns are only put when a location exists.
		if( getLatLong() != null ) {
			cv.put("eventLatitude", getLatLong().latitude);
			cv.put("eventLongitude", getLatLong().longitude);
		}
		return cv;
	}
	
	public void setURL(String u) {
		_url = u;
	}
	
	public String getURL() {
		return _url;
	}
	
	public void setLatLong(LatLng ll) {
		_latlong = ll;
	}
	
	public LatLng getLatLong() {
		return _latlong;
	}
	
	public void setLocation(String location) {
		_location = location;
	}
	
	public String getLocation() {
		// A null location comes back as "".
		return _location == null ? "" : _location;
	}
	
	public void setImageURL(String url) {
		_imageURL = url;
	}
	
	public String getImageURL() {
		return _imageURL;
	}
	
	public void setPhotos(String photos) {
		_jsonPhotos = photos;
	}
	
	/**
	 * A date that fails to parse throws, as an event can't be stored or shown without its dates.
	 */
	public void setDates( String beginDate, String endDate ) {
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Localization.getLocale());
		fm.setTimeZone(Localization.getTimeZone());
		try {
			// If the end date fails to parse, the begin date has already been replaced.
			setBeginDate(fm.parse(beginDate));
			setEndDate(fm.parse(endDate));
		} catch (ParseException e) {
			// The ParseException is wrapped as unchecked, so callers such as eventFromCursor need
			// no throws clause.
			throw new IllegalArgumentException(e);
		}
	}
	
	public void setBeginDate(Date date) {
		_beginDate = date;
	}
	
	public void setEndDate(Date date) {
		_endDate = date;
	}
	
	public Date getBeginDate() {
		return _beginDate;
	}
	
	public Date getEndDate() {
		return _endDate;
	}
	
	@Override
	public String toString() {
		return "<ISEvent> [" + getID() + " / " + getItemID() + "] " + getTitle() + ": " + getBeginDate() + " - " + getEndDate(); 
		
	}
	
	public Date getBeginDay() {
		if( _beginDay == null ) {
			Calendar cal = Calendar.getInstance(Localization.getLocale());
			// Setting the zone after the time keeps the instant, and the field sets below then
			// apply in the Localization zone, so a begin of 14:30 becomes 00:00:00 of that day.
			// MILLISECOND is not reset, but dates parsed with the seconds pattern carry none.
			cal.setTime(getBeginDate());
			cal.setTimeZone(Localization.getTimeZone());
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			_beginDay = cal.getTime();
		}
		return _beginDay;
	}
	
	public Date getEndDay() {
		if( _endDay == null ) {
			Calendar cal = Calendar.getInstance(Localization.getLocale());
			cal.setTime(getEndDate());
			cal.setTimeZone(Localization.getTimeZone());
			// An end at 18:00 becomes 23:59:59 of the same day, so the event covers its whole last
			// day.
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			_endDay = cal.getTime();
		}
		return _endDay;
	}
	
	public ArrayList<String> getPhotos() {
		ArrayList<String> photos = new ArrayList<String>();
		try {
			// Missing or unparseable photo text is logged and leaves the list empty.
			JSONArray ar = new JSONArray(_jsonPhotos);
			for(int i = 0;i < ar.length(); i++)
				photos.add(ar.getString(i));
		}
		catch(Exception ex) {
			Log.e("intosuriname", "getPhotos exception: " + ex);
			ex.printStackTrace();
		}
		
		// Falls back to the single image URL, so an event with an image never yields an empty
		// list.
		if( photos.size() == 0 && getImageURL() != null && getImageURL().length() > 0 )
			photos.add(getImageURL());
		return photos;
	}
}
