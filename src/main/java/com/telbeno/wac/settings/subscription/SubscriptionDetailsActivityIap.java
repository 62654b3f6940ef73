/*
 * Shows the user's subscription details and links out to store pages where it can be managed. On
 * each resume the activity checks connectivity, shows a progress dialog and fetches the
 * subscription asynchronously. The callback dismisses the dialog and then shows errors, hands off
 * to app-wide refresh or update handling, or fills the views through showSubscriptionDetails. That
 * method stores the response and its platform in fields. The click handler later reads those
 * fields to choose between Google Play and Apple pages and to pass the subscription id to the
 * cancel screen. Until a fetch succeeds those fields are null or empty, so the store and cancel
 * actions open nothing.
 */
package com.telbeno.wac.settings.subscription;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.model.subscriptionsancellationreasons.SubscriptionCancellation;
import com.telbeno.wac.subscription.CancelSubscriptionActivity;
import com.telbeno.wac.subscription.SubscriptionNewCodeActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionDetailsActivityIap extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.hours_tv)
    TextView hoursTv;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.current_plan_tv)
    TextView currentPlanTv;
    @BindView(R.id.next_billing_date_tv)
    TextView nextBillingDateTv;
    @BindView(R.id.txtUnpaidWadges)
    TextView txtUnpaidWadges;
    @BindView(R.id.txtSubscribedSince)
    TextView txtSubscribedSince;
    @BindView(R.id.txtSubscribedStatus)
    TextView txtSubscribedStatus;
    @BindView(R.id.btnPurchaseHistory)
    Button buttonPurchaseHistoryButton;
    @BindView(R.id.btnManageSubscription)
    Button btnManageSubscription;
    @BindView(R.id.txtCancelSubscription)
    TextView txtCancelSubscription;
    Context context;
    /**
     * Last rendered response. It is null until the first successful fetch and is replaced on every
     * later one, because init runs on each resume.
     */
    SubscriptionsResponse subscriptionsResponse;
    private FirebaseAnalytics analytics;
    boolean pendingRefresh = false;
    boolean purchaseInProgress = false;
    String currencyCode = null;
    public ArrayList<SubscriptionCancellation> cancellationReasons = null;
    /**
     * Payment platform from the last response, compared case-insensitively with "android"; any
     * other non-empty value selects the Apple pages. The empty default keeps the store buttons
     * inert until a response arrives.
     */
    String platform = "";

    /**
     * Queues the request off the main thread; Retrofit on Android delivers both callbacks on the
     * main thread, so views can be updated there. The caller must already have shown the progress
     * dialog, which every callback path dismisses.
     */
    private void fetchSubscriptionDetails() {
        try {

            Call<SubscriptionsResponse> addSubscription = ApiClient2.with(this)
                    .create(WorkplaceApi.class)
                    .getAllSubscriptions();

            addSubscription.enqueue(new Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(Call<SubscriptionsResponse> apiCall, Throwable t) {
                    AppUtils.dismissProgressDialog();

                    ErrorDialogs.showErrors(SubscriptionDetailsActivityIap.this, null, null);
                }

                @Override
                public void onResponse(Call<SubscriptionsResponse> apiCall, Response<SubscriptionsResponse> apiResponse) {
                    AppUtils.dismissProgressDialog();
                    if (apiResponse.body() != null) {
                        if (apiResponse.isSuccessful()) {
                            // A false success flag carries the server's own errors and notice,
                            // which are shown instead of the details.
                            if (apiResponse.body().getSuccess()) {

                                // Any exception while rendering is only logged here, leaving the
                                // views partly filled. This includes a null nested field or a
                                // non-numeric hours value in showSubscriptionDetails.
                                try {
                                    // Two specific type codes divert to app-wide handling and skip
                                    // rendering; a null type or any other type renders the
                                    // details.
                                    if (apiResponse.body().getType() != null) {

                                        if (apiResponse.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(SubscriptionDetailsActivityIap.this);
                                        } else if (apiResponse.body().getType().equalsIgnoreCase("426")) {

                                            AppUtils.showForceUpdate(SubscriptionDetailsActivityIap.this);

                                        } else {
                                            showSubscriptionDetails(apiResponse.body());
                                        }
                                    } else {
                                        showSubscriptionDetails(apiResponse.body());
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            } else {

                                ErrorDialogs.showErrors(SubscriptionDetailsActivityIap.this, apiResponse.body().getErrors(), apiResponse.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpError(SubscriptionDetailsActivityIap.this, apiResponse.code(), apiResponse.body().getErrors());

                        }
                    } else {
                        // A null body ends on the generic error dialog with no messages.
                        ErrorDialogs.showErrors(SubscriptionDetailsActivityIap.this, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }


    /**
     * Caches the response and platform for the click handler, persists status flags in
     * preferences, then fills the views. It assumes subscription_detail, its subscription and
     * plan, and the user status are all non-null; a null throws here and is caught by the caller.
     */
    private void showSubscriptionDetails(SubscriptionsResponse apiResponse) {
        subscriptionsResponse = apiResponse;
        SessionState.authToken = platform = apiResponse.getSubscription_detail().getPlatform();

        AppPreferences.commitString(this, PrefKeys.userSubscriptionStatus, apiResponse.getSubscription_detail().getUser_status());
        AppPreferences.setGeofenceActive(context, apiResponse.isOldUser());
        AppPreferences.setRecording(context, apiResponse.isLockedUser());
        // finish() does not end this method, so the views below are still filled on the finishing
        // activity.
        if (apiResponse.isLockedUser()) {
            startActivity(new Intent(context, SubscriptionNewCodeActivity.class));
            finish();
        }
        // Example: "7384.0" gives time 7384, hours 123 and days 2; after the modulo below hours
        // becomes 3, so the text reads "2h 03m". Any fractional part is dropped by the int cast.
        double d = Double.parseDouble(apiResponse.getTotalHoursSubscribed());
        // the total is split into two units and shown as "<n>h <mm>m"
        int time = (int) d;
        int hours = time / 60;
        long days = hours / 60;
        int min = 0;
        if (hours > 0) {
            min = time % 60;
        }
        // The second unit is reduced to 0..59 only when the first unit is non-zero. When time is
        // below 3600, hours is already under 60 and days is 0.
        if (days > 0) {
            hours = hours % 60;
        }
        String hrsText = "";

        // DecimalFormat("00") pads the second unit to two digits, e.g. 3 becomes "03".
        hrsText = days + "h" + " " + new DecimalFormat("00").format(hours) + "m";
        txtSubscribedSince.setText(AppUtils.formatDateFullMonth(apiResponse.getSubscription_detail().getSubscription().getStart_date()));
        hoursTv.setText(hrsText);
        // Amounts are shown as returned, prefixed with the session's country code, with no number
        // formatting.
        payTv.setText(SessionState.countryCode + apiResponse.getNetPaySubscribed());
        txtUnpaidWadges.setText(SessionState.countryCode + apiResponse.getUnpaidWagesSubscribed());
        currentPlanTv.setText(apiResponse.getSubscription_detail().getSubscription().getPlan().getName());
        // Status is matched case-insensitively. Any other status leaves the billing row as it was
        // before this call.
        if (apiResponse.getSubscription_detail().getUser_status().equalsIgnoreCase("is_subscribed")) {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
            nextBillingDateTv.setTypeface(typeface);
            nextBillingDateTv.setTextColor(getColor(R.color.app_black));
            txtSubscribedStatus.setText(getString(R.string.next_billing_date));
            nextBillingDateTv.setText(AppUtils.formatDateFullMonth(apiResponse.getSubscription_detail().getSubscription().getResubscription_date()));
        } else if (apiResponse.getSubscription_detail().getUser_status().equalsIgnoreCase("cancelled")) {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
            nextBillingDateTv.setTypeface(typeface);
            nextBillingDateTv.setTextColor(getColor(R.color.app_black));
            txtSubscribedStatus.setText(getString(R.string.expiring_on));
            nextBillingDateTv.setText(AppUtils.formatDateFullMonth(apiResponse.getSubscription_detail().getSubscription().getEnd_date()));
            txtCancelSubscription.setAlpha(0.5f);
            txtCancelSubscription.setEnabled(false);
        } else if (apiResponse.getSubscription_detail().getUser_status().equalsIgnoreCase("in_payment_grace")) {
            txtSubscribedStatus.setText(getString(R.string.next_billing_date));
            nextBillingDateTv.setText(getString(R.string.failed));
            nextBillingDateTv.setTextColor(getColor(R.color.holiday_text_color));
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_bold.ttf"));
            nextBillingDateTv.setTypeface(typeface);
        }


    }


    /**
     * Runs from onResume, so the details refresh each time the screen returns, e.g. after the
     * store page or the cancel screen closes. Without connectivity it shows a dismissible message
     * and keeps whatever values were last shown.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);
            fetchSubscriptionDetails();
        } else {
            AppUtils.showMessageDialog(SubscriptionDetailsActivityIap.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // A single listener, registered in onCreate, serves all four clickable views and
        // dispatches on the view id.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.btnManageSubscription:
                // Each analytics event on this screen carries the same device id and stored user
                // id.
                Bundle params1 = new Bundle();
                params1.putString("device_id", Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                params1.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                analytics.logEvent("user_manage_subscription_clicked", params1);
                // If no installed app can handle the store URL, the exception is swallowed and the
                // click has no visible effect.
                try {
                    if (subscriptionsResponse != null && !TextUtils.isEmpty(platform)) {
                        if (platform.equalsIgnoreCase("android"))
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/account/subscriptions")));
                        else {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://apps.apple.com/account/subscriptions")));
                        }
                    }
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.btnPurchaseHistory:
                // Unlike the manage button, this action checks connectivity before logging or
                // opening anything.
                if (ErrorDialogs.isNetworkAvailable(this)) {
                    Bundle params2 = new Bundle();
                    params2.putString("device_id", Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    params2.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                    analytics.logEvent("user_sub_payment_history_clicked", params2);
                    if (subscriptionsResponse != null && !TextUtils.isEmpty(platform)) {
                        Uri PLAY_STORE_SUBSCRIPTION_URL = platform.equalsIgnoreCase("android") ? android.net.Uri.parse("https://play.google.com/store/account/orderhistory")
                                : android.net.Uri.parse("https://finance-app.itunes.apple.com/purchases");

                        try {
                            Intent viewIntent =
                                    new Intent("android.intent.action.VIEW",
                                            PLAY_STORE_SUBSCRIPTION_URL);
                            // Opens the history page as a new document in its own task and keeps
                            // it out of the back stack once the user leaves it.
                            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(viewIntent);
                        } catch (ActivityNotFoundException anfe) {
                        }
                    }
                } else {
                    AppUtils.showMessageDialog(SubscriptionDetailsActivityIap.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }

                break;
            case R.id.txtCancelSubscription:

                // Needs only a loaded response. The platform and subscription id passed to the
                // cancel screen both come from that response.
                if (subscriptionsResponse != null) {
                    startActivity(new Intent(SubscriptionDetailsActivityIap.this, CancelSubscriptionActivity.class)
                            .putExtra("paymentPlatform", platform)
                            .putExtra("subscriptionId", subscriptionsResponse.getSubscription_detail().getSubscription().getId()));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details_iap);
        // Must run before any view field is used, since each is null until the binding assigns it.
        ButterKnife.bind(this);
        context = this;
        dayTv.setText("Subscription");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        buttonPurchaseHistoryButton.setOnClickListener(this);
        btnManageSubscription.setOnClickListener(this);
        txtCancelSubscription.setOnClickListener(this);
        // Created here because onClick logs through it without a null check.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Subscription Detail", null);
        // Shared tracking helpers are pointed at this activity as their context.
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
        Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("user_subscribe_detail_page_load", params);
        // Clears the session flag whenever this screen is created.
        if (SessionState.isRotaDeleted) {
            SessionState.isRotaDeleted = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the screen in step with changes made on the store or
        // cancel screens.
        init();
    }
}
