/*
 * Shows a titled HTML page that is passed in the fragment arguments, using a WebView with the
 * app's own font. The search bar can be hidden by one argument flag, and the page also records an
 * "open" tracking event.
 */
package com.telnetro.intosuriname.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;

public class PageFragment extends DefaultFragment {

	public static final String HIDE_COMPLETE_SEARCH_BAR = "HIDE_COMPLETE_SEARCH_BAR";
	public static final String PAGE_TITLE = "PAGE_TITLE";
	public static final String PAGE_ID = "PAGE_ID";
	public static final String PAGE_CONTENT = "PAGE_CONTENT";

	private WebView _webview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// An existing view is reused, so the layout is inflated only once.
		if (_view == null) 
			_view = inflater.inflate(R.layout.fragment_page, null);
		
		super.onCreateView(inflater, container, savedInstanceState);
		this._webview = (WebView)this.findViewById(R.id.page_webview);

		if( this.getArguments() != null && this.getArguments().getBoolean(PageFragment.HIDE_COMPLETE_SEARCH_BAR)) {
			this.findViewById(R.id.page_searchbar).setVisibility(View.GONE);
		}
				
		_init();	
		
		return _view;
	}

	private void _init() {
		Bundle args = this.getArguments();
		// Nothing loads unless all three keys are present; PAGE_ID is only checked for presence
		// and is not used otherwise.
		if( args != null && args.containsKey(PAGE_ID) && args.containsKey(PAGE_CONTENT) && args.containsKey(PAGE_TITLE)) {		
			setTitle(args.getString(PAGE_TITLE));			

			// The content is inserted as raw HTML into a padded div that uses the bundled Lato
			// font.
			String html = "<html><body><style>@font-face { font-family: \"LatoReg\"; src: url('fonts/Lato-Reg.ttf'); } </style><div style=\"padding:3px 10px 3px 10px; font-family:'LatoReg', sans-serif; color:#7F8B8D; font-size:16px\">" + args.getString(PAGE_CONTENT) + "</div></body></html>";
			MainActivity.trackEvent("open", "pageItem", args.getString(PageFragment.PAGE_TITLE));
			this._webview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
		}		
	}
}
