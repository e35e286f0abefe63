/*
 * Read-only link of a form id to a field id, with the fieldType, an orderId and a required string
 * for that pairing; there are no setters.
 */
package com.norlanex.nestleapp.bo;

public class FormFields {
    private int id;
    private int formId;
    private int fieldId;
    private String fieldType;
    private int orderId;
    private String required;

    public int getId() {
        return id;
    }

    public int getFormId() {
        return formId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public String getFieldType() {
        return fieldType;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getRequired() {
        return required;
    }
}
