package com.norrarel;

import com.smart.haier.zhenwei.model.NewHomeModel;

/**
 * 首页的MVP抽象类
 */

public interface NewHomeContract {

    interface HomeContractView extends ValueCallback<HomeContractPresenter> {

        /**
         * 显示接口获取的body数据
         *
         * @param body 首页的body数据
         */
        void showBody(NewHomeModel.BodyBean body);

        /**
         * 显示信息给用户
         *
         * @param msg 消息内容
         */
        void showMessage(String msg);

        /**
         * 显示更新对话框
         *
         * @param url  下载apk的链接
         * @param flag 是否强制更新
         */
        void showUpdate(String url, boolean flag);

        /**
         * 显示数据加载的结果
         *
         * @param result 加载的到的结果
         * @param isRefresh 是否是刷新
         * @param tag 刷新的tag， 用于指定只刷新某个location的item时个,一般用于加载更多
         */
        void showLoadResult(String result, boolean isRefresh, String tag);

        //View是否已经display在界面
        @Override
        boolean isReady();

        /**
         * NewHomePresenter calls this when locating starts, before any position fix arrives.
         */
        void showNoLocation();

        /**
         * Called when locating fails, and also when the address lookup that follows a successful
         * fix fails.
         */
        void showLocationFailed();
    }

    interface HomeContractPresenter extends Task {

        /**
         * 向服务器请求加载更多的数据
         *
         * @param pn 页数
         * @param tag 刷新的tag
         */
        void loadMore(int pn, String tag);

        /**
         * 向服务器请求最新的数据
         */
        void refresh();

        /**
         * NewHomePresenter returns -1 here when its view is a MallFragment, whatever id was passed
         * in.
         */
        int getCategoryId();

        void locate();

        void checkUpdate();
    }

}
