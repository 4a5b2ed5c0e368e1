/*
 * Wraps the map and sets a flag on the first touch event that reaches it. The map reads the flag
 * to stop following the location, and nothing in this class resets it.
 */
package com.telnetro.intosuriname.widgets.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container of the map that remembers whether the user has touched the map, so the map can stop
 * following the user's location once they move it themselves.
 */
public class MapFrameLayout extends FrameLayout {

    private boolean _hasTouched = false;

    public MapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Set before dispatch, so touches that a child consumes still count, and every kind of
        // event counts, not only drags.
        _hasTouched = true;
        return super.dispatchTouchEvent(event);
    }

    public boolean getHasTouched() {
        return _hasTouched;
    }
}
