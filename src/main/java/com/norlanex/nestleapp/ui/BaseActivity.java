package com.norlanex.nestleapp.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.norlanex.nestleapp.utils.AppController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Parent of the app's screens: applies the app font and records the screen in front as
 * AppController's current activity.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().setCurrentActivity(this);
    }
}
