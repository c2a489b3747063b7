package com.smart.haier.norrarel.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tmall.wireless.tangram.util.Preconditions;

public class FragmentUtils {
    /**
     * Add Fragment to an Activity
     *
     * @param fragmentManager manage and interact with {@link Fragment}
     * @param fragment        added fragment
     * @param frameId         id of the container the fragment is added to
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment, int frameId) {
        // Both checks throw before any transaction is begun.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit() applies the add later, not at once, and it throws if called after the host's
        // state has been saved.
        transaction.commit();
    }
}
