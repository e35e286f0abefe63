/*
 * Carries one feedback entry as two strings, its text and its type; both start null and accept any
 * value.
 */
package com.norlanex.nestleapp.bo;

public class CeFeedback {
    private String feedbackText;
    private String feedbackType;

    public String getFeedbackText() {
        return feedbackText;
    }

    public void setFeedbackText(String feedbackText) {
        this.feedbackText = feedbackText;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }
}
