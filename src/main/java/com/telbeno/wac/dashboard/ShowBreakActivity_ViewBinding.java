/*
 * Wires the six views that ShowBreakActivity's layout must contain into that activity's fields,
 * and sets them back to null on teardown. The constructor fills every field before it returns.
 * unbind may run at most once, because a second call finds no target and throws.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ShowBreakActivity_ViewBinding implements Unbinder {

    private ShowBreakActivity target;

    public ShowBreakActivity_ViewBinding(ShowBreakActivity target, View sourceView) {
        this.target = target;

        // Each lookup searches sourceView for the id and casts the view to the given class. If the
        // view is absent or has another type, it raises an error naming the quoted field.
        target.backButton = Utils.findRequiredViewAsType(sourceView, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(sourceView, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.actionTv = Utils.findRequiredViewAsType(sourceView, R.id.action_tv, "field 'actionTv'", TextView.class);
        target.addButton = Utils.findRequiredViewAsType(sourceView, R.id.add_button, "field 'addButton'", ImageView.class);
        target.saveButton = Utils.findRequiredViewAsType(sourceView, R.id.button_save, "field 'saveButton'", Button.class);
        target.breaksRecyclerView = Utils.findRequiredViewAsType(sourceView, R.id.breaks_recycler_view, "field 'breaksRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShowBreakActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.dayTv = null;
        target.actionTv = null;
        target.addButton = null;
        target.saveButton = null;
        target.breaksRecyclerView = null;
    }
}
