/*
 * Opens the Places full-screen autocomplete as soon as the activity is created. The search is
 * limited to region results and asks for the place id, name, address and coordinates. The choice
 * comes back in onActivityResult under request code 1, where a successful result becomes a Place
 * and an error becomes a Status. A cancelled search matches neither branch, and any other request
 * code goes to the superclass.
 */
package com.telbeno.wac.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.telbeno.wac.R;

import java.util.Arrays;
import java.util.List;

public class GooglePlaceAutoCompleteForPostCode extends WacBaseActivity {
    ImageView backButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                new StringBuilder().append("Place: ").append(place.getName()).append(", ").append(place.getId());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                status.getStatusMessage();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_place_auto_complete_for_post_code);
        Window window = getWindow();
        // The status bar colour only takes effect when the window draws system bar backgrounds and
        // the translucent status flag is cleared, hence these two lines first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        // bind finds GooglePlaceAutoCompleteForPostCode_ViewBinding by name, which fills
        // backButton; the layout must contain back_button.
        ButterKnife.bind(this);
        List fields = Arrays.asList(
                new Place.Field[]{Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG}
        );
        // Places must be initialized with the API key before the autocomplete intent is built.
        Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
        Intent intent = (new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields))
                .setTypeFilter(TypeFilter.REGIONS).build(this);
        startActivityForResult(intent, 1);

    }


}
