/*
 * Lists the routes from LoginDao. A tap stores the chosen route id in UserPreferences and opens
 * the shop list for it.
 */
package com.norlanex.nestleapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlanex.nestleapp.R;
import com.norlanex.nestleapp.adapter.RouteAdapter;
import com.norlanex.nestleapp.bo.CeRoute;
import com.norlanex.nestleapp.database.LoginDao;
import com.norlanex.nestleapp.preferences.UserPreferences;

import java.util.ArrayList;

public class RouteListScreen extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView routeList;
    private RouteAdapter routeAdapter;
    private ArrayList<CeRoute> routeArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_list_screen);

        routeList = findViewById(R.id.route_list);

        routeArrayList = LoginDao.getRouteList();
        routeAdapter = new RouteAdapter(this, routeArrayList);
        routeList.setAdapter(routeAdapter);

        routeList.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // No header row here, so the click position is used as the adapter index as it is.
        UserPreferences.getPreferences().setRouteId(this,routeAdapter.getSelectedItem(i).getId());
        startActivity(new Intent(RouteListScreen.this,ShopListScreen.class));
    }
}
