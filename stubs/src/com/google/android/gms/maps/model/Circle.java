// Stand-in for Play services maps' Circle: the stand-in map keeps no circles, so removing one does nothing.
package com.google.android.gms.maps.model;

public class Circle {

    public void remove() {
    }
}
