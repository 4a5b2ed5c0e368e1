/*
 * A banner item built from a JSON object, either directly or from a cursor row whose "object"
 * column holds that JSON. A banner is either external, with a web link, or internal, with a linked
 * item id and type. getContentValues tags its rows as "banner". Parse errors never leave these
 * factories: createFromJSONObject returns a partly filled banner, and createFromCursor returns
 * null when reading the row fails.
 */
package com.telnetro.intosuriname.models;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class ISSearchBanner extends ISSearchModel {
	private boolean _external = false;
	private String _imageURL;
	private String _link;
	private String _internLinkType;
	private int _internLinkItemID;

	public static ISSearchBanner createFromCursor(Cursor cursor) {
		ISSearchBanner banner = null;
		try {
			int pID = cursor.getInt(cursor.getColumnIndex("parentID"));		
			banner = ISSearchBanner.createFromJSONObject(pID, new JSONObject(cursor.getString(cursor.getColumnIndex("object"))));
			// Runs only when the JSON was read, so the database _id is applied to the parsed
			// banner.
			banner.setID(cursor.getInt(cursor.getColumnIndex("_id")));
		}
		catch(Exception ex) {
		}
		return banner;
	}
	
	public static ISSearchBanner createFromJSONObject(int categoryID, JSONObject itemObject) {
		ISSearchBanner banner = new ISSearchBanner();
		try {
			banner.setParentID(categoryID);
			banner.jsonString = itemObject.toString();
			banner.setItemID( itemObject.getInt("bannerID") );
			banner.setTitle( itemObject.getString("bannerTitel") );
			banner.setImageURL( itemObject.getString("bannerImage") );
			banner.setDescription( itemObject.getString("bannerOnderschriftNL") );
			
			// Any bannerType other than "intern" counts as external; a missing key throws first
			// and leaves the default, internal.
			banner.setExternal(itemObject.getString("bannerType").equals("intern") == false);
			if( banner.getExternal() ) 
				banner.setLink( itemObject.getJSONObject("bannerLink").getString("bannerLinkURL"));
			else {
				// An internal link needs a bannerLink object holding both keys.
				banner.setInternLinkItemID(itemObject.getJSONObject("bannerLink").getInt("bannerLinkItemID"));
				banner.setInternLinkType(itemObject.getJSONObject("bannerLink").getString("bannerLinkType"));
			}
		}
		catch( Exception ex) {
			ex.printStackTrace();
		}
		return banner;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = super.getContentValues();
		cv.put("type", "banner");
		return cv;
	}

	public void setInternLinkType(String t) {
		_internLinkType = t;
	}

	public String getInternLinkType() {
		return _internLinkType;
	}

	public void setInternLinkItemID(int itemID) {
		_internLinkItemID = itemID;
	}

	public int getInternLinkItemID() {
		return _internLinkItemID;
	}

	public boolean getExternal() {
		return _external;
	}

	public void setExternal(boolean e) {
		_external = e;
	}
	
	public void setImageURL(String url) {
		_imageURL = url;
	}
	
	public String getImageURL() {
		return _imageURL;
	}

	public void setLink(String url) {
		if (url.length() > 6 && url.substring(0, 4).equals("http") == false)
			url = "http://" + url;
		_link = url;
	}
	
	public String getLink() {
		return _link;
	}

}
