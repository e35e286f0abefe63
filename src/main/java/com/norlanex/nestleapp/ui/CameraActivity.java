/*
 * Shows a live camera preview, takes one JPEG when asked, and when the user confirms it scales,
 * rotates and stores the picture under a name chosen by the integer image type in the launching
 * intent. onCreate reads the intent extras and places a Preview in the preview frame. The
 * take-photo button may autofocus first and then calls takePicture. Its JPEG callback stops the
 * preview, records the capture time and decodes the bitmap. The done button runs saveCaptureImage
 * and returns RESULT_OK or RESULT_CANCELED; retake restarts the preview. The fields bitmap and
 * picTimeStamp are set by the callback and read by the save, so saving relies on a capture having
 * set them first.
 */
package com.norlanex.nestleapp.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Files;
import com.norlanex.nestleapp.bo.Image;
import com.norlanex.nestleapp.bo.RandomImages;
import com.norlanex.nestleapp.bo.Surveyor;
import com.norlanex.nestleapp.database.SyncDataDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.service.TakePictureService;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.Preview;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CameraActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "CameraActivity";
	/**
	 * Read from the frontCam extra and passed only to the first Preview; later camera switches use
	 * the static isFrontCam instead.
	 */
	private boolean isfrontCamera = false;
	private Preview preview;
	private LinearLayout buttonLayout, takePhotoLayout;
	private Button takePhotoButton, retakeButton, doneButton, cancelButton, cancelCameraButton, camerFlashOnOffButton;
	private ImageView frontCameraButton;
	private Camera pCamera;
	/**
	 * Static, so its value outlives this activity instance. It decides which camera the switch
	 * button opens next, whether the flash button does anything, and whether saving uses a 270
	 * degree rotation.
	 */
	public static boolean isFrontCam=false;
	/**
	 * Set by jpegCallback, replaced by scaled and rotated copies in saveCaptureImage, and recycled
	 * there after a successful save.
	 */
	Bitmap bitmap ;
	private int shopId;
	private int imageType;
	/**
	 * Capture time text set in jpegCallback. Image records carry it, and the type 14 and 17 file
	 * names include it.
	 */
	String picTimeStamp;
	private Date mydate= new Date();
	private Calendar calendar;
	private SimpleDateFormat sdf;
	private String imageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera_preview);

		try {

			// If the intent has no extras this throws, and the catch sets imageType to -1 so
			// saveCaptureImage matches no branch. Fields after the failing line keep their
			// defaults.
			imageType = getIntent().getExtras().getInt("imageType");
			imageId = getIntent().getStringExtra(getString(R.string.image_id));
			shopId = UserPreferences.getPreferences().getShopId(CameraActivity.this);
			isfrontCamera = getIntent().getExtras().getBoolean("frontCam");
		} catch (Exception e) {
			imageType = -1;
		}

		// The capture and flash handlers reach the camera through preview.camera and
		// preview.params, so they depend on this Preview or the one that replaces it.
		preview = new Preview(this,isfrontCamera);
		((FrameLayout) findViewById(R.id.preview)).addView(preview);
		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
		takePhotoLayout = (LinearLayout) findViewById(R.id.take_photo_layout);
		takePhotoButton = (Button) findViewById(R.id.take_photo_button);
		cancelCameraButton = (Button) findViewById(R.id.cancel_camera_button);
		camerFlashOnOffButton = (Button) findViewById(R.id.cameraFlashBtn);
		frontCameraButton = (ImageView) findViewById(R.id.cameraFrontBtn);
		doneButton = (Button) findViewById(R.id.done_photo_button);
		retakeButton = (Button) findViewById(R.id.retake_photo_button);
		cancelButton = (Button) findViewById(R.id.cancel_photo_button);

		takePhotoButton.setOnClickListener(this);
		cancelCameraButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		retakeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		camerFlashOnOffButton.setOnClickListener(this);
		frontCameraButton.setOnClickListener(this);
		
		homeKeyPressed = true;
	}

	
	

	/**
	 * Consumes the first back key event (repeat count 0), so back does not leave the screen; other
	 * keys and repeated events get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	boolean homeKeyPressed = true;
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
		}
	};

	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};

	/**
	 * Runs when the camera delivers the JPEG bytes. The preview stays stopped until retake calls
	 * startPreview again.
	 */
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			try {

				try {
					camera.stopPreview();
					calendar = Calendar.getInstance();
					mydate = calendar.getTime();
					// "HH" gives hours 0–23. This string is reused inside type-14 file names.
					sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					picTimeStamp = sdf.format(mydate);
					Log.i("TIME STAMP","<><>" +picTimeStamp );
					pCamera = camera;
					// Exceptions in this block are printed and swallowed, so the layouts below
					// still switch. A null bitmap later makes saveCaptureImage throw, catch the
					// error and return false.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Throwable t) {
				throw t;
			}
			// Swaps the capture controls for the layout used after a shot.
			takePhotoLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			Log.i(TAG, "onPictureTaken");

		}
	};

	/**
	 * Maps the display rotation to the degrees applied to a back-camera bitmap before saving:
	 * ROTATION_0 gives 90, ROTATION_90 gives 0, ROTATION_180 gives 270 and ROTATION_270 gives 180.
	 * Any other value leaves 0.
	 */
	private int getRotation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 90;
				break;
			case Surface.ROTATION_90:
				degrees = 0;
				break;
			case Surface.ROTATION_180:
				degrees = 270;
				break;
			case Surface.ROTATION_270:
				degrees = 180;
				break;
		}
		return degrees;
	}

	@Override
	public void onClick(View v) {
		if (v == takePhotoButton) {
			// Hidden while the capture is in flight. Each failure path below shows it again so the
			// user can retry.
			takePhotoLayout.setVisibility(View.GONE);
			/** If Auto focus is support on device, request for auto focus. **/
			Camera.Parameters parameters = preview.camera.getParameters();
			List<String> supportedModes = parameters.getSupportedFocusModes();
			// When auto focus is supported, the shot waits for the focus result. A failed focus
			// takes no picture and only restores the controls.
			if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				preview.camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if (success) {
							try {
								// takePicture can throw RuntimeException if starting the capture
								// fails; the catch restores the controls.
								preview.camera.takePicture(null, null, jpegCallback);
							} catch (RuntimeException e) {
								takePhotoLayout.setVisibility(View.VISIBLE);
							}
						} else {
							takePhotoLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			} else {
				try {
					preview.camera.takePicture(null, null, jpegCallback);
				} catch (RuntimeException e) {
					takePhotoLayout.setVisibility(View.VISIBLE);
				}
			}

		} else if (v == camerFlashOnOffButton) {
			// Flash is toggled only while isFrontCam is false. The label names the next action:
			// when it reads Flash ON, the flash is turned on and the label becomes Flash OFF; any
			// other label turns the flash off.
			if(!isFrontCam){
				if (camerFlashOnOffButton.getText().equals("Flash ON")) {

					preview.params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					// The changed params only reach the camera through setParameters.
					preview.camera.setParameters(preview.params);

					camerFlashOnOffButton.setText("Flash OFF");
				}else {

					preview.params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					preview.camera.setParameters(preview.params);
					camerFlashOnOffButton.setText("Flash ON");
				}
			}


		}
		else if(v == frontCameraButton){
			takePhotoLayout.setVisibility(View.VISIBLE);

			// Tears down the current preview (its surface callback, its view in the frame and its
			// camera reference) before a new Preview is added.
			if(preview!=null){
				preview.surfaceDestroyed(preview.getHolder());
				preview.getHolder().removeCallback(preview);
				preview.destroyDrawingCache();
				((FrameLayout) findViewById(R.id.preview)).removeView(preview);
				preview.camera = null;
				preview= null;
			}
			// When isFrontCam is false, the new Preview is built with true and the flash label
			// resets to Flash ON; otherwise it is built with false.
			if(!isFrontCam){
				try{
					preview = new Preview(CameraActivity.this,true);
					((FrameLayout) findViewById(R.id.preview)).addView(preview);
					camerFlashOnOffButton.setText("Flash ON");
				}catch(Exception e){
					e.printStackTrace();}
			}
			else{
				try{
					preview = new Preview(CameraActivity.this,false);
					((FrameLayout) findViewById(R.id.preview)).addView(preview);
				}catch(Exception e){
					e.printStackTrace();}

			}
		}
		else if (v == doneButton)
		{
			// Saving runs before setResult so stored files and rows exist when the caller sees
			// RESULT_OK. A failed save sends RESULT_CANCELED.
			homeKeyPressed = false;
			setResult(saveCaptureImage() ? RESULT_OK : RESULT_CANCELED);
			finish();

		}
		else if (v == retakeButton) {
			// Restarts the preview stopped in jpegCallback and shows the capture controls again;
			// the next shot overwrites bitmap.
			preview.camera.startPreview();
			takePhotoLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);

		} else if (v == cancelButton) {

			// Leaves without saving the captured bitmap.
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (v == cancelCameraButton) {
			homeKeyPressed = false;
			setResult(RESULT_CANCELED);
		finish();
		}
	}

	/**
	 * Returns false if any storage step throws and true otherwise. An imageType that matches no
	 * branch, including -1, still returns true with nothing stored.
	 */
	private boolean saveCaptureImage() {
		try {
			// Scaling to a fixed 640x480 happens before rotation, so a 90 or 270 degree rotation
			// yields a 480x640 image; the capture's own aspect ratio is not kept.
			bitmap = Bitmap.createScaledBitmap(bitmap, 640, 480, false);
			Log.e("IMAGE WIDTH "+bitmap.getWidth(),"IMAGE HEIGHT "+bitmap.getHeight());
			Matrix matrix = new Matrix();
			int myrotation = 0;
			// For the front camera the angle is 270 whether or not the device is a tablet;
			// otherwise getRotation decides.
			if(isFrontCam && !(getResources().getBoolean(R.bool.isTablet)))
				myrotation = 270;
			else if(isFrontCam && getResources().getBoolean(R.bool.isTablet))
				myrotation = 270;

			else
				myrotation = getRotation();

			// createBitmap shifts the transformed bounds back to the origin, so only the rotation
			// about the centre shapes the result.
			matrix.setTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			matrix.preRotate(myrotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

			final Image myimages;
			// Types 1, 11, 13 and 16 name the file with the type and the day activity id, for
			// example 13_<id>. Type 5 also appends the route and shop ids.
			if (imageType == 1) {
				myimages = new Image();
				myimages.setImageTime(picTimeStamp);
				myimages.setImageUrl(AppController.getInstance().saveToInternalSorage(bitmap,"1_"+UserPreferences.getPreferences().getDayActivityId(CameraActivity.this)));
			} else if (imageType == 10) {
				AppController.getInstance().saveToInternalSorage(bitmap,"10_"+UserPreferences.getPreferences().getDayActivityId(CameraActivity.this));
			} else if (imageType == 6 || imageType == 7 || imageType == 8) {
				// Types 6, 7 and 8 use only the type number as the local name, so every capture of
				// a type gets the same name. The database row and the surveyor URL point to a
				// remote path built from the type and AppController.timeStamp().
				AppController.getInstance().saveToInternalSorage(bitmap,imageType+"");

				// Read once before the branches; each matching setter below changes one URL field,
				// and the surveyor is then saved back to preferences.
				Surveyor surveyor = UserPreferences.getPreferences().getSurveyor(CameraActivity.this);

				// This holds a relative remote path, which is later prefixed with the base URL.
				String relativeImageUrl = AppController.getS3ImageUrlWIthOutBaseUrl(this,-1,imageType + "_" + AppController.timeStamp());

				int dayActivityId = (int) UserPreferences.getPreferences().getDayActivityId(this);
				/*
				 * Save the image record in the local database */
				SyncDataDao.insertVisitImage(dayActivityId, -1, imageType,String.valueOf(imageType), relativeImageUrl, -1);

				/*
				* Store the full image URL on the surveyor */
				if(imageType == 6)
				{
					surveyor.setImageUrl(AppController.getInstance().s3Url + relativeImageUrl);
					UserPreferences.getPreferences().saveSurveyor(CameraActivity.this,surveyor);
				}
				else if(imageType == 7)
				{
					surveyor.setCnicImageUrl(AppController.getInstance().s3Url + relativeImageUrl);
					UserPreferences.getPreferences().saveSurveyor(CameraActivity.this,surveyor);
				}
				else if(imageType == 8)
				{
					surveyor.setCheckbookImageUrl(AppController.getInstance().s3Url + relativeImageUrl);
					UserPreferences.getPreferences().saveSurveyor(CameraActivity.this,surveyor);
				}
			}  else if (imageType == 5) {
				myimages = new Image();
				myimages.setImageTime(picTimeStamp);
				myimages.setImageUrl(AppController.getInstance().saveToInternalSorage(bitmap,"5_"+UserPreferences.getPreferences().getDayActivityId(CameraActivity.this)+"_"+UserPreferences.getPreferences().getRouteId(CameraActivity.this)+"_"+UserPreferences.getPreferences().getShopId(CameraActivity.this)));
			} else if (imageType == 13) {
				myimages = new Image();
				myimages.setImageTime(picTimeStamp);
				myimages.setImageUrl(AppController.getInstance().saveToInternalSorage(bitmap,"13_"+UserPreferences.getPreferences().getDayActivityId(CameraActivity.this)));
			} else if (imageType == 16) {
				myimages = new Image();
				myimages.setImageTime(picTimeStamp);
				myimages.setImageUrl(AppController.getInstance().saveToInternalSorage(bitmap,"16_"+UserPreferences.getPreferences().getDayActivityId(CameraActivity.this)));
			} else if (imageType == 2) {
				myimages = new Image();
				myimages.setImageTime(picTimeStamp);
				// Type 2 is keyed by the interception id. It becomes the Files id and survey id,
				// names the file 2_<id>, and is the first argument of the visit image row.
				myimages.setImageUrl(AppController.getInstance().saveToInternalSorage(bitmap,"2_"+UserPreferences.getPreferences().getInterceptionId(CameraActivity.this)));

				Files files = new Files();
				files.setId((int)UserPreferences.getPreferences().getInterceptionId((CameraActivity.this)));
				files.setSurveyId((int)UserPreferences.getPreferences().getInterceptionId((CameraActivity.this)));
				files.setTime(picTimeStamp);
				files.setType("IMAGE");
				SyncDataDao.insertFiles(files);
				SyncDataDao.insertVisitImage(files.getSurveyId(), -1, imageType, "2_" + files.getSurveyId(), AppController.getS3ImageUrlWIthOutBaseUrl(this,
						UserPreferences.getPreferences().getShopId(this), imageType + "_" + AppController.timeStamp()), UserPreferences.getPreferences().getShopId(this));


			}
			else if (imageType == 9) {

				// Named from the image_id extra read in onCreate; if that extra is absent the name
				// becomes 9_null.
				AppController.getInstance().saveToInternalSorage(bitmap,"9_"+imageId);

			}

			else if(imageType == 11){
				myimages = new Image();
				myimages.setImageTime(picTimeStamp);
				myimages.setImageUrl(AppController.getInstance().saveToInternalSorage(bitmap,"11_"+UserPreferences.getPreferences().getDayActivityId(CameraActivity.this)));
			}
			else if (imageType == 14) {
				// Type 14 puts picTimeStamp, with its spaces and colons, into the file name. The
				// same name goes to updateRandomImage and insertVisitImage so all three match.
				// Notification 2 is cancelled between those two calls.
				RandomImages brandelionImages = new RandomImages();
				brandelionImages.setImageCaptureTime(picTimeStamp);
				AppController.getInstance().saveToInternalSorage(bitmap,"14_"+UserPreferences.getPreferences().getDayActivityId(CameraActivity.this)+"_"+picTimeStamp);
				SyncDataDao.updateRandomImage(brandelionImages,"14_"+UserPreferences.getPreferences().getDayActivityId(CameraActivity.this)+"_"+picTimeStamp,UserPreferences.getPreferences().getSelfiImageId(CameraActivity.this));
				TakePictureService.cancelNotification(CameraActivity.this,2);
				SyncDataDao.insertVisitImage((int)UserPreferences.getPreferences().getSelfiImageId(CameraActivity.this),-1,imageType,"14_"+UserPreferences.getPreferences().getDayActivityId(CameraActivity.this)+"_"+picTimeStamp,AppController.getS3ImageUrlWIthOutBaseUrl(CameraActivity.this,UserPreferences.getPreferences().getShopId(this),imageType+"_"+AppController.timeStamp()),UserPreferences.getPreferences().getShopId(this));
				
			}
			
			else if (imageType == 17) {
				// Type 17 goes to the claim storage helper, named ClaimImage_17_<day activity
				// id>_<capture time>.
				AppController.getInstance().saveToInternalClaimStorage(bitmap,"ClaimImage_"+imageType+"_"+UserPreferences.getPreferences().getDayActivityId(CameraActivity.this)+"_"+picTimeStamp);

			}

			// Reached only after every step above succeeds; on failure the bitmap is not recycled
			// here.
			bitmap.recycle();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * true shows the capture controls; false makes them INVISIBLE, which keeps their layout space,
	 * unlike the GONE used elsewhere.
	 */
	public void resetVisibility(boolean value) {
		if (value) {
			takePhotoLayout.setVisibility(View.VISIBLE);
		} else {
			takePhotoLayout.setVisibility(View.INVISIBLE);
		}
	}
}
