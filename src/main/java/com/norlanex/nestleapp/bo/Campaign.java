/*
 * Read-only record with id, brandId, title, description, an int price and a status string; with no
 * setters or constructor, fields stay at their defaults unless written directly.
 */
package com.norlanex.nestleapp.bo;

public class Campaign {
    private int id;
    private int brandId;
    private String title;
    private String description;
    private int price;
    private String status;

    public int getId() {
        return id;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
