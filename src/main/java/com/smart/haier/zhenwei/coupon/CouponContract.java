/*
 * Contract between the coupon list screen and its loader: the presenter loads and redeems codes,
 * and the view renders JSON or reloads.
 */
package com.smart.haier.zhenwei.coupon;

import android.app.Activity;

import com.norrarel.Task;
import com.norrarel.ValueCallback;

public interface CouponContract {
    interface CouponPresenter extends Task {
        void exchange(Activity activity, String code);
    }

    interface CouponView extends ValueCallback<CouponPresenter> {
        void showData(String json);

        void refresh();
    }
}
