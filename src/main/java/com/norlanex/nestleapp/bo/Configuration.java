/*
 * Holds configuration values: question ids, paired start and end ids for products and for oos, a
 * shop radius, material references, string flags for full images and audio recording, a user type,
 * an app type and a prize target. Most fields have only getters here; isFullImageAllow and
 * prizeTarget are the only ones with setters.
 */
package com.norlanex.nestleapp.bo;

public class Configuration {
    /**
     * These three ids are Integer and may be null, so unboxing one into an int throws
     * NullPointerException.
     */
    private Integer purchasedQuestionId;
    private Integer nameQuestionId;
    private Integer phoneQuestionId;
    private int productStartId;
    private int productEndId;
    private int oosStartId;
    private int oosEndId;
    /**
     * shopRadius is a bare int, and its unit is not stated here.
     */
    private int shopRadius;
    private String tariningMaterial;
    private String groomingMaterial;
    /**
     * Flags are Strings, not booleans, so callers compare text values.
     */
    private String isFullImageAllow;
    private String nameQuestionTitle;
    private String phoneQuestionTitle;
    private String recordAudio;
    private String userType;
    private String appType;
    /**
     * Explicitly 0, the same as the int default, until setPrizeTarget changes it.
     */
    private int prizeTarget=0;


    public String getAppType() {
        return appType;
    }

    public Integer getPurchasedQuestionId() {
        return purchasedQuestionId;
    }

    public Integer getNameQuestionId() {
        return nameQuestionId;
    }

    public Integer getPhoneQuestionId() {
        return phoneQuestionId;
    }

    public String getRecordAudio() {
        return recordAudio;
    }

    public String getUserType() {
        return userType;
    }

    public String getNameQuestionTitle() {
        return nameQuestionTitle;
    }

    public String getPhoneQuestionTitle() {
        return phoneQuestionTitle;
    }

    public int getProductStartId() {
        return productStartId;
    }

    public int getProductEndId() {
        return productEndId;
    }

    public int getOosStartId() {
        return oosStartId;
    }

    public int getOosEndId() {
        return oosEndId;
    }

    public int getShopRadius() {
        return shopRadius;
    }

    public String getTariningMaterial() {
        return tariningMaterial;
    }

    public String getGroomingMaterial() {
        return groomingMaterial;
    }

    public String getIsFullImageAllow() {
        return isFullImageAllow;
    }

    public void setIsFullImageAllow(String isFullImageAllow) {
        this.isFullImageAllow = isFullImageAllow;
    }

    public int getPrizeTarget() {
        return prizeTarget;
    }

    public void setPrizeTarget(int prizeTarget) {
        this.prizeTarget = prizeTarget;
    }
}
