/*
 * Holds one entry of the local search store: a local id, an item id, a parent id, a title, a
 * description and the raw JSON the entry was built from. The two static factories read a "type"
 * string and pass the work to the matching subclass factory. getContentValues turns an entry into
 * a row and keeps the JSON in the "object" column. The subclass cursor factories shown rebuild an
 * entry by parsing that stored JSON again, so jsonString must be set for a row to be readable
 * later.
 */
package com.telnetro.intosuriname.models;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base row of the local search table. createFromCursor and createFromJSONObject pick the subclass
 * from a "type" value; the subclasses shown add that column in getContentValues.
 */
public class ISSearchModel {
	private String _title;
	private int _id;
	private int _itemID;
	private int _parentID;
	private String _description;
	/**
	 * Raw JSON text of the entry, written to the "object" column and parsed again by the subclass
	 * cursor factories and by ISSearchVenue.getPhotos.
	 */
	public String jsonString;

	public ISSearchModel() {} 

	/**
	 * Sets only id, title and description; item and parent ids stay 0 and jsonString stays null.
	 */
	public static ISSearchModel create(int id, String title, String description) {
		ISSearchModel model = new ISSearchModel();
		model.setID(id);
		model.setTitle(title);
		model.setDescription(description);
		
		return model;
	}

	/**
	 * The cursor must already sit on a row. A null type, or one other than venue, banner, pagina,
	 * subcategorie or category, gives null.
	 */
	public static ISSearchModel createFromCursor(Cursor cursor) {
		String type = cursor.getString(cursor.getColumnIndex("type"));
		ISSearchModel model = null;

		if (type != null) {
			if (type.equals("venue")) {
				model = ISSearchVenue.createFromCursor(cursor);
			} else if(type.equals("banner")) {
				model = ISSearchBannerContainer.createFromCursor(cursor);
			} else if (type.equals("pagina")) {
				model = ISSearchPage.createFromCursor(cursor);
			} else if (type.equals("subcategorie") || type.equals("category")){
				model = ISSearchCategory.createFromCursor(cursor);
			}
		}

		return model;
	}

	/**
	 * getString throws JSONException when "type" is missing, and an unknown type returns null. In
	 * the subclasses shown, categoryID becomes the parent id.
	 */
	public static ISSearchModel createFromJSONObject(int categoryID, JSONObject jsonObject) throws JSONException {
		String type = jsonObject.getString("type");
		
		if(type.equals("venue")) {
			return ISSearchVenue.createFromJSONObject(categoryID, jsonObject);
		} else if(type.equals("banner")) {
			return ISSearchBannerContainer.createFromJSONObject(categoryID, jsonObject);
		} else if (type.equals("pagina")) {
			return ISSearchPage.createFromJSONObject(categoryID, jsonObject);
		} else if (type.equals("subcategorie") || type.equals("category")) {
			return ISSearchCategory.createFromJSONObject(categoryID, jsonObject);
		}

		return null;
	}

	/**
	 * The local id is not written; the subclass cursor factories read it back from the "_id"
	 * column instead.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("title", getTitle());
		cv.put("itemID", getItemID());
		cv.put("parentID", getParentID());
		cv.put("description", getDescription());
		cv.put("object", jsonString);

		return cv;
	}

	/**
	 * Example: a page with id 12, item id 340 and parent 5 prints as "<...ISSearchPage> [12:340 /
	 * 5] " followed by its title.
	 */
	public String toString() {
		return "<" + this.getClass().getName() + "> [" + getID() + ":" + getItemID() + " / " + getParentID() + "] " + getTitle();
	}
	
	public void setTitle(String title) {
		_title = title;
	}

	/**
	 * A null title reads as "", so callers can lowercase or search it without a null check;
	 * getDescription does the same.
	 */
	public String getTitle() {
		return _title == null ? "" : _title;
	}

	public void setID(int id) {
		_id = id;
	}

	public int getID() {
		return _id;
	}

	public void setItemID(int id) {
		_itemID = id;
	}

	public int getItemID() {
		return _itemID;
	}

	public void setParentID(int id) {
		_parentID = id;
	}

	public int getParentID() {
		return _parentID;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getDescription() {
		return _description == null ? "" : _description;
	}
}
