/*
 * Form definition with id, brandId, title, totalFields, orderId, formType, and isBackAllowed kept
 * as a string. Only id has a setter; the rest stay at their defaults unless written directly.
 */
package com.norlanex.nestleapp.bo;

public class Forms {
    private int id;
    private int brandId;
    private String title;
    private int totalFields;
    private int orderId;
    private String formType;
    private String isBackAllowed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalFields() {
        return totalFields;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getFormType() {
        return formType;
    }

    public String getIsBackAllowed() {
        return isBackAllowed;
    }
}
