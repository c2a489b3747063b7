/*
 * Hosts the message list. It sets the toolbar title from the intent, reuses or adds the list
 * fragment, and wraps it in a MessagePresenter, which the toolbar's right-hand text uses to clear
 * all messages.
 */
package com.smart.haier.zhenwei.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.ui.activity.BaseToolbarActivity;
import com.smart.haier.norrarel.utils.FragmentUtils;
import com.smart.haier.norrarel.message.MessagePresenter;

public class MessageActivity extends BaseToolbarActivity {

    private MessagePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default list title.
        if (TextUtils.isEmpty(title)) title = "消息列表";
        setTitleText(title);

        // After recreation the fragment manager still holds the fragment, so it is reused, not
        // added twice; the presenter is rebuilt for it either way.
        MessageFragment fragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.dl);
        if (fragment == null) {
            fragment = new MessageFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.dl);
        }

        // 创建并绑定 Presenter（MVP）
        presenter = new MessagePresenter(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放引用
        if (presenter != null) presenter = null;
    }

    @Override
    public void clickTextRight(TextView data) {
        // Clearing runs only while the right text is non-empty; the fragment fills it in when it
        // first shows data.
        if (!TextUtils.isEmpty(getToolbar().getTextRight().getText().toString())) {
            presenter.clearMessages(this);
        }
    }

}
