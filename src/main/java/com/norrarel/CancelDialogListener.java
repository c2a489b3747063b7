/*
 * Shared, stateless dialog click listener that hands every button click, with its dialog and
 * button index, to UserCenterFragment.dismissDialog.
 */
package com.norrarel;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private final static CancelDialogListener instance = new CancelDialogListener();

    private CancelDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserCenterFragment.dismissDialog(dialog, which);
    }
}
