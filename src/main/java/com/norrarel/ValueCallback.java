package com.norrarel;

/**
 * 功能：回调扩展
 */
public interface ValueCallback<T> {
    /**
     * 回调结果接口
     *
     * @param value 回调正确结果
     */
    void onResult(T value);

    /**
     * 回调条件，判定是否伴随着生命周期
     *
     * @return
     */
    boolean isReady();
}
