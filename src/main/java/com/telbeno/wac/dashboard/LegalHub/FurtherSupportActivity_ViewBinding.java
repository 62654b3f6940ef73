/*
 * Binds FurtherSupportActivity's six view fields to views in a given root, and clears them again.
 * The constructor assigns each field from a typed lookup by id. unbind nulls the same fields and
 * throws if called a second time.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class FurtherSupportActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared in unbind. A null value means the bindings are already
     * released.
     */
    private FurtherSupportActivity target;

    public FurtherSupportActivity_ViewBinding(FurtherSupportActivity target, View source) {
        this.target = target;

        // A missing id or a mismatched view type makes the lookup throw, naming the field in the
        // message.
        target.action_tv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'action_tv'", TextView.class);
        target.txtUkForm = Utils.findRequiredViewAsType(source, R.id.txtUkForm, "field 'txtUkForm'", TextView.class);
        target.txtBottomClickHere = Utils.findRequiredViewAsType(source, R.id.txtBottomClickHere, "field 'txtBottomClickHere'", TextView.class);
        target.imgCam = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'imgCam'", ImageView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'imgBack'", ImageView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    }

    @Override
    public void unbind() {
        FurtherSupportActivity target = this.target;
        // A repeated unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is nulled so the activity drops its view
        // references.
        target.action_tv = null;
        target.txtUkForm = null;
        target.txtBottomClickHere = null;
        target.imgCam = null;
        target.imgBack = null;
        target.btnDone = null;
    }
}
