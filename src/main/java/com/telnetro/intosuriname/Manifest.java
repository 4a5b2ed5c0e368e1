/*
 * Exposes the app's maps-receive permission name as a constant inside a nested permission class.
 */
package com.telnetro.intosuriname;

public final class Manifest {
    public static final class permission {
        /**
         * Permission required by the application.
         */
        public static final String MAPS_RECEIVE = "com.telnetro.intosuriname.permission.MAPS_RECEIVE";
    }
}
