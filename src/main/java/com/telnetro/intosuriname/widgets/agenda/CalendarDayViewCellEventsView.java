/*
 * Draws a day cell's event count as a grid of 5 dp squares in one colour, filling rows left to
 * right inside a 2 dp padding with 1 dp gaps. Count and colour are fixed at construction, and each
 * onDraw recomputes the layout from the canvas clip bounds.
 */
package com.telnetro.intosuriname.widgets.agenda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.telnetro.utils.DisplayUtils;

@SuppressLint("DrawAllocation")
public class CalendarDayViewCellEventsView extends View
{
	private int _color;
	private int _total = 0;
	
	public CalendarDayViewCellEventsView(Context context, int total, int color) 
	{
		super(context);
		_color = color;
		_total = total;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		Rect bounds = canvas.getClipBounds();
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(_color);
		
		int spacing = DisplayUtils.dpToPx(1, getContext());
		int padding = DisplayUtils.dpToPx(2, getContext());
		int wh 		= DisplayUtils.dpToPx(5, getContext());
		
		// Adding one spacing allows for the last box in a row having no gap after it: at 1 px per
		// dp and 40 px width, (40 + 1 - 4) / (5 + 1) = 6.16, floored to 6.
		int boxesPerRow = (int) Math.floor((double)(bounds.width() + spacing - (padding * 2)) / (double)(wh + spacing));
		
		// no room for a single box
		if(boxesPerRow==0)
			return;
		
		for(int i=0; i < _total; i++)
		{

			// With 6 boxes per row, i = 7 lands in row 1, column 1, at x = y = 2 + 6 = 8.
			int row = (int) Math.floor((double)i/(double)boxesPerRow);
			int col = i%boxesPerRow;
			
			int x = padding + ((spacing + wh) * col);
			int y = padding + ((spacing + wh) * row);
		
			Rect r = new Rect(x, y, x+wh, y+wh);
			canvas.drawRect(r, p);
		}	
	}	
}
