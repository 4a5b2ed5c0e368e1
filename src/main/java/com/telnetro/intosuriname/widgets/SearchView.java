/*
 * Overlay that searches locally stored content while the user types into an EditText that it does
 * not create. show attaches a TextWatcher to that field. Each change lowercases the text and
 * filters a copy of the category content plus the events from ISService, keeping only venues,
 * events and pages whose text contains the query. The result list or a no-results message is
 * shown, and a tap opens the matching fragment through MainActivity. hide detaches the watcher and
 * clears the cached content, so show and hide are meant to be called in pairs.
 */
package com.telnetro.intosuriname.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.adapters.SearchListViewAdapter;
import com.telnetro.intosuriname.fragments.AgendaDetailFragment;
import com.telnetro.intosuriname.fragments.DefaultFragment;
import com.telnetro.intosuriname.fragments.PageFragment;
import com.telnetro.intosuriname.fragments.SearchDetailFragment;
import com.telnetro.intosuriname.fragments.SearchFragment;
import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.models.ISEvent;
import com.telnetro.intosuriname.models.ISSearchCategory;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.models.ISSearchPage;
import com.telnetro.intosuriname.models.ISSearchVenue;
import com.telnetro.intosuriname.service.ISService;
import com.telnetro.utils.DisplayUtils;

