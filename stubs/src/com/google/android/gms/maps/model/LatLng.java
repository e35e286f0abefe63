// Stand-in for Play services maps' LatLng: the stand-in map draws nothing, so the coordinates are not kept.
package com.google.android.gms.maps.model;

public class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}
