/*
 * Links a brand id to an image URL with a promoType string and an orderId. All four fields are
 * settable and readable, and nothing here checks that brandId matches an existing Brand.
 */
package com.norlanex.nestleapp.bo;

public class BrandPromos {
    private int brandId;
    private String imageUrl;
    private String promoType;
    private int orderId;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPromoType() {
        return promoType;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
