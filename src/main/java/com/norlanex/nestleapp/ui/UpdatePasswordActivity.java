/*
 * Takes the current and the new password and sends both to the server through RequestHelper once
 * neither is blank. The screen stays on while open, and both fields have a show/hide toggle.
 */
package com.norlanex.nestleapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;

public class UpdatePasswordActivity extends BaseActivity {
    private EditText password;
    private EditText newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password_screen);

        // FLAG_KEEP_SCREEN_ON lasts only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        password = (EditText) findViewById(R.id.password);
        newPassword = (EditText) findViewById(R.id.new_password);

        AppController.addPasswordViewToggle(password);
        AppController.addPasswordViewToggle(newPassword);
    }

    public void onUpdateClick(View v){

        // Checked in order: old password first, then new. Values are trimmed, so whitespace-only
        // input counts as empty and gets the matching alert.
        if(password.getText().toString().trim().equalsIgnoreCase("")){
            AlertDialogHelper.getDialogHelper().showAlert(UpdatePasswordActivity.this, getString(R.string.alert_title), getString(R.string.enter_old_password));
        }else if(newPassword.getText().toString().trim().equalsIgnoreCase("")){
            AlertDialogHelper.getDialogHelper().showAlert(UpdatePasswordActivity.this, getString(R.string.alert_title), getString(R.string.enter_new_password));
        }else{
            // Both values are sent trimmed, so leading or trailing spaces typed in either field
            // are never submitted.
            RequestHelper.updatePasswordRequest(UpdatePasswordActivity.this, password.getText().toString().trim(), newPassword.getText().toString().trim());
        }
    }
}
