/*
 * Plain data holder for one surveyor's working day: start and end times, images and coordinates
 * for the day, a distribution check-in value, the breaks and feedback recorded, an attendance
 * remark and a sync status. All values pass through getters and setters unchanged. Times,
 * coordinates and image locations are stored as Strings in whatever format the caller provides.
 */
package com.norlanex.nestleapp.bo;

import java.util.ArrayList;

public class CeDayActivity {
    /**
     * The nested details object stays null until set; no getter here creates one.
     */
    private DayActivityDetails dayActivityDetails;
    private int id;
    private int surveyorId;
    private String dayStartTime;
    private String dayEndTime;
    private String dayStartImageUrl;
    /**
     * latitude and longitude are kept apart from the dayEnd pair, so the two positions can differ.
     * All four are Strings, so converting them to numbers is left to callers.
     */
    private String latitude;
    private String longitude;
    private String dayEndLatitude;
    private String dayEndLongitude;
    private String distributionCheckIn;
    /**
     * Both lists start empty rather than null, so their getters can be iterated at once; passing
     * null to a setter removes that guarantee.
     */
    private ArrayList<CeDayBreak> dayBreaksList = new ArrayList<>();
    private ArrayList<CeFeedback> feedbackArrayList = new ArrayList<>();
    private String dayEndImageUrl;
    private String dayStartCompleteImageUrl;
    /**
     * attendanceRemarkId defaults to 0, like the other int fields, until it is set.
     */
    private int attendanceRemarkId;
    /**
     * An int that defaults to 0 until set; the meaning of each value is not defined in this class.
     */
    private int syncStatus;
    /**
     * Stored as a String, not a boolean, so callers compare it as text.
     */
    private String isS3Bucket;

    public String getIsS3Bucket() {
        return isS3Bucket;
    }

    public void setIsS3Bucket(String isS3Bucket) {
        this.isS3Bucket = isS3Bucket;
    }

    public String getDayStartCompleteImageUrl() {
        return dayStartCompleteImageUrl;
    }

    public void setDayStartCompleteImageUrl(String dayStartCompleteImageUrl) {
        this.dayStartCompleteImageUrl = dayStartCompleteImageUrl;
    }

    public String getDistributionCheckIn() {
        return distributionCheckIn;
    }

    public void setDistributionCheckIn(String distributionCheckIn) {
        this.distributionCheckIn = distributionCheckIn;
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

    /**
     * Returns the list held by this object, so adding breaks through the result changes this
     * activity directly.
     */
    public ArrayList<CeDayBreak> getDayBreaksList() {
        return dayBreaksList;
    }

    public void setDayBreaksList(ArrayList<CeDayBreak> dayBreaksList) {
        this.dayBreaksList = dayBreaksList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSurveyorId() {
        return surveyorId;
    }

    public void setSurveyorId(int surveyorId) {
        this.surveyorId = surveyorId;
    }

    public String getDayStartTime() {
        return dayStartTime;
    }

    public void setDayStartTime(String dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    public String getDayEndTime() {
        return dayEndTime;
    }

    public void setDayEndTime(String dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public String getDayStartImageUrl() {
        return dayStartImageUrl;
    }

    public void setDayStartImageUrl(String dayStartImageUrl) {
        this.dayStartImageUrl = dayStartImageUrl;
    }


    public String getDayEndLatitude() {
        return dayEndLatitude;
    }

    public void setDayEndLatitude(String dayEndLatitude) {
        this.dayEndLatitude = dayEndLatitude;
    }

    public String getDayEndLongitude() {
        return dayEndLongitude;
    }

    public void setDayEndLongitude(String dayEndLongitude) {
        this.dayEndLongitude = dayEndLongitude;
    }

    public ArrayList<CeFeedback> getFeedbackArrayList() {
        return feedbackArrayList;
    }

    public void setFeedbackArrayList(ArrayList<CeFeedback> feedbackArrayList) {
        this.feedbackArrayList = feedbackArrayList;
    }

    public DayActivityDetails getDayActivityDetails() {
        return dayActivityDetails;
    }

    public void setDayActivityDetails(DayActivityDetails dayActivityDetails) {
        this.dayActivityDetails = dayActivityDetails;
    }

    public String getDayEndImageUrl() {
        return dayEndImageUrl;
    }

    public void setDayEndImageUrl(String dayEndImageUrl) {
        this.dayEndImageUrl = dayEndImageUrl;
    }

    public int getAttendanceRemarkId() {
        return attendanceRemarkId;
    }

    public void setAttendanceRemarkId(int attendanceRemarkId) {
        this.attendanceRemarkId = attendanceRemarkId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
