/*
 * Builds POST requests to endpoints under the base URL held by AppController.getInstance().url and
 * hands them to the shared request queue. Each method creates a response model and passes that
 * same instance as both listener arguments of the request constructor. Simple queries go through
 * HttpWorker or CustomRequest with a JSONObject body. Uploads go through MultipartRequest, which
 * receives an empty JSONObject, a map of text fields carrying Gson-serialised objects, and a map
 * of local files. Most methods then show a progress dialog; an int flag equal to 2 suppresses it
 * in the bulk sync methods.
 */
package com.norlanex.nestleapp.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.BenefitClaim;
import com.norlanex.nestleapp.bo.CeDayActivity;
import com.norlanex.nestleapp.bo.CeShop;
import com.norlanex.nestleapp.bo.CeSurvey;
import com.norlanex.nestleapp.bo.CeSurveyDetail;
import com.norlanex.nestleapp.bo.Emergency;
import com.norlanex.nestleapp.bo.Faq;
import com.norlanex.nestleapp.bo.LiveLocation;
import com.norlanex.nestleapp.bo.PrizeSurvey;
import com.norlanex.nestleapp.bo.RandomImages;
import com.norlanex.nestleapp.bo.Surveyor;
import com.norlanex.nestleapp.model.CheckUpdateModel;
import com.norlanex.nestleapp.model.DayInfoModel;
import com.norlanex.nestleapp.model.DistributionCheckInModel;
import com.norlanex.nestleapp.model.EmergencyModel;
import com.norlanex.nestleapp.model.FaqModel;
import com.norlanex.nestleapp.model.LiveLocationModel;
import com.norlanex.nestleapp.model.LoginModel;
import com.norlanex.nestleapp.model.PlanogramModel;
import com.norlanex.nestleapp.model.PrizeSyncModel;
import com.norlanex.nestleapp.model.PromosModel;
import com.norlanex.nestleapp.model.RandomImageModel;
import com.norlanex.nestleapp.model.RefreshDataModel;
import com.norlanex.nestleapp.model.ScratchCardModel;
import com.norlanex.nestleapp.model.ShopSyncModel;
import com.norlanex.nestleapp.model.SummaryModel;
import com.norlanex.nestleapp.model.SyncModel;
import com.norlanex.nestleapp.model.UpdatePasswordModel;
import com.norlanex.nestleapp.model.UpdateProfileModel;
import com.norlanex.nestleapp.model.UploadOPDModel;
import com.norlanex.nestleapp.model.VideoModel;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.norlanex.nestleapp.utils.CustomRequest;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so every call is independent. Per-request state lives in the model object created
 * inside each method and in the queue owned by AppController.
 */
public class RequestHelper {


