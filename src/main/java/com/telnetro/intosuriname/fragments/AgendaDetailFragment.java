/*
 * Shows one event, looked up by the id in the fragment arguments, by filling the shared search
 * detail layout that the parent fragment also uses. onCreateView puts the inflated layout into
 * _view before calling the parent's onCreateView. _init reads the event from the service and fills
 * the title, description, dates, location and photos. It reuses the parent's email, phone and
 * locations buttons and text views for time, location and calendar. When no event is found it
 * shows an alert and goes back.
 */
package com.telnetro.intosuriname.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.widgets.agenda.CalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Fragment that responsible for displaying the information of an event item.
 */
public class AgendaDetailFragment extends SearchDetailFragment {
	
	/**
	 * Extra in the bundle from the fragment arguments that contains the id for the event.
	 */
	public static final String EVENT_ID = "EVENT_ID";
	
	/**
	 * These are the parent's button objects under other names, assigned in _init; no new views are
	 * made.
	 */
	private ImageButton _timeIconButton;
	private ImageButton _locationIconButton;
	private ImageButton _agendaIconButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// _view must be set before super.onCreateView, which builds the service and finds every
		// shared child view through _view.
		this._view = inflater.inflate(R.layout.fragment_search_detail, null);
		super.onCreateView(inflater, container, savedInstanceState);
		
		return this._view;
	}
	
	/* (non-Javadoc)
	 * @see com.telnetro.intosuriname.fragments.SearchDetailFragment#_init()
	 */
	@Override
	protected void _init()
	{
		Bundle args = this.getArguments();
		// Without the EVENT_ID extra nothing is filled in and the layout stays as inflated.
		if (args != null && args.containsKey(AgendaDetailFragment.EVENT_ID)) {
			this._event = this._service.getEvent(args.getInt(AgendaDetailFragment.EVENT_ID));
			

			if (this._event == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this._view.getContext());
				builder.setTitle("Agenda");
				builder.setMessage("Evenement kan niet worden gevonden. Herstart de applicatie om dit probleem te verhelpen. Excuses voor het ongemak.");
				builder.setPositiveButton(android.R.string.ok, null);
				builder.create().show();

				// goBack runs right after show, since showing the dialog does not wait for the OK
				// press.
				MainActivity.self.goBack();
			} else {
				
				MainActivity.trackEvent("open", "eventItem", this._event.getTitle());
				
				this._titleTextView.setText(this._event.getTitle());
				this.setTitle(this._event.getTitle());

				// reuse the detail buttons under names that match the event fields.
				this._timeIconButton = this._emailButton;
				this._locationIconButton = this._phoneButton;
				this._agendaIconButton = this._locationsButton;

				this._timeIconButton.setImageResource(R.drawable.img_icon_detail_time);
				this._locationIconButton.setImageResource(R.drawable.img_icon_detail_location);
				this._agendaIconButton.setImageResource(R.drawable.img_icon_detail_calendar);
				
				// Time and calendar buttons serve only as icons; the location button stays
				// enabled, though it may be hidden further down.
				this._timeIconButton.setEnabled(false);
				this._agendaIconButton.setEnabled(false);
				
				if (this._event.getDescription() != null && this._event.getDescription().length() > 0) {
					this._descriptionTextView.setText(this._event.getDescription());
					this.findViewById(R.id.searchdetail_description_container)
							.setVisibility(View.VISIBLE);
				} else {
					// With no description the second location row is hidden as well, whatever the
					// coordinates are.
					this.findViewById(R.id.searchdetail_description_container)
							.setVisibility(View.GONE);
					this.findViewById(R.id.searchdetail_location2_container).setVisibility(
							View.GONE);
				}

				// cal1 and cal2 are used only for the same-day check, so both dates are read in
				// the app time zone and not the device zone.
				Calendar cal1 = Calendar.getInstance(Localization.getLocale());
				cal1.setTimeZone(Localization.getTimeZone());
				cal1.setTime(this._event.getBeginDate());
				
				Calendar cal2 = Calendar.getInstance(Localization.getLocale());
				cal2.setTimeZone(Localization.getTimeZone());
				cal2.setTime(this._event.getEndDate());
				
				
				// df gives the long localized date and df2 hours and minutes, both in the app
				// zone, so shown values match the day check.
				DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Localization.getLocale());
				df.setTimeZone(Localization.getTimeZone());
				SimpleDateFormat df2 = new SimpleDateFormat("HH:mm", Localization.getLocale());
				df2.setTimeZone(Localization.getTimeZone());
				
				// An event from 10:00 to 12:00 on one day shows its date in the location text and
				// "10:00 - 12:00" in the email text. An event over two days shows from and until
				// dates there instead, and the time icon becomes a calendar.
				if (!CalendarView.isSameDay(cal1,cal2))
				{
					this._locationTextView.setText(this.getString(R.string.date_from) + ": " + df.format(this._event.getBeginDate()));
					this._emailTextView.setText(this.getString(R.string.date_until) + ": " +  df.format(this._event.getEndDate()));
					this._timeIconButton.setImageResource(R.drawable.img_icon_detail_calendar);
				} else {
					this._locationTextView.setText(df.format(this._event.getBeginDate()));
					this._emailTextView.setText(df2.format(this._event.getBeginDate()) + " - " + df2.format(this._event.getEndDate()));
				}

				Calendar nowcal = Calendar.getInstance(Localization.getLocale());
				nowcal.setTimeZone(Localization.getTimeZone());
				// The location button is hidden when the event has no coordinates or has already
				// ended before now.
				if (this._event.getLatLong() == null
						|| this._event.getEndDate().before(nowcal.getTime())) {
					this._locationIconButton.setVisibility(View.INVISIBLE);
					this.findViewById(R.id.searchdetail_location2_container).setVisibility(
							View.GONE);
				}

				if (this._event.getLocation() != null
						&& this._event.getLocation().length() > 0) {
					// The event's location text goes into the phone row of the shared layout.
					this._phoneTextView.setText(this._event.getLocation());
					this.findViewById(R.id.searchdetail_phone_container).setVisibility(View.VISIBLE);
				} else {
					this.findViewById(R.id.searchdetail_phone_container).setVisibility(View.GONE);
				}

				((_PhotosAdapter)_photosPager.getAdapter()).setItems(this._event.getPhotos());

				// Without a URL the whole social container is hidden.
				if (this._event.getURL() == null || this._event.getURL().length() == 0) {
					this.findViewById(R.id.search_detail_social_container)
							.setVisibility(View.GONE);
				}
			}
		}
	}
}
