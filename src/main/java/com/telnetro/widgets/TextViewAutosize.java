/*
 * Recomputes the text size after every layout and every text change. It steps down one pixel at a
 * time from the inflated size until a single measured line fits inside the padding.
 */
package com.telnetro.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, from the size it was inflated with down to MIN_TEXT_SIZE sp,
 * until the text fits on one line of its width.
 */
public class TextViewAutosize extends TextView {

    private static final int MIN_TEXT_SIZE = 10;

    private float _maxTextSize;

    public TextViewAutosize(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getTextSize is in pixels, so _maxTextSize and the fitting loop work in px.
        _maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        _fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        _fit();
    }

    private void _fit() {
        // Before the first layout, and during the super constructor, there is nothing to fit.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || _maxTextSize == 0) {
            return;
        }

        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE, getResources().getDisplayMetrics());
        // Measures on a copy of the view's paint, so trial sizes never change the drawn text
        // before the final setTextSize.
        Paint paint = new Paint(getPaint());
        float size = _maxTextSize;
        paint.setTextSize(size);

        // Example: a 48 px maximum and a 10 sp minimum at density 2 (20 px) try 48, 47 and so on
        // until the text fits or 20 is reached. A maximum already below the minimum is kept as it
        // is.
        while (size > minSize && paint.measureText(getText().toString()) > width) {
            size--;
            paint.setTextSize(size);
        }

        // Uses px units because size came from getTextSize in px; passing sp would scale it a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
