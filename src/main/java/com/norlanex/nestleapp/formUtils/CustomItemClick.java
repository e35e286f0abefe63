/*
 * Spinner listener that reveals the follow-up question linked to the chosen option and hides the
 * one shown for an earlier choice. The spinner position indexes the option list directly, so both
 * must be in the same order. attemptedQuestions records what this listener revealed, and isLoaded
 * makes it ignore the selection fired during the initial layout. The radio-group helpers at the
 * end work on any RadioGroup and share no state with the spinner logic.
 */
package com.norlanex.nestleapp.formUtils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norlanex.nestleapp.bo.AttemptedQuestion;
import com.norlanex.nestleapp.bo.FieldValues;
import com.norlanex.nestleapp.database.LoginDao;

import java.util.ArrayList;

class CustomItemClick implements AdapterView.OnItemSelectedListener {

	private Context context;
	private LinearLayout mainLayout;
	private int formId;

	private int questionId;
	private boolean isLoaded = false;
	private ArrayList<AttemptedQuestion> attemptedQuestions = new ArrayList<AttemptedQuestion>();

	CustomItemClick(Context context, int questionId, LinearLayout mainLayout,int formId) {
		this.formId = formId;
		this.context = context;
		this.mainLayout = mainLayout;
		this.questionId = questionId;
		isLoaded = false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		ArrayList<FieldValues> fieldValueList = LoginDao.getFieldValueList(questionId,formId);

		// the first selection comes from the initial layout and is skipped
		if (isLoaded) {

			// A value above 0 names a question to reveal; 0 or less means this option has none.
			int conditionalQuestionId = fieldValueList.get(position).getConditionalFieldId();
			if (conditionalQuestionId > 0) {

				if (attemptedQuestions != null && attemptedQuestions.size() > 0) {

					// A previously revealed question is hidden only when it differs from the new
					// one, so the same follow-up stays visible when chosen again.
					for (int i = 0; i < attemptedQuestions.size(); i++) {

						if (attemptedQuestions != null && attemptedQuestions.size() > 0
								&& attemptedQuestions.get(i).getQuestionId() == questionId
								&& attemptedQuestions.get(i).getConditionalQuestionId() != conditionalQuestionId) {

							FieldVisibilityUtils.getInstance().hideDisplayField(mainLayout, attemptedQuestions.get(i).getConditionalQuestionId());

						}

					}
				}

				FieldVisibilityUtils.getInstance().displayHideField(mainLayout, conditionalQuestionId);

				AttemptedQuestion attmptQuestion = new AttemptedQuestion();
				attmptQuestion.setQuestionId(questionId);
				attmptQuestion.setConditionalQuestionId(conditionalQuestionId);

				if (attemptedQuestions != null && attemptedQuestions.size() > 0) {

					// Every entry carries this listener's questionId, so the old record is dropped
					// and the list holds just the new one.
					for (int i = 0; i < attemptedQuestions.size(); i++) {
						if (attemptedQuestions.get(i).getQuestionId() == questionId) {
							attemptedQuestions.remove(i);
						}
					}
				}

				attemptedQuestions.add(attmptQuestion);

			} else {

				// An option without a follow-up hides the earlier one but leaves its record in the
				// list.
				if (attemptedQuestions != null && attemptedQuestions.size() > 0) {

					for (int i = 0; i < attemptedQuestions.size(); i++) {

						if (attemptedQuestions != null && attemptedQuestions.size() > 0
								&& attemptedQuestions.get(i).getQuestionId() == questionId
								&& attemptedQuestions.get(i).getConditionalQuestionId() != conditionalQuestionId) {

							FieldVisibilityUtils.getInstance().hideDisplayField(mainLayout,
									attemptedQuestions.get(i).getConditionalQuestionId());
						}

					}
				}
			}
		}

		isLoaded = true;
	}

	/**
	 * Returns -1 when nothing is checked, since looking up id -1 finds no view.
	 */
	public int getCheckedRadioButtonPosition(RadioGroup radioGroup) {
		int selectedId = radioGroup.getCheckedRadioButtonId();
		View radioButton = radioGroup.findViewById(selectedId);
		return radioGroup.indexOfChild(radioButton);
	}

	/**
	 * A button must be checked, or the null lookup result throws NullPointerException on getText.
	 */
	public String getCheckedRadioButtonText(RadioGroup radioGroup) {
		int selectedId = radioGroup.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);
		return radioButton.getText().toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
