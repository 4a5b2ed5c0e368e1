/*
 * Shows one venue, looked up by an integer id from the fragment arguments, as a detail page:
 * title, location, email, phone, description, share buttons and a swipeable photo pager with
 * indicator dots. onCreateView wires the views and listeners and installs an empty photo adapter,
 * then _init fills the adapter and text fields from the service, and only after that are the dots
 * built from the adapter count. A tap on a photo moves the pager between its frame in this layout
 * and the activity's frame layout; _buttons is shared between the adapter and that toggle so both
 * can restyle the live pages. onClick turns share, map, email and phone taps into intents or a map
 * fragment, using _venue or _event.
 */
package com.telnetro.intosuriname.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.models.ISEvent;
import com.telnetro.intosuriname.models.ISSearchVenue;
import com.telnetro.intosuriname.service.ISService;
import com.telnetro.intosuriname.widgets.agenda.CalendarView;
import com.telnetro.utils.DisplayUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The fragment is its own click listener for every button and the page-change listener of the
 * photo pager, so the callbacks below tell their sources apart by view id or by reference.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchDetailFragment extends DefaultFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	/**
	 * Argument key for the integer venue id read in _init; the map branch of onClick passes the id
	 * on under the same key.
	 */
	public static final String VENUE_ID = "VENUE_ID";
	
	protected TextView _titleTextView;
	protected TextView _descriptionTextView;
	
	protected TextView _locationTextView;
	protected TextView _location2TextView;
	protected TextView _emailTextView;
	protected TextView _phoneTextView;
	protected ViewPager _photosPager;
	
	protected ImageButton _locationsButton2;
	protected ImageButton _locationsButton;
	protected ImageButton _emailButton;
	protected ImageButton _phoneButton;
	
	/**
	 * Read only by onClick: the share branches check _venue before it, while the map branch checks
	 * it before _venue.
	 */
	protected ISEvent _event;
	/**
	 * Set by _init from the service; stays null when the arguments carry no VENUE_ID or the lookup
	 * returns nothing.
	 */
	private ISSearchVenue _venue;
	/**
	 * Image buttons of the photo pages that currently exist: instantiateItem adds each new one and
	 * destroyItem removes it again.
	 */
	private ArrayList<ImageButton> _buttons = new ArrayList<ImageButton>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in _view, so a second call reuses the same hierarchy and every
		// step below runs again on it.
		if(_view == null) {
			_view = inflater.inflate(R.layout.fragment_search_detail, null);
		}
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		findViewById(R.id.search_textfield).setVisibility(View.GONE);
		setSearchTitle(getString(R.string.information));
		_titleField.setVisibility(View.VISIBLE);
		
		_titleTextView = ((TextView) findViewById(R.id.searchdetail_title));
		_titleTextView.setTypeface(Typeface.createFromAsset(_view.getContext().getAssets(), "fonts/Lato-Bol.ttf"));
		
		((TextView) findViewById(R.id.searchdetail_description)).setTypeface(Typeface.createFromAsset(_view.getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
		
		((Button) findViewById(R.id.search_detail_social_twitter)).setTypeface(Typeface.createFromAsset(_view.getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
		((Button) findViewById(R.id.search_detail_social_facebook)).setTypeface(Typeface.createFromAsset(_view.getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
		
		((Button) findViewById(R.id.search_detail_social_facebook)).setOnClickListener(this);
		((Button) findViewById(R.id.search_detail_social_twitter)).setOnClickListener(this);
		
		((Button) findViewById(R.id.searchdetail_button_full_location2)).setOnClickListener(this);
		((Button) findViewById(R.id.searchdetail_button_full_location)).setOnClickListener(this);
		
		_locationTextView = ((TextView) findViewById(R.id.searchdetail_location));
		_locationTextView.setTypeface(Typeface.createFromAsset(_view.getContext().getAssets(), "fonts/Lato-Reg.ttf"));
		
		_location2TextView = ((TextView) findViewById(R.id.searchdetail_location2));
		_location2TextView.setTypeface(Typeface.createFromAsset(_view.getContext().getAssets(), "fonts/Lato-Reg.ttf"));
		
		_phoneTextView = ((TextView) findViewById(R.id.searchdetail_phone));
		_phoneTextView.setTypeface(Typeface.createFromAsset(_view.getContext().getAssets(), "fonts/Lato-Reg.ttf"));
		
		_emailTextView = ((TextView) findViewById(R.id.searchdetail_email));
		_emailTextView.setTypeface(Typeface.createFromAsset(_view.getContext().getAssets(), "fonts/Lato-Reg.ttf"));
		
		_descriptionTextView = ((TextView) findViewById(R.id.searchdetail_descriptions));
		_descriptionTextView.setTypeface(Typeface.createFromAsset(_view.getContext().getAssets(), "fonts/Lato-Reg.ttf"));
		
		_locationsButton2 = ((ImageButton) findViewById(R.id.searchdeatil_button_location2));
		_locationsButton = ((ImageButton) findViewById(R.id.searchdeatil_button_location));
		_emailButton = ((ImageButton) findViewById(R.id.searchdeatil_button_email));
		_phoneButton = ((ImageButton) findViewById(R.id.searchdeatil_button_phone));
		
		_locationsButton2.setOnClickListener(this);
		_locationsButton.setOnClickListener(this);
		_emailButton.setOnClickListener(this);
		_phoneButton.setOnClickListener(this);
		
		_photosPager = ((ViewPager) findViewById(R.id.searchdetail_photospager));
		FrameLayout pagerFrame = (FrameLayout) findViewById(R.id.searchdetail_photospagerframe);
		// Lets the pager draw outside its own bounds, so neighbouring photos can show in the
		// frame's side margins.
		pagerFrame.setClipChildren(false);


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			pagerFrame.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Without hardware acceleration the pager fills the frame instead of peeking at neighbouring pages
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				|| !pagerFrame.isHardwareAccelerated()) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) _photosPager
					.getLayoutParams();
			layoutParams.rightMargin = 0;
			layoutParams.leftMargin = 0;
			_photosPager.requestLayout();
		}

		// Asks the enclosing parents not to intercept this gesture, so a scrolling container does
		// not take horizontal swipes away from the pager; returning false leaves the pager's own
		// touch handling untouched.
		_photosPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		_photosPager.setAdapter(new _PhotosAdapter());
		// Keeps two pages on each side of the current one alive, so up to five frames, and five
		// entries in _buttons, can exist at once.
		_photosPager.setOffscreenPageLimit(2);
		
		_photosPager.setOnPageChangeListener(this);
		
		// Must run before the dot loop below: the adapter count it reads is only non-zero once
		// _init has handed the venue's photos to the adapter.
		_init();
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.searchdetail_indicator);
		// The kept view may still hold the dots of an earlier call.
		ll.removeAllViews();
		// Zero or one photo hides the dots. With three photos the loop adds three ImageViews that
		// share one params object, so all of them end up with the 10 dp left margin set inside the
		// loop.
		if (_photosPager.getAdapter().getCount() < 2)
			ll.setVisibility(View.GONE);
		else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = DisplayUtils.dpToPx(5, _view.getContext());
			for (int i = 0; i < _photosPager.getAdapter().getCount(); i++) {
				ImageView iv = new ImageView(_view.getContext());
				lp.leftMargin = DisplayUtils.dpToPx(10, _view.getContext());
				ll.addView(iv, lp);
			}
		}
		
		((_PhotosAdapter) _photosPager.getAdapter()).notifyDataSetChanged();

		// With no photos, for example when the venue was not found and _init returned early, the
		// whole pager frame is hidden.
		if(((_PhotosAdapter) _photosPager.getAdapter()).getCount() == 0)
			findViewById(R.id.searchdetail_photospagerframe).setVisibility(View.GONE);

		// Marks the first dot as on to match the pager's starting page.
		onPageSelected(0);
		return _view;
	}
	
	/**
	 * Without a VENUE_ID argument nothing here runs and every container keeps the visibility from
	 * the layout. When the service returns no venue, the user sees an alert, the activity is asked
	 * to go back, and the method returns before the adapter or any text is touched.
	 */
	protected void _init() {
		Bundle args = getArguments();
		if(args != null && args.containsKey(VENUE_ID)) {
			Log.w("intosuriname", "load venue: " + args.getInt(VENUE_ID));
			_venue = _service.getVenue(args.getInt(VENUE_ID));
			if(_venue == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(_view.getContext());
				builder.setTitle("Zoeken");
				builder.setMessage("Venue kan niet worden gevonden. Herstart de applicatie om dit probleem te verhelpen. Excuses voor het ongemak.");
				builder.setPositiveButton(android.R.string.ok, null);
				builder.create().show();
				
				MainActivity.self.goBack();
				
				return;
			} else {
				MainActivity.trackEvent("open", "venueItem", _venue.getTitle());
			}
			
			((_PhotosAdapter) _photosPager.getAdapter()).setItems(_venue.getPhotos());
			_titleTextView.setText(_venue.getTitle());
			setTitle(_venue.getTitle());
			
			// A non-empty location shows both location rows; a null or empty one hides both.
			if(_venue.getLocation() != null && _venue.getLocation().length() > 0) {
				_locationTextView.setText(_venue.getLocation());
				findViewById(R.id.searchdetail_location_container).setVisibility(View.VISIBLE);
				findViewById(R.id.searchdetail_location2_container).setVisibility(View.VISIBLE);
			}
			else {
				findViewById(R.id.searchdetail_location_container).setVisibility(View.GONE);
				findViewById(R.id.searchdetail_location2_container).setVisibility(View.GONE);
			}
			// Missing coordinates override the check above: the first map button turns INVISIBLE,
			// so it keeps its space, and the second row is hidden. A venue with location text but
			// no coordinates thus shows one row with text and no map button.
			if(_venue.getLatLong() == null) {
				_locationsButton.setVisibility(View.INVISIBLE);
				findViewById(R.id.searchdetail_location2_container).setVisibility(View.GONE);
			}
			
			if(_venue.getEmail() != null && _venue.getEmail().length() > 0) {
				_emailTextView.setText(_venue.getEmail());
				findViewById(R.id.searchdetail_email_container).setVisibility(View.VISIBLE);
			}
			else
				findViewById(R.id.searchdetail_email_container).setVisibility(View.GONE);
			
			if(_venue.getPhone() != null && _venue.getPhone().length() > 0) {
				_phoneTextView.setText(_venue.getPhone());
				findViewById(R.id.searchdetail_phone_container).setVisibility(View.VISIBLE);
			}
			else
				findViewById(R.id.searchdetail_phone_container).setVisibility(View.GONE);

			if(_venue.getDescription() != null && _venue.getDescription().length() > 0) {
				_descriptionTextView.setText(_venue.getDescription());
				findViewById(R.id.searchdetail_description_container).setVisibility(View.VISIBLE);
			}
			else
				findViewById(R.id.searchdetail_description_container).setVisibility(View.GONE);

			// The share container is only ever hidden here, because both share actions send the
			// venue URL.
			if(_venue.getURL() == null || _venue.getURL().length() == 0)
				findViewById(R.id.search_detail_social_container).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Finds the pager's current place from its parent. If the pager sits in its own frame, it
	 * moves full-size into the activity's frame layout with fit-center photos over translucent
	 * black. Otherwise it goes back into its frame with center-crop photos on white, plus 20 dp
	 * side margins when hardware accelerated.
	 */
	public void viewPagerEnlargeToggle() {
		ViewGroup p = (ViewGroup) _photosPager.getParent();
		// The pager has to leave its current parent first, since a view can have only one parent.
		p.removeView(_photosPager);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		ImageView.ScaleType scaleType;
		int color;

		if(!p.equals(MainActivity.self.getFrameLayout())) {
			MainActivity.self.getFrameLayout().addView(_photosPager, lp);
			scaleType = ImageView.ScaleType.FIT_CENTER;
			color = Color.argb(215, 0, 0, 0);
			_photosPager.setBackgroundColor(Color.TRANSPARENT);
			// Set on the activity while the pager is enlarged and cleared when it is restored, so
			// it is non-null exactly while the pager sits in the activity frame.
			MainActivity.self.enlargeViewPagerFragment = this;
		}
		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && _photosPager.isHardwareAccelerated()) {
				lp.leftMargin = DisplayUtils.dpToPx(20, _view.getContext());
				lp.rightMargin = DisplayUtils.dpToPx(20, _view.getContext());
			}
			FrameLayout f = (FrameLayout) findViewById(R.id.searchdetail_photospagerframe);
			f.addView(_photosPager, lp);
			scaleType = ImageView.ScaleType.CENTER_CROP;
			color = Color.WHITE;
			_photosPager.setBackgroundColor(color);
			MainActivity.self.enlargeViewPagerFragment = null;
		}
		
		// _buttons holds the image buttons of the pages that are alive. Each button stays inside
		// its page frame, so its parent is still a FrameLayout.
		for(ImageButton btn : _buttons) {
			btn.setScaleType(scaleType);
			FrameLayout parent = ((FrameLayout) btn.getParent());
			parent.setBackgroundColor(color);
		}
	}

	@Override
	public void onClick(View v) {
		
		// The share text is built from the venue first: title, location in parentheses, then URL.
		// Only without a venue is the event used.
		if (v.getId() == R.id.search_detail_social_twitter) {
			String msg = null;
			if(_venue != null) {
				msg = _venue.getTitle() + " (" + _venue.getLocation() + ") " + _venue.getURL();
				MainActivity.trackEvent("shareToTwitter", "external", _venue.getURL());
			}
			else if(_event != null) {
				msg = _event.getTitle() + " - ";
				
				Calendar cal1 = Calendar.getInstance(Localization.getLocale());
				cal1.setTimeZone(TimeZone.getDefault());
				cal1.setTime(_event.getBeginDate());
				Calendar cal2 = Calendar.getInstance(Localization.getLocale());
				cal2.setTimeZone(TimeZone.getDefault());
				cal2.setTime(_event.getEndDate());
				// Events that span days get a long-date range. A same-day event from 14:00 to
				// 18:30 gives "Title - <long date> (14:00 - 18:30): url".
				if(!CalendarView.isSameDay(cal1, cal2)) {
					DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Localization.getLocale());
					msg += (df.format(_event.getBeginDate()) + " - " + df.format(_event.getEndDate()));
				}
				else {
					DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Localization.getLocale());
					SimpleDateFormat df2 = new SimpleDateFormat("HH:mm", Localization.getLocale());
					msg += (df.format(_event.getBeginDate()) + " (" + df2.format(_event.getBeginDate()) + " - " + df2.format(_event.getEndDate()) + ")");
				}

				MainActivity.trackEvent("shareToTwitter", "external", _event.getURL());

				msg += (": " + _event.getURL());
			}

			// Fall back to the web intent when no Twitter app handles the link
			try {
				// startActivity throws ActivityNotFoundException when nothing handles the twitter
				// scheme, and the catch turns that into the web link.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://post?message=" + msg));
				startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/intent/tweet?text=" + msg));
				startActivity(intent);
			}
		} else if (v.getId() == R.id.search_detail_social_facebook) {
			// If neither a venue nor an event is set, the intent carries no text.
			Intent intent = new Intent(Intent.ACTION_SEND, null);
			intent.setType("text/plain");
			if(_venue != null) {
				intent.putExtra(Intent.EXTRA_TEXT, _venue.getURL());
				MainActivity.trackEvent("shareToFacebook", "external", _venue.getURL());
			}
			else if(_event != null) {
				intent.putExtra(Intent.EXTRA_TEXT, _event.getURL());
				MainActivity.trackEvent("shareToFacebook", "external", _event.getURL());
			}
			
			// Send only to an installed Facebook app, if any
			List<ResolveInfo> pkgAppsList = MainActivity.self.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);  
			// Matches any resolved package whose name contains that string; when none matches,
			// nothing is started and the tap has no effect.
			for(ResolveInfo info : pkgAppsList) {
				if(info.activityInfo.packageName.contains("com.facebook")) {
					intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
					startActivity(intent);
					break;
				}
			}
		}
		// An event's location icon sits on the phone button and shows the event on the map too.
		else if(v.equals(_locationsButton) || v.equals(_locationsButton2) || v.getId() == R.id.searchdetail_button_full_location2 || v.getId() == R.id.searchdetail_button_full_location
				|| (_event != null && v.equals(_phoneButton))) {
			// The map gets the event id under the agenda key when an event is set, otherwise the
			// venue id under VENUE_ID.
			Bundle args = new Bundle();
			
			if(_event != null) {
				args.putString(DefaultFragment.PARENT_NAME, _event.getTitle());
				args.putInt(AgendaDetailFragment.EVENT_ID, _event.getItemID());
			}
			else {
				args.putString(DefaultFragment.PARENT_NAME, _venue.getTitle());
				args.putInt(VENUE_ID, _venue.getItemID());
			}

			if(_venue != null)
				MainActivity.trackEvent("show", "itemOnMap", _venue.getTitle());
			else if(_event != null)
				MainActivity.trackEvent("show", "itemOnMap", _event.getTitle());

			// The map fragment is loaded through the activity with a slide-in animation and
			// receives the parent name and id built above.
			MainActivity.self.loadView(MapFragment.class, args, MainActivity.FRAGMENT_ANIMATION_SLIDE_IN);
		}
		else if(v.equals(_emailButton)) {
			// Opens the venue address as a mailto link with ACTION_VIEW, so the user picks a mail
			// app.
			MainActivity.trackEvent("click", "external", "mailto:" + _venue.getEmail());
			
			Intent intent = new Intent(Intent.ACTION_VIEW);

			Uri data = Uri.parse("mailto:" + _venue.getEmail());
			intent.setData(data);
			startActivity(intent);
		}
		else if(v.equals(_phoneButton)) {
			MainActivity.trackEvent("click", "external", "tel:" + _venue.getPhone());
			
			// ACTION_CALL places the call at once, unlike ACTION_DIAL, and needs the CALL_PHONE
			// permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + _venue.getPhone()));
			startActivity(callIntent);
		}
	}
	
	/**
	 * One page per photo URL: each page is a white FrameLayout holding a centred spinner and a
	 * borderless ImageButton, whose bitmap the service loads in the background.
	 */
	protected class _PhotosAdapter extends PagerAdapter {
		private ArrayList<String> _items = new ArrayList<String>();
		
		public void setItems(ArrayList<String> items) {
			// Keeps the given list itself rather than a copy; the pager only sees the new count
			// after notifyDataSetChanged, which onCreateView calls.
			_items = items;
		}
		
		@Override
		public int getCount() {
			return _items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The frame returned by instantiateItem is both the page view and its key.
			return view.equals(object);
		}
		
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(View collection, final int position) {
			final FrameLayout frame = new FrameLayout(collection.getContext());
			((ViewPager) collection).addView(frame, 0);
			frame.setBackgroundColor(Color.WHITE);
			String url = _items.get(position);
			
			final ProgressBar bar = new ProgressBar(collection.getContext());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			frame.addView(bar, lp);
			
			final ImageButton imgV = new ImageButton(collection.getContext());
			imgV.setPadding(0, 0, 0, 0);
			imgV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewPagerEnlargeToggle();
				}
			});
			
			// Registered so that viewPagerEnlargeToggle can restyle this page while it is alive.
			_buttons.add(imgV);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				imgV.setBackground(null);
			} else {
				imgV.setBackgroundDrawable(null);
			}
			imgV.setScaleType(ImageView.ScaleType.CENTER_CROP);

			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// With hardware acceleration the image gets 10 dp side margins; otherwise the frame
			// gets 20 dp side padding instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && _photosPager.isHardwareAccelerated()) {
				flp.rightMargin = DisplayUtils.dpToPx(10, _view.getContext());
				flp.leftMargin = DisplayUtils.dpToPx(10, _view.getContext());
			}
			else
				frame.setPadding(DisplayUtils.dpToPx(20, _view.getContext()), 0, DisplayUtils.dpToPx(20, _view.getContext()), 0);
			
			frame.addView(imgV, flp);
			
			// The callback checks where the pager sits when the bitmap arrives, not where it was
			// when loading began. A photo that finishes after the user has enlarged the pager gets
			// fit-center and translucent black.
			MainActivity.self.getService().getImage(url, new ISService.OnISServiceBitmapLoadListener() {
				
				@Override
				public void onISServiceBitmapLoaded(Bitmap bmp) {
					// The spinner goes as soon as the bitmap is in, leaving the image button as
					// the frame's only child.
					frame.removeView(bar);
					imgV.setImageBitmap(bmp);

					ViewGroup p = (ViewGroup) _photosPager.getParent();
					FrameLayout parent = ((FrameLayout) imgV.getParent());

					int color;
					if(p.equals(MainActivity.self.getFrameLayout())) {
						imgV.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imgV.setBackgroundColor(Color.TRANSPARENT);
						color = Color.argb(215, 0, 0, 0);
					}
					else {
						imgV.setScaleType(ImageView.ScaleType.CENTER_CROP);
						color = Color.WHITE;
					}

					parent.setBackgroundColor(color);
				}
			});
			
			return frame;
		}
		
		/**
		 * Drops the page's frame from the pager and its button from _buttons, so later toggles
		 * only touch live pages.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View)object);
			// The image button is the frame's last child, once the spinner is gone too.
			_buttons.remove(((ViewGroup) object).getChildAt(((ViewGroup) object).getChildCount() - 1));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Repeats the touch listener's request on every scroll step, so a parent cannot take over
		// partway through a swipe.
		_photosPager.getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onPageSelected(int position) {
		// Paints each dot on or off. With no dots, for zero or one photo, the loop does nothing,
		// and a position past the last dot leaves every dot off.
		LinearLayout ll = (LinearLayout) findViewById(R.id.searchdetail_indicator);
		for (int i = 0; i < ll.getChildCount(); i++) {
			ImageView imageView = (ImageView) ll.getChildAt(i);
			imageView.setBackgroundResource(i == position ? R.drawable.img_pageindicator_on : R.drawable.img_pageindicator_off);
		}
	}
}
