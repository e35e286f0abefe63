/*
 * Builds Android views in code for form fields defined at run time. Each method takes an id, a
 * title, a tag and a Context, and returns a new widget or LinearLayout that is not yet attached,
 * for the caller to add to its own form. Compound fields share one pattern: a vertical
 * LinearLayout with a bottom-line background holds a bold question TextView and then the input
 * widgets. Text inputs are wrapped in a TextInputLayout so the title floats as a hint. Callers
 * reach every method through the single instance from getLoader; the class keeps no state between
 * calls, but some methods change lists passed in to them.
 */
package com.norlanex.nestleapp.formUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.CustomSpinerAdapter;
import com.norlanex.nestleapp.bo.FieldValues;
import com.norlanex.nestleapp.bo.ListItem;
import com.norlanex.nestleapp.bo.Remarks;
import com.norlanex.nestleapp.components.CustomRadioButton;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicFieldLoader {

    /**
     * Created lazily and then shared. The class has no other fields, so every call behaves the
     * same whichever instance is used.
     */
    private static DynamicFieldLoader dynamicFieldLoader;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DynamicFieldLoader getLoader() {
        if (dynamicFieldLoader == null) {
            dynamicFieldLoader = new DynamicFieldLoader();
        }

        return dynamicFieldLoader;
    }

    /**
     * Builds a plain single-line EditText. maxChar caps the length through a LengthFilter, so with
     * maxChar 10 an eleventh typed or pasted character is dropped. capsInputType goes straight to
     * setInputType. The DONE action closes the keyboard rather than moving to another field.
     */
    public EditText myEditText(int id, String title, int maxChar, int capsInputType, Context context,String tag) {
        EditText editText = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );

        // Margins here and throughout are raw pixels, not dp, so the spacing looks smaller on
        // denser screens.
        lp.setMargins(10, 20, 10, 20);
        editText.setId(id);
        editText.setHint(title);
        editText.setTypeface(AppController.getInstance().font(context));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChar)});
        editText.setInputType(capsInputType);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setLayoutParams(lp);
        editText.setTag(tag);

        return editText;

    }

    /**
     * Returns a vertical layout with a bold title and a RatingBar below it. maxChar is reused as
     * the number of stars, so maxChar 5 gives five stars, and step size 1 allows only whole-star
     * ratings.
     */
    public LinearLayout myRatingLayout(int id, String title, int maxChar, Context context, String tag) {
        LinearLayout main_top = new LinearLayout(context);
        main_top.setId(id);
        main_top.setTag(tag);
        main_top.setOrientation(LinearLayout.VERTICAL);
        TextView txt = new TextView(context);
        LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // main_params is one object, given here to the container and below to the title. Calling
        // setMargins after this still changes both, so the container and the title each get the 30
        // px top margin.
        main_top.setLayoutParams(main_params);

        main_top.setBackground(context.getResources().getDrawable(R.drawable.bottom_line));
        main_params.setMargins(0, 30, 10, 0);
        txt.setText(title);
        txt.setTextSize(16);
        txt.setTypeface(null, Typeface.BOLD);
        txt.setTextColor(AppController.getAttributeValue(context, R.attr.questionColor));
        txt.setLayoutParams(main_params);
        main_top.addView(txt);

        // The three-argument constructor applies the platform rating bar style explicitly.
        RatingBar rb = new RatingBar(context, null, android.R.attr.ratingBarStyle);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);
        // The bar takes the container's id, so both views answer to the same id. A lookup by id
        // that reaches the container first returns the layout, not the bar.
        rb.setId(id);
        rb.setStepSize(1);
        rb.setNumStars(maxChar);
        // Turning off indicator mode keeps the bar interactive, so the user can set the rating by
        // touch.
        rb.setIsIndicator(false);
        rb.setLayoutParams(lp);
        main_top.addView(rb);
        return main_top;
    }

    /**
     * Builds a dropdown Spinner whose entries are drawn by CustomSpinerAdapter. The caller's
     * tempList is changed in place: each call appends one more hint entry, so passing the same
     * list twice leaves two hints at its end.
     */
    public Spinner singleSelectSpinner(int id, ArrayList<FieldValues> tempList, String title, Context context,String tag) {
        // The title is appended as an extra last entry and selected initially as the hint
        FieldValues hint = new FieldValues();
        hint.setTitle(title);
        tempList.add(hint);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 20, 10, 20);
        Spinner localSpinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        localSpinner.setId(id);
        localSpinner.setPrompt(title);
        localSpinner.setTag(tag);
        localSpinner.setBackgroundResource(R.drawable.spinner_border);
        CustomSpinerAdapter adapter = new CustomSpinerAdapter(context,tempList);
        localSpinner.setAdapter(adapter);
        // The start position is whatever count the adapter reports. With three options plus the
        // appended hint, the hint sits at index 3 of tempList.
        localSpinner.setSelection(adapter.getCount());
        localSpinner.setLayoutParams(lp);
        return localSpinner;
    }

    /**
     * Sets up a MultiSelectSpinner with the given strings as items and the title as both prompt
     * and title. Unlike singleSelectSpinner, this method appends nothing to the caller's list.
     */
    public MultiSelectSpinner multiSelectSpinner(int id, ArrayList<String> tempList,String title,Context context,String tag) {
        MultiSelectSpinner localSpinner = new MultiSelectSpinner(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 20, 10, 20);
        // getDimension returns the size already converted to pixels for the current screen, and
        // the cast drops any fraction, so 16.8 px becomes 16. The vertical padding stays at a raw
        // 5 px.
        int leftAndRightPaddingInPx = (int) context.getResources().getDimension(R.dimen.left_margin);
        localSpinner.setPadding(leftAndRightPaddingInPx, 5, leftAndRightPaddingInPx, 5);
        localSpinner.setId(id);
        localSpinner.setPrompt(title);

        localSpinner.setItems(tempList);
        localSpinner.setTitle(title);
        localSpinner.setLayoutParams(lp);
        localSpinner.setTag(tag);

        return localSpinner;
    }

    /**
     * Wraps an EditText in a TextInputLayout so the title shows as a floating hint above the typed
     * text. Both views get the same id and the wrapper is returned, but only the EditText carries
     * the tag. The NEXT action moves focus to the following field instead of closing the keyboard.
     */
    public TextInputLayout myEditTextLay(final int id, String title, int maxChar, int capsInputType, Context context,String tag) {
        EditText editText = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        editText.setId(id);
        editText.setHint(title);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChar)});
        editText.setInputType(capsInputType);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setLayoutParams(lp);
        editText.setTag(tag);
        editText.setGravity(Gravity.LEFT);
        // The R.bool.isTablet resource chooses the text size: 18 on tablets, 16 otherwise.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            editText.setTextSize(18);
        } else {
            editText.setTextSize(16);
        }

        // Background tint lists exist only from API 21. Older devices get the bottom-line drawable
        // without the primary-colour tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundResource(R.drawable.bottom_line);
            editText.setBackgroundTintList(AppController.getInstance().setUpperHintColor(context, ContextCompat.getColor(context, R.color.colorPrimary)));
        } else {
            editText.setBackground(context.getResources().getDrawable(R.drawable.bottom_line));
        }

        TextInputLayout layout = new TextInputLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 30, 10, 0);
        layout.setId(id);
        layout.setLayoutParams(layoutParams);
        layout.addView(editText, lp);
        // Setting the hint on the TextInputLayout makes it the label that floats above the text.
        layout.setHint(title);
        // The resting hint colour comes from the theme's questionColor attribute, the same colour
        // as the bold titles of the compound fields.
        layout.setDefaultHintTextColor(AppController.getInstance().setUpperHintColor(context, AppController.getAttributeValue(context, R.attr.questionColor)));
        return layout;
    }


    /**
     * Returns a titled vertical layout with a RadioGroup holding one CustomRadioButton per
     * tempList entry, in list order. RadioGroup tracks its checked button by child id, and each
     * button's id is its entry's getId value. So the group's checked id maps back to a FieldValues
     * entry, and two entries with equal ids would make that mapping ambiguous.
     */
    public LinearLayout singleSelectRadioGroupLay(int id, ArrayList<FieldValues> tempList, String title, Context context,String tag) {
        LinearLayout main_top = new LinearLayout(context);
        main_top.setId(id);
        main_top.setTag(tag);
        main_top.setOrientation(LinearLayout.VERTICAL);
        TextView txt = new TextView(context);
        LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        main_top.setLayoutParams(main_params);

        main_top.setBackground(context.getResources().getDrawable(R.drawable.bottom_line));
        main_params.setMargins(0, 30, 10, 0);
        txt.setText(title);
        txt.setTextSize(16);
        txt.setTypeface(null, Typeface.BOLD);
        txt.setTextColor(AppController.getAttributeValue(context, R.attr.questionColor));
        txt.setLayoutParams(main_params);
        main_top.addView(txt);
        // The group has no id or tag of its own; it is the second child of main_top, after the
        // title.
        RadioGroup rg = new RadioGroup(context);
        rg.setOrientation(LinearLayout.VERTICAL);

        // With an empty list the group is still added, just with no buttons in it.
        if (!tempList.isEmpty()) {
            for (FieldValues field : tempList) {
                CustomRadioButton rb = new CustomRadioButton(context);
                rb.setId(field.getId());
                rb.setText(field.getTitle());
                rb.setTextSize(13);
                rb.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                // Params built from a null AttributeSet fall back to wrap-content size, and the
                // margin gives each option 15 px of space above it.
                RadioGroup.LayoutParams radioLayoutParams = new RadioGroup.LayoutParams(context, null);
                radioLayoutParams.setMargins(0, 15, 0, 0);
                rb.setLayoutParams(radioLayoutParams);
                rg.addView(rb);

            }
        }

        main_top.addView(rg);

        return main_top;
    }

    /**
     * Returns a titled vertical layout with one CheckBox per entry, added straight to the
     * container with no group, so any number can be checked at once. Each box takes its entry's id
     * and gets no listener, so the checked state lives only on the boxes.
     */
    public LinearLayout multiSelectCheckBoxLay(int id, ArrayList<FieldValues> tempList, String title,final Context context,String tag) {
        LinearLayout main_top = new LinearLayout(context);
        main_top.setId(id);
        main_top.setTag(tag);
        main_top.setOrientation(LinearLayout.VERTICAL);
        TextView txt = new TextView(context);
        LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        main_top.setLayoutParams(main_params);

        main_top.setBackground(context.getResources().getDrawable(R.drawable.bottom_line));
        main_params.setMargins(0, 20, 10, 0);
        txt.setText(title);
        txt.setTextSize(16);
        txt.setTypeface(null, Typeface.BOLD);
        txt.setTextColor(AppController.getAttributeValue(context, R.attr.questionColor));
        txt.setLayoutParams(main_params);
        main_top.addView(txt);
        for (FieldValues field : tempList) {
            CheckBox cb = new CheckBox(context);
            cb.setId(field.getId());
            cb.setText(field.getTitle());
            cb.setTextSize(13);
            cb.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so these params are valid
            // for a child of the LinearLayout container.
            RadioGroup.LayoutParams newCBLayoutParams = new RadioGroup.LayoutParams(context, null);
            newCBLayoutParams.setMargins(5, 15, 0, 0);
            cb.setLayoutParams(newCBLayoutParams);
            main_top.addView(cb);

        }
        return main_top;
    }

    /**
     * Builds the same layout as the overload above, and also pre-checks boxes from a
     * comma-separated values string and attaches a CustomCheckBoxChangeListener to each box. For
     * each pre-checked box, the entry's conditional field id is appended to the caller's
     * selectedItemList, so that list grows as a side effect of building the view.
     */
    public LinearLayout multiSelectCheckBoxLay(int id, ArrayList<FieldValues> tempList, String title, final Context context, String tag, final LinearLayout mainLayout, final int formId, String values, final ArrayList<ListItem> selectedItemList) {
        List<String> answerList = null;
        // Null or empty values leave answerList null, so no box starts checked and
        // selectedItemList is not touched here.
        if ((values != null) && !values.equalsIgnoreCase("")) {
            // The split does not trim. "Red,Blue" gives Red and Blue, but "Red, Blue" gives "
            // Blue", which matches no title. Matching below ignores case, so "blue" still checks a
            // box titled Blue.
            answerList = new ArrayList<>(Arrays.asList(values.split(",")));
        }
        LinearLayout mainTop = new LinearLayout(context);
        mainTop.setId(id);
        mainTop.setTag(tag);
        mainTop.setOrientation(LinearLayout.VERTICAL);
        TextView txt = new TextView(context);
        LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainTop.setLayoutParams(main_params);

        mainTop.setBackground(context.getResources().getDrawable(R.drawable.bottom_line));
        main_params.setMargins(0, 20, 10, 0);
        txt.setText(title);
        txt.setTextSize(16);
        txt.setTypeface(null, Typeface.BOLD);
        txt.setTextColor(AppController.getAttributeValue(context, R.attr.questionColor));
        txt.setLayoutParams(main_params);
        mainTop.addView(txt);
        for (FieldValues field : tempList) {
            CheckBox cb = new CheckBox(context);
            cb.setId(field.getId());
            cb.setText(field.getTitle());
            cb.setTextSize(13);
            cb.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            // The listener is attached before the pre-check below, so every box checked from
            // values also fires it. It receives the mainLayout passed in, not the new mainTop
            // layout.
            cb.setOnCheckedChangeListener(new CustomCheckBoxChangeListener(context, id, mainLayout, formId));
            RadioGroup.LayoutParams newCBLayoutParams = new RadioGroup.LayoutParams(context, null);
            newCBLayoutParams.setMargins(5, 15, 0, 0);
            cb.setLayoutParams(newCBLayoutParams);
            mainTop.addView(cb);
            if (answerList != null && !answerList.isEmpty()) {
                // Every matching answer checks the box and adds an item. A value repeated in the
                // string, such as "Red,Red", therefore adds two ListItems for one box, while the
                // listener fires only on the first change.
                for (String itemTitle : answerList) {
                    if (itemTitle.equalsIgnoreCase(field.getTitle())) {
                        cb.setChecked(true);
                        selectedItemList.add(new ListItem(field.getConditionalFieldId()));
                    }
                }
            }


        }
        return mainTop;
    }

    /**
     * Returns a titled vertical layout holding one floating-hint text input per tempList entry,
     * each hinted with that entry's title. Every EditText and TextInputLayout inside gets the
     * container's id and tag, so they cannot be told apart by id; their order in the container
     * follows tempList. maxChar and capsInputType apply to all the inputs alike.
     */
    public LinearLayout multiTextBoxLay(int id, String tag, int maxChar, int capsInputType, ArrayList<FieldValues> tempList, String title, Context context) {
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setId(id);
        mainLayout.setTag(tag);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(main_params);

        TextView txt = new TextView(context);


        mainLayout.setBackground(context.getResources().getDrawable(R.drawable.bottom_line));
        main_params.setMargins(0, 20, 10, 0);
        txt.setText(title);
        txt.setTextSize(16);
        txt.setTypeface(null, Typeface.BOLD);
        txt.setTextColor(AppController.getAttributeValue(context, R.attr.questionColor));
        txt.setLayoutParams(main_params);
        mainLayout.addView(txt);

        for (FieldValues field : tempList) {


            EditText editText = new EditText(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            editText.setId(id);
            editText.setHint(field.getTitle());
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChar)});
            editText.setInputType(capsInputType);
            editText.setSingleLine(true);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setLayoutParams(lp);
            editText.setTag(tag);
            editText.setGravity(Gravity.LEFT);
            editText.setTextSize(13);
            // On API 21 and up only the tint is set and the default EditText background stays,
            // unlike myEditTextLay, which also sets bottom_line there. Older devices get
            // bottom_line without a tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                editText.setBackgroundTintList(AppController.getInstance().setUpperHintColor(context, ContextCompat.getColor(context, R.color.colorPrimary)));
            } else {
                editText.setBackground(context.getResources().getDrawable(R.drawable.bottom_line));
            }

            TextInputLayout layout = new TextInputLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The 5 px bottom margin keeps a small gap between stacked inputs.
            layoutParams.setMargins(0, 30, 10, 5);
            layout.setId(id);
            layout.setLayoutParams(layoutParams);
            layout.addView(editText, lp);
            layout.setHint(field.getTitle());
            layout.setDefaultHintTextColor(AppController.getInstance().setUpperHintColor(context, AppController.getAttributeValue(context, R.attr.questionColor)));

            mainLayout.addView(layout);
        }
        return mainLayout;

    }

    /**
     * Creates a button coloured from the theme's buttonColor attribute. Weight 1 lets buttons
     * placed side by side in one horizontal LinearLayout share the row. The 2 px side margins keep
     * a small gap between them.
     */
    public Button formButton(Context context, int id, String title, String tag) {

        Button button = new Button(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.setMargins(2, 0, 2, 0);
        button.setLayoutParams(lp);
        button.setId(id);
        button.setText(title);
        button.setTag(tag);
        button.setBackgroundColor(AppController.getAttributeValue(context, R.attr.buttonColor));
        return button;

    }

    /**
     * Works like formButton, but the height wraps its content, the padding is 30 px top and
     * bottom, and no theme colour is applied. The values string is stored as the content
     * description, which keeps it on the button but also makes accessibility services read it out.
     */
    public Button formButtonWithValue(Context context, int id, String title, String tag, String values) {

        Button button = new Button(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.setMargins(0, 30, 10, 0);
        button.setLayoutParams(lp);
        button.setPadding(3, 30, 3, 30);
        button.setId(id);
        button.setText(title);
        button.setTag(tag);
        button.setContentDescription(values);
        button.setGravity(Gravity.CENTER);
        return button;

    }

    /**
     * Returns a horizontal row with a scanner ImageButton on the left and a floating-hint
     * EditText, set up as in myEditTextLay, filling the rest. The row, button, text field and
     * wrapper all share the id. The tag passed in goes to the row and the EditText, while the
     * button gets its own composed tag.
     */
    public LinearLayout myBarCodeView(int id, String title, int maxChar, int capsInputType, Context context, String tag, int formId) {
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setId(id);
        mainLayout.setTag(tag);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        mainLayout.setLayoutParams(mainParams);
        ImageButton iView = new ImageButton(context);

        iView.setId(id);
        // The button tag joins "12", the stored interception id, formId and id with underscores.
        // Interception id 7, formId 3 and id 40 give "12_7_3_40".
        String scanId = "12" + "_" + UserPreferences.getPreferences().getInterceptionId(context) + "_" + formId + "_" + id;
        iView.setTag(scanId);
        iView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_baseline_qr_code_scanner_24));
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iView.setPadding(10, 10, 10, 10);
        iView.setLayoutParams(imgParams);
        // imgParams is the same object already set on the button, so these margins still take
        // effect.
        imgParams.setMargins(0, 20, 30, 0);

        mainLayout.addView(iView);

        EditText editText = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        editText.setId(id);
        editText.setHint(title);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChar)});
        editText.setInputType(capsInputType);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setLayoutParams(lp);
        editText.setTag(tag);
        editText.setGravity(Gravity.LEFT);
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            editText.setTextSize(18);
        } else {
            editText.setTextSize(16);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundResource(R.drawable.bottom_line);
            editText.setBackgroundTintList(AppController.getInstance().setUpperHintColor(context, ContextCompat.getColor(context, R.color.colorPrimary)));
        } else {
            editText.setBackground(context.getResources().getDrawable(R.drawable.bottom_line));
        }
        TextInputLayout layout = new TextInputLayout(context);
        // A WRAP_CONTENT width with weight 1.0 lets the wrapper take all the width left over after
        // the button.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

        layout.setId(id);
        layout.setLayoutParams(layoutParams);
        layout.addView(editText, lp);
        layout.setHint(title);
        layout.setDefaultHintTextColor(AppController.getInstance().setUpperHintColor(context, AppController.getAttributeValue(context, R.attr.questionColor)));
        mainLayout.addView(layout);
        return mainLayout;
    }

    /**
     * Returns a titled vertical layout with an ImageView whose FIT_XY scaling stretches its image
     * to fill the frame, ignoring the aspect ratio.
     */
    public LinearLayout myImageView(Context context, int id, String title, int formId, String tag) {
        LinearLayout main_top = new LinearLayout(context);
        main_top.setId(id);
        main_top.setTag(tag);
        main_top.setOrientation(LinearLayout.VERTICAL);
        TextView txt = new TextView(context);
        LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        main_top.setLayoutParams(main_params);

        main_top.setBackground(context.getResources().getDrawable(R.drawable.bottom_line));
        main_params.setMargins(0, 30, 0, 0);
        txt.setText(title);
        txt.setTextSize(16);
        txt.setTypeface(null, Typeface.BOLD);
        txt.setTextColor(AppController.getAttributeValue(context, R.attr.questionColor));
        txt.setLayoutParams(main_params);
        main_top.addView(txt);
        ImageView iView = new ImageView(context);

        iView.setId(id);
        // Uses the same tag scheme as the scanner button with "9" in front: interception id 7,
        // formId 3 and id 40 give "9_7_3_40".
        String imageTag = "9" + "_" + UserPreferences.getPreferences().getInterceptionId(context) + "_" + formId + "_" + id;
        iView.setTag(imageTag);
        iView.setScaleType(ImageView.ScaleType.FIT_XY);
        iView.setBackground(ContextCompat.getDrawable(context, R.drawable.image_rectangle));
        // The width fills the parent less 50 px on each side. The height is AppController's
        // PixelsToDip conversion of 500.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppController.getInstance().PixelsToDip(500));
        imgParams.setMargins(50, 10, 50, 10);
        iView.setPadding(3, 3, 3, 3);
        iView.setLayoutParams(imgParams);

        main_top.addView(iView);
        return main_top;
    }

    /**
     * Appends one CustomRadioButton per Remarks entry to an existing RadioGroup, styled like the
     * options in singleSelectRadioGroupLay. Buttons already in the group are kept, so calling this
     * twice with the same list adds every option twice with repeated ids. An empty list changes
     * nothing.
     */
    public void AddRadioButtons(RadioGroup rg, ArrayList<Remarks> tempList, Context context) {
        if (!tempList.isEmpty()) {
            for (Remarks field : tempList) {
                CustomRadioButton rb = new CustomRadioButton(context);
                rb.setId(field.getId());
                rb.setText(field.getTitle());
                rb.setTextSize(13);
                rb.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                RadioGroup.LayoutParams radioLayoutParams = new RadioGroup.LayoutParams(context, null);
                radioLayoutParams.setMargins(0, 15, 0, 0);
                rb.setLayoutParams(radioLayoutParams);
                rg.addView(rb);

            }
        }
    }

    /**
     * Inflates the switch_item layout instead of building views in code. The context must be an
     * Activity, or the cast throws ClassCastException. The layout's root must be a LinearLayout
     * containing a TextView with id title.
     */
    public LinearLayout mySwitchLayout(int id, String title, Context context, String tag) {
        // Inflating with a null parent drops the root's layout width, height and margin
        // attributes, so the container the view is later added to decides its size.
        LinearLayout main_top = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.switch_item, null);
        main_top.setId(id);
        main_top.setTag(tag);
        TextView tv = (TextView) main_top.findViewById(R.id.title);
        tv.setText(title);
        return main_top;
    }
}