    /**
     * Sends the trimmed credentials with the device identifier from getPhoneIMEI. Then it shows a
     * progress dialog for the given activity, which LoginModel also receives.
     */
    public static void loginRequest(String username, String password, Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values are trimmed before sending, so leading or trailing spaces typed into the
            // form never reach the server; a null username or password throws here, before any
            // request is built.
            jsonObject.put("surveyorCode", username.trim());
            jsonObject.put("password", password.trim());
            jsonObject.put("imei", AppController.getInstance().getPhoneIMEI(activity));

        } catch (JSONException e) {
            // A JSONException is only printed. The request is still built and sent with whatever
            // fields were put before the failure, and the same pattern holds in the other methods
            // of this class.
            e.printStackTrace();
        }
        // One LoginModel instance is passed twice, filling both listener parameters of HttpWorker,
        // so that single object receives the outcome of the call.
        LoginModel loginModel = new LoginModel(activity);
        HttpWorker requestWorker = new HttpWorker(Request.Method.POST,
                AppController.getInstance().url + "/login", jsonObject,
                loginModel, loginModel);
        // Volley's DefaultRetryPolicy takes a timeout in milliseconds, a retry count and a backoff
        // multiplier. With 60000, 1 and 1.0f the first attempt waits 60 s, and the single retry
        // waits 60000 + 60000 × 1.0 = 120000 ms.
        requestWorker.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // The tag "login" is passed here and on most other queued requests in this class, whatever
        // the endpoint.
        AppController.getInstance().addToRequestQueue(requestWorker, "login");
        // The dialog is created and shown only after the request is queued; nothing in this class
        // dismisses it.
        AppController.getInstance().createShowProgressDialog(activity).show();
    }
    /**
     * Asks for promotions of one brand. The same type string goes both into the body and into
     * PromosModel, so the model can tell which kind of list it is handling.
     */
    public static void promosRequest(Activity activity, int brandId,String  type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("brandId", brandId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PromosModel promosModel = new PromosModel(activity,type);
        CustomRequest customRequest = new CustomRequest(activity, Request.Method.POST,
                AppController.getInstance().url + "/CeBrandPromotion", jsonObject,
                promosModel, promosModel);
        customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(customRequest, "login");
        AppController.getInstance().createShowProgressDialog(activity).show();
    }
    /**
     * Uploads day activities to /ceDayActivity as multipart requests with text fields only. The
     * context must be an Activity, because it is cast for DistributionCheckInModel.
     */
    public static void sendDayDistributionInfoDataRequest(ArrayList<CeDayActivity> list, Context context, int showDialog) {

        // A single model instance is shared by every request queued in the loop below, together
        // with the showDialog flag.
        DistributionCheckInModel distributionCheckInModel = new DistributionCheckInModel((Activity) context, showDialog);
        Gson gson = new Gson();
        // This empty JSONObject is passed to each MultipartRequest; the actual payload travels in
        // the params map as the "syncData" field.
        JSONObject jsonObject = new JSONObject();
        // Queues one request per non-null element and skips null entries without error. For a list
        // of three items with one null, two requests are queued and one dialog is shown.
        for (CeDayActivity object : list) {
            Map<String, String> params = new HashMap<>();
            // Fresh maps are made for each element so fields and files never carry over between
            // requests; here the file map is left empty.
            Map<String, File> imageFilesParams = new HashMap<>();
            if (object != null) {
                params.put("syncData", gson.toJson(object));
                MultipartRequest customRequest = new MultipartRequest(context, Request.Method.POST,
                        AppController.getInstance().url + "/ceDayActivity", jsonObject,
                        distributionCheckInModel,
                        distributionCheckInModel, imageFilesParams, params);
                customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                AppController.getInstance().addToRequestQueue(customRequest, "login");
            }
        }
        // A showDialog value of 2 sends the requests silently. Any other value shows one dialog
        // for the whole batch, not one per request.
        if (showDialog != 2) {
            AppController.getInstance().createShowProgressDialog(context).show();
        }
    }
    /**
     * Same endpoint and loop as sendDayDistributionInfoDataRequest, but it also attaches locally
     * stored image files and reports through DayInfoModel.
     */
    public static void sendDayInfoDataRequest(ArrayList<CeDayActivity> list, Context context, int showDialog) {

        DayInfoModel dayInfoModel = new DayInfoModel((Activity) context, showDialog);
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        for (CeDayActivity object : list) {
            Map<String, String> params = new HashMap<>();
            Map<String, File> imageFilesParams = new HashMap<>();
            if (object != null) {
                params.put("syncData", gson.toJson(object));
                // Local files are attached only when getIsS3Bucket() is null or empty. Any other
                // value sends the serialised object alone.
                if (object.getIsS3Bucket() == null || object.getIsS3Bucket().equalsIgnoreCase("")) {
                    Log.d("", "Bucket type: " + object.getIsS3Bucket());
                    // Files are looked up by the name "<number>_<id>". For id 42 the method checks
                    // "1_42", "13_42", "11_42" and "10_42", putting them under part names "1",
                    // "2", "11" and "10". A file that does not exist is left out.
                    File file = AppController.getInstance().loadImageFromStorage(1 + "_" + object.getId());
                    if (file.exists()) {
                        imageFilesParams.put("1", file);
                    }
                    file = AppController.getInstance().loadImageFromStorage(13 + "_" + object.getId());
                    if (file.exists()) {
                        imageFilesParams.put("2", file);
                    }
                    file = AppController.getInstance().loadImageFromStorage(11 + "_" + object.getId());
                    if (file.exists()) {
                        imageFilesParams.put("11", file);
                    }
                    file = AppController.getInstance().loadImageFromStorage(10 + "_" + object.getId());
                    if (file.exists()) {
                        imageFilesParams.put("10", file);
                    }

                }
                // The request is built even when no file was found, so an item always goes out
                // with at least its "syncData" field.
                MultipartRequest customRequest = new MultipartRequest(context, Request.Method.POST,
                        AppController.getInstance().url + "/ceDayActivity", jsonObject,
                        dayInfoModel,
                        dayInfoModel, imageFilesParams, params);
                customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                AppController.getInstance().addToRequestQueue(customRequest, "login");
            }
        }
        if (showDialog != 2) {
            AppController.getInstance().createShowProgressDialog(context).show();
        }
    }
    /**
     * Uploads shops to /app/syncCeShop, one multipart request per non-null shop, each with the
     * shop's stored image when it exists.
     */
    public static void sendSyncShopRequest(ArrayList<CeShop> list, Context context, int showDialog) {

        ShopSyncModel shopSyncModel = new ShopSyncModel((Activity) context, showDialog);
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        // An empty list queues nothing and shows an error alert instead of the progress dialog.
        if (list.size() > 0) {
            for (CeShop object : list) {
                Map<String, String> params = new HashMap<>();
                Map<String, File> imageFilesParams = new HashMap<>();
                if (object != null) {
                    params.put("syncData", gson.toJson(object));
                    // The image URL string serves as both the storage lookup name and the
                    // multipart part name, so the server receives the file under that same string.
                    File file = AppController.getInstance().loadImageFromStorage(object.getShopImage().getImageUrl());
                    if (file.exists()) {
                        imageFilesParams.put(object.getShopImage().getImageUrl(), file);
                    }
                    MultipartRequest customRequest = new MultipartRequest(context, Request.Method.POST,
                            AppController.getInstance().url + "/app/syncCeShop", jsonObject,
                            shopSyncModel,
                            shopSyncModel, imageFilesParams, params);
                    customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                    AppController.getInstance().addToRequestQueue(customRequest, "login");

                }
            }
            if (showDialog != 2) {
                AppController.getInstance().createShowProgressDialog(context).show();
            }
        } else {
            // The alert texts come from string resources R.string.error and R.string.sync_alert.
            AlertDialogHelper.getDialogHelper().showAlert(context, context.getString(R.string.error), context.getString(R.string.sync_alert));
        }
    }

    /**
     * Uploads surveys one multipart request each, with attached images, an audio zip and
     * per-question images. The type argument picks the endpoint.
     */
    public static void sendDataSyncRequest(ArrayList<CeSurvey> list, Context context, int listSize, int type) {
        // listSize is handed to SyncModel and also drives the dialog check at the end of the
        // method. A value of 2 suppresses the dialog, as showDialog does in the methods above.
        SyncModel syncModel = new SyncModel((Activity) context, listSize);
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        for (CeSurvey object : list) {
            Map<String, String> params = new HashMap<>();
            Map<String, File> imageFilesParams = new HashMap<>();
            if (object != null) {
                params.put("syncData", gson.toJson(object));
                // Any exception while gathering files is caught and printed. The request is still
                // queued, carrying the files collected before the failure.
                try {
                    if (object.getIsS3Bucket() == null || object.getIsS3Bucket().equalsIgnoreCase("")) {
                        Log.d("", "Bucket type: " + object.getIsS3Bucket());
                        File file = AppController.getInstance().loadImageFromStorage(2 + "_" + object.getClientSurveyId());
                        if (file != null && file.exists()) {
                            imageFilesParams.put("2", file);
                        }
                        // Part "3" comes from loadAudioZipFile, which needs the context. Parts "2"
                        // and "4" come from image storage keyed by "<number>_<clientSurveyId>".
                        file = AppController.getInstance().loadAudioZipFile(context, 3 + "_" + object.getClientSurveyId());
                        if (file != null && file.exists()) {
                            imageFilesParams.put("3", file);
                        }
                        file = AppController.getInstance().loadImageFromStorage(4 + "_" + object.getClientSurveyId());
                        if (file != null && file.exists()) {
                            imageFilesParams.put("4", file);
                        }
                    }
                    // Question images are attached whether or not the bucket field is set. A
                    // detail counts only when it has a question image with a non-null image time,
                    // and its image URL becomes the part name.
                    for (CeSurveyDetail ceSurveyDetail : object.getCeSurveyDetaiList()) {
                        if (ceSurveyDetail.getQuestionImage() != null && ceSurveyDetail.getQuestionImage().getImageTime() != null) {
                            File file = AppController.getInstance().loadImageFromStorage(ceSurveyDetail.getQuestionImage().getImageUrl());
                            if (file.exists()) {
                                imageFilesParams.put("" + ceSurveyDetail.getQuestionImage().getImageUrl(), file);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MultipartRequest customRequest;
                // Defaults to /ceSync; only type 3 redirects the same payload to /app/oosSyncShop.
                String api = "/ceSync";
                if (type == 3) {
                    api = "/app/oosSyncShop";
                }
                customRequest = new MultipartRequest(context, Request.Method.POST,
                        AppController.getInstance().url + api, jsonObject,
                        syncModel,
                        syncModel, imageFilesParams, params);

                customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                AppController.getInstance().addToRequestQueue(customRequest, "login");

            }
        }
        // Shows one dialog after all requests are queued, unless listSize is 2.
        if (listSize != 2) {
            AppController.getInstance().createShowProgressDialog(context).show();
        }
    }

    /**
     * Sends one Emergency object as the JSON text field "emergency" to /ceEmergency with no files
     * attached. The context is cast to Activity for EmergencyModel.
     */
    public static void sendEmergencyRequest(Context context, Emergency object) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("emergency", gson.toJson(object));

        Map<String, File> imageFilesParams = new HashMap<>();
        EmergencyModel emergencyModel = new EmergencyModel((Activity) context);
        JSONObject jsonObject = new JSONObject();
        MultipartRequest customRequest = new MultipartRequest(context, Request.Method.POST,
                AppController.getInstance().url + "/ceEmergency", jsonObject,
                emergencyModel,
                emergencyModel, imageFilesParams, params);

        customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Uses the overload without a tag, unlike the bulk sync methods.
        AppController.getInstance().addToRequestQueue(customRequest);
        AppController.getInstance().createShowProgressDialog(context).show();
    }

    /**
     * Posts a batch of live locations for the stored user and today's date to /locationController
     * without showing any dialog. syncType is passed on to LiveLocationModel.
     */
    public static void sendLocationRequest(Activity context, ArrayList<LiveLocation> list, int syncType) {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("surveyorId", UserPreferences.getPreferences().getUserId(context));
            jsonObject.put("date", AppController.getInstance().getTodayDate());
            // The list is serialised with Gson and stored as a string value, so "data" carries
            // JSON text rather than a nested array. Two points become "data":"[{...},{...}]".
            jsonObject.put("data", gson.toJson(list));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveLocationModel liveLocationModel = new LiveLocationModel(context, syncType);
        HttpWorker requestWorker = new HttpWorker(Request.Method.POST,
                AppController.getInstance().url + "/locationController", jsonObject,
                liveLocationModel, liveLocationModel);
        requestWorker.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Queued untagged and with no progress dialog.
        AppController.getInstance().addToRequestQueue(requestWorker);
    }

    /**
     * Asks /chk/updates with an empty body, making a single attempt because the retry count is 0.
     */
    public static void checkUpdateRequest(Activity activity, int showDialog) {
        JSONObject jsonObject = new JSONObject();
        CheckUpdateModel checkUpdateModel = new CheckUpdateModel(activity, showDialog);
        HttpWorker request = new HttpWorker(Request.Method.POST,
                AppController.getInstance().url + "/chk/updates", jsonObject, checkUpdateModel, checkUpdateModel);

        // setting retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(request, "login");
        // The dialog needs showDialog other than 2 and a running current activity from
        // AppController. It is then shown on the activity passed in, which may be a different
        // object.
        if (showDialog != 2 && AppController.getInstance().isActivityRunning(AppController.getInstance().getCurrentActivity())) {
            AppController.getInstance().createShowProgressDialog(activity).show();
        }
    }

    /**
     * Requests refreshed lists for the stored user id from /app/refreshList. It makes one attempt
     * and shows a dialog.
     */
    public static void sendDataRefreshRequest(Activity context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserPreferences.getPreferences().getUserId(context));

        } catch (Exception e) {
            // This catch takes any Exception, not just JSONException, so a failure reading the
            // user id still lets an empty-bodied request go out.
            e.printStackTrace();
        }
        RefreshDataModel refreshDataModel = new RefreshDataModel(context);
        HttpWorker request = new HttpWorker(Request.Method.POST,
                AppController.getInstance().url + "/app/refreshList", jsonObject, refreshDataModel, refreshDataModel);

        // setting retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(request, "login");
        AppController.getInstance().createShowProgressDialog(context).show();
    }

    /**
     * Fetches planogram data with an empty body via CustomRequest, which also receives the
     * activity.
     */
    public static void planogramRequest(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        PlanogramModel planogramModel = new PlanogramModel(activity);
        CustomRequest customRequest = new CustomRequest(activity, Request.Method.POST,
                AppController.getInstance().url + "/app/planogram", jsonObject,
                planogramModel, planogramModel);
        customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(customRequest, "login");
        AppController.getInstance().createShowProgressDialog(activity).show();
    }

    /**
     * Fetches the video link with an empty body, following the same pattern as planogramRequest.
     */
    public static void videoRequest(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        VideoModel videoModel = new VideoModel(activity);
        CustomRequest customRequest = new CustomRequest(activity, Request.Method.POST,
                AppController.getInstance().url + "/app/videoLink", jsonObject,
                videoModel, videoModel);
        customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(customRequest, "login");
        AppController.getInstance().createShowProgressDialog(activity).show();
    }

    /**
     * Uploads a Surveyor as the JSON text field "data" to /app/update-profile with no files.
     * showProgress reaches UpdateProfileModel as well as the dialog check below.
     */
    public static void sendUpdateProfileRequest(Context context, Surveyor object,int showProgress) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("data", gson.toJson(object));
        Map<String, File> imageFilesParams = new HashMap<>();
        UpdateProfileModel updateProfileModel = new UpdateProfileModel((Activity) context,showProgress);
        JSONObject jsonObject = new JSONObject();
        MultipartRequest customRequest = new MultipartRequest(context, Request.Method.POST,
                AppController.getInstance().url + "/app/update-profile", jsonObject,
                updateProfileModel,
                updateProfileModel, imageFilesParams, params);
        customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(customRequest);
        // Shows the dialog only when showProgress is not 2 and AppController reports its current
        // activity as running.
        if (showProgress != 2&&AppController.getInstance().isActivityRunning(AppController.getInstance().getCurrentActivity())) {
            AppController.getInstance().createShowProgressDialog(context).show();
        }
    }
    /**
     * Picks one of two summary endpoints, both reporting to SummaryModel with one attempt and no
     * retry.
     */
    public static void sendSummaryDataRequest(Activity context, String startTime, int benefitTypeId) {
        SummaryModel summaryModel = new SummaryModel(context);
        JSONObject jsonObject = new JSONObject();
        CustomRequest customRequest ;
        // A benefitTypeId of -1 selects /app/summary with userCode and startDate. Any other value
        // selects /app/claim-summary with userCode and benefitTypeId, and startTime is not sent.
        if (benefitTypeId != -1){
            try {
                jsonObject.put("userCode", UserPreferences.getPreferences().getUserId(context));
                jsonObject.put("benefitTypeId", benefitTypeId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            customRequest = new CustomRequest(context, Request.Method.POST,
                    AppController.getInstance().url + "/app/claim-summary", jsonObject,
                    summaryModel, summaryModel);
        }else {
            try {
                jsonObject.put("userCode", UserPreferences.getPreferences().getUserId(context));
                jsonObject.put("startDate", startTime);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            customRequest = new CustomRequest(context, Request.Method.POST,
                    AppController.getInstance().url + "/app/summary", jsonObject,
                    summaryModel, summaryModel);
        }
        customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(customRequest, "login");
        AppController.getInstance().createShowProgressDialog(context).show();
    }
    /**
     * Requests a performance summary for a date range and store from /app/performanceViewSummary.
     * The userCode field is filled from getUserId, as in the summary request.
     */
    public static void sendPerformanceDataRequest(Activity context, String startTime, String endTime, int storeId) {
        // The response is handled by the same SummaryModel type used for sendSummaryDataRequest.
        SummaryModel summaryModel = new SummaryModel(context);
        JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("userCode", UserPreferences.getPreferences().getUserId(context));
                jsonObject.put("startDate", startTime);
                jsonObject.put("endDate", endTime);
                jsonObject.put("storeId", storeId);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        CustomRequest customRequest = new CustomRequest(context, Request.Method.POST,
                AppController.getInstance().url + "/app/performanceViewSummary", jsonObject,
                summaryModel, summaryModel);
        customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(customRequest, "login");
        AppController.getInstance().createShowProgressDialog(context).show();
    }
    /**
     * Sends one Faq object as the JSON text field "faq" to /ceFaqSync, with no files, and shows a
     * dialog.
     */
    public static void sendFaqRequest(Context context, Faq object) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("faq", gson.toJson(object));
        Map<String, File> imageFilesParams = new HashMap<>();
        FaqModel faqModel = new FaqModel((Activity) context);
        JSONObject jsonObject = new JSONObject();
        MultipartRequest customRequest = new MultipartRequest(context, Request.Method.POST,
                AppController.getInstance().url + "/ceFaqSync", jsonObject,
                faqModel,
                faqModel, imageFilesParams, params);
        customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(customRequest);
        AppController.getInstance().createShowProgressDialog(context).show();
    }

    /**
     * Sends old and new passwords to /app/update-password, sending them exactly as given.
     */
    public static void updatePasswordRequest(Activity activity, String oldPassword, String newPassword) {
        UpdatePasswordModel updatePasswordModel = new UpdatePasswordModel(activity);
        JSONObject jsonObject = new JSONObject();
        try {
            // The account is identified by getUserCode here, whereas most other requests use
            // getUserId.
            jsonObject.put("mCode", UserPreferences.getPreferences().getUserCode(activity));
            jsonObject.put("oldPassword", oldPassword);
            jsonObject.put("newPassword", newPassword);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpWorker requestWorker = new HttpWorker(Request.Method.POST,
                AppController.getInstance().url + "/app/update-password", jsonObject,
                updatePasswordModel, updatePasswordModel);
        // A retry count of 0 means one attempt with a 60 s timeout and no resend.
        requestWorker.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(requestWorker);
        AppController.getInstance().createShowProgressDialog(activity).show();
    }

    /**
     * Same loop as sendDataSyncRequest for PrizeSurvey items. Local files are keyed by
     * getSurveyId, and every item goes to /ceSyncStw.
     */
    public static void sendPrizeDataSyncRequest(ArrayList<PrizeSurvey> list, Context context, int listSize, int type) {
        PrizeSyncModel prizeSyncModel = new PrizeSyncModel((Activity) context, listSize);
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        for (PrizeSurvey object : list) {
            Map<String, String> params = new HashMap<>();
            Map<String, File> imageFilesParams = new HashMap<>();
            if (object != null) {
                params.put("syncData", gson.toJson(object));
                try {
                    if (object.getIsS3Bucket() == null || object.getIsS3Bucket().equalsIgnoreCase("")) {
                        Log.d("", "Bucket type: " + object.getIsS3Bucket());
                        // For survey id 7 the lookups are "2_7" and "4_7" in image storage and
                        // "3_7" through loadAudioZipFile, under part names "2", "4" and "3".
                        File file = AppController.getInstance().loadImageFromStorage(2 + "_" + object.getSurveyId());
                        if (file != null && file.exists()) {
                            imageFilesParams.put("2", file);
                        }
                        file = AppController.getInstance().loadAudioZipFile(context, 3 + "_" + object.getSurveyId());
                        if (file != null && file.exists()) {
                            imageFilesParams.put("3", file);
                        }
                        file = AppController.getInstance().loadImageFromStorage(4 + "_" + object.getSurveyId());
                        if (file != null && file.exists()) {
                            imageFilesParams.put("4", file);
                        }
                    }
                    for (CeSurveyDetail ceSurveyDetail : object.getCeSurveyDetaiList()) {
                        if (ceSurveyDetail.getQuestionImage() != null && ceSurveyDetail.getQuestionImage().getImageTime() != null) {
                            File file = AppController.getInstance().loadImageFromStorage(ceSurveyDetail.getQuestionImage().getImageUrl());
                            if (file.exists()) {
                                imageFilesParams.put("" + ceSurveyDetail.getQuestionImage().getImageUrl(), file);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike sendDataSyncRequest, the endpoint here is fixed and does not depend on
                // the type argument.
                MultipartRequest customRequest = new MultipartRequest(context, Request.Method.POST,
                        AppController.getInstance().url + "/ceSyncStw", jsonObject,
                        prizeSyncModel,
                        prizeSyncModel, imageFilesParams, params);

                customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                AppController.getInstance().addToRequestQueue(customRequest, "login");

            }
        }
        if (listSize != 2) {
            AppController.getInstance().createShowProgressDialog(context).show();
        }
    }
    /**
     * Checks a scratch card number against /app/Scratch in one attempt, sent under the key
     * "cupponNo".
     */
    public static void scratchCardCheckRequest(Activity activity, String cupponNo) {
        ScratchCardModel scratchCardModel = new ScratchCardModel(activity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cupponNo", cupponNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomRequest customRequest = new CustomRequest(activity, Request.Method.POST,
                AppController.getInstance().url + "/app/Scratch", jsonObject,
                scratchCardModel, scratchCardModel);
        customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(customRequest, "login");
        AppController.getInstance().createShowProgressDialog(activity).show();
    }

    /**
     * Mirrors sendLocationRequest for RandomImages. It posts the Gson text of the list under
     * "data" to /locationImageController without a dialog.
     */
    public static void sendRandomImagesRequest(Activity context, ArrayList<RandomImages> list, int syncType) {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("surveyorId", UserPreferences.getPreferences().getUserId(context));
            jsonObject.put("date", AppController.getInstance().getTodayDate());
            jsonObject.put("data", gson.toJson(list));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RandomImageModel randomImageModel = new RandomImageModel(context, syncType);
        HttpWorker requestWorker = new HttpWorker(Request.Method.POST,
                AppController.getInstance().url + "/locationImageController", jsonObject,
                randomImageModel, randomImageModel);
        requestWorker.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(requestWorker);
    }
    /**
     * Uploads a benefit claim with every file found in the app's private "ImagePicker" directory.
     */
    public static void claimRequest(BenefitClaim benefitClaim, Context context){
        UploadOPDModel uploadOPDModel = new UploadOPDModel(context);
        Map<String, String> params = new HashMap<>();
        Map<String, File> imageFilesParams = new HashMap<>();
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        // A null claim sends nothing and shows no dialog.
        if (benefitClaim != null) {
            params.put("data", gson.toJson(benefitClaim));
            // Context.getDir returns the app-private directory, creating it if needed. listFiles
            // returns null on an I/O error, which the following check treats like an empty
            // directory.
            File[] files = new File(context.getDir("ImagePicker", Context.MODE_PRIVATE), "").listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.exists()) {
                        // Each file is sent under its own name as the part name, so two entries
                        // can collide only if their names match.
                        imageFilesParams.put(file.getName(), file);
                    }
                }
            }
            MultipartRequest customRequest = new MultipartRequest(context, Request.Method.POST,
                    AppController.getInstance().url + "/app/claim-sync", jsonObject,
                    uploadOPDModel,
                    uploadOPDModel, imageFilesParams, params);

            customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(customRequest);
            AppController.getInstance().createShowProgressDialog(context).show();
        }
    }
}
