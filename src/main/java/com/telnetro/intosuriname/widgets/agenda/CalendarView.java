package com.telnetro.intosuriname.widgets.agenda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.telnetro.intosuriname.fragments.AgendaFragment;
import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.models.CalendarCellModel;
import com.telnetro.utils.DisplayUtils;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Month grid in 8 columns: a week-number column plus Monday to Sunday. Item order is one corner
 * cell, 7 weekday headers, then for each week a week number followed by 7 day cells.
 */
@SuppressLint("DefaultLocale")
public class CalendarView extends GridView {

	protected Calendar 			_calendar = null;
	private _CalendarAdapter 	_adapter;
	private Class<?> 			_viewClass;
	private HashMap<String, View> _views;
	private int _firstDay;
	private int _weeks;
	private int _height;
	
	public AgendaFragment agendaFragment;
 
	public CalendarView(Context context) 
	{
		super(context);
		_initialize(context);
	}

	public CalendarView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		_initialize(context);
	}
	
	public CalendarView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		_initialize(context);
	}
	
	/**
	 * Initialize the widget with default settings
	 * @param context The context
	 */
	protected void _initialize(Context context)
	{
		_views	 = new HashMap<String, View>();
		this.setNumColumns(8);
		_adapter = new _CalendarAdapter(context);
		_adapter.calendarView = this;
		this.setVerticalScrollBarEnabled(false);
		this.setAdapter(_adapter);
	}
	
	/**
	 * Set the class that is used to display the cells.
	 * Warning! the class requires the following constructor:
	 * public <_viewClass>(Context context, int rowHeight)
	 * @param cl The class
	 */
	public void setViewClass(Class<?> cl)
	{
		_viewClass = cl;
	}
	
	/**
	 * Return the adapter
	 * @return the adapter
	 */
	public _CalendarAdapter getCalAdapter()
	{
		return _adapter;
	}
	
	/**
	 * Return the class that is used to display the cells
	 * @return the class
	 */
	public Class<?> getViewClass()
	{
		return _viewClass;
	}
	
	/**
	 * Get the number of weeks fitting this calendar
	 * @return number of weeks
	 */
	public int getNumberOfWeeks() {
		return _weeks;
	}
	
	/**
	 * Return the paddingcount for the first row
	 * @return padding amount
	 */
	public int getFirstDay() {
		return _firstDay;
	}
	
	/**
	 * Set the new calendar
	 * @param newCalendar A calendar model
	 */
	public void setCalendar(Calendar newCalendar)
	{
		if(_adapter!=null)
			_adapter.clear();
		
		_calendar = newCalendar;
	}

	/**
	 * Change the calendar to a new one
	 * @param newCalendar The new calendar.
	 */
	public void changeCalendar(Calendar newCalendar)
	{
		// set the new calendar
		_calendar = newCalendar;
		
		// make sure the calendar is clean
		_adapter.clear();
		
		// create a new adapter
		_adapter = new _CalendarAdapter(getContext());
		_adapter.calendarView = this;
		this.setAdapter(_adapter);
		
		// redraw the calendar
		this._redraw();
	}
		
	/**
	 * Set the new row height for this calendar
	 * @param newRowHeight Pixels
	 */
	public void setRowHeight(int newRowHeight)
	{
		_adapter.rowHeight = newRowHeight;
		_adapter.notifyDataSetChanged();
	}
	
	/**
	 * Return the currently set model.
	 * @return The calendar model
	 */
	public Calendar calendar()
	{
		return _calendar;
	}
	
	/**
	 * Redraw the Calendar
	 */
	private void _redraw()
	{
		
		if(_calendar!=null)
		{
			Calendar tmpCalendar = (Calendar) _calendar.clone();
			Calendar tmpDaysCalendar = (Calendar) _calendar.clone();
			// Only hour, minute and second are reset. Milliseconds keep the source value.
			tmpDaysCalendar.set(Calendar.HOUR_OF_DAY, 0);
			tmpDaysCalendar.set(Calendar.MINUTE, 0);
			tmpDaysCalendar.set(Calendar.SECOND, 0);
		
			Calendar tmpPrevCal = (Calendar) _calendar.clone();
			tmpPrevCal.add(Calendar.MONTH, -1);
			// Length of the previous month, used to number the leading cells, e.g. 31 when the
			// shown month is March after a 31-day February would be 28 instead.
			int prevMonthDays = tmpPrevCal.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			tmpPrevCal.add(Calendar.MONTH, 2);
			
			int weekfirst 		= Calendar.MONDAY;
			
			tmpCalendar.setFirstDayOfWeek(weekfirst);
			// The rows are counted as if any first week counts, so a locale whose first week needs
			// four days still gets a row for a month's first days; its week numbers stay.
			Calendar tmpWeeksCalendar = (Calendar) tmpCalendar.clone();
			tmpWeeksCalendar.setMinimalDaysInFirstWeek(1);
			int weeks 			= tmpWeeksCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
			_weeks = weeks;
			tmpCalendar.set(Calendar.DAY_OF_MONTH, 1);
			
			int weeknr = tmpCalendar.get(Calendar.WEEK_OF_YEAR);
			
			
			int i;
			// Offset of the 1st from Monday. Sunday (1) yields -1 and is mapped to 6. A month
			// starting Wednesday gives 2 leading cells.
			int firstDay				= tmpCalendar.get(Calendar.DAY_OF_WEEK)-weekfirst;
			int monthDays		= tmpCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			if(firstDay==-1)
				firstDay = 6;
			
			_firstDay			= firstDay;
			
			_adapter.clear();
			_adapter.add(new CalendarCellModel());
			
			int w = weekfirst;
			
			for(i=0; i<7;i++)
			{
				// DAY_OF_WEEK runs 1 (Sunday) to 7, so w wraps from 8 to 1 and the headers run
				// Monday to Sunday.
				if(w==8)
					w = 1;
				tmpCalendar.set(Calendar.DAY_OF_WEEK, w);
				w++;
				
				SimpleDateFormat fm = new SimpleDateFormat("EE", Localization.getLocale());
				fm.setTimeZone(Localization.getTimeZone());
				String dayValue = fm.format(tmpCalendar.getTime()).substring(0,2).toLowerCase();
				
				_adapter.add(new CalendarCellModel(CalendarCellModel.TYPE_DAYNAME, dayValue) );
			}
			
			
			for(i=0; i<weeks*7;i++)
			{
				if(i%7==0)
				{
					// Week numbers restart at 1 after the year's highest week number.
					if(weeknr>tmpCalendar.getActualMaximum(Calendar.WEEK_OF_YEAR))
						weeknr=1;
					
					_adapter.add(new CalendarCellModel(CalendarCellModel.TYPE_WEEKNR, weeknr+""));
					weeknr++;
				}
				
				if(i<firstDay)
				{
					// outside of range
					int nr = (prevMonthDays-((firstDay-1)-i));
					_adapter.add(new CalendarCellModel(CalendarCellModel.TYPE_PREVIOUS_MONTH, nr+""));
				}
				else if((i-firstDay)>=monthDays)
				{
					// outside of range
					int nr = (i+1-monthDays)-firstDay;
					_adapter.add(new CalendarCellModel(CalendarCellModel.TYPE_NEXT_MONTH, nr+""));
				}
				else
				{
					_adapter.add(new CalendarCellModel(CalendarCellModel.TYPE_DAY, (i+1-firstDay)+"", tmpDaysCalendar));
				}
			}
			// Measured height minus the 15 dp header row, split over the weeks. _height must
			// already be set by onMeasure.
			_adapter.rowHeight = (_height - DisplayUtils.dpToPx(15, this.getContext()))/weeks;
			_adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the first calendar date
	 * @return The first day visible in the calendar
	 */
	public Calendar getBeginCalendar()
	{
		Calendar cal = (Calendar) _calendar.clone();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		
		// Index 9 is the first day cell, after the corner (0), the 7 headers (1-7) and the week
		// number (8). A value above 20 can only belong to the previous month.
		CalendarCellModel model = (CalendarCellModel) _adapter.getItem(9);
		
		// move to the previous month first so its last days don't overflow the current month
		if(Integer.parseInt(model.value)>20)
			cal.add(Calendar.MONTH, -1);
		
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(model.value));
		
		return cal;
	}
	
	/**
	 * Returns the last calendar date
	 * @return The last day visible in the calendar
	 */
	public Calendar getEndCalendar()
	{
		Calendar cal = (Calendar) _calendar.clone();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		
		// The last item is the final day cell. A value below 10 belongs to the next month, so the
		// day is set first and then the month is advanced.
		CalendarCellModel model = (CalendarCellModel) _adapter.getItem(_adapter.getCount()-1);
		
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(model.value));
		
		if(Integer.parseInt(model.value)<10)
			cal.add(Calendar.MONTH, 1);
		
		return cal;
	}
	
	/**
	 * Check if 2 calendars are of the same day
	 * @param cal1 
	 * @param cal2
	 * @return true or false
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2)
	{
		// Compares fields as each calendar sees them in its own time zone.
		return cal1.get(Calendar.DAY_OF_MONTH)==cal2.get(Calendar.DAY_OF_MONTH) && cal1.get(Calendar.MONTH)==cal2.get(Calendar.MONTH) && cal1.get(Calendar.YEAR)==cal2.get(Calendar.YEAR);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Only the first measure, while _height is still 0, rebuilds the grid. Later size changes
		// only update _height.
		boolean redraw = _height==0;
		_height = MeasureSpec.getSize(heightMeasureSpec);
		
		if(redraw)
			_redraw();
	}
	
	/**
	 * Uses the device's default zone and places the cell's day number in the shown month, so it
	 * only suits TYPE_DAY cells.
	 */
	public boolean isToday(CalendarCellModel model)
	{
		int day = Integer.parseInt(model.value);
		
		Calendar nowCal = Calendar.getInstance();
		Calendar tmpCal = (Calendar) _calendar.clone();
		tmpCal.set(Calendar.DAY_OF_MONTH, day);
	
		return CalendarView.isSameDay(nowCal, tmpCal);
	}
	

	/**
	 * Needs agendaFragment set, and its selected day must not be null.
	 */
	public boolean isSelectedDay(CalendarCellModel model)
	{
		int day = Integer.parseInt(model.value);
		
		Calendar nowCal = agendaFragment.getSelectedDay();
		Calendar tmpCal = (Calendar) _calendar.clone();
		tmpCal.set(Calendar.DAY_OF_MONTH, day);
		
		return CalendarView.isSameDay(nowCal, tmpCal);
	}
	
	public boolean isSelected(CalendarCellModel model)
	{
		Calendar tmpCal = (Calendar) _calendar.clone();
		tmpCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(model.value));
	
		return CalendarView.isSameDay(tmpCal, _calendar);
	}
	
	public class _CalendarAdapter extends BaseAdapter
	{
		private ArrayList<CalendarCellModel> _items;
		private Context _context;
		public  int rowHeight = 0;
		public	CalendarView calendarView = null;
		
		public _CalendarAdapter(Context context)
		{
			_context = context;
			_items = new ArrayList<CalendarCellModel>();
		}
		
		@Override
	    @SuppressWarnings("all")
		public View getView(int position, View convertView, ViewGroup parentView) {
			
			CalendarCellModel model = (CalendarCellModel) getItem(position);
			
			ViewGroup view = null;
			// New cells are created through the class given to setViewClass and must be
			// CalendarDayViewCell. They are stored under the position they were first created for,
			// and reused cells are not re-keyed.
			if (convertView == null) 
			{
				try
				{
					Class calendarviewcell = calendarView.getViewClass();
					Constructor constr = calendarviewcell.getConstructor(Context.class, int.class);
					view = (ViewGroup)constr.newInstance(_context, rowHeight);
				}
				catch(Exception e)
				{
					Log.e("intosuriname", e.toString());
					e.printStackTrace();
				}
				
				convertView = view;
			    
			    _views.put(position + "", convertView);
			    ((CalendarDayViewCell)view).setCalendarView(this.calendarView);
			}
			else
			{
				view = (ViewGroup) convertView;
				// A reused cell takes the current row height, which setRowHeight may have changed.
				view.getLayoutParams().height = rowHeight;
			}
			
			((CalendarDayViewCell)view).setCalendarModel(model);
			
		    return convertView;
		}
		
		/**
		 * Gets the view at the given position, if it's available.
		 * @param position
		 * @return The view
		 */
		public View getViewByPosition(int position)
		{
			// Null when no cell was created for that position.
			return _views.get( "" + position);
		}	
		
		public void add(CalendarCellModel obj)
		{
			_items.add(obj);
		}
		
		public void clear()
		{
			_items.clear();
		}

		@Override
		public int getCount() {
			return _items.size();
		}

		@Override
		public Object getItem(int position) {
			return _items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
}
