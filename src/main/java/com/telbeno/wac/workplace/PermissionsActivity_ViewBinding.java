package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class PermissionsActivity_ViewBinding implements Unbinder {
    private PermissionsActivity target;

    public PermissionsActivity_ViewBinding(PermissionsActivity target, View source) {
        // Holds the activity whose fields this binding filled.
        this.target = target;

        target.backButton = Utils.c(source, R.ViewIds.back_button, "field 'backButton'", ImageView.class);
        target.actionTV = Utils.c(source, R.ViewIds.action_tv, "field 'actionTV'", TextView.class);
        target.enableLocationIV = Utils.c(source, R.ViewIds.enable_location_iv, "field 'enableLocationIV'", ImageView.class);
        target.enableLocationLayout = Utils.c(source, R.ViewIds.enable_location_layout, "field 'enableLocationLayout'", RelativeLayout.class);
        target.nextButton = Utils.c(source, R.ViewIds.button_next, "field 'nextButton'", Button.class);
        target.rlNotification = Utils.c(source, R.ViewIds.rlNotification, "field 'rlNotification'", RelativeLayout.class);
        target.enableNotificationIv = Utils.c(source, R.ViewIds.enableNotificationIv, "field 'enableNotificationIv'", ImageView.class);
    }
}
