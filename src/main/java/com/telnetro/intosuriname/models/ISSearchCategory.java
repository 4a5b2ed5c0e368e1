/*
 * A search category built in code with icon resources, from a database row, or from JSON that
 * gives its id and title under either of two key pairs. getContentValues marks the row type
 * "subcategorie" and drops any "object" entry from the parent's values.
 */
package com.telnetro.intosuriname.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import org.json.JSONObject;

public class ISSearchCategory extends ISSearchModel {

	private String _key;
	private int[] _iconResources;

	public static ISSearchCategory create(int id, String title) {
		// The short form has no description and an icon array of two zeros.
		return ISSearchCategory.create(id, title, null, new int[2]);
	}

	public static ISSearchCategory create(int id, String title, String description, int[] iconResources) {
		ISSearchCategory cat = new ISSearchCategory();
		cat.setID(id);
		cat.setTitle(title);
		cat.setDescription(description);
		cat.setIconResources(iconResources);
		return cat;
	}

	public static ISSearchCategory createFromCursor(Cursor cursor) {
		// The cursor path restores neither icon resources nor the key.
		ISSearchCategory cat = new ISSearchCategory();
		cat.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		cat.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		cat.setID(cursor.getInt(cursor.getColumnIndex("_id")));
		cat.setItemID(cursor.getInt(cursor.getColumnIndex("itemID")));
		cat.setParentID(cursor.getInt(cursor.getColumnIndex("parentID")));
		return cat;
	}

	public static ISSearchCategory createFromJSONObject(int categoryID, JSONObject itemObject) {
		ISSearchCategory cat = new ISSearchCategory();
		try {
			cat.setParentID(categoryID);
			// "vencat" keys win over "categorie" keys when both are present; if neither is
			// present, the item id and title keep their defaults.
			if (itemObject.has("vencatID"))
				cat.setItemID(itemObject.getInt("vencatID"));
			else if (itemObject.has("categorieID"))
				cat.setItemID(itemObject.getInt("categorieID"));
			if (itemObject.has("vencatNaam"))
				cat.setTitle(itemObject.getString("vencatNaam"));
			else if (itemObject.has("categorieNaam"))
				cat.setTitle(itemObject.getString("categorieNaam"));
		} catch (Exception e1) {
			Log.e("intosuriname", "ISSearchCategory: " + e1);
			e1.printStackTrace();
		}
		return cat;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues cv = super.getContentValues();
		cv.put("type", "subcategorie");
		cv.remove("object");
		return cv;
	}

	public void setIconResources(int[] resources) {
		_iconResources = resources;
	}

	public int[] getIconResources() {
		return _iconResources;
	}

	public ISSearchCategory setItemKey(String key) {
		// Returns this so the call can follow create, as in create(id, title).setItemKey(k).
		_key = key;
		return this;
	}

	public String getKey() {
		return _key;
	}
}
