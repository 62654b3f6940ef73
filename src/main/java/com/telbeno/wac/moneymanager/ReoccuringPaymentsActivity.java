/*
 * Shows the user's existing recurring payments followed by the payment types they have not added
 * yet, in one list, and lets them open an editor for either kind or finish this money-manager
 * setup step. init starts a fetch of the saved payments. showRecurringPayments rebuilds
 * paymentsByPosition and recurringPaymentIds from that fetch, then chains loadPaymentTypes, whose
 * result mergePaymentTypes adds to the same map before flattening it into displayedPayments for
 * the adapter. The types call must therefore run after the payments call has reset the map and ID
 * list. The done button logs analytics and either finishes or calls the completion endpoint, and
 * returning after onStop shows the shimmer placeholder again and reruns init.
 */
package com.telbeno.wac.moneymanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telbeno.wac.R;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.model.money.MoneyDetailResponse;
import com.telbeno.wac.model.money.PayDayIcon;
import com.telbeno.wac.model.money.PayIconImages;
import com.telbeno.wac.model.money.RecurringPayment;
import com.telbeno.wac.model.money.RecurringPaymentType;
import com.telbeno.wac.model.money.RecurringPaymentTypesResponse;
import com.telbeno.wac.model.money.RecurringPaymentsResponse;
import com.telbeno.wac.utils.custom.WrapContentListView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.facebook.appevents.AppEventsLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReoccuringPaymentsActivity extends WacBaseActivity implements View.OnClickListener {
    /**
     * Static reference to the most recent instance, assigned in init each time it runs.
     */
    static ReoccuringPaymentsActivity current;
    @BindView(R.id.button_done)
    Button doneButton;
    @BindView(R.id.text_title)
    TextView headingTv;
    @BindView(R.id.img_icon)
    ImageView imageIcon;
    @BindView(R.id.list_payments)
    WrapContentListView itemLv;
    @BindView(R.id.add_layout)
    RelativeLayout addLayout;
    /**
     * Flattened copy of paymentsByPosition's values that backs the list adapter; row clicks index
     * into it by position, so it must be rebuilt whenever a new adapter is set.
     */
    ArrayList<RecurringPayment> displayedPayments;
    @BindView(R.id.button_layout)
    RelativeLayout buttonLayout;
    @BindView(R.id.dat_layout)
    LinearLayout datLayout;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;
    @BindView(R.id.img_back)
    ImageView imgBack;
    /**
     * Saved payments use keys 1 to n in server order; mergePaymentTypes adds each unowned type i
     * under size-before-merge + i + 1.
     */
    Map<Integer, RecurringPayment> paymentsByPosition;
    /**
     * Type IDs of payments the user already has; mergePaymentTypes removes an ID when it meets the
     * matching type, so this list shrinks during a merge.
     */
    ArrayList<String> recurringPaymentIds;
    /**
     * Set only in onStop, so onResume reloads the screen on returns after the activity was hidden,
     * not on the first resume after onCreate.
     */
    private boolean stopped = false;
    private FirebaseAnalytics analytics;

    /**
     * Marks the setup step as complete on the server, then finishes the activity. Every response
     * path dismisses the progress dialog that onClick shows before calling this.
     */
    private void completeSetup() {
        try {
            ApiClient2.getInstance(this).create(WorkplaceApi.class).updateMoneyDetail("complete").enqueue(new Callback<MoneyDetailResponse>() {
                @Override
                public void onFailure(Call<MoneyDetailResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(ReoccuringPaymentsActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<MoneyDetailResponse> call, Response<MoneyDetailResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (null != response.body()) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // Sets the shared sync flag before finishing, so it is in place by
                                // the time the previous screen resumes.
                                SessionState.isSyncInProgress = true;
                                finish();
                            } else {
                                ErrorDialogs.showError(ReoccuringPaymentsActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(ReoccuringPaymentsActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(ReoccuringPaymentsActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            // The try only covers building and enqueueing the call; the callbacks run later on
            // their own.
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fetches the saved payments. A successful body with type "460" calls refreshPopupState, "426"
     * calls showForceUpdate, and any other type or none renders the list. The shimmer is not
     * changed here; only the loadPaymentTypes callbacks hide it.
     */
    private void loadRecurringPayments() {
        try {
            ApiClient2.getInstance(this).create(WorkplaceApi.class).getRecurringPayments().enqueue(new Callback<RecurringPaymentsResponse>() {
                @Override
                public void onFailure(Call<RecurringPaymentsResponse> call, Throwable t) {
                    ErrorDialogs.showError(ReoccuringPaymentsActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<RecurringPaymentsResponse> call, Response<RecurringPaymentsResponse> response) {
                    if (null != response.body()) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {

                                if (null != response.body().getType()) {
                                    // The type is compared as a string, ignoring case.
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(ReoccuringPaymentsActivity.this);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(ReoccuringPaymentsActivity.this);
                                    } else {
                                        showRecurringPayments(response.body());
                                    }
                                } else {
                                    // A missing type is treated like an ordinary type and goes
                                    // straight to rendering.
                                    showRecurringPayments(response.body());
                                }
                            } else {
                                ErrorDialogs.showError(ReoccuringPaymentsActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            // The error codes come from the parsed body; this branch is reached
                            // only when a body exists despite a non-success status.
                            ErrorDialogs.showResponseError(ReoccuringPaymentsActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(ReoccuringPaymentsActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fetches the catalogue of payment types. Both callbacks swap the shimmer for the content and
     * button areas before looking at the body, so the screen becomes usable even when the call
     * fails.
     */
    private void loadPaymentTypes() {
        try {
            ApiClient2.getInstance(this).create(WorkplaceApi.class).getRecurringPaymentTypes().enqueue(new Callback<RecurringPaymentTypesResponse>() {
                @Override
                public void onFailure(Call<RecurringPaymentTypesResponse> call, Throwable t) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    datLayout.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    ErrorDialogs.showError(ReoccuringPaymentsActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<RecurringPaymentTypesResponse> call, Response<RecurringPaymentTypesResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    datLayout.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    if (null != response.body()) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {

                                // Runs only after showRecurringPayments has filled the map and ID
                                // list, because this call is started from there.
                                mergePaymentTypes(response.body());

                            } else {
                                ErrorDialogs.showError(ReoccuringPaymentsActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            datLayout.setVisibility(View.VISIBLE);
                            buttonLayout.setVisibility(View.VISIBLE);
                            ErrorDialogs.showResponseError(ReoccuringPaymentsActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(ReoccuringPaymentsActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Logs the add-recurring event to both trackers, then opens AddReoccuringActivity with the
     * seven arguments as extras under fixed keys. The add row passes isFresh true and nulls, a
     * saved payment passes isAdded true and its id, and a type passes isAdded false.
     */
    private void openAddRecurring(boolean isAdded, boolean isFresh, String id, String name, String image, String recurringId, boolean addAsOneOff) {
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E03_user_money_manager_add_recurring_payment, null, null);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E03_user_money_manager_add_recurring_payment, null);
        Intent intent = new Intent(this, AddReoccuringActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_added", isAdded);
        bundle.putBoolean("is_fresh", isFresh);
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("image", image);
        bundle.putString("recurring_id", recurringId);
        bundle.putBoolean("add_as_one_off", addAsOneOff);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Appends every payment type the user does not already own to paymentsByPosition, then
     * rebuilds displayedPayments and sets a new adapter. Gson leaves out null fields by default,
     * so the JSON copy is used only to test which keys are present before the typed getters are
     * read.
     */
    private void mergePaymentTypes(RecurringPaymentTypesResponse response) {

        JSONObject jObj = null;
        try {
            jObj = new JSONObject(new Gson().toJson(response));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int i;
        // Snapshot taken before any type is added, so the keys for types do not shift as the map
        // grows.
        int countOfMap = paymentsByPosition.size();

        // When the type list is null, Gson omits the key, nothing is merged, and the list shows
        // only the saved payments.
        if (jObj.has("recurring_payment_types")) {

            for (i = 0; i < response.getRecurring_payment_types().size(); i++) {

                // While owned IDs remain, each type is checked against them; once the list is
                // empty, later types take the else branch and are added directly.
                if (recurringPaymentIds.size() > 0) {

                    // j is only a repeat count: every pass tests the whole list with contains.
                    // Either the first pass finds the ID, removes it and breaks, or every pass
                    // writes an identical entry under the same key, which leaves a single entry.
                    for (int j = 0; j < recurringPaymentIds.size(); j++) {

                        // Example: owned IDs ["a"], types "a" then "b", and two saved payments.
                        // Type "a" removes "a" and adds nothing. "b" then finds the list empty and
                        // is stored under key 2 + 1 + 1 = 4.
                        if (recurringPaymentIds.contains(response.getRecurring_payment_types().get(i).getId())) {
                            recurringPaymentIds.remove(response.getRecurring_payment_types().get(i).getId());
                            break;
                        } else {
                            RecurringPayment recurringPayment = new RecurringPayment();

                            // A null id marks the row as an unsaved type; the item click listener
                            // uses that to choose the add flow over the edit flow.
                            recurringPayment.setId(null);
                            recurringPayment.setRecurring_payment_type_id(response.getRecurring_payment_types().get(i).getId());
                            recurringPayment.setName(response.getRecurring_payment_types().get(i).getName());
                            recurringPayment.setIcon_code(response.getRecurring_payment_types().get(i).getIcon_code());
                            recurringPayment.setIs_active(response.getRecurring_payment_types().get(i).isIs_active());
                            recurringPayment.setAdd_as_one_off(response.getRecurring_payment_types().get(i).isAdd_as_one_off());
                            recurringPayment.setService_provider(null);
                            recurringPayment.setAmount(null);
                            recurringPayment.setDay(null);
                            recurringPayment.setNote(null);

                            try {
                                // The icon is copied field by field only when the serialized type
                                // has a non-empty icon object; otherwise the entry gets no icon
                                // and the adapter shows no image for it.
                                if (jObj.getJSONArray("recurring_payment_types").getJSONObject(i).has("icon")) {
                                    if (jObj.getJSONArray("recurring_payment_types").getJSONObject(i).getJSONObject("icon").length() > 0) {

                                        PayDayIcon payDayIcon = new PayDayIcon();
                                        payDayIcon.setCode(response.getRecurring_payment_types().get(i).getIcon().getCode());
                                        payDayIcon.setId(response.getRecurring_payment_types().get(i).getIcon().getId());
                                        payDayIcon.setName(response.getRecurring_payment_types().get(i).getIcon().getName());

                                        PayIconImages payIconImages = new PayIconImages();
                                        payIconImages.setMedium(response.getRecurring_payment_types().get(i).getIcon().getImages().getMedium());
                                        payIconImages.setOriginal(response.getRecurring_payment_types().get(i).getIcon().getImages().getOriginal());
                                        payIconImages.setThumb(response.getRecurring_payment_types().get(i).getIcon().getImages().getThumb());

                                        payDayIcon.setImages(payIconImages);

                                        recurringPayment.setIcon(payDayIcon);
                                    } else {
                                        recurringPayment.setIcon(null);
                                    }
                                } else {
                                    recurringPayment.setIcon(null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The key depends only on the type's index, so types keep their server
                            // order after the saved payments.
                            paymentsByPosition.put(countOfMap + i + 1, recurringPayment);
                        }
                    }
                } else {
                    RecurringPayment recurringPayment = new RecurringPayment();

                    recurringPayment.setId(null);
                    recurringPayment.setRecurring_payment_type_id(response.getRecurring_payment_types().get(i).getId());
                    recurringPayment.setName(response.getRecurring_payment_types().get(i).getName());
                    recurringPayment.setIcon_code(response.getRecurring_payment_types().get(i).getIcon_code());
                    recurringPayment.setIs_active(response.getRecurring_payment_types().get(i).isIs_active());
                    recurringPayment.setAdd_as_one_off(response.getRecurring_payment_types().get(i).isAdd_as_one_off());
                    recurringPayment.setService_provider(null);
                    recurringPayment.setAmount(null);
                    recurringPayment.setDay(null);
                    recurringPayment.setNote(null);

                    try {
                        if (jObj.getJSONArray("recurring_payment_types").getJSONObject(i).has("icon")) {
                            if (jObj.getJSONArray("recurring_payment_types").getJSONObject(i).getJSONObject("icon").length() > 0) {

                                PayDayIcon payDayIcon = new PayDayIcon();
                                payDayIcon.setCode(response.getRecurring_payment_types().get(i).getIcon().getCode());
                                payDayIcon.setId(response.getRecurring_payment_types().get(i).getIcon().getId());
                                payDayIcon.setName(response.getRecurring_payment_types().get(i).getIcon().getName());

                                PayIconImages payIconImages = new PayIconImages();
                                payIconImages.setMedium(response.getRecurring_payment_types().get(i).getIcon().getImages().getMedium());
                                payIconImages.setOriginal(response.getRecurring_payment_types().get(i).getIcon().getImages().getOriginal());
                                payIconImages.setThumb(response.getRecurring_payment_types().get(i).getIcon().getImages().getThumb());

                                payDayIcon.setImages(payIconImages);

                                recurringPayment.setIcon(payDayIcon);
                            } else {
                                recurringPayment.setIcon(null);
                            }
                        } else {
                            recurringPayment.setIcon(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    paymentsByPosition.put(countOfMap + i + 1, recurringPayment);
                }
            }
        }

        // A fresh list each time, so its positions match the adapter created below.
        displayedPayments = new ArrayList<>();

        for (Map.Entry<Integer, RecurringPayment> entry : paymentsByPosition.entrySet()) {
            // Prints every key and value to standard output while copying, one pair per map entry.
            System.out.println(entry.getKey());
            System.out.println(entry.getValue());
            displayedPayments.add(entry.getValue());
        }

        // Replaces any earlier adapter, which is how a reload from onResume refreshes the list.
        itemLv.setAdapter(new RecurringPaymentAdapter(displayedPayments));
    }

    /**
     * Rebuilds the map and owned-type list from scratch so a reload keeps no stale rows, copies
     * each saved payment into a new RecurringPayment, and then starts the type fetch.
     */
    private void showRecurringPayments(RecurringPaymentsResponse response) {
        paymentsByPosition = new HashMap<>();
        recurringPaymentIds = new ArrayList<>();

        JSONObject jObj = null;
        try {
            jObj = new JSONObject(new Gson().toJson(response));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null payment list is left out by Gson, so the map stays empty and only types are
        // shown.
        if (jObj.has("recurring_payments")) {

            for (int i = 0; i < response.getRecurring_payments().size(); i++) {
                RecurringPayment recurringPayment = new RecurringPayment();

                recurringPayment.setId(response.getRecurring_payments().get(i).getId());
                recurringPayment.setName(response.getRecurring_payments().get(i).getName());
                recurringPayment.setRecurring_payment_type_id(response.getRecurring_payments().get(i).getRecurring_payment_type_id());
                recurringPayment.setIcon_code(response.getRecurring_payments().get(i).getIcon_code());
                recurringPayment.setIs_active(response.getRecurring_payments().get(i).isIs_active());
                recurringPayment.setService_provider(response.getRecurring_payments().get(i).getService_provider());
                recurringPayment.setAmount(response.getRecurring_payments().get(i).getAmount());
                recurringPayment.setDay(response.getRecurring_payments().get(i).getDay());
                recurringPayment.setNote(response.getRecurring_payments().get(i).getNote());
                recurringPayment.setAdd_as_one_off(response.getRecurring_payments().get(i).isAdd_as_one_off());
                recurringPayment.setPeriodType(response.getRecurring_payments().get(i).getPeriodType());

                try {
                    if (jObj.getJSONArray("recurring_payments").getJSONObject(i).has("icon")) {
                        // org.json's getJSONObject throws when the value is not an object rather
                        // than returning null. The catch below then skips the rest of this item,
                        // including its map entry.
                        if ((jObj.getJSONArray("recurring_payments").getJSONObject(i).getJSONObject("icon")) != null) {

                            PayDayIcon payDayIcon = new PayDayIcon();
                            payDayIcon.setCode(response.getRecurring_payments().get(i).getIcon().getCode());
                            payDayIcon.setId(response.getRecurring_payments().get(i).getIcon().getId());
                            payDayIcon.setName(response.getRecurring_payments().get(i).getIcon().getName());

                            PayIconImages payIconImages = new PayIconImages();
                            payIconImages.setMedium(response.getRecurring_payments().get(i).getIcon().getImages().getMedium());
                            payIconImages.setOriginal(response.getRecurring_payments().get(i).getIcon().getImages().getOriginal());
                            payIconImages.setThumb(response.getRecurring_payments().get(i).getIcon().getImages().getThumb());

                            payDayIcon.setImages(payIconImages);

                            recurringPayment.setIcon(payDayIcon);
                        } else {
                            recurringPayment.setIcon(null);
                        }
                    } else {
                        recurringPayment.setIcon(null);
                    }

                    // Keys start at 1 so that mergePaymentTypes can continue numbering from the
                    // map size.
                    paymentsByPosition.put(i + 1, recurringPayment);

                    // Remember which payment types the user already has, so they are not offered again
                    if (jObj.getJSONArray("recurring_payments").getJSONObject(i).has("recurring_payment_type_id")) {
                        // The key is present in the JSON only when the type id is non-null, so
                        // nulls never enter the list.
                        recurringPaymentIds.add(response.getRecurring_payments().get(i).getRecurring_payment_type_id());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Chaining the type fetch here ensures the merge sees the owned IDs. Without a connection
        // a dialog is shown, and the shimmer stays because only the type callbacks hide it.
        if (ErrorDialogs.isNetworkAvailable(this)) {
            loadPaymentTypes();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
        }
    }

    /**
     * Runs from onCreate and again from onResume after a stop. It refreshes shared state, wires
     * listeners and starts the load chain, and it needs the ButterKnife-bound views to exist.
     */
    public void init() {
        current = this;
        // Reads the stored currency symbol into the shared session field, which the adapter also
        // rereads for each row.
        SessionState.countryCode = AppPreferences.getStringValue(this, "currency_symbol");
        headingTv.setText("Recurring payments");
        addLayout.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        if (ErrorDialogs.isNetworkAvailable(this)) {
            loadRecurringPayments();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
        }

        // Rows are routed by id. A saved payment opens in edit mode with its id, medium image URL
        // and type id. An unsaved type opens in add mode and passes its icon_code in the image
        // slot.
        itemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                displayedPayments.get(i).getId();
                if (displayedPayments.get(i).getId() != null) {
                    openAddRecurring(true, false, displayedPayments.get(i).getId(),
                            displayedPayments.get(i).getName(),
                            displayedPayments.get(i).getIcon() != null
                                    ? displayedPayments.get(i).getIcon().getImages().getMedium() : null,
                            displayedPayments.get(i).getRecurring_payment_type_id(),
                            displayedPayments.get(i).isAdd_as_one_off()
                    );
                } else {
                    openAddRecurring(false, false, null,
                            displayedPayments.get(i).getName(),
                            displayedPayments.get(i).getIcon_code(),
                            displayedPayments.get(i).getRecurring_payment_type_id(),
                            displayedPayments.get(i).isAdd_as_one_off());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The done button and the add row are the only views given this listener, both in init.
        switch (view.getId()) {
            case R.id.button_done:
                EventTracker.instance.setContext(this);
                AnalyticsManager.instance.setContext(this);

                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E02_user_money_manager_onboarding_recurring_payments, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E02_user_money_manager_onboarding_recurring_payments, null, null);

                Bundle bundle = new Bundle();
                // The Firebase event carries the platform ANDROID_ID and the stored user id.
                bundle.putString("device_id", android.provider.Settings.Secure.getString(getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID));

                bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

                // analytics is assigned in onCreate after init, so it is ready by the time a user
                // can tap.
                analytics.logEvent("recurring_payments_edit", bundle);

                // When the session says an ad was shown, the screen closes without calling the
                // completion endpoint.
                if (SessionState.isAdShown) {
                    finish();
                } else {

                    // Shown here and dismissed by completeSetup's callbacks.
                    AppUtils.showProgressDialog(ReoccuringPaymentsActivity.this);

                    // The extra Facebook and AppsFlyer events are sent only when the
                    // check_production resource string occurs within this fixed literal.
                    if ("https://api.example".contains(getString(R.string.check_production))) {
                        AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
                        Bundle params = new Bundle();
                        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

                        eventLogger.logEvent("E07_user_money_manager_recurring_payments_submit", params);

                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

                        AppsFlyerLib.getInstance().logEvent(this, "E07_user_money_manager_recurring_payments_submit", eventValue);
                    }

                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E07_user_money_manager_recurring_payments_submit, null);

                    completeSetup();
                }

                break;

            case R.id.add_layout:
                // A blank add: not an existing payment, fresh, and with no id, name, image or
                // type.
                openAddRecurring(false, true, null, null, null, null, false);
                break;
        }
    }

    /**
     * Binds views before init, which reads them, then shows the back button and registers the
     * Firebase screen name. The view event is tracked only when the stored timer is running.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reoccuring_payments);
        ButterKnife.bind(this);

        init();

        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener((View view) -> onBackClicked(view));

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen:Recurring Payment Edit", null);

        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
        if (AppPreferences.isTimerRunning(this)) {
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E12_user_money_manager_view_recurring_payments, null);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E12_user_money_manager_view_recurring_payments, null, null);
        }
    }


    /**
     * After a stop, hides the content, restarts the shimmer and reloads through init.
     * loadPaymentTypes' callbacks reverse those visibility changes.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (stopped) {
            shimmerViewContainer.setVisibility(View.VISIBLE);
            shimmerViewContainer.startShimmer();
            datLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);

            init();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Renders one RecurringPayment per row with name, icon, period text and amount. Each position
     * gets its own view type, so a recycled view is only ever reused for the same position.
     */
    class RecurringPaymentAdapter extends ArrayAdapter<RecurringPayment> {

        public RecurringPaymentAdapter(ArrayList<RecurringPayment> events) {
            super(ReoccuringPaymentsActivity.this, 0, events);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //Check if an existing view is being reused, otherwise inflate the view

            if (convertView == null) {
                // Inflating with no parent lets the row layout be used without attaching it.
                convertView = getLayoutInflater().inflate(R.layout.item_for_list_reoccuring, null);
            }

            RecurringPayment recurringPayment = getItem(position);

            TextView tvNameUser = (TextView) convertView.findViewById(R.id.text_title);
            TextView tvPeriod = (TextView) convertView.findViewById(R.id.text_des);
            TextView tvAmount = convertView.findViewById(R.id.amount_tv);
            ImageView iconImage = convertView.findViewById(R.id.img_icon);
            LinearLayout bg_color = convertView.findViewById(R.id.bg_color);
            tvNameUser.setText(recurringPayment.getName());

            // Picasso loads the medium image only when the icon has one; otherwise the row keeps
            // its layout's default image.
            if (recurringPayment.getIcon() != null) {
                if (recurringPayment.getIcon().getImages().getMedium() != null) {
                    Picasso.with(ReoccuringPaymentsActivity.this)
                            .load(recurringPayment.getIcon().getImages().getMedium())
                            .placeholder(R.drawable.loading_image_)
                            .into(iconImage);
                }
            }

            // Period text appears only when both period type and day are set. The view's initial
            // visibility comes from the layout.
            if (recurringPayment.getPeriodType() != null) {
                if (recurringPayment.getPeriodType().equalsIgnoreCase("Monthly")) {
                    if (recurringPayment.getDay() != null) {
                        // For Monthly the day must be a numeric string, since it is parsed to
                        // choose the suffix. Example: day "21" with a provider gives "Monthly -
                        // 21st | provider".
                        Integer number = Integer.parseInt(recurringPayment.getDay());
                        if (recurringPayment.getService_provider() != null) {
                            tvPeriod.setText(recurringPayment.getPeriodType() + " - " + recurringPayment.getDay() + ordinalSuffix(number) + "| " + recurringPayment.getService_provider());
                        } else {
                            tvPeriod.setText(recurringPayment.getPeriodType() + " - " + recurringPayment.getDay() + ordinalSuffix(number));
                        }
                        tvPeriod.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (recurringPayment.getDay() != null) {
                        if (recurringPayment.getService_provider() != null) {
                            // Non-monthly periods show the day string as it is, without a suffix.
                            tvPeriod.setText(recurringPayment.getPeriodType() + " - " + recurringPayment.getDay() + " | " + recurringPayment.getService_provider());
                        } else {
                            tvPeriod.setText(recurringPayment.getPeriodType() + " - " + recurringPayment.getDay());
                        }
                        tvPeriod.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (recurringPayment.getAmount() != null) {
                tvAmount.setVisibility(View.VISIBLE);
                // Rereads the currency symbol for each row so a change saved elsewhere shows on
                // the next render.
                SessionState.countryCode = AppPreferences.getStringValue(ReoccuringPaymentsActivity.this, "currency_symbol");
                tvAmount.setText(SessionState.countryCode + recurringPayment.getAmount());
            } else {
                tvAmount.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, matching the count below.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // The list requires at least one view type, so an empty adapter still reports 1.
            return Math.max(1, getCount());
        }
    }

    /**
     * Returns the English ordinal suffix with a trailing space. 11, 12 and 13 always get "th ",
     * and other days go by their last digit: 21 gives "st ", 22 gives "nd ", 23 gives "rd ", and
     * 24 gives "th ".
     */
    private String ordinalSuffix(int day){
        if(day>=11 && day<=13){
            return "th ";
        }
        switch (day % 10) {
            case 1:
                return "st ";
            case 2:
                return "nd ";
            case 3:
                return "rd ";
            default:
                return "th ";
        }
    }

    /**
     * Lets the on-screen back image act the same as the system back action.
     */
    private void onBackClicked(View view){
        onBackPressed();
    }
}
