/*
 * Builds an OPD-type BenefitClaim from the form and from the files in the app-private ImagePicker
 * directory, then sends it through RequestHelper.claimRequest. The upload button opens
 * CameraActivity. This screen itself only clears the directory in onCreate and lists it on each
 * resume and at submit. The directory is therefore the state that links the photo step with the
 * form.
 */
package com.norlanex.nestleapp.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

/**
 * OPD claim form: visit date, amount, remarks and photos. The images sent are the files in the
 * ImagePicker directory, which is emptied when the form opens.
 */
public class OPDClaimActivity extends BaseActivity {

    EditText et_selectClaimDate, et_amount, et_remarks;
    TextView tv_filesTitles;
    /**
     * Holds the last picked date, so reopening the picker starts on it; before any pick it is
     * today.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opd_claim);

        et_selectClaimDate = findViewById(R.id.et_selectclaimdate);
        et_amount = findViewById(R.id.amount);
        et_remarks = findViewById(R.id.remarks);
        tv_filesTitles = findViewById(R.id.tv_filesTitles);

        et_selectClaimDate.setOnClickListener(v -> new DatePickerDialog(OPDClaimActivity.this, (view, year, month, day) -> {
            // The picker's month is zero-based like Calendar's, so it is set unchanged.
            // SimpleDateFormat then prints the one-based month in the text that becomes the visit
            // date.
            myCalendar.set(year, month, day);
            et_selectClaimDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        findViewById(R.id.upload_claim).setOnClickListener(v -> {
            Intent intent = new Intent(OPDClaimActivity.this, CameraActivity.class);
            intent.putExtra("imageType", 17);
            intent.putExtra("frontCam", false);
            startActivity(intent);
        });
        findViewById(R.id.b_submit).setOnClickListener(v -> submitClaim());

        // Cleared before any photo is taken because submit sends every file in this directory.
        // Leftovers from an earlier claim would otherwise go out with this one.
        File[] oldFiles = getDir("ImagePicker", MODE_PRIVATE).listFiles();
        if (oldFiles != null) {
            for (File file : oldFiles) {
                file.delete();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on each return, including from CameraActivity, so the list follows the
        // directory. Every name is followed by " , ", so files a.jpg and b.jpg show as "a.jpg ,
        // b.jpg , ". An empty directory hides the view.
        StringBuilder filesTitles = new StringBuilder();
        File[] listFile = getDir("ImagePicker", MODE_PRIVATE).listFiles();
        if (listFile != null) {
            for (File image : listFile) {
                filesTitles.append(image.getName()).append(" , ");
            }
        }
        tv_filesTitles.setText(filesTitles.toString());
        tv_filesTitles.setVisibility(filesTitles.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void submitClaim() {
        File[] listFile = getDir("ImagePicker", MODE_PRIVATE).listFiles();
        // A photo, a date and an amount are required; remarks may be empty.
        if (listFile == null || listFile.length == 0 || et_selectClaimDate.getText().toString().matches("")
                || et_amount.getText().toString().matches("")) {
            AlertDialogHelper.getDialogHelper().showAlert(this, "Alert", "Please Enter all values.");
            return;
        }
        BenefitClaim opdClaim = new BenefitClaim();
        opdClaim.setSurveyorId(UserPreferences.getPreferences().getUserId(this));
        opdClaim.setBenefitTypeId(Constants.TYPE_OPD_CLAIM);
        opdClaim.setVisitDate(et_selectClaimDate.getText().toString());
        opdClaim.setAmount(AppController.parseInteger(et_amount.getText().toString()));
        opdClaim.setRemarks(et_remarks.getText().toString());
        ArrayList<Image> imageList = new ArrayList<>();
        // Each Image carries only the file name, not its directory.
        for (File fileImage : listFile) {
            Image image = new Image();
            image.setImageUrl(fileImage.getName());
            imageList.add(image);
        }
        opdClaim.setImageList(imageList);

        // When offline, only an alert is shown. The claim is not kept, and the photos stay in the
        // directory until the form is opened again.
        if (AppController.getInstance().isNetworkAvailable()) {
            RequestHelper.claimRequest(opdClaim, this);
        } else {
            AlertDialogHelper.getDialogHelper().showAlert(this, "Alert", " Please check your internet.");
        }
    }
}
