/*
 * Describes a form field: id, title, fieldType and dataType strings, a fieldLength int, a status,
 * a required flag and a default value. Every field has a getter and setter and nothing is
 * validated. required and fieldStatus are strings whose accepted values this class does not
 * define.
 */
package com.norlanex.nestleapp.bo;

public class Field {
    private int id;
    private String title;
    private String fieldType;
    private int fieldLength;
    private String dataType;
    private String fieldStatus;
    /**
     * Kept as a String, so callers compare text rather than test a boolean.
     */
    private String required;
    /**
     * Null when unset; this class supplies no fallback.
     */
    private String defaultValue;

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

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public int getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(int fieldLength) {
        this.fieldLength = fieldLength;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getFieldStatus() {
        return fieldStatus;
    }

    public void setFieldStatus(String fieldStatus) {
        this.fieldStatus = fieldStatus;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
