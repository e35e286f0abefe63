/*
 * Product line with an id, a title, an int unit price and an int quantity, all readable and
 * settable. Prices are whole ints, so no fractional amount fits, and nothing here multiplies price
 * by quantity.
 */
package com.norlanex.nestleapp.bo;

public class Item {
    private int id;
    private String title;
    private int unitPrice;
    private int quantity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
