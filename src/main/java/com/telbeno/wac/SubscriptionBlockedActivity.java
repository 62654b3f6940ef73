/*
 * Shows the screen for an expired subscription, where the user picks a monthly or yearly plan and
 * moves on to an in-app payment browser. onCreate binds the views and calls init(), whose
 * subscription request fills the expiry text, the summary figures and the plan boxes through
 * populateSubscriptionDetails. Separately, when a stored count is above 3 and a recorded grace
 * start is at most seven whole days old, fetchGracePeriod opens a dialog whose accept button calls
 * recheckSubscription; on success, that call opens the dashboard. The plan boxes set
 * selectedPlanId and planSelected, which the Next button needs before requestPaymentToken puts the
 * plan id and token in SessionState and starts the payment activity. Each network call is preceded
 * by a progress dialog that both of its callbacks dismiss.
 */
package com.telbeno.wac;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.NewTokenResponse;
import com.telbeno.wac.model.grace.GracePeriodResponse;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.settings.subscription.InAppPaymentBrowserActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as the click listener for both plan boxes and the Next button, so one onClick
 * switch routes all of them.
 */
public class SubscriptionBlockedActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.monthly_pay_layout)
    RelativeLayout monthlyPayLayout;
    @BindView(R.id.monthly_pay_tv)
    TextView monthlyPayTv;
    @BindView(R.id.monthly_pay_des_tv)
    TextView monthlyDesPayTv;
    @BindView(R.id.yearly_pay_layout)
    RelativeLayout yearlyPayLayout;
    @BindView(R.id.yearly_pay_tv)
    TextView yearlyPayTv;
    @BindView(R.id.yearly_plan_tv)
    TextView yearlyPlanTv;
    @BindView(R.id.monthly_plan_tv)
    TextView monthlyPlanTv;
    /**
     * These are not bound by ButterKnife; they belong to the grace-period dialog layout and are
     * looked up again each time showGracePeriodDialog inflates it.
     */
    TextView nextBillingDateTv, extraGracePeriodTv, gracePeriodDesTv;
    ImageView closeButton;
    Button acceptButton;
    @BindView(R.id.yearly_pay_des_tv)
    TextView yearlyDesPayTv;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.text_dex_tv)
    TextView textDesTv;
    @BindView(R.id.hours_tv)
    TextView hoursTv;
    @BindView(R.id.pay_tv)
    TextView payTv;
    /**
     * Plan id handed to the payment flow; it is copied from monthlyPlanId or yearlyPlanId when a
     * plan box is selected, so it does not follow later changes to those fields.
     */
    String selectedPlanId = null;
    /**
     * Set to true by either select method and never reset in this class; onClick will not request
     * a payment token while it is false.
     */
    boolean planSelected = false;
    boolean pendingAction = false;
    /**
     * Filled from the plans list only when the entry's code matches its plan type; otherwise they
     * stay null.
     */
    String yearlyPlanId = null;
    String monthlyPlanId = null;
    /**
     * Stops showGracePeriodDialog from stacking a second dialog; the dialog's close and accept
     * buttons clear it.
     */
    boolean graceDialogShowing = false;
    /**
     * Grace text from the latest grace-period response; the dialog shows it in two places.
     */
    String gracePeriodText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_blocked);
        // Must come after setContentView, because the binding looks up views in the inflated
        // layout; the listener calls below use the bound fields.
        ButterKnife.bind(this);
        nextButton.setOnClickListener(this);

        monthlyPayLayout.setOnClickListener(this);
        yearlyPayLayout.setOnClickListener(this);


        // Loads fonts/avenir_next_demi_bold.ttf from assets (the %s format passes the name through
        // unchanged); only the two summary figures use this font.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        hoursTv.setTypeface(typeface);
        payTv.setTypeface(typeface);

        // Starts the subscription-details request; enqueue returns at once, so its callback runs
        // only after the grace check below has finished.
        init();


        // The grace check runs only once the announcement has been seen. When the stored count is
        // exactly 4, the current time is saved as the grace start. For any count above 3, the
        // whole days since that start are computed.
        if (AppPreferences.isAnnouncementSeen(this)) {
            if (AppPreferences.getCount(this) == 4) {

                //save the date
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date date = new Date();
                new StringBuilder().append("").append(dateFormat.format(date));
                AppPreferences.commitString(this, PrefKeys.userSubscriptionGracePeriodStartDate, dateFormat.format(date));
            }

            // When the count is 4, this block runs straight after the save above, so the
            // difference comes out as 0 days and the fetch follows.
            if (AppPreferences.getCount(this) > 3) {
                String startDate = AppPreferences.getStringValue(this, PrefKeys.userSubscriptionGracePeriodStartDate);

                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date date = new Date();
                System.out.println(dateFormat.format(date));


                String dateStart = startDate;

                new StringBuilder().append("dateStart - ").append(dateStart);
                new StringBuilder().append("dateEnd - ").append(dateFormat.format(date));

                String dateStop = dateFormat.format(date);


                //HH converts hour in 24 hours format (0-23), day calculation
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                Date d1 = null;
                Date d2 = null;

                try {
                    d1 = format.parse(dateStart);
                    d2 = format.parse(dateStop);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //in milliseconds
                long diff = d2.getTime() - d1.getTime();

                // Integer division by 86,400,000 ms drops partial days: a start three days and
                // five hours earlier gives 277,200,000 ms, which truncates to 3.
                int diffDays = (int) (diff / (24 * 60 * 60 * 1000));

                new StringBuilder().append("Difference in number of days (2) : ").append(diffDays);

                // Seven or fewer whole days since the recorded start fetches the grace period; a
                // larger difference shows nothing.
                if (diffDays <= 7) {

                    // Without a network only an informational dialog appears, and nothing here
                    // retries the grace check later.
                    if (ErrorDialogs.isNetworkAvailable(SubscriptionBlockedActivity.this)) {

                        AppUtils.showProgressDialog(SubscriptionBlockedActivity.this);
                        fetchGracePeriod();

                    } else {
                        //show error dialog
                        AppUtils.showMessageDialog(SubscriptionBlockedActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * SessionState.isShiftPaused is shared static state; while it stays true, every resume of this
     * screen shows the payment hint again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SessionState.isShiftPaused) {
            showPaymentHintDialog();
        }
    }


    /**
     * The dialog's button clears the flag so the hint does not come back, finishes this screen and
     * opens the dashboard.
     */
    private void showPaymentHintDialog() {
        AppUtils.showMessageDialog(SubscriptionBlockedActivity.this, getResources().getString(R.string.hint_payment_true), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SessionState.isShiftPaused = false;
                finish();
                Intent intent = new Intent(SubscriptionBlockedActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * With no network, the error dialog only closes itself; nothing requests the details again, so
     * the plan boxes keep whatever the layout shows.
     */
    private void init() {

        //check internet
        if (ErrorDialogs.isNetworkAvailable(SubscriptionBlockedActivity.this)) {

            AppUtils.showProgressDialog(SubscriptionBlockedActivity.this);
            fetchSubscriptionDetails();

        } else {
            //show error dialog
            AppUtils.showMessageDialog(SubscriptionBlockedActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * The try covers only building and enqueueing the call; the callbacks run later, outside it,
     * so a NullPointerException inside them is not caught here.
     */
    private void fetchSubscriptionDetails() {
        try {
            ApiClient2.getClient(this).create(WorkplaceApi.class)
                    .getAllSubscriptions().enqueue(new Callback<SubscriptionsResponse>() {
                // A network or conversion failure closes the progress dialog and shows the generic
                // error dialog, with null errors and notice.
                @Override
                public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {

                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                    AppUtils.dismissProgressDialog();


                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                // Any exception while filling the views is printed and swallowed,
                                // which can leave the screen partly filled.
                                try {

                                    populateSubscriptionDetails(response.body());

                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(SubscriptionBlockedActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, null, null);
                    }
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fills the expiry sentence, the two summary figures and the plan boxes from one subscription
     * response; it is called only from the success path of fetchSubscriptionDetails.
     */
    private void populateSubscriptionDetails(SubscriptionsResponse response) {

        //default selection
        selectMonthlyPlan();

        textDesTv.setText("");
        // The converted end date becomes a SpannableString with a bold span over its whole length;
        // it is then appended between two plain strings, so only the date is bold.
        SpannableString s = new SpannableString(AppUtils.convertIsoToDmy(response.getSubscription_detail().getSubscription().getEnd_date()));
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
        textDesTv.append("Your subscription plan has expired on ");
        textDesTv.append(s);
        textDesTv.append(". Consider one of our subscription plans to continue using the app. ");

        // Track hours arrive as a string; parseDouble throws on null or non-numeric text, the
        // caller's catch absorbs it, and the views after this point stay unfilled.
        double number = Double.parseDouble(response.getSubscription_detail().getTrack_hours()); //any double
        new StringBuilder().append("number").append(number);
        // Worked through: 7200.5 truncates to 7200; 7200 % 60 gives minutes 0; 7200 / 60 gives
        // 120; 120 / 60 gives days 2; 120 % 60 gives hours 0. Only days reaches the screen, as the
        // text of hoursTv.
        int hours = (int) number; // integer part, truncated toward zero
        int minutes = (hours % 60); // 59%60 == 59  136%60 == 16
        hours = hours / 60; // 59/60 == 0
        long days = hours / 60; // 59/60 == 0
        hours = hours % 60;
        minutes = minutes % 60;


        if (hours > 0)
            hours = hours;

        if (days > 0)
            hours = hours;

        hoursTv.setText(String.valueOf(days));


        // Total earning is shown after the country code and a space; the plan amounts below follow
        // the country code with no space.
        payTv.setText(SessionState.countryCode + " " + response.getSubscription_detail().getTotal_earning());

        // Plans are read by position: entry 1 fills the yearly box only if its code is "yearly",
        // and entry 0 fills the monthly box only if its code is "monthly", ignoring case. A
        // mismatch leaves that box and its id unset.
        if (response.getSubscription_detail().getPlans() != null && response.getSubscription_detail().getPlans().size() > 0) {

            if (response.getSubscription_detail().getPlans().get(1).getCode().equalsIgnoreCase("yearly")) {
                yearlyPayTv.setText(SessionState.countryCode + response.getSubscription_detail().getPlans().get(1).getAmount());
                yearlyPlanTv.setText(response.getSubscription_detail().getPlans().get(1).getName());
                yearlyDesPayTv.setText(response.getSubscription_detail().getPlans().get(1).getText());
                yearlyPlanId = response.getSubscription_detail().getPlans().get(1).getId();
            }

            if (response.getSubscription_detail().getPlans().get(0).getCode().equalsIgnoreCase("monthly")) {
                monthlyPayTv.setText(SessionState.countryCode + response.getSubscription_detail().getPlans().get(0).getAmount());
                monthlyPlanTv.setText(response.getSubscription_detail().getPlans().get(0).getName());
                monthlyDesPayTv.setText(response.getSubscription_detail().getPlans().get(0).getText());
                monthlyPlanId = response.getSubscription_detail().getPlans().get(0).getId();
            }
        }

    }


    /**
     * Asks the server for a fresh token. On success it writes selectedPlanId and the token into
     * SessionState, then opens InAppPaymentBrowserActivity without finishing this screen.
     */
    private void requestPaymentToken() {
        try {
            ApiClient2.getClient(this).create(WorkplaceApi.class)
                    .getNewToken().enqueue(new Callback<NewTokenResponse>() {
                @Override
                public void onFailure(Call<NewTokenResponse> call, Throwable t) {

                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<NewTokenResponse> call, Response<NewTokenResponse> response) {
                    AppUtils.dismissProgressDialog();

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {

                                    // Both values are written before startActivity, so they are
                                    // already in SessionState when the payment activity starts.
                                    SessionState.reportFormat = selectedPlanId;
                                    SessionState.shiftEndText = response.body().getToken();
                                    Intent intent = new Intent(SubscriptionBlockedActivity.this, InAppPaymentBrowserActivity.class);
                                    startActivity(intent);
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(SubscriptionBlockedActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, null, null);
                    }
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Handles the response the same way as the other calls; on success it stores the grace text
     * and opens the grace dialog.
     */
    private void fetchGracePeriod() {
        try {
            ApiClient2.getClient(this).create(WorkplaceApi.class)
                    .getGracePeriod().enqueue(new Callback<GracePeriodResponse>() {
                @Override
                public void onFailure(Call<GracePeriodResponse> call, Throwable t) {

                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<GracePeriodResponse> call, Response<GracePeriodResponse> response) {
                    AppUtils.dismissProgressDialog();

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {

                                    // gracePeriodText must be set before showGracePeriodDialog,
                                    // which reads it into both dialog texts; a missing
                                    // grace_period object throws here, and the dialog is then
                                    // skipped.
                                    gracePeriodText = response.body().getGrace_period().getGrace_period_text();
                                    showGracePeriodDialog();
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(SubscriptionBlockedActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, null, null);
                    }
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Styles the monthly box as selected (filled background, white text) and the yearly box as
     * unselected (bordered, black text). In both states the alpha values keep the description and
     * plan name dimmer than the amount.
     */
    private void selectMonthlyPlan() {

        //select monthly plan
        monthlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        monthlyPayTv.setTextColor(getColor(R.color.white));
        monthlyDesPayTv.setTextColor(getColor(R.color.white));
        monthlyDesPayTv.setAlpha(0.4f);
        monthlyPlanTv.setTextColor(getColor(R.color.white));
        monthlyPlanTv.setAlpha(0.6f);


        selectedPlanId = monthlyPlanId;

        //de select yearly plan
        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_border));
        yearlyPayTv.setTextColor(getColor(R.color.black));
        yearlyDesPayTv.setTextColor(getColor(R.color.black));
        yearlyDesPayTv.setAlpha(0.4f);
        yearlyPlanTv.setTextColor(getColor(R.color.black));
        yearlyPlanTv.setAlpha(0.6f);

        planSelected = true;
    }

    /**
     * Mirror of selectMonthlyPlan with the boxes swapped; the two methods must stay in step so
     * exactly one box looks selected.
     */
    private void selectYearlyPlan() {

        //select yearly plan
        yearlyPayLayout.setBackground(getDrawable(R.drawable.subscription_box_purple_full));
        yearlyPayTv.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setTextColor(getColor(R.color.white));
        yearlyDesPayTv.setAlpha(0.4f);
        yearlyPlanTv.setTextColor(getColor(R.color.white));
        yearlyPlanTv.setAlpha(0.6f);

        selectedPlanId = yearlyPlanId;

        //deselect monthly layout
        monthlyPayLayout.setBackground(getResources().getDrawable(R.drawable.subscription_box_purple_border));
        monthlyPayTv.setTextColor(getColor(R.color.black));
        monthlyDesPayTv.setTextColor(getColor(R.color.black));
        monthlyDesPayTv.setAlpha(0.4f);
        monthlyPlanTv.setTextColor(getColor(R.color.black));
        monthlyPlanTv.setAlpha(0.6f);

        planSelected = true;
    }

    @Override
    public void onClick(View v) {
        // back_button goes to onBackPressed, the plan boxes switch the selection, and Next needs
        // planSelected and a network before the token request.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.monthly_pay_layout:
                selectMonthlyPlan();
                break;
            case R.id.yearly_pay_layout:
                selectYearlyPlan();
                break;
            case R.id.button_next:
                // planSelected is false only until populateSubscriptionDetails has run or a plan
                // box has been tapped.
                if (planSelected) {
                    if (ErrorDialogs.isNetworkAvailable(SubscriptionBlockedActivity.this)) {

                        AppUtils.showProgressDialog(SubscriptionBlockedActivity.this);
                        requestPaymentToken();

                    } else {
                        //show error dialog
                        AppUtils.showMessageDialog(SubscriptionBlockedActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                    }

                } else {
                    showSelectPlanWarning();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shown when Next is pressed before any plan has been marked as selected.
     */
    private void showSelectPlanWarning() {
        //show error dialog
        AppUtils.showMessageDialog(SubscriptionBlockedActivity.this, "Please select a plan for subscription", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    /**
     * Inflates a custom layout into an AlertDialog that cannot be cancelled, so back presses and
     * outside taps do not close it; only the close icon or the accept button dismiss it and reset
     * graceDialogShowing.
     */
    private void showGracePeriodDialog() {
        if (!graceDialogShowing) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View promptView = inflater.inflate(R.layout.custom_grace_period_subscription_dialog, null);
            extraGracePeriodTv = (TextView) promptView.findViewById(R.id.extra_grace_period_tv);
            nextBillingDateTv = (TextView) promptView.findViewById(R.id.next_billing_date_tv);
            acceptButton = (Button) promptView.findViewById(R.id.button_accept_popup);
            closeButton = (ImageView) promptView.findViewById(R.id.grace_period_popup_close_button);
            gracePeriodDesTv = promptView.findViewById(R.id.grace_period_des_tv);

            extraGracePeriodTv.setText(gracePeriodText);
            gracePeriodDesTv.setText(getString(R.string.grace_period_desc) + " " + gracePeriodText + ".");

            // Set before show, so a second grace response that arrives while this dialog is open
            // returns early instead of stacking another dialog.
            graceDialogShowing = true;

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // setup a dialog window
            alertDialogBuilder.setCancelable(false).setPositiveButton("", null)
                    .setNeutralButton("", null).setView(promptView);
            // create an alert dialog
            final AlertDialog dialog = alertDialogBuilder.create();

            dialog.show();

            // The listeners are attached after show and capture the final dialog so they can
            // dismiss it.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    graceDialogShowing = false;
                    dialog.dismiss();
                }
            });


            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    graceDialogShowing = false;
                    dialog.dismiss();

                    // Accept sends the grace request through recheckSubscription; the progress
                    // dialog stays up until that call answers.
                    AppUtils.showProgressDialog(SubscriptionBlockedActivity.this);
                    recheckSubscription();
                }
            });
        }
    }


    /**
     * Calls requestGracePeriod, which answers with a SubscriptionsResponse. On success it shows
     * the notice as a toast, clears the sync-required preference and replaces this screen with the
     * dashboard.
     */
    private void recheckSubscription() {
        try {
            ApiClient2.getClient(this).create(WorkplaceApi.class)
                    .requestGracePeriod().enqueue(new Callback<SubscriptionsResponse>() {
                @Override
                public void onFailure(Call<SubscriptionsResponse> call, Throwable t) {

                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<SubscriptionsResponse> call, Response<SubscriptionsResponse> response) {
                    AppUtils.dismissProgressDialog();


                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new Gson().toJson(response.body());
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));

                            if (response.body().getSuccess()) {
                                Toast.makeText(SubscriptionBlockedActivity.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                AppPreferences.setSyncRequired(SubscriptionBlockedActivity.this, false);

                                // finish() after startActivity removes this screen from the back
                                // stack, so pressing back on the dashboard does not return here.
                                Intent intent = new Intent(SubscriptionBlockedActivity.this, DashboardActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(SubscriptionBlockedActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(SubscriptionBlockedActivity.this, null, null);
                    }
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * finishAffinity closes this activity and every activity below it in the same task, so back
     * leaves the app rather than revealing the screen underneath.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
