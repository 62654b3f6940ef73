/*
 * Shows a popup built from custom_bulk_import_status_popup that cannot be cancelled, first as a
 * loader and later as a success or failure result. showLoader keeps its dialog in the static field
 * dialog. showStatusPopup dismisses that loader if it is still showing and sets finishOnDismiss,
 * then builds the result popup on the main thread over the current activity. OK on the loader
 * dismisses it and goes back; OK on the result closes it and finishes the activity only when
 * finishOnDismiss is set.
 */
package app.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class StatusPopup {

    /**
     * Holds only the loader from showLoader; the result popup uses a local dialog, so after
     * showStatusPopup this field still points at the loader.
     */
    public static AlertDialog dialog;
    public static boolean finishOnDismiss;

    public static void showLoader(Activity activity) {

        String title = activity.getString(R.string.bulk_import_loader_title);
        String body = activity.getString(R.string.bulk_import_loader_body);

        // When the activity is finishing, nothing is shown and dialog keeps whatever it held
        // before.
        if (!activity.isFinishing()) {

            View confirmDialog = activity.getLayoutInflater().inflate(R.layout.custom_bulk_import_status_popup,
                null);
            TextView txtOk = confirmDialog.findViewById(R.id.txtOk);
            TextView txtTitle = confirmDialog.findViewById(R.id.txtTitle);
            TextView txtDetail = confirmDialog.findViewById(R.id.txtDetail);
            ImageView imgStatus = confirmDialog.findViewById(R.id.imgStatus);

            txtTitle.setText(title);
            txtDetail.setText(body);
            imgStatus.setImageDrawable(activity.getDrawable(R.drawable.import_loader));

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Empty button texts leave the dialog's own buttons hidden, and with cancelling
            // disabled the inflated txtOk is the only way to close it.
            builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null)
                .setView(confirmDialog);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            txtOk.setOnClickListener(v -> StatusPopup.dismissAndGoBack(activity, v));

        }


    }

    private static void dismissAndGoBack(Activity activity, View v) {

        dialog.dismiss();
        activity.onBackPressed();

    }

    public static void showStatusPopup(Map<String, String> actionData) {

        if (dialog != null && dialog.isShowing()) {
            finishOnDismiss = true;
            dialog.dismiss();
        }

        // The "action_data" value must be a JSON object whose "status" is a JSON boolean; Gson
        // yields a Boolean for it, and a missing or non-boolean status fails the cast or the
        // unboxing.
        HashMap valueMap = new com.google.gson.Gson().fromJson(actionData.get("action_data"),new com.google.gson.reflect.TypeToken<HashMap<String, Object>>(){}.getType());

        String title = (String) valueMap.get("popup_title");
        String body = (String) valueMap.get("popup_body");
        boolean success = (boolean)valueMap.get("status");

        // Views are built on the main thread, and the current activity is looked up only when the
        // post runs, so the popup attaches to whatever activity is on screen at that point.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                AppCompatActivity activity = WacBaseActivity.getCurrentActivity();

                if (activity == null || activity.isFinishing()) {
                    return;
                }

                View confirmDialog = activity.getLayoutInflater()
                    .inflate(R.layout.custom_bulk_import_status_popup,
                        null);
                TextView txtOk = confirmDialog.findViewById(R.id.txtOk);
                TextView txtTitle = confirmDialog.findViewById(R.id.txtTitle);
                TextView txtDetail = confirmDialog.findViewById(R.id.txtDetail);
                ImageView imgStatus = confirmDialog.findViewById(R.id.imgStatus);

                txtTitle.setText(title);
                txtDetail.setText(body);

                if (success) {
                    imgStatus.setImageDrawable(
                        activity.getDrawable(R.drawable.bulk_import_success));
                } else {
                    imgStatus.setImageDrawable(
                        activity.getDrawable(R.drawable.bulk_import_failure));
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(confirmDialog);
                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                txtOk.setOnClickListener(v -> dismissAndFinish(dialog, activity, v));
            }

            private static void dismissAndFinish(AlertDialog dialog, AppCompatActivity activity,
                View v) {
                dialog.dismiss();
                // Clearing the flag means a later result popup that did not replace a loader only
                // closes itself.
                if (finishOnDismiss) {
                    finishOnDismiss = false;
                    activity.finish();
                }
            }
        });


    }
}
