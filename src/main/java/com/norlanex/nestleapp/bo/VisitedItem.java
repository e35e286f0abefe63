/*
 * Mutable record tying an item id and its integer item type to the shop and the route where it was
 * visited. All four fields are ints, so any value never set reads as 0.
 */
package com.norlanex.nestleapp.bo;

public class VisitedItem {
    private int itemId;
    private int itemType;
    private int shopId;
    private int routeId;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }
}
