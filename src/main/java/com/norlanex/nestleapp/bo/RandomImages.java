/*
 * Image record with an id, a url and two time strings, one for the request and one for the
 * capture. The id can be set but has no getter, and the times are kept as given with no ordering
 * check.
 */
package com.norlanex.nestleapp.bo;

public class RandomImages {
    private int id;
    private String imageUrl;
    private String imageRequestTime;
    private String imageCaptureTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageRequestTime() {
        return imageRequestTime;
    }

    public void setImageRequestTime(String imageRequestTime) {
        this.imageRequestTime = imageRequestTime;
    }

    public String getImageCaptureTime() {
        return imageCaptureTime;
    }

    public void setImageCaptureTime(String imageCaptureTime) {
        this.imageCaptureTime = imageCaptureTime;
    }
}
