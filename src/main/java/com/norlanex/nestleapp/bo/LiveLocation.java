/*
 * One location sample with latitude, longitude and date-time all kept as strings, so no numeric
 * range or format is enforced. Location has the same coordinates without the time.
 */
package com.norlanex.nestleapp.bo;

public class LiveLocation {
    private String latitude;
    private String longitude;
    private String dateTime;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
