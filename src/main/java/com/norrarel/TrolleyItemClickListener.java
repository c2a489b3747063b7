/*
 * Whole-row click listener for a trolley row that calls TrolleyAdapter.toggleSelection with the
 * bean bound at getView time; the adapter ignores it outside edit mode.
 */
package com.norrarel;

import android.view.View;

import com.smart.haier.zhenwei.model.TrolleyBean;

final class TrolleyItemClickListener implements View.OnClickListener {
    private final TrolleyAdapter adapter;
    private final TrolleyBean bean;

    private TrolleyItemClickListener(TrolleyAdapter adapter, TrolleyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public static View.OnClickListener create(TrolleyAdapter adapter, TrolleyBean bean) {
        return new TrolleyItemClickListener(adapter, bean);
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelection(bean, v);
    }
}
