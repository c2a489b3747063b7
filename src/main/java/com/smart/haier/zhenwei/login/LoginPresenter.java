/*
 * Sends every login-related request to the server through HttpRequests, each under its own
 * ApiCodes method id, and turns each reply into toasts and callbacks on the one view given to the
 * constructor. The requests are the three code requests (registration, login, reset),
 * registration, password reset, code login and password login. Code requests end in
 * notifyCodeSent, which drives the view's countdown; the others end in notifyResult, which calls
 * onPasswordSetResult. Registration and both logins also need the response head to pass
 * SignatureVerifier, then build a LoginDataEntity and post a LoginSuccess event. Both notify
 * helpers skip the view while it reports not ready.
 */
package com.smart.haier.zhenwei.login;

import android.app.Activity;
import android.view.Gravity;

import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.norrarel.model.Code;
import com.smart.haier.zhenwei.model.LoginDataEntity;
import com.smart.haier.norrarel.model.LoginSuccess;
import com.smart.haier.zhenwei.model.RegistMode;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.NetworkUtils;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.utils.OkHttpResultCallbackDialog;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.smart.haier.norrarel.utils.ToastUtils;
import com.norrarel.ApiCodes;

import java.net.SocketTimeoutException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Facade over several authentication-related endpoints.
 */
public class LoginPresenter implements LoginContract.LoginPresenter {

    /**
     * The single view every callback reports to; it is set once in the constructor and never
     * replaced.
     */
    private LoginContract.LoginView view;

    public LoginPresenter(LoginContract.LoginView view) {
        this.view = view;
        // Hands this presenter to the view at once, so the view can call back into it before any
        // request is made.
        view.onResult(this);
    }

    /**
     * Empty; every request is started by its own method rather than through execute.
     */
    @Override
    public void execute() {
    }

