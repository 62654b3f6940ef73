/*
 * Collects a delivery name and address for claiming a welcome gift and posts them to the server as
 * a multipart form, logging Firebase events on page load, success and failure. The post code field
 * cannot be typed into; tapping it opens Places autocomplete, and onActivityResult
 * reverse-geocodes the chosen place to fill post code, county and country. The claim button checks
 * connectivity, shows a progress dialog and calls submitClaim, whose Retrofit callback dismisses
 * the dialog and shows either errors or a success dialog. The activity finishes only when the user
 * closes that success dialog. Views must be bound in onCreate before any listener or request
 * touches them.
 */
package com.telbeno.wac.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.R;
import com.telbeno.wac.model.gift.GiftResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClaimWelcomeGiftNew extends WacBaseActivity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult and matched in onActivityResult, so the autocomplete result
     * can be told apart from other activity results.
     */
    private static final int AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * The binding class in the same package assigns these fields directly, so they stay
     * non-private and are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;

    @BindView(R.id.description_tv)
    TextView descriptionTv;

    @BindView(R.id.input_layout_delivery_name)
    TextInputLayout deliveryNameLayout;

    @BindView(R.id.input_delivery_name)
    TextInputEditText deliveryNameET;

    @BindView(R.id.input_layout_delivery_address_line_1)
    TextInputLayout deliveryAddressLine1Layout;

    @BindView(R.id.input_delivery_address_line_1)
    TextInputEditText deliveryAddressLine1ET;
    @BindView(R.id.input_layout_delivery_address_line_2)
    TextInputLayout deliveryAddressLine2Layout;
    @BindView(R.id.input_delivery_address_line_2)
    TextInputEditText deliveryAddressLine2ET;

    @BindView(R.id.input_layout_town)
    TextInputLayout townLayout;

    @BindView(R.id.input_town)
    TextInputEditText townET;

    @BindView(R.id.input_layout_county)
    TextInputLayout countyLayout;

    @BindView(R.id.input_county)
    TextInputEditText countyET;
    @BindView(R.id.input_layout_post_code)
    TextInputLayout postCodeLayout;

    @BindView(R.id.input_post_code)
    TextInputEditText postCodeET;

    @BindView(R.id.input_layout_country)
    TextInputLayout countryLayout;

    @BindView(R.id.input_country)
    TextInputEditText countryET;

    @BindView(R.id.button_save)
    Button claimButton;

    /**
     * Set in onCreate and reused by the asynchronous response callbacks in submitClaim, so it must
     * exist before a claim is sent.
     */
    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // view in this content view.
        setContentView(R.layout.activity_claim_welcome_gift_new);

        // A custom status bar colour only takes effect when the window draws system bar
        // backgrounds and the translucent status flag is cleared.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        ButterKnife.bind(this);
        AssetManager assets = getApplicationContext().getAssets();
        AnalyticsManager.instance.setContext(this);
        AnalyticsManager.instance.trackSubscriptionFlowSource("F33AA_source_of_subscription_flow", String.format(Locale.US,"%s", "Welcome gift card"));

        // Loaded from the app's assets under fonts/, and applied only to the description text.
        Typeface black = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));

        /*Set Font*/
        descriptionTv.setTypeface(black);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Claim Gift", null);
        // Every analytics event in this class carries the same pair of parameters: the device's
        // ANDROID_ID and the stored user id.
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        mFirebaseAnalytics.logEvent("claim_gift_page_load", params);

        backButton.setOnClickListener(this);
        claimButton.setOnClickListener(this);

        // With focus disabled the keyboard never opens for this field, but clicks still reach
        // onClick, which opens the autocomplete screen instead.
        postCodeET.setFocusable(false);
        postCodeET.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The three ids match the listeners registered in onCreate: back, claim and the post code
        // field.
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.button_save:

                // Offline, only a dismissible message is shown and no request is built.
                if (ErrorDialogs.isNetworkAvailable(ClaimWelcomeGiftNew.this)) {
                    AppUtils.showProgressDialog(ClaimWelcomeGiftNew.this);
                    submitClaim();
                } else {
                    AppUtils.showMessageDialog(this, getString(R.string.error_no_internet),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                }

                break;

            case R.id.input_post_code:

                // Set the fields to specify which types of place data to return.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,Place.Field.LAT_LNG);
              // Start the autocomplete intent.
                Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));

                // REGIONS limits suggestions to region-type places such as postal codes,
                // localities and administrative areas, which suits a post code lookup.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields)
                        .setTypeFilter(TypeFilter.REGIONS).build(this);
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code is handled here; the early return below keeps super from also
        // receiving it.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                try {
                Geocoder geocoder = new Geocoder(ClaimWelcomeGiftNew.this);
                    // Uses the device's default locale, so the country and admin-area names come
                    // back in the user's language.
                    Geocoder gcd = new Geocoder(ClaimWelcomeGiftNew.this, Locale.getDefault());

                    List<Address> addresses;
                    try {
                    // Asks for at most one address at the chosen coordinates. An empty list makes
                    // get(0) throw, and a missing LatLng throws too; the outer catch absorbs
                    // either, leaving the fields unchanged.
                    addresses = gcd.getFromLocation(place.getLatLng().latitude,place.getLatLng().longitude, 1);
                        String addressLine1 = addresses.get(0).getAddressLine(0);
                        String addressLine2 = addresses.get(0).getAddressLine(1);
                        String city = addresses.get(0).getLocality();
                        String state = addresses.get(0).getAdminArea();
                        String country = addresses.get(0).getCountryName();
                        String postalCode = addresses.get(0).getPostalCode();

                        // Only post code, country and county (the admin area) are filled in; name,
                        // address lines and town stay as the user typed them.
                        postCodeET.setText(postalCode);
                        countryET.setText(country);
                        countyET.setText(state);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
            }

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On RESULT_ERROR the status is only read; a cancelled pick, which is neither OK
                // nor error, reaches the return with no change.
                Status status = Autocomplete.getStatusFromIntent(data);
                status.getStatusMessage();
            }
            return;
        }

        // Handle other activity results...
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the form from the trimmed field texts and sends it asynchronously. The callback
     * dismisses the progress dialog and routes to success, server-reported errors, HTTP errors or
     * a network failure.
     */
    private void submitClaim() {
        AppUtils.showProgressDialog(ClaimWelcomeGiftNew.this);
        try {
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            // FORM gives the body the multipart/form-data content type, with one part per field.
            multipartBodyBuilder.setType(MultipartBody.FORM);
            // Keys use bracketed nesting, for example gift[address_attributes][line1], so the
            // server receives address fields grouped under the gift.
            multipartBodyBuilder.addFormDataPart("gift[name]", deliveryNameET.getText().toString().trim());
            multipartBodyBuilder.addFormDataPart("gift[address_attributes][line1]", deliveryAddressLine1ET.getText().toString().trim());
            multipartBodyBuilder.addFormDataPart("gift[address_attributes][line2]", deliveryAddressLine2ET.getText().toString().trim());
            multipartBodyBuilder.addFormDataPart("gift[address_attributes][locality]", townET.getText().toString().trim());
            // The length is checked before trimming, so a county of "  " (length 2) still sends a
            // state part whose trimmed value is "". A truly empty county omits the part.
            if(countyET.getText().toString().length()>0) {
                multipartBodyBuilder.addFormDataPart("gift[address_attributes][state]", countyET.getText().toString().trim());
            }
            multipartBodyBuilder.addFormDataPart("gift[address_attributes][pincode]", postCodeET.getText().toString().trim());
            multipartBodyBuilder.addFormDataPart("gift[address_attributes][country]", countryET.getText().toString().trim());

            MultipartBody multipartBody = multipartBodyBuilder.build();

            // enqueue runs the request off the main thread, and Retrofit on Android delivers both
            // callbacks on the main thread, so they can touch views and dialogs.
            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)
                    .createGift(multipartBody)
                    .enqueue(new Callback<GiftResponse>() {
                        @Override
                        public void onFailure(Call<GiftResponse> call, Throwable t) {
                            // Reached when no HTTP response arrives, for example on a network
                            // error. It shows a generic error and logs the failure event.
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(ClaimWelcomeGiftNew.this, null, null);
                            Bundle params = new Bundle();
                            params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
                            params.putString("user_id", AppPreferences.getStringValue(ClaimWelcomeGiftNew.this, PrefKeys.userId));
                            mFirebaseAnalytics.logEvent("claim_gift_save_failure", params);

                        }

                        @Override
                        public void onResponse(Call<GiftResponse> call, Response<GiftResponse> response) {
                            AppUtils.dismissProgressDialog();
                            // Three cases follow: a 2xx with a body checks getSuccess; any non-2xx
                            // goes to the error-body branch; a 2xx with a null body falls to the
                            // final else and shows a generic error.
                            if (response.body() != null || !response.isSuccessful()) {
                                if (response.isSuccessful()) {
                                    Gson gson = new Gson();
                                    gson.toJson(response.body());
                                    // A 2xx reply can still report failure; getSuccess false shows
                                    // the server's errors and notice and logs a failure.
                                    if (response.body().getSuccess()) {

                                        /*throwing gift added event*/
                                        Bundle params = new Bundle();
                                        params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                                Settings.Secure.ANDROID_ID));
                                        params.putString("user_id", AppPreferences.getStringValue(ClaimWelcomeGiftNew.this, PrefKeys.userId));
                                        mFirebaseAnalytics.logEvent("claim_gift_save_success", params);

                                        Toast.makeText(ClaimWelcomeGiftNew.this, ""+response.body().getNotice(),Toast.LENGTH_SHORT).show();
                                        /*Show success dialog*/
                                        showSuccessAndFinish();

                                    } else {
                                        ErrorDialogs.showErrors(ClaimWelcomeGiftNew.this, response.body().getErrors(), response.body().getNotice());

                                        Bundle params = new Bundle();
                                        params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                                Settings.Secure.ANDROID_ID));
                                        params.putString("user_id", AppPreferences.getStringValue(ClaimWelcomeGiftNew.this, PrefKeys.userId));
                                        mFirebaseAnalytics.logEvent("claim_gift_save_failure", params);
                                    }
                                } else {
                                    // For non-2xx replies the error body is parsed as a
                                    // GiftResponse only to pull out its errors. If parsing fails,
                                    // errorResponse stays null and showHttpError gets just the
                                    // status code.
                                    AppUtils.dismissProgressDialog();
                                    GiftResponse errorResponse = null;
                                    try {
                                        errorResponse = new Gson().fromJson(response.errorBody().charStream(), GiftResponse.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ErrorDialogs.showHttpError(ClaimWelcomeGiftNew.this, response.code(),
                                            errorResponse != null ? errorResponse.getErrors() : null);
                                    Bundle params = new Bundle();
                                    params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID));
                                    params.putString("user_id", AppPreferences.getStringValue(ClaimWelcomeGiftNew.this, PrefKeys.userId));
                                    mFirebaseAnalytics.logEvent("claim_gift_save_failure", params);
                                }
                            } else {
                                ErrorDialogs.showErrors(ClaimWelcomeGiftNew.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Shows the claim message; finish runs only from the dialog's button, so the activity stays
     * open until the user acknowledges success.
     */
    private void showSuccessAndFinish() {
        AppUtils.showMessageDialog(this, getString(R.string.claim_gift_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ClaimWelcomeGiftNew.this.finish();
                    }
                });
    }
}
