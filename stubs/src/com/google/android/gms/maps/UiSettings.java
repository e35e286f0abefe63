// Stand-in for Play services maps' UiSettings.
package com.google.android.gms.maps;

public class UiSettings {
    boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
