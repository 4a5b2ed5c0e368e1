/*
 * Shows the items of one search category as a list and routes taps on them to the matching screen.
 * onCreateView reads the category id from the arguments, checks it against the service, sets the
 * title and attaches a SearchListViewAdapter. viewDidAppear then refills that adapter from the
 * service's content for the category. onItemClick puts the tapped item's id and a parent name in a
 * Bundle, resolves a banner container into a link or a model, and loads a nested SearchFragment, a
 * PageFragment or a SearchDetailFragment according to the model's type.
 */
package com.telnetro.intosuriname.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnetro.events.UITimerEvent;
import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.adapters.SearchListViewAdapter;
import com.telnetro.intosuriname.models.ISSearchBanner;
import com.telnetro.intosuriname.models.ISSearchBannerContainer;
import com.telnetro.intosuriname.models.ISSearchCategory;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.models.ISSearchPage;
import com.telnetro.intosuriname.models.ISSearchVenue;
import com.telnetro.intosuriname.service.ISService;
import com.telnetro.utils.UITimer;

import java.util.ArrayList;

public class SearchFragment extends DefaultFragment implements AdapterView.OnItemClickListener
{
	public static final String ITEM_ID = "ITEM_ID";
	
	private ListView _listView;
	/**
	 * Id of the category whose content is listed; 0, the default when no argument is given, is the
	 * top level, which onItemClick treats specially for the parent name and the side panel
	 * selection.
	 */
	private int _categoryID;
	
	/**
	 * Constructor
	 */
	public SearchFragment()
	{
		_categoryID = 0;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Kept in _view, whose Context the dialog and the adapter below use.
		_view = inflater.inflate(R.layout.fragment_search, null);
		super.onCreateView(inflater, container, savedInstanceState);
		
		_listView = (ListView) findViewById(R.id.search_listview);
		
		Bundle args = getArguments();
		if (args != null)
		{
			// A missing key also gives 0, so the fragment then lists the top level.
			_categoryID = args.getInt(DefaultFragment.CATEGORY_ID, 0);
			
			ISSearchCategory category = _service.getCategory(_categoryID);
			// On an unknown id an error dialog is shown and the activity goes back; returning here
			// leaves the list without an adapter, and viewDidAppear checks for that and then does
			// nothing.
			if (category == null)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(_view.getContext());
				builder.setTitle("Foutmelding");
			    builder.setMessage("Item kan niet worden gevonden. Herstart de applicatie om dit probleem te verhelpen. Excuses voor het ongemak.");

			    builder.setPositiveButton(android.R.string.ok, null);
			    builder.create().show();
			    
			    MainActivity.self.goBack();
			    
			    return _view;
			}
			
			Log.w("intosuriname", "load: " + _categoryID + " / " + category);
			
			setTitle(category.getTitle());
			
			// Track
			MainActivity.trackEvent("list", "category", category.getTitle());
		}
		
		SearchListViewAdapter adapter = new SearchListViewAdapter(_view.getContext());
		_listView.setAdapter(adapter);
		
		_listView.setOnItemClickListener(this);
		
