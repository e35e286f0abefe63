// Stand-in for Play services maps' Marker: the stand-in map keeps no markers, so removing one does nothing.
package com.google.android.gms.maps.model;

public class Marker {

    public void remove() {
    }
}
