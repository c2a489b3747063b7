/*
 * Base class for fragments: when its view is destroyed it cancels pending network requests tagged
 * with the fragment, so responses stop arriving for a torn-down view.
 */
package com.norrarel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.smart.haier.zhenwei.utils.HttpRequests;

/**
 * {@link Fragment}基类
 */
public class BaseFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消所有网络请求
        try {
            // Requests whose tag is this fragment are cancelled, as UserCenterFragment.loadBalance
            // passes itself as the tag; any exception is swallowed so view teardown still
            // completes.
            HttpRequests.cancelRequests(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
