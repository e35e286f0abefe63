/*
 * Holds one survey entry for a shop: survey, prize and client survey ids, a coupon number, a
 * timestamp string, a sync status, the surveyor, and a list of CeSurveyDetail rows. Only the
 * detail list is created up front; the other fields stay 0 or null until set. Unlike the other
 * classes here, it does not implement Serializable.
 */
package com.norlanex.nestleapp.bo;

import java.util.ArrayList;

public class PrizeSurvey {
    private int shopId;
    private int surveyId;
    private int prizeId;
    private String cupponNo;
    private int syncStatus;
    /**
     * Kept as a String; no date format is parsed or checked here.
     */
    private String dateTime;
    private ArrayList<CeSurveyDetail> ceSurveyDetaiList;
    private Surveyor surveyor;
    private int clientSurveyId;
    private String interceptionStatus;
    /**
     * A String, not a boolean, and its text is not checked here, so callers must agree on the
     * values.
     */
    private String isS3Bucket;



    /**
     * Starting with an empty list keeps getCeSurveyDetaiList() non-null unless a setter stores
     * null.
     */
    public PrizeSurvey(){
        ceSurveyDetaiList=new ArrayList<>();
    }

    public String getIsS3Bucket() {
        return isS3Bucket;
    }

    public void setIsS3Bucket(String isS3Bucket) {
        this.isS3Bucket = isS3Bucket;
    }

    public String getInterceptionStatus() {
        return interceptionStatus;
    }

    public void setInterceptionStatus(String interceptionStatus) {
        this.interceptionStatus = interceptionStatus;
    }

    public String getCupponNo() {
        return cupponNo;
    }

    public void setCupponNo(String cupponNo) {
        this.cupponNo = cupponNo;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    /**
     * Returns the live list, so adding details through it changes this survey.
     */
    public ArrayList<CeSurveyDetail> getCeSurveyDetaiList() {
        return ceSurveyDetaiList;
    }

    public void setCeSurveyDetaiList(ArrayList<CeSurveyDetail> ceSurveyDetaiList) {
        this.ceSurveyDetaiList = ceSurveyDetaiList;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Surveyor getSurveyor() {
        return surveyor;
    }

    public void setSurveyor(Surveyor surveyor) {
        this.surveyor = surveyor;
    }

    public int getClientSurveyId() {
        return clientSurveyId;
    }

    public void setClientSurveyId(int clientSurveyId) {
        this.clientSurveyId = clientSurveyId;
    }
}