    /**
     * Request a verification code.
     */
    @Override
    public void requestRegisterCode(String account) {
        // Posts a code request under ApiCodes.code1801 with only the phone number; the trailing
        // empty string is passed through to postToServer as given.
        HttpRequests.postToServer(
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1801).withPhone(account).build(),
                new OkHttpResultCallback<Code>() {
                    @Override
                    public void onResponse(Code response, int id) {
                        // onResponse only delegates; the success test lives in handleResponse.
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The parent error handler runs first, then the toast and the countdown
                        // callback.
                        super.onError(call, e, id);
                        // showError picks the message; this text is used only when the network is
                        // up and the failure is not a timeout.
                        showError(e, "验证码发送失败,请稍后再试");
                        notifyCodeSent(false);
                    }

                    public void handleResponse(Code response, int id) {
                        // A retCode of 0 is the only success case; any other value toasts the
                        // server's retMsg and passes false to setCountdownActive.
                        if (response.getPubCode().getRetCode() == 0) {
                            notifyCodeSent(true);
                        } else {
                            ToastUtils.showToastAt(AppManager.getContext(), response.getPubCode().getRetMsg(), Gravity.CENTER);
                            notifyCodeSent(false);
                        }
                    }
                }, "");
    }

    /**
     * Register using phone number, verification code and password, then log in.
     */
    @Override
    public void register(final String mobile, String verifyCode, String password) {
        // Unlike the other requests this uses postToServerDefault with no trailing string; phone,
        // code and password all travel in the one request.
        HttpRequests.postToServerDefault(
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1701).withPhone(mobile).withVerifyCode(verifyCode)
                        .withPassword(password).build(),
                new OkHttpResultCallback<RegistMode>() {
                    @Override
                    public void onResponse(RegistMode response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        showError(e, "注册失败,请稍后再试");
                        // Registration failures go through notifyResult, the same path as login
                        // and reset, not through the countdown callback.
                        notifyResult(false);
                    }

                    public void handleResponse(RegistMode response, int id) {
                        // Both checks must pass: a reply with retCode 0 whose head fails
                        // SignatureVerifier still takes the else branch, toasts retMsg and reports
                        // false.
                        if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
                            RegistMode.BodyBean bodyBean = response.getBody();
                            LoginDataEntity loginDataEntity = new LoginDataEntity();
                            // The mobile comes from the captured method argument, not the reply;
                            // only uid and uname are read from the body.
                            loginDataEntity.setMobile(mobile);
                            loginDataEntity.setUid(bodyBean.getUid());
                            loginDataEntity.setUname(bodyBean.getUname());
                            // Subscribers hear of the new session through this event before the
                            // view is told, since notifyResult runs last.
                            EventBus.getDefault().post(new LoginSuccess(true, loginDataEntity));
                            ToastUtils.showToastAt(AppManager.getContext(), "注册成功, 已登录", Gravity.CENTER);
                            notifyResult(true);
                        } else {
                            ToastUtils.showToastAt(AppManager.getContext(), response.getPubCode().getRetMsg(), Gravity.CENTER);
                            notifyResult(false);
                        }
                    }
                });
    }

    /**
     * Request a one-time verification code.
     */
    @Override
    public void requestLoginCode(String account) {
        // Same flow as requestRegisterCode but under ApiCodes.code1802, used by the code-login
        // screen.
        HttpRequests.postToServer(
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1802).withPhone(account).build(),
                new OkHttpResultCallback<Code>() {
                    @Override
                    public void onResponse(Code response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        showError(e, "验证码发送失败,请稍后再试");
                        notifyCodeSent(false);
                    }

                    public void handleResponse(Code response, int id) {
                        if (response.getPubCode().getRetCode() == 0) {
                            notifyCodeSent(true);
                        } else {
                            ToastUtils.showToastAt(AppManager.getContext(), response.getPubCode().getRetMsg(), Gravity.CENTER);
                            notifyCodeSent(false);
                        }
                    }
                }, "");
    }

    /**
     * Reset the password.
     */
    @Override
    public void resetPassword(String account, String verifyCode, String password) {
        // Reset sends phone, code and new password together and, unlike register and the logins,
        // checks only retCode, with no signature check and no login event.
        HttpRequests.postToServer(
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1703).withPhone(account).withVerifyCode(verifyCode)
                        .withPassword(password).build(),
                new OkHttpResultCallback<Code>() {
                    @Override
                    public void onResponse(Code response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        showError(e, "设置失败,请稍后再试");
                        notifyResult(false);
                    }

                    public void handleResponse(Code response, int id) {
                        // On success the view gets true through notifyResult, the same callback
                        // the login screens use.
                        if (response.getPubCode().getRetCode() == 0) {
                            ToastUtils.showToastAt(AppManager.getContext(), "密码修改成功", Gravity.CENTER);
                            notifyResult(true);
                        } else {
                            ToastUtils.showToastAt(AppManager.getContext(), response.getPubCode().getRetMsg(), Gravity.CENTER);
                            notifyResult(false);
                        }
                    }
                }, "");
    }

    /**
     * Request a verification code.
     */
    @Override
    public void requestResetCode(String account) {
        // Same flow as the other two code requests, apart from ApiCodes.code1803.
        HttpRequests.postToServer(
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1803).withPhone(account).build(),
                new OkHttpResultCallback<Code>() {
                    @Override
                    public void onResponse(Code response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        showError(e, "验证码发送失败,请稍后再试");
                        notifyCodeSent(false);
                    }

                    public void handleResponse(Code response, int id) {
                        if (response.getPubCode().getRetCode() == 0) {
                            notifyCodeSent(true);
                        } else {
                            ToastUtils.showToastAt(AppManager.getContext(), response.getPubCode().getRetMsg(), Gravity.CENTER);
                            notifyCodeSent(false);
                        }
                    }
                }, "");
    }

    /**
     * Render a user-facing error message depending on the cause.
     */
    private void showError(Exception e, String fallback) {
        // The order of checks matters: network availability is tested first, so a timeout while
        // offline shows the network message, not the timeout one.
        if (!NetworkUtils.isNetworkAvailable(AppManager.getContext())) {
            ToastUtils.showToastAt(AppManager.getContext(), "请检查网络链接", Gravity.CENTER);
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showToastAt(AppManager.getContext(), "网络超时,请稍后在试", Gravity.CENTER);
        } else {
            ToastUtils.showToastAt(AppManager.getContext(), fallback, Gravity.CENTER);
        }
    }

    /**
     * Log in using phone number and verification code.
     */
    @Override
    public void loginWithCode(Activity activity, final String mobile, String code) {
        // Uses the dialog callback, which takes the activity; its response and error hooks stand
        // in for onResponse and onError, and no parent error handler is called here.
        HttpRequests.postToServer(
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1706).withPhone(mobile).withVerifyCode(code).build(),
                new OkHttpResultCallbackDialog<RegistMode>(activity) {
                    @Override
                    public void response(RegistMode response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void cancelDialog() {
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        showError(e, "登录失败,请稍后再试");
                        notifyResult(false);
                    }

                    public void handleResponse(RegistMode response, int id) {
                        // Same success rule and LoginDataEntity build as register, with a
                        // different toast; the reply itself is not posted.
                        if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
                            RegistMode.BodyBean bodyBean = response.getBody();
                            LoginDataEntity loginDataEntity = new LoginDataEntity();
                            loginDataEntity.setMobile(mobile);
                            loginDataEntity.setUid(bodyBean.getUid());
                            loginDataEntity.setUname(bodyBean.getUname());
                            EventBus.getDefault().post(new LoginSuccess(true, loginDataEntity));
                            ToastUtils.showToastAt(AppManager.getContext(), "登陆成功", Gravity.CENTER);
                            notifyResult(true);
                        } else {
                            ToastUtils.showToastAt(AppManager.getContext(), response.getPubCode().getRetMsg(), Gravity.CENTER);
                            notifyResult(false);
                        }
                    }
                }, "");
    }

    /**
     * Log in using phone number and password; the response is also posted on success.
     */
    @Override
    public void loginWithPassword(Activity activity, final String mobile, final String password) {
        // Same flow as loginWithCode under ApiCodes.code1705, sending the password instead of a
        // verification code.
        HttpRequests.postToServer(
                RequestParamsBuilder.getInstance().withMethodId(ApiCodes.code1705).withPhone(mobile).withPassword(password).build(),
                new OkHttpResultCallbackDialog<RegistMode>(activity) {
                    @Override
                    public void response(RegistMode response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void cancelDialog() {
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        showError(e, "登录失败,请稍后再试");
                        notifyResult(false);
                    }

                    public void handleResponse(RegistMode response, int id) {
                        if (response.getPubCode().getRetCode() == 0 && SignatureVerifier.verify(response.getHead())) {
                            RegistMode.BodyBean bodyBean = response.getBody();
                            LoginDataEntity loginDataEntity = new LoginDataEntity();
                            loginDataEntity.setMobile(mobile);
                            loginDataEntity.setUid(bodyBean.getUid());
                            loginDataEntity.setUname(bodyBean.getUname());
                            EventBus.getDefault().post(new LoginSuccess(true, loginDataEntity));
                            ToastUtils.showToastAt(AppManager.getContext(), "登陆成功", Gravity.CENTER);
                            // Only this login also posts the raw RegistMode reply on EventBus,
                            // after the LoginSuccess event, for subscribers that need the full
                            // response.
                            EventBus.getDefault().post(response);
                            notifyResult(true);
                        } else {
                            ToastUtils.showToastAt(AppManager.getContext(), response.getPubCode().getRetMsg(), Gravity.CENTER);
                            notifyResult(false);
                        }
                    }
                }, "");
    }

    /**
     * Notify the view about the result of a login, registration or password reset.
     */
    private void notifyResult(boolean success) {
        // A reply that arrives while isReady is false is dropped, not queued.
        if (view.isReady()) {
            view.onPasswordSetResult(success);
        }
    }

    /**
     * Notify the view about the result of a verification-code request.
     */
    private void notifyCodeSent(boolean success) {
        // Same guard as notifyResult; the flag passed to setCountdownActive is whether the code
        // request succeeded.
        if (view.isReady()) {
            view.setCountdownActive(success);
        }
    }
}
