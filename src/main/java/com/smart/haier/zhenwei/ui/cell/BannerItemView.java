/*
 * Shows one home-page banner as a full-width image inside a Tangram layout. Tangram calls the
 * @CellRender methods as the cell binds and unbinds. postBindView parses the cell's "msg" JSON
 * into a banner bean, loads its image and installs a debounced click handler. That handler first
 * posts a tracking event on EventBus, then chooses a destination from the bean's URL type.
 * postUnBindView clears the image loader's work on this view.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.NewHomeModel;
import com.smart.haier.zhenwei.topic.TopicActivity;
import com.smart.haier.zhenwei.ui.activity.WebViewActivity;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.ImageLoader;
import com.smart.haier.zhenwei.utils.ScreenUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;
import com.tmall.wireless.tangram.util.ImageUtils;
import com.norrarel.StringArray;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BannerItemView extends ImageView {
    public BannerItemView(Context context) {
        super(context);
    }

    public BannerItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size super measured: the width is always the full screen width, and
        // the height is what ScreenUtils.dpToPx returns for 175 dp, whatever the parent's measure
        // specs allow.
        setMeasuredDimension(ScreenUtils.getScreenWidth(), ScreenUtils.dpToPx(getContext(), 175.0F));
        // FIT_XY stretches the image to exactly these bounds, ignoring its aspect ratio; it is set
        // again on every measure pass.
        setScaleType(ScaleType.FIT_XY);
    }

    @CellRender
    public void cellInited(BaseCell cell) {

    }

    @CellRender
    public void postBindView(BaseCell cell) {
        JSONObject msg = cell.optJsonObjectParam("msg");
        Gson gson = new Gson();
        // Converts the org.json object to a string so Gson can map it onto the bean; the lambda
        // below captures this bean, so a click acts on the data from the most recent bind.
        NewHomeModel.BodyBean.BannerListBean bannerListBean = gson.fromJson(msg.toString(), NewHomeModel.BodyBean.BannerListBean.class);
        ImageUtils.doLoadImageUrl(this, bannerListBean.getImg());
        ClickUtils.setDebouncedClick(this, o -> {
            // The tracking event is posted on every click, before the URL type is checked, so it
            // fires even when no screen opens.
            EventBus.getDefault().post(new StringArray("UM_HOME_072"));
            // Type 1 opens the web view only when the URL is non-empty. Type 7 passes the URL to
            // TopicActivity without any check. Any other type only posts the event.
            switch (bannerListBean.getUrlType()) {
                case 1: //h5
                    if (!TextUtils.isEmpty(bannerListBean.getUrl())) {
                        WebViewActivity.startActivity(getContext(), bannerListBean.getUrl());
                    }
                    break;
                case 7:
                    TopicActivity.start(getContext(), bannerListBean.getUrl());
                    break;
            }
        });
    }

    @CellRender
    public void postUnBindView(BaseCell cell) {
        // Clears the image loader's work for this view, using the application context, so a
        // recycled view does not keep the previous banner's load.
        ImageLoader.clear(AppManager.getContext(), this);
    }
}
