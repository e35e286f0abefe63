/*
 * Event record with an id, a title, the brand's id and name, a promotion id and a shop id.
 * EventAdapter shows title and brandName, and CustomEventSpinerAdapter shows title. Serializable,
 * so Java serialization can write all six fields.
 */
package com.norlanex.nestleapp.bo;

import java.io.Serializable;

public class Event implements Serializable {
    private int id;
    private String title;
    private int brandId;
    private String brandName;
    private int promotionId;
    private int shopId;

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

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * shopId can be set but has no getter here.
     */
    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
}
