/*
 * A Volley request that sends a JSON object as its body, adds the app's shared headers, and parses
 * the reply into a JSON array for the listener.
 */
package com.norlanex.nestleapp.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.norlanex.nestleapp.network.HttpWorker;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a JSON object and takes a JSON array back, with the same headers as MultipartRequest.
 */
public class CustomRequest extends JsonRequest<JSONArray> {
    private Context context;

    public CustomRequest(Context context, int method, String url, JSONObject jsonObject,
                         Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null object sends no body.
        super(method, url, jsonObject == null ? null : jsonObject.toString(), listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return HttpWorker.headers(context);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoded with the charset from the reply's Content-Type, or with PROTOCOL_CHARSET
            // when the reply names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
