/*
 * Lets the user pick a city. onCreate sets up a vertical list and the toolbar, whose left image
 * closes the screen, and immediately requests the city list. A response with return code 0 and a
 * verified head is shown through a new CityAdapter; any other response leaves the list empty.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.model.CityMode;
import com.smart.haier.zhenwei.ui.view.Toolbar;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.model.RequestParamsMode;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.norrarel.ApiCodes;
import com.norrarel.CityAdapter;

import java.util.ArrayList;
import java.util.List;

public class CitySelecteActivity extends BaseActivity {
    Toolbar       toolbar;
    RecyclerView  recyclerView;
    List<CityMode> cities = new ArrayList<>();

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        toolbar = (Toolbar) findViewById(R.id.de);
        recyclerView = (RecyclerView) findViewById(R.id.dg);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The response arrives asynchronously, so requesting before the toolbar is configured does
        // not affect the toolbar setup.
        loadCities();
        toolbar.setTextTitle("选择城市");
        toolbar.setOnClickChildListener(new Toolbar.OnClickChildListener() {
            @Override
            public void clickImageLeft(ImageView imageView) {
                finish();
            }

            @Override
            public void clickTextTitle(TextView textView) {}

            @Override
            public void clickTextRight(TextView textView) {}
        });

    }

    private void loadCities() {
        RequestParamsMode params = RequestParamsBuilder.getInstance()
                                            .withMethodId(ApiCodes.CITY_LIST)
                                            .withUid(0L)
                                            .build();
        HttpRequests.postToServer(params, new OkHttpResultCallback<CityMode>() {
            @Override
            public void onResponse(CityMode o, int i) {
                renderCities(o, i);
            }

            public void renderCities(CityMode response, int i) {
                int retCode = response.getPubCode().getRetCode();
                if (retCode == 0 && SignatureVerifier.verify(response.getHead())) {
                    List<CityMode.BodyBean> list = response.getBody();
                    // A new adapter is built for each accepted response and replaces whatever the
                    // RecyclerView held.
                    CityAdapter cityAdapter = new CityAdapter(list, CitySelecteActivity.this);
                    recyclerView.setAdapter(cityAdapter);
                }
            }
        }, this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
