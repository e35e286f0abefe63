/*
 * Shows or hides the follow-up questions tied to one checkbox answer. When the box is checked, its
 * label picks the matching stored option; if that option has a conditional field, every
 * conditional question listed for it is revealed and recorded in attemptedQuestions. Unchecking,
 * or checking an option without follow-ups, hides whatever this listener revealed before.
 */
package com.norlanex.nestleapp.formUtils;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.norlanex.nestleapp.bo.AttemptedQuestion;
import com.norlanex.nestleapp.bo.FieldValues;
import com.norlanex.nestleapp.database.LoginDao;

import java.util.ArrayList;

public class CustomCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private LinearLayout mainLayout;
    private int formId;

    private int questionId;
    /**
     * Questions this listener has revealed; removeAll hides exactly these and empties the list, so
     * each listener only undoes its own reveals.
     */
    private ArrayList<AttemptedQuestion> attemptedQuestions = new ArrayList<AttemptedQuestion>();

    public CustomCheckBoxChangeListener(Context context, int questionId, LinearLayout mainLayout, int formId) {
        this.formId = formId;
        this.context = context;
        this.mainLayout = mainLayout;
        this.questionId = questionId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Options are reloaded from the database on each change, by question and form.
        ArrayList<FieldValues> fieldValueList = LoginDao.getFieldValueList(questionId, formId);

        if(isChecked){
            if (fieldValueList.get(getSelectedCheckBoxPosition(fieldValueList, buttonView.getText()
                            .toString())).getConditionalFieldId() > 0) {
                ArrayList<AttemptedQuestion> conditionalQuestionList = LoginDao
                        .getConditionalQuestionList(fieldValueList.get(
                                getSelectedCheckBoxPosition(fieldValueList, buttonView.getText().toString()))
                                .getId());
                if (!conditionalQuestionList.isEmpty()) {
                    // Earlier reveals are hidden first, so only the follow-ups of the current
                    // option stay visible.
                    removeAll();
                    for (int i = 0; i < conditionalQuestionList.size(); i++) {

                        FieldVisibilityUtils.getInstance().displayHideField(mainLayout,
                                conditionalQuestionList.get(i).getConditionalQuestionId());
                        AttemptedQuestion attmptQuestion = new AttemptedQuestion();
                        attmptQuestion.setQuestionId(questionId);
                        attmptQuestion.setConditionalQuestionId(
                                conditionalQuestionList.get(i).getConditionalQuestionId());

                        attemptedQuestions.add(attmptQuestion);

                    }
                } else {
                    removeAll();
                }
            } else {
                removeAll();
            }
        }else{
            removeAll();
        }

    }

    /**
     * will getSelectedCheckBoxPosition
     *
     * @return {int} checked position
     */
    public int getSelectedCheckBoxPosition(ArrayList<FieldValues> fieldValueList, String title) {

        // Stays 0 when no title matches, so an unmatched label falls back to the first option;
        // matching ignores case and stops at the first hit.
        int selectedPosition = 0;

        for (int i = 0; i < fieldValueList.size(); i++) {
            if (fieldValueList.get(i).getTitle().equalsIgnoreCase(title)) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }


    /**
     * Method which will remove the previous selected question
     */
    private void removeAll() {

        if (!attemptedQuestions.isEmpty()) {

            for (int i = 0; i < attemptedQuestions.size(); i++) {

                FieldVisibilityUtils.getInstance().hideDisplayField(mainLayout,
                        attemptedQuestions.get(i).getConditionalQuestionId());

            }
            attemptedQuestions.clear();

        }
    }

}
