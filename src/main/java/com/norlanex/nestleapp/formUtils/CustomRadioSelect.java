/*
 * Radio-group listener that reveals the follow-up questions linked to the chosen option and hides
 * them again, with their own nested follow-ups, when the choice changes or is cleared. Options are
 * loaded per question and form, and the checked button's child index picks the option. Hiding
 * clears each nested question's answer through removeSelection, which also notifies any change
 * listener attached to that group or checkbox. attemptedQuestions holds what this listener
 * revealed so removeAll can undo it.
 */
package com.norlanex.nestleapp.formUtils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norlanex.nestleapp.bo.AttemptedQuestion;
import com.norlanex.nestleapp.bo.FieldValues;
import com.norlanex.nestleapp.database.LoginDao;

import java.util.ArrayList;

public class CustomRadioSelect implements RadioGroup.OnCheckedChangeListener {

	private Context context;
	private LinearLayout mainLayout;
	private int formId;

	private int questionId;
	private boolean isLoaded = false;
	private ArrayList<AttemptedQuestion> attemptedQuestions = new ArrayList<AttemptedQuestion>();

	public CustomRadioSelect(Context context, int questionId, LinearLayout mainLayout,int formId) {
		this.formId = formId;
		this.context = context;
		this.mainLayout = mainLayout;
		this.questionId = questionId;
		isLoaded = false;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

		ArrayList<FieldValues> fieldValueList = LoginDao.getFieldValueList(questionId,formId);

		// A cleared group, for example after check(-1), gives position -1 and lands in removeAll,
		// as does a question with no stored options.
		if (!fieldValueList.isEmpty() && getCheckedRadioButtonPosition(radioGroup) >= 0) {

			// The child index must match the option order from the database.
			ArrayList<AttemptedQuestion> conditionalQuestionList = LoginDao
					.getConditionalQuestionList(fieldValueList.get(getCheckedRadioButtonPosition(radioGroup)).getId());

			if (!conditionalQuestionList.isEmpty()) {

				// Old follow-ups are hidden before new ones show, so switching options leaves only
				// the current set visible.
				removeAll();

				for (int i = 0; i < conditionalQuestionList.size(); i++) {

					FieldVisibilityUtils.getInstance().displayHideField(mainLayout,
							conditionalQuestionList.get(i).getConditionalQuestionId());
					AttemptedQuestion attmptQuestion = new AttemptedQuestion();
					attmptQuestion.setQuestionId(questionId);
					attmptQuestion.setConditionalQuestionId(conditionalQuestionList.get(i).getConditionalQuestionId());

					attemptedQuestions.add(attmptQuestion);
				}

			} else {

				removeAll();

			}

		} else {
			removeAll();
		}

	}

	/**
	 * Method which will remove the previous selected question
	 */
	private void removeAll() {

		if (!attemptedQuestions.isEmpty()) {

			for (int i = 0; i < attemptedQuestions.size(); i++) {

				FieldVisibilityUtils.getInstance().hideDisplayField(mainLayout,
						attemptedQuestions.get(i).getConditionalQuestionId());
				// Nested answers are reset too, so a hidden branch keeps no stale selection.
				removeConditionalSubQuestion(attemptedQuestions.get(i).getConditionalQuestionId());
			}

			attemptedQuestions.clear();

		}
	}

	/**
	 * Method which returns the selected option position from the GROUP
	 * 
	 * @param radioGroup
	 * @return
	 */
	public int getCheckedRadioButtonPosition(RadioGroup radioGroup) {
		int selectedId = radioGroup.getCheckedRadioButtonId();
		View radioButton = radioGroup.findViewById(selectedId);
		return radioGroup.indexOfChild(radioButton);
	}

	/**
	 * Method which will return the text for the selcted option from the GROUP
	 * 
	 * @param radioGroup
	 * @return
	 */
	public String getCheckedRadioButtonText(RadioGroup radioGroup) {
		int selectedId = radioGroup.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);
		return radioButton.getText().toString();
	}

	/**
	 * Will check for conditionalQuestions if selected previous
	 * 
	 * @param questionId
	 */
	private void removeConditionalSubQuestion(int questionId) {

		// Clears the hidden question's own answer, then for each of its options hides the
		// questions one level down, and also hides by the option id and its conditional field id.
		ArrayList<FieldValues> fieldValueList = LoginDao.getFieldValueList(questionId,formId);

		removeSelection(questionId);

		for (FieldValues fieldValue : fieldValueList) {

			ArrayList<AttemptedQuestion> conditionalQuestionList;

			conditionalQuestionList = LoginDao.getConditionalQuestionList(fieldValue.getId());

			if (!conditionalQuestionList.isEmpty()) {
				for (AttemptedQuestion attempt : conditionalQuestionList) {
					hideQuestions(attempt.getQuestionId());
					hideQuestions(attempt.getConditionalQuestionId());
				}
			}

			hideQuestions(fieldValue.getId());
			hideQuestions(fieldValue.getConditionalFieldId());

		}

	}

	/**
	 * Method which will remove the selection
	 * 
	 * @param questionId
	 */
	public void removeSelection(int questionId) {

		// Scans only direct children of mainLayout: a question row is a LinearLayout whose id is
		// the question id and whose second child is the RadioGroup or CheckBox; a group is
		// unchecked with -1 and a box set to false.
		for (int i = 0, count = mainLayout.getChildCount(); i < count; i++) {

			View view = mainLayout.getChildAt(i);

			if (view instanceof LinearLayout && ((LinearLayout) view).getChildAt(1) instanceof RadioGroup
					&& view.getId() == questionId) {
				((RadioGroup) ((LinearLayout) view).getChildAt(1)).check(-1);
			} else if (view instanceof LinearLayout && ((LinearLayout) view).getChildAt(1) instanceof CheckBox
					&& view.getId() == questionId) {
				((CheckBox) ((LinearLayout) view).getChildAt(1)).setChecked(false);
			}

		}
	}

	private void hideQuestions(int questionId) {

		// The answer is cleared before hiding, so a hidden question keeps no value.
		removeSelection(questionId);
		FieldVisibilityUtils.getInstance().hideDisplayField(mainLayout, questionId);
		Log.d("Question Id:", String.valueOf(questionId));

	}

}
