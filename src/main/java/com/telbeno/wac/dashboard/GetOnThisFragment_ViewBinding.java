/*
 * Fills GetOnThisFragment's three view fields from the fragment's inflated view for ButterKnife;
 * each id is required.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class GetOnThisFragment_ViewBinding implements Unbinder {

    private GetOnThisFragment target;

    public GetOnThisFragment_ViewBinding(GetOnThisFragment target, View view) {
        this.target = target;

        target.heading_tv = Utils.findRequiredViewAsType(view, R.id.heading_tv, "field 'heading_tv'", TextView.class);
        target.rlReferCode = Utils.findRequiredViewAsType(view, R.id.rlReferCode, "field 'rlReferCode'", RelativeLayout.class);
        target.btnProceed = Utils.findRequiredViewAsType(view, R.id.btnProceed, "field 'btnProceed'", Button.class);
    }

    /**
     * Only drops the reference to the fragment: its view fields keep their values, and repeated
     * calls do not throw.
     */
    @Override
    public void unbind() {
        target = null;
    }
}
