/*
 * Serializable pair of an image URL and a time string; CeSurveyDetail embeds one as its
 * questionImage.
 */
package com.norlanex.nestleapp.bo;

import java.io.Serializable;

public class Image implements Serializable {
    private String imageUrl;
    /**
     * Stored as text with no format rule.
     */
    private String imageTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageTime() {
        return imageTime;
    }

    public void setImageTime(String imageTime) {
        this.imageTime = imageTime;
    }
}
