/*
 * Shows one venue or event from the map as a callout with a title, an icon and a one-line
 * description. Inflation binds the three child views and sets their fonts; setModel then fills
 * them from the model. A venue's icon comes from its category, looked up through a lazily created
 * ISService. An event gets a fixed icon and a date text whose format depends on whether it starts
 * and ends on the same day.
 */
package com.telnetro.intosuriname.widgets.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.helpers.Localization;
import com.telnetro.intosuriname.models.ISEvent;
import com.telnetro.intosuriname.models.ISSearchCategory;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.models.ISSearchVenue;
import com.telnetro.intosuriname.service.ISService;
import com.telnetro.intosuriname.widgets.agenda.CalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Data widget that shows data from an ISSearchModel object
 *
 */
public class MapCallout extends LinearLayout {

    /**
     * Created on the first setModel call and reused for every later category lookup.
     */
    private ISService _service = null;
    private TextView _titleTextView;
    private TextView _descriptionTextView;
    private ImageView _iconImageView;

    public MapCallout(Context context) {
        super(context);
    }

    public MapCallout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MapCallout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // setModel writes to these views, so it can only be called after inflation has finished
        // and the layout holds these ids.
        _titleTextView = (TextView) findViewById(R.id.map_callout_title);
        _descriptionTextView = (TextView) findViewById(R.id.map_callout_description);
        _iconImageView = (ImageView) findViewById(R.id.map_callout_icon);

        _titleTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bol.ttf"),Typeface.BOLD);
        _descriptionTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Reg.ttf"));
    }

    /**
     * Set an ISSearchModel object
     * @param model the venue or event to show
     */
    public void setModel(ISSearchModel model) {
        _titleTextView.setText(model.getTitle());

        if (_service == null) {
            _service = new ISService(getContext());
        }

        // A venue shows its category's second icon resource and its location. When the category is
        // missing or has fewer than two icons, the icon is hidden. A model that is neither a venue
        // nor an event changes only the title; the icon and description keep what an earlier call
        // set.
        if (model instanceof ISSearchVenue) {
            ISSearchCategory cat = _service.getCategory(((ISSearchVenue) model).getCategoryID());
            if (cat != null && cat.getIconResources().length >= 2) {
                _iconImageView.setVisibility(VISIBLE);
                _iconImageView.setImageResource(cat.getIconResources()[1]);
            } else {
                _iconImageView.setVisibility(GONE);
            }

            _descriptionTextView.setText(((ISSearchVenue) model).getLocation());
        } else if (model instanceof ISEvent) {
            ISEvent event = (ISEvent)model;
            _iconImageView.setVisibility(VISIBLE);
            _iconImageView.setImageResource(R.drawable.img_icon_main_events);

            // Both ends use the app's locale and time zone, so the same-day test and the formatted
            // text agree on the day boundary.
            Calendar cal1 = Calendar.getInstance(Localization.getLocale());
            cal1.setTimeZone(Localization.getTimeZone());
            cal1.setTime(event.getBeginDate());
            Calendar cal2 = Calendar.getInstance(Localization.getLocale());
            cal2.setTimeZone(Localization.getTimeZone());
            cal2.setTime(event.getEndDate());

            _descriptionTextView.setVisibility(VISIBLE);
            // not same day
            if (!CalendarView.isSameDay(cal1, cal2)) {
                // multiple days - create date intervals
                DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Localization.getLocale());
                df.setTimeZone(Localization.getTimeZone());
                // Used for a multi-day event: both dates appear in the long date style, giving
                // "<begin date> - <end date>" with no times.
                _descriptionTextView.setText(df.format(event.getBeginDate()) + " - " + df.format(event.getEndDate()));
            } else {
                // same day
                DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Localization.getLocale());
                df.setTimeZone(Localization.getTimeZone());
                // Used for a same-day event, with 24-hour times. A begin of 09:30 and an end of
                // 17:00 on the same date give "<long date> (09:30 - 17:00)".
                SimpleDateFormat df2 = new SimpleDateFormat("HH:mm", Localization.getLocale());
                df2.setTimeZone(Localization.getTimeZone());
                _descriptionTextView.setText(df.format(event.getBeginDate()) + " (" + df2.format(event.getBeginDate()) + " - " + df2.format(event.getEndDate()) + ")");
            }
        }
    }
}
