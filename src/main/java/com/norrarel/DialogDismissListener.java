/*
 * Stateless dialog click listener shared as one instance; every button click is forwarded to
 * AddressAdapter.dismissDialog with the dialog and button id.
 */
package com.norrarel;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    private static final DialogDismissListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AddressAdapter.dismissDialog(dialog, which);
    }
}
