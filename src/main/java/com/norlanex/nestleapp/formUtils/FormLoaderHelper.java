/*
 * Builds a data-driven form at runtime by reading field definitions for a form id from LoginDao
 * and turning each one into a view. loadForm walks the fields in their stored order and dispatches
 * on the field type to a DynamicFieldLoader builder. It then wires a type-specific listener, adds
 * the view to mainLayout (or bottomView for "form" buttons), and hides fields whose status is
 * "CHILD". For some brand codes, radio, switch and text fields are pre-filled from values
 * LoadDataDao holds for the current interception id, with the field default used as fallback. The
 * current interception id and brand id come from UserPreferences, so they must be set before
 * loadForm runs.
 */
package com.norlanex.nestleapp.formUtils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Field;
import com.norlanex.nestleapp.bo.FieldValues;
import com.norlanex.nestleapp.bo.ListItem;
import com.norlanex.nestleapp.database.LoadDataDao;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Stateless apart from the shared instance, so one helper can render any number of forms; every
 * call appends to the layouts it is given and never clears them first.
 */
public class FormLoaderHelper {

    /**
     * Created lazily by getHelper and reused for the life of the process.
     */
    private static FormLoaderHelper formLoaderHelper;

    public static FormLoaderHelper getHelper() {

        if (formLoaderHelper == null) {
            formLoaderHelper = new FormLoaderHelper();
        }
        return formLoaderHelper;
    }

