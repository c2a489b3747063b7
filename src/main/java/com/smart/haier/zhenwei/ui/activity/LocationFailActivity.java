/*
 * Shown when locating fails; it offers a button to search for a location and closes itself when a
 * LocationEvent is posted on EventBus. It registers with the default bus in onCreate and
 * unregisters in onDestroy, so events finish it only while it exists. Pressing back posts the
 * current AppManager.locationInfo and a LocationEvent before finishing.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationFailActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        EventBus.getDefault().register(this);
        findViewById(R.id.et).setOnClickListener(LocationFailClickListener.create(this));
    }

    final void openLocationSearch(View v) {
        // Opens LocationSearchActivity; this screen stays open until a LocationEvent arrives or
        // back is pressed.
        LocationSearchActivity.start(this, null, 1);
    }

    /**
     * Delivered on the main thread, so finish is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationFailActivity.LocationEvent event){
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            EventBus.getDefault().post(AppManager.locationInfo);
            // Other subscribers are told as well; this instance receives its own event too, and
            // the second finish has no further effect.
            EventBus.getDefault().post(new LocationFailActivity.LocationEvent(""));
            finish();
            // Consuming the key stops the default back handling.
            result = true;
        }else{
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static class LocationEvent{
        public String message;
        public LocationEvent(String message){
            this.message = message;
        }
    }
}
