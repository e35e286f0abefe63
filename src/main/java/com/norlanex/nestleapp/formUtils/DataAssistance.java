/*
 * Checks and stores the answers of a survey form built at runtime inside one LinearLayout,
 * dispatching on the type of each child widget. Top-level children may be a TextInputLayout,
 * Spinner or Button. A child LinearLayout is a question container: child 0 is the title TextView
 * and the widget at index 1 decides the kind of answer. Required fields are marked by the tag "Y"
 * (or the content description "Y" for buttons). dataChecks and isInValidProductiveCount only
 * inspect and mark widgets, while getDataFromFields writes each visible answer as a CeSurveyDetail
 * row through insertSurveyDetails or insertSurveyDetailsList, and also sets the static flags
 * Constants.IS_PURCHASED and Constants.IS_AGREED. Each write goes to a prize table or a regular
 * table depending on the stored interception type, and images get a linked visit-image record.
 */
package com.norlanex.nestleapp.formUtils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.CeSurveyDetail;
import com.norlanex.nestleapp.bo.FieldValues;
import com.norlanex.nestleapp.bo.Image;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.Constants;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no per-form state, so one shared instance only groups the form helpers; the same instance
 * can serve any form layout passed in.
 */
public class DataAssistance {
    /**
     * Created lazily by getInstance on its first call and reused for every later call.
     */
    private static DataAssistance dataAssistance;


    public static DataAssistance getInstance() {
        if (dataAssistance == null) {
            dataAssistance = new DataAssistance();
        }
        return dataAssistance;
    }


