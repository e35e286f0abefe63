/*
 * Lets the user optionally attach a photo for the current interception before going on to
 * FormLoadingScreen. The photo is taken in CameraActivity. Each time this screen resumes, it looks
 * for a stored image named "2_" plus the interception id, shows it clipped to a circle and
 * relabels the button from skip to submit.
 */
package com.norlanex.nestleapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

public class TakePictureScreen extends BaseActivity {
    private ImageView picture;
    private Button submit;
    private int shopId;
    /**
     * Read from UserPreferences and used only to build the stored image name in onResume.
     */
    private long interceptionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_picture_screen);

        picture = (ImageView) findViewById(R.id.picture);
        submit = (Button) findViewById(R.id.submit);
        // Starts as skip, because no picture exists yet. onResume changes it once an image is
        // found.
        submit.setText(getString(R.string.skip));

        shopId = UserPreferences.getPreferences().getShopId(TakePictureScreen.this);
        interceptionId = UserPreferences.getPreferences().getInterceptionId(TakePictureScreen.this);
    }

    public void onSubmitClicked(View v) {
        Intent intent = new Intent(TakePictureScreen.this, FormLoadingScreen.class);
        // Copies every extra this screen was started with, so FormLoadingScreen gets the same
        // inputs. finish() takes this screen off the back stack.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    public void onTakePictureClicked(View v) {
        Intent intent = new Intent(TakePictureScreen.this, CameraActivity.class);
        // The value 2 is the same number that forms the "2_" prefix of the name onResume loads.
        intent.putExtra("imageType",2);
        startActivity(intent);
    }

    /**
     * Because super is not called, the back key neither finishes this screen nor returns to the
     * previous one.
     */
    @Override
    public void onBackPressed() {
        // Don't do anything
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from CameraActivity, so a photo taken there
        // shows up without any result callback.
        Bitmap image = AppController.getInstance().loadBitmapImageFromStorage("2_" + interceptionId);
        if(image != null){
            picture.setImageBitmap(AppController.getBitmapClippedCircle(image));
            submit.setText(getString(R.string.submit));
        }
    }
}
