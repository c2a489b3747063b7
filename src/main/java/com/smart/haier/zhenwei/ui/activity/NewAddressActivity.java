/*
 * Lets the user create a new delivery address or edit an existing one, then posts it to the
 * server. onCreate reads an optional "address" extra, loads the province and city lists from the
 * asset citylist.json, and fills the form when that extra is present. The region button opens a
 * bottom popup with two linked wheel pickers. The community field opens LocationSearchActivity,
 * and the chosen PoiItem comes back through EventBus to onEventMainThread, which stores the
 * community name and coordinates. A throttled submit re-reads the inputs, validates them in order,
 * and sends either a create or an edit request; success closes the screen.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.AddressMode;
import com.smart.haier.zhenwei.model.NewAddressMode;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallbackDialog;
import com.smart.haier.zhenwei.model.RequestParamsMode;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.norrarel.ActionCallback;
import com.norrarel.ApiCodes;
import com.norrarel.ViewClicks;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity implements View.OnClickListener {

    ImageView backIcon;
    EditText receiverInput;
    EditText phoneInput;
    Button regionButton;
    TextView communityView;
    EditText detailInput;
    LinearLayout containerLayout;
    TextView submitView;
    PopupWindow pickerPopup;
    /**
     * Maps each province name to its city names. A province whose JSON entry has no usable "c"
     * array gets no key here.
     */
    private Map<String, List<String>> cityMap = new HashMap<>();
    private List<String> cityList = new ArrayList<>();
    private List<String> districtList = new ArrayList<>();
    /**
     * Province names in JSON order, so an index here matches a position on the province wheel.
     */
    private List<String> provinceNames;
    private JSONArray cityArray;
    private int selectedProvince = -1;
    private int selectedCity = -1;
    /**
     * Set only by onEventMainThread from the picked PoiItem. Until a community is picked they stay
     * 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Written both when the picker is confirmed and by readInputs, which parses the region button
     * text.
     */
    private String provinceName;
    private String cityName;
    private String communityName;
    private String receiverName;
    private String phone;
    private String detailAddress;
    /**
     * A null value means create mode; a non-null value means edit mode and supplies the aid for
     * the edit request.
     */
    private AddressMode.BodyBean address;

    /**
     * Puts data under the "address" key that loadAddressExtra reads. Passing null opens the screen
     * in create mode.
     */
    public static void start(Context context,AddressMode.BodyBean data) {
        Intent intent = new Intent(context, NewAddressActivity.class);
        intent.putExtra("address",data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl);
        backIcon = (ImageView) findViewById(R.id.df);
        receiverInput = (EditText) findViewById(R.id.ih);
        phoneInput = (EditText) findViewById(R.id.ii);
        regionButton = (Button) findViewById(R.id.ij);
        communityView = (TextView) findViewById(R.id.ik);
        detailInput = (EditText) findViewById(R.id.il);
        containerLayout = (LinearLayout) findViewById(R.id.fs);
        submitView = (TextView) findViewById(R.id.ig);
        backIcon.setSelected(true);
        // Registering here lets the PoiItem posted by the community search reach
        // onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        loadAddressExtra(getIntent());
        ClickUtils.setDebouncedClick(backIcon, o -> finishActivity(o));
        // Must run before parseCityList, which walks the cityArray filled here.
        loadCityJson();
        parseCityList();
        bindListeners();
        if (address!=null){
            receiverInput.setText(address.getRecName());
            phoneInput.setText(address.getPhone());
            // Uses the same " - " separator that readInputs splits on, so a prefilled region
            // parses back into province and city.
            regionButton.setText(address.getProvinceName()+" - "+address.getCityName());
            communityView.setText(address.getCommunityName());
            detailInput.setText(address.getDetail());
        }
    }

    final void finishActivity(Object item) {
        finish();
    }

    private void loadAddressExtra(Intent intent) {
        address = intent.getParcelableExtra("address");
    }

    /**
     * Reads the whole asset in chunks of up to 1 MiB, decodes each chunk as UTF-8, and keeps the
     * top-level "data" array. An IO or JSON error is only printed, which leaves cityArray unset.
     */
    private void loadCityJson() {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            InputStream in = getAssets().open("citylist.json");
            byte[] buffer = new byte[1024 * 1024];
            int length = 0;
            while ((length = in.read(buffer)) != -1) {
                stringBuffer.append(new String(buffer, 0, length, "UTF-8"));
            }
            in.close();
            JSONObject jsonObject = new JSONObject(stringBuffer.toString());
            cityArray = jsonObject.getJSONArray("data");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseCityList() {
        try {
            provinceNames = new ArrayList<>();
            for (int i = 0; i < cityArray.length(); i++) {
                // The province name "p" is added to the list even when its city array turns out to
                // be missing.
                String provinceName = cityArray.getJSONObject(i).getString("p");
                provinceNames.add(provinceName);
                JSONArray cities = null;
                // When "c" is absent or not an array, continue skips only the cityMap entry for
                // this province.
                try {
                    cities = cityArray.getJSONObject(i).getJSONArray("c");
                } catch (Exception e) {
                    continue;
                }
                List<String> cityList = new ArrayList<>();
                for (int j = 0; j < cities.length(); j++) {
                    // Each city entry is expected to be a JSON string.
                    String cityName = (String) cities.get(j);
                    cityList.add(cityName);
                }
                cityMap.put(provinceName, cityList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bindListeners() {
        regionButton.setOnClickListener(this);
        communityView.setOnClickListener(this);
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap sends one request.
        ViewClicks.clicks(submitView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new ActionCallback() {
            @Override
            public void call(Object o) {
                // Refreshes the fields from the views so that validation and the request both see
                // the current text.
                readInputs();
                // Checks run in a fixed order, and only the toast for the first empty field is
                // shown. The region and community checks read the view text directly.
                if ("".equals(receiverName)) {
                    Toast.makeText(getApplicationContext(), "收件人不能为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(phone)) {
                    Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(regionButton.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择收货地址所在城市", Toast.LENGTH_SHORT).show();
                } else if ("".equals(communityView.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择收货地址所在小区", Toast.LENGTH_SHORT).show();
                } else if ("".equals(detailAddress)) {
                    Toast.makeText(getApplicationContext(), "请填写门牌号", Toast.LENGTH_SHORT).show();
                } else if (address == null) {
                    submitNewAddress(receiverName, phone, provinceName, cityName, communityName, latitude, longitude, detailAddress);
                }else {
                    // When editing without picking a new community, communityName is still unset,
                    // so the stored community name is sent instead.
                    if (TextUtils.isEmpty(communityName)){
                        communityName = address.getCommunityName();
                    } if (latitude==0){

                    }

                    // In edit mode, latitude and longitude are 0.0 unless a community was picked
                    // during this visit.
                    submitAddressEdit(receiverName, phone, provinceName, cityName, communityName, latitude, longitude, detailAddress);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ij:
                // Hides the keyboard and moves focus off the text fields so the bottom popup is
                // not covered by the keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(regionButton.getWindowToken(), 0);
                receiverInput.clearFocus();
                communityView.clearFocus();
                phoneInput.clearFocus();
                regionButton.requestFocus();
                View popView = LayoutInflater.from(NewAddressActivity.this).inflate(R.layout.ag, null);
                // A new popup is built on every click. Its width and height are overwritten
                // further down, to full width and 190dp.
                pickerPopup = new PopupWindow(popView, ScreenUtils.dpToPx(NewAddressActivity.this, 300f), 300, true);
                pickerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                WheelPicker provinceWheel = (WheelPicker) popView.findViewById(R.id.fv);
                WheelPicker cityWheel = (WheelPicker) popView.findViewById(R.id.fw);
                TextView cancelBtn = (TextView) popView.findViewById(R.id.ft);
                TextView confirmBtn = (TextView) popView.findViewById(R.id.fu);
                ClickUtils.setDebouncedClick(cancelBtn, o -> dismissPicker(o));
                bindConfirmListener(provinceWheel, cityWheel, confirmBtn);
                provinceWheel.setData(provinceNames);
                // Seeds the city wheel from the province wheel's current position. For example,
                // position 0 shows the first province's cities from cityMap.
                int currentItemPosition = provinceWheel.getCurrentItemPosition();
                String datum = provinceNames.get(currentItemPosition);
                cityWheel.setData(cityMap.get(datum));
                bindPickerListener(provinceWheel, cityWheel);
                pickerPopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
                pickerPopup.setHeight(ScreenUtils.dpToPx(NewAddressActivity.this, 190f));
                pickerPopup.setFocusable(true);
                pickerPopup.setAnimationStyle(R.style.j5);
                ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.br));
                pickerPopup.setBackgroundDrawable(dw);

                // On ACTION_UP with y below -1, meaning the touch was released above the popup's
                // top edge, the popup is dismissed. Returning true consumes every touch on the
                // popup view.
                popView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        int height = (int) event.getY();
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (height < -1) {
                                pickerPopup.dismiss();
                            }
                        }
                        return true;
                    }
                });
                // Shows the popup at the bottom of the window that holds the region button.
                pickerPopup.showAtLocation((View) findViewById(R.id.ij), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.ik:
                //选择小区
                LocationSearchActivity.start(NewAddressActivity.this, cityName, 2);
                break;
        }
    }

    private void dismissPicker(Object obj) {
        pickerPopup.dismiss();
    }

    /**
     * Trims the three text fields and splits the region text on " - ". For example, "A - B" gives
     * provinceName "A" and cityName "B". Empty region text leaves the previous province and city
     * values unchanged.
     */
    protected void readInputs() {
        receiverName = receiverInput.getText().toString().trim();
        phone = phoneInput.getText().toString().trim();
        detailAddress = detailInput.getText().toString().trim();
        String regionText = regionButton.getText().toString().trim();
        if (!TextUtils.isEmpty(regionText)) {
            String[] split = regionText.split(" - ");
            provinceName = split[0];
            cityName = split[1];
        }
    }

    private void bindConfirmListener(final WheelPicker provincePicker, final WheelPicker cityPicker, final TextView confirmView) {
        ClickUtils.setDebouncedClick(confirmView, o -> applyPickerSelection(provincePicker, cityPicker, o));

    }

    /**
     * The province position selects the name; the city position then indexes into that province's
     * list in cityMap. The region text is rebuilt in the " - " form that readInputs expects.
     */
    private void applyPickerSelection(WheelPicker provincePicker, WheelPicker cityPicker, Object obj) {
        provinceName = provinceNames.get(provincePicker.getCurrentItemPosition());
        cityName = cityMap.get(provinceName).get(cityPicker.getCurrentItemPosition());
        regionButton.setText(provinceName + " - " + cityName);
        pickerPopup.dismiss();
    }

    private void bindPickerListener(WheelPicker provincePicker, WheelPicker cityPicker) {
        provincePicker.setOnItemSelectedListener((picker, data, position) -> updateCities(cityPicker, picker, data, position));
    }

    /**
     * Replaces the city wheel's data with the newly selected province's cities and resets it to
     * the first entry, so the old city position cannot point past the end of a shorter list.
     */
    final void updateCities(WheelPicker cityPicker, WheelPicker provincePicker, Object data, int index) {
        String province = (String) data;
        cityPicker.setData(cityMap.get(province));
        cityPicker.setSelectedItemPosition(0);
    }

    /**
     * Builds a create request with method ApiCodes.code1102 and the current user id. It counts as
     * success only when retCode is 0 and the response head passes SignatureVerifier. Otherwise the
     * server's retMsg is shown as a toast and the screen stays open.
     */
    private void submitNewAddress(String name, String phone, String provinceName, String cityName, String locationName, double lat, double lon, String detailAddress) {
        RequestParamsMode params = RequestParamsBuilder.getInstance()
                .withMethodId(ApiCodes.code1102)
                .withUid(AppManager.getUserId())
                .withPhone(phone)
                .withRecName(name)
                .withProvinceName(provinceName)
                .withCityName(cityName)
                .withLocationName(locationName)
                .withAddress(detailAddress)
                .withLat(lat)
                .withLon(lon)
                .build();
        HttpRequests.postToServerDefault(params, new OkHttpResultCallbackDialog<NewAddressMode>(this) {
            @Override
            public void response(NewAddressMode mode, int id) {
                if (mode.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(mode.getHead())) {
                    ToastUtils.showToast(NewAddressActivity.this, "新建地址成功");
                    NewAddressActivity.this.finish();
                } else {
                    ToastUtils.showToast(NewAddressActivity.this, mode.getPubCode().getRetMsg());
                }
            }

            @Override
            public void cancelDialog() {
            }

            @Override
            public void error(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Same flow as submitNewAddress, but uses ApiCodes.code1511 and the aid of the address being
     * edited. This depends on address being non-null, which the submit branch ensures.
     */
    private void submitAddressEdit(String name, String phone, String provinceName, String cityName, String locationName, double lat, double lon, String detailAddress) {
        RequestParamsMode params = RequestParamsBuilder.getInstance()
                .withMethodId(ApiCodes.code1511)
                .withAid(address.getAid())
                .withUid(AppManager.getUserId())
                .withPhone(phone)
                .withAddress(detailAddress)
                .withProvinceName(provinceName)
                .withCityName(cityName)
                .withRecName(name)
                .withLocationName(locationName)
                .withLat(lat)
                .withLon(lon)
                .build();
        HttpRequests.postToServerDefault(params, new OkHttpResultCallbackDialog<NewAddressMode>(this) {
            @Override
            public void response(NewAddressMode mode, int id) {
                if (mode.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(mode.getHead())) {
                    ToastUtils.showToast(NewAddressActivity.this, "修改地址成功");
                    NewAddressActivity.this.finish();
                } else {
                    ToastUtils.showToast(NewAddressActivity.this, mode.getPubCode().getRetMsg());
                }
            }

            @Override
            public void cancelDialog() {
            }

            @Override
            public void error(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Called on the main thread for each PoiItem that is posted. It stores the title and
     * coordinates that the next submit sends, and shows the title in the community field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PoiItem poiItem) {
        communityName = poiItem.getTitle();
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        latitude = latLonPoint.getLatitude();
        longitude = latLonPoint.getLongitude();
        communityView.setText(communityName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the pending requests started with this activity, so their callbacks do not act
        // on a finished screen.
        HttpRequests.cancelRequests(this);
    }
}
