/*
 * Records a quantity against a campaign item id together with a date-time string, which is stored
 * as given with no format check. All three fields have getters and setters.
 */
package com.norlanex.nestleapp.bo;

public class DayActivityDetails {
    private int campaignItemId;
    private int quantity;
    private String dateTime;

    public int getCampaignItemId() {
        return campaignItemId;
    }

    public void setCampaignItemId(int campaignItemId) {
        this.campaignItemId = campaignItemId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
