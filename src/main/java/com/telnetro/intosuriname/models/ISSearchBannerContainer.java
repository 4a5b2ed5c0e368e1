/*
 * Groups several banners held as one JSON object whose "bannerSubs" array is decoded into
 * ISSearchBanner items on first use, each sharing the container's parent id. One index picks the
 * banner on show: it is drawn at random on the first getBanner, drawn again by getRandomBanner and
 * advanced in a cycle by resetBanner.
 */
package com.telnetro.intosuriname.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISSearchBannerContainer extends ISSearchModel{
	private ArrayList<ISSearchBanner> _banners;
	/**
	 * -1 means no banner has been chosen yet.
	 */
	private int _bannerIndex = -1;
	
	public static ISSearchBannerContainer createFromCursor(Cursor cursor) {
		ISSearchBannerContainer banner = null;
		try {
			int pID = cursor.getInt(cursor.getColumnIndex("parentID"));		
			banner = ISSearchBannerContainer.createFromJSONObject(pID, new JSONObject(cursor.getString(cursor.getColumnIndex("object"))));
			banner.setID(cursor.getInt(cursor.getColumnIndex("_id")));
		}
		catch(Exception ex) {
		}
		return banner;
	}
	
	public static ISSearchBannerContainer createFromJSONObject(int categoryID, JSONObject itemObject) {
		ISSearchBannerContainer banner = new ISSearchBannerContainer();
		try {
			banner.setParentID(categoryID);
			banner.jsonString = itemObject.toString();
		}
		catch( Exception ex) {
			ex.printStackTrace();
		}
		return banner;
	}

	public ArrayList<ISSearchBanner> getBanners() {
		// Decoded once and cached; a JSONException keeps whatever banners were added before it.
		if( _banners == null ) {
			_banners = new ArrayList<ISSearchBanner>();
			
			try {
				JSONArray banners = new JSONObject(jsonString).getJSONArray("bannerSubs");
				for(int i = 0; i < banners.length(); i++) {
					ISSearchBanner banner = ISSearchBanner.createFromJSONObject(getParentID(), banners.getJSONObject(i));
					_banners.add(banner);
				}    
			} 
			catch (JSONException e) {
				Log.e("intosuriname", "getBanners: " + e.toString());
				e.printStackTrace();
			}
		}
		return _banners;
	}
	
	public ISSearchBanner getBanner() {
		if( _bannerIndex == -1 ) {
			Random r = new Random();
			Log.i("intosuriname","bannersize: " + getBanners().size());
			// Random.nextInt needs a positive bound, so getBanner needs at least one decoded
			// banner.
			_bannerIndex = r.nextInt(getBanners().size());
		}
		return getBanners().get(_bannerIndex);
	}
	
	public ISSearchBanner getRandomBanner() {
		Random r = new Random();
		// With 3 banners, the new index is 0, 1 or 2; getBanner then returns it without drawing
		// again.
		_bannerIndex = r.nextInt(getBanners().size());
		return getBanner();
	}
	
	public void resetBanner() {
		Log.w("intosuriname","reset banner:" + toString() );
		// Wraps around: with 3 banners the index goes 2 → 3 → 0, and from -1 it becomes 0 without
		// a random draw.
		_bannerIndex++;
		if( _bannerIndex == getBanners().size() )
			_bannerIndex = 0;
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = super.getContentValues();
		cv.put("type", "banner");
		return cv;
	}
}
