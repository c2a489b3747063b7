/*
 * Drives a phone-number sign-in form. It checks for an 11-character phone and a code of at least 4
 * characters, runs a 60-second resend countdown on the get-code button, and hands valid input to
 * subclass hooks. Subclasses fill setupStepLayout and submitCredentials, and may override
 * requestVerificationCode, performRequest and onPasswordSetResult. A subclass that asks for a
 * password calls showDialog, whose positive button runs PasswordSubmitAction; the dialog then
 * moves through resetProgress, showRetry and restoreInput. The presenter arrives through onResult,
 * and the fragment listens on the default EventBus from onCreate to onDestroy.
 */
package com.smart.haier.zhenwei.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.norrarel.model.LoginSuccess;
import com.smart.haier.zhenwei.ui.view.ProgressView;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.norrarel.ActionCallback;
import com.norrarel.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLoginFragment extends BaseFragment implements LoginContract.LoginView {

    TextInputLayout phoneLayout;
    TextInputEditText phoneInput;
    TextInputLayout codeLayout;
    TextInputEditText codeInput;
    TextView getCodeButton;
    Button nextButton;
    TextView switchLink;

    /**
     * Assigned only in onResult; subclasses call it when requesting a code or submitting, so it
     * must have arrived before those clicks.
     */
    LoginContract.LoginPresenter presenter;

    //对话框
    ProgressView progressView;
    android.support.v7.app.AlertDialog dialog;
    TextInputLayout passwordLayout;
    /**
     * True while a countdown chain runs; startCountdown ignores calls while it is set, and
     * clearing it makes the pending tick reset the button.
     */
    private boolean codeSending;
    /**
     * Seconds left on the resend countdown; put back to 60 when the chain reaches zero or notices
     * a stop.
     */
    private int countdown = 60;
    private ErrorClearingWatcher phoneWatcher;
    private ErrorClearingWatcher passwordWatcher;
    private Button dialogPositiveButton;
    private Button dialogNegativeButton;
    /**
     * Reused across showings of the dialog; showDialog updates its phone and code each time, so
     * the latest input is what gets submitted.
     */
    private PasswordSubmitAction submitAction = new PasswordSubmitAction();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onEvent is delivered for the whole life of the
        // fragment, not just its view.
        EventBus.getDefault().register(this);
        // A fragment the system restores was never handed to a presenter by its host.
        if (presenter == null) {
            new LoginPresenter(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b5, container, false);
        bindViews(view);
        setupInputs();
        // Runs after bindViews and setupInputs because subclasses change the bound buttons and
        // labels.
        setupStepLayout();
        return view;
    }

    private void bindViews(View view) {
        phoneLayout = (TextInputLayout) view.findViewById(R.id.gy);
        phoneInput = (TextInputEditText) view.findViewById(R.id.gz);
        codeLayout = (TextInputLayout) view.findViewById(R.id.h0);
        codeInput = (TextInputEditText) view.findViewById(R.id.h1);
        getCodeButton = (TextView) view.findViewById(R.id.h2);
        nextButton = (Button) view.findViewById(R.id.h3);
        switchLink = (TextView) view.findViewById(R.id.h4);
        // Focusing the code field asks the host to slide the form to translation 0; the host must
        // be LoginActivity or a LoginBaseActivity subclass, as the cast requires.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getActivity() instanceof LoginActivity) {
                        ((LoginActivity) getActivity()).onUp();
                    } else {
                        ((LoginBaseActivity) getActivity()).onUp();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only clears the flag; a tick still posted on the button sees it at its next run and
        // resets the label and count.
        stopCountdown();
        if (phoneInput != null) {
            phoneInput.removeTextChangedListener(phoneWatcher);
        }
        if (passwordLayout != null) {
            passwordLayout.getEditText().removeTextChangedListener(passwordWatcher);
        }
        // The dialog and the action bound to its button are dropped with the view; showDialog
        // rebuilds both when dialog is null.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            dialogNegativeButton = null;
            dialogPositiveButton = null;
            submitAction = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupInputs() {
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Caps the phone field at 11 characters, matching the exact length validatePhone requires.
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        phoneInput.setFilters(filters);
        if (phoneWatcher == null) {
            phoneWatcher = new ErrorClearingWatcher(phoneLayout);
        }
        // Removing before adding keeps this watcher attached at most once if setup runs again on
        // the same field.
        phoneInput.removeTextChangedListener(phoneWatcher);
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        ClickUtils.setDebouncedClick(getCodeButton, GetCodeAction.create(this));
        ClickUtils.setDebouncedClick(nextButton, NextStepAction.create(this));
    }

    final void onGetCodeClick(Object v) {
        requestCode();
    }

    final void onNextClick(Object v) {
        submit();
    }

    private void requestCode() {
        String phone = phoneInput.getText().toString();
        // Only a valid number starts the countdown and sends the request; an invalid one shows the
        // phone error instead.
        if (validatePhone(phone)) {
            startCountdown();
            requestVerificationCode(phone);
        }
    }

    /**
     * Empty in the base; subclasses send the code request through the presenter here.
     */
    void requestVerificationCode(String phone) {

    }

    void submit() {
        String phone = phoneInput.getText().toString();
        // The code is read and checked only after the phone passes, so a tap adds at most one new
        // error.
        if (validatePhone(phone)) {
            String code = codeInput.getText().toString();
            if (validateCode(code)) {
                submitCredentials(phone, code);
            }
        }
    }

    abstract void submitCredentials(String phone, String code);


    void showDialog(String buttonText, String phone, String code) {
        if (dialog == null) {
            // onDestroyView drops the action with the dialog; a rebuilt dialog gets a new one.
            submitAction = new PasswordSubmitAction();
            View view = getActivity().getLayoutInflater().inflate(R.layout.bg, null);
            passwordLayout = (TextInputLayout) view.findViewById(R.id.i1);
            progressView = (ProgressView) view.findViewById(R.id.gw);
            // Gives the progress view a click handler that does nothing, so taps on it are
            // consumed there.
            progressView.setOnClickListener(NoOpClickListener.getInstance());
            passwordWatcher = new ErrorClearingWatcher(passwordLayout);
            passwordLayout.getEditText().addTextChangedListener(passwordWatcher);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);
            builder.setPositiveButton(buttonText, null);
            builder.setNegativeButton("取消", null);
            dialog = builder.create();
            // Neither the back key nor a touch outside closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the password field in the dialog raise the
            // keyboard, and the soft-input mode keeps it shown.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // show must come before getButton, because AlertDialog creates its buttons when first
        // shown and getButton returns null before that.
        dialog.show();
        dialogPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        dialogNegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        submitAction.setCredentials(phone, code);
        ClickUtils.setDebouncedClick(dialogPositiveButton, submitAction);
    }

    static void onProgressClick(View view) {

    }

    /**
     * Empty in the base; a subclass sends phone, code and password here after PasswordSubmitAction
     * has validated the password and hidden the buttons.
     */
    void performRequest(String phone, String code, String password) {

    }

    /**
     * Turns the progress view into a message and the positive button into a return button; the
     * negative button stays hidden from resetProgress, and RetryAction carries buttonText so
     * restoreInput can put the original label back.
     */
    void showRetry(String buttonText, String message) {
        progressView.showText(message);
        progressView.setVisibility(View.VISIBLE);
        dialogPositiveButton.setText("点击返回");
        dialogPositiveButton.setVisibility(View.VISIBLE);
        ClickUtils.setDebouncedClick(dialogPositiveButton, RetryAction.create(this, buttonText));
    }

    /**
     * Undoes showRetry: the progress view returns to its progress state and hides, the negative
     * button reappears, and the positive button submits again.
     */
    void restoreInput(String buttonText, Object v) {
        progressView.showProgress();
        progressView.setVisibility(View.GONE);
        dialogPositiveButton.setText(buttonText);
        dialogNegativeButton.setVisibility(View.VISIBLE);
        ClickUtils.setDebouncedClick(dialogPositiveButton, submitAction);
    }

    /**
     * While a request runs, both buttons are hidden so it cannot be sent twice before showRetry or
     * restoreInput runs.
     */
    private void resetProgress() {
        progressView.setVisibility(View.VISIBLE);
        dialogNegativeButton.setVisibility(View.GONE);
        dialogPositiveButton.setVisibility(View.GONE);
    }


    boolean validatePhone(String phone) {
        // Requires exactly 11 characters; an empty or 10-character entry shows the error, and the
        // characters themselves are not checked.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showInputError("手机号码错误", phoneLayout);
            return false;
        }
        clearInputError(phoneLayout);
        return true;
    }

    boolean validateCode(String code) {
        // Needs at least 4 characters: "123" fails, while "1234" or longer passes.
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            showInputError("验证码错误", codeLayout);
            return false;
        }
        clearInputError(codeLayout);
        return true;
    }

    /**
     * Gets the trimmed text from PasswordSubmitAction; empty and too-short input get distinct
     * messages, so "12345" fails on length.
     */
    boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            showInputError("密码不能为空", passwordLayout);
            return false;
        }
        if (password.length() < 6) {
            showInputError("密码长度不符规则", passwordLayout);
            return false;
        }
        clearInputError(passwordLayout);
        return true;
    }

    private void showInputError(String message, TextInputLayout layout) {
        // Focusing the field first brings the user to it while the shake plays.
        layout.getEditText().requestFocus();
        showErrorWithShake(message, layout);
    }

    private void clearInputError(TextInputLayout layout) {
        // Disabling the error also removes the space its line took.
        layout.setError(null);
        layout.setErrorEnabled(false);
    }

    /**
     * The error text is set only when the shake animation ends, so the message appears after the
     * shake.
     */
    private void showErrorWithShake(final String message, final TextInputLayout layout) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.v);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setErrorEnabled(true);
                layout.setError(message);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layout.startAnimation(animation);
    }

    /**
     * Ticks once per second on the button's message queue: the label shows 60 at once and 59 after
     * one second. The tick that reaches 0, sixty seconds in, resets the label and clears
     * codeSending so a new request can start it again.
     */
    void startCountdown() {
        if (codeSending)
            return;
        codeSending = true;
        getCodeButton.setText("重新获取(" + countdown + "s)");
        getCodeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCodeButton == null) return;
                // A stop between ticks is noticed here: the label and count reset and the chain
                // ends without reposting.
                if (!codeSending) {
                    countdown = 60;
                    getCodeButton.setText("获取验证码");
                    return;
                }
                countdown--;
                if (countdown == 0) {
                    countdown = 60;
                    getCodeButton.setText("获取验证码");
                    codeSending = false;
                    return;
                }
                getCodeButton.setText("重新获取(" + countdown + "s)");
                getCodeButton.postDelayed(this, 1000);
            }
        }, 1000);
    }

    void stopCountdown() {
        codeSending = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccess event) {
        // Only a success carrying user info closes the host; any other event is ignored.
        if (event.isLoginSuccess && event.userLoginInfo != null) {
            getActivity().finish();
        }
    }


    @Override
    public void onResult(LoginContract.LoginPresenter result) {
        presenter = result;
    }

    @Override
    public void setCountdownActive(boolean active) {
        // Only false has an effect; true leaves a running or idle countdown as it is.
        if (!active) {
            stopCountdown();
        }
    }

    @Override
    public void onPasswordSetResult(boolean success) {

    }

    @Override
    public boolean isReady() {
        // True only while attached to an activity, so callers can check before touching the view.
        return isAdded();
    }

    abstract void setupStepLayout();

    //专用来清空错误提示
    private class ErrorClearingWatcher implements TextWatcher {
        private TextInputLayout layout;

        /**
         * @param layout 错误提示裹衣
         */
        public ErrorClearingWatcher(TextInputLayout layout) {
            this.layout = layout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clears the error once the field holds non-blank text; typing only spaces leaves it
            // shown.
            if (s.toString().trim().length() > 0) {
                if (layout.isErrorEnabled()) {
                    layout.setError(null);
                    layout.setErrorEnabled(false);
                }
            }
        }
    }

    /**
     * Runs on the dialog's positive button: it validates the trimmed password, hides both buttons
     * via resetProgress, then hands phone, code and password to performRequest.
     */
    class PasswordSubmitAction implements ActionCallback {
        private String phone;
        private String code;

        public void setCredentials(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        @Override
        public void call(Object v) {
            String password = passwordLayout.getEditText().getText().toString().trim();
            if (validatePassword(password)) {
                resetProgress();
                performRequest(phone, code, password);
            }
        }
    }
}
