/*
 * Opens the camera preview full-screen and closes after the first barcode it decodes. The camera
 * runs only between onResume and onPause, and only with the camera permission. The permission is
 * asked at most once per instance, and a later resume that still finds it missing ends the screen.
 */
package com.norlanex.nestleapp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scans one barcode with the camera and returns its text in the "barcode" extra with RESULT_OK.
 */
public class CaptureAct extends Activity {
    private DecoratedBarcodeView barcodeView;
    private boolean askedPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        // decodeSingle reports one result, so the text is returned and the screen finished after a
        // single scan.
        barcodeView.decodeSingle(result -> {
            Intent data = new Intent();
            data.putExtra("barcode", result.getText());
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else if (!askedPermission) {
            // This is set before asking because the permission dialog pauses this screen. The
            // resume that follows must then either start the camera or finish, not ask again.
            askedPermission = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            // Camera refused: nothing can be scanned.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
