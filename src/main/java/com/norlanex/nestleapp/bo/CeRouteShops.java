/*
 * Read-only pairing of a route id with a shop id.
 */
package com.norlanex.nestleapp.bo;

public class CeRouteShops {
    private int routeId;
    private int shopId;

    public int getRouteId() {
        return routeId;
    }

    public int getShopId() {
        return shopId;
    }
}
