/*
 * Horizontal header bar with an autosizing title in a bundled Lato font and a hamburger button
 * that passes clicks to a registered OnSidePanelListener. The constructors only set the
 * orientation and background. The title view and the button are looked up in onFinishInflate, so
 * they exist only after the layout's XML children have been inflated.
 */
package com.telnetro.intosuriname.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telnetro.intosuriname.R;
import com.telnetro.widgets.TextViewAutosize;

/**
 * Header layout
 */
@SuppressLint("NewApi")
public class HeaderLayout extends LinearLayout
{
	private TextViewAutosize _titleView;
	
	private ImageButton _btn;
	private OnSidePanelListener _listener;
	
	public HeaderLayout(Context context)
	{
		super(context);
		_init(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_init(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		_init(context);
	}
	
	/**
	 * Initialize the header layout
	 * @param context
	 */
	private void _init(Context context)
	{
		// Horizontal orientation and header background
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundResource(R.drawable.shape_header_background);
	}
	
	@Override
	protected void onFinishInflate()
	{
		// The children can be found only here, after inflation; setTitle and getTitle depend on
		// this lookup having run.
		_titleView = (TextViewAutosize) findViewById(R.id.header_title);
		
		// Set typeface
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bla.ttf");
		_titleView.setTypeface(font);
		
		_btn = (ImageButton) findViewById(R.id.header_hamburger);
		_btn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Clicks made before a listener is set are ignored.
				if (_listener != null)
				{
					_listener.onSidePanelStateToggle();
				}
			}
		});
	}
	
	/**
	 * OnSidePanelListener
	 * @param listener
	 */
	public void setOnSidePanelListener(OnSidePanelListener listener)
	{
		_listener = listener;
	}
	
	/**
	 * Set the title of the header
	 * @param title String
	 */
	public void setTitle(String title)
	{
		// A null title falls back to the app name, which getTitle then returns.
		if (title == null)
			title = getContext().getString(R.string.app_name);
		
		// Set text
		_titleView.setText(title);
	}
	
	/**
	 * Returns the header title
	 */
	public String getTitle()
	{
		return _titleView.getText().toString();
	}
	
	/**
	 * OnSidePanelListener
	 */
	public interface OnSidePanelListener
	{
		public void onSidePanelStateToggle();
	}
}
