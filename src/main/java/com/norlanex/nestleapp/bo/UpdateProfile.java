/*
 * Serializable bundle of a user's profile changes: an identity card number, bank account number,
 * title and bank name, an update flag, and urls for the profile, identity card and checkbook
 * images. All fields start null. Each field except the user id has both a getter and a setter; the
 * user id can only be set.
 */
package com.norlanex.nestleapp.bo;

import java.io.Serializable;

public class UpdateProfile implements Serializable {
    /**
     * Boxed Integer, so it can hold null until setUserId is called, unlike an int, which would
     * default to 0.
     */
    private Integer userId;
    private String cnic;
    private String accountNumber;
    private String accountTitle;
    private String bankName;
    /**
     * The update flag is held as text, so any check on it must compare strings rather than test a
     * boolean.
     */
    private String isUpdated;
    private String imageUrl;
    private String cnicImageUrl;
    private String checkbookImageUrl;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.isUpdated = isUpdated;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCnicImageUrl() {
        return cnicImageUrl;
    }

    public void setCnicImageUrl(String cnicImageUrl) {
        this.cnicImageUrl = cnicImageUrl;
    }

    public String getCheckbookImageUrl() {
        return checkbookImageUrl;
    }

    public void setCheckbookImageUrl(String checkbookImageUrl) {
        this.checkbookImageUrl = checkbookImageUrl;
    }
}
