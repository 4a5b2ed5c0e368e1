/*
 * Search entry for a venue. It adds contact details, address, city, coordinates, subtitle, image,
 * featured type and photos to the base fields, all read from venue* keys of the JSON object. A row
 * is reloaded by parsing its stored "object" JSON again and then taking the row's "_id", so every
 * field comes back from the JSON. getPhotos reads the photo list straight from that same JSON text
 * rather than from a field.
 */
package com.telnetro.intosuriname.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ISSearchVenue extends ISSearchModel {
	private String _subtitle;
	private String _phone;
	private String _email;
	private String _address;
	private String _city;
	/**
	 * Stays null when the coordinates are not numbers.
	 */
	private LatLng _latLong;
	private String _url;
	/**
	 * Raw venueFeaturedType value; the VENUE_TYPE_* constants name the values 1 to 3.
	 */
	private int _venueType;
	/**
	 * Set only through setCategoryID; the factories fill the parent id, not this field.
	 */
	private int _categoryID;
	private String _imageURL;
	
	public static final int VENUE_TYPE_EXCLUSIVE = 1;
	public static final int VENUE_TYPE_DEFAULT = 2;
	public static final int VENUE_TYPE_FREE = 3;
	
	public ISSearchVenue() {
		super();
	}

	/**
	 * Returns null if a column read or the JSON parse throws. The id is set afterwards from the
	 * row's "_id".
	 */
	public static ISSearchVenue createFromCursor(Cursor cursor) {
		ISSearchVenue searchVenue = null;

		try {
			int pID = cursor.getInt(cursor.getColumnIndex("parentID"));
			searchVenue = ISSearchVenue.createFromJSONObject(pID , new JSONObject(cursor.getString(cursor.getColumnIndex("object"))));
			searchVenue.setID(cursor.getInt(cursor.getColumnIndex("_id")));
		} catch(Exception e) {} 

		return searchVenue; 
	}

	public static ISSearchVenue createFromJSONObject(int categoryID, JSONObject jsonObject) {
		ISSearchVenue searchVenue = new ISSearchVenue();
		
		// Keys are read in this order. The first missing or mistyped key throws, the trace is
		// printed and later fields stay unset, but the venue is still returned.
		try{
			searchVenue.setParentID(categoryID);
			searchVenue.jsonString = jsonObject.toString();
			searchVenue.setItemID(jsonObject.getInt("venueID"));
			searchVenue.setTitle(jsonObject.getString("venueNaam"));
			searchVenue.setCity(jsonObject.getString("venuePlaats"));
			searchVenue.setEmail(jsonObject.getString("venueEmail"));
			searchVenue.setPhone(jsonObject.getString("venueTelefoon"));
			searchVenue.setURL(jsonObject.getString("venueUrl"));
			searchVenue.setSubTitle(jsonObject.getString("venueOnderschrift"));
			searchVenue.setDescription(jsonObject.getString("venueBeschrijvingNL"));
			searchVenue.setAddress(jsonObject.getString("venueAdres"));
			searchVenue.setImageURL(jsonObject.getString("venueImage"));

			// The coordinates arrive as strings. A value that is not a number leaves _latLong null
			// without stopping the rest, so venueFeaturedType is still read.
			try {
				double lat = Double.parseDouble(jsonObject.getString("venueLatitude"));
				double lng = Double.parseDouble(jsonObject.getString("venueLongitude"));

				searchVenue.setLatLong(new LatLng(lat, lng));
			} catch(NumberFormatException nfe) {}
			
			searchVenue.setType(jsonObject.getInt("venueFeaturedType"));
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return searchVenue;
	}

	public void setURL(String url) {
		_url = url;
	}

	public String getURL() {
		return _url;
	}
	
	public String getImageURL() {
		return _imageURL;
	}
	
	public void setImageURL(String url) {
		_imageURL = url;
	}

	public void setCategoryID(int catID) {
		_categoryID = catID;
	}
	public int getCategoryID() {
		return _categoryID;
	}

	public ContentValues getContentValues() {
		ContentValues cv = super.getContentValues();
		cv.put("type", "venue");

		return cv;
	}

	public void setEmail(String email) {
		_email = email;
	}

	public String getEmail() {
		return _email;
	}

	public void setPhone(String phone) {
		_phone = phone;
	}

	public String getPhone() {
		return _phone;
	}

	public void setAddress(String address) {
		_address = address;
	}

	public String getAddress() {
		return _address;
	}

	public void setCity(String city) {
		_city = city;
	}

	public String getCity() {
		return _city;
	}

	/**
	 * Joins address and city with ", ". Example: address "A 1" and city "B" give "A 1, B". Only
	 * one non-empty value gives that value, two empty strings give "", and both null gives null.
	 */
	public String getLocation() {
		String returnString = null;

		if(_city != null || _address != null) {
			returnString = "";

			if(_address != null && _address.length() > 0) {
				returnString = _address;
			}

			if(_city != null && _city.length() > 0) {
				// returnString cannot be null here, because the outer check already set it to "".
				returnString += (returnString.length() > 0 ? ", " : "") + _city;
			}
		}

		return returnString;
	}

	public void setLatLong(LatLng latLong) {
		_latLong = latLong;		
	}

	public LatLng getLatLong() {
		return _latLong;
	}

	public void setSubTitle(String subtitle) {
		_subtitle = subtitle;
	}

	public String getSubTitle() {
		return _subtitle;
	}

	public void setType(int type) {
		_venueType = type;
	}

	public int getType() {
		return _venueType;
	}
	
	/**
	 * Parses jsonString on every call and reads "fotos" as an array of strings. On any failure it
	 * logs the error and returns the items collected so far, which may be none, but never null.
	 */
	public ArrayList<String> getPhotos() {
		ArrayList<String> photoArray = new ArrayList<String>();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray array = jsonObject.getJSONArray("fotos");
			
			for(int i = 0; i < array.length(); i++) {
				photoArray.add(array.getString(i));
			}
		} catch (Exception e) {
			Log.e("intosuriname", "getPhotos exception: " + e);
			e.printStackTrace();
		}
		
		return photoArray;
	}
}
