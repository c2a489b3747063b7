/*
 * Decrease-button callback for one trolley row, holding the adapter and the bean bound at getView
 * time and forwarding clicks to TrolleyAdapter.onDecrease.
 */
package com.norrarel;

import com.smart.haier.zhenwei.model.TrolleyBean;

final class TrolleyDecreaseListener implements ActionCallback {
    private final TrolleyAdapter adapter;
    private final TrolleyBean bean;

    private TrolleyDecreaseListener(TrolleyAdapter adapter, TrolleyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public static ActionCallback create(TrolleyAdapter adapter, TrolleyBean bean) {
        return new TrolleyDecreaseListener(adapter, bean);
    }

    @Override
    public void call(Object v) {
        adapter.onDecrease(bean, v);
    }
}
