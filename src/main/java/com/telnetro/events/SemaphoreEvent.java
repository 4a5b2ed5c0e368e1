/*
 * Listener for Semaphore: onSemaphoreUnlocked runs each time the lock count drops back to zero.
 */
package com.telnetro.events;

import com.telnetro.utils.Semaphore;

/**
 * Every callback has an empty body, so a subclass overrides only the events it needs.
 */
public class SemaphoreEvent {
    public void onSemaphoreUnlocked(Semaphore semaphore) {}
}
