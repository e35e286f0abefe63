// Stand-in for Play services maps' BitmapDescriptor: a default marker (the stand-in map draws nothing, so its hue is not kept).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
