// Stand-in for Play services maps' CameraPosition: the stand-in map draws nothing, so target and zoom are not kept.
package com.google.android.gms.maps.model;

public class CameraPosition {

    private CameraPosition() {
    }

    public static class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
