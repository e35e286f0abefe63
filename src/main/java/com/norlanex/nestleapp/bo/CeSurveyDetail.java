/*
 * Stores one answer: the survey, form and field ids it belongs to, the value as a string, and an
 * Image holding a URL and a time. All fields have getters and setters.
 */
package com.norlanex.nestleapp.bo;

public class CeSurveyDetail {
    private int surveyId;
    private int formId;
    private int fieldId;
    private String value;
    /**
     * Null until setQuestionImage is called.
     */
    private Image questionImage;

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Image getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(Image questionImage) {
        this.questionImage = questionImage;
    }
}
