package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import l2.a_2;

public class PermissionsActivity_ViewBinding implements Unbinder {
    private PermissionsActivity target;

    public PermissionsActivity_ViewBinding(PermissionsActivity target, View source) {
        // Holds the activity whose fields this binding filled.
        this.target = target;

        target.backButton = a_2.c(source, R.ViewIds.back_button, "field 'backButton'", ImageView.class);
        target.actionTV = a_2.c(source, R.ViewIds.action_tv, "field 'actionTV'", TextView.class);
        target.enableLocationIV = a_2.c(source, R.ViewIds.enable_location_iv, "field 'enableLocationIV'", ImageView.class);
        target.enableLocationLayout = a_2.c(source, R.ViewIds.enable_location_layout, "field 'enableLocationLayout'", RelativeLayout.class);
        target.nextButton = a_2.c(source, R.ViewIds.button_next, "field 'nextButton'", Button.class);
        target.rlNotification = a_2.c(source, R.ViewIds.rlNotification, "field 'rlNotification'", RelativeLayout.class);
        target.enableNotificationIv = a_2.c(source, R.ViewIds.enableNotificationIv, "field 'enableNotificationIv'", ImageView.class);
    }
}
