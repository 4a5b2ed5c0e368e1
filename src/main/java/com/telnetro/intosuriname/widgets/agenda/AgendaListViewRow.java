/*
 * Fills an agenda list row with an event's title and its time range. Begin and end are placed in
 * calendars using the app's locale and time zone and compared with CalendarView.isSameDay. An
 * event spanning days shows long dates as "begin - end", and a same-day event shows 24-hour times
 * as "HH:mm - HH:mm". setEvent needs the row's layout, with both text views, to be inflated
 * already.
 */
package com.telnetro.intosuriname.widgets.agenda;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.models.ISEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("DefaultLocale")
public class AgendaListViewRow extends LinearLayout {

	private ISEvent _event;
	
	public AgendaListViewRow(Context context) {
		super(context);
	}
	
	public AgendaListViewRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AgendaListViewRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setEvent(ISEvent event)
	{
		_event = event;
		((TextView)findViewById(R.id.listviewagenda_title)).setText(_event.getTitle());
		
		// Both calendars use the app's zone, so the day test matches the zone used for formatting;
		// an event from 23:00 to 01:00 counts as two days and shows dates.
		Calendar cal = Calendar.getInstance(Localization.getLocale());
		cal.setTimeZone(Localization.getTimeZone());
		cal.setTime(event.getBeginDate());
		
		Calendar cal2 = Calendar.getInstance(Localization.getLocale());
		cal2.setTimeZone(Localization.getTimeZone());
		cal2.setTime(event.getEndDate());

		
		if(!CalendarView.isSameDay(cal, cal2))
		{
			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Localization.getLocale());
			df.setTimeZone(Localization.getTimeZone());
			
			((TextView)findViewById(R.id.listviewagenda_description)).setText(df.format(event.getBeginDate()) + " - " + df.format(event.getEndDate()));	
		}
		else
		{
			// An event from 09:30 to 17:00 on one day shows "09:30 - 17:00".
			SimpleDateFormat df = new SimpleDateFormat("HH:mm", Localization.getLocale());
			df.setTimeZone(Localization.getTimeZone());
			((TextView)findViewById(R.id.listviewagenda_description)).setText(df.format(event.getBeginDate()) + " - " + df.format(event.getEndDate()));	
		}
	}
	
	public ISEvent getEvent()
	{
		return _event;
	}
}
