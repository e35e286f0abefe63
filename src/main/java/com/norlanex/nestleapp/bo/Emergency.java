/*
 * Holds a type and a detail string that are set but never read by any method here.
 */
package com.norlanex.nestleapp.bo;

public class Emergency {
    private String type;
    private String detail;

    public void setType(String type) {
        this.type = type;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
