/*
 * Describes the logged-in surveyor on top of UpdateProfile: identity, phone, type code, app
 * version, status, targets, productivity counters and a few text flags. Numeric fields are boxed
 * Integer, so they start null rather than 0 and a getter can return null; unboxing that into an
 * int throws NullPointerException. Accessors only, with no validation or derived values.
 */
package com.norlanex.nestleapp.bo;

import java.io.Serializable;

/**
 * Serializable covers the fields declared here; inherited UpdateProfile fields are written only if
 * UpdateProfile is serializable itself.
 */
public class Surveyor extends UpdateProfile implements Serializable {
    private Integer id;
    private String phone;
    private Integer type;
    private String mCode;
    private String fullName;
    private String appVersion;
    /**
     * Counters are stored as given and never computed or incremented here; productiveShops follows
     * the same rule.
     */
    private Integer productiveIntercepts;
    private Integer productiveShops;
    /**
     * Free text with no set of allowed values checked here.
     */
    private String status;
    private String createdDatetime;
    /**
     * A single String even though it may hold several numbers; nothing here splits or checks it.
     */
    private String emergencyNumbers;
    /**
     * A String rather than a boolean, so callers must compare its text themselves.
     */
    private String isUploadAllowed;
    /**
     * Changed only through setUpdateCount; nothing here increments it.
     */
    private Integer updateCount;
    /**
     * The three targets are independent, and no relation between target, interestedTarget and
     * productiveTarget is enforced.
     */
    private Integer interestedTarget;
    private Integer productiveTarget;
    private Integer target;
    private String lastUpdateRoute;



    public Integer getInterestedTarget() {
        return interestedTarget;
    }

    public void setInterestedTarget(Integer interestedTarget) {
        this.interestedTarget = interestedTarget;
    }

    public Integer getProductiveTarget() {
        return productiveTarget;
    }

    public void setProductiveTarget(Integer productiveTarget) {
        this.productiveTarget = productiveTarget;
    }

    public Integer getTarget() {
        return target;
    }

    public void setTarget(Integer target) {
        this.target = target;
    }

    public String getLastUpdateRoute() {
        return lastUpdateRoute;
    }

    public void setLastUpdateRoute(String lastUpdateRoute) {
        this.lastUpdateRoute = lastUpdateRoute;
    }

    public Integer getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(Integer updateCount) {
        this.updateCount = updateCount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getProductiveIntercepts() {
        return productiveIntercepts;
    }

    public void setProductiveIntercepts(Integer productiveIntercepts) {
        this.productiveIntercepts = productiveIntercepts;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getIsUploadAllowed() {
        return isUploadAllowed;
    }

    public void setIsUploadAllowed(String isUploadAllowed) {
        this.isUploadAllowed = isUploadAllowed;
    }

    public Integer getProductiveShops() {
        return productiveShops;
    }

    public void setProductiveShops(Integer productiveShops) {
        this.productiveShops = productiveShops;
    }

    public String getEmergencyNumbers() {
        return emergencyNumbers;
    }

    public void setEmergencyNumbers(String emergencyNumbers) {
        this.emergencyNumbers = emergencyNumbers;
    }
}
