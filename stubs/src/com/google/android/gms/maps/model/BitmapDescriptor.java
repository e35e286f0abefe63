// Stand-in for Play services maps' BitmapDescriptor: a default marker of a given hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
