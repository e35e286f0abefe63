/*
 * Read-only video entry made of a brand id, a title and a url. It is Serializable so that
 * VideoModel can pass a whole list of them as one Intent extra.
 */
package com.norlanex.nestleapp.bo;

import java.io.Serializable;

public class Tvc implements Serializable {
    private int brandId;
    private String title;
    private String url;

    public int getBrandId() {
        return brandId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
