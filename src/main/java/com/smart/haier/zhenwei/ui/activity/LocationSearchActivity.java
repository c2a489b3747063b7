/*
 * Lets the user pick an address by showing the current location, searching POIs in the chosen city
 * as the user types, and listing the results. The from extra set by start decides what a pick
 * does. With 1, the user confirms, the point is stored in AppManager.locationInfo and sent to the
 * backend, and the reply fills AppManager.storage before the screen closes. With other values, the
 * PoiItem is posted on EventBus and the screen closes at once. The EventBus registration made in
 * onCreate is undone in onDestroy, and city changes arrive as ScBean events.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.CityMode;
import com.smart.haier.zhenwei.model.StorageMode;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.norrarel.utils.LocationRequest;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.smart.haier.zhenwei.utils.MapHelper;
import com.smart.haier.zhenwei.utils.OkHttpResultCallbackDialog;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.norrarel.StringArray;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationSearchActivity extends BaseActivity {

    EditText searchInput;
    TextView cityView;
    TextView addressView;
    RecyclerView resultList;
    PoiAdapter adapter;
    /**
     * Default city, used when no non-empty city extra is given. The location callback may
     * overwrite it.
     */
    String cityName = "北京";
    /**
     * Read from the from extra and set to -1 if absent. A value of 1 enables the confirm-and-save
     * flow, and 2 disables the city picker.
     */
    int fromType;

    /**
     * Choosing no closes the dialog with nothing changed. Only yes goes on to applyPoi.
     */
    void confirmSwitch(PoiItem poi) {
        new AlertDialog.Builder(this).setMessage("确定要切换到该地址？").setNegativeButton
                ("否", null).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyPoi(poi);
            }
        }).show();
    }

    /**
     * Launch helper. from becomes fromType, and city replaces the default city name when it is
     * non-empty.
     */
    public static void start(Context context, String city, int from) {
        Intent intent = new Intent(context, LocationSearchActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    private void loadIntentArgs() {
        fromType = getIntent().getIntExtra("from", -1);
        String city = getIntent().getStringExtra("city");
        if (!TextUtils.isEmpty(city)) {
            cityName = city;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);

        searchInput = (EditText) findViewById(R.id.ew);
        cityView = (TextView) findViewById(R.id.ev);
        addressView = (TextView) findViewById(R.id.ex);
        resultList = (RecyclerView) findViewById(R.id.dg);
        findViewById(R.id.eu).setOnClickListener(view -> onBackClicked(view));
        EventBus.getDefault().register(this);

        // Must run before cityView.setText so that a passed city is shown, and before
        // startLocating.
        loadIntentArgs();

        cityView.setText(cityName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(linearLayoutManager);

        cityView.setOnClickListener(view -> onCityClicked(view));

        // Result callbacks go to LocationListenerImpl, which writes into this activity's fields.
        startLocating();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs a search on every text change, deletions included, with no category and the
                // city taken from cityView's current text. A city picked through the ScBean event
                // therefore applies from the next keystroke.
                searchPois(s.toString(), "", cityView.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }



    private void onBackClicked(View view) {
        finish();
    }



    private void onCityClicked(View view) {
        // With fromType 2 the city stays fixed. A picked city comes back through the ScBean event
        // handler.
        if (fromType != 2) {
            startActivity(new Intent(this, CitySelecteActivity.class));
        }
    }

    /**
     * Updates both the field and the view, and the view text is what searchPois uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityMode.BodyBean.ScBean cityBean) {
        cityName = cityBean.getCity();
        cityView.setText(cityName);
    }

    private void searchPois(String key, String cat, String city) {
        MapHelper.getInstance().searchPoi(getApplicationContext(), key, cat,
                city, new MapHelper.PoiCallback() {
            @Override
            public void onPoiResult(PoiResult poiResult) {
                List<PoiItem> list = poiResult.getPois();
                // A null or empty result is skipped, so the list keeps the previous results
                // instead of clearing.
                if (list != null && list.size() > 0) {
                    if (adapter == null) {
                        adapter = new PoiAdapter(list);
                        resultList.setAdapter(adapter);
                    } else {
                        adapter.updatePois(list);
                    }
                }
            }

            @Override
            public void onPoiError(String error) {
                // Search errors are only logged, and nothing is shown to the user.
                LogUtils.logDebug("LocationSearchActivity : " + error);
            }
        });
    }

    private void startLocating() {
        MapHelper.getInstance().requestLocation(AppManager.getContext(),
                new LocationListenerImpl(this));
    }

    private void applyPoi(final PoiItem poi) {
        // locationInfo is overwritten before the request, so it keeps the new point even if the
        // lookup fails.
        AppManager.locationInfo.setCity(poi.getCityName());
        AppManager.locationInfo.setAddress(poi.getTitle());
        AppManager.locationInfo.setLon(poi.getLatLonPoint().getLongitude());
        AppManager.locationInfo.setLat(poi.getLatLonPoint().getLatitude());
        // Sends the chosen coordinates to the backend. On success, the StorageMode reply is copied
        // field by field into AppManager.storage.
        LocationRequest.request(AppManager.locationInfo.getLat(),
                AppManager.locationInfo.getLon(), new OkHttpResultCallbackDialog<StorageMode>(this) {
            @Override
            public void response(StorageMode response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void cancelDialog() {

            }

            // A request error has no handling, so the screen stays open with no message.
            @Override
            public void error(Call call, Exception e, int id) {

            }

            public void handleResponse(StorageMode storageMode, int id) {

                // Success needs both a zero return code and a verified head. Otherwise only a
                // toast is shown and the screen stays open.
                if (storageMode.getPubCode().getRetCode() == 0 && SignatureVerifier.verify
                        (storageMode.getHead())) {
                    StorageMode.BodyBean storage = storageMode.getBody();
                    AppManager.storage.setWid(storage.getWid());
                    AppManager.storage.setAddress(storage.getAddress());
                    AppManager.storage.setAreaName(storage.getAreaName());
                    AppManager.storage.setCityName(storage.getCityName());
                    AppManager.storage.setCommunityId(storage.getCommunityId());
                    AppManager.storage.setCommunityName(storage.getCommunityName());
                    AppManager.storage.setDistance(storage.getDistance());
                    AppManager.storage.setLevel(storage.getLevel());
                    AppManager.storage.setProvinceName(storage.getProvinceName());
                    AppManager.storage.setSelfGet(storage.getSelfGet());
                    // Posted for every caller. fromType 1 callers also get a LocationEvent
                    // carrying the POI title and a StringArray event.
                    EventBus.getDefault().post(AppManager.locationInfo);
                    if (fromType == 1) {
                        EventBus.getDefault().post(new LocationFailActivity.LocationEvent(poi.getTitle()));
                        EventBus.getDefault().post(new StringArray("UM_HOME_073"));
                    }
                    finish();
                } else {
                    ToastUtils.showToast(LocationSearchActivity.this, "地址选择失败");
                }
            }
        }, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Covers back in the fromType 1 flow while no storage is chosen yet (wid 0). It fills
        // fixed wid, community id and level values, posts locationInfo and an empty-title
        // LocationEvent, then closes. Every other key, and back in other cases, gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromType == 1 && AppManager.storage.getWid
                () == 0) {
            AppManager.storage.setWid(41);
            AppManager.storage.setCommunityId(128);
            AppManager.storage.setLevel(1);
            EventBus.getDefault().post(AppManager.locationInfo);
            EventBus.getDefault().post(new LocationFailActivity.LocationEvent(""));
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows POI titles and snippets. updatePois changes the list object handed in at construction
     * in place rather than replacing it.
     */
    class PoiAdapter extends RecyclerView.Adapter {
        private List<PoiItem> pois;

        public PoiAdapter(List<PoiItem> pois) {
            this.pois = pois;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PoiViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public PoiViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.c1, parent, false);
            return new PoiViewHolder(view);
        }

        public void updatePois(List<PoiItem> pois) {
            // With no list held, new results are dropped. Otherwise the held list is cleared and
            // refilled, and the whole view redraws.
            if (this.pois != null) {
                this.pois.clear();
                this.pois.addAll(pois);
                notifyDataSetChanged();
            }
        }

        public void bindHolder(PoiViewHolder holder, int position) {
            holder.titleView.setText(pois.get(position).getTitle());
            holder.snippetView.setText(pois.get(position).getSnippet());
            // The click handler keeps the position from bind time. Selecting an item follows the
            // same fromType rule as the current-location click.
            ClickUtils.setDebouncedClick(holder.container, event -> onItemClick(position, event));
        }

        private void onItemClick(int position, Object event) {
            if (fromType == 1) {
                PoiItem poi = pois.get(position);
                confirmSwitch(poi);
            } else {
                PoiItem poi = pois.get(position);
                EventBus.getDefault().post(poi);
                finish();
            }
        }

        @Override
        public int getItemCount() {
            return pois == null ? 0 : pois.size();
        }

        class PoiViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView snippetView;

            LinearLayout container;

            PoiViewHolder(View itemView) {
                super(itemView);
                // These ids are looked up inside the row view, so ev and ex here are the row
                // layout's views, not the activity's.
                container = (LinearLayout) itemView.findViewById(R.id.kb);

                titleView = (TextView) itemView.findViewById(R.id.ev);
                snippetView = (TextView) itemView.findViewById(R.id.ex);
            }
        }
    }


}
