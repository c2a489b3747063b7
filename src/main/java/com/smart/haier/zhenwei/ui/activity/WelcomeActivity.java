/*
 * Asks PermissionManagerActivity at launch for location, phone-state and storage permissions, then
 * waits for the answer as an EventBus event. Registering in onCreate before the request and
 * unregistering in onDestroy keeps this screen subscribed for that event. A result with this
 * screen's tag and code 1 opens MainActivity. Code 0 is ignored, and any other code closes the
 * screen.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.smart.haier.zhenwei.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页：申请所需权限，授权后进入主页面
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Tag sent with the request and compared against each result, so results meant for other
     * screens are ignored.
     */
    private String activityTag = "WelcomeActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        EventBus.getDefault().register(this);

        PermissionManagerActivity.requestPermissions(
                this,
                activityTag,
                new PermissionManagerActivity.PermissionRequest(Manifest
                        .permission.ACCESS_COARSE_LOCATION, true, "我们需要定位权限来\"匹配离您最近的配送仓库\""),

                new PermissionManagerActivity.PermissionRequest(Manifest
                        .permission.ACCESS_FINE_LOCATION, true, "我们需要定位权限来\"匹配离您最近的配送仓库\""),

                new PermissionManagerActivity.PermissionRequest(Manifest
                        .permission.READ_PHONE_STATE, true, "我们需要定位权限来\"匹配离您最近的配送仓库\""),

                new PermissionManagerActivity.PermissionRequest(Manifest
                        .permission.WRITE_EXTERNAL_STORAGE, true, "我们需要存储权限来\"保存应用相关配置\"")
        );
    }

    /**
     * Delivered on the main thread, so starting and finishing activities here happens on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPermissionResult(PermissionManagerActivity.PermissionResult result) {
        if (result.tag.equals(activityTag)) {

            // Code 1 replaces this screen with MainActivity; finishing it keeps the welcome screen
            // out of the back stack.
            if (result.code == 1) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else if (result.code == -1) {
                finish();
            } else if (result.code == 0) {
                // 结果码为 0 时不做处理
            } else if (result.code == -2) {
                finish();
            } else {
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
