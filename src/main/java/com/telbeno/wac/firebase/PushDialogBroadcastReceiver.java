/*
 * Listens for the SHOW_DIALOG broadcast action and shows its title and message extras in an
 * AlertDialog with a single OK button; any other action is ignored.
 */
package com.telbeno.wac.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

public class PushDialogBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.telbeno.wac.firebase.SHOW_DIALOG".equals(intent.getAction())) {
            String title = intent.getStringExtra("title");
            // getStringExtra returns null for a missing extra, and the builder is given whatever
            // comes back.
            String message = intent.getStringExtra("message");

            // Show a dialog when the broadcast is received
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The OK button only dismisses the dialog; nothing is sent back to the
                            // sender.
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
}
