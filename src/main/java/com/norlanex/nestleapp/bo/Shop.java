/*
 * Serializable shop record: an id, a title, an address, latitude and longitude as strings, and a
 * visit date-time string. Everything except address has a setter; address is read-only here and
 * stays null unless written directly. The coordinates are text, so any numeric use has to parse
 * them.
 */
package com.norlanex.nestleapp.bo;

import java.io.Serializable;

public class Shop implements Serializable {
    private int id;
    private String title;
    private String address;
    private String latitude;
    private String longitude;
    private String visitDateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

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

    public String getVisitDateTime() {
        return visitDateTime;
    }

    public void setVisitDateTime(String visitDateTime) {
        this.visitDateTime = visitDateTime;
    }
}
