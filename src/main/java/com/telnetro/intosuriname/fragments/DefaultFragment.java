package com.telnetro.intosuriname.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.service.ISService;
import com.telnetro.intosuriname.widgets.BackButton;
import com.telnetro.intosuriname.widgets.InputField;

/**
 * Base fragment that handles the search bar, the back button and the title.
 */
public class DefaultFragment extends Fragment implements View.OnFocusChangeListener {
	/**
	 * Constant used for the bundle of the fragment. It specifies that the search bar should not be displayed even if there is
	 * one.
	 */
	public static final String HIDE_SEARCH_BAR = "HIDE_SEARCH_BAR";
	/**
	 * Constant used for the bundle of the fragment. It specifies that the there is a parent name.
	 */
	public static final String PARENT_NAME = "PARENT_CATEGORY_NAME";
	/**
	 * Constant used for the bundle of the fragment. It contains the category id of the parent.
	 */
	public static final String CATEGORY_ID = "CATEGORY_ID";
	
	/**
	 * Service for retrieval or store models.
	 */
    protected ISService _service;
    /**
     * The view of the fragment. Subclasses set it before calling onCreateView of this class.
     */
    protected View _view = null;
    
    protected InputField _searchField;
    
    /**
     * Button thats used for canceling the search mode. It's only visible when you are in the search mode.
     */
    protected Button _cancelButton;
    
    /**
     * TextView which contains the title of the view.
     */
    protected TextView _titleField;
    
    /**
     * BackButton whose visibility will be hidden while you are in the search mode.
     */
    protected BackButton _backbutton;
    
    /**
     * Used for restoring the visibility of the back button.
     */
    protected int _originalBackButtonVisibility;
    
    /**
     * The title of the fragment.
     */
    private String _title;
    /**
     * Text shown in the title field of the search page.
     */
    private String _searchTitle;
    
    /**
     * Sets the service object and wires up the shared views.
     * 
     */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs _view already set by the subclass. Its context is used for the service and its
		// children for the lookups below.
		this._service = new ISService(this._view.getContext());
		
		this._searchField = (InputField)this._view.findViewById(R.id.search_textfield);
		// The search field and cancel button are optional in a layout, so listeners are only
		// attached when they exist.
		if(this._searchField != null) {
			this._searchField.setOnFocusChangeListener(this);
		}
		
		this._cancelButton = (Button)this._view.findViewById(R.id.search_cancel_button);
		if(this._cancelButton != null) {
			this._cancelButton.setOnClickListener(new View.OnClickListener() {
				
				/**
				 * Response to the cancel button. We hide the keyboard and hide the view.
				 */
				@Override
				public void onClick(View v) {
					// Get focus out of the search field
					DefaultFragment.this._searchField.clearFocus();

					// hide the keyboard
					InputMethodManager imm = (InputMethodManager) v.getContext().
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					//Clear the search text
					DefaultFragment.this._searchField.setText("");

					DefaultFragment.this._cancelButton.setVisibility(View.GONE);
					
					// Restores the visibility saved in onFocusChange when search mode started.
					DefaultFragment.this._backbutton.setVisibility(DefaultFragment.this._originalBackButtonVisibility);
					
					MainActivity.self.getSearchView().hide();
					MainActivity.self.getTabbar().setVisibility(View.VISIBLE);
				}
			});
		}
		
		
		// Used without a null check whenever a PARENT_NAME argument is given, so such layouts need
		// this button.
		this._backbutton = (BackButton)this._view.findViewById(R.id.search_backbutton);
		
		this._titleField = (TextView)findViewById(R.id.search_page_title);
		if (this._titleField != null)
		{
			this._titleField.setTypeface(Typeface.createFromAsset(
					this._view.getContext().getAssets(), 
					"fonts/Lato-Bla.ttf"));
		}
		
		if (this.getArguments() != null)
		{
			String parentName = this.getArguments().getString(DefaultFragment.PARENT_NAME);
			
			if (parentName != null)
			{
				this._backbutton.setText(parentName);
				this._backbutton.setVisibility(View.VISIBLE);
				this._backbutton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MainActivity.self.goBack();
					}
				});
			}
			
			if (this.getArguments().getBoolean(DefaultFragment.HIDE_SEARCH_BAR))
			{
				// HIDE_SEARCH_BAR likewise expects the layout to contain a search field.
				this._searchField.setVisibility(View.GONE);
			}
		}
		
		/*
		 * Prevent the user from clicking behind the fragment.
		 */
		this._view.setClickable(true);
		this._view.setFocusable(true);
		
		return this._view;
	}
	
	/**
	 * Hook with no behaviour of its own.
	 */
	public void viewDidAppear()
	{
		// Does nothing by default; subclasses may override it.
	}

	/**
	 * Get a reference to the ISService.
	 */
	public ISService getService()
	{
		return this._service;
	}
	
	/**
	 * Find a child view of the fragment's view.
	 * @param resource
	 * @return
	 */
	public View findViewById(int resource)
	{
		return this._view.findViewById(resource);
	}
	
	public void onFragmentResume()
	{
	    // Re-applies the stored title to the shared header when this fragment returns, since other
	    // fragments set it meanwhile.
	    this.setTitle( this._title );
	}
	
	/**
	 * Set the title of the actionbar.
	 * @param title
	 */
	public void setTitle( String title )
	{
	    this._title = title;
		// The header belongs to MainActivity and is shared, so the last fragment to call this
		// wins.
		MainActivity.self.getHeaderLayout().setTitle( this._title );
	}
	
	
	/**
	 * Get the title of the actionbar.
	 */
	public String getTitle( )
	{
	    return this._title;
	}
	
	public void setSearchTitle( String title )
	{
		this._searchTitle = title;
		
		// A null title leaves the current text. A non-null one needs a search_page_title view in
		// the layout.
		if(this._searchTitle != null) {
			this._titleField.setText(this._searchTitle);
		}
	}
	
	
	public String getSearchTitle( )
	{
		return this._searchTitle;
	}
	
	public void onFocusChange( final View v, boolean hasFocus)
	{
		// Only gaining focus on the search field acts here. Losing focus restores nothing; the
		// cancel button does that.
		if(hasFocus && v.equals(this._searchField)) {
			this._enterSearchMode();
			MainActivity.self.showSearchView(this._searchField);
		}
    }
	
	/**
	 * Hides the tab bar and the back button and shows the cancel button.
	 */
	protected void _enterSearchMode()
	{
		MainActivity.self.getTabbar().setVisibility(View.GONE);
		
		// Saved before hiding so the cancel handler can restore it, and only when search mode
		// starts: focusing again before cancelling keeps what was saved.
		if(this._cancelButton.getVisibility() != View.VISIBLE) {
			this._originalBackButtonVisibility = this._backbutton.getVisibility();
		}
		
		this._cancelButton.setVisibility(View.VISIBLE);
		
		this._backbutton.setVisibility(View.GONE);
	}
   
}
