/*
 * Holds a question id and a conditional question id as ints that stay 0 until their setters run.
 */
package com.norlanex.nestleapp.bo;

public class AttemptedQuestion {
    private int questionId;
    private int conditionalQuestionId;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getConditionalQuestionId() {
        return conditionalQuestionId;
    }

    public void setConditionalQuestionId(int conditionalQuestionId) {
        this.conditionalQuestionId = conditionalQuestionId;
    }
}
