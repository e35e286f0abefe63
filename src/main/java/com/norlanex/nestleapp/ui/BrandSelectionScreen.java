/*
 * Loads the brand list once and shows it in a ListView. Each row shows the brand title and its
 * image, loaded from the server url plus the brand's image path. The same list backs both the
 * adapter and the click handler, so the clicked position maps straight to a brand. A tap stores
 * that brand id twice, as both the main brand and the current brand, then returns RESULT_OK.
 * Leaving by back returns the activity default of RESULT_CANCELED.
 */
package com.norlanex.nestleapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.bo.Brand;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.preferences.UserPreferences;
import com.norlanex.nestleapp.utils.AppController;

import java.util.ArrayList;

/**
 * Lists the brands. The picked brand becomes the main and the current brand, and the screen
 * finishes with RESULT_OK.
 */
public class BrandSelectionScreen extends BaseActivity implements AdapterView.OnItemClickListener {
    private ArrayList<Brand> brands;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_selection_screen);
        brands = LoginDao.getBrandList();
        ListView brandList = findViewById(R.id.brand_list);
        brandList.setAdapter(new ArrayAdapter<Brand>(this, R.layout.slider_item, R.id.slider_text, brands) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the slider_item row and fills slider_text with
                // the item's toString. The next line overwrites that text with the title.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.slider_text)).setText(getItem(position).getTitle());
                // asBitmap loads the image as a still bitmap. If the load fails, the no-logo
                // drawable is shown instead.
                Glide.with(BrandSelectionScreen.this).asBitmap()
                        .load(AppController.getInstance().url + getItem(position).getImageUrl())
                        .apply(new RequestOptions().error(R.drawable.nologoavailable))
                        .into((ImageView) view.findViewById(R.id.slider_icon));
                return view;
            }
        });
        brandList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        UserPreferences.getPreferences().setMainBrandId(this, brands.get(i).getId());
        UserPreferences.getPreferences().setBrandId(this, brands.get(i).getId());
        // RESULT_OK tells the caller that a brand was stored.
        setResult(RESULT_OK);
        finish();
    }
}
