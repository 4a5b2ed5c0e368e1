/*
 * Slide-in panel on the map with one checkable row for events and one for each category, which
 * together act as the map's filter. Inflation wires the toggle button, takes the events row from
 * the layout and builds a row for each category the service returns. Horizontal flings on the
 * panel or its rows slide it in or out by animating translationX, guarded by the shared expanded
 * flag. getFilters folds the checked rows into one bitmask, and row changes go straight to the
 * listener handed to setOnMapSidepanelListener.
 */
package com.telnetro.intosuriname.widgets.map;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnetro.intosuriname.MainActivity;
import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.helpers.AppHelper;
import com.telnetro.intosuriname.models.ISSearchCategory;
import com.telnetro.intosuriname.models.ISSearchModel;
import com.telnetro.intosuriname.service.ISService;
import com.telnetro.intosuriname.widgets.map.MapSidepanelItem.OnMapSidepanelListener;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * Options panel on the map (venue categories filter)
 *
 */
public class MapOptionsPanel extends LinearLayout implements View.OnTouchListener, MapSidepanelItem.OnMapSidepanelListener {

    /**
     * Bit used for the events row in getFilters; it is 1 << 10, ORed in beside the per-category
     * bits 1 << ID.
     */
    public static final int MAPOPTIONS_EVENTS = 1024;

    private ArrayList<MapSidepanelItem> _items;
    private OnMapSidepanelListener _listener;

    public MapOptionsPanel(Context context) {
        super(context);
    }

    public MapOptionsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MapOptionsPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        setOnTouchListener(this);

        ((ImageButton)findViewById(R.id.map_options_panel_btn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded){
                    collapse();
                } else {
                    expand();
                }
            }
        });

        ((TextView)findViewById(R.id.map_sidepanel_header)).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bol.ttf"),Typeface.BOLD);

        // The events row comes first and is declared in the layout, so setCategory is never called
        // on it. Its null category is how getFilters recognises it.
        _items = new ArrayList<MapSidepanelItem>();
        _items.add((MapSidepanelItem)findViewById(R.id.map_sidepanel_events));

        LinearLayout ll = (LinearLayout)findViewById(R.id.map_sidepanel_items);
        // Categories are read through MainActivity.self, so that activity and its service must
        // exist before this panel is inflated.
        for(ISSearchModel mdl : MainActivity.self.getService().getCategories()) {
            if (mdl instanceof ISSearchCategory) {

                ISSearchCategory cat = (ISSearchCategory)mdl;

                // general information and business are not offered as map filters
                if (cat.getID() == ISService.GENERAL_INFORMATION_CATEGORY_ID || cat.getID() == ISService.BUSINESS_CATEGORY_ID)
                    continue;

                // A new row starts checked because its checkbox is visible from the start, so
                // every listed category is in the filter until the user unticks it.
                MapSidepanelItem item = new MapSidepanelItem(getContext());
                item.setCategory(cat);
                ll.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                _items.add(item);
            }
        }
    }

    /**
     * expanded makes expand and collapse no-ops when the panel is already in that state. beginX is
     * the collapsed translationX, 0 unless set from outside.
     */
    public boolean expanded = false;
    public float beginX = 0;
    /**
     * Sorts a fling by its dominant axis. It counts only when that axis moves more than 100 pixels
     * at more than 100 pixels per second.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // For example, diffX -150, diffY 40 and velocityX -400 count as a left swipe,
                // which expands the panel. A diffX of 80 does nothing, since it is under the
                // threshold.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            result = onSwipeRight();
                        } else {
                            result = onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            result = onSwipeBottom();
                        } else {
                            result = onSwipeTop();
                        }
                    }
                }
            } catch (Exception exception) {
                // On any exception, result stays false and the fling is not consumed.
                exception.printStackTrace();
            }
            // A left or right swipe is reported as consumed, so the panel takes it from a row.
            return result;
        }
    }

    private final GestureDetector _gestureDetector = new GestureDetector(new GestureListener());

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The panel keeps a touch on its body, so the rest of a swipe reaches it too. Touches on
        // its children reach the detector through onInterceptTouchEvent.
        _gestureDetector.onTouchEvent(event);
        return true;

    }

    /**
     * Rows consume their touches, so a swipe that starts on one is watched here; once it is a
     * fling, the panel takes it and the row is cancelled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return _gestureDetector.onTouchEvent(ev);
    }

    /**
     * ORs one bit for each checked row. With the events row and a category of ID 3 checked, the
     * result is 1024 | 8 = 1032; with nothing checked it is 0.
     */
    public int getFilters() {
        int r = 0;

        for(MapSidepanelItem item : _items) {
            if (item.getChecked()) {
                if (item.getCategory() == null) {
                    r |= MAPOPTIONS_EVENTS;
                } else {
                    r |= (1 << item.getCategory().getID());
                }
            }
        }

        return r;
    }

    public void collapse() {
        if (!expanded){
            return;
        }

        expanded = false;

        // The open position puts the panel's right edge at the screen's right edge. With a
        // 1080-pixel screen and a 300-pixel panel, x is 780. Collapsing always animates from that
        // position back to beginX, in half the expand time.
        float x = AppHelper.getScreenSize().x - getWidth();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX",
                                                                new float[]{ x, beginX });
        objectAnimator.setDuration(125);
        objectAnimator.start();
    }

    public void expand() {
        if (expanded){
            return;
        }

        expanded = true;

        // Same open position as in collapse. Expanding animates from beginX to x over 250 ms.
        float x = AppHelper.getScreenSize().x - getWidth();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX",
                new float[]{ beginX, x});
        objectAnimator.setDuration(250);
        objectAnimator.start();
    }

    public boolean onSwipeRight() {
        collapse();
        return true;
    }

    @SuppressLint("NewApi")
    public boolean onSwipeLeft() {
        expand();
        return true;
    }

    /**
     * Vertical flings are left unconsumed, so they are not taken from the rows.
     */
    public boolean onSwipeTop() {
        return false;
    }

    public boolean onSwipeBottom() {
        return false;
    }

    /**
     * Call this after inflation, since _items is filled then. The listener is handed straight to
     * each row, so the rows report check changes to it themselves.
     */
    public void setOnMapSidepanelListener(OnMapSidepanelListener listener) {
        _listener = listener;

        for(MapSidepanelItem item : _items) {
            item.setOnMapSidepanelListener(listener);
        }
    }

    /**
     * Passes a check change on to the stored listener, and does nothing while none is set.
     */
    @Override
    public void onChecked(MapSidepanelItem item, boolean state) {
        if (_listener != null) {
            _listener.onChecked(item, state);
        }
    }
}
