/*
 * A side-panel menu button styled like Category, but with a selector background, vertically
 * centred text and 20dp left padding. Each item can carry a string key, read from the custom key
 * attribute when inflated from XML or set with setKey. Clicks reach a single OnItemListener as the
 * Item itself, so one listener can tell items apart by getKey.
 */
package com.telnetro.intosuriname.widgets.sidepanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.telnetro.intosuriname.R;
import com.telnetro.utils.DisplayUtils;

public class Item extends Button{

	private String _key = null;
	private OnItemListener _listener = null;
	
	public Item(Context context) {
		super(context);
		_init(null);
	}

	public Item(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init(attrs);
	}

	public Item(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_init(attrs);
	}

	@SuppressLint("NewApi")
	private void _init(AttributeSet attrs){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			this.setBackground(null);
		else
			this.setBackgroundDrawable(null);
		setBackgroundResource(R.drawable.selector_sidepanel_item);
		
    	setHeight(DisplayUtils.dpToPx(49, getContext()));
    	setGravity(Gravity.CENTER_VERTICAL);
    	setPadding(DisplayUtils.dpToPx(20, getContext()), 0, 0, 0);
    	setTextColor(Color.WHITE);
    	setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    	setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
    	
    	// Items built in code have no attrs, so their key stays null until setKey. Looping over
    	// getIndexCount visits only attributes actually given, so an absent key attribute also
    	// leaves null. The TypedArray is recycled once read.
    	if(attrs != null){
    		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Item);
    		for (int i = 0; i < a.getIndexCount(); i++) {
    			int  attr = a.getIndex(i);
    			switch (attr) {
    			case R.styleable.Item_key: _key = a.getString(attr);break;
    			}
    		}
    	    a.recycle();
    	}
    	
		// The click handler is installed here. Calling setOnClickListener on an Item later
		// replaces it, and OnItemListener then stops receiving clicks.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, or after setOnItemListener(null), clicks are ignored.
				if(_listener != null)
					_listener.onItemSelected(Item.this);
			}
		});
	}
	
	public void setOnItemListener(OnItemListener listener){ _listener = listener;}
	public String getKey(){return _key;}
	public void setKey(String key){_key=key;}
	
	/**
	 * Receives the clicked Item. Its getKey value identifies which menu entry was chosen.
	 */
	public interface OnItemListener{
		public void onItemSelected(Item item);
	}
}
