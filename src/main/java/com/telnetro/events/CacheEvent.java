/*
 * Empty callback hooks for a cache becoming ready, failing, or hitting an external storage error.
 */
package com.telnetro.events;

import com.telnetro.io.Cache;

import java.io.File;

public class CacheEvent {
    public void onCacheReady(Cache cache, File file) {}
    public void onCacheError(Cache cache, Exception e) {}
    public void onCacheExternalStorageError(Cache cache) {}
}
