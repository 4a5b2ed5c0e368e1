/*
 * A Button with no default background, white 11 sp text and top padding, which keeps its own
 * selected flag and shows it as a red or black background. Its touch listener paints grey on
 * press, reports a release to the TabBarButtonListener and repaints from the flag on cancel. The
 * listener returns false, so Button's own touch handling still runs.
 */
package com.telnetro.intosuriname.layout.tabbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.telnetro.utils.DisplayUtils;

@SuppressLint("NewApi")
public class TabBarButton extends Button {
	private TabBarButtonListener _listener;
	/**
	 * setSelected below never calls super, so this flag, read through getSelected, is the only
	 * record of selection.
	 */
	private boolean _selected = false;
	
	public TabBarButton(Context context) {
		super(context);
		_init(context);
	}

	public TabBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init(context);
	}
	
	public TabBarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_init(context);
	}
	
	private void _init(Context context) {
		// setBackground exists only from API 16; older versions use setBackgroundDrawable, and the
		// NewApi suppression covers this call.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
			setBackground(null);
		else
			setBackgroundDrawable(null);
		// 10 dp converted to pixels leaves a gap above the icon.
		setPadding(0, DisplayUtils.dpToPx(10, getContext()), 0, 0);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTextColor(Color.WHITE);
		
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction() ) {
				case MotionEvent.ACTION_DOWN:
					setBackgroundColor(Color.parseColor("#666666"));
					break;
				// The grey is not cleared here; when the listener is a TabBar, its selectButton
				// repaints every button through setSelected.
				case MotionEvent.ACTION_UP:
					if( _listener != null )
						_listener.onTabBarClicked(TabBarButton.this);
					break;
				case MotionEvent.ACTION_CANCEL:
					// Applying the current flag again replaces the pressed grey with red or black.
					setSelected(getSelected());
				}
				// Not consuming the event lets Button keep handling the touch.
				return false;
			}
		});
	}
	
	public void setOnTabBarButtonListener(TabBarButtonListener listener) {
		_listener = listener;
	}
	
	@Override
	public void setSelected(boolean selected) {		
		_selected = selected;
		if( selected )
			setBackgroundColor(Color.parseColor("#E74B3B"));
		else
			setBackgroundColor(Color.BLACK);
	}
	
	public boolean getSelected() {
		return _selected;
	}
	
	/**
	 * Sets the icon drawn above the text. The view background is left as is.
	 */
	public void setIcon(int resourceID) {
		setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resourceID), null, null);
	}
	
	/**
	 * Interface tabbarButton listener,
	 *
	 */
	public interface TabBarButtonListener {
		public void onTabBarClicked(TabBarButton button);
	}
}
