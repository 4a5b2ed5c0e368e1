/*
 * Styles a side-panel section header entirely in code. Each constructor calls _init after super,
 * so the shape background, 49dp height, bottom gravity, 15dp left and 9dp bottom padding, white
 * 18dp text and bold Lato font override any XML values for those properties.
 */
package com.telnetro.intosuriname.widgets.sidepanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.telnetro.intosuriname.R;
import com.telnetro.utils.DisplayUtils;

public class Category extends TextView{

	public Category(Context context) {
		super(context);
		_init();
	}

	public Category(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init();
	}

	public Category(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_init();
	}
	
	@SuppressLint("NewApi")
	private void _init(){
		// setBackground exists only from Jelly Bean on, so older versions fall back to
		// setBackgroundDrawable. The lint warning is suppressed because of this version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			this.setBackground(null);
		else
			this.setBackgroundDrawable(null);
		setBackgroundResource(R.drawable.shape_sidepanel_category);
		
    	setHeight(DisplayUtils.dpToPx(49, getContext()));
    	setGravity(Gravity.BOTTOM);
    	setPadding(DisplayUtils.dpToPx(15, getContext()), 0, 0, DisplayUtils.dpToPx(9, getContext()));
    	setTextColor(Color.WHITE);
    	setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    	setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
	}
}
