/*
 * Shared, stateless dialog click listener that hands every button click, with its dialog and
 * button index, to UserCenterFragment.confirmLogout.
 */
package com.norrarel;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final static ConfirmDialogListener instance = new ConfirmDialogListener();

    private ConfirmDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserCenterFragment.confirmLogout(dialog, which);
    }
}
