/*
 * Shows the signed-in user's subscription screen and drives its actions. On create it logs
 * analytics, then fetches the subscription summary and fills the bound text views with days,
 * tracked hours, earnings, plan, days left and next billing date. The purchase-history and
 * edit-payment buttons each fetch a fresh token, store it in SessionState.shiftEndText and open a
 * browser activity. The cancel link loads cancellation reasons into a spinner inside a custom
 * dialog that is built in the same call; choosing a reason and tapping Next sends the cancel
 * request and, on success, moves to SubscriptionCancelActivityIap and finishes this screen. Every
 * network action first checks connectivity and shows a progress dialog, which each callback
 * dismisses.
 */
package com.telbeno.wac.settings.subscription;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.SubscriptionCancelActivityIap;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.NewTokenResponse;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.model.subscriptionsancellationreasons.SubscriptionCancellation;
import com.telbeno.wac.model.subscriptionsancellationreasons.SubscriptionCancellationResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient;
import app.network.WorkplaceApi;

import adapter.CancelReasonAdapter;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Handles its own clicks: onCreate registers this activity as the listener for the back,
 * purchase-history, edit-payment and cancel views, and onClick routes by view id.
 */
public class SubscriptionDetailActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.hours_tv)
    TextView hoursTv;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.current_plan_tv)
    TextView currentPlanTv;
    @BindView(R.id.sub_days_left_tv)
    TextView subscriptionDaysLeftTv;
    @BindView(R.id.next_billing_date_tv)
    TextView nextBillingDateTv;
    @BindView(R.id.button_purchase_history)
    Button buttonPurchaseHistoryButton;
    @BindView(R.id.button_edit_payment_info)
    Button editPaymentInfoButton;
    @BindView(R.id.cancel_subscription_tv)
    TextView cancelSubscriptionTv;

    /**
     * Dialog state reset on each showCancelDialog call; reasonSelected is set by the spinner
     * listener and is the only condition the Next button checks.
     */
    boolean reasonSelected = false;
    /**
     * Holds the last result of AppUtils.validateInputView on the feedback field, updated after
     * each edit by the dialog's TextWatcher.
     */
    boolean feedbackValid = false;
    /**
     * Id of the reason picked in the spinner, sent by cancelSubscription; it keeps its value from
     * an earlier dialog until a new selection replaces it.
     */
    String selectedReasonId = null;
    /**
     * Dialog views, looked up again from a freshly inflated layout on every showCancelDialog call,
     * so they always refer to the latest dialog.
     */
    EditText feedbackEditText;
    Button nextCancelButton;
    Spinner categorySpinner;
    TextView categoryErrorTv;
    TextView feedbackErrorTv;
    TextView discardTv;
    /**
     * Adapter over the copied reasons; onItemSelected maps a spinner position back to its reason
     * through this field.
     */
    CancelReasonAdapter cancelReasonAdapter;
    /**
     * Null until the first cancel attempt; loadCancelReasons replaces it with a new list on each
     * call.
     */
    public ArrayList<SubscriptionCancellation> cancelReasons = null;

    /**
     * Set in onCreate and used by the click handlers and the cancel callbacks to log events.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Binds views, registers listeners, applies the demi-bold font to the three stat values and
     * logs the page-load events, then calls init to fetch data; init comes last so its callback
     * finds bound views and fonts already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_detail);
        // Must run right after setContentView so the @BindView fields exist before the listeners
        // below are set on them.
        ButterKnife.bind(this);
        // Both trackers receive this activity as context before any event below is sent through
        // them.
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);

        // Sets the user flag to true each time this screen is created.
        AnalyticsManager.instance.setUserFlag("is_likely_to_know_about_subscription", true);
        dayTv.setText("Subscription");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        buttonPurchaseHistoryButton.setOnClickListener(this);
        cancelSubscriptionTv.setOnClickListener(this);
        editPaymentInfoButton.setOnClickListener(this);
        // Builds the asset path fonts/avenir_next_demi_bold.ttf with Locale.US, so the result does
        // not depend on the device locale.
        Typeface textViewFont = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        dateTv.setTypeface(textViewFont);
        hoursTv.setTypeface(textViewFont);
        payTv.setTypeface(textViewFont);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Subscription", null /* class override */);
        // The device id comes from Settings.Secure.ANDROID_ID and the user id from stored
        // preferences; the same pair is attached to every Firebase event in this class.
        Bundle bundle5 = new Bundle();
        bundle5.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle5.putString("user_id", AppPreferences.getStringValue(SubscriptionDetailActivity.this, PrefKeys.userId));
        firebaseAnalytics.logEvent("user_subscribed_page_load", bundle5);
        // Any exception while building the JSON properties or tracking them is swallowed, so
        // analytics cannot stop the screen from loading.
        try {
            JSONObject jsonPropertiesSign = new JSONObject();
            jsonPropertiesSign.put("user_status", AppPreferences.getStringValue(SubscriptionDetailActivity.this, PrefKeys.userSubscriptionStatus));
            jsonPropertiesSign.put("page_type", "Subcribed page");
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33_user_profile_subscription, jsonPropertiesSign);
        } catch (Exception e) {
        }
        if (SessionState.isRotaDeleted) {
            SessionState.isRotaDeleted = false;
        }
        init();
    }


    /**
     * The two payment buttons follow the same steps: check connectivity, show a progress dialog,
     * log analytics, then start a token request whose callback dismisses the dialog. Without
     * connectivity only a no-internet message is shown, and its button just cancels that message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                onBackPressed();
                break;
            }
            // Connectivity is checked inside showCancelDialog, not here.
            case R.id.cancel_subscription_tv: {
                showCancelDialog();
                break;
            }
            case R.id.button_purchase_history: {
                if (ErrorDialogs.isNetworkAvailable(SubscriptionDetailActivity.this)) {
                    AppUtils.showProgressDialog(SubscriptionDetailActivity.this);
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle4.putString("user_id", AppPreferences.getStringValue(SubscriptionDetailActivity.this, PrefKeys.userId));
                    firebaseAnalytics.logEvent("user_sub_payment_history_clicked", bundle4);
                    // Purchase history also reports to AnalyticsManager and EventTracker with no
                    // properties, whereas edit-payment logs only to Firebase.
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F34_user_profile_payment_history, null);
                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F34_user_profile_payment_history, null, null);
                    openPurchaseHistory();
                } else {
                    AppUtils.showMessageDialog(SubscriptionDetailActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                }
                break;
            }
            case R.id.button_edit_payment_info: {
                if (ErrorDialogs.isNetworkAvailable(SubscriptionDetailActivity.this)) {
                    AppUtils.showProgressDialog(SubscriptionDetailActivity.this);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle3.putString("user_id", AppPreferences.getStringValue(SubscriptionDetailActivity.this, PrefKeys.userId));
                    firebaseAnalytics.logEvent("user_sub_payment_info_clicked", bundle3);
                    openEditPaymentInfo();
                } else {
                    AppUtils.showMessageDialog(SubscriptionDetailActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Requests a new token with getNewToken and, on success, stores it in
     * SessionState.shiftEndText before starting InAppEditPaymentInfoBrowserActivity. A success
     * flag of false shows the server's errors and notice, an unsuccessful HTTP code goes to
     * showErrorResponse with that code, and a transport failure shows a generic server error.
     */
    private void openEditPaymentInfo() {
        try{
            // The try covers only building and enqueuing the call; exceptions thrown later inside
            // the callback methods are not caught by it.
            retrofit2.Call<NewTokenResponse> call = ApiClient.getClient(SubscriptionDetailActivity.this).create(WorkplaceApi.class).getNewToken();
            call.enqueue(new retrofit2.Callback<NewTokenResponse>() {
                @Override
                public void onFailure(retrofit2.Call<NewTokenResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String message = "" + t.getMessage();
                    ErrorDialogs.showServerError(SubscriptionDetailActivity.this, null, null);
                }

                @Override
                public void onResponse(retrofit2.Call<NewTokenResponse> call, retrofit2.Response<NewTokenResponse> response) {
                    // Dismissed first so every branch below, error branches included, removes the
                    // progress dialog that onClick showed.
                    AppUtils.dismissProgressDialog();
                    // When response.body() is null, only a generic server error is shown. The branch
                    // below reads getErrors() from it, and this outer check guarantees it is
                    // non-null there.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String jsonResponse = "" + new Gson().toJson(response.body());
                                try {
                                    // The token goes into the shared SessionState field before the
                                    // browser activity is launched; any exception from this block
                                    // is only printed, and no activity opens.
                                    SessionState.shiftEndText = response.body().getToken();
                                    Intent intent = new Intent(SubscriptionDetailActivity.this, InAppEditPaymentInfoBrowserActivity.class);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showServerError(SubscriptionDetailActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else { // request not successful (like 400,401,403 etc)
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorResponse(SubscriptionDetailActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showServerError(SubscriptionDetailActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Same token flow as openEditPaymentInfo; the only difference is the activity it opens,
     * InAppPurchaseHistoryBrowserActivity.
     */
    private void openPurchaseHistory() {
        try{
            retrofit2.Call<NewTokenResponse> call = ApiClient.getClient(SubscriptionDetailActivity.this).create(WorkplaceApi.class).getNewToken();
            call.enqueue(new retrofit2.Callback<NewTokenResponse>() {
                @Override
                public void onFailure(retrofit2.Call<NewTokenResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String message = "" + t.getMessage();
                    ErrorDialogs.showServerError(SubscriptionDetailActivity.this, null, null);
                }

                @Override
                public void onResponse(retrofit2.Call<NewTokenResponse> call, retrofit2.Response<NewTokenResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String jsonResponse = "" + new Gson().toJson(response.body());
                                try {
                                    SessionState.shiftEndText = response.body().getToken();
                                    Intent intent = new Intent(SubscriptionDetailActivity.this, InAppPurchaseHistoryBrowserActivity.class);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showServerError(SubscriptionDetailActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else { // request not successful (like 400,401,403 etc)
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorResponse(SubscriptionDetailActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showServerError(SubscriptionDetailActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Starts the reasons request and returns at once. The list is filled in the callback, after
     * showCancelDialog has built the dialog and assigned categorySpinner, which
     * populateReasonSpinner then writes into.
     */
    private void loadCancelReasons() {
        try{
            // A fresh list per call; reusing the old one would make each reopening of the dialog
            // append the server's reasons again.
            cancelReasons = new ArrayList<>();
            retrofit2.Call<SubscriptionCancellationResponse> call = ApiClient.getClient(this).create(WorkplaceApi.class).getCancelReason();
            call.enqueue(new retrofit2.Callback<SubscriptionCancellationResponse>() {
                @Override
                public void onFailure(retrofit2.Call<SubscriptionCancellationResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String message = "" + t.getMessage();
                    ErrorDialogs.showServerError(SubscriptionDetailActivity.this, null, null);
                }

                @Override
                public void onResponse(retrofit2.Call<SubscriptionCancellationResponse> call, retrofit2.Response<SubscriptionCancellationResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String jsonResponse = "" + new Gson().toJson(response.body());
                                try {
                                    response.body().getCancel_reasons();
                                    // Each item is copied into cancelReasons. Any failure
                                    // in copying or populating is caught and printed, leaving the
                                    // spinner as it was.
                                    for (int index = 0; index < response.body().getCancel_reasons().size(); index++) {
                                        cancelReasons.add(response.body().getCancel_reasons().get(index));
                                    }
                                    // An empty reason list still reaches this call and leaves the
                                    // spinner with an adapter of zero items.
                                    populateReasonSpinner(cancelReasons);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showServerError(SubscriptionDetailActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else { // request not successful (like 400,401,403 etc)
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorResponse(SubscriptionDetailActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showServerError(SubscriptionDetailActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }

    }


    /**
     * Fetches all subscription data. A response type equal to "460", compared ignoring case, calls
     * AppUtils.refreshPopupState, and "426" calls AppUtils.showForceUpdate; neither fills the
     * views. A null type or any other value goes to showSubscriptionDetails.
     */
    private void loadSubscriptionDetails() {
        try{
            retrofit2.Call<SubscriptionsResponse> call = ApiClient.getClient(this).create(WorkplaceApi.class).getAllSubscriptions();
            call.enqueue(new retrofit2.Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(retrofit2.Call<SubscriptionsResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String message = "" + t.getMessage();
                    ErrorDialogs.showServerError(SubscriptionDetailActivity.this, null, null);
                }

                @Override
                public void onResponse(retrofit2.Call<SubscriptionsResponse> call, retrofit2.Response<SubscriptionsResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String jsonResponse = "" + new Gson().toJson(response.body());
                                // A parse error or a null nested object inside
                                // showSubscriptionDetails lands in this catch and is only printed,
                                // so any views not yet set keep their previous text.
                                try {
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(SubscriptionDetailActivity.this);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(SubscriptionDetailActivity.this);
                                        } else {
                                            showSubscriptionDetails(response.body());
                                        }
                                    }else {
                                        showSubscriptionDetails(response.body());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showServerError(SubscriptionDetailActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else { // request not successful (like 400,401,403 etc)
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorResponse(SubscriptionDetailActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showServerError(SubscriptionDetailActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Copies the id, code, name and is_active of each reason into new SubscriptionCancellation
     * objects, in list order, and hands the array to a CancelReasonAdapter that uses the
     * ms__list_item layout. Spinner position i then maps to reasonList item i, and an empty list
     * yields a zero-length array.
     */
    private void populateReasonSpinner(ArrayList<SubscriptionCancellation> reasonList) {
        SubscriptionCancellation[] reasonCopies = new SubscriptionCancellation[reasonList.size()];
        for (int reasonIndex = 0; reasonIndex < reasonList.size(); reasonIndex++) {
            reasonCopies[reasonIndex] = new SubscriptionCancellation();
            reasonCopies[reasonIndex].setId(reasonList.get(reasonIndex).getId());
            reasonCopies[reasonIndex].setCode(reasonList.get(reasonIndex).getCode());
            reasonCopies[reasonIndex].setName(reasonList.get(reasonIndex).getName());
            reasonCopies[reasonIndex].setIs_active(reasonList.get(reasonIndex).getIs_active());
        }

        // Stored in the field rather than a local because the spinner listener in showCancelDialog
        // reads items back from it.
        cancelReasonAdapter = new CancelReasonAdapter(SubscriptionDetailActivity.this, R.layout.ms__list_item, reasonCopies);
        categorySpinner.setAdapter(cancelReasonAdapter);
    }


    /**
     * Fills the views from the response's subscription_detail, first saving the user status to
     * preferences, which is the value onCreate sends as user_status. Any null nested object or a
     * track_hours that is null or not numeric throws; the caller's catch prints it, and views set
     * before that point keep their new values.
     */
    private void showSubscriptionDetails(SubscriptionsResponse response) {

        AppPreferences.commitString(SubscriptionDetailActivity.this, PrefKeys.userSubscriptionStatus, response.getSubscription_detail().getUser_status());
        dateTv.setText(response.getSubscription_detail().getSubscription().getSubscription_days());
        // track_hours is treated as seconds: the double is truncated to an int, then divided by 60
        // twice with integer division. Example: "7265.9" gives 7265 seconds, then 121 minutes,
        // then 2 hours, and only 2 is shown; any value under 3600 shows 0.
        double number2 = Double.parseDouble(response.getSubscription_detail().getTrack_hours());
        String str = "number"+number2;
        // Calculating the no. of hours
        int totalSeconds = (int) number2;
        int totalMinutes = totalSeconds / 60;
        //no. of hours
        long hours = totalMinutes / 60;
        if (totalMinutes > 0) {
            int seconds = totalSeconds % 60;
        }
        if (hours > 0) {
            int minutes = totalMinutes % 60;
        }
        hoursTv.setText(String.valueOf(hours));
        // Shows the country code from SessionState, a space, then the total earning exactly as the
        // server sent it.
        payTv.setText(SessionState.countryCode+" "+response.getSubscription_detail().getTotal_earning());
        currentPlanTv.setText(response.getSubscription_detail().getSubscription().getPlan().getName());
        subscriptionDaysLeftTv.setText(response.getSubscription_detail().getSubscription().getSubscription_days_left());
        // The resubscription date string is reformatted for display by
        // AppUtils.formatDateFullMonth.
        nextBillingDateTv.setText(AppUtils.formatDateFullMonth(response.getSubscription_detail().getSubscription().getResubscription_date()));
    }


    /**
     * Loads the subscription summary only when connected; the progress dialog shown here is
     * dismissed by whichever loadSubscriptionDetails callback runs. Offline, the views keep their
     * layout defaults and only a message appears.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(SubscriptionDetailActivity.this);
            loadSubscriptionDetails();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Starts loading reasons when connected, otherwise shows the no-internet message, and in both
     * cases builds and shows the dialog, so offline it opens with an empty spinner. The dialog
     * views are looked up from a freshly inflated layout on each call and get new listeners.
     */
    private void showCancelDialog() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(SubscriptionDetailActivity.this);
            loadCancelReasons();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }
        // Reset on each opening so a choice or a validation result from an earlier dialog does not
        // carry over.
        reasonSelected = false;
        feedbackValid = false;
        android.view.LayoutInflater inflater = this.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.custom_cancel_subscription_dialog, null);
        categorySpinner = dialoglayout.findViewById(R.id.category_spinner);
        nextCancelButton = dialoglayout.findViewById(R.id.button_next_cancel);
        feedbackEditText = dialoglayout.findViewById(R.id.feedback_et);
        categoryErrorTv = dialoglayout.findViewById(R.id.category_error_tv);
        feedbackErrorTv = dialoglayout.findViewById(R.id.feedback_error_tv);
        discardTv = dialoglayout.findViewById(R.id.discard_tv);

        // Android's Spinner also reports its initial item here once an adapter with items is set,
        // so a loaded list marks a reason as selected without user input.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the copied array held by cancelReasonAdapter.
                SubscriptionCancellation selectedReason = cancelReasonAdapter.getItem(position);
                selectedReasonId = selectedReason.getId();
                String str2 = "selected"+selectedReasonId;
                reasonSelected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The dialog closes on a touch outside it, on a tap of discardTv, or on Next once a reason
        // is chosen.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(dialoglayout);
        final AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Re-validates the feedback after every edit; validationErrors belongs to this watcher and
        // is passed to each validateInputView call.
        feedbackEditText.addTextChangedListener(new TextWatcher() {
            ArrayList<String> validationErrors = new ArrayList<>();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!AppUtils.validateInputView(SubscriptionDetailActivity.this, feedbackEditText, feedbackErrorTv, "Enter feedback", validationErrors)) {
                    feedbackValid = false;
                } else {
                    feedbackValid = true;
                }
            }
        });

        discardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Next checks only reasonSelected and sends the trimmed feedback text along with
        // selectedReasonId. The dialog is dismissed before the connectivity check, so offline the
        // user sees only the message and must reopen the dialog.
        nextCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reasonSelected) {
                    dialog.dismiss();
                    if (ErrorDialogs.isNetworkAvailable(SubscriptionDetailActivity.this)) {
                        AppUtils.showProgressDialog(SubscriptionDetailActivity.this);
                        cancelSubscription(feedbackEditText.getText().toString().trim());
                    } else {
                        AppUtils.showMessageDialog(SubscriptionDetailActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                    }
                } else {
                    // With no reason chosen, the feedback check runs again on feedbackErrorTv with
                    // a new error list, and the dialog stays open.
                    AppUtils.validateInputView(SubscriptionDetailActivity.this, feedbackEditText, feedbackErrorTv, "Enter feedback", new ArrayList<String>());
                }
            }
        });

    }

    /**
     * Sends selectedReasonId and the feedback through cancelSubscription. On success it logs
     * user_subscription_cancelled, opens SubscriptionCancelActivityIap and calls finish, so back
     * navigation does not return to this screen; a false success flag, an unsuccessful code and a
     * transport failure each show an error.
     */
    private void cancelSubscription(String feedbackString) {
        try{
            retrofit2.Call<SubscriptionsResponse> call = ApiClient.getClient(this).create(WorkplaceApi.class).cancelSubscription(selectedReasonId, feedbackString);
            call.enqueue(new retrofit2.Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(retrofit2.Call<SubscriptionsResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showServerError(SubscriptionDetailActivity.this, null, null);
                    // Each failing outcome logs "user_subscription_cancel_failure" with the device
                    // and user ids, except when response.body() is null.
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle3.putString("user_id", AppPreferences.getStringValue(SubscriptionDetailActivity.this, PrefKeys.userId));
                    firebaseAnalytics.logEvent("user_subscription_cancel_failure", bundle3);
                }

                @Override
                public void onResponse(retrofit2.Call<SubscriptionsResponse> call, retrofit2.Response<SubscriptionsResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            String jsonResponse = "" + new Gson().toJson(response.body());
                            jsonResponse = "--" + new Gson().toJson(response.body());
                            if (response.body().getSuccess()) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle2.putString("user_id", AppPreferences.getStringValue(SubscriptionDetailActivity.this, PrefKeys.userId));
                                firebaseAnalytics.logEvent("user_subscription_cancelled", bundle2);
                                Intent intent = new Intent(SubscriptionDetailActivity.this, SubscriptionCancelActivityIap.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ErrorDialogs.showServerError(SubscriptionDetailActivity.this, response.body().getErrors(), response.body().getNotice());
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle1.putString("user_id", AppPreferences.getStringValue(SubscriptionDetailActivity.this, PrefKeys.userId));
                                firebaseAnalytics.logEvent("user_subscription_cancel_failure", bundle1);
                            }
                        } else { // request not successful (like 400,401,403 etc)
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorResponse(SubscriptionDetailActivity.this, response.code(), response.body().getErrors());
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(SubscriptionDetailActivity.this, PrefKeys.userId));
                            firebaseAnalytics.logEvent("user_subscription_cancel_failure", bundle);
                        }
                    } else {
                        ErrorDialogs.showServerError(SubscriptionDetailActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }

    }
}
