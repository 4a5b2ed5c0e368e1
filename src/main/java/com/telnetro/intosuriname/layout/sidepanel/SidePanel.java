package com.telnetro.intosuriname.layout.sidepanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.fragments.PageFragment;
import com.telnetro.intosuriname.helpers.AppHelper;
import com.telnetro.intosuriname.models.ISSearchCategory;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.models.ISSearchPage;
import com.telnetro.intosuriname.service.ISService;
import com.telnetro.intosuriname.widgets.sidepanel.Item;
import com.telnetro.utils.DisplayUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * Side menu, opened by sliding mainActivity's main layout to the right; mainActivity must be
 * assigned before any item is tapped or the panel is animated.
 */
public class SidePanel extends LinearLayout
{
	public MainActivity mainActivity = null;
	
	// Gesture detector
	private GestureDetector _gestureDetector;
	private View.OnTouchListener _gestureListener;
	/**
	 * Fling thresholds in pixels: vertical drift over 250 rejects a swipe, and horizontal travel
	 * over 100 at over 100 px/s counts as one.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	
	// States
	private boolean _visible = false;
	/**
	 * Last position applied to the main layout; the next animation starts from here.
	 */
	private float _currentX = 0.0f;
	
	// Items
	private ArrayList<Item> _items = null;
	private ArrayList<Item> _settingsItems = null;
	
