/*
 * Declares the order list's view and presenter pair: the view gets its presenter through onResult,
 * renders JSON and reports readiness, while the presenter loads pages and runs pay requests.
 */
package com.smart.haier.zhenwei.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.norrarel.Task;
import com.norrarel.ValueCallback;

public interface OrderContract {

    interface OrderView extends ValueCallback<OrderPresenter> {

        void showData(String data, boolean refreshing, String cardId);

        @Override
        boolean isReady();
    }

    interface OrderPresenter extends Task {

        void refresh();

        void loadPage(int page, String cardId);

        void requestPay(int oid, int payType, Handler handler, Activity activity);

        void handlePayResult(Message msg);
    }
}
