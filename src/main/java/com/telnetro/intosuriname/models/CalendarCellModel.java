/*
 * Holds one calendar grid cell: a type constant, display text and an optional Calendar. The
 * constructors fill the first one, two or three fields.
 */
package com.telnetro.intosuriname.models;

import java.util.Calendar;

public class CalendarCellModel {

	public static final int TYPE_EMPTY = 0;
	public static final int TYPE_DAYNAME = 1;
	public static final int TYPE_WEEKNR = 2;
	public static final int TYPE_DAY = 3;
	public static final int TYPE_PREVIOUS_MONTH = 4;
	public static final int TYPE_NEXT_MONTH = 5;
	
	/**
	 * With the defaults, the no-argument constructor gives a TYPE_EMPTY cell with "" text;
	 * calendar stays null unless the three-argument constructor sets it.
	 */
	public int type = TYPE_EMPTY;
	public String value = "";
	public Calendar calendar;
	
	public CalendarCellModel() {
	}
	public CalendarCellModel(int newType) {
		this.type = newType;
	}
	public CalendarCellModel(int newType, String newValue) {
		this.type = newType;
		this.value = newValue;
	}
	public CalendarCellModel(int newType, String newValue, Calendar newCalendar) {
		this.type = newType;
		this.value = newValue;
		this.calendar = newCalendar;
	}	
}
