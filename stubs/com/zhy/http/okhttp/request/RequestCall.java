// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall: enqueues a request and drives a Callback.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void execute(final Callback cb) {
        final Handler main = OkHttpUtils.getInstance().getDelivery();
        // onBefore is posted to the delivery handler here, and a null callback fails. okhttputils
        // calls onBefore directly on the calling thread and puts a default callback in place of
        // null.
        main.post(() -> cb.onBefore(request, id));
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(main, cb, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        deliverError(main, cb, c, new IOException("Canceled!"));
                    } else if (!response.isSuccessful()) {
                        deliverError(main, cb, c, new IOException("request failed, response's code is : " + response.code()));
                    } else {
                        Object result = cb.parseNetworkResponse(response, id);
                        main.post(() -> {
                            cb.onResponse(result, id);
                            cb.onAfter(id);
                        });
                    }
                } catch (Exception e) {
                    deliverError(main, cb, c, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private void deliverError(Handler main, Callback cb, Call c, Exception e) {
        main.post(() -> {
            cb.onError(c, e, id);
            cb.onAfter(id);
        });
    }
}
