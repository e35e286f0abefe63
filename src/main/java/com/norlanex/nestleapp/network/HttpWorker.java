package com.norlanex.nestleapp.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a JSON object and delivers the JSON object reply, with the same headers as
 * MultipartRequest so the server knows the surveyor even from an empty body.
 */
public class HttpWorker extends JsonObjectRequest {

    public HttpWorker(int method, String url, JSONObject jsonObject,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonObject, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers(AppController.getInstance());
    }

    /**
     * The headers that MultipartRequest sends: app version, IMEI, surveyor id and Android id.
     */
    public static Map<String, String> headers(Context context) {
        Map<String, String> param = new HashMap<>();
        param.put("version", AppController.getAppVersion());
        param.put("imei", AppController.getInstance().getPhoneIMEI(context));
        param.put("surveyorId", "" + UserPreferences.getPreferences().getUserId(context));
        param.put("androidId", AppController.getInstance().getAndroidId(AppController.getInstance()));
        return param;
    }
}