    /**
     * Returns true when at least one visible required field is invalid.
     * It does not stop at the first failure, so every invalid field in the pass gets marked.
     * Hidden children are skipped entirely.
     */
    public boolean dataChecks(Context mContext, LinearLayout parentTL, int form_id) {

        boolean hasInvalidField = false;
        int childCount = parentTL.getChildCount();


        for (int i = 0; i < childCount; i++) {
            View currentChild = parentTL.getChildAt(i);
            if (currentChild.getVisibility() == View.VISIBLE) {

                if (currentChild instanceof TextInputLayout) {
                    EditText et = ((TextInputLayout) currentChild).getEditText();
                    // matches("") is true only for empty text, so whitespace counts as an answer.
                    // Because this is an else-if chain, an empty required field gets only the
                    // empty-value message, and the length checks below run only on non-empty text.
                    if (et.getText().toString().matches("") && et.getTag().equals("Y")) {
                        et.setError(mContext.getString(R.string.enter_value));
                        hasInvalidField = true;
                    } else if (et.getId() == 147 && et.getText().toString().length() > 0 && et.getText().toString().length() != 13) {
                        et.setError(mContext.getString(R.string.enter_valid_cnic));
                        hasInvalidField = true;
                    } else if (et.getId() == UserPreferences.getPreferences().getConfigurations(mContext).getPhoneQuestionId() && et.getText().toString().length() != 11 && et.getText().toString().length() > 0) {
                        et.setError(mContext.getString(R.string.enter_valid_number));
                        hasInvalidField = true;
                    }
                } else if (currentChild instanceof LinearLayout) {
                    LinearLayout childLL = (LinearLayout) currentChild;
                    // Only containers tagged "Y" are validated; a container with any other tag is
                    // never marked, whatever its answer.
                    if (childLL.getTag().equals("Y")) {
                        if (childLL.getChildAt(1) instanceof RadioGroup) {
                            RadioGroup rg = (RadioGroup) childLL.getChildAt(1);
                            if (rg.getCheckedRadioButtonId() == -1) {
                                showQuestionError(mContext, childLL, true);
                                hasInvalidField = true;
                            } else {
                                showQuestionError(mContext, childLL, false);
                            }
                        } else if (childLL.getChildAt(1) instanceof CheckBox) {
                            int childCount1 = childLL.getChildCount();
                            int checkBoxCount = 0;
                            // Starts at 1 to skip the title at index 0, and casts every later
                            // child to CheckBox, so the container must hold nothing else after the
                            // title.
                            for (int li = 1; li < childCount1; li++) {
                                CheckBox cb = (CheckBox) childLL.getChildAt(li);
                                if (cb.isChecked()) {
                                    checkBoxCount++;
                                }
                            }
                            if (checkBoxCount == 0) {
                                showQuestionError(mContext, childLL, true);
                                hasInvalidField = true;
                            } else {
                                showQuestionError(mContext, childLL, false);
                            }
                        } else if (childLL.getChildAt(1) instanceof TextInputLayout) {
                            int childCount1 = childLL.getChildCount();
                            // showQuestionError is called once per input, but for text containers
                            // a false call changes nothing. For example, with three inputs and the
                            // second empty and required, that one gets the error, the third
                            // iteration leaves it, and the result is invalid.
                            for (int li = 1; li < childCount1; li++) {
                                EditText et = ((TextInputLayout) childLL.getChildAt(li)).getEditText();
                                if (et.getText().toString().matches("") && et.getTag().equals("Y")) {
                                    showQuestionError(mContext, childLL, true);
                                    hasInvalidField = true;
                                } else {
                                    showQuestionError(mContext, childLL, false);
                                }
                            }
                        } else if (childLL.getChildAt(1) instanceof RatingBar) {
                            RatingBar ratingBar = (RatingBar) childLL.getChildAt(1);
                            // A rating of 0 means no star was chosen; any positive rating,
                            // including a half star, passes.
                            if (ratingBar.getRating() == 0) {
                                showQuestionError(mContext, childLL, true);
                                hasInvalidField = true;
                            } else {
                                showQuestionError(mContext, childLL, false);
                            }
                        } else if (childLL.getChildAt(1) instanceof Switch) {
                            Switch smallSwitch = (Switch) childLL.getChildAt(1);
                            // A switch always has a value, so it never fails. Its "Y"/"N" answer
                            // is stored by getDataFromFields, like every other answer.
                        } else if (childLL.getChildAt(1) instanceof ImageView) {
                            ImageView imageView = (ImageView) childLL.getChildAt(1);

                            // The ImageView's tag is used as the stored image name; the answer
                            // counts only if that file exists on device storage.
                            File file = AppController.getInstance().loadImageFromStorage(imageView.getTag() + "");
                            if (file.exists()) {
                                showQuestionError(mContext, childLL, false);
                            } else {
                                showQuestionError(mContext, childLL, true);
                                hasInvalidField = true;
                            }


                        }
                    }
                } else if (currentChild instanceof Spinner) {
                    Spinner sp = (Spinner) currentChild;
                    int spQuestionID = sp.getId();
                    if (sp.getTag().equals("Y")) {
                        FieldValues fv = (FieldValues) sp.getSelectedItem();
                        // The placeholder entry's title equals the spinner's prompt, so leaving it
                        // selected counts as unanswered. The comparison here is case-sensitive,
                        // unlike the one in getDataFromFields.
                        if (fv.getTitle().equals(sp.getPrompt().toString())) {
                            showQuestionError(sp, true);
                            hasInvalidField = true;
                        } else {
                            showQuestionError(sp, false);
                        }
                    }
                } else if (currentChild instanceof Button) {
                    Button button = (Button) currentChild;
                    if (button.getContentDescription().equals("Y")) {
                        // The count is looked up for this interception, this form and the button's
                        // id; zero records means the button's step was never completed, so the
                        // button text turns red.
                        int visitCount = SyncDataDao.getButtonFormVisitCount((int) UserPreferences.getPreferences().getInterceptionId(mContext), form_id, button.getId());
                        if (visitCount == 0) {
                            showQuestionError(mContext, button, true);
                            hasInvalidField = true;
                        } else {
                            showQuestionError(mContext, button, false);
                        }
                    }
                }
            }
        }
        return hasInvalidField;
    }


    /**
     * Returns true when a visible container's RadioGroup with id 50 is answered "Yes" (any case)
     * while the purchase count for the current interception is zero or less. For example, "Yes"
     * with 0 purchases gives true, and "No" gives false whatever the count. Unlike dataChecks,
     * tags are not consulted.
     */
    public boolean isInValidProductiveCount(LinearLayout parentTL, Context mContext) {

        boolean isInvalid = false;
        int childCount = parentTL.getChildCount();


        for (int i = 0; i < childCount; i++) {
            View currentChild = parentTL.getChildAt(i);
            if (currentChild.getVisibility() == View.VISIBLE) {
                if (currentChild instanceof LinearLayout) {
                    LinearLayout childLL = (LinearLayout) currentChild;
                    if (childLL.getChildAt(1) instanceof RadioGroup) {
                        RadioGroup rg = (RadioGroup) childLL.getChildAt(1);
                        RadioButton radioButton = (RadioButton) rg.findViewById(rg.getCheckedRadioButtonId());
                        // With no selection the text is "", which never equals "Yes", so an
                        // unanswered question does not trigger the purchase lookup.
                        String checkedText = radioButton != null ? radioButton.getText().toString() : "";

                        // for productive check --start
                        if (rg.getId() == 50 && checkedText.equalsIgnoreCase("Yes")) {
                            int count = SyncDataDao.getPurchaseCount(UserPreferences.getPreferences().getInterceptionId(mContext));
                            if (count <= 0) {
                                isInvalid = true;
                            }

                        }
                        // for productive check --end
                    }
                }
            }
        }
        return isInvalid;
    }


