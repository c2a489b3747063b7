/*
 * Fragment base that defers data loading until its view exists and the pager reports it visible to
 * the user. Both lifecycle paths, view creation and the visibility hint, can complete the pair, so
 * whichever comes last calls lazyLoad. Subclasses receive dataLoaded to tell a first load (false)
 * from a reload (true). Destroying the view clears both flags, so a recreated view loads again
 * from the start.
 */
package com.norrarel;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment extends BaseFragment {
    /**
     * True only between onCreateView and onDestroyView; it gates every lazyLoad and onInvisible
     * call.
     */
    protected boolean viewCreated;

    /**
     * Stored even before the view exists, so onCreateView can honour a visibility hint that
     * arrived earlier.
     */
    protected boolean userVisible;

    private String simpleName = getClass().getSimpleName();

    protected boolean dataLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        viewCreated = true;
        if (userVisible && viewCreated) {
            // Covers the case where the fragment was already marked visible before its view was
            // created.
            lazyLoad(dataLoaded);
            dataLoaded = true;
        }

        return view;
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Clearing dataLoaded makes the next created view receive lazyLoad(false) again, as for a
        // fresh load.
        dataLoaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (viewCreated) {
            if (isVisibleToUser) {
                // Called on every change to visible, not only the first; dataLoaded is false only
                // on the first call after view creation.
                lazyLoad(dataLoaded);
                if (!dataLoaded) {
                    dataLoaded = true;
                }
            } else {
                onInvisible();
            }
        }
    }


    public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void lazyLoad(boolean dataLoaded);

    public abstract void onInvisible();

}
