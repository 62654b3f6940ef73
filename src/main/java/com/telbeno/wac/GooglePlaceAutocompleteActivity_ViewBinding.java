package com.telbeno.wac;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GooglePlaceAutocompleteActivity_ViewBinding implements Unbinder {
    private GooglePlaceAutocompleteActivity target;

    public GooglePlaceAutocompleteActivity_ViewBinding(GooglePlaceAutocompleteActivity target, 
            View source) {
        this.target = target;

        // Throws if input_search is absent or not an AutoCompleteTextView.
        target.mSearchText = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mSearchText'", AutoCompleteTextView.class);
        // Throws if back_button is absent or not an ImageView.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    }

  @Override
  public void unbind() {
    GooglePlaceAutocompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchText = null;
    target.backButton = null;
  }
}