	/**
	 * Constructor
	 * @param context Context
	 * @param attrs AttributeSet
	 * @param defStyle int
	 */
	@SuppressLint("NewApi")
	public SidePanel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		_init();
	}
	
	/**
	 * Constructor
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public SidePanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		_init();
	}
	
	/**
	 * Constructor
	 * @param context Context
	 */
	public SidePanel(Context context)
	{
		super(context);
		
		_init();
	}
	
	/**
	 * Initialize the sidepanel
	 */
	private void _init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added as this panel's only child.
		View view = inflater.inflate(R.layout.sidepanel, null);
		
		addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * onFinishInflate()
	 */
	@Override
	protected void onFinishInflate()
	{
		// Gesture detector
		_gestureDetector = new GestureDetector(new _GestureDetector());
		
		// Create a gesture listener
		_gestureListener = new View.OnTouchListener()
		{
			// True only when the detector consumed the event.
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (_gestureDetector.onTouchEvent(event))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		};
		
		// Get sidepanel items
		if (_items == null)
		{
			// Items are found in the layout added by _init, in a fixed menu order; the null check
			// attaches listeners only once.
			_items = new ArrayList<Item>();
			_items.add((Item) findViewById(R.id.sidepanel_general_information));
			_items.add((Item) findViewById(R.id.sidepanel_lodging));
			_items.add((Item) findViewById(R.id.sidepanel_transportation));
			_items.add((Item) findViewById(R.id.sidepanel_eatdrink));
			_items.add((Item) findViewById(R.id.sidepanel_entertainment));
			_items.add((Item) findViewById(R.id.sidepanel_tourism));
			_items.add((Item) findViewById(R.id.sidepanel_shopping));
			_items.add((Item) findViewById(R.id.sidepanel_business));
			
			// Create listener and add to all items
			Item.OnItemListener listener = new Item.OnItemListener()
			{
				@Override
				public void onItemSelected(Item item)
				{
					// Hides first, then loads the view and marks the tapped item.
					hide();
					mainActivity.loadViewByKey(item.getKey());
					setSelectedItem(item);
				}
			};
			
			for (Item item : _items)
			{
				item.setOnItemListener(listener);
			}
		}
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(_gestureListener);
	}
	
	/**
	 * Reload the sidepanel
	 */
	public void reloadSidePanel()
	{
		// Every entry is cast to ISSearchPage, so this content may hold pages only; null content
		// leaves the panel unchanged.
		ArrayList<ISSearchModel> pages = MainActivity.self.getService().getCategoryContent(ISService.SIDEPANEL_PAGES_PARENT_ID);
		
		if (pages != null)
		{
			LinearLayout container = (LinearLayout) findViewById(R.id.sidepanel_container);
			
			// Remove the old buttons
			if (_settingsItems != null)
			{
				// Removes the previous buttons, including Refresh, so repeated reloads do not
				// duplicate them.
				for (Item item : _settingsItems)
				{
					container.removeView(item);
				}
				_settingsItems.clear();
			}
			
			// Arraylist
			_settingsItems = new ArrayList<Item>();
			
			// Create buttons
			for (ISSearchModel model : pages)
			{
				final ISSearchPage page = (ISSearchPage) model;
				
				Item item = new Item(getContext());
				item.setText(page.getTitle());
				container.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
				item.setOnItemListener(new Item.OnItemListener()
				{
					@Override
					public void onItemSelected(Item item)
					{
						// Hide the panel
						hide();
						// Page entries are not in _items, so every fixed item is deselected.
						unselectAll();
						
						// Open the page
						Bundle args = new Bundle();
						
						// Exceptions while opening the page are only printed; the panel stays
						// hidden.
						try
						{
							args.putInt(PageFragment.PAGE_ID, page.getID());
							args.putString(PageFragment.PAGE_CONTENT, page.getDescription());
							args.putBoolean(PageFragment.HIDE_COMPLETE_SEARCH_BAR, true);
							args.putString(PageFragment.PAGE_TITLE, page.getTitle());
							
							mainActivity.loadView(PageFragment.class, args, MainActivity.FRAGMENT_ANIMATION_NONE, true);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				
				_settingsItems.add(item);
			}
			
			// Create refresh button
			Item item = new Item(getContext());
			item.setText("Refresh data");
			container.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			item.setOnItemListener(new Item.OnItemListener()
			{
				@Override
				public void onItemSelected(Item item)
				{
					// Clear the cache; the process is waited for and let go with its streams
					try
					{
						Process process = Runtime.getRuntime().exec(new String[] { "rm", "-rf", mainActivity.getCacheDir().toString() });
						process.waitFor();
						process.destroy();
					}
					catch (Exception e)
					{ }
					
					// Hide the panel
					hide();
					
					// Show sync overlay
					mainActivity.showSync();
					
					// Refresh
					mainActivity.getService().refreshSync();
				}
			});
			
			// Tracked too, so the next reload removes it as well.
			_settingsItems.add(item);
		}
	}
	
	/**
	 * onInterceptTouchEvent(MotionEvent)
	 * @param ev MotionEvent
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Steals touches from children only when the detector handles a gesture, that is a
		// right-to-left fling.
		return _gestureDetector.onTouchEvent(ev);
	}
	
	/**
	 * A class that handles all gestures from the sidepanel.
	 */
	private class _GestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// Any exception while reading the events counts as no fling.
			try
			{
				// Too much vertical movement is not a horizontal swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					// A right-to-left fling closes the panel; a left-to-right fling is left
					// unhandled.
					hide();
					return true;
				}
				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					return false;
				}
			}
			catch (Exception e)
			{ }
			return false;
		}
	}
	
	/**
	 * Set the focus item
	 * @param item Item
	 */
	public void setSelectedItem(Item item)
	{
		setSelectedItem(item.getKey());
	}
	
	/**
	 * Set the focus item by category
	 * @param category ISSearchCategory
	 */
	public void setSelectedCategory(ISSearchCategory category)
	{
		setSelectedItem(category.getKey());
	}
	
	/**
	 * Set the focus item by item key
	 * @param key String
	 */
	public void setSelectedItem(String key)
	{
		if (_items != null)
		{
			for (Item item : _items)
			{
				// Selects exactly the item whose key equals key; an unknown key deselects all.
				item.setSelected(item.getKey().equals(key));
			}
		}
	}
	
	/**
	 * Set all the items off selected
	 */
	public void unselectAll()
	{
		// Needs _items, which is set in onFinishInflate.
		for (Item item : _items)
		{
			item.setSelected(false);
		}
	}
	
	/**
	 * Returns the currently selected item
	 * @return Item
	 */
	public Item getSelectedItem()
	{
		if (_items != null)
		{
			for (Item item : _items)
			{
				if (item.isSelected())
				{
					return item;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * The sidepanel will be shown.
	 */
	public void show()
	{
		// Does nothing when already open, so repeated calls do not restart the animation.
		if (getVisible() == false)
		{
			requestFocus();
			
			// Animate
			int movePosition = AppHelper.getScreenSize().x - DisplayUtils.dpToPx(55, getContext());
			// Leaves 55 dp of the main layout visible; on a 1080 px screen at density 3 this is
			// 1080 - 165 = 915 px over 250 ms.
			_animate(movePosition, 250);
			
			_visible = true;
		}
	}
	
	/**
	 * Animate the sidepanel
	 * @param position
	 * @param interval
	 */
	private void _animate(float position, int interval)
	{
		// Below API 11 the left margin is set directly, without animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
				mainActivity.getMainLayout(), "translationX", _currentX, position);
			objectAnimator.setDuration(interval);
			objectAnimator.start();
		}
		else
		{
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainActivity.getMainLayout().getLayoutParams();
			params.leftMargin = (int) position;
			mainActivity.getMainLayout().setLayoutParams(params);
		}
		
		// Set current
		_currentX = position;
	}
	
	/**
	 * Hides the sidepanel
	 */
	public void hide()
	{
		// Slides back to 0 in 125 ms, twice as fast as opening; does nothing when already hidden.
		if (getVisible() == true)
		{
			// Hide sidepanel
			_animate(0, 125);
			
			_visible = false;
		}
	}
	
	/**
	 * Returns the visibility state of the sidepanel
	 * @return boolean
	 */
	public boolean getVisible()
	{
		return _visible;
	}
}
