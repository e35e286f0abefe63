/*
 * Mutable brand record with a numeric id, a title, image and video URLs as strings, an orderId int
 * and currentActiveBrand held as a String. Every field has a getter and setter; ints start at 0
 * and strings at null until set.
 */
package com.norlanex.nestleapp.bo;

public class Brand {
    private int id;
    private String title;
    private String imageUrl;
    private int orderId;
    private String videoUrl;
    /**
     * Stored as free text, and this class places no limit on its values.
     */
    private String currentActiveBrand;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCurrentActiveBrand() {
        return currentActiveBrand;
    }

    public void setCurrentActiveBrand(String currentActiveBrand) {
        this.currentActiveBrand = currentActiveBrand;
    }
}
