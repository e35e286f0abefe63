/*
 * Pairs a quantity with an available quantity; both are plain ints with no check that one stays
 * within the other.
 */
package com.norlanex.nestleapp.bo;

public class Quantity {
    private int quantity;
    private int availableQuantity;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(int availableQuantity) {
        this.availableQuantity = availableQuantity;
    }
}
