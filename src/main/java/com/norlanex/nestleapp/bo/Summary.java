/*
 * Plain holder for one summary row: a phone number and a name with an integer productive status,
 * plus a text interception status and an integer sync status. The last two can be written through
 * setters but are not read back by any method of this class.
 */
package com.norlanex.nestleapp.bo;

public class Summary {
    private String phone;
    private String name;
    private int productiveStatus;
    /**
     * Kept as text, unlike the two integer statuses around it.
     */
    private String interceptionStatus;
    private int syncStatus;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductiveStatus() {
        return productiveStatus;
    }

    public void setProductiveStatus(int productiveStatus) {
        this.productiveStatus = productiveStatus;
    }

    public void setInterceptionStatus(String interceptionStatus) {
        this.interceptionStatus = interceptionStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
