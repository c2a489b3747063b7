/*
 * Click action for an address row's edit button. It keeps the adapter and the row's bean, and on
 * call passes the bean to onEditClicked, which opens NewAddressActivity with it.
 */
package com.norrarel;

import com.smart.haier.zhenwei.model.AddressMode;

final class EditAddressClick implements ActionCallback {
    private final AddressAdapter adapter;

    private final AddressMode.BodyBean bean;

    private EditAddressClick(
            AddressAdapter adapter,
            AddressMode.BodyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    public static ActionCallback create(AddressAdapter adapter, AddressMode.BodyBean bean) {
        return new EditAddressClick(adapter, bean);
    }

    @Override
    public void call(Object arg) {
        adapter.onEditClicked(bean, arg);
    }
}
