/*
 * One lazily made instance holds the last location, an image url and two visited flags. The values
 * live only in memory and are gone when the process ends.
 */
package com.norlanex.nestleapp.utils;

/**
 * In-memory values shared between screens for the life of the process. A null latitude or
 * longitude means no fix is held.
 */
public class DataHolder {
    private static DataHolder dataHolder;
    /**
     * Kept as strings exactly as set. Latitude and longitude are set separately, so a reader may
     * see one without the other.
     */
    private String latitude;
    private String longitude;
    private String imageUrl;
    private boolean newsVisited;
    private boolean promoVisited;

    /**
     * Synchronized so that two threads can't each make an instance; the getters and setters
     * themselves are not synchronized.
     */
    public static synchronized DataHolder getDataHolder() {
        if (dataHolder == null) {
            dataHolder = new DataHolder();
        }
        return dataHolder;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isNewsVisited() {
        return newsVisited;
    }

    public void setNewsVisited(boolean newsVisited) {
        this.newsVisited = newsVisited;
    }

    public boolean isPromoVisited() {
        return promoVisited;
    }

    public void setPromoVisited(boolean promoVisited) {
        this.promoVisited = promoVisited;
    }
}