import java.util.ArrayList;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class SearchView extends LinearLayout implements AdapterView.OnItemClickListener {
	// Created on the first search, not in the constructor.
	private ISService _service;
	// The field passed to show; it is null until then, so hide and onItemClick skip the keyboard
	// steps.
	private EditText _txtField;
	private TextWatcher _watcher;
	private ListView _listView;
	private SearchListViewAdapter _adapter;
	// Category content cached from the first search after show and cleared by hide; events are not
	// cached.
	private ArrayList<ISSearchModel> _content;
	private TextView _noresultsTextview;
	
	public SearchView(Context context) {
		super(context);
		
		_init();
	}

	public SearchView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		_init();
	}

	public SearchView(Context context, AttributeSet attributeSet, int defaultStyle) {
		super(context, attributeSet, defaultStyle);
		
		_init();
	}
	
	// Adds three children in order: a 1dp black separator, the result list and the no-results
	// text, with the list and text starting hidden.
	private void _init() {
		setFocusable(true);
		setClickable(true);
				
		_watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text hides the list and the message without running a search.
				if(s.length() == 0) {
					_listView.setVisibility(View.GONE);
					_noresultsTextview.setVisibility(View.GONE);
				} else {
					_listView.setVisibility(View.VISIBLE);
					// The query is lowercased with the app locale, and the filter lowercases item
					// text the same way, so matching ignores case. Example: typing "Mus" searches
					// for "mus", which matches the title "Old Museum".
					_search(s.toString().toLowerCase(Localization.getLocale()));
				}
			}
		};
		
		View separator = new View(getContext());
		separator.setBackgroundColor(Color.BLACK);
		addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1, getContext())));
		
		_adapter = new SearchListViewAdapter(getContext());
		
		_listView = new ListView(getContext());
		// Pre-Honeycomb lists paint a cache colour hint while scrolling. Transparent turns it off so it
		// cannot cover the white background.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			_listView.setCacheColorHint(Color.TRANSPARENT);
		}
		_listView.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
		_listView.setDividerHeight(DisplayUtils.dpToPx(1, getContext()));
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(this);
		_listView.setBackgroundColor(Color.WHITE);
		_listView.setVisibility(View.GONE);
		// Height 0 with weight 1 lets the list fill the space left below the separator.
		addView(_listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		
		_noresultsTextview = new TextView(getContext());
		_noresultsTextview.setTextColor(Color.parseColor("#7F8B8D"));
		_noresultsTextview.setBackgroundColor(Color.WHITE);
		_noresultsTextview.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
		_noresultsTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
		_noresultsTextview.setText(getContext().getString(R.string.no_results));
		_noresultsTextview.setGravity(Gravity.CENTER);
		_noresultsTextview.setVisibility(View.GONE);
		addView(_noresultsTextview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	// Loads or reuses the category content, appends the events, keeps only the items whose text
	// contains the query, then shows either the list or the no-results text and gives the adapter
	// the new list.
	private void _search(final String query) {
		if(_service == null) {
			_service = new ISService(getContext());
		}
		
		if(_content == null) {
			// If this returns null, nothing is shown for this keystroke and the load is tried
			// again on the next one.
			_content = _service.getCategoryContent();
		}
		if(_content != null) {
			// The clone is filtered, so the cached _content keeps every item for the next
			// keystroke.
			ArrayList<ISSearchModel> items = (ArrayList<ISSearchModel>) _content.clone();
			// Events are fetched again on every call and added to the copy only.
			items.addAll(_service.getEvents());
			
			// filter removes, in place, every item for which evaluate returns false. Any type
			// other than venue, event or page keeps foundInModel false and is dropped.
			CollectionUtils.filter(items, new Predicate() {
				@Override
				public boolean evaluate(Object object) {
					//Check if any of the values matches 
					boolean foundInModel = false;
					if(object instanceof ISSearchVenue) {
						ISSearchVenue venue = (ISSearchVenue)object;
						foundInModel = (venue.getTitle().toLowerCase(Localization.getLocale()).contains(query) ||
								venue.getDescription().toLowerCase(Localization.getLocale()).contains(query) ||
								venue.getLocation().toLowerCase(Localization.getLocale()).contains(query) ||
								venue.getSubTitle().toLowerCase(Localization.getLocale()).contains(query));
					} else if(object instanceof ISEvent){
						ISEvent event = (ISEvent)object;
						foundInModel = (event.getTitle().toLowerCase(Localization.getLocale()).contains(query) ||
								event.getLocation().toLowerCase(Localization.getLocale()).contains(query) ||
								event.getDescription().toLowerCase(Localization.getLocale()).contains(query));
					} else if(object instanceof ISSearchPage) {
						ISSearchPage page = (ISSearchPage)object;
						foundInModel = (page.getTitle().toLowerCase(Localization.getLocale()).contains(query) || 
								page.getDescription().toLowerCase(Localization.getLocale()).contains(query));
					}

					return foundInModel;
				}
			});
			
			if(items.size() == 0) {
				_noresultsTextview.setVisibility(View.VISIBLE);
				_listView.setVisibility(View.GONE);
			} else {
				_noresultsTextview.setVisibility(View.GONE);
				_listView.setVisibility(View.VISIBLE);
			}
			
			// The adapter gets a new filtered list on every search.
			_adapter.setList(items);
			_adapter.notifyDataSetChanged();
		}
	}
	
	// Adds the watcher, shows and raises the overlay, then runs the watcher once with the field's
	// current text, so text that is already there gets results straight away.
	public void show(EditText txtField) {
		_txtField = txtField;
		_txtField.addTextChangedListener(_watcher);
		setVisibility(View.VISIBLE);
		bringToFront();
		
		_watcher.afterTextChanged(_txtField.getText());
		_txtField.setOnEditorActionListener(new TextView.OnEditorActionListener() {       
		    @Override
		    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event)
		    {
		        // Only a key event for Enter clears focus and hides the keyboard; calls with a
		        // null event are ignored. Returning false leaves the event to the default
		        // handling.
		        if (event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
		        	_txtField.clearFocus();
		        	InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(getWindowToken(), 0);
		        }
		        return false;
		    }
		});
	}
	
	public boolean getVisible() {
		return getVisibility() == View.VISIBLE;
	}
	
	// Clearing _content makes the next search reload category content. setText("") runs while the
	// watcher is still attached, so the list and message are hidden before the watcher is removed.
	public void hide() {
		_content = null;
		
		if(_txtField != null) {
			_txtField.setText("");
			_txtField.removeTextChangedListener(_watcher);
			_txtField.setOnEditorActionListener(null);
			MainActivity.self.getTabbar().setVisibility(View.VISIBLE);
			_txtField.clearFocus();
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		
		// The overlay is hidden even when show was never called.
		setVisibility(View.GONE);
	}

	// Hides the keyboard, then builds arguments and opens a fragment chosen by the clicked item's
	// type: the search fragment for a category, detail fragments for a venue or event using its
	// item id, and the page fragment for a page with its local id, text and title.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(_txtField != null) {
			MainActivity.self.getTabbar().setVisibility(View.VISIBLE);
			_txtField.clearFocus();
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		
		Bundle args = new Bundle();
		// The item comes from the list's own adapter at the tapped position.
		ISSearchModel model = (ISSearchModel)_listView.getAdapter().getItem(position);
		//When we have to go to a subcategory this opens the normal search
		args.putInt(DefaultFragment.CATEGORY_ID, model.getID());
		args.putString(DefaultFragment.PARENT_NAME, getContext().getString(R.string.search));
		
		if(model instanceof ISSearchCategory) {
			MainActivity.self.loadView(SearchFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
		} else if(model instanceof ISSearchVenue) {
			args.putBoolean(DefaultFragment.HIDE_SEARCH_BAR, true);
			args.putInt(SearchDetailFragment.VENUE_ID, model.getItemID());
			MainActivity.self.loadView(SearchDetailFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
		} else if(model instanceof ISEvent) {
			args.putBoolean(DefaultFragment.HIDE_SEARCH_BAR, true);
			args.putInt(AgendaDetailFragment.EVENT_ID, model.getItemID());
			MainActivity.self.loadView(AgendaDetailFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
		} else if(model instanceof ISSearchPage) {
			args.putInt(PageFragment.PAGE_ID, model.getID());
			args.putString(PageFragment.PAGE_CONTENT, model.getDescription());
			args.putString(PageFragment.PAGE_TITLE, model.getTitle());
			MainActivity.self.loadView(PageFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
		}
	}
	
}
