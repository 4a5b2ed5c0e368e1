/*
 * Counts outstanding locks and calls a SemaphoreEvent when the count returns to zero.
 */
package com.telnetro.utils;

import com.telnetro.events.SemaphoreEvent;

/**
 * Counts locks taken by acquire() and given back by release(). When the last lock is released,
 * the event fires on the releasing thread. All methods are synchronized, so once isLocked() reads
 * false the event has already run.
 */
public class Semaphore {

    private SemaphoreEvent _event;
    private int _locks = 0;

    public Semaphore(SemaphoreEvent event) {
        _event = event;
    }

    public synchronized void acquire() {
        _locks++;
    }

    public synchronized void release() {
        // Each release should match an earlier acquire. Because the event fires on every return to
        // zero, an acquire after the event followed by another release fires it again.
        _locks--;

        if (_locks == 0 && _event != null) {
            // Runs while holding this object's lock, so no other thread can acquire or release
            // until the listener returns.
            _event.onSemaphoreUnlocked(this);
        }
    }

    public synchronized boolean isLocked() {
        return _locks > 0;
    }
}
