package com.norrarel;

import android.content.DialogInterface;

import com.smart.haier.zhenwei.model.AddressMode;

final class AddressActionListener implements DialogInterface.OnClickListener {
    private final AddressAdapter owner;
    private final AddressMode.BodyBean bean;
    private final int position;

    private AddressActionListener(AddressAdapter o, AddressMode.BodyBean bodyBean, int pos) {
        owner = o;
        bean = bodyBean;
        position = pos;
    }

    public static DialogInterface.OnClickListener create(AddressAdapter o, AddressMode.BodyBean bodyBean, int pos) {
        return new AddressActionListener(o, bodyBean, pos);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.confirmDelete(bean, position, dialog, which);
    }
}
