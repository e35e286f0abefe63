/*
 * Holds one feedback text together with the brand id it belongs to, read and written through plain
 * accessors.
 */
package com.norlanex.nestleapp.bo;

public class Faq {
    private int brandId;
    private String feedback;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
