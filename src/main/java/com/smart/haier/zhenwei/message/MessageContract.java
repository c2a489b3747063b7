package com.smart.haier.zhenwei.message;

import android.support.annotation.NonNull;

import com.norrarel.Task;
import com.norrarel.ValueCallback;

public interface MessageContract {

    /* ---------------- View ---------------- */
    interface MessageView extends ValueCallback<Presenter> {

        void showEmpty();

        @Override
        boolean isReady();

        /**
         * When isRefresh is true, data replaces the whole list. When it is false, data is
         * appended to the card whose id is given.
         */
        void onLoadFinished(String data, boolean isRefresh, String id);

        /**
         * 标记某条消息为已读
         */
        void markRead(int id);
    }

    /* ---------------- Presenter ---------------- */
    interface Presenter extends Task {


        /**
         * 标记消息为已读
         *
         * @param id 消息 id
         */
        void markRead(int id);

        /**
         * The first page is index 1. Later pages come from each card's own page counter.
         */
        void loadPage(int index, @NonNull String pageName);

    }
}
