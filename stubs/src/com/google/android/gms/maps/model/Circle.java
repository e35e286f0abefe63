// Stand-in for Play services maps' Circle: a circle kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public class Circle {
    private final List<Circle> map;
    private final CircleOptions options;

    public Circle(List<Circle> map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public int getFillColor() {
        return options.fillColor;
    }
}
