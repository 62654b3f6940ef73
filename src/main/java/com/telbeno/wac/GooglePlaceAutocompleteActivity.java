package com.telbeno.wac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.telbeno.wac.dashboard.WacBaseActivity;

import app.common.SessionState;

import app.resources.PlaceInfo;
import app.resources.PlacesAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public class GooglePlaceAutocompleteActivity extends WacBaseActivity implements View.OnClickListener {

    /**
     * Reassigned on each suggestion click with a fresh client.
     */
    PlacesClient placesClient;

    String placeId = null;
    String placeName = null;
    String placeAddress = null;
    String latitude = null;
    String longitude = null;

    @BindView(R.id.input_search)
    AutoCompleteTextView mSearchText;

    @BindView(R.id.back_button)
    ImageView backButton;

    PlacesAutocompleteAdapter autocompleteAdapter;
    AutocompleteSessionToken sessionToken;

    private PlaceInfo placeDetails;

    private static final LatLngBounds DEFAULT_BOUNDS = new LatLngBounds(
            new LatLng(-40, -168), new LatLng(71, 136));

    private PlacesAdapter predictionAdapter;

    private void geoLocate() {
        String searchString = mSearchText.getText().toString();
        Geocoder geocoder = new Geocoder(this);
        List<Address> list = new ArrayList<>();
        try {
            // Asks for at most 1 match. An IOException leaves the list empty, and the size check
            // skips it.
            list = geocoder.getFromLocationName(searchString, 1);
        } catch (IOException e) {
            new StringBuilder().append("geoLocate: IOException: ").append(e.getMessage());
        }

        if (list.size() > 0) {
            Address address = list.get(0);
            new StringBuilder().append("geoLocate: found a location: ").append(address.toString());
        }
    }

    private AdapterView.OnItemClickListener fetchPlaceItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Hides the keyboard before the fetch, so it stays hidden while the place loads.
            hideKeyboard();

            try {
                final AutocompletePrediction item = autocompleteAdapter.getItem(i);
                final String selectedPlaceId = item != null ? item.getPlaceId() : null;

                // Places must be initialized before createClient. The check avoids initializing
                // twice.
                if (!Places.isInitialized()) {
                    Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
                }

                placesClient = Places.createClient(GooglePlaceAutocompleteActivity.this);
                // Only these fields are requested from the Places API.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.TYPES);

                FetchPlaceRequest requestedPlace = null;

                // A null prediction or place id sends no request, and nothing else happens.
                if (selectedPlaceId != null) {
                    requestedPlace = FetchPlaceRequest.builder(selectedPlaceId, placeFields).build();
                }

                if (requestedPlace != null) {
                    placesClient.fetchPlace(requestedPlace).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {

                            // Cleared first, so placeId is set again only if reading reaches the
                            // id.
                            placeId = null;

                            // Filling stops at the first null value, and the NullPointerException
                            // is swallowed. The result below is still built and returned.
                            try {
                                placeDetails = new PlaceInfo();
                                placeDetails.setName(fetchPlaceResponse.getPlace().getName().toString());
                                placeName =  fetchPlaceResponse.getPlace().getName().toString();

                                placeDetails.setAddress(fetchPlaceResponse.getPlace().getAddress().toString());
                                placeAddress = fetchPlaceResponse.getPlace().getAddress().toString();

                                placeDetails.setAttributions(fetchPlaceResponse.getPlace().getAttributions().toString());
                                placeDetails.setId(fetchPlaceResponse.getPlace().getId());
                                placeId = fetchPlaceResponse.getPlace().getId();

                                placeDetails.setLatLng(fetchPlaceResponse.getPlace().getLatLng());

                                placeDetails.setPhoneNumber(fetchPlaceResponse.getPlace().getPhoneNumber().toString());
                                placeDetails.setWebsiteUri(fetchPlaceResponse.getPlace().getWebsiteUri());

                                new StringBuilder().append("onResult: place: ").append(fetchPlaceResponse.getPlace().getLatLng().latitude);
                                new StringBuilder().append("onResult: place: ").append(fetchPlaceResponse.getPlace().getLatLng().longitude);

                            } catch (NullPointerException e) {
                                new StringBuilder().append("onResult: NullPointerException: ").append(e.getMessage());
                            }

                            Intent returnIntent = new Intent();

                            // Stored in SessionState as well as the Intent, so screens that do not
                            // read this result can still get the location.
                            SessionState.workplaceLatLng = fetchPlaceResponse.getPlace().getLatLng();

                            returnIntent.putExtra("lat_long", fetchPlaceResponse.getPlace().getLatLng());
                            returnIntent.putExtra("place_name", fetchPlaceResponse.getPlace().getName());
                            returnIntent.putExtra("place_address", placeAddress);

                            // OK is always returned after a successful fetch. On failure, only a
                            // toast is shown and the screen stays open.
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            Toast.makeText(GooglePlaceAutocompleteActivity.this, "Cannot Retrieve Location", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AdapterView.OnItemClickListener legacyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            hideKeyboard();


            final String placeId = predictionAdapter.getItem(i).getPlaceId();
            com.google.android.gms.location.places.Places.GeoDataApi.getPlaceById((GoogleApiClient) placesClient, placeId).setResultCallback(legacyResultCallback);
        }
    };

    private void setupAutocompleteAdapter() {
        // Suggestions start after the first typed character.
        mSearchText.setThreshold(1);
        // Runs after init sets legacyItemClickListener, so this listener replaces it whenever the
        // API key is present.
        mSearchText.setOnItemClickListener(fetchPlaceItemListener);

        placesClient = Places.createClient(this);
        autocompleteAdapter = new PlacesAutocompleteAdapter(this, placesClient);
        mSearchText.setAdapter(autocompleteAdapter);
    }

    private void init() {
        // Initializes Places with the same key that onCreate checks for being empty.
        Places.initialize(this, getString(R.string.google_maps_key));
        final PlacesClient client = Places.createClient(this);

        sessionToken = AutocompleteSessionToken.newInstance();

        // The bias rectangle is 0.04 degrees on each side: 53.841277 minus 53.801277 in latitude,
        // and -1.508567 minus -1.548567 in longitude.
        LatLng bottomLeft = new LatLng(53.801277, -1.548567);
        LatLng topRight = new LatLng(53.841277, -1.508567);

        RectangularBounds bounds = RectangularBounds.newInstance(bottomLeft, topRight);

        FindAutocompletePredictionsRequest predictionsRequest =
                FindAutocompletePredictionsRequest.builder()
                        .setLocationBias(bounds)
                        .setTypeFilter(TypeFilter.ADDRESS)
                        .setSessionToken(sessionToken)
                        .setQuery(mSearchText.getText().toString())
                        .build();

        // The success path replaces the dropdown adapter. Failures are passed to logPlaceNotFound.
        client.findAutocompletePredictions(predictionsRequest)
                .addOnSuccessListener(response -> onPredictionsFound(client, response))
                .addOnFailureListener(e -> logPlaceNotFound(e));

        new AutocompleteFilter.Builder().build();

        mSearchText.setOnItemClickListener(legacyItemClickListener);


        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Search geocodes the text and rebuilds the adapter. Done or a key event only
                // hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    geoLocate();
                    autocompleteAdapter = new PlacesAutocompleteAdapter(GooglePlaceAutocompleteActivity.this, client);
                    mSearchText.setAdapter(autocompleteAdapter);
                } else if (actionId == EditorInfo.IME_ACTION_DONE
                        || keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        || keyEvent.getAction() == KeyEvent.KEYCODE_ENTER) {
                    hideKeyboard();
                }

                // Returning false lets the default editor action handling run as well.
                return false;
            }
        });

        // With an empty key, no autocomplete adapter or place listener is attached.
        if (getString(R.string.google_maps_key).isEmpty()) {
            Toast.makeText(this, "Google Api key is missing.", Toast.LENGTH_SHORT).show();
        } else {
            setupAutocompleteAdapter();
        }
    }

    private void onPredictionsFound(PlacesClient client, FindAutocompletePredictionsResponse response) {
        for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
            String id = prediction.getPlaceId();
            String text = prediction.getPrimaryText(null).toString();
        }

        // Replaces any earlier adapter with one bound to the given client.
        autocompleteAdapter = new PlacesAutocompleteAdapter(GooglePlaceAutocompleteActivity.this, client);
        mSearchText.setAdapter(autocompleteAdapter);
    }

    private static void logPlaceNotFound(Exception e) {
        // Only ApiException failures reach the message. Any other exception is ignored.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            new StringBuilder().append("Place not found: ").append(apiException.getStatusCode());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_place_autocomplete);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

        ButterKnife.bind(this);

        // Focus comes first, because showSoftInput with SHOW_IMPLICIT needs the field to be the
        // focused view.
        mSearchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchText, InputMethodManager.SHOW_IMPLICIT);

        backButton.setOnClickListener(this);

        // Runs after ButterKnife.bind, since init reads and configures mSearchText.
        init();
    }

    private void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private ResultCallback<com.google.android.gms.location.places.PlaceBuffer> legacyResultCallback = new ResultCallback<com.google.android.gms.location.places.PlaceBuffer>() {
        @Override
        public void onResult(com.google.android.gms.location.places.PlaceBuffer placeBuffer) {

            // Cleared first, so placeId is set again only if reading reaches the id.
            placeId = null;

            if (!placeBuffer.getStatus().isSuccess()) {
                new StringBuilder().append("onResult: Place query did not complete successfully: ").append(placeBuffer.getStatus().toString());
                placeBuffer.release();
                return;
            }

            final com.google.android.gms.location.places.Place place = placeBuffer.get(0);

            // Filling stops at the first null value, and the NullPointerException is swallowed.
            try {
                placeDetails = new PlaceInfo();
                placeDetails.setName(place.getName().toString());
                new StringBuilder().append("onResult: name: ").append(place.getName());
                placeName = place.getName().toString();

                placeDetails.setAddress(place.getAddress().toString());
                placeAddress = place.getAddress().toString();

                latitude = String.valueOf(place.getViewport().getCenter().latitude);
                longitude = String.valueOf(place.getViewport().getCenter().longitude);

                new StringBuilder().append("onResult: address: ").append(place.getAddress());
                placeDetails.setId(place.getId());
                placeId = place.getId();
                new StringBuilder().append("onResult: id:").append(place.getViewport().getCenter().longitude);

                placeDetails.setLatLng(place.getLatLng());
                new StringBuilder().append("onResult: latlng: ").append(place.getLatLng());

                placeDetails.setRating(place.getRating());
                new StringBuilder().append("onResult: rating: ").append(place.getViewport().getCenter().latitude);

                placeDetails.setPhoneNumber(place.getPhoneNumber().toString());
                new StringBuilder().append("onResult: phone number: ").append(place.getPhoneNumber());

                placeDetails.setWebsiteUri(place.getWebsiteUri());
                new StringBuilder().append("onResult: website uri: ").append(place.getWebsiteUri());


                new StringBuilder().append("onResult: place: ").append(placeDetails.toString());

            } catch (NullPointerException e) {
                new StringBuilder().append("onResult: NullPointerException: ").append(e.getMessage());
            }

            placeBuffer.release();
        }
    };
}
