/*
 * Read-only link of a campaign id to an item id with a quantity; all four ints are 0 until filled
 * externally.
 */
package com.norlanex.nestleapp.bo;

public class CampaignItem {
    private int id;
    private int campaignId;
    private int itemId;
    private int quantity;

    public int getId() {
        return id;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getQuantity() {
        return quantity;
    }
}
