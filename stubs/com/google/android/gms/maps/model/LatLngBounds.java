package com.google.android.gms.maps.model;

/**
 * Stand-in for the map renderer's bounds: the smallest box around the points a Builder includes.
 */
public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }

    public static class Builder {

        private double _south = Double.POSITIVE_INFINITY;
        private double _west = Double.POSITIVE_INFINITY;
        private double _north = Double.NEGATIVE_INFINITY;
        private double _east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            _south = Math.min(_south, point.latitude);
            _north = Math.max(_north, point.latitude);
            // Longitudes are taken as plain min and max; the real builder picks the narrower box
            // across the 180th meridian.
            _west = Math.min(_west, point.longitude);
            _east = Math.max(_east, point.longitude);
            return this;
        }

        /**
         * Like the real builder, it throws when no point was included.
         */
        public LatLngBounds build() {
            if (_south > _north) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(_south, _west), new LatLng(_north, _east));
        }
    }
}
