/*
 * Edits an existing workplace, filling the form from the launching Intent's extras and a parcelled
 * Workplace, then starting a chain of two requests (industry list, then pay-day detail) that fills
 * static SessionState fields used by later clicks. Clicks on the industry, job, cut-off,
 * payment-cycle and location rows open other screens. Their results come back through
 * onActivityResult or three ActivityResultLaunchers, which update both the labels and the
 * workplace object. Boolean flags set by the text watchers and result handlers gate the save
 * button, which sends a multipart PUT and, on success, refreshes home-screen widgets and finishes.
 * Much of the state is static and shared, so the order in which these callbacks run matters.
 */
package com.telbeno.wac.settings.workplace;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.CustomCutOffActivity;
import com.telbeno.wac.dashboard.NewCutOffActivity;
import com.telbeno.wac.dashboard.PayDayDetailsFromMoneyManagerActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.PayDayDetailResponse;
import com.telbeno.wac.model.PaymentUserInputJson;
import com.telbeno.wac.model.industry.IndustriesResponse;
import com.telbeno.wac.model.industry.IndustryResponse;
import com.telbeno.wac.model.job.JobResponse;
import com.telbeno.wac.model.job.JobsResponse;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.settings.workplace.edit.EditWorkPlaceLocationActivity;
import com.telbeno.wac.settings.workplace.edit.EditWorkPlacePaymentIntervalActivity;
import com.telbeno.wac.widgets.PayslipWidget;
import com.telbeno.wac.widgets.RecordsWidget;
import com.telbeno.wac.widgets.RotaMediumWidget;
import com.telbeno.wac.widgets.RotaSmallWidget;
import com.telbeno.wac.widgets.RotaWeekWidget;
import com.telbeno.wac.workplace.IndustryTypeACTVActivity;
import com.telbeno.wac.workplace.JobTypeACTVActivity;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as the click listener for every tappable row and button and dispatches on
 * the view id in onClick. Form state is kept in instance fields and in static SessionState fields,
 * which the network callbacks and result handlers read and write.
 */
