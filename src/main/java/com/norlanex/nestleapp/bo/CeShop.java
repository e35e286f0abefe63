/*
 * Extends Shop with the data gathered on a visit: activity, remark and route ids, promotions, a
 * location remark, a shop image, a day-start image reference, a sync status and a storage flag. It
 * implements Serializable, so the whole object, including the fields inherited from Shop, can be
 * written out as one object.
 */
package com.norlanex.nestleapp.bo;

import java.io.Serializable;
import java.util.ArrayList;

public class CeShop extends Shop implements Serializable {
    /**
     * These ids are Integer, so null can mean unset, unlike the int fields that default to 0;
     * unboxing a null one into an int throws NullPointerException.
     */
    private Integer activityId;
    private Integer remarkId;
    private Integer routeId;
    /**
     * Starts empty, not null. For serialization to succeed, the Event and Image values held here
     * must themselves be serializable.
     */
    private ArrayList<Event> promotions = new ArrayList<>();
    private int locationRemark;
    private String dayStartCompleteImageUrl;
    private Image shopImage;
    private int syncStatus;
    private String isS3Bucket;

    public String getIsS3Bucket() {
        return isS3Bucket;
    }

    public void setIsS3Bucket(String isS3Bucket) {
        this.isS3Bucket = isS3Bucket;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }


    public Image getShopImage() {
        return shopImage;
    }

    public void setShopImage(Image shopImage) {
        this.shopImage = shopImage;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public Integer getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(Integer remarkId) {
        this.remarkId = remarkId;
    }

    public ArrayList<Event> getPromotions() {
        return promotions;
    }


    public void setPromotions(ArrayList<Event> promotions) {
        this.promotions = promotions;
    }

    public int getLocationRemark() {
        return locationRemark;
    }

    public void setLocationRemark(int locationRemark) {
        this.locationRemark = locationRemark;
    }

    public String getDayStartCompleteImageUrl() {
        return dayStartCompleteImageUrl;
    }

    public void setDayStartCompleteImageUrl(String dayStartCompleteImageUrl) {
        this.dayStartCompleteImageUrl = dayStartCompleteImageUrl;
    }


}
