/*
 * Parses the reply into BrandPromos and stores all of them through LoginDao. It then reads back
 * only those matching this model's type and shows them. So the dialog reflects what is stored for
 * that type, not just the raw reply. The images are stacked vertically inside a ScrollView and
 * sorted ascending by order id. An empty stored list only shows the no-data alert.
 */
package com.norlanex.nestleapp.model;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.BrandPromos;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.utils.AlertDialogHelper;
import com.norlanex.nestleapp.utils.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

/**
 * Stores the brand's promos or news of the requested type and shows their images in a scrolling
 * dialog, in their order. Image urls are relative to the server url, like the brand images.
 */
public class PromosModel implements Response.Listener<JSONArray>, Response.ErrorListener {

    Activity activity;
    /**
     * The type decides both which stored promos are read back and the dialog title.
     */
    private String type;

    public PromosModel(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppController.getInstance().getpDialog().dismiss();
        AppController.showResponceError(volleyError, activity, -1);
    }

    @Override
    public void onResponse(JSONArray response) {
        Log.e("server-data ", "" + response);
        Type listType = new TypeToken<ArrayList<BrandPromos>>() {
        }.getType();
        ArrayList<BrandPromos> brandPromosList = new Gson().fromJson(response.toString(), listType);
        // Every parsed promo is stored, whatever its type; the filtering happens on the read that
        // follows.
        LoginDao.insertBrandPromo(brandPromosList);
        AppController.getInstance().getpDialog().dismiss();
        // Reading back by type drops promos of other types that arrived in the same reply.
        showPromos(LoginDao.getBrandPromosList(type));
    }

    private void showPromos(ArrayList<BrandPromos> promos) {
        if (promos.isEmpty()) {
            AlertDialogHelper.getDialogHelper().showAlert(activity, activity.getString(R.string.alert_title), activity.getString(R.string.no_data));
            return;
        }
        // Ascending by order id; for example, order ids 3, 1, 2 display as 1, 2, 3.
        Collections.sort(promos, (a, b) -> a.getOrderId() - b.getOrderId());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (BrandPromos promo : promos) {
            ImageView imageView = new ImageView(activity);
            // Full width with adjustViewBounds lets each image's height follow its aspect ratio.
            imageView.setAdjustViewBounds(true);
            // The padding is in raw pixels: 10 above and below each image.
            imageView.setPadding(0, 10, 0, 10);
            layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The same drawable is shown while loading and if the load fails, so a broken url
            // still leaves a slot in the list.
            Picasso.with(activity).load(AppController.getInstance().url + promo.getImageUrl())
                    .placeholder(R.drawable.nologoavailable).error(R.drawable.nologoavailable).into(imageView);
        }
        // A ScrollView takes one child, so the images are collected in the vertical layout first.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);
        new AlertDialog.Builder(activity)
                .setTitle(type.equalsIgnoreCase("PROMO") ? R.string.training_material : R.string.grooming_instructions)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