		// Below API 11 a transparent cache colour hint makes the list's scroll cache transparent.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			_listView.setCacheColorHint(Color.TRANSPARENT);
		}
		
		// Fills the freshly attached adapter; the same method refreshes the list whenever it is
		// called again.
		viewDidAppear();
		
		return _view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int index, long id)
	{
		// Disable the listview for 0.5 seconds
		_listView.setEnabled(false);
		
		// The timer's callback re-enables the list after 500 ms, so taps in between are ignored.
		new UITimer(new UITimerEvent()
		{
			@Override
			public void onFinished(UITimer timer)
			{
				_listView.setEnabled(true);
			}
		}, 500L);
		
		Bundle args = new Bundle();
		// The adapter's item at the tapped index decides where to go, and its id is passed as
		// CATEGORY_ID to whichever screen is loaded.
		ISSearchModel model = ((ISSearchModel) _listView.getAdapter().getItem(index));
		args.putInt(DefaultFragment.CATEGORY_ID, model.getID());
		
		// Set the parent category name
		if (_categoryID == 0)
		{
			// Category 0 is the top level, so the label is the search string; deeper lists use
			// their own title.
			args.putString(DefaultFragment.PARENT_NAME, getString(R.string.search));
		}
		else
		{
			args.putString(DefaultFragment.PARENT_NAME, getTitle());
		}
		
		// Banner container
		if (model instanceof ISSearchBannerContainer)
		{
			// A banner either leaves the app, opens an event, or is swapped for the model it
			// points to so that the type checks below handle it.
			ISSearchBanner banner = ((ISSearchBannerContainer) model).getBanner();
			
			// Track
			MainActivity.trackEvent("click", "bannerItem", banner.getTitle());
			
			// External link
			if (banner.getExternal() == true)
			{
				// Track
				MainActivity.trackEvent("click", "external", banner.getLink());
				
				// External banners open their link with ACTION_VIEW and stop here, so no fragment
				// is loaded.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink()));
				startActivity(browserIntent);
				return;
			}
			
			// Internal link
			if (banner.getInternLinkType().equals("event"))
			{
				// Event banners open the event detail screen, which gets the item id of the event
				// looked up by the banner's item id; the parent label is replaced by the events
				// string.
				args.putBoolean(DefaultFragment.HIDE_SEARCH_BAR, true);
				args.putString(DefaultFragment.PARENT_NAME, getString(R.string.events));
				args.putInt(AgendaDetailFragment.EVENT_ID, _service.getEvent(banner.getInternLinkItemID()).getItemID());
				
				MainActivity.self.loadView(AgendaDetailFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
				return;
			}
			else 
			{
				// Other link types are resolved by the service from the item id and type, and the
				// result replaces model, so a banner that points at a category, page or venue is
				// handled like one tapped directly; a null result matches none of the branches
				// below.
				model = _service.getModel(-1, banner.getInternLinkItemID(), banner.getInternLinkType());
			}
		}
		
		// Category
		if (model instanceof ISSearchCategory)
		{
			// Load category
			MainActivity.self.loadView(SearchFragment.class, args,
				MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
		}
		
		// Page
		else if (model instanceof ISSearchPage)
		{
			// Pages carry their id, content and title in the arguments; the return skips the side
			// panel step.
			args.putInt(PageFragment.PAGE_ID, model.getID());
			args.putString(PageFragment.PAGE_CONTENT, model.getDescription());
			args.putString(PageFragment.PAGE_TITLE, model.getTitle());
			args.putBoolean(DefaultFragment.HIDE_SEARCH_BAR, true);
			
			// Load page
			MainActivity.self.loadView(PageFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
			return;
		}
		
		// Venue
		else if (model instanceof ISSearchVenue)
		{
			args.putBoolean(DefaultFragment.HIDE_SEARCH_BAR, true);
			// Venues are passed by their item id, not by the id already put under CATEGORY_ID.
			args.putInt(SearchDetailFragment.VENUE_ID, model.getItemID());
			
			// Venue detail
			MainActivity.self.loadView(SearchDetailFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
		}
		
		// Set selected menu item
		if (_categoryID == 0 && model instanceof ISSearchCategory)
		{
			// Only a category tapped in the top-level list is highlighted in the side panel;
			// venues reach this check but fail the type test.
			MainActivity.self.getSidePanel().setSelectedCategory((ISSearchCategory) model );
		}
	}

	@Override
	public void viewDidAppear()
	{
		Log.d("intosuriname", "SearchFragment: viewDidAppear()");
		
		// Refresh the view
		if (_listView != null && _listView.getAdapter() != null)
		{
			SearchListViewAdapter adapter = (SearchListViewAdapter) _listView.getAdapter();
			// The list is rebuilt from scratch on each call, so repeated calls never duplicate
			// rows.
			adapter.clear();
			
			// A null result leaves the list empty.
			ArrayList<ISSearchModel> categories = _service.getCategoryContent(_categoryID);
			if (categories != null)
			{
				for (ISSearchModel model : categories)
				{
					// Skip the deals and discounts category, which has its own tab
					if (model.getID() == ISService.DEALS_DISCOUNTS_CATEGORY_ID) continue;
					
					adapter.add(model);
				}
			}
			
			adapter.notifyDataSetChanged();
		}
	}

	public int getCategoryID()
	{
	    return _categoryID;
	}
}
