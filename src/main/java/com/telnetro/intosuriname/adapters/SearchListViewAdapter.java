package com.telnetro.intosuriname.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.widgets.search.SearchListViewRow;

import java.util.ArrayList;

/**
 * Adapter voor de SearchView.
 */
public class SearchListViewAdapter extends BaseAdapter{

	private ArrayList<ISSearchModel> _list = new ArrayList<ISSearchModel>();
	
	private Context _context;
	
	public SearchListViewAdapter(Context context)
	{
		this._context = context;
	}
	/*
	 * Override for the getCount method of the base class.
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount()
	{
		return this._list.size();
	}
	
	/*
	 * Clear the item array. Used to clear all the items in the SearchView.
	 */
	public void clear()
	{
		this._list.clear();
	}
	
	/*
	 * Set the searchmodels in the list view.
	 */
	public void setList(ArrayList<ISSearchModel> list)
	{
		// Keeps the caller's list by reference, so later clear and add calls change that same
		// list.
		this._list = list;
	}


	/*
	 * Get the SearchModel from the _list with the specified index.
	 */
	
	public ISSearchModel getItem(int index)
	{
		// Throws IndexOutOfBoundsException for an index outside 0 to size - 1.
		return this._list.get(index);
	}
	
	/*
	 * Add an ISSearchModel to the list.
	 */
	public void add(ISSearchModel model)
	{
		this._list.add(model);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int index, View view, ViewGroup root) {
		
		// Recycled rows arrive as view. The cast assumes every row was inflated from
		// listview_searchrow.
		SearchListViewRow row = (SearchListViewRow)view;
		
		if (row == null)
		{
			LayoutInflater vi = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	           
	        row = (SearchListViewRow)vi.inflate(R.layout.listview_searchrow, null);
		}
		
		// Set on every call because a reused row still shows its previous model.
		row.setModel(this._list.get(index));
		
		return row;
	}
}
