/*
 * Dialog button handler that cancels the dialog it was clicked in; it dismisses the empty-rota
 * hint from AutoFillCallback.
 */
package com.telbeno.wac.settings.rota;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    final AutoFillCallback callback;

    CancelClickListener(final AutoFillCallback callback) {
        this.callback = callback;
    }
}
