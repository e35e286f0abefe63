/*
 * One option of a form field: its id, the title shown by CustomSpinerAdapter, the owning
 * formFieldId, an orderId and a conditionalFieldId. Only id, title and conditionalFieldId have
 * setters; formFieldId and orderId are read-only here.
 */
package com.norlanex.nestleapp.bo;

public class FieldValues {
    private int id;
    private String title;
    private int formFieldId;
    private int orderId;
    private int conditionalFieldId;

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

    public int getFormFieldId() {
        return formFieldId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getConditionalFieldId() {
        return conditionalFieldId;
    }

    public void setConditionalFieldId(int conditionalFieldId) {
        this.conditionalFieldId = conditionalFieldId;
    }
}
