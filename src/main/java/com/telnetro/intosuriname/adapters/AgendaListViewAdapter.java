package com.telnetro.intosuriname.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.models.ISEvent;
import com.telnetro.intosuriname.widgets.agenda.AgendaListViewRow;

import java.util.ArrayList;

/**
 * It is an adapter for the list view that has the AgendaListViewRow class as items.
 */
public class AgendaListViewAdapter extends BaseAdapter{

	/**
	 * Replaced wholesale by setArray. It is never null after construction because the constructor
	 * assigns an empty list.
	 */
	private ArrayList<ISEvent> _events = null;
	
	/**
	 * the context is needed for instantiating an AgendaListViewRow.
	 */
	private Context _context;
	
	/**
	 * Default constructor. Initializes the _events field.
	 * @param context
	 */
	public AgendaListViewAdapter(Context context)
	{
		this._context = context;
		
		// Starting empty lets getCount return 0 before any events are set.
		this._events = new ArrayList<ISEvent>();
	}
	
	/**
	 * Set the array of events that will be displayed in the view.
	 * @param array the array of events.
	 */
	public void setArray(ArrayList<ISEvent> array)
	{
		// The list is kept by reference, not copied. Callers call notifyDataSetChanged afterwards,
		// as AgendaFragment does.
		this._events = array;
	}

	@Override
	public int getCount() {
		return this._events.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		if (convertView == null)
		{
			 LayoutInflater vi = (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	           
	         // Rows are recycled through convertView, so the event below is set on every call and
	         // not only when a row is inflated.
	         convertView = vi.inflate(R.layout.listview_agenda, null);
		}
		
		((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		
		((AgendaListViewRow)convertView).setEvent(this._events.get(pos));
		
		return convertView;
	}

}
