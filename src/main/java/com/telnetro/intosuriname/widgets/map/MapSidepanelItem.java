/*
 * Builds one checkable row of the map filter panel in code: an icon, a title, a check image and a
 * coloured marker bar, with a thin divider under them. The checked state is the check image's
 * visibility, and a tap toggles it. Each change is reported to an optional listener. The title,
 * icon and marker colour come from XML attributes or from a category passed to setCategory.
 */
package com.telnetro.intosuriname.widgets.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnetro.intosuriname.R;
import com.telnetro.intosuriname.models.ISSearchCategory;
import com.telnetro.utils.DisplayUtils;

/**
 * Sidepanel on the map (venue categories display options)
 *
 */
@SuppressLint("NewApi")
public class MapSidepanelItem extends LinearLayout implements View.OnTouchListener {

    /**
     * _checkbox's visibility is the row's checked state; no separate flag is kept.
     */
    private ImageView _icon, _checkbox;
    private TextView _txt;
    private ISSearchCategory _category;
    /**
     * Called from setChecked on every change, whether that comes from a tap or from code.
     */
    private OnMapSidepanelListener _listener;

    public MapSidepanelItem(Context context) {
        super(context);
        _init(null);
    }

    public MapSidepanelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init(attrs);
    }

    public MapSidepanelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _init(attrs);
    }

    /**
     * attrs is null when the row is built from code, as MapOptionsPanel does; styled attributes
     * are then skipped.
     */
    private void _init(AttributeSet attrs) {
        setOnTouchListener(this);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        addView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // One-pixel divider under the content row, added to the outer vertical layout.
        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#555555"));
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        _icon = new ImageView(getContext());
        _icon.setScaleType(ImageView.ScaleType.CENTER);
        ll.addView(_icon, new LayoutParams(DisplayUtils.dpToPx(50, getContext()), DisplayUtils.dpToPx(50, getContext())));

        _txt = new TextView(getContext());
        _txt.setTextColor(Color.parseColor("#EDEDED"));
        _txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        _txt.setGravity(Gravity.CENTER_VERTICAL);
        _txt.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bol.ttf"),Typeface.BOLD);
        ll.addView(_txt, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        // The check image is visible by default, so every row starts checked.
        _checkbox = new ImageView(getContext());
        _checkbox.setScaleType(ImageView.ScaleType.CENTER);
        _checkbox.setImageResource(R.drawable.img_map_sidepanel_check);
        ll.addView(_checkbox, new LayoutParams(DisplayUtils.dpToPx(50, getContext()), LayoutParams.MATCH_PARENT));

        // Marker bar with a default colour, 3 dp wide and inset 4 dp at top and bottom. The
        // markerColor attribute replaces its colour.
        View hl = new View(getContext());
        hl.setBackgroundColor(Color.parseColor("#E94A34"));
        LinearLayout.LayoutParams lp = new LayoutParams(DisplayUtils.dpToPx(3, getContext()), LayoutParams.MATCH_PARENT);
        lp.topMargin = lp.bottomMargin = DisplayUtils.dpToPx(4, getContext());
        ll.addView(hl, lp);

        // Only the attributes present in the XML are visited, so a missing one leaves the default
        // from above.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MapSidepanelItem);
            for (int i = 0, count = a.getIndexCount(); i < count; i++) {

                int attr = a.getIndex(i);

                switch (attr)
                {
                    case R.styleable.MapSidepanelItem_title:
                        _txt.setText(a.getString(attr));
                        break;
                    case R.styleable.MapSidepanelItem_icon:
                        _icon.setImageDrawable(a.getDrawable(attr));
                        break;
                    case R.styleable.MapSidepanelItem_markerColor:
                        hl.setBackgroundColor(a.getColor(attr, 0));
                        break;
                }

            }

            // The TypedArray must be returned once the values are read.
            a.recycle();
        }
    }

    /**
     *
     * @param cat {@link ISSearchCategory}
     */
    public void setCategory(ISSearchCategory cat) {
        _category = cat;
        // The icon is taken from index 1 of the category's icon resources, so the array needs at
        // least two entries.
        _icon.setImageDrawable(getContext().getResources().getDrawable(cat.getIconResources()[1]));
        _txt.setText(cat.getTitle());
    }

    /**
     *
     * @return _category
     */
    public ISSearchCategory getCategory() {
        return _category;
    }

    /**
     * Darkens the row while pressed. Only ACTION_UP toggles the checked state, so a cancelled
     * gesture restores the background without toggling; this happens when the parent panel takes a
     * fling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(Color.BLACK);
                break;
            case MotionEvent.ACTION_UP:
                setChecked(!getChecked());
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        // Returning true claims the gesture, so this row receives the matching ACTION_UP or
        // ACTION_CANCEL.
        return true;
    }

    /**
     * @see OnMapSidepanelListener
     * @param listener A listener
     */
    public void setOnMapSidepanelListener(OnMapSidepanelListener listener) {
        _listener = listener;
    }

    /**
     * Return the boolean visibility value based on the visible/invisible property
     * @return _checkbox value
     */
    public boolean getChecked() {
        return (_checkbox.getVisibility() == View.VISIBLE);
    }

    /**
     * Set value to true means the ImageView goes visible, otherwise it is hidden (GONE)
     * @param check Boolean value
     */
    public void setChecked(boolean check) {
        // The listener is notified on every call, even if the state did not change, and it
        // receives the state read back from the view.
        _checkbox.setVisibility(check ? View.VISIBLE : View.GONE);

        if (_listener != null) {
            _listener.onChecked(this, getChecked());
        }
    }

    /**
     *
     * You can set on or implements this interface by using {@link MapOptionsPanel}
     */
    public interface OnMapSidepanelListener {
        public void onChecked(MapSidepanelItem item, boolean state);
    }
}
