package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builder: it collects the fields of one event hit.
 */
public class MapBuilder {

    private Map<String, String> _fields = new LinkedHashMap<String, String>();

    /**
     * The first argument is stored as action; the real createEvent takes category first.
     */
    public static MapBuilder createEvent(String action, String category, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder._fields.put("action", action);
        builder._fields.put("category", category);
        builder._fields.put("label", label);
        builder._fields.put("value", value == null ? null : value.toString());
        return builder;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<String, String>(_fields);
    }
}
