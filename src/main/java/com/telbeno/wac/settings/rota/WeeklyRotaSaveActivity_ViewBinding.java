/*
 * Assigns each of the activity's eight view fields from a root view, matching by id and required
 * type, and unbind sets them all back to null. The constructor must run before the activity
 * touches those fields, and unbind may run only once because the stored target is cleared on the
 * first call.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WeeklyRotaSaveActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private WeeklyRotaSaveActivity target;

    public WeeklyRotaSaveActivity_ViewBinding(WeeklyRotaSaveActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field when the id is missing or
        // the view is of another type.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.rvRotaShow = Utils.findRequiredViewAsType(source, R.id.rvRotaShow, "field 'rvRotaShow'", RecyclerView.class);
        target.imgInfo = Utils.findRequiredViewAsType(source, R.id.imgInfo, "field 'imgInfo'", ImageView.class);
        target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
        target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.txtSubHeading, "field 'txtSubHeading'", TextView.class);
        target.editWeekName = Utils.findRequiredViewAsType(source, R.id.editWeekName, "field 'editWeekName'", androidx.appcompat.widget.AppCompatEditText.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
        target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", com.facebook.shimmer.ShimmerFrameLayout.class);
    }

  @Override
  public void unbind() {
    WeeklyRotaSaveActivity target = this.target;
    // A second call finds the target already cleared and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.rvRotaShow = null;
    target.imgInfo = null;
    target.txtHeading = null;
    target.txtSubHeading = null;
    target.editWeekName = null;
    target.btnSave = null;
    target.shimmerViewContainer = null;
  }
}
