/*
 * Button set up entirely in code as a back control: hidden at start, white text in a bundled font,
 * a selector background and a left arrow before the text. Every constructor runs the same setup
 * after the superclass constructor, so a button inflated from XML also ends up hidden and styled
 * this way until code changes it.
 */
package com.telnetro.intosuriname.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.telnetro.intosuriname.R;
import com.telnetro.utils.DisplayUtils;

public class BackButton extends Button {
	public BackButton(Context context) {
		super(context);
		
		_init();
	}
	
	public BackButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		_init();
	}

	public BackButton(Context context, AttributeSet attributeSet, int defaultStyle) {
		super(context, attributeSet, defaultStyle);
		
		_init();
	}
	
	private void _init() {
		// Runs after the superclass has applied any XML attributes, so a visibility given in
		// layout XML is replaced here.
		setVisibility(View.GONE);
		setTextColor(Color.WHITE);
		// 10dp of padding on the left and right, none on the top and bottom.
		setPadding(DisplayUtils.dpToPx(10, getContext()), 0, DisplayUtils.dpToPx(10, getContext()), 0);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bla.ttf"));
		
		setBackgroundResource(R.drawable.selector_backbutton);
		
		Drawable img = getContext().getResources().getDrawable(R.drawable.img_arrow_left_white);
		// The arrow goes on the left at its own intrinsic size, with a 5dp gap to the text.
		setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		setCompoundDrawablePadding(DisplayUtils.dpToPx(5, getContext()));	
	}
}
