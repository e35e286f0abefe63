/*
 * Lets the user edit the stored surveyor profile: name, phone, CNIC, optional bank account details
 * and three photos. onCreate reads the surveyor and bank list from UserPreferences, fills the bank
 * spinner, then shows saved text and remote images. onResume re-reads the surveyor and draws over
 * the photo views with any local files stored under the same numbers the photo buttons pass to
 * CameraActivity. onUpdateClick validates the form, writes the edited surveyor back to preferences
 * and, when a network is available, starts a sync and closes the screen.
 */
package com.norlanex.nestleapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.CustomBankSpinerAdapter;
import com.norlanex.nestleapp.bo.Bank;
import com.norlanex.nestleapp.bo.Surveyor;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own spinner listener, so the account section is shown only while a real bank is
 * selected.
 */
public class UpdateProfileScreen extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private static final int PROFILE_REQUEST_CODE = 100;
    private EditText name, phone, cnic, accountNumber, accountTitle;
    private Spinner bankName;
    private ImageView profileImage, cnicImage, checkbookImage;
    /**
     * Storage names of the profile, CNIC and checkbook photos, set to "6", "7" and "8" in onCreate
     * before onResume reads them.
     */
    private String imagePath, cnicImagePath, checkbookImagePath;
    /**
     * Working copy of the stored profile. onResume replaces it with a fresh read, so edits live
     * only in the text fields until onUpdateClick saves them.
     */
    private Surveyor surveyor;
    private ArrayList<Bank> bankList;
    /**
     * Title treated as no bank chosen. Together with the no_account string it hides the account
     * fields and skips their checks. It is compared case-insensitively.
     */
    private String promptBank = "Select Bank";
    private LinearLayout accountInfo;
    /**
     * Shared Glide options for the CNIC and checkbook pictures. loadImageComponents swaps in
     * rounded corners with disk and memory caching off, so each load reads the current file or URL
     * and not a cached copy.
     */
    RequestOptions requestOptions = new RequestOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        surveyor = UserPreferences.getPreferences().getSurveyor(this);

        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.number);
        cnic = (EditText) findViewById(R.id.cnic);
        accountNumber = (EditText) findViewById(R.id.account_number);
        accountTitle = (EditText) findViewById(R.id.account_title);
        bankName = (Spinner) findViewById(R.id.bank_name);
        accountInfo = (LinearLayout) findViewById(R.id.account_info);
        profileImage = (ImageView) findViewById(R.id.profile_image);
        cnicImage = (ImageView) findViewById(R.id.cnic_image);
        checkbookImage = (ImageView) findViewById(R.id.checkbook_image);

        // The list must exist before the spinner adapter is built and before loadSavedData looks
        // up the saved bank's position.
        bankList = populateBankData();
        initializeBankSpinner();
        // Must run before loadSavedData, which applies requestOptions to the CNIC and checkbook
        // images.
        loadImageComponents();
        loadSavedData();
    }

    /**
     * Checks run in order and stop at the first failure. A selfie must exist remotely or locally,
     * then name, phone and CNIC must be non-empty. Account number and title are required only for
     * a real bank. Example: with "Select Bank" selected and both account fields empty, the form
     * passes. With any other title except no_account and an empty number, the error goes on the
     * number field.
     */
    public void onUpdateClick(View view) {
        Bank bank = (Bank) bankName.getSelectedItem();
        // With no stored bank list nothing is selected, which counts as the prompt.
        String bankTitle = bank != null ? bank.getTitle() : promptBank;
        // The profile photo counts as present if the surveyor already has an image URL or the
        // local file named by imagePath exists.
        File file = AppController.getInstance().loadImageFromStorage(imagePath);
        if (surveyor.getImageUrl() == null && (file == null || !file.exists()))
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.take_selfi));
        else if (name.getText().toString().equalsIgnoreCase(""))
            name.setError(getString(R.string.enter_name_text));
        else if (phone.getText().toString().equalsIgnoreCase(""))
            phone.setError(getString(R.string.enter_phone_text));
        else if (cnic.getText().toString().equalsIgnoreCase(""))
            cnic.setError(getString(R.string.enter_cnic_text));
        else if (!bankTitle.equalsIgnoreCase(promptBank) && !bankTitle.equalsIgnoreCase(getString(R.string.no_account)) && accountNumber.getText().toString().equalsIgnoreCase(""))
            accountNumber.setError(getString(R.string.enter_account_text));
        else if (!bankTitle.equalsIgnoreCase(promptBank) && !bankTitle.equalsIgnoreCase(getString(R.string.no_account)) && accountTitle.getText().toString().equalsIgnoreCase(""))
            accountTitle.setError("Enter Account Title");
        else {
            // Every field is copied, including the account number and title even while their
            // section is hidden. The saved values are whatever those fields hold.
            surveyor.setFullName(name.getText().toString());
            surveyor.setPhone(phone.getText().toString());
            surveyor.setCnic(cnic.getText().toString());
            surveyor.setAccountNumber(accountNumber.getText().toString());
            surveyor.setAccountTitle(accountTitle.getText().toString());
            surveyor.setUserId(surveyor.getId());
            surveyor.setBankName(bankTitle);
            surveyor.setIsUpdated("" + "Y");
            // Saved before the network check, so without a connection the edits still persist
            // locally while the screen stays open with a toast.
            UserPreferences.getPreferences().saveSurveyor(this, surveyor);

            if (AppController.getInstance().isNetworkAvailable()) {
                // Passes 2 as the second argument, then closes the screen right after the call
                // returns.
                AppController.getInstance().syncData(this, 2);
                finish();
            } else
                Toast.makeText(this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadImageComponents() {
        // 12 is the corner radius handed to RoundedCorners.
        requestOptions = requestOptions.transforms(new RoundedCorners(12)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        // stored image names match the image types passed to CameraActivity
        imagePath = String.valueOf(6);
        cnicImagePath = String.valueOf(7);
        checkbookImagePath = String.valueOf(8);
    }

    /**
     * Null fields become empty strings, so the boxes never show the text "null".
     */
    private void loadSavedData() {
        name.setText(surveyor.getFullName() == null ? "" : surveyor.getFullName());
        phone.setText(surveyor.getPhone() == null ? "" : surveyor.getPhone());
        cnic.setText(surveyor.getCnic() == null ? "" : surveyor.getCnic());
        accountNumber.setText(surveyor.getAccountNumber() == null ? "" : surveyor.getAccountNumber());
        accountTitle.setText(surveyor.getAccountTitle() == null ? "" : surveyor.getAccountTitle());

        // Selects the spinner row that AppController matches to the saved bank name within
        // bankList.
        int pos = AppController.getInstance().getSelectedBankPosition(bankList, surveyor.getBankName());
        bankName.setSelection(pos);

        // A URL containing "https" is loaded as is; anything else is appended to AppController's
        // url. The profile photo is circle-cropped with a fallback drawable, while the CNIC and
        // checkbook images use the shared rounded requestOptions.
        if (surveyor.getImageUrl() != null) {
            if (surveyor.getImageUrl().contains("https"))
                Glide.with(this).asBitmap().load(surveyor.getImageUrl()).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.drawable.small_login_profile).placeholder(R.drawable.small_login_profile)).into(profileImage);
            else
                Glide.with(this).asBitmap().load(AppController.getInstance().url + surveyor.getImageUrl()).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.drawable.small_login_profile).placeholder(R.drawable.small_login_profile)).into(profileImage);
        }

        if (surveyor.getCnicImageUrl() != null) {
            if (surveyor.getCnicImageUrl().contains("https"))
                Glide.with(this).asBitmap().load(surveyor.getCnicImageUrl()).apply(requestOptions).into(cnicImage);
            else
                Glide.with(this).asBitmap().load(AppController.getInstance().url + surveyor.getCnicImageUrl()).apply(requestOptions).into(cnicImage);
        }

        if (surveyor.getCheckbookImageUrl() != null) {
            if (surveyor.getCheckbookImageUrl().contains("https"))
                Glide.with(this).asBitmap().load(surveyor.getCheckbookImageUrl()).apply(requestOptions).into(checkbookImage);
            else
                Glide.with(this).asBitmap().load(AppController.getInstance().url + surveyor.getCheckbookImageUrl()).apply(requestOptions).into(checkbookImage);
        }
    }

    private void initializeBankSpinner() {
        CustomBankSpinerAdapter adapter = new CustomBankSpinerAdapter(this, bankList);
        bankName.setAdapter(adapter);
        bankName.setOnItemSelectedListener(this);
    }

    public void onSelfiClicked(View view) {
        takePicture(6, true);
    }

    public void onCnicImageClick(View view) {
        takePicture(7, false);
    }

    public void onCheckbookImageClick(View view) {
        takePicture(8, false);
    }

    /**
     * Starts CameraActivity without asking for a result. When the user returns, onResume draws the
     * stored photo from local storage.
     */
    private void takePicture(int imageType, boolean frontCam) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("imageType", imageType);
        intent.putExtra("frontCam", frontCam);
        startActivity(intent);
    }

    /**
     * Falls back to an empty list, so the adapter and the position lookup never receive null.
     */
    private ArrayList<Bank> populateBankData() {
        ArrayList<Bank> banks = UserPreferences.getPreferences().getBankList(UpdateProfileScreen.this);
        if (banks != null)
            return banks;
        return new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return to the screen, for example after the camera.
        surveyor = UserPreferences.getPreferences().getSurveyor(this);
        loadStorageImages();
    }

    /**
     * Runs in onResume, after loadSavedData, so an existing local file replaces the remote image
     * in that view. A missing file leaves the view as it was.
     */
    private void loadStorageImages() {
        File profile = AppController.getInstance().loadImageFromStorage(imagePath);
        if (profile != null && profile.exists())
            Glide.with(this).load(profile).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.drawable.small_login_profile)).into(profileImage);

        File cnic = AppController.getInstance().loadImageFromStorage(cnicImagePath);
        if (cnic != null && cnic.exists())
            Glide.with(this).load(cnic).apply(requestOptions).into(cnicImage);

        File cheque = AppController.getInstance().loadImageFromStorage(checkbookImagePath);
        if (cheque != null && cheque.exists())
            Glide.with(this).load(cheque).apply(requestOptions).into(checkbookImage);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the spinner's current item, not the position argument. A title equal to the prompt
        // or to no_account hides the account fields; any other title shows them.
        Bank bank = (Bank) bankName.getSelectedItem();
        if (bank.getTitle().equalsIgnoreCase(promptBank) || bank.getTitle().equalsIgnoreCase(getString(R.string.no_account)))
            accountInfo.setVisibility(View.GONE);
        else
            accountInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
