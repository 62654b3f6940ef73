/*
 * Fills and clears the single backButton field of GooglePlaceAutoCompleteForPostCode for
 * ButterKnife; the layout must contain back_button as an ImageView.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class GooglePlaceAutoCompleteForPostCode_ViewBinding implements Unbinder {

    private GooglePlaceAutoCompleteForPostCode target;

    public GooglePlaceAutoCompleteForPostCode_ViewBinding(GooglePlaceAutoCompleteForPostCode target, View view) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
    }

  @Override
  public void unbind() {
    GooglePlaceAutoCompleteForPostCode target = this.target;
    // A second unbind throws, since the first nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
  }
}
