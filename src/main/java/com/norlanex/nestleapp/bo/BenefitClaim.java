/*
 * Plain data holder for one benefit or travel claim: the route between two locations, trip type,
 * distances, expense amounts, attached images, the surveyor, the visit date and remarks. Every
 * field is read and written only through its getter and setter, with no validation or derived
 * values.
 */
package com.norlanex.nestleapp.bo;

import java.util.ArrayList;

public class BenefitClaim {
    private String fromLocation;
    private String toLocation;
    private int benefitTypeId;
    private String tripType;
    private int totalKM;
    private int extraMileage;
    /**
     * Expense parts and totals are whole ints. totalTravelExpense and amount are stored
     * separately, and nothing here sums travelExpense, lodge, misc and meal, so callers that need
     * a total must set it themselves.
     */
    private int travelExpense;
    private int lodge;
    private int misc;
    private int meal;
    private int totalTravelExpense;
    private int amount;
    /**
     * The numeric fields default to 0, but imageList starts null until setImageList is called, so
     * readers must check for null.
     */
    private ArrayList<Image> imageList;
    private int surveyorId;
    /**
     * The visit date is kept as a String, so its format is whatever the caller supplies.
     */
    private String visitDate;
    private String remarks;

    public String getToLocation() {
        return toLocation;
    }

    public void setToLocation(String toLocation) {
        this.toLocation = toLocation;
    }

    public String getFromLocation() {
        return fromLocation;
    }

    public void setFromLocation(String fromLocation) {
        this.fromLocation = fromLocation;
    }

    public int getBenefitTypeId() {
        return benefitTypeId;
    }

    public void setBenefitTypeId(int benefitTypeId) {
        this.benefitTypeId = benefitTypeId;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public int getTotalKM() {
        return totalKM;
    }

    public void setTotalKM(int totalKM) {
        this.totalKM = totalKM;
    }

    public int getExtraMileage() {
        return extraMileage;
    }

    public void setExtraMileage(int extraMileage) {
        this.extraMileage = extraMileage;
    }

    public int getTravelExpense() {
        return travelExpense;
    }

    public void setTravelExpense(int travelExpense) {
        this.travelExpense = travelExpense;
    }

    public int getLodge() {
        return lodge;
    }

    public void setLodge(int lodge) {
        this.lodge = lodge;
    }

    public int getMisc() {
        return misc;
    }

    public void setMisc(int misc) {
        this.misc = misc;
    }

    public int getMeal() {
        return meal;
    }

    public void setMeal(int meal) {
        this.meal = meal;
    }

    public int getTotalTravelExpense() {
        return totalTravelExpense;
    }

    public void setTotalTravelExpense(int totalTravelExpense) {
        this.totalTravelExpense = totalTravelExpense;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public int getSurveyorId() {
        return surveyorId;
    }

    public void setSurveyorId(int surveyorId) {
        this.surveyorId = surveyorId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }


    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this claim.
     */
    public ArrayList<Image> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<Image> imageList) {
        this.imageList = imageList;
    }
}
