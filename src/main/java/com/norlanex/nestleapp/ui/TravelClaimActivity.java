/*
 * Collects a travel expense claim: trip type, date, route, distances and cost fields, plus image
 * attachments stored in the private "ImagePicker" directory. Text watchers keep the travel expense
 * ((km + extra mileage) × 30) and the grand total up to date as fields change. CameraActivity adds
 * attachments, and onResume lists their file names. On submit, every field and at least one
 * attachment must be present. The values are then packed into a BenefitClaim with the file names
 * as image URLs and sent through RequestHelper only when the network is available.
 */
package com.norlanex.nestleapp.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.BenefitClaim;
import com.norlanex.nestleapp.bo.Image;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

public class TravelClaimActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, TextWatcher, View.OnClickListener {

    Spinner travelSpinner;
    EditText et_selectClaimDate, et_from, et_to, et_totalKm,
            et_totalMileage, et_travelExpense, et_lodge, et_meal, et_mise, et_totalExpense;
    Button b_uploadClaim;
    Button b_submit;
    TextView tv_filesTitles;

    // to define spinner
    String selectedTripType;
    // to define Calender
    final Calendar myCalendar = Calendar.getInstance();
    // to calculate Expense
    int grandTravelExpense, grandTotalTravelExpense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_claim);

        defineHooks();

        // Index 0 is a placeholder. Submit refuses while the spinner still shows that exact text.
        Vector<String> spinnerArray = new Vector<String>();
        spinnerArray.add("Select Trip Type");
        spinnerArray.add("One Way");
        spinnerArray.add("Round");

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerArray);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        travelSpinner.setAdapter(spinnerAdapter);
        travelSpinner.setOnItemSelectedListener(this);

        //to set Edittext non editable
        et_travelExpense.setEnabled(false);
        et_totalExpense.setEnabled(false);

        //to auto calculate Expense
        et_totalKm.addTextChangedListener(TravelClaimActivity.this);
        et_totalMileage.addTextChangedListener(TravelClaimActivity.this);
        et_lodge.addTextChangedListener(TravelClaimActivity.this);
        et_meal.addTextChangedListener(TravelClaimActivity.this);
        et_mise.addTextChangedListener(TravelClaimActivity.this);

        //to set files names TextView visibility to Gone
        tv_filesTitles.setVisibility(View.GONE);

        //to define calender(date picker)
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear goes in
            // unchanged.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        };
        // The dialog opens at myCalendar's current value, which is now until a date has been
        // picked.
        et_selectClaimDate.setOnClickListener(v -> new DatePickerDialog(TravelClaimActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        b_uploadClaim.setOnClickListener(TravelClaimActivity.this);
        b_submit.setOnClickListener(TravelClaimActivity.this);

        //To Delete Images from Internal Storage
        File file = new File(getDir("ImagePicker", MODE_PRIVATE), "");
        // Clearing here means each new form starts without earlier attachments; a recreated screen
        // keeps them. getDir creates the directory again on its next call.
        if (savedInstanceState == null)
            deleteRecursive(file);
    }

    //method to delete Images from Internal Storage
    public void deleteRecursive(File fileOrDirectory) {
        // For a directory, listFiles must not return null, or requireNonNull throws
        // NullPointerException. Children are removed first because a directory with contents is
        // not deleted.
        if (fileOrDirectory.isDirectory())
            for (File child : Objects.requireNonNull(fileOrDirectory.listFiles()))
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    private void defineHooks() {
        travelSpinner = findViewById(R.id.trip_type);

        et_selectClaimDate = findViewById(R.id.et_selectclaimdate);
        et_from = findViewById(R.id.from);
        et_to = findViewById(R.id.to);
        et_totalKm = findViewById(R.id.total_km);
        et_totalMileage = findViewById(R.id.extra_mileage);
        et_travelExpense = findViewById(R.id.travel_exp);
        et_lodge = findViewById(R.id.lodge);
        et_meal = findViewById(R.id.meal);
        et_mise = findViewById(R.id.mise);
        et_totalExpense = findViewById(R.id.total_travel_exp);

        b_uploadClaim = findViewById(R.id.upload_claim);
        b_submit = findViewById(R.id.b_submit);
        tv_filesTitles = findViewById(R.id.tv_filesTitles);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedTripType = parent.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The hash comparison picks whether the km group changed. The total follows any change.
        if ((et_totalKm.getText().hashCode() == s.hashCode()) ||
                (et_totalMileage.getText().hashCode() == s.hashCode())) {

            // Example: 10 km plus 5 extra gives 15 × 30 = 450. AppController.parseInteger handles
            // the parse, so empty fields go through it rather than through Integer.parseInt.
            grandTravelExpense =
                    (AppController.parseInteger(et_totalKm.getText().toString()) +
                            AppController.parseInteger(et_totalMileage.getText().toString())) * 30;

            et_travelExpense.setText(String.valueOf(grandTravelExpense));

        }

        // Example: travel 450 plus lodge 100, misc 20 and meal 50 gives 620.
        grandTotalTravelExpense = grandTravelExpense +
                AppController.parseInteger(et_lodge.getText().toString()) + AppController.parseInteger(et_mise.getText().toString())
                        + AppController.parseInteger(et_meal.getText().toString());

        et_totalExpense.setText(String.valueOf(grandTotalTravelExpense));
    }

    //to set data into Editext of Calender in specific format
    public void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits in ASCII whatever the device locale, giving the fixed
        // yyyy-MM-dd form that is sent as the visit date.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_selectClaimDate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onResume() {
        super.onResume();
        //to show Images name into TextView
        StringBuilder filesTitles = new StringBuilder();
        File file = new File(getDir("ImagePicker", MODE_PRIVATE), "");
        // listFiles returns null when the directory can't be read. The check treats that like an
        // empty folder.
        File[] listFile = file.listFiles();
        if (listFile != null && listFile.length > 0) {
            // The view is only ever made visible here, never hidden again. With no files the text
            // just becomes empty.
            tv_filesTitles.setVisibility(View.VISIBLE);
            for (File image : listFile) {
                // Each name is followed by " , ", so two files give "a.jpg , b.jpg , " with a
                // trailing separator.
                filesTitles.append(image.getName()).append(" , ");
            }
        }
        tv_filesTitles.setText(filesTitles.toString());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.upload_claim:
                //to Update Images
                intent = new Intent(TravelClaimActivity.this, CameraActivity.class);
                // The 17 and the rear camera tell CameraActivity what kind of image to take. The
                // files it stores are expected in the ImagePicker directory that onResume lists.
                intent.putExtra("imageType", 17);
                intent.putExtra("frontCam", false);
                startActivity(intent);
                break;

            case R.id.b_submit:
                // String.matches("") is true only for an empty string, so each check tests for no
                // input. The files line being empty is how the form requires at least one
                // attachment.
                if (tv_filesTitles.getText().toString().matches("") || et_from.getText().toString().matches("") ||
                        et_to.getText().toString().matches("") || et_totalKm.getText().toString().matches("") ||
                        et_totalMileage.getText().toString().matches("") || et_travelExpense.getText().toString().matches("") ||
                        et_lodge.getText().toString().matches("") || et_totalExpense.getText().toString().matches("")
                        || et_meal.getText().toString().matches("") || et_mise.getText().toString().matches("")
                        || travelSpinner.getSelectedItem().toString().matches("Select Trip Type") || et_selectClaimDate.getText().toString().matches("")) {

                    AlertDialogHelper.getDialogHelper().showAlert(TravelClaimActivity.this, "Alert", "Please Enter all values.");
                } else {
                    BenefitClaim travelClaim = new BenefitClaim();

                    travelClaim.setSurveyorId(UserPreferences.getPreferences().getUserId(TravelClaimActivity.this));
                    travelClaim.setVisitDate(et_selectClaimDate.getText().toString());
                    travelClaim.setBenefitTypeId(Constants.TYPE_TRAVEL_CLAIM);
                    travelClaim.setToLocation(et_to.getText().toString());
                    travelClaim.setFromLocation(et_from.getText().toString());
                    // Numbers are re-read from the fields, not taken from the grand fields, so the
                    // claim holds exactly what is shown.
                    travelClaim.setTotalKM(AppController.parseInteger(et_totalKm.getText().toString()));
                    travelClaim.setExtraMileage(AppController.parseInteger(et_totalMileage.getText().toString()));
                    travelClaim.setTripType(travelSpinner.getSelectedItem().toString());
                    travelClaim.setTravelExpense(AppController.parseInteger(et_travelExpense.getText().toString()));
                    travelClaim.setLodge(AppController.parseInteger(et_lodge.getText().toString()));
                    travelClaim.setMeal(AppController.parseInteger(et_meal.getText().toString()));
                    travelClaim.setMisc(AppController.parseInteger(et_mise.getText().toString()));
                    travelClaim.setTotalTravelExpense(AppController.parseInteger(et_totalExpense.getText().toString()));

                    //to get data from Internal Storage
                    File file = new File(getDir("ImagePicker", MODE_PRIVATE), "");
                    File[] listFile = file.listFiles();
                    ArrayList<Image> imageList = new ArrayList<>();
                    if (listFile != null && listFile.length > 0) {
                        for (File fileImage : listFile) {

                            // Only existing files are added. Each one is recorded by its bare file
                            // name, not a full path.
                            if (fileImage.exists()) {
                                Image image = new Image();
                                image.setImageUrl(fileImage.getName());
                                imageList.add(image);
                            }
                            // Each pass sets the same list object. The claim gets a list only when
                            // the folder had at least one file.
                            travelClaim.setImageList(imageList);
                        }
                    }

                    // Offline, nothing is sent and the form stays filled in for another try.
                    if (AppController.getInstance().isNetworkAvailable()) {

                        RequestHelper.claimRequest(travelClaim, TravelClaimActivity.this);
                    } else {
                        AlertDialogHelper.getDialogHelper().showAlert(TravelClaimActivity.this, "Alert", " Please check your internet.");
                    }
                }

                break;
        }
    }
}