    //Load forms from database
    public void loadForm(Context context, LinearLayout mainLayout, LinearLayout bottomView,
                         int formId, String brandCode) {

        // One list shared by every multi_selection field of this load and handed to
        // multiSelectCheckBoxLay, so checkbox groups built in the same call see the same
        // collection; a new load starts with an empty list.
        ArrayList<ListItem> skuGroup = new ArrayList<>();

        ArrayList<Field> fields = null;

        // Form 57 and the listed brand codes ask LoginDao for fields with brand id -1, while every
        // other form is filtered by the brand id stored in preferences; brandCode is only read
        // when formId is not 57, and otherwise it must be non-null.
        if (formId == 57) {
            fields = LoginDao.getFieldList(formId, -1);
        } else if (brandCode.equalsIgnoreCase("SPW") || brandCode.equalsIgnoreCase("INVENTORY_IN_HAND")
                || brandCode.equalsIgnoreCase("INVENTORY_RETURN")
                || brandCode.equalsIgnoreCase("SCRATCH") || brandCode.equalsIgnoreCase("SC") ||
                brandCode.equalsIgnoreCase("SPW_BEFORE") || brandCode.equalsIgnoreCase("SPW_AFTER")) {//SPW
            fields = LoginDao.getFieldList(formId, -1);
        } else {
            fields = LoginDao.getFieldList(formId, UserPreferences.getPreferences().getBrandId(context));
        }

        // Views are added in list order, so the stored field order is the on-screen order; a field
        // whose type matches none of the branches below is skipped with no view.
        for (int i = 0; i < fields.size(); i++) {

            // The data type string is parsed with Integer.parseInt, so a non-numeric value throws
            // NumberFormatException and stops the whole load; the same holds for multi_text and
            // bar_code fields.
            if (fields.get(i).getFieldType().equalsIgnoreCase("text_field")) {
                //TextBox meaning EditText
                TextInputLayout editTextLay = DynamicFieldLoader.getLoader().myEditTextLay(fields.get(i).getId(), fields.get(i).getTitle(),
                        fields.get(i).getFieldLength(), Integer.parseInt(fields.get(i).getDataType()), context,
                        fields.get(i).getRequired());
                //add to layout
                mainLayout.addView(editTextLay);

                // String.matches is a full regex match and case-sensitive, so only the exact
                // status "CHILD" hides the field; "child" or "CHILD_X" stay visible.
                if (fields.get(i).getFieldStatus().matches("CHILD")) {
                    editTextLay.setVisibility(View.GONE);
                }else {
                    editTextLay.setVisibility(View.VISIBLE);
                }

                // Only the BRAND code pre-fills text, using the value saved for this interception
                // id, form id and field id; a null result or a layout without an EditText leaves
                // the box empty.
                if (brandCode.equalsIgnoreCase("BRAND")) {
                    String sku = LoadDataDao.getSkuValue(UserPreferences.getPreferences().
                            getInterceptionId(context), formId, fields.get(i).getId());
                    //set values to edittext
                    if (sku != null && editTextLay.getEditText() != null) {
                        editTextLay.getEditText().setText(sku);
                    }
                }

            } else if (fields.get(i).getFieldType().equalsIgnoreCase("single_selection")) {
                //RadioButton
                ArrayList<FieldValues> fieldValueList = LoginDao.getFieldValueList(fields.get(i).getId(), formId);
                //load dynamic radio button
                LinearLayout radioLayout = DynamicFieldLoader.getLoader().singleSelectRadioGroupLay(fields.get(i).getId(),
                        fieldValueList, fields.get(i).getTitle(), context, fields.get(i).getRequired());
                //add to layout
                mainLayout.addView(radioLayout);

                // The listener is set before any check() call below, and RadioGroup reports checks
                // made through check() to its listener, so the pre-selected value also reaches
                // CustomRadioSelect.
                CustomRadioSelect radioSelect = new CustomRadioSelect(context, fields.get(i).getId(), mainLayout, formId);
                //get radio group
                RadioGroup group = (RadioGroup) radioLayout.getChildAt(1);
                //set on selection listener
                group.setOnCheckedChangeListener(radioSelect);

                if (fields.get(i).getFieldStatus().matches("CHILD")) {
                    radioLayout.setVisibility(View.GONE);
                } else {
                    radioLayout.setVisibility(View.VISIBLE);
                }

                // Used as the fallback selection when no stored value exists; a null or empty
                // default leaves the group unchecked.
                String defaultValue = fields.get(i).getDefaultValue();

                if (brandCode.equalsIgnoreCase("OOS_BRAND") || brandCode.equalsIgnoreCase(
                        "BRAND")) {
                    //Get SKU value
                    String sku = LoadDataDao.getSkuValue(UserPreferences.getPreferences().getInterceptionId(context),
                            formId, fields.get(i).getId());

                    // Precedence is stored value, then field default, then no selection; for
                    // example, a stored "" falls through to a default such as "Yes", which
                    // getSelectedId maps to a button id using fieldValueList.
                    if (sku != null && !sku.equalsIgnoreCase("")) {
                        //set value if already stored to database
                        group.check(AppController.getInstance().getSelectedId(fieldValueList, sku));
                    } else if (defaultValue != null && !defaultValue.equalsIgnoreCase("")) {
                        //set default value
                        group.check(AppController.getInstance().getSelectedId(fieldValueList, defaultValue));
                    } else {
                        //Clear selection
                        group.check(-1);
                    }
                } else {
                    // Brand codes other than OOS_BRAND and BRAND never look at stored values, so
                    // reopening such a form shows only the defaults.
                    if (defaultValue != null && !defaultValue.equalsIgnoreCase("")) {
                        //Set default value
                        group.check(AppController.getInstance().getSelectedId(fieldValueList, defaultValue));
                    } else {
                        //Clear selection
                        group.check(-1);
                    }
                }

            } else if (fields.get(i).getFieldType().equalsIgnoreCase("spinner")) {
                //Spinner
                ArrayList<FieldValues> fieldValueList = LoginDao.getFieldValueList(fields.get(i).getId(), formId);

                // Unlike the other multi-value types, the spinner itself is added to mainLayout
                // with no wrapping layout.
                Spinner spinner = DynamicFieldLoader.getLoader().singleSelectSpinner(fields.get(i).getId(), fieldValueList,
                        fields.get(i).getTitle(), context, fields.get(i).getRequired());
                mainLayout.addView(spinner);

                // The listener gets mainLayout and formId along with the field id, the same
                // arguments the radio group listener receives.
                CustomItemClick itemClick = new CustomItemClick(context, fields.get(i).getId(), mainLayout, formId);
                spinner.setOnItemSelectedListener(itemClick);

                if (fields.get(i).getFieldStatus().matches("CHILD")) {
                    spinner.setVisibility(View.GONE);
                } else {
                    spinner.setVisibility(View.VISIBLE);
                }

            } else if (fields.get(i).getFieldType().equalsIgnoreCase("multi_selection")) {
                //Checkbox
                ArrayList<FieldValues> fieldValueList = LoginDao.getFieldValueList(fields.get(i).getId(), formId);

                // The empty string and the shared skuGroup list are passed through to the checkbox
                // builder unchanged.
                LinearLayout checkBoxLayout = DynamicFieldLoader.getLoader().multiSelectCheckBoxLay(fields.get(i).getId(),
                        fieldValueList, fields.get(i).getTitle(), context, fields.get(i).getRequired(), mainLayout, formId, "", skuGroup);

                //add to layout
                mainLayout.addView(checkBoxLayout);

                if (fields.get(i).getFieldStatus().matches("CHILD")) {
                    checkBoxLayout.setVisibility(View.GONE);
                }else {
                    checkBoxLayout.setVisibility(View.VISIBLE);
                }

            } else if (fields.get(i).getFieldType().equalsIgnoreCase("multi_text")) {
                //Multi-Text
                ArrayList<FieldValues> fieldValueList = LoginDao.getFieldValueList(fields.get(i).getId(), formId);

                // Argument order here differs from myEditTextLay: required comes second, then
                // length and data type, and the title and context come last.
                LinearLayout multiTextLayout = DynamicFieldLoader.getLoader().multiTextBoxLay(fields.get(i).getId(),
                        fields.get(i).getRequired(), fields.get(i).getFieldLength(), Integer.parseInt(
                                fields.get(i).getDataType()), fieldValueList, fields.get(i).getTitle(), context);
                //add to layout
                mainLayout.addView(multiTextLayout);

                if (fields.get(i).getFieldStatus().matches("CHILD")) {
                    multiTextLayout.setVisibility(View.GONE);
                }else {
                    multiTextLayout.setVisibility(View.VISIBLE);
                }

            } else if (fields.get(i).getFieldType().equalsIgnoreCase("rating")) {
                //RatingBar
                LinearLayout rating = DynamicFieldLoader.getLoader().myRatingLayout(fields.get(i).getId(), fields.get(i).getTitle(),
                        fields.get(i).getFieldLength(), context, fields.get(i).getRequired());
                //add to layout
                mainLayout.addView(rating);

                if (fields.get(i).getFieldStatus().matches("CHILD")) {
                    rating.setVisibility(View.GONE);
                }else {
                    rating.setVisibility(View.VISIBLE);
                }

            } else if (fields.get(i).getFieldType().equalsIgnoreCase("form")) {
                //Button
                ArrayList<FieldValues> fieldValueList = LoginDao.getFieldValueList(fields.get(i).getId(), formId);

                // The button label argument is the title of the first field value, so this field
                // needs at least one stored value or get(0) throws IndexOutOfBoundsException.
                Button button = DynamicFieldLoader.getLoader().formButton(context, fields.get(i).getId(), fields.get(i).getTitle(),
                        fieldValueList.get(0).getTitle());
                //set on click listener
                button.setOnClickListener(new CustomButtonClick(context, mainLayout, formId, brandCode));
                // Form buttons go into bottomView rather than mainLayout, keeping them apart from
                // the scrolling fields.
                bottomView.addView(button);

                if (fields.get(i).getFieldStatus().matches("CHILD")) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }

            } else if (fields.get(i).getFieldType().equalsIgnoreCase("form_value")) {
                // Form-value buttons also read the first value's title, and unlike the other types
                // they get no CHILD check, so they stay at the visibility the builder gave them.
                ArrayList<FieldValues> fieldValueList = LoginDao.getFieldValueList(fields.get(i).getId(), formId);
                //Auto clickable button
                Button button = DynamicFieldLoader.getLoader().formButtonWithValue(context, fields.get(i).getId(),
                        fields.get(i).getTitle(), fieldValueList.get(0).getTitle(), fields.get(i).getRequired());

                // Only the CATEGORY and OOS_CATEGORY codes colour the button by whether this field
                // was already visited in the current interception; for other codes the builder's
                // styling is kept.
                if (brandCode.equalsIgnoreCase("CATEGORY") || brandCode.equalsIgnoreCase("OOS_CATEGORY")) {
                    boolean visited = LoadDataDao.isCategoryVisited(UserPreferences.getPreferences().getInterceptionId(context)
                            , formId, fields.get(i).getId());

                    if (visited) {
                        //Category visited so change color
                        button.setTextColor(AppController.getAttributeValue(context, R.attr.questionColor));
                        // Both text colour and background change together, so a visited and an
                        // unvisited button always differ in both.
                        button.setBackground(ContextCompat.getDrawable(context, R.drawable.list_item_rectangle_done));
                    } else {
                        //Not visited set default color
                        button.setTextColor(AppController.getAttributeValue(context, R.attr.defaultColor));
                        button.setBackground(ContextCompat.getDrawable(context, R.drawable.list_item_rectangle));
                    }
                }

                // The listener receives the form id and brand code but not the field id or
                // layouts.
                button.setOnClickListener(new CustomFormValueButtonClick(context, formId, brandCode));

                //Add to layout
                mainLayout.addView(button);

            } else if (fields.get(i).getFieldType().equalsIgnoreCase("image")) {
                //Add image for capture
                LinearLayout camLay = DynamicFieldLoader.getLoader().myImageView(context, fields.get(i).getId(),
                        fields.get(i).getTitle(), formId, fields.get(i).getRequired());
                //add onclick listener
                camLay.setOnClickListener(new CustomImageClick(context, fields.get(i).getId()));
                //add to layout
                mainLayout.addView(camLay);

                // The click listener is set on the whole image layout, so a tap anywhere in it
                // goes to CustomImageClick with this field's id.
                if (fields.get(i).getFieldStatus().matches("CHILD")) {
                    camLay.setVisibility(View.GONE);
                } else {
                    camLay.setVisibility(View.VISIBLE);
                }

            } else if (fields.get(i).getFieldType().equalsIgnoreCase("switch_type")) {
                LinearLayout switchLayout = DynamicFieldLoader.getLoader().mySwitchLayout(fields.get(i).getId(),
                        fields.get(i).getTitle(), context, fields.get(i).getRequired());
                //Add to layout
                mainLayout.addView(switchLayout);

                // The cast relies on mySwitchLayout placing the Switch at child index 1; no change
                // listener is attached to it.
                Switch sw = (Switch) switchLayout.getChildAt(1);

                if (fields.get(i).getFieldStatus().matches("CHILD")) {
                    switchLayout.setVisibility(View.GONE);
                }else {
                    switchLayout.setVisibility(View.VISIBLE);
                }

                String defaultValue = fields.get(i).getDefaultValue();

                // Only a default of "Y", in any case, turns the switch on by default; "N", any
                // other text, empty or null all give false.
                boolean selectionDefault = false;

                if (defaultValue != null && !defaultValue.equalsIgnoreCase("")) {
                    if (defaultValue.equalsIgnoreCase("Y")) {
                        selectionDefault = true;
                    }
                }

                // Same precedence as the radio group: a stored value wins, and the parsed default
                // is used only when nothing non-empty is stored.
                if (brandCode.equalsIgnoreCase("OOS_BRAND") || brandCode.equalsIgnoreCase(
                        "BRAND")) {

                    String sku = LoadDataDao.getSkuValue(UserPreferences.getPreferences().getInterceptionId(context),
                            formId, fields.get(i).getId());

                    if (sku != null && !sku.equalsIgnoreCase("")) {
                        // A stored "Y" checks the switch and any other stored value unchecks it,
                        // whatever the field default.
                        if (sku.equalsIgnoreCase("Y")) {
                            //Set value if already stored
                            sw.setChecked(true);
                        } else {
                            sw.setChecked(false);
                        }

                    } else {
                        // With no stored value the switch follows selectionDefault, for example a
                        // default of "y" checks it.
                        if (selectionDefault) {
                            //Set default value
                            sw.setChecked(true);
                        } else {
                            //Clear otherwise
                            sw.setChecked(false);
                        }
                    }

                } else {
                    // Other brand codes ignore stored values and apply only the default.
                    if (selectionDefault) {
                        //Set default value
                        sw.setChecked(true);
                    } else {
                        //Clear otherwise
                        sw.setChecked(false);
                    }
                }

            } else if (fields.get(i).getFieldType().equalsIgnoreCase("bar_code")) {
                // The form id is passed to the barcode builder along with the same length and
                // parsed data type as a text field.
                LinearLayout barcodeLayout = DynamicFieldLoader.getLoader().myBarCodeView(fields.get(i).getId(), fields.get(i).getTitle(),
                        fields.get(i).getFieldLength(), Integer.parseInt(fields.get(i).getDataType()), context,
                        fields.get(i).getRequired(), formId);

                CustomBarCodeClick customBarCodeClick = new CustomBarCodeClick(context, fields.get(i).getId());
                // The scan listener is attached only to the ImageButton at child index 0, not to
                // the whole layout as with image fields.
                ImageButton imageButton = (ImageButton) barcodeLayout.getChildAt(0);
                imageButton.setOnClickListener(customBarCodeClick);

                //Add to layout
                mainLayout.addView(barcodeLayout);

                if (fields.get(i).getFieldStatus().matches("CHILD")) {
                    barcodeLayout.setVisibility(View.GONE);
                }else {
                    barcodeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
