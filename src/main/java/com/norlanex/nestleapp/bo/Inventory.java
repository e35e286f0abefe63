/*
 * Stock figures for one campaign item: a title, available, sold and total counts, and the
 * campaignItemId. The three counts are set independently, so nothing here keeps total equal to
 * available plus sold.
 */
package com.norlanex.nestleapp.bo;

public class Inventory {
    private String title;
    private int availableStock;
    private int soldStock;
    /**
     * Set on its own; for example, 10 total with 6 available and 3 sold is accepted as is.
     */
    private int totalStock;
    private int campaignItemId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAvailableStock() {
        return availableStock;
    }

    public void setAvailableStock(int availableStock) {
        this.availableStock = availableStock;
    }

    public int getSoldStock() {
        return soldStock;
    }

    public void setSoldStock(int soldStock) {
        this.soldStock = soldStock;
    }

    public int getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(int totalStock) {
        this.totalStock = totalStock;
    }

    public int getCampaignItemId() {
        return campaignItemId;
    }

    public void setCampaignItemId(int campaignItemId) {
        this.campaignItemId = campaignItemId;
    }
}
