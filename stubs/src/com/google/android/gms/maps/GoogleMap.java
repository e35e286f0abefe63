// Stand-in for Play services maps' GoogleMap: draws nothing and keeps nothing it is given; hands a my-location button tap to its listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    GoogleMap() {
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    void clickMyLocationButton() {
        if (myLocationEnabled && uiSettings.myLocationButtonEnabled && myLocationButtonClickListener != null) {
            // The return value is ignored, whereas Play services centres the camera on the user
            // when it is false.
            myLocationButtonClickListener.onMyLocationButtonClick();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle();
    }

    public void animateCamera(CameraUpdate update) {
    }
}
