/*
 * Wraps a single url string with only a getter.
 */
package com.norlanex.nestleapp.bo;

public class Planogram {
    private String url;

    public String getUrl() {
        return url;
    }
}
