/*
 * Single-line text field set up in code for search entry: black 12dp text, a grey hint, a shape
 * background and a Search action key on the soft keyboard. All constructors share this setup,
 * which runs after the superclass has applied any XML attributes and so replaces them.
 */
package com.telnetro.intosuriname.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telnetro.intosuriname.R;

public class InputField extends EditText {
	public InputField(Context context) {
		super(context);
		
		_init();
	}
	
	public InputField(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		_init();
	}

	public InputField(Context context, AttributeSet attributeSet, int defaultStyle) {
		super(context, attributeSet, defaultStyle);
		
		_init();
	}
	
	@SuppressLint("NewApi")
	private void _init() {
		// setBackground exists only from API 16, so older versions clear the background through
		// setBackgroundDrawable.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackground(null);
		} else {
			setBackgroundDrawable(null);
		}
		
		setSingleLine(true);
		setGravity(Gravity.CENTER_VERTICAL);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		// Set after the clear above, so this shape is the background the field ends up with.
		setBackgroundResource(R.drawable.shape_inputfield);
		setTextColor(Color.BLACK);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setHintTextColor(Color.parseColor("#7F8B8D"));
	}
}
