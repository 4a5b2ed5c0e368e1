/*
 * A FrameLayout that finds four TabBarButton children by id once inflation ends, labels them,
 * marks the first as selected and registers itself as each button's listener. When a button
 * reports a click, TabBar clears every selection, selects the clicked button and passes its index
 * to the single OnTabBarListener. The button list is only built in onFinishInflate, so the
 * visibility, selection and index methods need the view to come from layout XML first;
 * getButtonsVisible is the only one that checks for a null list.
 */
package com.telnetro.intosuriname.layout.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telnetro.intosuriname.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * Tabbar, with different touchable buttons.
 * When 1 of the buttons is selected, we set that index as active.
 * It is possible to set a listener, so other classes can subscribe when 1 of the 
 * buttons is clicked.
 * 
 *
 */
public class TabBar extends FrameLayout implements TabBarButton.TabBarButtonListener {
	/**
	 * The list order fixes the index reported to the listener: 0 search, 1 agenda, 2 map, 3
	 * discounts.
	 */
	private ArrayList<TabBarButton> _buttons;
	private OnTabBarListener _listener;

	public TabBar(Context context) {
		super(context);
		_init(context);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init(context);
	}

	public TabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_init(context);
	}
	
	private void _init(Context context){
		
	}
	
	@Override
	protected void onFinishInflate() {
		// Each id must be among the inflated children, because findViewById gives null otherwise
		// and the set calls below then throw.
		_buttons = new ArrayList<TabBarButton>();
		_buttons.add((TabBarButton)findViewById(R.id.tabbar_search) );
		_buttons.add((TabBarButton)findViewById(R.id.tabbar_agenda) );
		_buttons.add((TabBarButton)findViewById(R.id.tabbar_map) );
		_buttons.add((TabBarButton)findViewById(R.id.tabbar_discounts) );
		
		_buttons.get(0).setSelected(true);
		_buttons.get(0).setIcon(R.drawable.img_icon_search);
		_buttons.get(0).setText(R.string.search);
		
		_buttons.get(1).setText(R.string.todo_agenda);
		_buttons.get(1).setIcon(R.drawable.img_icon_agenda);
		
		_buttons.get(2).setText(R.string.map);
		_buttons.get(2).setIcon(R.drawable.img_icon_map);
		
		_buttons.get(3).setText(R.string.deals_and_discounts);
		_buttons.get(3).setIcon(R.drawable.img_icon_discounts);
		
		// Every button reports to this bar, which keeps the selection to one button.
		for(TabBarButton btn : _buttons)
			btn.setOnTabBarButtonListener(this);
	}
	
	public boolean getButtonsVisible() {
		if( _buttons == null || _buttons.size() == 0 )
			return false;
		// Reads the first button only, since setButtonsVisible gives all four the same visibility.
		return _buttons.get(0).getVisibility() == View.VISIBLE;
	}
	
	public void setButtonsVisible(boolean show) {
		for(TabBarButton btn : _buttons) {
			// INVISIBLE keeps the buttons' space in the layout, unlike GONE.
			btn.setVisibility(show ? View.VISIBLE : View.INVISIBLE );
			if( show ) {
				// Each shown button fades in from alpha 0 to 1 over 500 ms; hiding takes effect at
				// once with no animation.
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(btn, "alpha", 0.f, 1.f);
				objectAnimator.setDuration(500);
				objectAnimator.start();
			}
		}
	}
	
	public ArrayList<TabBarButton> getButtons() {
		return _buttons;
	}
	
	public void setOnTabBarListener(OnTabBarListener listener) {
		_listener = listener;
	}
	
	public void clearSelection() {
		for(TabBarButton button : _buttons)
			button.setSelected(false);
	}
	
	public int getSelectedButtonIndex() {
		// Returns the position of the first button whose own flag is set, or -1 when none is set,
		// for example right after clearSelection.
		int i = 0;
		for(TabBarButton btn : _buttons) {
			if( btn.getSelected() )
				return i;
			i++;
		}
		return -1;
	}
	
	public void selectButton(int index) {
		// Clearing first keeps at most one button selected; an index outside 0..3 throws from get
		// after the clear has already run.
		clearSelection();
		_buttons.get(index).setSelected(true);
	}
	
	@Override
	public void onTabBarClicked(TabBarButton button) {
		// The listener receives the same position that was just selected.
		selectButton(_buttons.indexOf(button));
		if( _listener != null )
			_listener.onTabBarItemSelected(_buttons.indexOf(button));
	}
	
	/**
	 * Listener notified when a tab is selected.
	 *
	 */
	public interface OnTabBarListener {
		public void onTabBarItemSelected(int index);
	}
	
	
}
