/*
 * Shows one search result in a reused list row, choosing what to show from the runtime type of the
 * model. The model can be a category header, a venue, an event or page item, or a banner shown in
 * the information box. setModel looks up the child views on first use, hides all four containers,
 * then hands off to one per-type setter that shows and fills at most one container. _model holds
 * the row's current model. Image loads that finish late compare against it, so a recycled row
 * ignores a bitmap meant for an earlier model. The row's children must already be attached when
 * setModel is first called.
 */
package com.telnetro.intosuriname.widgets.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.models.ISEvent;
import com.telnetro.intosuriname.models.ISSearchBanner;
import com.telnetro.intosuriname.models.ISSearchBannerContainer;
import com.telnetro.intosuriname.models.ISSearchCategory;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.models.ISSearchPage;
import com.telnetro.intosuriname.models.ISSearchVenue;
import com.telnetro.intosuriname.service.ISService;
import com.telnetro.intosuriname.widgets.agenda.CalendarView;
import com.telnetro.utils.DisplayUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class SearchListViewRow extends FrameLayout{
	
	private TextView _title;
	private TextView _description;
	private ImageView _icon;
	private ImageView _itemImage;
	private ImageView _infoImage;
	private TextView _infoTitle;
	private TextView _infoDescription;
	private TextView _itemTitle;
	private TextView _itemDescription;
	private TextView _itemSubtitle;
	private ImageButton _bannerContainer;
	private LinearLayout _categoryContainer;
	private LinearLayout _itemContainer;
	private RelativeLayout _infoContainer;
	/**
	 * Last model passed to setModel, or null before the first call. The image-load callback in
	 * _loadImage compares against it to detect that the row has been rebound.
	 */
	private ISSearchModel _model = null;

	public SearchListViewRow(Context context) {
		super(context);
		_init();
	}

	public SearchListViewRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SearchListViewRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_init();		
	}
	
	/**
	 * Children are normally added after a view's constructor runs, so this lookup may find
	 * nothing. _ensureViews repeats it whenever _icon is still null.
	 */
	private void _init(){
		_icon = (ImageView) findViewById(R.id.listviewsearch_icon);
	}
	
	/**
	 * Each reference is looked up only while it is null, so the Lato fonts are loaded from assets
	 * once per view rather than on every setModel. Title-style views get the bold font and the
	 * rest get the regular one. Every id used for a TextView must exist in the row's layout,
	 * otherwise the following setTypeface call throws a NullPointerException.
	 */
	private void _ensureViews(){
		if(_icon == null)
			_icon = (ImageView) findViewById(R.id.listviewsearch_icon);
		if(_itemImage == null)
			_itemImage = (ImageView) findViewById(R.id.listviewsearch_item_image);
		if(_infoImage == null)
			_infoImage = (ImageView) findViewById(R.id.searchrow_information_image);
		if(_title == null){
			_title = (TextView) findViewById(R.id.listviewsearch_title);
			_title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
		}
		if(_description == null){
			_description = (TextView) findViewById(R.id.listviewsearch_description);
			_description.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Reg.ttf"));
		}
		if(_infoTitle == null){
			_infoTitle = (TextView) findViewById(R.id.listviewsearch_info_title);
			_infoTitle.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
		}
		if(_infoDescription == null){
			_infoDescription = (TextView) findViewById(R.id.listviewsearch_info_description);
			_infoDescription.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Reg.ttf"));
		}
		if(_itemTitle == null){
			_itemTitle = (TextView) findViewById(R.id.listviewsearch_item_title);
			_itemTitle.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bol.ttf"), Typeface.BOLD);
		}
		if(_itemDescription == null){
			_itemDescription = (TextView) findViewById(R.id.listviewsearch_item_description);
			_itemDescription.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Reg.ttf"));
		}
		if(_itemSubtitle == null){
			_itemSubtitle = (TextView) findViewById(R.id.listviewsearch_item_subtitle);
			_itemSubtitle.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Reg.ttf"));
		}
		if(_bannerContainer == null)
			_bannerContainer = (ImageButton) findViewById(R.id.searchrow_banner);
		if(_categoryContainer == null)
			_categoryContainer = (LinearLayout) findViewById(R.id.searchrow_category);
		if(_itemContainer == null)
			_itemContainer = (LinearLayout) findViewById(R.id.searchrow_item);
		if(_infoContainer == null)
			_infoContainer = (RelativeLayout) findViewById(R.id.searchrow_information);
	}
	
	/**
	 * Rows are reused for different models, so every container is hidden before the chosen one is
	 * shown. Without this, a row that first showed a category and then a venue would show both. A
	 * model matching none of the five types leaves all containers hidden, but it is still stored
	 * in _model.
	 */
	public void setModel(ISSearchModel model){
		_ensureViews();
		_model = model;
    	this._categoryContainer.setVisibility(View.GONE);
    	this._itemContainer.setVisibility(View.GONE);
    	this._infoContainer.setVisibility(View.GONE);
    	this._bannerContainer.setVisibility(View.GONE);
		// The first branch whose instanceof test matches wins, so a model type that extends
		// another listed type is handled by whichever check comes first.
		if(model instanceof ISSearchCategory)
			_setSearchCategory((ISSearchCategory)model);
		else if(model instanceof ISSearchVenue)
			_setSearchItem((ISSearchVenue)model);
		else if(model instanceof ISEvent)
			_setEventItem((ISEvent)model);
		else if(model instanceof ISSearchPage)
			_setPageItem((ISSearchPage)model);
		else if(model instanceof ISSearchBannerContainer)
			_setSearchBanner((ISSearchBannerContainer)model);
	}
	
	/**
	 * Events use the item container with a bundled calendar icon and no network image. The
	 * subtitle depends on whether the event starts and ends on the same day. On different days it
	 * reads "<long begin date> - <long end date>". On the same day, say 18:00 to 22:30, it reads
	 * "<long date> (18:00 - 22:30)".
	 */
	private void _setEventItem(ISEvent event){
		findViewById(R.id.listviewsearch_item_loading).setVisibility(View.GONE);
    	this._itemContainer.setVisibility(View.VISIBLE);
    	_itemTitle.setText(event.getTitle());
    	
    	// These calendars exist only for the same-day test, in the current locale and the device's
    	// default time zone. The formatted text comes from separate DateFormat instances.
    	Calendar cal1 = Calendar.getInstance(Localization.getLocale());
    	cal1.setTimeZone(TimeZone.getDefault());
    	cal1.setTime(event.getBeginDate());		

    	Calendar cal2 = Calendar.getInstance(Localization.getLocale());
    	cal2.setTimeZone(TimeZone.getDefault());
    	cal2.setTime(event.getEndDate());	    		    	
    	
    	this._itemSubtitle.setVisibility(View.VISIBLE);
    	if(!CalendarView.isSameDay(cal1, cal2)){
	    	DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Localization.getLocale());
	    	_itemSubtitle.setText(df.format(event.getBeginDate()) + " - " + df.format(event.getEndDate()));
	    	
    	}else{
	    	DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Localization.getLocale());
	    	SimpleDateFormat df2 = new SimpleDateFormat("HH:mm", Localization.getLocale());
	    	_itemSubtitle.setText(df.format(event.getBeginDate()) + " ("+df2.format(event.getBeginDate()) + " - " + df2.format(event.getEndDate()) + ")");
    	}
    	_itemDescription.setVisibility(View.GONE);
    	_itemImage.setVisibility(View.VISIBLE);
    	
    	// The icon gets a fixed 60dp square with CENTER scaling, so the drawable is not stretched.
    	// A bitmap still loading for an earlier model is dropped by the _model check in
    	// _loadImage.
    	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) _itemImage.getLayoutParams();
    	lp.width = lp.height = DisplayUtils.dpToPx(60, getContext());
    	_itemImage.setScaleType(ImageView.ScaleType.CENTER);
    	_itemImage.setImageResource(R.drawable.img_search_calendar);
    	_itemImage.setLayoutParams(lp);
	}
	
	/**
	 * Pages have no image. The image view is made 1px wide and 60dp tall, then INVISIBLE. Unlike
	 * GONE, INVISIBLE keeps its layout space, so the view still supplies a 60dp height while
	 * taking almost no width.
	 */
	private void _setPageItem(ISSearchPage page){
    	findViewById(R.id.listviewsearch_item_loading).setVisibility(View.GONE);
    	this._itemContainer.setVisibility(View.VISIBLE);
    	_itemTitle.setText(page.getTitle());
    	_itemDescription.setVisibility(View.GONE);
    	_itemSubtitle.setVisibility(View.GONE);
    	_itemImage.setVisibility(View.VISIBLE);
    	
    	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) _itemImage.getLayoutParams();
    	lp.width = 1;
    	lp.height = DisplayUtils.dpToPx(60, getContext());
    	_itemImage.setLayoutParams(lp);
    	_itemImage.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Only the first icon resource id is shown. A null or empty array hides the icon, and a null
	 * or empty description hides the description view so it leaves no gap.
	 */
	private void _setSearchCategory(ISSearchCategory category){
    	findViewById(R.id.listviewsearch_item_loading).setVisibility(View.GONE);
    	this._categoryContainer.setVisibility(View.VISIBLE);
    	_itemImage.setVisibility(View.INVISIBLE);
    	if(category.getIconResources() != null && category.getIconResources().length != 0){
    		_icon.setVisibility(View.VISIBLE);
	    	_icon.setImageResource(category.getIconResources()[0]);
    	}else{
    		_icon.setVisibility(View.GONE);
    	}
    	if(category.getDescription() != null && category.getDescription().length() != 0){
    		_description.setVisibility(View.VISIBLE);
    		_description.setText(category.getDescription());
    	}else{
    		_description.setVisibility(View.GONE);
    	}
    	_title.setText(category.getTitle());

	}
	
	/**
	 * The banner is shown in the information container, not in _bannerContainer, which setModel
	 * leaves hidden. An empty banner list leaves every container hidden. Each bind sends a "show"
	 * tracking event, so a row that is rebound as the list scrolls tracks the banner again.
	 */
	private void _setSearchBanner(ISSearchBannerContainer bannerContainer){
    	if(bannerContainer.getBanners().size() > 0){
    		ISSearchBanner banner = bannerContainer.getBanner();
    		this._infoContainer.setVisibility(View.VISIBLE);
    		_infoTitle.setText(banner.getTitle());
    		_infoDescription.setText(banner.getDescription());
    		_loadImage(_infoImage, banner.getImageURL());
    		MainActivity.trackEvent("show", "bannerItem", banner.getTitle());
    	}
	}
	
	/**
	 * Shows the loading indicator, then either handles a missing URL right away or asks the
	 * service for the bitmap. With a null or empty URL the target view becomes INVISIBLE. Only
	 * when the target is _itemImage is the indicator hidden again and the image width cut to 1px.
	 */
	private void _loadImage(final View v, String image){
    	findViewById(R.id.listviewsearch_item_loading).setVisibility(View.VISIBLE);
    	if(image == null || image.length() == 0){
    		if(v.equals(_itemImage)){
    	    	findViewById(R.id.listviewsearch_item_loading).setVisibility(View.GONE);
    	    	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) _itemImage.getLayoutParams();
    	    	lp.width = 1;
    	    	_itemImage.setLayoutParams(lp);
    		}
    		v.setVisibility(View.INVISIBLE);
    	}else{
    		v.setVisibility(View.VISIBLE);
			// The callback keeps a reference to v and switches it to CENTER_CROP, replacing any
			// scale type set before loading, unless the row shows another model by then.
			final ISSearchModel model = _model;
			MainActivity.self.getService().getImage(image, new ISService.OnISServiceBitmapLoadListener() {						
				@Override
				public void onISServiceBitmapLoaded(Bitmap bmp) {
					// The check compares references. Suppose the row is bound to venue A, a load
					// starts, and the row is rebound to venue B before the bitmap arrives. The
					// callback for A sees _model == B and returns without touching the view. If
					// the same object is set again, the late bitmap is still applied.
					if(_model != model)
						return;
			    	findViewById(R.id.listviewsearch_item_loading).setVisibility(View.GONE);
					((ImageView)v).setImageBitmap(bmp);
					((ImageView)v).setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			});
    	}
	}
	
	/**
	 * The old drawable is cleared first so a reused row does not show the previous result's image
	 * while the new one loads. FIT_CENTER is set here, but a successful load switches the view to
	 * CENTER_CROP.
	 */
	private void _setSearchItem(ISSearchVenue venue){
		_itemImage.setImageDrawable(null);
    	this._itemContainer.setVisibility(View.VISIBLE);
    	this._itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    	_itemTitle.setText(venue.getTitle());
    	_itemSubtitle.setText(venue.getLocation());
    	_itemSubtitle.setVisibility(View.VISIBLE);
    	_itemImage.setVisibility(View.VISIBLE);
    	_itemDescription.setText(venue.getSubTitle());
    	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) _itemImage.getLayoutParams();
    	// An exclusive venue gets an 80dp image and shows the description. Any other type gets
    	// 60dp and hides it. The image is always square.
    	if(venue.getType() == ISSearchVenue.VENUE_TYPE_EXCLUSIVE){
    		lp.width = DisplayUtils.dpToPx(80, getContext());
    		_itemDescription.setVisibility(View.VISIBLE);
    	}else{
    		lp.width = DisplayUtils.dpToPx(60, getContext());
    		_itemDescription.setVisibility(View.GONE);
    	}
    	lp.height = lp.width;
    	_itemImage.setLayoutParams(lp);
    	_loadImage(_itemImage, venue.getImageURL());
	}

	/**
	 * Returns the model from the last setModel call, or null if the row was never bound.
	 */
	public ISSearchModel getModel(){
		return _model;
	}
}
