/*
 * Holds one image record tied to a visit and a shop, adding row ids, a remote image URL, a type
 * code and a sync status to what it inherits from Image; accessors only, with no checks.
 */
package com.norlanex.nestleapp.bo;

import java.io.Serializable;

/**
 * Serializable covers the fields declared here; Image's own fields are written only if Image is
 * itself serializable.
 */
public class ImageData extends Image implements Serializable {

    private int id;
    private int visitId;
    private int shopId;
    private int visitImageTableId;
    private String remoteImageUrl;
    private int imageType;
    /**
     * A plain int with no allowed values enforced here; it reads 0 until setSyncStatus is called.
     */
    private int syncStatus;

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVisitImageTableId() {
        return visitImageTableId;
    }

    public void setVisitImageTableId(int visitImageTableId) {
        this.visitImageTableId = visitImageTableId;
    }

    public int getVisitId() {
        return visitId;
    }

    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getRemoteImageUrl() {
        return remoteImageUrl;
    }

    public void setRemoteImageUrl(String remoteImageUrl) {
        this.remoteImageUrl = remoteImageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
