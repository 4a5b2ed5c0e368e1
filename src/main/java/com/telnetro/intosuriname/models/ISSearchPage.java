/*
 * Search entry for a page, filled from the paginaID, paginaTitel and paginaTekst keys and stored
 * and reloaded through the JSON text in the "object" column.
 */
package com.telnetro.intosuriname.models;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class ISSearchPage extends ISSearchModel {

	/**
	 * Returns null if a column read or the JSON parse throws. The id is set after the JSON is
	 * read, so it comes from the row's "_id".
	 */
	public static ISSearchPage createFromCursor(Cursor cursor) {
		ISSearchPage searchPage = null;

		try {
			int pID = cursor.getInt(cursor.getColumnIndex("parentID"));
			searchPage = ISSearchPage.createFromJSONObject(pID, new JSONObject(cursor.getString(cursor.getColumnIndex("object"))));
			searchPage.setID(cursor.getInt(cursor.getColumnIndex("_id")));
		} catch(Exception e) {} 

		return searchPage; 
	}

	public static ISSearchPage createFromJSONObject(int categoryID, JSONObject jsonObject) {
		ISSearchPage page = new ISSearchPage();
		
		// A missing key stops filling at that point, but the fields already set, including
		// jsonString, stay and the page is still returned.
		try{
			page.setParentID(categoryID);
			page.jsonString = jsonObject.toString();
			page.setItemID(jsonObject.getInt("paginaID"));
			page.setTitle(jsonObject.getString("paginaTitel"));
			page.setDescription(jsonObject.getString("paginaTekst"));
		} catch(Exception e) {}
		
		return page;
	}

	public ContentValues getContentValues() {
		ContentValues cv = super.getContentValues();
		cv.put("type", "pagina");

		return cv;
	}

}
