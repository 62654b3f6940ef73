/*
 * Fills the six bound view fields of DefaultJobSelectionActivity from an inflated layout and nulls
 * them again on unbind. The constructor needs source to be the root of the already inflated layout
 * that holds all six ids.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class DefaultJobSelectionActivity_ViewBinding implements Unbinder {
    private DefaultJobSelectionActivity target;

    /**
     * Each lookup throws if its id is missing from source or if the view there has a different
     * type, and the error names the field in quotes.
     */
    public DefaultJobSelectionActivity_ViewBinding(DefaultJobSelectionActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
        target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
        target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DefaultJobSelectionActivity target = this.target;
        // unbind works only once: target is set to null before the fields are cleared, so a second
        // call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.actionTv = null;
        target.cameraButton = null;
        target.recyclerView = null;
        target.btnDone = null;

        target.shimmerViewContainer = null;
    }
}
