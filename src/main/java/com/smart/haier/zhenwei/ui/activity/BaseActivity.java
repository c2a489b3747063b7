/*
 * Base activity whose only added behavior is in onDestroy: after the framework's teardown, it asks
 * HttpRequests to cancel requests for this activity instance.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.smart.haier.zhenwei.utils.HttpRequests;

public class BaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Exceptions thrown by cancellation are swallowed here rather than propagated out of
            // onDestroy.
            HttpRequests.cancelRequests(this);
        }
        catch(Exception ignored)
        {

        }
    }
}
