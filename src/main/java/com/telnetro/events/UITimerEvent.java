/*
 * Listener that UITimer calls on the main thread: onCycle once per tick, and onFinished after the
 * last tick.
 */
package com.telnetro.events;

import com.telnetro.utils.UITimer;

/**
 * Every callback has an empty body, so a subclass overrides only the events it needs.
 */
public class UITimerEvent {
    public void onCycle(UITimer timer) {}
    public void onFinished(UITimer timer) {}
}
