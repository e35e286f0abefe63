/*
 * Read-only option record with id, title, icon, count, shopId, colour, winDescription and
 * detailRequired. Icon and colour are strings, and detailRequired is text rather than a boolean,
 * so callers interpret its values.
 */
package com.norlanex.nestleapp.bo;

public class Stwoptions {
    private int id;
    private String title;
    private String icon;
    private int count;
    private int shopId;
    private String colour;
    private String winDescription;
    private String detailRequired;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public int getShopId() {
        return shopId;
    }

    public String getColour() {
        return colour;
    }

    public String getWinDescription() {
        return winDescription;
    }

    public String getDetailRequired() {
        return detailRequired;
    }
}