public class WorkPlaceEditActivity extends WacBaseActivity implements View.OnClickListener {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null until that call,
     * so no method may touch them earlier.
     */
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.button_save)
    Button saveButton;

    @BindView(R.id.industry_layout)
    LinearLayout industryLayout;
    @BindView(R.id.job_title_layout)
    LinearLayout jobTitleLayout;
    @BindView(R.id.cut_off_layout)
    LinearLayout cutOffLayout;
    @BindView(R.id.cut_off_tv)
    TextView cutOffTv;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.hourly_pay_layout)
    LinearLayout hourlyPayLayout;
    @BindView(R.id.work_place_name_layout)
    LinearLayout workPlaceNameLayout;
    @BindView(R.id.payment_cycle_layout)
    LinearLayout paymentCycleLayout;
    @BindView(R.id.work_place_location_layout)
    LinearLayout workPlaceLocationLayout;
    @BindView(R.id.work_place_location_tv)
    TextView workPlaceLocationTv;
    @BindView(R.id.industry_tv)
    TextView industryTv;
    @BindView(R.id.job_title_tv)
    TextView jobTitleTv;
    @BindView(R.id.payment_cycle_tv)
    TextView paymentCycleTv;

    /**
     * These error labels are made visible by the save click when no industry or job has been
     * picked. The industry and job result branches hide them again.
     */
    @BindView(R.id.industry_error_tv)
    TextView industryErrorTv;
    @BindView(R.id.job_error_tv)
    TextView jobErrorTv;
    @BindView(R.id.cut_off_heading_tv)
    TextView cutOffHeadingTv;
    @BindView(R.id.img_premium)
    ImageView imgPremium;
    @BindView(R.id.fl_cut_off_day)
    FrameLayout flCutOffDay;

    @BindView(R.id.input_work_place)
    TextInputEditText workPlaceET;
    @BindView(R.id.work_place_layout)
    TextInputLayout workPlaceLayout;

    /**
     * The hourly amount is validated on each edit by InputValidationWatcher and sent trimmed as
     * the hourly_pay form part on save.
     */
    @BindView(R.id.input_amount)
    EditText amountET;
    @BindView(R.id.amount_error_tv)
    TextView amountErrorTv;

    @BindView(R.id.currency_tv)
    TextView currencyTv;

    /**
     * Set in onCreate and used again on a successful save to log the save event.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * industryRequestCode and jobRequestCode pair the startActivityForResult calls in onClick with
     * their branches in onActivityResult. The three launchers below deliver their results to
     * separate handlers instead.
     */
    private final int industryRequestCode = 1010;
    private final int jobRequestCode = 2020;
    private final int cutOffRequestCode = 3030;
    /**
     * The save click goes ahead only when amountValid, workPlaceNameValid, industrySelected and
     * jobSelected are all true. cutOffSelected is set to true wherever a numeric or last-day
     * cut-off label is filled in.
     */
    private boolean industrySelected = false;
    private boolean jobSelected = false;
    private boolean workPlaceNameValid = false;
    private boolean cutOffSelected = false;
    private boolean amountValid = false;
    /**
     * These are rebuilt from scratch on each successful save, so no values carry over between
     * saves.
     */
    private JSONObject analyticsJson;
    private Map<String, Object> analyticsMap;
    private Bundle analyticsBundle;
    /**
     * A null industryId or jobId means not yet resolved, and saveWorkplace then leaves that form
     * part out. workplaceId, allowance, payDate and totalAmount are filled by fetchPayDayDetails
     * and forwarded by the payday dialog. workplaceName comes from the extras and is overwritten
     * by the pay-day detail.
     */
    String industryId = null, jobId = null, workplaceId, allowance, payDate, totalAmount, workplaceName, cutOffValue = null;

    /**
     * Registered in onCreate. Each handler replaces the workplace field with the copy the child
     * screen returns.
     */
    private ActivityResultLauncher<Intent> cutOffResultLauncher;
    private ActivityResultLauncher<Intent> paymentIntervalResultLauncher;
    private ActivityResultLauncher<Intent> locationResultLauncher;
    /**
     * Comes from the "workplace" extra and is replaced by the results of the cut-off,
     * payment-interval and location screens. restoreFromBundle and the cut-off click dereference
     * it with no null check, so the extras must carry it.
     */
    Workplace workplace;
    /**
     * Read from the "paymentIntervalCodeForEdit" extra. restoreFromBundle calls equalsIgnoreCase
     * on it at once, so a missing extra throws there.
     */
    String paymentIntervalCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_edit);
        // Binding has to come first, because restoreFromBundle and every listener line below use
        // the bound views.
        ButterKnife.bind(WorkPlaceEditActivity.this);
        // The stored currency symbol is copied into SessionState.countryCode and shown beside the
        // amount field.
        SessionState.countryCode = AppPreferences.getStringValue(WorkPlaceEditActivity.this, "currency_symbol");
        currencyTv.setText(AppPreferences.getStringValue(WorkPlaceEditActivity.this, "currency_symbol"));
        // The shared header is reused with the title "Edit Job" and its add button hidden.
        dayTv.setText("Edit Job");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(WorkPlaceEditActivity.this);
        saveButton.setOnClickListener(WorkPlaceEditActivity.this);
        industryLayout.setOnClickListener(WorkPlaceEditActivity.this);
        jobTitleLayout.setOnClickListener(WorkPlaceEditActivity.this);
        cutOffLayout.setOnClickListener(WorkPlaceEditActivity.this);
        paymentCycleLayout.setOnClickListener(WorkPlaceEditActivity.this);
        workPlaceLocationLayout.setOnClickListener(WorkPlaceEditActivity.this);

        // Logs a "workplace_edit" event carrying the device's ANDROID_ID and the stored user id.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(WorkPlaceEditActivity.this, "CurrentScreen: Workplace Edit  ", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(WorkPlaceEditActivity.this, PrefKeys.userId));
        firebaseAnalytics.logEvent("workplace_edit", bundle);

        // Both analytics singletons are given this activity as context here, before saveWorkplace
        // logs through them after a successful save.
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);

        // getExtras returns null when the Intent has no extras, and restoreFromBundle dereferences
        // the bundle directly. This screen therefore must be started with extras.
        Intent in = getIntent();
        Bundle extras = in.getExtras();
        restoreFromBundle(extras);

        // The watchers are attached only after restoreFromBundle, so the prefilled text does not
        // trigger validation. That is why restoreFromBundle sets workPlaceNameValid and
        // amountValid itself.
        workPlaceET.addTextChangedListener(new InputValidationWatcher(workPlaceET));
        amountET.addTextChangedListener(new InputValidationWatcher(amountET));
        // With a network, a progress dialog is shown and fetchIndustries starts the chain. The
        // dialog stays up until fetchPayDayDetails answers or an error branch dismisses it. With
        // no network only a message is shown, and SessionState lists keep whatever values they
        // already held.
        if (ErrorDialogs.isNetworkAvailable(WorkPlaceEditActivity.this)) {
            AppUtils.showProgressDialog(WorkPlaceEditActivity.this);
            fetchIndustries();
        } else {
            AppUtils.showMessageDialog(WorkPlaceEditActivity.this, WorkPlaceEditActivity.this.getString(R.string.error_no_internet)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }

        // registerForActivityResult has to be called before the activity reaches STARTED, so the
        // launchers are registered here in onCreate rather than when a row is tapped.
        WorkPlaceEditActivity activity = this;
        cutOffResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> activity.handleCustomPayCycleResult(result));
        paymentIntervalResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> activity.handlePaymentIntervalResult(result));
        locationResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> activity.handleLocationResult(result));
    }

    //Functions
    private void restoreFromBundle(Bundle bundle) {
        // Each text extra fills its view only when present. The matching flag is then set to true
        // as though already validated, because the watchers are not yet attached. An empty "name"
        // string still counts as a valid name here.
        workplace = bundle.getParcelable("workplace");
        paymentIntervalCode = bundle.getString("paymentIntervalCodeForEdit");
        // SessionState.workplaceIntervalCode holds the payment interval code. applyCutOffText and
        // onActivityResult branch on it, so it must be set before either of them runs.
        SessionState.workplaceIntervalCode = paymentIntervalCode;
        // The heading follows the interval code. "date" gets the plural "Cut-off days" and the
        // four recurring codes get the singular form. Any other code, such as "end_of_project",
        // disables the cut-off row.
        if (paymentIntervalCode.equalsIgnoreCase("date")) {
            cutOffHeadingTv.setText("Pay period ends (Cut-off days)");
        } else if (paymentIntervalCode.equalsIgnoreCase("weekly") || paymentIntervalCode.equalsIgnoreCase("fortnightly")
                || paymentIntervalCode.equalsIgnoreCase("4weekly") || paymentIntervalCode.equalsIgnoreCase("monthly")) {
            cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
        } else {
            cutOffLayout.setEnabled(false);
        }

        if (bundle.getString("name") != null) {
            workPlaceET.setText(bundle.getString("name"));
            workplaceName = bundle.getString("name");
            workPlaceNameValid = true;
        }

        // A location of "-" is treated as no location and is not shown.
        if (bundle.getString("location") != null && !bundle.getString("location").equalsIgnoreCase("-")) {
            workPlaceLocationTv.setText(bundle.getString("location"));
        }

        // The industry id may be null even when the label is set, if "industry_id" is absent.
        // saveWorkplace then sends no industry part.
        if (bundle.getString("industry") != null) {
            industryTv.setText(bundle.getString("industry"));
            industryId = bundle.getString("industry_id");
            industrySelected = true;
        }
        if (bundle.getString("job_title") != null) {
            jobTitleTv.setText(bundle.getString("job_title"));
            jobId = bundle.getString("job_title_id");
            jobSelected = true;
        }

        // Only the label is set here. The payment cycle is not part of the form that saveWorkplace
        // sends.
        if (bundle.getString("payment_cycle") != null) {
            paymentCycleTv.setText(bundle.getString("payment_cycle"));
        }
        if (bundle.getString("hourly_pay") != null) {
            amountET.setText(bundle.getString("hourly_pay"));
            amountValid = true;
        }
        // Custom cut-off takes precedence. It shows "Multiple" when the workplace has a pay cycle
        // and "Custom cut-off" otherwise, and does not set cutOffSelected. If there is no custom
        // type and cutOffLwd is empty, the bundle's cut_off text and cut_off_val are used, with
        // "-" meaning none. Otherwise "ldm" and "lwd" map to the last day of month and last
        // working day strings.
        if (!TextUtils.isEmpty(workplace.getCutOffType()) && workplace.getCutOffType().equalsIgnoreCase("custom")) {
            cutOffHeadingTv.setText("Pay period ends(custom cut-off)");
            if (workplace.getPayCycle() != null) {
                cutOffTv.setText("Multiple");
            } else {
                cutOffTv.setText("Custom cut-off");
            }
        } else {
            if (TextUtils.isEmpty(workplace.getCutOffLwd())) {
                if (bundle.getString("cut_off") != null && !bundle.getString("cut_off").equalsIgnoreCase("-")) {
                    cutOffTv.setText(bundle.getString("cut_off"));
                    cutOffValue = bundle.getString("cut_off_val");
                    cutOffSelected = true;
                }
            } else {
                if (workplace.getCutOffLwd().equalsIgnoreCase("ldm")) {
                    cutOffTv.setText(getString(R.string.last_day_of_month));
                } else if (workplace.getCutOffLwd().equalsIgnoreCase("lwd")) {
                    cutOffTv.setText(getString(R.string.last_working_day));
                }
            }
        }
        // This is the same condition that makes a cut-off click show the locked-feature dialog in
        // onClick, so the premium icon and colour mark a row that will be blocked.
        if (AppUtils.isSubscriptionActive(WorkPlaceEditActivity.this) && !workplace.isCutOffEverSet()) {
            imgPremium.setVisibility(View.VISIBLE);
            flCutOffDay.setBackgroundColor(getColor(R.color.premiumColor));
            cutOffHeadingTv.setTextColor(getColor(R.color.premiumColor));
        } else {
            imgPremium.setVisibility(View.GONE);
            flCutOffDay.setBackgroundColor(getColor(R.color.mushroom));
            cutOffHeadingTv.setTextColor(getColor(R.color.mushroom));
        }
    }

    /**
     * Refreshes the home-screen widgets after a save. For each of the five providers it asks
     * AppWidgetManager for the ids placed on screen, and if there are any it calls that provider's
     * onUpdate on a new instance. A provider with no placed widgets is skipped.
     */
    private void updateAllWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, RotaMediumWidget.class));
        if (appWidgetIds.length > 0) {
            new RotaMediumWidget().onUpdate(this, appWidgetManager, appWidgetIds);
        }

        // update rota small widget
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, RotaSmallWidget.class));
        if (appWidgetIds.length > 0) {
            new RotaSmallWidget().onUpdate(this, appWidgetManager, appWidgetIds);
        }

        // update rota weekly widget
        appWidgetIds =
                appWidgetManager.getAppWidgetIds(new ComponentName(this, RotaWeekWidget.class));
        if (appWidgetIds.length > 0) {
            new RotaWeekWidget().onUpdate(this, appWidgetManager, appWidgetIds);
        }
        appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, PayslipWidget.class));
        if (appWidgetIds.length > 0) {
            new PayslipWidget().onUpdate(this, appWidgetManager, appWidgetIds);
        }
        appWidgetIds =
                appWidgetManager.getAppWidgetIds(new ComponentName(this, RecordsWidget.class));
        if (appWidgetIds.length > 0) {
            new RecordsWidget().onUpdate(this, appWidgetManager, appWidgetIds);
        }

    }

    /**
     * Called from onActivityResult when the picked industry name matches nothing in
     * SessionState.industryList. It asks the server to add the industry by name. On success it
     * stores the returned id and chains fetchJobsForIndustry, which dismisses the progress dialog.
     * On any failure it dismisses the dialog and shows an error.
     */
    private void fetchIndustryByName(String name) {
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(WorkPlaceEditActivity.this).create(WorkplaceApi.class);
            Call<IndustryResponse> call = workplaceApi.addIndustry(name);
            call.enqueue(new Callback<IndustryResponse>() {

                @Override
                public void onResponse(Call<IndustryResponse> call, Response<IndustryResponse> response) {

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                AppUtils.dismissProgressDialog();
                                // The progress dialog is dismissed and shown again so that one
                                // stays on screen across the chained jobs request.
                                AppUtils.showProgressDialog(WorkPlaceEditActivity.this);
                                // The id is stored before fetchJobsForIndustry runs, so a later
                                // job lookup through fetchJobByName uses the new industry.
                                industryId = response.body().getIndustry().getId();
                                fetchJobsForIndustry(response.body().getIndustry().getId());
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, response.body().getErrors(), response.body().getNotice());

                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);

                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<IndustryResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            // Only a NullPointerException thrown while building or enqueuing the call is caught
            // here. Exceptions inside the callbacks occur later on the callback thread and are not
            // covered by this try.
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Called when the picked job name is not in SessionState.jobList. It shows its own progress
     * dialog and asks the server to add the job under the current industryId. On success only
     * jobId changes, because the label and jobSelected were already set by onActivityResult.
     */
    private void fetchJobByName(String jobName) {
        AppUtils.showProgressDialog(WorkPlaceEditActivity.this);
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(WorkPlaceEditActivity.this).create(WorkplaceApi.class);
            Call<JobResponse> call = workplaceApi.addJob(industryId, jobName);
            call.enqueue(new Callback<JobResponse>() {

                @Override
                public void onResponse(Call<JobResponse> call, Response<JobResponse> response) {

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                AppUtils.dismissProgressDialog();
                                // Until this response arrives jobId stays null, so a save made
                                // meanwhile sends no job part.
                                jobId = response.body().getJob().getId();
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, response.body().getErrors(), response.body().getNotice());

                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);

                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<JobResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Loads the jobs for one industry into SessionState.jobList, which onActivityResult searches
     * when a job name comes back. The progress dialog is dismissed as soon as any response
     * arrives.
     */
    private void fetchJobsForIndustry(String Id) {

        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(WorkPlaceEditActivity.this).create(WorkplaceApi.class);
            Call<JobsResponse> call = workplaceApi.getJobs(Id);
            call.enqueue(new Callback<JobsResponse>() {

                @Override
                public void onResponse(Call<JobsResponse> call, Response<JobsResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {

                                String jsonResponse = new Gson().toJson(response.body());
                                try {
                                    // The body is round-tripped through Gson into a JSONObject
                                    // only to test for the "jobs" key. Gson leaves out null fields
                                    // by default, so a null job list fails the test and the
                                    // previous SessionState.jobList is kept.
                                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                                    if (jsonObject.has("jobs")) {
                                        SessionState.jobList = response.body().getJobs();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, response.body().getErrors(), response.body().getNotice());

                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiErrorDialog(WorkPlaceEditActivity.this, response.errorBody(), response.body().getErrors());

                        }
                    } else {
                        ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<JobsResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }


    }

    /**
     * Builds a multipart form whose part names nest under "workplace[...]" and PUTs it. A part is
     * left out when its value is null or the field is empty. Location, cut-off and payment cycle
     * are not in this request. The progress dialog shown by the save click is dismissed when the
     * response arrives.
     */
    private void saveWorkplace() {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (industryId != null) {
                builder.addFormDataPart("workplace[industry_id]", industryId);
            }
            if (jobId != null) {
                builder.addFormDataPart("workplace[job_id]", jobId);
            }
            // The length test uses the untrimmed text while the value sent is trimmed, so a name
            // of only spaces is sent as an empty string.
            if (workPlaceET.getText().toString().length() > 0) {
                builder.addFormDataPart("workplace[name]", workPlaceET.getText().toString().trim());
            }
            if (amountET.getText().toString().length() > 0) {
                builder.addFormDataPart("workplace[payment_detailer_attributes][hourly_pay]", amountET.getText().toString().trim());
            }


            MultipartBody requestBody = builder.build();


            WorkplaceApi workplaceApi = ApiClient2.getClient(WorkPlaceEditActivity.this).create(WorkplaceApi.class);
            // The workplace is addressed by SessionState.activeWorkplaceId, not by
            // workplace.getId().
            Call<WorkplaceResponse> call = workplaceApi.putWorkplace(SessionState.activeWorkplaceId, requestBody);
            call.enqueue(new Callback<WorkplaceResponse>() {

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    // The progress dialog was shown by the save click before this method ran, and
                    // it is dismissed here for every response.
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            String jsonResponse = new Gson().toJson(response.body());
                            if (response.body().getSuccess()) {
                                // On success the save is logged to Firebase and the two trackers,
                                // widgets are refreshed, the server's notice is shown as a toast,
                                // and the screen finishes.
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(WorkPlaceEditActivity.this, PrefKeys.userId));
                                firebaseAnalytics.logEvent("workplace_save", bundle);

                                // The empty catch stops a failure in building or sending the
                                // analytics payload from preventing the widget refresh and finish
                                // below.
                                try {
                                    analyticsJson = new JSONObject();
                                    analyticsMap = new HashMap<>();
                                    analyticsBundle = new Bundle();
                                    analyticsJson.put("industry_type", SessionState.selectedWorkplaceName);
                                    analyticsJson.put("job_type", SessionState.selectedRotaId);
                                    analyticsMap.put("industry_type", SessionState.selectedWorkplaceName);
                                    analyticsMap.put("job_type", SessionState.selectedRotaId);
                                    analyticsBundle.putString("industry_type", SessionState.selectedWorkplaceName);
                                    analyticsBundle.putString("job_type", SessionState.selectedRotaId);
                                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F14_user_profile_workplace_edit, analyticsMap, analyticsBundle);
                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F14_user_profile_workplace_edit, analyticsJson);
                                } catch (Exception e) {
                                }
                                // Widgets are refreshed before finish so they reflect the edited
                                // workplace once the user returns to the home screen.
                                updateAllWidgets();
                                Toast.makeText(WorkPlaceEditActivity.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                finish();

                            } else {
                                ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, response.body().getErrors(), response.body().getNotice());

                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiErrorDialog(WorkPlaceEditActivity.this, response.errorBody(), response.body().getErrors());

                        }
                    } else {
                        ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * The second link of the onCreate chain and the point where its progress dialog is finally
     * dismissed. The pay-day detail sets SessionState.isPasswordSet, which onClick uses to decide
     * whether a payment-cycle tap first shows the payday change dialog. It also fills the fields
     * that the dialog forwards.
     */
    private void fetchPayDayDetails() {
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(WorkPlaceEditActivity.this).create(WorkplaceApi.class);
            Call<PayDayDetailResponse> call = workplaceApi.getPayDayDetail();
            call.enqueue(new Callback<PayDayDetailResponse>() {

                @Override
                public void onResponse(Call<PayDayDetailResponse> call, Response<PayDayDetailResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {

                                String jsonResponse = new Gson().toJson(response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                                    // A missing "payday_detail" key, including a null one that
                                    // Gson leaves out, sets isPasswordSet to false.
                                    if (jsonObject.has("payday_detail")) {
                                        if (response.body().getPayday_detail() != null) {
                                            // The comparison is case-insensitive against the name
                                            // field, which restoreFromBundle has already filled.
                                            // For example, a detail name of "Cafe" and a field of
                                            // "cafe" give true.
                                            if (response.body().getPayday_detail().getWorkplace_name().equalsIgnoreCase(workPlaceET.getText().toString())) {
                                                SessionState.isPasswordSet = true;
                                            } else {
                                                SessionState.isPasswordSet = false;
                                            }
                                            // Whenever a detail is present, onboarding is marked
                                            // done and the trial-started preference is set,
                                            // whether or not the names matched.
                                            SessionState.isOnboardingDone = true;
                                            AppPreferences.setTrialStarted(WorkPlaceEditActivity.this, true);
                                            workplaceId = response.body().getPayday_detail().getWorkplace_id();
                                            allowance = response.body().getPayday_detail().getAllowance();
                                            payDate = response.body().getPayday_detail().getPay_date();
                                            totalAmount = response.body().getPayday_detail().getTotal_amount();
                                            workplaceName = response.body().getPayday_detail().getWorkplace_name();
                                        }
                                    } else {
                                        SessionState.isPasswordSet = false;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, response.body().getErrors(), response.body().getNotice());

                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiErrorDialog(WorkPlaceEditActivity.this, response.errorBody(), response.body().getErrors());

                        }
                    } else {
                        ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<PayDayDetailResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * The first request of the onCreate chain. It caches the industry list in
     * SessionState.industryList, which onActivityResult searches by name, and then calls
     * fetchPayDayDetails without dismissing the progress dialog, so one dialog spans both
     * requests.
     */
    private void fetchIndustries() {

        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(WorkPlaceEditActivity.this).create(WorkplaceApi.class);
            Call<IndustriesResponse> call = workplaceApi.getIndustries();
            call.enqueue(new Callback<IndustriesResponse>() {

                @Override
                public void onResponse(Call<IndustriesResponse> call, Response<IndustriesResponse> response) {

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String jsonResponse = new Gson().toJson(response.body());
                                try {
                                    // A response type of "460" or "426" ends the chain, with
                                    // refreshPopupState or showForceUpdate respectively, and
                                    // industries are not cached. Any other type, or none, caches
                                    // the list and continues.
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.dismissProgressDialog();
                                            AppUtils.refreshPopupState(WorkPlaceEditActivity.this);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.dismissProgressDialog();
                                            AppUtils.showForceUpdate(WorkPlaceEditActivity.this);
                                        } else {
                                            SessionState.industryList = response.body().getIndustries();
                                            fetchPayDayDetails();
                                        }
                                    } else {
                                        SessionState.industryList = response.body().getIndustries();
                                        fetchPayDayDetails();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiErrorDialog(WorkPlaceEditActivity.this, response.errorBody(), response.body().getErrors());

                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<IndustriesResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(WorkPlaceEditActivity.this, null, null);
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Runs for both cut-off screens and for any result code, since only the returned data is
     * checked. A "workplace" extra replaces the field and re-renders the label. A "customPayCycle"
     * extra then switches the workplace to a custom cut-off.
     */
    private void handleCustomPayCycleResult(ActivityResult result) {
        Intent intent = result.getData();
        if (intent != null) {
            if (intent.getParcelableExtra("workplace") != null) {
                // The field is assigned before applyCutOffText runs, because that method reads the
                // ldm and lwd values from this.workplace rather than from its argument.
                workplace = intent.getParcelableExtra("workplace");
                applyCutOffText(workplace);
            }
            if (intent.hasExtra("customPayCycle")) {
                // Clearing the fixed day and last-day values leaves the object describing only a
                // custom cut-off. Because the type is set to "custom", the next cut-off tap routes
                // to CustomCutOffActivity.
                workplace.setCut_off_day("");
                workplace.setCutOffLwd("");
                workplace.setCutOffType("custom");
                cutOffHeadingTv.setText("Pay period ends (custom cut-off)");
                PayCycle payCycle = intent.getParcelableExtra("customPayCycle");
                // "Multiple" is shown only for a returned pay cycle with a non-empty id. A missing
                // cycle, or one with no id, shows "Custom cut-off".
                if (payCycle != null && !TextUtils.isEmpty(payCycle.getId())) {
                    cutOffTv.setText("Multiple");
                }else{
                    cutOffTv.setText("Custom cut-off");
                }
            }
        }
    }

    /**
     * The returned workplace replaces the field, and applyPaymentCycleText re-renders both the
     * payment-cycle and cut-off labels from it. With no data the screen is left unchanged.
     */
    private void handlePaymentIntervalResult(ActivityResult result) {
        Intent intent = result.getData();
        if (intent != null && intent.getParcelableExtra("workplace") != null) {
            workplace = intent.getParcelableExtra("workplace");
            applyPaymentCycleText(workplace);
        }


    }

    /**
     * The whole workplace object is replaced, not just its address, so every later tap forwards
     * the returned copy. The label changes only when the new formatted address is non-empty, so a
     * returned empty address keeps the old text.
     */
    private void handleLocationResult(ActivityResult result) {
        Intent intent = result.getData();
        if (intent != null && intent.getParcelableExtra("workplace") != null) {
            workplace = intent.getParcelableExtra("workplace");
            if (workplace != null) {
                if (workplace.getAddress() != null && !TextUtils.isEmpty(workplace.getAddress().getFormatted_address())) {
                    workPlaceLocationTv.setText(workplace.getAddress().getFormatted_address());
                }
            }
        }
    }


    /**
     * Renders the cut-off label and heading from a workplace. A pay cycle wins and shows
     * "Multiple" or "Custom cut-off". An empty cutOffLwd takes the numeric-day path. Otherwise
     * "ldm" or "lwd" picks a string. The local cutOffValue shadows the field, which is set through
     * this.cutOffValue. Callers must assign this.workplace before calling, because the last-day
     * branch reads the field.
     */
    private void applyCutOffText(Workplace workplace) {
        String cutOffValue = workplace.getCut_off_day();
        try {
            PayCycle payCycle = workplace.getPayCycle();
            if(payCycle!=null){
                if(!TextUtils.isEmpty(payCycle.getId())){
                    cutOffTv.setText("Multiple");
                }else{
                    cutOffTv.setText("Custom cut-off");
                }
            }else {
                if (TextUtils.isEmpty(workplace.getCutOffLwd())) {
                    // The raw day is shown first, and the interval code and user-input date fields
                    // are copied into SessionState before parsing. A non-numeric day therefore
                    // leaves the raw label and the updated SessionState in place when the
                    // NumberFormatException is caught below.
                    cutOffTv.setText(cutOffValue);
                    this.cutOffValue = cutOffValue;
                    cutOffSelected = true;
                    SessionState.workplaceIntervalCode = workplace.getPayment_detailer().getPayment_interval().getCode();
                    SessionState.userInputsDate = workplace.getPayment_detailer().getUser_inputs_json().getDate();
                    SessionState.userInputsDateType = workplace.getPayment_detailer().getUser_inputs_json().getDate_type();
                    int cutOff = Integer.parseInt(cutOffValue);
                    if (SessionState.workplaceIntervalCode.equalsIgnoreCase("date")) {
                        // For a "date" interval with a "by_day" cut-off the label counts days
                        // before payday. For example, "1" gives "1 day before payday" and "3"
                        // gives "3 days before payday".
                        if ("by_day".equalsIgnoreCase(workplace.getCutOffType())) {
                            cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                            if (cutOff == 1) {
                                cutOffTv.setText(cutOffValue + " day before payday");
                            } else {
                                cutOffTv.setText(cutOffValue + " days before payday");
                            }

                        } else {
                            // For a payday on the last or last working day of the month, the label
                            // is a day of the month, so "2" gives "2nd of every month". The cutOff
                            // == 1 test yields the same text in both branches.
                            if (SessionState.userInputsDateType.equalsIgnoreCase("last")) {
                                cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                                if (cutOff == 1) {
                                    cutOffTv.setText(cutOffValue + getOrdinalSuffix(cutOff) + " of every month");
                                } else {
                                    cutOffTv.setText(cutOffValue + getOrdinalSuffix(cutOff) + " of every month");
                                }

                            } else {
                                if (SessionState.userInputsDateType.equalsIgnoreCase("last_working")) {
                                    cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                                    if (cutOff == 1) {
                                        cutOffTv.setText(cutOffValue + getOrdinalSuffix(cutOff) + " of every month");
                                    } else {
                                        cutOffTv.setText(cutOffValue + getOrdinalSuffix(cutOff) + " of every month");
                                    }
                                } else {
                                    // For a fixed payday date, 29, 30 or 31 gives the singular
                                    // heading "Cut-off day", and any other date, such as 15, gives
                                    // "Cut-off days". userInputsDate must hold an integer here;
                                    // a non-numeric value ends in the caught
                                    // NumberFormatException.
                                    int selectedDate = Integer.parseInt(SessionState.userInputsDate);
                                    if (selectedDate == 29 || selectedDate == 30 || selectedDate == 31) {
                                        cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                                        if (cutOff == 1) {
                                            cutOffTv.setText(cutOffValue + getOrdinalSuffix(cutOff) + " of every month");
                                        } else {
                                            cutOffTv.setText(cutOffValue + getOrdinalSuffix(cutOff) + " of every month");
                                        }
                                    } else {
                                        cutOffHeadingTv.setText("Pay period ends (Cut-off days)");
                                        cutOffTv.setText(cutOffValue + getOrdinalSuffix(cutOff) + " of every month");
                                    }
                                }

                            }
                        }
                    } else {
                        if (SessionState.workplaceIntervalCode.equalsIgnoreCase("weekly") || SessionState.workplaceIntervalCode.equalsIgnoreCase("fortnightly")
                                || SessionState.workplaceIntervalCode.equalsIgnoreCase("4weekly") || SessionState.workplaceIntervalCode.equalsIgnoreCase("monthly")) {
                            cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                            if (cutOff == 1) {
                                cutOffTv.setText(cutOffValue + " day before payday");
                            } else {
                                cutOffTv.setText(cutOffValue + " days before payday");
                            }
                        }
                    }
                } else {
                    // The last-day values are read from the field, not the argument. For any value
                    // other than "ldm" or "lwd" the label is left unchanged.
                    if (this.workplace.getCutOffLwd().equalsIgnoreCase("ldm")) {
                        cutOffSelected = true;
                        cutOffTv.setText(getString(R.string.last_day_of_month));
                    } else if (this.workplace.getCutOffLwd().equalsIgnoreCase("lwd")) {
                        cutOffSelected = true;
                        cutOffTv.setText(getString(R.string.last_working_day));
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-renders both rows for a new payment interval. The cut-off row is re-enabled and cleared
     * before applyCutOffText, so no earlier label survives. The payment-cycle label is then built
     * from the interval code and user inputs. "end_of_project" runs last and overrides the cut-off
     * label with "Same as payday", disabling the row.
     */
    private void applyPaymentCycleText(Workplace workplace) {
        this.workplace = workplace;
        cutOffLayout.setEnabled(true);
        cutOffTv.setText("");
        applyCutOffText(this.workplace);
        PaymentUserInputJson userInputJson = this.workplace.getPayment_detailer().getUser_inputs_json();
        String name = this.workplace.getPayment_detailer().getPayment_interval().getCode();
        // For a fixed date, "21" gives "21st of every month". Only this branch copies the date
        // type and date into SessionState here. A non-numeric date is caught and leaves the
        // payment-cycle label unchanged.
        if (name.equalsIgnoreCase("date")) {
            SessionState.userInputsDateType = userInputJson.getDate_type();
            SessionState.userInputsDate = userInputJson.getDate();
            if (userInputJson.getDate_type().equalsIgnoreCase("last")) {
                paymentCycleTv.setText("Last day of every month");
            } else {
                if (userInputJson.getDate_type().equalsIgnoreCase("last_working")) {
                    paymentCycleTv.setText("Last working day of every month");
                } else {
                    String dayValue = userInputJson.getDate();
                    try {
                        int day = Integer.parseInt(dayValue);
                        paymentCycleTv.setText(dayValue + getOrdinalSuffix(day) + " of every month");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (name.equalsIgnoreCase("monthly")) {
            // For monthly paydays, week "last" with day "Friday" gives "Last Friday of the month",
            // and week "2" gives "2nd Friday of the month".
            if (userInputJson.getWeek().equalsIgnoreCase("last")) {
                paymentCycleTv.setText("Last " + userInputJson.getDay() + " of the month");
            } else {
                // Unlike the date branch, there is no catch here, so a week that is neither "last"
                // nor numeric throws a NumberFormatException out of this method.
                int weekValue = Integer.parseInt(userInputJson.getWeek());
                paymentCycleTv.setText(userInputJson.getWeek() + getOrdinalSuffix(weekValue) + " " + userInputJson.getDay() + " of the month");

            }
        } else if (name.equalsIgnoreCase("fortnightly")) {
            paymentCycleTv.setText("Every other " + userInputJson.getDay());
        } else if (name.equalsIgnoreCase("weekly")) {
            paymentCycleTv.setText("Every " + userInputJson.getDay());
        } else if (name.equalsIgnoreCase("4weekly")) {
            paymentCycleTv.setText("Every 28 days");
        } else if (name.equalsIgnoreCase("end_of_project")) {
            paymentCycleTv.setText(userInputJson.getDate());
            cutOffLayout.setEnabled(false);
            cutOffTv.setText("Same as payday");
        }
    }

    //Click Events
    @Override
    public void onClick(View v) {
        // All row and button clicks arrive here and are dispatched on the clicked view's id.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.industry_layout:
                // The soft keyboard is set to stay hidden before a picker opens, so it does not
                // cover the next screen or pop up on return.
                setSoftInputAdjustPan();
                Intent industryIntent = new Intent(WorkPlaceEditActivity.this, IndustryTypeACTVActivity.class);
                // The industry and job pickers use the older startActivityForResult and come back
                // through onActivityResult with the matching request code.
                startActivityForResult(industryIntent, industryRequestCode);
                break;

            case R.id.job_title_layout:
                setSoftInputAdjustPan();
                Intent jobTypeIntent = new Intent(WorkPlaceEditActivity.this, JobTypeACTVActivity.class);
                startActivityForResult(jobTypeIntent, jobRequestCode);
                break;

            case R.id.cut_off_layout:
                setSoftInputAdjustPan();
                // When the subscription is active and no cut-off was ever set, a tap only shows
                // the locked-feature dialog. When a cut-off was set, a custom type opens
                // CustomCutOffActivity with the workplace's id, name and creation date, and any
                // other type opens NewCutOffActivity. When no cut-off was ever set and there is no
                // active subscription, the tap does nothing.
                if (AppUtils.isSubscriptionActive(WorkPlaceEditActivity.this) && !workplace.isCutOffEverSet()) {
                    AppUtils.showLockedFeatureDialog(WorkPlaceEditActivity.this, "edit_workplace");
                    return;
                }
                if (workplace.isCutOffEverSet()) {
                    if (TextUtils.isEmpty(workplace.getCutOffType()) || !workplace.getCutOffType().equalsIgnoreCase("custom")) {
                        Intent cutOffIntent = new Intent(WorkPlaceEditActivity.this, NewCutOffActivity.class);
                        cutOffIntent.putExtra("workplace", workplace);
                        cutOffResultLauncher.launch(cutOffIntent);

                    } else {
                        Intent intent = new Intent(WorkPlaceEditActivity.this, CustomCutOffActivity.class);
                        intent.putExtra("come_from", "workplace_edit");
                        intent.putExtra("workplace_id", workplace.getId());
                        intent.putExtra("workplace_name", workplace.getName());
                        intent.putExtra("workplace_created_at", workplace.getCreatedAt());
                        intent.putExtra("setByDefault", false);
                        intent.putExtra("workplace", workplace);
                        cutOffResultLauncher.launch(intent);
                    }
                }
                break;

            case R.id.payment_cycle_layout:
                // isPasswordSet comes from fetchPayDayDetails. When it is true and the biometric
                // flag is off, the payday change dialog is shown instead of the interval editor.
                // In every other case the editor opens directly with the current workplace.
                if (SessionState.isPasswordSet) {

                    if (SessionState.isBiometricEnabled) {
                        Intent intent = new Intent(WorkPlaceEditActivity.this, EditWorkPlacePaymentIntervalActivity.class);
                        intent.putExtra("workplace", workplace);
                        paymentIntervalResultLauncher.launch(intent);
                    } else {
                        showPaydayChangeDialog(WorkPlaceEditActivity.this);
                    }

                } else {
                    Intent intent = new Intent(WorkPlaceEditActivity.this, EditWorkPlacePaymentIntervalActivity.class);
                    intent.putExtra("workplace", workplace);
                    paymentIntervalResultLauncher.launch(intent);
                }

                break;
            case R.id.work_place_location_layout:
                // The location editor gets the current workplace, and handleLocationResult takes
                // back the returned copy.
                Intent locationIntent = new Intent(WorkPlaceEditActivity.this, EditWorkPlaceLocationActivity.class);
                locationIntent.putExtra("workplace", workplace);
                locationResultLauncher.launch(locationIntent);
                break;

            case R.id.button_save:
                // A save is sent only when all four flags hold and a network is available.
                // Otherwise the amount and name validators are run to show their messages, with
                // the same hint texts the watchers use.
                if (amountValid && workPlaceNameValid && industrySelected && jobSelected) {
                    if (ErrorDialogs.isNetworkAvailable(WorkPlaceEditActivity.this)) {
                        AppUtils.showProgressDialog(WorkPlaceEditActivity.this);
                        saveWorkplace();
                    } else {
                        AppUtils.showMessageDialog(WorkPlaceEditActivity.this, WorkPlaceEditActivity.this.getString(R.string.error_no_internet)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                    }

                } else {

                    AppUtils.validateInputView(WorkPlaceEditActivity.this, amountET, amountErrorTv,
                            "Please enter Hourly wage", new ArrayList<>());
                    AppUtils.validateFieldByType(WorkPlaceEditActivity.this, workPlaceET, workPlaceLayout
                            , new ArrayList<>(), "Enter job");
                    // With no industry only the industry error is shown and the job error is
                    // hidden. Once an industry is picked, the job error label is shown instead.
                    if (!industrySelected) {
                        industryErrorTv.setVisibility(View.VISIBLE);
                        jobErrorTv.setVisibility(View.GONE);
                    } else {
                        jobErrorTv.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Asks before changing payday. It inflates a custom layout, renames its two text buttons to
     * "Update" and "Cancel", and shows it. "Update" sets SessionState.isRefreshing and opens the
     * pay-day details screen with the values cached by fetchPayDayDetails. Those values are null
     * if that request never succeeded. A null context returns at once.
     */
    public void showPaydayChangeDialog(Context context) {
        if (context == null) {
            return;
        }

        try {
            android.view.LayoutInflater inflater = android.view.LayoutInflater.from(context);
            android.view.View dialogView = inflater.inflate(R.layout.custom_dialog_layout_for_payday, null);
            TextView mTxtViewMessage = dialogView.findViewById(R.id.message_tv);
            TextView buySubscriptionTextTv = dialogView.findViewById(R.id.buy_subscription_tv);
            TextView cancelTv = dialogView.findViewById(R.id.cancel_tv);
            mTxtViewMessage.setText(context.getResources().getString(R.string.continue_payday_change));
            buySubscriptionTextTv.setTextSize(15.0f);
            buySubscriptionTextTv.setTextColor(context.getResources().getColor(R.color.light_green));
            cancelTv.setTextColor(context.getResources().getColor(R.color.app_orange));

            buySubscriptionTextTv.setText("Update");
            cancelTv.setText("Cancel");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // setCancelable(false) blocks dismissal with Back, yet setCanceledOnTouchOutside(true)
            // below still lets a touch outside close the dialog.
            builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null);

            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            cancelTv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    dialog.dismiss();
                }
            });


            buySubscriptionTextTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionState.isRefreshing = true;
                    Intent intent = new Intent(WorkPlaceEditActivity.this, PayDayDetailsFromMoneyManagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_home", true);
                    bundle.putString("work_place_id", workplaceId);
                    bundle.putString("work_place_name", workplaceName);
                    bundle.putString("amount", totalAmount);
                    bundle.putString("allowance", allowance);
                    bundle.putString("pay_day_date", payDate);
                    bundle.putBoolean("is_from_workplace_edit", true);
                    intent.putExtras(bundle);
                    // The dialog is dismissed only after the next screen starts. This screen stays
                    // in the back stack and does not finish.
                    startActivity(intent);
                    dialog.dismiss();
                }
            });


        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is forced visible only if the view actually took focus. The watchers call this
     * when validation fails, so the user is sent back to the failing field.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Gives the English ordinal suffix. Values 11 to 13 take "th", and any other value goes by its
     * last digit. For example, 1, 21 and 31 give "st", 2 and 22 give "nd", 23 gives "rd", and 12
     * and 24 give "th".
     */
    private String getOrdinalSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with a code other than RESULT_CANCELED are handled. In those cases data is
        // dereferenced without a null check, so the child screens must return an Intent.
        if (resultCode != RESULT_CANCELED) {
            // A new industry clears the job label, flag and id, because the job list depends on
            // the industry. The id is found by a case-insensitive name match in the cached list,
            // and the last match wins. A known id loads that industry's jobs, and an unknown name
            // is created by fetchIndustryByName. Both paths dismiss the progress dialog shown
            // here.
            if (requestCode == industryRequestCode) {
                industryTv.setText(data.getStringExtra("custom_industry_text"));
                industrySelected = true;
                industryErrorTv.setVisibility(View.GONE);
                jobTitleTv.setText("");
                jobSelected = false;
                jobId = null;
                AppUtils.showProgressDialog(WorkPlaceEditActivity.this);
                industryId = null;
                if (SessionState.industryList != null) {
                    for (int i = 0; i < SessionState.industryList.size(); i++) {
                        if (data.getStringExtra("custom_industry_text").equalsIgnoreCase(SessionState.industryList.get(i).getName())) {
                            industryId = SessionState.industryList.get(i).getId();
                        }
                    }
                }
                if (industryId != null) {
                    fetchJobsForIndustry(industryId);
                } else {

                    fetchIndustryByName(data.getStringExtra("custom_industry_text"));
                }


            } else if (requestCode == jobRequestCode) {
                // jobSelected becomes true at once, before any server lookup finishes. The id
                // comes from a case-insensitive match in SessionState.jobList. If nothing matches,
                // fetchJobByName creates the job under the current industryId.
                jobTitleTv.setText(data.getStringExtra("custom_job_text"));
                jobSelected = true;
                jobErrorTv.setVisibility(View.GONE);
                jobId = null;
                if (SessionState.jobList != null) {
                    for (int i = 0; i < SessionState.jobList.size(); i++) {
                        if (data.getStringExtra("custom_job_text").equalsIgnoreCase(SessionState.jobList.get(i).getName())) {
                            jobId = SessionState.jobList.get(i).getId();
                        }
                    }
                }
                if (jobId == null) {
                    fetchJobByName(data.getStringExtra("custom_job_text"));
                }

            } else if (requestCode == cutOffRequestCode) {
                // Shows the returned cut-off day using the interval code and date inputs held in
                // SessionState, mirroring applyCutOffText. The raw value is shown first and then
                // replaced with formatted text. For example, "5" with a fixed payday of 15 gives
                // the plural heading and "5th of every month". For the date code and the four
                // recurring codes the value must parse as an integer, because no catch surrounds
                // these parses.
                cutOffTv.setText(data.getStringExtra("custom_cut_off"));
                cutOffValue = data.getStringExtra("custom_cut_off");
                cutOffSelected = true;
                if (SessionState.workplaceIntervalCode.equalsIgnoreCase("date")) {

                    Integer day = Integer.parseInt(data.getStringExtra("custom_cut_off"));
                    if (SessionState.userInputsDateType.equalsIgnoreCase("last")) {
                        cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                        if (day == 1) {
                            cutOffTv.setText(data.getStringExtra("custom_cut_off") + getOrdinalSuffix(day) + " of every month");
                        } else {
                            cutOffTv.setText(data.getStringExtra("custom_cut_off") + getOrdinalSuffix(day) + " of every month");
                        }
                    } else {
                        if (SessionState.userInputsDateType.equalsIgnoreCase("last_working")) {
                            cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                            if (day == 1) {
                                cutOffTv.setText(data.getStringExtra("custom_cut_off") + getOrdinalSuffix(day) + " of every month");
                            } else {
                                cutOffTv.setText(data.getStringExtra("custom_cut_off") + getOrdinalSuffix(day) + " of every month");
                            }
                        } else {
                            // A date of 29, 30 or 31 keeps the singular heading. Any other date,
                            // such as 15, gives the plural heading. userInputsDate must be numeric
                            // here, because this parse is not caught.
                            int selectedDate = Integer.parseInt(SessionState.userInputsDate);
                            if (selectedDate == 29 || selectedDate == 30 || selectedDate == 31) {
                                cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                                if (day == 1) {
                                    cutOffTv.setText(data.getStringExtra("custom_cut_off") + getOrdinalSuffix(day) + " of every month");
                                } else {
                                    cutOffTv.setText(data.getStringExtra("custom_cut_off") + getOrdinalSuffix(day) + " of every month");
                                }
                            } else {
                                cutOffHeadingTv.setText("Pay period ends (Cut-off days)");
                                cutOffTv.setText(data.getStringExtra("custom_cut_off") + getOrdinalSuffix(day) + " of every month");
                            }
                        }

                    }

                } else {
                    // For the recurring codes, "1" gives "1 day before payday" and "4" gives "4
                    // days before payday". Other codes keep the raw value set above.
                    if (SessionState.workplaceIntervalCode.equalsIgnoreCase("weekly") || SessionState.workplaceIntervalCode.equalsIgnoreCase("fortnightly") || SessionState.workplaceIntervalCode.equalsIgnoreCase("4weekly") ||
                            SessionState.workplaceIntervalCode.equalsIgnoreCase("monthly")) {
                        Integer day = Integer.parseInt(data.getStringExtra("custom_cut_off"));
                        cutOffHeadingTv.setText("Pay period ends (Cut-off day)");
                        if (day == 1) {
                            cutOffTv.setText(data.getStringExtra("custom_cut_off") + " day before payday");
                        } else {
                            cutOffTv.setText(data.getStringExtra("custom_cut_off") + " days before payday");
                        }
                    }
                }


            } else if (requestCode == 1008) {
                // The "KEY1" extra holds a JSON string with the payment inputs. The interval code
                // itself is taken unchanged from SessionState. The cut-off row is re-enabled and
                // cleared before the payment-cycle label is rebuilt.
                String statusMsg = data.getExtras().getString("KEY1");
                String paymentCode = SessionState.workplaceIntervalCode;
                cutOffLayout.setEnabled(true);
                cutOffTv.setText("");
                if (SessionState.workplaceIntervalCode.equalsIgnoreCase("date")) {
                    try {
                        JSONObject jsonObject = new JSONObject(statusMsg);
                        // Only the date branch updates SessionState's date type and date. Those
                        // values are then copied into the workplace below.
                        SessionState.userInputsDateType = jsonObject.getString("date_type");
                        SessionState.userInputsDate = jsonObject.getString("date");
                        if (jsonObject.getString("date_type").equalsIgnoreCase("last")) {
                            paymentCycleTv.setText("Last day of every month");
                        } else {
                            if (jsonObject.getString("date_type").equalsIgnoreCase("last_working")) {
                                paymentCycleTv.setText("Last working day of every month");
                            } else {
                                String dayValue = jsonObject.getString("date");
                                try {
                                    int day = Integer.parseInt(dayValue);
                                    paymentCycleTv.setText(dayValue + getOrdinalSuffix(day) + " of every month");
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (SessionState.workplaceIntervalCode.equalsIgnoreCase("monthly")) {
                        try {
                            JSONObject jsonObject = new JSONObject(statusMsg);
                            // A "week" of "last" gives, for example, "Last Monday of the month". A
                            // numeric week such as "3" gives "3rd Monday of the month". A
                            // non-numeric week other than "last" throws a NumberFormatException
                            // that is not caught here.
                            if (jsonObject.getString("week").equalsIgnoreCase("last")) {
                                paymentCycleTv.setText("Last " + jsonObject.getString("day") + " of the month");
                            } else {
                                int weekValue = Integer.parseInt(jsonObject.getString("week"));
                                paymentCycleTv.setText(jsonObject.getString("week") + getOrdinalSuffix(weekValue) + " " + jsonObject.getString("day") + " of the month");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (SessionState.workplaceIntervalCode.equalsIgnoreCase("fortnightly")) {
                        try {
                            JSONObject jsonObject = new JSONObject(statusMsg);
                            paymentCycleTv.setText("Every other " + jsonObject.getString("day"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (SessionState.workplaceIntervalCode.equalsIgnoreCase("weekly")) {
                        try {
                            JSONObject jsonObject = new JSONObject(statusMsg);
                            paymentCycleTv.setText("Every " + jsonObject.getString("day"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (SessionState.workplaceIntervalCode.equalsIgnoreCase("4weekly")) {
                        try {
                            // The JSON is parsed even though the label is fixed, so a malformed
                            // string is caught and the label is not set.
                            JSONObject jsonObject = new JSONObject(statusMsg);
                            paymentCycleTv.setText("Every 28 days");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (SessionState.workplaceIntervalCode.equalsIgnoreCase("end_of_project")) {
                        try {
                            JSONObject jsonObject = new JSONObject(statusMsg);
                            paymentCycleTv.setText(jsonObject.getString("date"));
                            cutOffLayout.setEnabled(false);
                            cutOffTv.setText("Same as payday");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The new interval and date inputs are written into the workplace, and every
                // cut-off field is cleared. The next cut-off tap and the editors launched from
                // onClick then see the updated object without the old cut-off.
                workplace.getPayment_detailer().getPayment_interval().setCode(SessionState.workplaceIntervalCode);
                workplace.getPayment_detailer().getUser_inputs_json().setDate(SessionState.userInputsDate);
                workplace.getPayment_detailer().getUser_inputs_json().setDate_type(SessionState.userInputsDateType);
                workplace.setCut_off_day("");
                workplace.setCutOffLwd("");
                workplace.setCutOffType("");
            }
        }
    }

    /**
     * One watcher class serves both the workplace name and the amount field, and watchedView
     * decides which validation afterTextChanged runs. The shared valid flags it sets are what the
     * save click checks.
     */
    private class InputValidationWatcher implements TextWatcher {

        ArrayList<String> validationErrors = new ArrayList<>();
        private View watchedView;

        /**
         * This resizes workPlaceET whichever field changed, so typing in the amount field can also
         * resize the name. Over 32 characters gives 12sp, 31–32 give 14sp, 29–30 give 16sp, 27–28
         * give 18sp and 25–26 give 20sp. At 24 or fewer characters the size is not touched, so it
         * stays at the last size set.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (workPlaceET.getText().toString().length() > 32) {
                workPlaceET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else if (workPlaceET.getText().toString().length() > 30) {
                workPlaceET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if (workPlaceET.getText().toString().length() > 28) {
                workPlaceET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (workPlaceET.getText().toString().length() > 26) {
                workPlaceET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (workPlaceET.getText().toString().length() > 24) {
                workPlaceET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A failed check clears the field's flag and moves focus back with the keyboard shown.
            // A passing check sets the flag to true, so the save button's state follows the latest
            // edit of each field.
            switch (watchedView.getId()) {
                case R.id.input_work_place:
                    validationErrors.clear();
                    validationErrors.add("");
                    if (!AppUtils.validateFieldByType(WorkPlaceEditActivity.this, workPlaceET, workPlaceLayout,
                            validationErrors, "Enter job")) {
                        workPlaceNameValid = false;
                        requestFocus(workPlaceET);
                    } else {
                        workPlaceNameValid = true;
                    }
                    break;

                case R.id.input_amount:
                    validationErrors.clear();
                    validationErrors.add("");
                    if (!AppUtils.validateInputView(WorkPlaceEditActivity.this, amountET, amountErrorTv,
                            "Please enter hourly wage", validationErrors)) {
                        amountValid = false;
                        requestFocus(amountET);
                    } else {
                        amountValid = true;
                    }
                    break;

            }

        }

        /**
         * The view passed in is compared by id in afterTextChanged. A view with any other id
         * changes no flags.
         */
        private InputValidationWatcher(View view) {
            watchedView = view;
        }
    }

    /**
     * Sets the window's soft-input state to always hidden. It is called before each picker opens
     * from onClick.
     */
    private void setSoftInputAdjustPan() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }



}
