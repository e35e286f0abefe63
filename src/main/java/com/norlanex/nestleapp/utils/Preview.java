package com.norlanex.nestleapp.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norlanex.nestleapp.ui.CameraActivity;

/**
 * CameraActivity's live preview. The camera facing the asked way is opened while the surface
 * exists; without one, the first camera is used. CameraActivity.isFrontCam tells which it is.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "Preview";
    public Camera camera;
    public Camera.Parameters params;
    private int cameraId = 0;
    private int displayOrientation;

    public Preview(Context context, boolean front) {
        super(context);
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Searched downwards so that camera 0 is the fallback; info ends up holding the chosen one.
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (i == 0 || info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        CameraActivity.isFrontCam = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Portrait: the front camera's image is mirrored, so its rotation is counted the other way.
        displayOrientation = CameraActivity.isFrontCam ? (360 - info.orientation % 360) % 360 : info.orientation % 360;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open(cameraId);
            params = camera.getParameters();
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null || holder.getSurface() == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
