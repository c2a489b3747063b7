// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory: no WeChat here, so a payment
// comes back to the app's <package>.wxapi.WXPayEntryActivity unpaid unless a test sets the next code.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String KEY_ERR_CODE = "wxpay_err_code";
    private static final String KEY_ERR_STR = "wxpay_err_str";
    private static final String KEY_PREPAY_ID = "wxpay_prepay_id";
    private static final String KEY_EXT_DATA = "wxpay_ext_data";
    private static int nextErrCode = BaseResp.ErrCode.ERR_COMM;

    /** For tests: the code the next payment answers with (ERR_OK = paid); later ones answer unpaid again. */
    public static synchronized void setNextErrCode(int errCode) {
        nextErrCode = errCode;
    }

    private static synchronized int takeErrCode() {
        int code = nextErrCode;
        nextErrCode = BaseResp.ErrCode.ERR_COMM;
        return code;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context.getApplicationContext(), appId);
    }

    private static class LocalWXAPI implements IWXAPI {
        private final Context context;
        private String appId;

        LocalWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only a PayReq is handled; any other request gives false here, where the SDK would
            // pass it on to WeChat.
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            int code = takeErrCode();
            Intent intent = new Intent()
                    .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(KEY_ERR_CODE, code)
                    .putExtra(KEY_ERR_STR, code == BaseResp.ErrCode.ERR_OK ? "" : "no WeChat service for " + appId)
                    .putExtra(KEY_PREPAY_ID, pay.prepayId)
                    .putExtra(KEY_EXT_DATA, pay.extData);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // This reads only the extras that sendReq puts, whereas the SDK decodes what WeChat
            // sends back.
            if (intent == null || !intent.hasExtra(KEY_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(KEY_ERR_STR);
            resp.prepayId = intent.getStringExtra(KEY_PREPAY_ID);
            resp.extData = intent.getStringExtra(KEY_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
