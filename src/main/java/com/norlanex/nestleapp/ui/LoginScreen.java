/*
 * Collects a user name and password and hands them to RequestHelper.loginRequest with this screen
 * as context.
 */
package com.norlanex.nestleapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.network.RequestHelper;
import com.norlanex.nestleapp.utils.AlertDialogHelper;

/**
 * Sign in with user name and password. LoginModel stores the reply and opens MainScreen.
 */
public class LoginScreen extends BaseActivity {
    private EditText userName, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        userName = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
    }

    /**
     * This takes a View argument so it can serve as a click handler. A field that is empty or
     * holds only spaces stops here with an alert. Otherwise the untrimmed text of both fields is
     * sent, so leading or trailing spaces reach the request.
     */
    public void onLoginClicked(View view) {
        if (userName.getText().toString().trim().matches("") || password.getText().toString().trim().matches("")) {
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.enter_all_values));
            return;
        }
        RequestHelper.loginRequest(userName.getText().toString(), password.getText().toString(), this);
    }
}
