/*
 * Builds an IWXAPI for the app id in onCreate and hands it the launching intent. The SDK then
 * calls onReq or onResp on this activity as the handler. onNewIntent reuses the same api for later
 * deliveries, so it depends on onCreate having run first. Both callbacks end the activity, and
 * only onResp posts an event, on the default EventBus.
 */
package com.smart.haier.zhenwei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened by WeChat after a payment: posts PayResultEvent (1 paid, 0 failed or cancelled) and
 * closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    // Same app id as OrderPresenterImpl registers.
    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // If handleIntent does not accept the intent, no callback will follow, so the activity
        // finishes itself instead of staying open with nothing to do.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this delivery from now on; otherwise it would still
        // return the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any errCode other than ERR_OK maps to 0, whether the payment failed or was cancelled.
        EventBus.getDefault().post(new PayResultEvent(resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0));
        finish();
    }

    /**
     * Immutable carrier of the code for EventBus subscribers; this activity only ever posts 1 or
     * 0.
     */
    public static class PayResultEvent {
        private final int code;

        public PayResultEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
