// Stand-in for Play services maps' CameraUpdate: the stand-in map draws nothing, so the position to move to is not kept.
package com.google.android.gms.maps;

public class CameraUpdate {
    CameraUpdate() {
    }
}
