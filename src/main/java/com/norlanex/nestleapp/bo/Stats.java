/*
 * Two counters, productive count and deals bought, that can be set but have no getters here.
 */
package com.norlanex.nestleapp.bo;

public class Stats {
    private int productiveCount;
    private int dealsBought;

    public void setProductiveCount(int productiveCount) {
        this.productiveCount = productiveCount;
    }

    public void setDealsBought(int dealsBought) {
        this.dealsBought = dealsBought;
    }
}
