/*
 * One cell of CalendarView's month grid, built in code from a text view plus children added on
 * each bind. setCalendarView must be called before setCalendarModel, since day cells ask the
 * calendar view and its agenda fragment whether they're selected or today and how many events they
 * hold. setCalendarModel resets the cell, then styles it by model type: header cells (corner and
 * weekday names), week numbers, days of the shown month, and greyed days of adjacent months. Month
 * and adjacent-month cells get thin grey border lines and a CalendarDayViewCellEventsView drawing
 * one square per event.
 */
package com.telnetro.intosuriname.widgets.agenda;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.models.CalendarCellModel;
import com.telnetro.utils.DisplayUtils;

public class CalendarDayViewCell extends RelativeLayout 
{
	/**
	 * Always child 0: setCalendarModel keeps it while removing every child after it.
	 */
	private TextView _txt;
	
	private CalendarCellModel _model;
	/**
	 * Null until setCalendarView; a day or adjacent-month bind before then fails in isSelectedDay
	 * or _drawSquares.
	 */
	private CalendarView _calendarView;
	
	/**
	 * rowHeight is in pixels; CalendarView's adapter finds this (Context, int) constructor by
	 * reflection, so its signature must stay.
	 */
	public CalendarDayViewCell(Context context, int rowHeight) {
		super(context);
		
		// AbsListView.LayoutParams because the parent is a GridView. The adapter sets the
		// rowHeight again when it reuses the cell.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, rowHeight));
		
		_txt = new TextView(context);
		_txt.setPadding(2, 0, 2, 0);
		setGravity(Gravity.CENTER);
		_txt.setGravity(Gravity.CENTER);
		
		_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		// The text view fills the cell so its own gravity and padding place the text.
		addView(_txt, new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Set the CalendarCellModel to display
	 * @param model
	 */
	public void setCalendarModel(CalendarCellModel model)
	{
		this._model = model;
		// The adapter reuses cells, so background, clickability and the borders and squares after
		// the text are reset on every bind.
		this.setBackgroundColor(Color.TRANSPARENT);
		// With only the text view present this removes zero views; otherwise it drops the previous
		// bind's borders and squares view.
		this.removeViews(1, this.getChildCount() - 1);
		this.setClickable(true);
		// The corner and the weekday names form the 15 dp header row.
		if(model.type==CalendarCellModel.TYPE_DAYNAME || model.type==CalendarCellModel.TYPE_EMPTY)
		{
		    AbsListView.LayoutParams lp = (AbsListView.LayoutParams) this.getLayoutParams();
 
		    // CalendarView subtracts the same 15 dp from its height before dividing the rest among
		    // the week rows.
		    lp.height = DisplayUtils.dpToPx(15, getContext());
		    
            
		    this.setLayoutParams(lp);
			
			this.setBackgroundColor(Color.parseColor("#ABABAB"));
			this.getTextView().setTextColor(Color.WHITE);
			
			if(model.type==CalendarCellModel.TYPE_EMPTY)
			{
				// The corner cell shows the week-number label from resources, written into the
				// model itself.
				model.value = getResources().getString(R.string.weeknr);
				this.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			}
			else
			{
				this.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			}
			
			this.getTextView().setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
		}
		else if(model.type==CalendarCellModel.TYPE_WEEKNR)
		{
			// Alpha 153 of 255 makes the week numbers 60 % opaque.
			this.getTextView().setTextColor(Color.argb(153, 127, 139, 140));
			this.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			this.getTextView().setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
		}
		else if(model.type==CalendarCellModel.TYPE_DAY)
		{
			// A day of the shown month is left non-clickable so the GridView's item
			// click receives the touch.
			this.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			this.getTextView().setTextColor(Color.parseColor("#7F8B8C"));
			this.getTextView().setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
			this.getTextView().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			this.getTextView().setPadding(0, 0, DisplayUtils.dpToPx(5, getContext()), DisplayUtils.dpToPx(5, getContext()));
			this.setClickable(false);
			
			// Selected is checked before today, so a selected today gets the red background, not
			// the red text; the fragment records only the first selected cell bound while its
			// selectedCell is null.
			if(_calendarView.isSelectedDay(model))
			{
				if(_calendarView.agendaFragment.selectedCell == null)
				{
					_calendarView.agendaFragment.selectedCell = this;
				}
				
				this.setBackgroundColor(Color.parseColor("#E74B3B"));
				this.getTextView().setTextColor(Color.WHITE);
				this._drawSquares(Color.WHITE);
			}
			else if(_calendarView.isToday(model))
			{
				this.getTextView().setTextColor(Color.parseColor("#E74B3B"));
				_drawSquares(Color.parseColor("#E74B3B"));
			}
			else
			{
				_drawSquares(Color.parseColor("#BBBBBB"));
			}
			
			// l is a 1 px left border and l2 a 1 px top border; both default to the cell's
			// top-left and are added after the squares view.
			View l = new View(getContext());
			l.setBackgroundColor(Color.parseColor("#BBBBBB"));
			addView(l, new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT));
			
			View l2 = new View(getContext());
			l2.setBackgroundColor(Color.parseColor("#BBBBBB"));
			addView(l2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
			
		}
		else if(model.type==CalendarCellModel.TYPE_PREVIOUS_MONTH || model.type==CalendarCellModel.TYPE_NEXT_MONTH)
		{
			this.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// The same grey as month days with a low alpha byte, so adjacent-month days appear
			// faded.
			this.getTextView().setTextColor(Color.parseColor("#337F8B8C"));
			this.getTextView().setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
			this.getTextView().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			this.getTextView().setPadding(0, 0, DisplayUtils.dpToPx(5, getContext()), DisplayUtils.dpToPx(5, getContext()));

			View l = new View(getContext());
			l.setBackgroundColor(Color.parseColor("#BBBBBB"));
			addView(l, new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT));
			
			// Previous-month cells get only a left border; next-month cells also get the top one.
			if(model.type==CalendarCellModel.TYPE_NEXT_MONTH)
			{
				View l2 = new View(getContext());
				l2.setBackgroundColor(Color.parseColor("#BBBBBB"));
				addView(l2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
			}
			
			_drawSquares(Color.parseColor("#337F8B8C"));
		}
		
		// Set last for every type; for the corner cell this is the label written into the model
		// above.
		this.getTextView().setText(model.value);
	}

	private void _drawSquares(int color)
	{
		// A new events view is made on each bind, and the next bind's removeViews drops it.
		int total = _calendarView.agendaFragment.getTotalEventsForDay(getCalendarModel());
		
		CalendarDayViewCellEventsView view = new CalendarDayViewCellEventsView(getContext(), total, color);
		this.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Get the textview for this cell
	 * @return The textview
	 */
	public TextView getTextView()
	{
		return _txt;
	}
	
	/**
	 * Set the CalendarView that this cell resides in.
	 * @param calendarView The CalendarView
	 */
	public void setCalendarView(CalendarView calendarView)
	{
		_calendarView = calendarView;
	}
	
	/**
	 * Return the Calendar Model
	 * @return The CalendarCellModel
	 */
	public CalendarCellModel getCalendarModel()
	{
		return _model;
	}
}
