/*
 * Assigns the heading and the four row views of LegalHubFragment from the fragment's inflated
 * root, and sets them back to null on unbind, which is allowed only once.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class LegalHubFragment_ViewBinding implements Unbinder {
  private LegalHubFragment target;

  /**
   * source is the root view that LegalHubFragment passes to ButterKnife.bind, so every id must
   * exist inside fragment_legal_hub.
   */
  public LegalHubFragment_ViewBinding(LegalHubFragment target, View source) {
    this.target = target;

    target.heading_tv = Utils.findRequiredViewAsType(source, R.id.heading_tv, "field 'heading_tv'", TextView.class);
    target.llDisputeYourPay = Utils.findRequiredViewAsType(source, R.id.llDisputeYourPay, "field 'llDisputeYourPay'", LinearLayout.class);
    target.llBasicRights = Utils.findRequiredViewAsType(source, R.id.llBasicRights, "field 'llBasicRights'", LinearLayout.class);
    target.llDocumentsPortal = Utils.findRequiredViewAsType(source, R.id.llDocumentsPortal, "field 'llDocumentsPortal'", LinearLayout.class);
    target.llContactUs = Utils.findRequiredViewAsType(source, R.id.llContactUs, "field 'llContactUs'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LegalHubFragment target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading_tv = null;
    target.llDisputeYourPay = null;
    target.llBasicRights = null;
    target.llDocumentsPortal = null;
    target.llContactUs = null;
  }
}
