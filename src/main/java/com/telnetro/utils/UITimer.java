/*
 * Repeating main-thread timer: one Runnable, posted to a Handler, re-posts itself after each tick
 * until the repeat count is reached or the timer is cancelled.
 */
package com.telnetro.utils;

import android.os.Handler;
import android.os.Looper;

import com.telnetro.events.UITimerEvent;

/**
 * Ticks on the main thread every interval ms, starting one interval after construction. Each tick
 * calls onCycle; after the last of its repeats onFinished follows. With INFINITY it ticks until
 * cancel(), which stops it without onFinished.
 */
public class UITimer {

    public static final int INFINITY = -1;

    private Handler _handler = new Handler(Looper.getMainLooper());
    private UITimerEvent _event;
    private long _interval;
    private int _repeats;
    /**
     * Number of ticks run so far; it is compared with _repeats after each onCycle.
     */
    private int _cycles = 0;
    private boolean _cancelled = false;

    private Runnable _tick = new Runnable() {
        public void run() {
            _cycles++;
            _event.onCycle(UITimer.this);

            // onCycle may have cancelled the timer
            if (_cancelled) {
                return;
            }

            // With repeats 3, ticks 1 and 2 re-post and tick 3 calls onFinished. Repeats 0 still
            // ticks once, because the count is already 1 when it is first checked.
            if (_repeats == INFINITY || _cycles < _repeats) {
                _handler.postDelayed(this, _interval);
            } else {
                _event.onFinished(UITimer.this);
            }
        }
    };

    /**
     * One tick after delay ms.
     */
    public UITimer(UITimerEvent event, long delay) {
        this(event, delay, 1);
    }

    public UITimer(UITimerEvent event, long interval, int repeats) {
        _event = event;
        _interval = interval;
        _repeats = repeats;

        // Posting from the constructor starts the timer immediately; there is no separate start
        // method.
        _handler.postDelayed(_tick, _interval);
    }

    public void cancel() {
        _cancelled = true;
        // Drops the pending post, so no later tick runs even if none is currently executing.
        _handler.removeCallbacks(_tick);
    }
}
