/*
 * Shows a month calendar with a list of the events of one selected day beneath it. _calendar holds
 * the shown month at midnight and _index its offset from the current month. The back and forward
 * buttons shift both and call _reload, which moves the calendar view, fetches events for the range
 * the calendar view covers into _events and refreshes the list. _reloadListView filters those
 * events to _selectedCalendar, and getTotalEventsForDay counts events per calendar cell with the
 * same filter. Tapping a cell changes the selected day; tapping a row opens AgendaDetailFragment
 * with the event id.
 */
package com.telnetro.intosuriname.fragments;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.adapters.AgendaListViewAdapter;
import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.models.CalendarCellModel;
import com.telnetro.intosuriname.models.ISEvent;
import com.telnetro.intosuriname.widgets.agenda.AgendaListViewRow;
import com.telnetro.intosuriname.widgets.agenda.CalendarDayViewCell;
import com.telnetro.intosuriname.widgets.agenda.CalendarView;
import com.telnetro.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Fragment voor agenda
 */
public class AgendaFragment extends DefaultFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * reference to the ListView.
	 */
	private ListView _listView = null;
	
	/**
	 * Label with the shown month and year, set in _reload.
	 */
	private TextView _monthTextView = null;
	
	/**
	 * reference to the CalendarView.
	 */
	private CalendarView _calendarView = null;
	
	/**
	 * Calendar of the displayed month.
	 */
	private Calendar _calendar = null;
	
	/**
	 * Month offset from the current month.
	 */
	private int _index = 0;
	
	/**
	 * The events in the range shown by the calendar.
	 */
	private ArrayList<ISEvent> _events = null;
	
	private HashMap<String,ArrayList<ISEvent>> _eventsMap = null;
	
	/**
	 * Set to null on each _reload; a tapped calendar cell takes its place.
	 */
	public CalendarDayViewCell selectedCell = null;
	
	/**
	 * The day whose events the list shows; _getEventsForDay uses only its date, not its time.
	 */
	private Calendar _selectedCalendar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this._view = inflater.inflate(R.layout.fragment_agenda, null);
		super.onCreateView(inflater, container, savedInstanceState);
        
        this._calendar = Calendar.getInstance(Localization.getLocale());
        this._calendar.setTimeZone(TimeZone.getDefault());
        
        // Cloned before the time fields are cleared, so the selected day keeps the current time of
        // day.
        this._selectedCalendar = (Calendar)this._calendar.clone();
        
        this._calendar.set(Calendar.HOUR_OF_DAY, 0);
        this._calendar.set(Calendar.MINUTE, 0);
        this._calendar.set(Calendar.SECOND, 0);
        this._calendar.set(Calendar.MILLISECOND, 0);
        this._calendar.setTimeZone(Localization.getTimeZone());
        
		// The calendar view gets a reference to this fragment and shares this item click listener
		// with the list; onItemClick tells the two apart.
		this._calendarView = ((CalendarView)findViewById(R.id.agenda_calendar));
		this._calendarView.agendaFragment = this;
		this._calendarView.setOnItemClickListener(this);
		this._calendarView.setViewClass(CalendarDayViewCell.class);
		((TextView)findViewById(R.id.agenda_noevents)).setTypeface(
				Typeface.createFromAsset(this._view.getContext().getAssets(), "fonts/Lato-Bol.ttf"), 
				Typeface.BOLD);
		
		this._listView = (ListView)findViewById(R.id.agenda_listview);
		this._listView.setOnItemClickListener(this);
		// The adapter starts with an empty list until _reloadListView hands it the day's events.
		this._listView.setAdapter(new AgendaListViewAdapter(this._view.getContext()));
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			this._listView.setCacheColorHint(android.graphics.Color.TRANSPARENT);
		}
		
		((ImageButton)this.findViewById(R.id.agenda_backbutton)).setOnClickListener(this);
		((ImageButton)this.findViewById(R.id.agenda_forwardbutton)).setOnClickListener(this);
		
		this._monthTextView = (TextView)this.findViewById(R.id.agenda_monthname);
		this._monthTextView.setTypeface(Typeface.createFromAsset(this._view.getContext().getAssets(), "fonts/Lato-Bla.ttf"));
		
		this._eventsMap = new HashMap<String,ArrayList<ISEvent>>();
		
		// _index is still 0 here, so the first load selects today.
		this._reload(true);
		
		return this._view;
	}
	
	private void _reload(boolean resetCalendar)
	{
		if (resetCalendar)
		{
			// _index 0 is the current month, so today in the app zone is selected. Any other month
			// selects its first day.
			if (this._index == 0)
			{
				this._selectedCalendar = Calendar.getInstance(Localization.getTimeZone(), Localization.getLocale());
			} else {
				// The clone keeps the midnight time of _calendar; with _index 1 the first day of
				// the next month is selected.
				this._selectedCalendar = (Calendar) this._calendar.clone();
				this._selectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
			}
		}
		
		this.selectedCell = null;
		this._calendarView.changeCalendar(this._calendar);
		
		// The range is the calendar view's, which can include days of the months before and after,
		// so those cells can be counted too.
		this._events = this._service.getEvents(this._calendarView.getBeginCalendar(), this._calendarView.getEndCalendar());
        Date beginDate = this._calendarView.getBeginCalendar().getTime();
        Date endDate = this._calendarView.getEndCalendar().getTime();
        
        SimpleDateFormat fm = new SimpleDateFormat("MMMM yyyy",  Localization.getLocale());
        
        // A locale that writes month names in lowercase gets an uppercase first letter here.
        this._monthTextView.setText(StringUtils.ucFirst(fm.format(this._calendar.getTime())));
	
        
        Log.d("intosuriname", "events for " + beginDate + " - " + endDate + " : " + this._events);
        this._reloadListView();
	}
	
	private void _reloadListView()
	{
		// An empty result swaps the list for the no-events label below.
		ArrayList<ISEvent> events = this._getEventsForDay(this._selectedCalendar);
		
		((AgendaListViewAdapter)this._listView.getAdapter()).setArray(events);
        ((AgendaListViewAdapter)this._listView.getAdapter()).notifyDataSetChanged();
		if (events.size() == 0)
		{
			this._listView.setVisibility(View.GONE);
			this.findViewById(R.id.agenda_noevents).setVisibility(View.VISIBLE);
		} else {
			this._listView.setVisibility(View.VISIBLE);
			this.findViewById(R.id.agenda_noevents).setVisibility(View.GONE);
		}
	}
	
	public Calendar getSelectedDay()
	{
		return this._selectedCalendar;
	}
	
	private ArrayList<ISEvent> _getEventsForDay(Calendar cal)
	{
		ArrayList<ISEvent> events;
		
		// With no events loaded an empty list is returned, so callers can always read its size.
		if (this._events == null)
		{
			events = new ArrayList<ISEvent>();
		} else {
			
			// The day runs from 00:00:00 to 23:59:59 of cal's date, both taken in the app time
			// zone.
			Calendar bcal = (Calendar)cal.clone();
			bcal.setTimeZone(Localization.getTimeZone());
			bcal.set(Calendar.HOUR_OF_DAY, 0);
			bcal.set(Calendar.MINUTE, 0);
			bcal.set(Calendar.SECOND, 0);
			final Date bdate = bcal.getTime();
			
			Calendar ecal = (Calendar)cal.clone();
			ecal.setTimeZone(Localization.getTimeZone());
			ecal.set(Calendar.HOUR_OF_DAY, 23);
			ecal.set(Calendar.MINUTE, 59);
			ecal.set(Calendar.SECOND, 59);
			final Date edate = ecal.getTime();
			
			// CollectionUtils.filter removes non-matching items in place, so it works on a clone
			// and _events stays whole for other days.
			events = (ArrayList<ISEvent>)this._events.clone();
			CollectionUtils.filter(events, new Predicate() {
				
				public boolean evaluate(Object object) {
		              ISEvent event = (ISEvent) object;
		              
		              // An event counts if it begins inside the day, ends inside it, or spans it.
		              // Only a begin at the day's first moment is inclusive, so an event from
		              // midnight to midnight counts on its own day alone. An event from 20:00 the
		              // day before to 02:00 counts through its end.
		              return (!event.getBeginDate().before(bdate) && event.getBeginDate().before(edate)) || 
		            		 (event.getEndDate().after(bdate) && event.getEndDate().before(edate)) ||
		            		 (event.getBeginDate().before(bdate) && event.getEndDate().after(edate));
		          }
		     
			});
		}
		
		return events;
	}
	
	/**
	 * The day of a cell: in the shown month, or in the month before or after.
	 */
	private Calendar _getDayOfCell(CalendarCellModel model)
	{
		// A previous-month cell with value 28 moves the clone one month back and then sets day 28;
		// a cell of the shown month keeps the month.
		Calendar cal = (Calendar)this._calendar.clone();
		// The cell value must be a day number; other text makes parseInt throw
		// NumberFormatException.
		int day = Integer.parseInt(model.value);
		
		if (model.type == CalendarCellModel.TYPE_PREVIOUS_MONTH)
		{
			cal.add(Calendar.MONTH, -1);
		} else if (model.type == CalendarCellModel.TYPE_NEXT_MONTH)
		{
			cal.add(Calendar.MONTH, 1);
		}
		
		cal.set(Calendar.DAY_OF_MONTH, day);
		return cal;
	}
	
	public int getTotalEventsForDay(CalendarCellModel model)
	{
		int total;
		
		// With no events loaded every cell counts zero without building day bounds.
		if (this._events == null)
		{
			total = 0;
		} else {
			total = this._getEventsForDay(this._getDayOfCell(model)).size();
		}
		
		return total;
	}
	
	@Override
	public void onClick(View v) {
		
		// The month and _index move together, and _reload resets the selection, so going back to
		// offset 0 selects today again.
		if (v.getId() == R.id.agenda_backbutton)
		{
			this._calendar.add(Calendar.MONTH, -1);
			this._index -= 1;
		} else if (v.getId() == R.id.agenda_forwardbutton)
		{
			this._calendar.add(Calendar.MONTH, 1);
			this._index += 1;
		}
		
		this._reload(true);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		
		// Calendar cells and list rows both arrive here; only the calendar view is compared,
		// anything else is taken as an event row.
		if (adapterView.equals(this._calendarView))
		{
			CalendarDayViewCell cell = (CalendarDayViewCell)view;
			
			// A cell of the month before or after selects its day in that month.
			this._selectedCalendar = this._getDayOfCell(cell.getCalendarModel());
			
			this.selectedCell.setCalendarModel(this.selectedCell.getCalendarModel());
			this.selectedCell = cell;
			this.selectedCell.setCalendarModel(this.selectedCell.getCalendarModel());
			
			this._reloadListView();
		} else {
			AgendaListViewRow cell = (AgendaListViewRow)view;
			
			// The detail view hides its search bar, labels its back button with the events string
			// and reads the event id in _init.
			Bundle args = new Bundle();
	        args.putBoolean(DefaultFragment.HIDE_SEARCH_BAR, true);
	        args.putString(DefaultFragment.PARENT_NAME, this.getString(R.string.events));
	        args.putInt(AgendaDetailFragment.EVENT_ID, cell.getEvent().getItemID());
	        
	        MainActivity.self.loadView(AgendaDetailFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
		}
		
		
	}
}
