/*
 * Broadcast receiver that, on a connectivity-change broadcast, shows a connection-failure toast
 * when NetworkUtils reports the network type as unknown or invalid; other actions are ignored.
 */
package com.norrarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.smart.haier.zhenwei.utils.NetworkUtils;
import com.smart.haier.norrarel.utils.ToastUtils;

/**用于监测网络变化的广播接收器。
 *
 */

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            showOfflineToast(context);
        }
    }

    public static void showOfflineToast(Context context) {
        String netWorkType = NetworkUtils.getNetworkType(context);
        // getNetworkType must not return null, since equals is called on its result; any other
        // type string shows nothing.
        if (netWorkType.equals("NET_WORK_UNKNOWN") || netWorkType.equals("NET_WORK_INVALID"))
            ToastUtils.showToast(context, "网络连接失败，请检查您的网络");
    }
}
