/*
 * Read-only key, value and bold flag, with the flag held as text rather than a boolean. There is
 * no setter or constructor, so the fields stay null unless filled reflectively.
 */
package com.norlanex.nestleapp.bo;

public class SummaryTag {
    private String key;
    private String value;
    private String isBold;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getIsBold() {
        return isBold;
    }
}