    /**
     * Writes one detail row per answered visible field and skips hidden or unanswered ones. Tags
     * are not consulted, so optional answers are stored too. Nothing is deleted first, so calling
     * this twice for the same form writes the rows twice.
     */
    public void getDataFromFields(LinearLayout parentTL, Context mContext, int form_id) {

        int childCount = parentTL.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View currentChild = parentTL.getChildAt(i);
            if (currentChild.getVisibility() == View.VISIBLE) {

                if (currentChild instanceof TextInputLayout) {
                    EditText et = ((TextInputLayout) currentChild).getEditText();
                    if (et != null && et.getText().toString().length() > 0) {
                        // The field id saved is the id of the TextInputLayout wrapper, not of its
                        // EditText, which is the id dataChecks compares for the length rules.
                        insertSurveyDetails(mContext, currentChild.getId(), et.getText().toString(), form_id, null);
                    }

                } else if (currentChild instanceof LinearLayout) {
                    LinearLayout childLL = (LinearLayout) currentChild;
                    if (childLL.getChildAt(1) instanceof RadioGroup) {
                        RadioGroup rg = (RadioGroup) childLL.getChildAt(1);
                        RadioButton radioButton = (RadioButton) rg.findViewById(rg.getCheckedRadioButtonId());
                        if (radioButton != null) {

                            String checkedText = radioButton.getText().toString();
                            // The stored value is the visible label of the chosen radio button, so
                            // changing that label changes what is saved.
                            insertSurveyDetails(mContext, childLL.getId(), checkedText, form_id, null);

                            // for productive check --start
                            if (childLL.getId() == 50) {
                                if (checkedText.equalsIgnoreCase("Yes")) {
                                    Constants.IS_PURCHASED = 1;
                                    SyncDataDao.updateProductiveStatus(UserPreferences.getPreferences().getInterceptionId(mContext), 3);
                                } else {
                                    SyncDataDao.updateProductiveStatus(UserPreferences.getPreferences().getInterceptionId(mContext), -1);
                                    Constants.IS_PURCHASED = 2;
                                }
                            }

                            // Container id 62 sets IS_AGREED from its answer; if the question is
                            // hidden or unanswered, the flag keeps whatever value it had before.
                            if (childLL.getId() == 62) {
                                if (checkedText.equalsIgnoreCase("Yes")) {
                                    Constants.IS_AGREED = true;
                                } else {
                                    Constants.IS_AGREED = false;
                                }
                            }

                            // for productive check --end
                        }
                    } else if (childLL.getChildAt(1) instanceof CheckBox) {
                        int childCount1 = childLL.getChildCount();
                        ArrayList<String> checkedValues = new ArrayList<>();
                        for (int li = 1; li < childCount1; li++) {
                            CheckBox cb = (CheckBox) childLL.getChildAt(li);
                            if (cb.isChecked()) {
                                checkedValues.add(cb.getText().toString());
                            }
                        }

                        // Each checked box becomes its own row under the same field id. For
                        // example, two checked boxes give two rows, and no checked boxes give
                        // none.
                        if (checkedValues.size() > 0) {
                            insertSurveyDetailsList(mContext, childLL.getId(), checkedValues, form_id, null);
                        }
                    } else if (childLL.getChildAt(1) instanceof TextInputLayout) {
                        int childCount1 = childLL.getChildCount();
                        // Each non-empty input in a multi-input container gets a separate row, all
                        // under the container's id.
                        for (int li = 1; li < childCount1; li++) {
                            EditText et = ((TextInputLayout) childLL.getChildAt(li)).getEditText();
                            if (et != null && et.getText().toString().length() > 0) {
                                insertSurveyDetails(mContext, childLL.getId(), et.getText().toString(), form_id, null);
                            }
                        }
                    } else if (childLL.getChildAt(1) instanceof RatingBar) {
                        RatingBar rb = (RatingBar) childLL.getChildAt(1);

                        // The rating is cut to an int, so 3.5 stars is saved as "3", and an
                        // unrated bar is still saved as "0".
                        insertSurveyDetails(mContext, childLL.getId(), String.valueOf((int) rb.getRating()), form_id, null);

                    } else if (childLL.getChildAt(1) instanceof Switch) {
                        Switch smallSwitch = (Switch) childLL.getChildAt(1);
                        // A switch always has a value, so it always produces a row, with "Y" when
                        // on and "N" when off.
                        String isChecked = "N";
                        if (smallSwitch.isChecked()) {
                            isChecked = "Y";
                        }
                        insertSurveyDetails(mContext, childLL.getId(), isChecked, form_id, null);

                    } else if (childLL.getChildAt(1) instanceof ImageView) {
                        ImageView imageView = (ImageView) childLL.getChildAt(1);

                        File file = AppController.getInstance().loadImageFromStorage(imageView.getTag() + "");
                        // Only an image whose file exists is stored. The row's value is empty, and
                        // the Image carries the file name and the file's last-modified time
                        // formatted as yyyy-MM-dd HH:mm:ss in the device locale.
                        if (file.exists()) {
                            Image image = new Image();
                            image.setImageUrl(imageView.getTag() + "");
                            Date lastModDate = new Date(file.lastModified());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            String formatted_date = simpleDateFormat.format(lastModDate);
                            image.setImageTime(formatted_date);
                            insertSurveyDetails(mContext, childLL.getId(), "", form_id, image);
                        }
                    }
                } else if (currentChild instanceof Spinner) {
                    Spinner sp = (Spinner) currentChild;
                    FieldValues fv = (FieldValues) sp.getSelectedItem();
                    // Skips the placeholder by comparing the selected title with the prompt,
                    // ignoring case, so only a real choice is saved.
                    if (!sp.getPrompt().toString().equalsIgnoreCase(fv.getTitle())) {
                        insertSurveyDetails(mContext, sp.getId(), fv.getTitle(), form_id, null);
                    }
                }
            }
        }
    }

    /**
     * Builds one detail row for the current interception and returns nothing. The survey id is the
     * interception id converted to text and parsed back as int, which throws NumberFormatException
     * if that id does not fit in an int.
     */
    public void insertSurveyDetails(Context mContext, int field_id, String value, int form_id, Image image) {
        CeSurveyDetail ceSurveyDetail = new CeSurveyDetail();
        ceSurveyDetail.setFieldId(field_id);
        ceSurveyDetail.setValue(value);
        ceSurveyDetail.setSurveyId(Integer.parseInt(UserPreferences.getPreferences().getInterceptionId(mContext) + ""));
        ceSurveyDetail.setFormId(form_id);
        if (image != null) {
            ceSurveyDetail.setQuestionImage(image);
        }

        int insertedSurveyId;
        // Interception types SPW, SCRATCH or SC (any case) send the row to the prize detail table;
        // every other type goes to the regular table. insertQuestionImage repeats this same test.
        if (UserPreferences.getPreferences().getInterceptionType(mContext).equalsIgnoreCase("SPW") || UserPreferences.getPreferences().getInterceptionType(mContext).equalsIgnoreCase("SCRATCH") || UserPreferences.getPreferences().getInterceptionType(mContext).equalsIgnoreCase("SC")) {
            insertedSurveyId = SyncDataDao.insertPrizeSurveyDetail(ceSurveyDetail);
        } else {
            insertedSurveyId = SyncDataDao.insertCeSurveyDetail(ceSurveyDetail);
        }

        // The id returned by the insert links the image record to its detail row. An image with an
        // empty name gets no image record, though it stays attached to the detail row.
        if (image != null) {

            if (!image.getImageUrl().equalsIgnoreCase("")) {
                insertQuestionImage(mContext, insertedSurveyId, image);
            }
        }
    }

    /**
     * Repeats insertSurveyDetails once per value, reading preferences on each pass. If an image is
     * passed it is attached to every row and gets one image record per row; getDataFromFields
     * passes null.
     */
    public void insertSurveyDetailsList(Context mContext, int field_id, ArrayList<String> values, int form_id, Image image) {
        for (String value : values) {
            CeSurveyDetail ceSurveyDetail = new CeSurveyDetail();
            ceSurveyDetail.setFieldId(field_id);
            ceSurveyDetail.setValue(value);
            ceSurveyDetail.setSurveyId(Integer.parseInt(UserPreferences.getPreferences().getInterceptionId(mContext) + ""));
            ceSurveyDetail.setFormId(form_id);
            if (image != null) {
                ceSurveyDetail.setQuestionImage(image);
            }
            int insertedSurveyId;
            if (UserPreferences.getPreferences().getInterceptionType(mContext).equalsIgnoreCase("SPW") || UserPreferences.getPreferences().getInterceptionType(mContext).equalsIgnoreCase("SCRATCH") || UserPreferences.getPreferences().getInterceptionType(mContext).equalsIgnoreCase("SC")) {
                insertedSurveyId = SyncDataDao.insertPrizeSurveyDetail(ceSurveyDetail);
            } else {
                insertedSurveyId = SyncDataDao.insertCeSurveyDetail(ceSurveyDetail);
            }


            if (image != null) {

                if (!image.getImageUrl().equalsIgnoreCase("")) {
                    insertQuestionImage(mContext, insertedSurveyId, image);
                }
            }
        }
    }

    /**
     * For text-input containers only the error text is set, as the existing note explains. For
     * other containers the title TextView at index 0 turns red on error, or is reset to the
     * theme's questionColor, so a fixed question loses its red title on the next check.
     */
    private void showQuestionError(Context mContext, LinearLayout childLL, boolean showError) {
        if (childLL.getChildAt(1) instanceof TextInputLayout) {
            // After the loop, et holds the first empty required input's EditText, or the last one.
            // Only that one receives the message, and passing false leaves any earlier error in
            // place.
            EditText et = null;
            int childCount = childLL.getChildCount();
            for (int li = 1; li < childCount; li++) {
                et = ((TextInputLayout) childLL.getChildAt(li)).getEditText();
                if (et.getText().toString().matches("") && et.getTag().equals("Y")) break;
            }
            if (showError)
                et.setError("Field can't be empty");
        } else {
            TextView tv = (TextView) childLL.getChildAt(0);
            if (showError)
                tv.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_red_light));
            else
                tv.setTextColor(AppController.getAttributeValue(mContext, R.attr.questionColor));


        }
    }

    /**
     * Same red-or-theme colour rule, applied to a required button's own text.
     */
    private void showQuestionError(Context mContext, Button button, boolean showError) {
        if (showError)
            button.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_red_light));
        else
            button.setTextColor(AppController.getAttributeValue(mContext, R.attr.questionColor));
    }

    /**
     * Shows the error by swapping the spinner's background drawable, and swaps back to the normal
     * border once a real choice is made.
     */
    private void showQuestionError(Spinner spinner, boolean showError) {

        if (showError)
            spinner.setBackgroundResource(R.drawable.spinner_border_error);
        else
            spinner.setBackgroundResource(R.drawable.spinner_border);
    }


    /**
     * Records the image against the detail row id with -1 as the second argument. Prize
     * interception types use code 15 and others use code 9, and the same code starts the remote
     * name built as code_imageName_timestamp. For example, a regular row with image "a.jpg" gets
     * the name "9_a.jpg_" followed by the timestamp, under the current shop id.
     */
    private void insertQuestionImage(Context mContext, int id, Image image) {

        if (UserPreferences.getPreferences().getInterceptionType(mContext).equalsIgnoreCase("SPW") || UserPreferences.getPreferences().getInterceptionType(mContext).equalsIgnoreCase("SCRATCH") || UserPreferences.getPreferences().getInterceptionType(mContext).equalsIgnoreCase("SC")) {
            SyncDataDao.insertVisitImage(id, -1, 15, image.getImageUrl(), AppController.getS3ImageUrlWIthOutBaseUrl(mContext, UserPreferences.getPreferences().getShopId(mContext), 15 + "_" + image.getImageUrl() + "_" + AppController.timeStamp()), UserPreferences.getPreferences().getShopId(mContext));
        } else {
            SyncDataDao.insertVisitImage(id, -1, 9, image.getImageUrl(), AppController.getS3ImageUrlWIthOutBaseUrl(mContext, UserPreferences.getPreferences().getShopId(mContext), 9 + "_" + image.getImageUrl() + "_" + AppController.timeStamp()), UserPreferences.getPreferences().getShopId(mContext));
        }
    }


}
