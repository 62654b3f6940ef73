/*
 * Connects CompareYourPayActivity's view fields to views in a given root, and releases them again.
 * The constructor looks up each id and stores the typed view in the matching field. unbind clears
 * those same fields and can succeed only once.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class CompareYourPayActivity_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can reach the fields. It is nulled there, which is how a second unbind
     * is detected.
     */
    private CompareYourPayActivity target;

    public CompareYourPayActivity_ViewBinding(CompareYourPayActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, and the quoted field
        // name appears in the message.
        target.action_tv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'action_tv'", TextView.class);
        target.txtWacRota = Utils.findRequiredViewAsType(source, R.id.txtWacRota, "field 'txtWacRota'", TextView.class);
        target.txtCheckTaxCode = Utils.findRequiredViewAsType(source, R.id.txtCheckTaxCode, "field 'txtCheckTaxCode'", TextView.class);
        target.imgCam = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'imgCam'", ImageView.class);
        // The back icon is found under the id back_button.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'imgBack'", ImageView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    }

    @Override
    public void unbind() {
        CompareYourPayActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity stops holding the
        // views.
        target.action_tv = null;
        target.txtWacRota = null;
        target.txtCheckTaxCode = null;
        target.imgCam = null;
        target.imgBack = null;
        target.btnDone = null;
    }
}
