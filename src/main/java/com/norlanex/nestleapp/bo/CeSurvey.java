/*
 * Plain data holder for one survey record. It holds who ran the survey and the client survey,
 * survey, shop, remark, route and brand ids it belongs to. It also holds the interception type and
 * status, position, start and end times, a status code, a purchase count, attached files, detail
 * rows, the app version, the imei value and a storage flag. Everything passes through getters and
 * setters without checks.
 */
package com.norlanex.nestleapp.bo;

import java.util.ArrayList;

public class CeSurvey {
    /**
     * The Surveyor reference stays null until it is set.
     */
    private Surveyor surveyor;
    private int clientSurveyId;
    private int surveyId;
    private int shopId;
    private int remarkId;
    private int routeId;
    /**
     * VisitSyncAdapter shows this text in each row, so a null here leaves that row's label empty.
     */
    private String interceptionType;
    private String interceptionStatus;
    private String latitude;
    private String longitude;
    private String startTime;
    private String endTime;
    /**
     * An int code that defaults to 0; its values are not defined in this class.
     */
    private int survey_status;
    /**
     * Explicitly set to 0, which matches the int default, until setPurchaseCount replaces it.
     */
    private int purchaseCount=0;
    /**
     * filesList and ceSurveyDetaiList start as empty lists, so a new survey can be iterated or
     * appended to without a null check unless a setter later stores null.
     */
    private ArrayList<Files> filesList = new ArrayList<>();
    private int brandId;
    private String version;
    private String imei;
    private ArrayList<CeSurveyDetail> ceSurveyDetaiList = new ArrayList<>();
    private String isS3Bucket;

    public String getIsS3Bucket() {
        return isS3Bucket;
    }

    public void setIsS3Bucket(String isS3Bucket) {
        this.isS3Bucket = isS3Bucket;
    }

    /**
     * Returns the stored list itself, so appending detail rows through it changes this survey.
     */
    public ArrayList<CeSurveyDetail> getCeSurveyDetaiList() {
        return ceSurveyDetaiList;
    }

    public void setCeSurveyDetaiList(ArrayList<CeSurveyDetail> ceSurveyDetaiList) {
        this.ceSurveyDetaiList = ceSurveyDetaiList;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(int remarkId) {
        this.remarkId = remarkId;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getClientSurveyId() {
        return clientSurveyId;
    }

    public void setClientSurveyId(int clientSurveyId) {
        this.clientSurveyId = clientSurveyId;
    }

    /**
     * Like the detail list, this returns the live list rather than a copy.
     */
    public ArrayList<Files> getFilesList() {
        return filesList;
    }

    public void setFilesList(ArrayList<Files> filesList) {
        this.filesList = filesList;
    }

    public String getInterceptionStatus() {
        return interceptionStatus;
    }

    public void setInterceptionStatus(String interceptionStatus) {
        this.interceptionStatus = interceptionStatus;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Surveyor getSurveyor() {
        return surveyor;
    }

    public void setSurveyor(Surveyor surveyor) {
        this.surveyor = surveyor;
    }


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSurvey_status() {
        return survey_status;
    }

    public void setSurvey_status(int survey_status) {
        this.survey_status = survey_status;
    }

    public void setPurchaseCount(int purchaseCount) {
        this.purchaseCount = purchaseCount;
    }
    public int getPurchaseCount() {
        return purchaseCount;
    }

    public String getInterceptionType() {
        return interceptionType;
    }

    public void setInterceptionType(String interceptionType) {
        this.interceptionType = interceptionType;
    }
}
