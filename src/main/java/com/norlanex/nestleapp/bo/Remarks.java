/*
 * Adds an order number and a RemarksType to ListItem; LoginData keeps three separate lists of
 * these.
 */
package com.norlanex.nestleapp.bo;

public class Remarks extends ListItem {
    private int order_id;
    private RemarksType remarksType;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public RemarksType getRemarksType() {
        return remarksType;
    }

    public void setRemarksType(RemarksType remarksType) {
        this.remarksType = remarksType;
    }
}
