/*
 * Click action for an address row's delete button. It keeps the adapter, the bean and the row
 * position captured at bind time, and on call passes them to showDeleteConfirm, so nothing is
 * deleted until the dialog is confirmed.
 */
package com.norrarel;

import com.smart.haier.zhenwei.model.AddressMode;

final class DeleteAddressClick implements ActionCallback {
    private final AddressAdapter adapter;

    private final AddressMode.BodyBean
            bean;

    private final int position;

    private DeleteAddressClick(
            AddressAdapter adapter,
            AddressMode.BodyBean bean,
            int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    public static ActionCallback create(AddressAdapter adapter, AddressMode.BodyBean bean, int position) {
        return new DeleteAddressClick(adapter, bean, position);
    }

    @Override
    public void call(Object arg) {
        adapter.showDeleteConfirm(bean, position, arg);
    }
}
