/*
 * Dialog button listener that remembers one address entry and its row position; any button press
 * hands them to AddressAdapter.confirmDelete, together with the dialog and the pressed button's
 * which value, so confirmDelete itself must tell the buttons apart.
 */
package com.norrarel;

import android.content.DialogInterface;

import com.smart.haier.zhenwei.model.AddressMode;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final AddressAdapter adapter;
    private final AddressMode.BodyBean bean;
    private final int position;

    private DeleteConfirmListener(AddressAdapter adapter, AddressMode.BodyBean bodyBean, int pos) {
        this.adapter = adapter;
        bean = bodyBean;
        position = pos;
    }

    public static DialogInterface.OnClickListener create(AddressAdapter adapter, AddressMode.BodyBean bodyBean, int pos) {
        return new DeleteConfirmListener(adapter, bodyBean, pos);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.confirmDelete(bean, position, dialog, which);
    }
}
