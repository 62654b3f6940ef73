/*
 * Collects a delivery name and postal address for a welcome gift and posts them to the server as a
 * multipart form. onCreate binds the views, styles the status bar and description, logs a
 * page-load event, and adds watchers that hide a field's error as soon as the user types in it. A
 * tap on the claim button checks connectivity and the five mandatory fields, then saveGift() shows
 * a progress dialog and sends the request asynchronously. Its callback hides the dialog and either
 * reports errors with a failure event, or shows a non-cancelable success dialog whose OK button
 * closes the screen.
 */
package com.telbeno.wac.dashboard;

import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.R;
import com.telbeno.wac.model.gift.GiftResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;

import okhttp3.MultipartBody;

/**
 * Acts as its own click listener. The fields below are filled by ButterKnife.bind in onCreate and
 * stay null until then.
 */
public class ClaimWelcomeGIftActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;

    @BindView(R.id.description_tv)
    TextView descriptionTv;

    /**
     * Each TextInputLayout wraps the edit text that follows it. Blank-field errors are set on the
     * layout and cleared there by the watchers.
     */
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

    /**
     * Bound to button_save; onClick matches that id, not this field name.
     */
    @BindView(R.id.button_save)

    Button claimButton;

    /**
     * Snapshots of the five mandatory inputs, refreshed on each claim tap and used only for the
     * blank checks. They are not trimmed, so a field of only spaces passes the check, while
     * saveGift() rereads the views and sends that field trimmed to an empty string.
     */
    String deliveryName, deliveryAddressLine1, town, postCode, country;
    /**
     * Assigned in onCreate and read inside the request callbacks to log save events.
     */
    private FirebaseAnalytics analytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_welcome_gift);
        Window window = getWindow();
        // Drawing system bar backgrounds has to be enabled, and translucent status cleared, for
        // setStatusBarColor below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        // Must come after setContentView so the views exist, and before descriptionTv and the edit
        // texts are used below.
        ButterKnife.bind(this);
        AssetManager am = getApplicationContext().getAssets();
        // The shared AnalyticsManager is given this activity as context before the
        // subscription-flow source is recorded on it.
        AnalyticsManager.instance.setContext(this);
        AnalyticsManager.instance.trackSubscriptionFlowSource("F33AA_source_of_subscription_flow", "Welcome gift card");
        // Locale.US keeps the asset path format independent of the device locale. The demi-bold
        // font is applied only to the description label.
        Typeface robotoRegular = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        descriptionTv.setTypeface(robotoRegular);
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Claim Gift", null);
        Bundle bundle = new Bundle();
        // The device's ANDROID_ID and the stored user id make up the payload of this event and of
        // every later gift event in the class.
        bundle.putString("device_id", Settings.Secure.getString(ClaimWelcomeGIftActivity.this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(ClaimWelcomeGIftActivity.this, PrefKeys.userId));
        analytics.logEvent("claim_gift_page_load", bundle);
        deliveryNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                deliveryNameLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                deliveryNameLayout.setErrorEnabled(false);
            }
        });

        deliveryAddressLine1ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                deliveryAddressLine1Layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                deliveryAddressLine1Layout.setErrorEnabled(false);
            }
        });

        townET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                townLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                townLayout.setErrorEnabled(false);
            }
        });


        postCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                postCodeLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                postCodeLayout.setErrorEnabled(false);
            }
        });


        countryET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countryLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                countryLayout.setErrorEnabled(false);
            }
        });

        // Only these two views use this listener, matching the two cases in onClick.
        backButton.setOnClickListener(this);
        claimButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_save:
                // Connectivity is checked before validation, so an offline tap shows only the
                // no-internet dialog, whose button just closes it.
                if (ErrorDialogs.isNetworkAvailable(this)) {
                    deliveryName = deliveryNameET.getText().toString();
                    deliveryAddressLine1 = deliveryAddressLine1ET.getText().toString();
                    town = townET.getText().toString();
                    postCode = postCodeET.getText().toString();
                    country = countryET.getText().toString();
                    // Any blank mandatory field stops the submit, but the else-if chain flags only
                    // the first blank one in form order. Example: name filled, town and country
                    // empty shows an error on town only; country is flagged on a later tap once
                    // town is filled.
                    if (TextUtils.isEmpty(deliveryName) || TextUtils.isEmpty(deliveryAddressLine1) || TextUtils.isEmpty(town) || TextUtils.isEmpty(postCode) || TextUtils.isEmpty(country)) {
                        if (TextUtils.isEmpty(deliveryName)) {
                            deliveryNameLayout.setError("This field can't be blank");
                            deliveryNameLayout.setErrorEnabled(true);
                        } else if (TextUtils.isEmpty(deliveryAddressLine1)) {
                            deliveryAddressLine1Layout.setError("This field can't be blank");
                            deliveryAddressLine1Layout.setErrorEnabled(true);
                        } else if (TextUtils.isEmpty(town)) {
                            townLayout.setError("This field can't be blank");
                            townLayout.setErrorEnabled(true);
                        } else if (TextUtils.isEmpty(postCode)) {
                            postCodeLayout.setError("This field can't be blank");
                            postCodeLayout.setErrorEnabled(true);
                        } else if (TextUtils.isEmpty(country)) {
                            countryLayout.setError("This field can't be blank");
                            countryLayout.setErrorEnabled(true);
                        }

                    } else {
                        saveGift();
                    }
                } else {
                    AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                }
                break;
        }
    }

    /**
     * Shows the progress dialog, builds the form from the trimmed inputs and enqueues the request.
     * Control returns at once and the callback decides what the user sees next; every callback
     * path starts by dismissing the progress dialog.
     */
    private void saveGift() {
        AppUtils.showProgressDialog(this);
        try {
            // Form keys use bracketed nesting: gift[name] at the top level, and address parts
            // under gift[address_attributes]. Town is sent as locality and post code as pincode.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("gift[name]", deliveryNameET.getText().toString().trim());
            builder.addFormDataPart("gift[address_attributes][line1]", deliveryAddressLine1ET.getText().toString().trim());
            builder.addFormDataPart("gift[address_attributes][line2]", deliveryAddressLine2ET.getText().toString().trim());
            builder.addFormDataPart("gift[address_attributes][locality]", townET.getText().toString().trim());
            if (countyET.getText().toString().length() > 0)
                builder.addFormDataPart("gift[address_attributes][state]", countyET.getText().toString().trim());

            builder.addFormDataPart("gift[address_attributes][pincode]", postCodeET.getText().toString().trim());
            builder.addFormDataPart("gift[address_attributes][country]", countryET.getText().toString().trim());

            MultipartBody body = builder.build();
            // Retrofit's enqueue runs the call in the background and on Android delivers the
            // callback on the main thread, which lets the callbacks show dialogs and toasts
            // directly.
            ApiClient2.getInstance(this).create(WorkplaceApi.class)
                    .createGift(body)
                    .enqueue(new Callback<GiftResponse>() {
                        @Override
                        public void onFailure(Call<GiftResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(ClaimWelcomeGIftActivity.this, null, null);
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(ClaimWelcomeGIftActivity.this.getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(ClaimWelcomeGIftActivity.this, PrefKeys.userId));
                            analytics.logEvent("claim_gift_save_failure", bundle);

                        }

                        @Override
                        public void onResponse(Call<GiftResponse> call, Response<GiftResponse> response) {
                            AppUtils.dismissProgressDialog();
                            // A null body on a 2xx reply shows the generic error, and no
                            // analytics event is logged on that path.
                            if (response.body() != null) {
                                // With a body present, the body's own success flag decides between
                                // the success path and showing the server's errors and notice,
                                // each path logging its matching event.
                                if (response.isSuccessful()) {
                                    Gson gson = new Gson();
                                    GiftResponse giftResponse = response.body();

                                    new StringBuilder().append("--").append(gson.toJson(response.body()));
                                    // On success the event is logged, the server's notice is shown
                                    // as a toast, and the success dialog takes over closing the
                                    // screen.
                                    if (response.body().getSuccess()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("device_id", Settings.Secure.getString(ClaimWelcomeGIftActivity.this.getContentResolver(),
                                                Settings.Secure.ANDROID_ID));
                                        bundle.putString("user_id", AppPreferences.getStringValue(ClaimWelcomeGIftActivity.this, PrefKeys.userId));
                                        analytics.logEvent("claim_gift_save_success", bundle);
                                        Toast.makeText(ClaimWelcomeGIftActivity.this, "" + giftResponse.getNotice(), Toast.LENGTH_SHORT).show();
                                        showSuccessDialog();
                                    } else {

                                        ErrorDialogs.showErrors(ClaimWelcomeGIftActivity.this, response.body().getErrors(), response.body().getNotice());
                                        Bundle bundle = new Bundle();
                                        bundle.putString("device_id", Settings.Secure.getString(ClaimWelcomeGIftActivity.this.getContentResolver(),
                                                Settings.Secure.ANDROID_ID));
                                        bundle.putString("user_id", AppPreferences.getStringValue(ClaimWelcomeGIftActivity.this, PrefKeys.userId));
                                        analytics.logEvent("claim_gift_save_failure", bundle);
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseError(ClaimWelcomeGIftActivity.this, response.message(), response.body().getErrors());
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(ClaimWelcomeGIftActivity.this.getContentResolver(),
                                            Settings.Secure.ANDROID_ID));
                                    bundle.putString("user_id", AppPreferences.getStringValue(ClaimWelcomeGIftActivity.this, PrefKeys.userId));
                                    analytics.logEvent("claim_gift_save_failure", bundle);

                                }
                            } else {
                                // Without a body, a non-2xx reply's error body is parsed as a
                                // GiftResponse, so the server's errors can be shown with the HTTP
                                // status message. Invalid JSON is caught and falls back to the
                                // generic error, and Gson also yields null for an empty error
                                // body, giving the same fallback.
                                GiftResponse errorResponse = null;
                                if (!response.isSuccessful() && response.errorBody() != null) {
                                    try {
                                        errorResponse = new Gson().fromJson(response.errorBody().charStream(), GiftResponse.class);
                                    } catch (JsonParseException e) {
                                        errorResponse = null;
                                    }
                                }
                                if (errorResponse != null) {
                                    ErrorDialogs.showResponseError(ClaimWelcomeGIftActivity.this, response.message(), errorResponse.getErrors());
                                } else {
                                    ErrorDialogs.showErrors(ClaimWelcomeGIftActivity.this, null, null);
                                }
                                if (!response.isSuccessful()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(ClaimWelcomeGIftActivity.this.getContentResolver(),
                                            Settings.Secure.ANDROID_ID));
                                    bundle.putString("user_id", AppPreferences.getStringValue(ClaimWelcomeGIftActivity.this, PrefKeys.userId));
                                    analytics.logEvent("claim_gift_save_failure", bundle);
                                }

                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * The message is a heading, a blank line and a thank-you line. The bold span covers exactly
     * the heading: characters 0 to 16 of the 16-character "You're the best!".
     */
    private void showSuccessDialog() {
        String success = "You're the best!";
        String msg = "\n\nThanks for your review - your gift is on its way \uD83C\uDF81";
        String msgSettings = success + msg;
        SpannableString ss = new SpannableString(msgSettings);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, success.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ClaimWelcomeGIftActivity.this);
            builder.setMessage(ss);
            builder.setPositiveButton(getString(R.string.action_ok), (dialog, id) -> {
                dialog.cancel();
                finish();
            });
            // Not cancelable, so back presses and outside taps leave it open. Only OK cancels it
            // and finishes the activity.
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            // The positive button and the message view are reachable only once the dialog is
            // shown, so the font and size changes wait for onShow. setTextSize(18) is in scaled
            // pixels.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    TextView messageText = alertDialog.findViewById(android.R.id.message);
                    Typeface robotoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_regular.ttf"));
                    messageText.setTypeface(robotoRegular);
                    messageText.setTextSize(18);
                    positiveBtn.setTextSize(18);
                }
            });
            alertDialog.show();
        } catch (NullPointerException e) {
            System.out.print(" Caught the NullPointerException");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
