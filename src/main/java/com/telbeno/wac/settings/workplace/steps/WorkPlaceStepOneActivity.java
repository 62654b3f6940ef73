/*
 * Runs the first step of adding a workplace. The user types a workplace name, picks an industry
 * and a job in separate picker screens, and may tick a declaration box. On start the industry list
 * is loaded into SessionState. A picked industry is matched by name to an id in that list or, if
 * unknown, added on the server, and loadJobs then fills SessionState.jobList. A picked job is
 * resolved the same way against the job list. Next runs validateAndSubmit and saveWorkplace, which
 * stores the new workplace in SessionState and opens step three when the declaration is ticked,
 * otherwise step two. When a later step returns result code 1000, this screen also finishes with
 * 1000.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.industry.IndustriesResponse;
import com.telbeno.wac.model.industry.IndustryResponse;
import com.telbeno.wac.model.job.JobResponse;
import com.telbeno.wac.model.job.JobsResponse;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.workplace.IndustryTypeACTVActivity;
import com.telbeno.wac.workplace.JobTypeACTVActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.igenius.customcheckbox.CustomCheckBox;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPlaceStepOneActivity extends WacBaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Rebuilt on each Next click while the declaration is ticked and handed to EventTracker with
     * the skip-location event.
     */
    private Bundle extras;

    /**
     * Registered in onCreate and used by saveWorkplace to open step two or three; its results go
     * to onActivityResultCallback.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.button_next)
    Button nextButton;
    /**
     * Opens IndustryTypeACTVActivity when clicked; its text is set from the picker result in
     * onActivityResult, and any change to it hides jobTypeLayout.
     */
    @BindView(R.id.industry_actv)
    EditText industryACTV;
    /**
     * Opens JobTypeACTVActivity when clicked; it is emptied whenever a new industry is picked, so
     * a job from another industry is not left showing.
     */
    @BindView(R.id.job_type_actv)
    EditText jobTYpeACTV;
    /**
     * Shown after an industry result or an adapter item click; made invisible by the industry
     * field's text watcher.
     */
    @BindView(R.id.job_type_layout)
    LinearLayout jobTypeLayout;
    @BindView(R.id.declaration_tv)
    TextView declarationTv;
    @BindView(R.id.job_title_eg_tv)
    TextView jobTitleExample;
    @BindView(R.id.industry_eg_tv)
    TextView industryExample;
    /**
     * Its state picks the next screen (step three when ticked, step two otherwise) and is sent to
     * createWorkplace as "true" or "false".
     */
    @BindView(R.id.declaration_check_box)
    CustomCheckBox declarationCheckBox;
    @BindView(R.id.input_layout_work_place)
    TextInputLayout workPlaceLayout;
    @BindView(R.id.input_work_place)
    TextInputEditText workPlaceET;
    @BindView(R.id.job_error_tv)
    TextView jobErrorTv;
    @BindView(R.id.industry_error_tv)
    TextView industryErrorTv;
    /**
     * Analytics payload built on Next, holding the same two values as paramMap and extras.
     */
    private JSONObject jsonParams;
    private Map<String, Object> paramMap;
    /**
     * Set false by the industry text watcher and true by onItemClick, in step with jobTypeLayout's
     * visibility.
     */
    boolean jobLayoutVisible = false;
    /**
     * Request codes that onActivityResult uses to tell the industry picker's result from the job
     * picker's.
     */
    private final int industryRequestCode = 1010;
    private final int jobRequestCode = 2020;

    /**
     * Set only by the declarationTv click handler; submission and navigation read
     * declarationCheckBox.isChecked() directly.
     */
    private boolean declarationChecked = false;
    /**
     * Both must be true before validateAndSubmit saves. They are set by the picker results, and
     * jobSelected is reset to false whenever a new industry is picked.
     */
    private boolean industrySelected = false;
    private boolean jobSelected = false;
    /**
     * Updated by WorkPlaceTextWatcher on each edit of the workplace name.
     */
    private boolean workPlaceValid = false;
    /**
     * Ids sent to createWorkplace. They stay null until resolved from SessionState lists or
     * returned by the add-industry and add-job calls.
     */
    String industryId = null;
    String jobId = null;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it.
        setContentView(R.layout.activity_work_place_step_one);
        ButterKnife.bind(this);


        dayTv.setText(getString(R.string.add_your_job));

        addButton.setVisibility(View.GONE);

        // The activity handles these four clicks itself; onClick dispatches on the view id.
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        industryACTV.setOnClickListener(this);
        jobTYpeACTV.setOnClickListener(this);

        // Loaded from the app's assets folder and applied only to the declaration label.
        Typeface avenirDemiBoldTypeFace = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));

        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);
        declarationTv.setTypeface(avenirDemiBoldTypeFace);

        // Validates the workplace name on every edit and shrinks its text size as it grows.
        workPlaceET.addTextChangedListener(new WorkPlaceTextWatcher(workPlaceET));

        EventTracker.instance.setContext(WorkPlaceStepOneActivity.this);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F05_user_profile_workplace_add_step_1, null, null);
        AnalyticsManager.instance.setContext(WorkPlaceStepOneActivity.this);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F05_user_profile_workplace_add_step_1, null);

        //Firebase Analytics Code
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        FirebaseAnalytics.getInstance(this)
                .setCurrentScreen(this, "CurrentScreen: User WP  Step 1", null);

        // The device id and user id go with the step-start event; saveWorkplace sends the same
        // keys with the step-end event.
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

        firebaseAnalytics.logEvent("user_workplace_add_step_1_start", bundle);


        // Tapping the label toggles the checkbox, so the whole line works as one control;
        // declarationChecked follows each toggle.
        declarationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (declarationCheckBox.isChecked()) {
                    declarationCheckBox.setChecked(false, true);
                    declarationChecked = false;
                } else {
                    declarationCheckBox.setChecked(true, true);
                    declarationChecked = true;
                }
            }
        });

        // The progress dialog shown here is dismissed by loadIndustries' callbacks. With no
        // network only a message appears, SessionState.industryList keeps its earlier value, and a
        // picked industry that does not match it goes through fetchIndustryId.
        if (ErrorDialogs.isNetworkAvailable(WorkPlaceStepOneActivity.this)) {
            AppUtils.showProgressDialog(this);
            loadIndustries();
        } else {
            AppUtils.showMessageDialog(WorkPlaceStepOneActivity.this,
                    getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int id) {
                            dialog.cancel();
                        }
                    });
        }

        // Any change to the industry text, including the setText in onActivityResult, hides the
        // job section until it is shown again.
        industryACTV.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                jobLayoutVisible = false;
                jobTypeLayout.setVisibility(View.INVISIBLE);

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // registerForActivityResult must run before the activity is started, which is why it is
        // done here in onCreate rather than when step two or three is launched.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onActivityResultCallback(result));


    }

    /**
     * Reveals the job section when an item of an adapter view that uses this activity as listener
     * is clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = parent.getItemAtPosition(position).toString();
        jobTypeLayout.setVisibility(View.VISIBLE);
        jobLayoutVisible = true;
    }

    /**
     * Resolves an industry name that is not in SessionState.industryList by asking the server to
     * create it. On success it stores the id and chains into loadJobs. The caller must already be
     * showing the progress dialog.
     */
    private void fetchIndustryId(String industry) {

        try {
            WorkplaceApi workPlaceApi = ApiClient2.getInstance(this)
                    .create(WorkplaceApi.class);
            // Asks the server to add the industry by name; the response carries the id it was
            // given.
            Call<IndustryResponse> industriesResponseCall = workPlaceApi.addIndustry(industry);
            industriesResponseCall.enqueue(new Callback<IndustryResponse>() {
                @Override
                public void onFailure(Call<IndustryResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                            null,
                            null);
                }

                @Override
                public void onResponse(Call<IndustryResponse> call,
                        Response<IndustryResponse> response) {


                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // The dialog is dismissed and shown again so that one stays
                                // visible while loadJobs runs; loadJobs dismisses it when its
                                // response arrives.
                                AppUtils.dismissProgressDialog();
                                AppUtils.showProgressDialog(WorkPlaceStepOneActivity.this);
                                // Stored so that fetchJobId can add new jobs under this industry
                                // and saveWorkplace can send it.
                                industryId = response.body().getIndustry().getId();

                               loadJobs(response.body().getIndustry().getId());
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                        response.body().getErrors(),
                                        response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                    null,
                                    null);
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                null,
                                null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Adds a job name the current job list does not contain, under the current industryId, and
     * shows its own progress dialog. It relies on the industry having been resolved first, since
     * industryId is sent as it stands.
     */
    private void fetchJobId(String job) {

        AppUtils.showProgressDialog(this);
        try {
            WorkplaceApi workPlaceApi = ApiClient2.getInstance(this)
                    .create(WorkplaceApi.class);
            Call<JobResponse> jobResponseCall = workPlaceApi.addJob(industryId, job);
            jobResponseCall.enqueue(new Callback<JobResponse>() {
                @Override
                public void onFailure(Call<JobResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                            null,
                            null);
                }

                @Override
                public void onResponse(Call<JobResponse> call,
                        Response<JobResponse> response) {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                AppUtils.dismissProgressDialog();
                                // The server id becomes the jobId that saveWorkplace sends.
                                jobId = response.body().getJob().getId();

                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                        response.body().getErrors(),
                                        response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                    null,
                                    null);
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                null,
                                null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Loads the jobs of one industry into SessionState.jobList, which onActivityResult uses to match
     * a picked job name to an id.
     */
    private void loadJobs(String industryId) {

        try {
            WorkplaceApi workPlaceApi = ApiClient2.getInstance(this)
                    .create(WorkplaceApi.class);
            Call<JobsResponse> industriesResponseCall = workPlaceApi.getJobs(industryId);
            industriesResponseCall.enqueue(new Callback<JobsResponse>() {
                @Override
                public void onFailure(Call<JobsResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                            null,
                            null);
                }

                @Override
                public void onResponse(Call<JobsResponse> call,
                        Response<JobsResponse> response) {
                    // Dismissed first so the dialog from onActivityResult or fetchIndustryId ends
                    // on every response path.
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("")
                                        .append(new Gson().toJson(response.body()));

                                try {
                                    // keep the job list only when the response contains one
                                    JSONObject jsonObject = new JSONObject(new Gson().toJson(
                                            response.body()));
                                    // Gson leaves out null fields by default, so "jobs" is missing
                                    // when getJobs() is null. The previous SessionState.jobList is
                                    // then kept as it was.
                                    if (jsonObject.has("jobs")) {
                                        SessionState.jobList = response.body().getJobs();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The server answered but reported no success; its errors and
                                // notice are shown.
                                ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                        response.body().getErrors(),
                                        response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(WorkPlaceStepOneActivity.this,
                                    response.errorBody(),
                                    response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                null,
                                null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Expects the progress dialog to be showing already (validateAndSubmit shows it); every
     * callback path dismisses it.
     */
    private void saveWorkplace() {

        try {
            WorkplaceApi workPlaceApi = ApiClient2.getInstance(this)
                    .create(WorkplaceApi.class);
            // Set before the request, so it holds this industry even when the save fails.
            SessionState.selectedIndustryId = industryId;
            new StringBuilder().append("")
                    .append(workPlaceET.getText().toString().trim())
                    .append("--")
                    .append(industryId)
                    .append("--")
                    .append(jobId);
            // The name is trimmed, so surrounding spaces are not saved; the declaration is sent as
            // "true" or "false".
            Call<WorkplaceResponse> workplaceResponseCall = workPlaceApi.createWorkplace(
                    workPlaceET.getText().toString().trim(),
                    industryId,
                    jobId,
                    String.valueOf(declarationCheckBox.isChecked()));
            workplaceResponseCall.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                            null,
                            null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call,
                        Response<WorkplaceResponse> response) {

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                AppUtils.dismissProgressDialog();
                                new StringBuilder().append("")
                                        .append(new Gson().toJson(response.body()));


                                // The new workplace also becomes the active one.
                                SessionState.workplaceId = response.body().getWorkplace().getId();
                                SessionState.activeWorkplaceId = SessionState.workplaceId;
                                SessionState.workplaceName = response.body().getWorkplace().getName();
                                // Job and industry names come from the server's copy of the
                                // workplace, not from the text fields.
                                SessionState.workplaceJobName = response.body().getWorkplace().getJob().getName();
                                SessionState.workplaceIndustryName = response.body()
                                        .getWorkplace()
                                        .getIndustry()
                                        .getName();
                                SessionState.workplaceDeclarationChecked = declarationCheckBox.isChecked();


                                Bundle bundle = new Bundle();
                                bundle.putString("device_id",
                                        Settings.Secure.getString(getContentResolver(),
                                                Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id",
                                        AppPreferences.getStringValue(WorkPlaceStepOneActivity.this,
                                                PrefKeys.userId));

                                firebaseAnalytics.logEvent("user_workplace_add_step_1_end", bundle);


                                // A ticked declaration skips step two. Step two receives the
                                // workplace's name and id as extras. Both are launched through the
                                // launcher so that a result of 1000 comes back here.
                                if (declarationCheckBox.isChecked()) {
                                    activityResultLauncher.launch(new Intent(WorkPlaceStepOneActivity.this,
                                            WorkPlaceStepThreeActivity.class));
                                } else {
                                    activityResultLauncher.launch(new Intent(
                                            WorkPlaceStepOneActivity.this,
                                            WorkPlaceStepTwoActivity.class)
                                            .putExtra("workplace_name", SessionState.workplaceName)
                                            .putExtra("workplace_id",  SessionState.workplaceId));
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                        response.body().getErrors(),
                                        response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                    null,
                                    null);
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                null,
                                null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Loads the industry list into SessionState.industryList, which onActivityResult uses to match a
     * picked industry name to an id.
     */
    private void loadIndustries() {
        // Called from onCreate only; the industry names in SessionState.industryList are what
        // onActivityResult matches picked names against.
        try {
            WorkplaceApi workPlaceApi = ApiClient2.getInstance(this)
                    .create(WorkplaceApi.class);
            Call<IndustriesResponse> industriesResponseCall = workPlaceApi.getIndustries();
            industriesResponseCall.enqueue(new Callback<IndustriesResponse>() {
                @Override
                public void onFailure(Call<IndustriesResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                            null,
                            null);
                }

                @Override
                public void onResponse(Call<IndustriesResponse> call,
                        Response<IndustriesResponse> response) {
                    // Dismissed first so the dialog shown in onCreate ends on every response path.
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("")
                                        .append(new Gson().toJson(response.body()));

                                try {
                                    // "460" and "426" are special response types handled before the list is kept
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            // For the "460" and "426" types,
                                            // SessionState.industryList keeps its earlier value.
                                            AppUtils.refreshPopupState(WorkPlaceStepOneActivity.this);
                                        } else if (response.body()
                                                .getType()
                                                .equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(WorkPlaceStepOneActivity.this);
                                        } else {
                                            // A response type other than the two special values
                                            // still stores the list, the same as a response with
                                            // no type.
                                            SessionState.industryList = response.body().getIndustries();
                                        }
                                    } else {
                                        SessionState.industryList = response.body().getIndustries();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                        response.body().getErrors(),
                                        response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(WorkPlaceStepOneActivity.this,
                                    response.errorBody(),
                                    response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(WorkPlaceStepOneActivity.this,
                                null,
                                null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Shows an error for each missing piece, or saves when all are present. The industry error
     * takes priority. For example, with an empty name and neither industry nor job picked, the
     * name error and industry error show and the job error stays hidden until an industry is
     * chosen.
     */
    private void validateAndSubmit() {
        //validate Job
        if (TextUtils.isEmpty(workPlaceET.getText()) || !industrySelected || !jobSelected) {
            if (TextUtils.isEmpty(workPlaceET.getText())) {
                AppUtils.validateFieldByType(WorkPlaceStepOneActivity.this,
                        workPlaceET,
                        workPlaceLayout,
                        new ArrayList<>(),
                        "Enter job");
            }

            if (!industrySelected) {
                industryErrorTv.setVisibility(View.VISIBLE);
            } else if (!jobSelected) {
                jobErrorTv.setVisibility(View.VISIBLE);
            }
        } else {
            // Kept visible until saveWorkplace's callbacks dismiss it.
            AppUtils.showProgressDialog(this);
            saveWorkplace();
        }
    }

    /**
     * Only result code 1000 acts; any other result, such as returning from step two by back,
     * leaves this screen open.
     */
    private void onActivityResultCallback(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == 1000) {
            finishWithResult();
        }
    }

    /**
     * Passes 1000 back to whoever opened this screen, so the whole chain of steps closes.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        setResult(1000, intent);
        finish();
    }

    /**
     * Handles results from the two pickers started in onClick with startActivityForResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new StringBuilder().append("").append(requestCode).append("-").append(resultCode);
        // A cancelled picker leaves every field as it was; any other result code is taken as a
        // choice.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == industryRequestCode) {

                // This setText fires the industry text watcher, which hides the job section, so
                // the next line shows it again.
                industryACTV.setText(data.getStringExtra("custom_industry_text"));
                jobTypeLayout.setVisibility(View.VISIBLE);
                industrySelected = true;
                industryErrorTv.setVisibility(View.GONE);
                industryExample.setVisibility(View.GONE);


                //to make job title blank when industry selected
                jobTYpeACTV.setText("");

                // Dismissed by loadJobs when the industry is known, or by fetchIndustryId's
                // callbacks otherwise.
                AppUtils.showProgressDialog(this);
                // forget the previous selection so a new industry is not saved with the old ids
                industryId = null;
                jobSelected = false;
                jobId = null;
                if (SessionState.industryList != null) {
                    new StringBuilder().append("1")
                            .append(data.getStringExtra("custom_industry_text"));
                    // The match ignores case, so "retail" picks an entry named "Retail"; if
                    // several entries match, the last one's id is kept.
                    for (int i = 0; i < SessionState.industryList.size(); i++) {
                        if (data.getStringExtra("custom_industry_text")

                                .equalsIgnoreCase(SessionState.industryList.get(i).getName())) {
                            industryId = SessionState.industryList.get(i).getId();
                            jobSelected = false;
                            jobId = null;
                        }
                    }
                }

                // A known industry loads its jobs straight away; an unknown one is first added on
                // the server, which then loads its jobs.
                if (industryId != null) {
                    loadJobs(industryId);
                }else {
                    fetchIndustryId(data.getStringExtra("custom_industry_text"));
                }
            } else if (requestCode == jobRequestCode) {
                jobTYpeACTV.setText(data.getStringExtra("custom_job_text"));
                jobSelected = true;
                jobErrorTv.setVisibility(View.GONE);
                jobTitleExample.setVisibility(View.GONE);
                // Cleared so an id from a previous pick is not kept when the new name has no
                // match.
                jobId = null;


                // Matches against the job list last stored by loadJobs, ignoring case; the last
                // matching entry wins.
                if (SessionState.jobList != null) {
                    for (int i = 0; i < SessionState.jobList.size(); i++) {
                        if (data.getStringExtra("custom_job_text")
                                .equalsIgnoreCase(SessionState.jobList.get(i).getName())) {
                            jobId = SessionState.jobList.get(i).getId();
                        }
                    }
                }

                // A name not in the list is added on the server, which returns its id.
                if (jobId == null) {
                    fetchJobId(data.getStringExtra("custom_job_text"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.industry_actv:
                // Drops focus from the name field and hides the keyboard before the picker opens.
                workPlaceET.clearFocus();
                adjustSoftInput();
                startActivityForResult(new Intent(this,
                        IndustryTypeACTVActivity.class), industryRequestCode);
                break;

            case R.id.job_type_actv:
                workPlaceET.clearFocus();
                adjustSoftInput();
                startActivityForResult(new Intent(this, JobTypeACTVActivity.class), jobRequestCode);
                break;

            case R.id.button_next:

                // With the declaration ticked, a skip-location analytics event carrying the
                // industry and job text is sent before validation.
                if (declarationCheckBox.isChecked()) {

                    try {
                        jsonParams = new JSONObject();
                        paramMap = new HashMap<>();
                        extras = new Bundle();

                        jsonParams.put("industry_type", industryACTV.getText().toString());
                        jsonParams.put("job_type", jobTYpeACTV.getText().toString());

                        paramMap.put("industry_type", industryACTV.getText().toString());
                        paramMap.put("job_type", jobTYpeACTV.getText().toString());

                        extras.putString("industry_type", industryACTV.getText().toString());
                        extras.putString("job_type", jobTYpeACTV.getText().toString());

                        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F06_user_profile_workplace_add_step_1_skip_location, paramMap, extras);
                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F06_user_profile_workplace_add_step_1_skip_location, jsonParams);

                    } catch (Exception e) {
                        //do nothing
                    }

                    // validateAndSubmit runs whether or not the analytics calls above threw.
                    validateAndSubmit();
                } else {
                    validateAndSubmit();
                }


                break;
        }
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void adjustSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Validates the workplace name after each edit and steps its text size down as the text grows.
     */
    private class WorkPlaceTextWatcher implements TextWatcher {
        private View view;

        private WorkPlaceTextWatcher(View view) {
            this.view = view;
        }

        ArrayList<String> workPlaceErrors = new ArrayList<>();

        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {

                case R.id.input_work_place:
                    // The list is cleared and refilled with one empty label on each edit, so
                    // entries never pile up across calls.
                    workPlaceErrors.clear();
                    String hitLabel = "";
                    workPlaceErrors.add(hitLabel);
                    boolean isWorkPlaceValid = AppUtils.validateFieldByType(
                            WorkPlaceStepOneActivity.this,
                            workPlaceET,
                            workPlaceLayout,
                            workPlaceErrors,
                            "Enter job");

                    // An invalid name pulls focus back to the field with the keyboard shown.
                    if (!isWorkPlaceValid) {
                        workPlaceValid = false;
                        requestFocus(workPlaceET);
                    } else {
                        workPlaceValid = true;
                    }

                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Longer text gets a smaller size: over 24 characters 20sp, over 26 18sp, over 28 16sp,
         * over 30 14sp, over 32 12sp; for example 31 characters give 14sp. At 24 or fewer nothing
         * is set, so the last size stays.
         */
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
    }
}
