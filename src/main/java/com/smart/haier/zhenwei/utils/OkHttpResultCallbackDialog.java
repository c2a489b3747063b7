/*
 * Adds a loading dialog, tied to a weakly held Activity, to the parsing callback. The constructor
 * creates the dialog and shows it at once; onBefore shows it again, and onResponse or onError
 * schedule its dismissal before handing off to the abstract response or error methods. The hooks
 * are final, so subclasses implement only response, error and cancelDialog.
 */
package com.smart.haier.zhenwei.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.CallSuper;

import com.smart.haier.zhenwei.R;
import com.norrarel.MainThreadScheduler;
import com.norrarel.ObservableSource;
import com.norrarel.IoScheduler;
import com.norrarel.Subscriber;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;

/**
 * OkHttpResultCallbackDialog类说明：带进度条的网络请求类
 */

public abstract class OkHttpResultCallbackDialog<T> extends OkHttpResultCallback<T> {

    /**
     * Created once per callback in init; show, dismissDialog and isDialogShow skip work while it
     * is null.
     */
    Dialog mProgressDialog;
    /**
     * Weak, so a pending request does not keep a closed Activity alive.
     */
    WeakReference<Activity> mActivity;

    public OkHttpResultCallbackDialog(Activity activity) {
        this(activity, false);
    }

    public OkHttpResultCallbackDialog(Activity progressFragmentActivity, boolean isCancelable){
        this(progressFragmentActivity, "", isCancelable);
    }

    public OkHttpResultCallbackDialog(Activity progressFragmentActivity, String progressMsg, boolean isCancelable){
        init(progressFragmentActivity, progressMsg, isCancelable);
    }

    private void init(Activity activity, String progressMsg, boolean isCancelable) {
        mActivity = new WeakReference<>(activity);
        // Shown right away, so the dialog appears as soon as the callback is constructed, before
        // the request is sent.
        if (mProgressDialog == null) {
            mProgressDialog = createLoadingDialog(mActivity.get(), progressMsg, isCancelable);
            show();
        }
    }


    /**
     * 显示progress
     */
    @CallSuper
    @Override
    public final void onBefore(Request request, int id) {
        super.onBefore(request, id);
        LogUtils.logDebug("onBefore");
        // show hides a dialog that is already up before showing it again, so this call after the
        // constructor's does not stack two dialogs.
        show();
    }

    @Override
    public final void onError(Call call, Exception e, int id) {
        //关闭进度条
        dismissDialog();
        // Dismissal is scheduled first, then the base class's timeout or offline toast runs, then
        // the subclass's error handler.
        super.onError(call, e, id);//超时异常等
        error(call, e, id);
    }

    @Override
    public final void onResponse(T response, int id) {
        // Dismissal is only scheduled here, so response may run while the dialog is still on
        // screen.
        dismissDialog();
        response(response, id);
    }
    @CallSuper
    @Override
    public final void onAfter(int id) {
        super.onAfter(id);
        LogUtils.logDebug("onAfter");
    }

    public void dismissDialog() {
        Activity activity = mActivity.get();
        // Returns without scheduling anything when there is no dialog, the Activity is finishing
        // or the dialog is already hidden; otherwise a zero-delay timer observed on the main
        // thread moves the dismiss call onto the UI thread, whatever thread called this.
        if(mProgressDialog == null
                || activity.isFinishing()
                || !mProgressDialog.isShowing()) return;
        //切换到主线程后关闭进度条
        ObservableSource.timer(0, TimeUnit.MILLISECONDS).subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new Subscriber<Long>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
            }

            @Override
            public void onNext(Long aLong) {
                // The dismiss runs here on the main thread; the onError above dismisses too, so a
                // failed timer still closes the dialog.
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * 显示进度条
     */
    public void show() {
        Activity activity = mActivity.get();
        if (mProgressDialog == null
                || activity.isFinishing()) {
            return;
        }

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // Showing can throw when the Activity's window is no longer valid; the exception is
        // printed and the dialog stays hidden.
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the dialog exists, its Activity is not finishing and the dialog is on screen.
     */
    public boolean isDialogShow(){
        return mProgressDialog != null
                && !mActivity.get().isFinishing()
                && mProgressDialog.isShowing();
    }

    /**
     * 创建一个新的进度条
     */
    public Dialog createLoadingDialog(Context context, String progressMessage, boolean cancelable) {

        Dialog dialog = LoadingDialogBuilder.createLoadingDialog(context, progressMessage, R.style.d5, R.style.j0);
        //触摸外部是否自动消失交给cancelable控制,外部
        dialog.setCanceledOnTouchOutside(cancelable);
        //如果cancelable为false，屏蔽返回键等取消事件
        //如果cancelable为true，会触发OnCancelListener事件
        dialog.setCancelable(cancelable);
        // Only a cancelable dialog gets the cancel listener, so cancelDialog runs when the user
        // backs out or touches outside; a non-cancelable dialog never calls it.
        if (cancelable) dialog.setOnCancelListener(dialogInterface -> cancelDialog());
        return dialog;
    }

    /**
     * Called only from a cancelable dialog's cancel listener; nothing in this class cancels the
     * request itself.
     */
    public abstract void cancelDialog();

    /**
     * Receives every failure after dismissal is scheduled and the base class's toasts have run.
     */
    public abstract void error(Call call, Exception e, int id);

    public abstract void response(T response, int id);

}
