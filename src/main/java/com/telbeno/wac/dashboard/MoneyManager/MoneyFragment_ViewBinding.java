/*
 * Connects MoneyFragment's @BindView fields to the views of an inflated layout and releases them
 * again. The constructor looks up each id in the source view and assigns the matching field, and
 * unbind nulls the same seventeen fields, so the fragment may use them only between the two calls.
 */
package com.telbeno.wac.dashboard.MoneyManager;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

public class MoneyFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private MoneyFragment target;

    /**
     * Runs all lookups at once, so a layout missing any single view fails binding as a whole
     * rather than leaving one field null.
     */
    public MoneyFragment_ViewBinding(MoneyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name when the id is absent from the
        // bound layout or the view has another type, so that layout must contain all seventeen
        // views with these types.
        target.topHeaderLayout = Utils.findRequiredViewAsType(source, R.id.top_header_layout, "field 'topHeaderLayout'", RelativeLayout.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
        target.dayHeader = Utils.findRequiredViewAsType(source, R.id.day_header, "field 'dayHeader'", RelativeLayout.class);
        target.dayHeaderDesTv = Utils.findRequiredViewAsType(source, R.id.day_header_des_tv, "field 'dayHeaderDesTv'", TextView.class);
        target.addWorkplaceButton = Utils.findRequiredViewAsType(source, R.id.add_workplace_button, "field 'addWorkplaceButton'", Button.class);
        target.daysCountButton = Utils.findRequiredViewAsType(source, R.id.days_count_tv, "field 'daysCountButton'", TextView.class);
        target.youHaveTv = Utils.findRequiredViewAsType(source, R.id.you_have_tv, "field 'youHaveTv'", TextView.class);
        target.amountErrorTv = Utils.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
        target.amountET = Utils.findRequiredViewAsType(source, R.id.input_amount, "field 'amountET'", EditText.class);
        target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
        target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardLayout'", LinearLayout.class);
        target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.body_layout, "field 'bodyLayout'", LinearLayout.class);
        target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
        target.workPLaceTv = Utils.findRequiredViewAsType(source, R.id.day_workplace_tv, "field 'workPLaceTv'", TextView.class);
        target.workPLaceNameLayout = Utils.findRequiredViewAsType(source, R.id.work_place_name_layout, "field 'workPLaceNameLayout'", LinearLayout.class);
        target.MoneymanagerFirstDescription = Utils.findRequiredViewAsType(source, R.id.MoneymanagerFirstDescriptionId, "field 'MoneymanagerFirstDescription'", TextView.class);
        target.MoneymanagerSecondDescription = Utils.findRequiredViewAsType(source, R.id.MoneymanagerSecondDescriptionId, "field 'MoneymanagerSecondDescription'", TextView.class);


    }

  /**
   * Only one call is allowed: target is read and cleared first, so a second call finds null and
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    MoneyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the fragment keeps no references to views of the released
    // layout.
    target.topHeaderLayout = null;
    target.nextButton = null;
    target.dayHeader = null;
    target.dayHeaderDesTv = null;
    target.addWorkplaceButton = null;
    target.daysCountButton = null;
    target.youHaveTv = null;
    target.amountErrorTv = null;
    target.amountET = null;
    target.shimmerViewContainer = null;
    target.cardLayout = null;
    target.bodyLayout = null;
    target.currencyTv = null;
    target.workPLaceTv = null;
    target.workPLaceNameLayout = null;
    target.MoneymanagerFirstDescription = null;
    target.MoneymanagerSecondDescription = null;
  }
}
