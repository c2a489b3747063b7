/*
 * Increase-button callback for one trolley row, holding the adapter and the bean bound at getView
 * time and forwarding clicks to TrolleyAdapter.onIncrease.
 */
package com.norrarel;

import com.smart.haier.zhenwei.model.TrolleyBean;

final class TrolleyIncreaseListener implements ActionCallback {
    private final TrolleyAdapter adapter;
    private final TrolleyBean bean;

    private TrolleyIncreaseListener(TrolleyAdapter adapter, TrolleyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public static ActionCallback create(TrolleyAdapter adapter, TrolleyBean bean) {
        return new TrolleyIncreaseListener(adapter, bean);
    }

    @Override
    public void call(Object v) {
        adapter.onIncrease(bean, v);
    }
}
