/*
 * Binds the search history header's delete icon. A debounced tap posts a "deleteSearchHistory"
 * HistoryActionEvent on EventBus at once, then shakes the icon and posts "clearHistoryView" when
 * the animation ends. The delete is announced before the shake, and the view-clearing event only
 * follows once it has finished.
 */
package com.smart.haier.zhenwei.ui.cell;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.smart.haier.zhenwei.search.SearchFragment;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.LogUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.norrarel.ActionCallback;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryHeaderViewHolderCell extends BaseCell {

    @Override
    public void bindView(@NonNull View view) {
        final SearchHistoryHeaderViewHolder viewHolder = (SearchHistoryHeaderViewHolder) ViewHolderCreator.getViewHolderFromView(view);

        ClickUtils.setDebouncedClick(viewHolder.mSearchHistoryDelete, new ActionCallback() {
            @Override
            public void call(Object val) {
                postEvent("deleteSearchHistory");
                deleteHistoryAnimation(viewHolder.mSearchHistoryDelete);
            }
        });
    }

    private void deleteHistoryAnimation(ImageView view) {
        // Rotates between 0 and 10 degrees about the icon's centre (0.5 of its own width and
        // height). CycleInterpolator(2) turns this into two back-and-forth swings, reaching about
        // -10 and +10 degrees, within 300 ms.
        RotateAnimation animation = new RotateAnimation(0.0f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(new CycleInterpolator(2.0f));
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                LogUtils.logDebug("ContentValues" + " DELETE onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.logDebug("ContentValues" + " DELETE onAnimationEnd");
                postEvent("clearHistoryView");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LogUtils.logDebug("ContentValues" + " DELETE onAnimationRepeat");
            }
        });
        // Clearing first stops a shake still running from an earlier tap, so the new one starts
        // from 0 degrees.
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * Both events share this form, with empty second and third arguments; only the action string
     * differs.
     */
    private void postEvent(String action) {
        EventBus.getDefault().post(new SearchFragment.HistoryActionEvent(action, "", ""));
    }

    @Override
    public void postBindView(@NonNull View view) {
        super.postBindView(view);
    }

    @Override
    public void unbindView(@NonNull View view) {
        super.unbindView(view);
    }

}
