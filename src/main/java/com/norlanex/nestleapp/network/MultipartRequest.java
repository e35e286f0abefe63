/*
 * Sends a multipart form upload through Volley while still parsing the reply as a JSON object. The
 * constructor adds the text fields and files from two maps to one shared entity builder. Each
 * getBody call builds the entity, keeps it for getBodyContentType and writes its bytes. Every
 * request also carries version, device and surveyor headers.
 */
package com.norlanex.nestleapp.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public class MultipartRequest extends JsonObjectRequest {
	/**
	 * Holds the parts; browser-compatible mode is set before any part is added.
	 */
	MultipartEntityBuilder entity = MultipartEntityBuilder.create();
	HttpEntity httpentity;
	private static final String FILE_PART_NAME = "file";
	Context context = null;
	private Map<String, File> fileMap = null;

	private Map<String, String> dataMap = null;

	/**
	 * Both maps must be non-null, since the constructor iterates them at once; their keys become
	 * the part names.
	 */
	public MultipartRequest(Context context, int method, String url,
			JSONObject jsonObject,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, File> fileMap,
			Map<String, String> dataMap) {
		super(method, url, jsonObject, listener, errorListener);
		this.fileMap = fileMap;
		this.dataMap = dataMap;
		this.context = context;
		entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		buildMultipartEntity();
	}

	private void buildMultipartEntity() {

		for (Map.Entry<String, String> entry : dataMap.entrySet()) {
			entity.addTextBody(entry.getKey(), entry.getValue());
		}

		for (Map.Entry<String, File> entry : fileMap.entrySet()) {
			entity.addPart(entry.getKey(), new FileBody(entry.getValue()));
		}

	}

	@Override
	public String getBodyContentType() {
		// Reads the entity stored by getBody, so getBody must have run first on this request.
		return httpentity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// If writing fails, the bytes written so far are still returned after the error is logged.
		try {
			httpentity = entity.build();
			httpentity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError
	{
		// Builds a new map, so these four headers are the only ones sent.
		Map<String,String> param=new HashMap<>();
		param.put("version",AppController.getAppVersion());
		param.put("imei",AppController.getInstance().getPhoneIMEI(context));
		param.put("surveyorId",""+UserPreferences.getPreferences().getUserId(context));
		param.put("androidId",AppController.getInstance().getAndroidId(AppController.getInstance()));
		return param;
	}

	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Map<String, String> responseHeaders = response.headers;

		// JSON parsing is left to JsonObjectRequest.
		return super.parseNetworkResponse(response);

	}
}
