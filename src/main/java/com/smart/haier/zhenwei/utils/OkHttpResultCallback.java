/*
 * Base callback for the OkHttp utils library that turns a response body into T: the raw string
 * when T is String, otherwise a Gson-parsed object. The target type is read once, in the
 * constructor, from the first type argument of the runtime class's direct superclass, so a
 * subclass must be declared with a concrete argument, as in new OkHttpResultCallback<User>() { ...
 * }. onError shows optional toasts that subclasses switch on by overriding the two flag methods.
 */
package com.smart.haier.zhenwei.utils;

import android.support.annotation.CallSuper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.smart.haier.zhenwei.application.AppManager;
import com.norrarel.NetworkChangeReceiver;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttpResultCallback类说明：将响应解析为泛型类型的网络请求回调基类
 */

public abstract class OkHttpResultCallback<T> extends Callback<T> {

    private static final String TAG = "OkHttpResultCallback";

    /**
     * Filled from the subclass's declared type argument; String selects the raw-body path in
     * parseNetworkResponse.
     */
    Type mType;

    public OkHttpResultCallback(){
        mType = getSuperclassTypeParameter(getClass());
    }

    @CallSuper
    @Override
    public void onError(Call call, Exception e, int id) {
        // A timeout toasts only when showTimeOutToast returns true; any other exception falls to
        // the offline toast, gated by showNetWorkTypeToast. Both return false here, so by default
        // nothing is shown.
        if (e instanceof SocketTimeoutException) {
            //判断超时异常
            if (showTimeOutToast()){
                Toast.makeText(AppManager.getContext(), "网络超时", Toast.LENGTH_SHORT).show();
            }
        } else if (showNetWorkTypeToast()){
            NetworkChangeReceiver.showOfflineToast(AppManager.getContext());
        }
    }

    public boolean showTimeOutToast(){return false;}

    public boolean showNetWorkTypeToast(){return false;}

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // An OkHttp body can be read only once, so the same string feeds both the log and the
        // parse.
        String string = response.body().string();
        LogUtils.logError("OkHttpResultCallback parseNetworkResponse() response: " + string);
        if (mType == String.class) {
            return (T)string;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(string, mType);
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        LogUtils.logDebug("OkHttpResultCallback progress = " + progress + ", total = " + total);
    }

    /**
     * Throws when the direct superclass carries no type argument. canonicalize turns the reflected
     * type into Gson's own form, so fromJson also accepts nested generics such as List<User>.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType)superclass;
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

    public T getT(){
        T t = null;
        try {
            // Needs an accessible no-argument constructor; instantiation or access failures are
            // printed and null is returned.
            t = getTClass().newInstance();
            return t;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return t;
    }

    public Class<T> getTClass(){
        Type type = getClass().getGenericSuperclass();
        // The cast to Class holds only when the type argument is a plain class; a parameterized
        // argument such as List<User> is not a Class.
        Type trueType = ((ParameterizedType) type).getActualTypeArguments()[0];
        return (Class) trueType;
    }

}
