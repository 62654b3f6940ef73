/*
 * Runs the first onboarding step for adding a workplace: the user types a workplace name, picks an
 * industry and a job title on separate picker screens, and submits. onCreate loads the industry
 * list into SessionState. Each picker result is matched by name against SessionState.industryList
 * or SessionState.jobList, and a name with no match is sent to the server (searchIndustry,
 * searchJob) to get an id. The fields industryId and jobId and the flags industrySelected and
 * jobSelected carry this state between callbacks. submitIfValid calls createWorkplace only when
 * the name is non-empty and both flags are set; on success the result is copied into SessionState
 * and the user moves to StepTwoActivity, or to StepThreeActivity when the declaration box is
 * ticked.
 */
package com.telbeno.wac.workplace;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.ServerDownMessageActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.industry.IndustriesResponse;
import com.telbeno.wac.model.industry.IndustryResponse;
import com.telbeno.wac.model.job.JobResponse;
import com.telbeno.wac.model.job.JobsResponse;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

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

/**
 * Implements OnClickListener so that one onClick routes the back, next, picker and skip views by
 * their id; onItemClick only reveals the job section.
 */
public class StepOneActivity extends WacBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * inside that window closes the task's activities.
     */
    boolean backPressedOnce = false;
    @BindView(R.id.input_layout_work_place)
    TextInputLayout workPlaceLayout;

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTV;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.industry_actv)
    EditText industryACTV;
    @BindView(R.id.job_type_actv)
    EditText jobTYpeACTV;

    @BindView(R.id.job_type_layout)
    LinearLayout jobTypeLayout;
    @BindView(R.id.declaration_tv)
    TextView declarationTv;
    @BindView(R.id.declaration_check_box)
    CustomCheckBox declarationCheckBox;

    @BindView(R.id.input_work_place)
    TextInputEditText workPlaceET;
    @BindView(R.id.job_error_tv)
    TextView jobErrorTv;
    @BindView(R.id.industry_error_tv)
    TextView industryErrorTv;
    @BindView(R.id.industry_eg_tv)
    TextView industryExample;
    @BindView(R.id.job_title_eg_tv)
    TextView jobTitleExample;


    @BindView(R.id.skipTextId)
    TextView skipText;
    boolean industryPicked = false;
    /**
     * onActivityResult tells the industry result from the job result by these two request codes,
     * so the values must stay distinct.
     */
    private final int industryRequestCode = 1010;
    private final int jobRequestCode = 2020;
    private boolean declarationChecked = false;
    /**
     * These flags mean a name came back from a picker, not that its id is known; industryId or
     * jobId can still be null while a server request is pending.
     */
    private boolean industrySelected = false;
    private boolean jobSelected = false;
    /**
     * Server ids for the current choice. Each stays null until it is matched in a SessionState
     * list or returned by searchIndustry or searchJob, and both reset to null when a new industry
     * is picked.
     */
    String industryId = null;
    String jobId = null;

    /**
     * Updated by WorkPlaceTextWatcher after every edit of the name field.
     */
    private boolean workPlaceValid = false;




    /**
     * Sends a picked industry name that had no match in industryList through addIndustry. On
     * success it stores the returned id and goes straight on to fetchJobs with that id. Every
     * other path dismisses the dialog and shows either the server-down screen (call failure, HTTP
     * 500, empty body) or an error dialog.
     */
    private void searchIndustry(String name){
        try {
            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)

                    .addIndustry(name)

                    .enqueue(new Callback<IndustryResponse>() {
                        @Override
                        public void onFailure(Call<IndustryResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            showServerDownMessage();
                        }

                        @Override
                        public void onResponse(Call<IndustryResponse> call, Response<IndustryResponse> response) {
                            if (response.code() == 500) {
                                AppUtils.dismissProgressDialog();
                                showServerDownMessage();
                                return;
                            }
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        AppUtils.dismissProgressDialog();
                                        // Swaps the dialog opened in onActivityResult for a new
                                        // one, which fetchJobs dismisses when its response
                                        // arrives.
                                        AppUtils.showProgressDialog(StepOneActivity.this);
                                        industryId = response.body().getIndustry().getId();
                                        fetchJobs(response.body().getIndustry().getId());

                                    } else {
                                        AppUtils.dismissProgressDialog();
                                        ErrorDialogs.showErrors(StepOneActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrors(StepOneActivity.this, null, null);
                                }

                            } else {
                                AppUtils.dismissProgressDialog();
                                showServerDownMessage();
                            }
                        }


                    });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }

    }


    /**
     * Job-title counterpart of searchIndustry: it sends the picked name with the current
     * industryId through addJob and stores the returned id in jobId. It opens its own progress
     * dialog, and nothing is fetched afterwards. jobSelected is already true at this point, so a
     * submit made before the response arrives sends whatever jobId holds at that moment.
     */
    private void searchJob(String name){
        AppUtils.showProgressDialog(this);
        try {
            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)

                    .addJob(industryId,name)

                    .enqueue(new Callback<JobResponse>() {
                        @Override
                        public void onFailure(Call<JobResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            showServerDownMessage();
                        }

                        @Override
                        public void onResponse(Call<JobResponse> call, Response<JobResponse> response) {
                            if (response.code() == 500) {
                                AppUtils.dismissProgressDialog();
                                showServerDownMessage();
                                return;
                            }
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        AppUtils.dismissProgressDialog();
                                        jobId = response.body().getJob().getId();

                                    } else {
                                        AppUtils.dismissProgressDialog();
                                        ErrorDialogs.showErrors(StepOneActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrors(StepOneActivity.this, null, null);
                                }

                            } else {
                                AppUtils.dismissProgressDialog();
                                showServerDownMessage();
                            }
                        }


                    });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }

    }



    /**
     * Loads the job titles for one industry into SessionState.jobList, which onActivityResult
     * later matches picked job names against. The dialog is dismissed at the top of onResponse, so
     * every response path clears it.
     */
    private void fetchJobs(String industryId) {
        try {
            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)

                    .getJobs(industryId)

                    .enqueue(new Callback<JobsResponse>() {
                        @Override
                        public void onFailure(Call<JobsResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            showServerDownMessage();
                            new StringBuilder().append("").append(t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<JobsResponse> call, Response<JobsResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.code() == 500) {
                                showServerDownMessage();
                                return;
                            }
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {

                                        // The body is serialized back to JSON only to test for a
                                        // jobs key. By default Gson leaves out null fields, so
                                        // jobList is replaced only when the server actually sent a
                                        // jobs value.
                                        Gson gson = new Gson();
                                        String jsonInString = gson.toJson(response.body());
                                        new StringBuilder().append("").append(jsonInString);
                                        try {
                                            JSONObject rootObject = new JSONObject(jsonInString);
                                            if (rootObject.has("jobs")) {
                                                SessionState.jobList = response.body().getJobs();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        ErrorDialogs.showErrors(StepOneActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    // A non-2xx status that still has a body goes to
                                    // showStatusError with the HTTP code.
                                    ErrorDialogs.showStatusError(StepOneActivity.this, response.code(), response.body().getErrors());
                                }

                            } else {
                                showServerDownMessage();
                            }
                        }


                    });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }



    /**
     * onTextChanged steps the font size down as the name grows; afterTextChanged validates the
     * field again and updates workPlaceValid.
     */
    private class WorkPlaceTextWatcher implements TextWatcher {
        private View workPlaceView;
        ArrayList<String> validationErrors = new ArrayList<>();
        private WorkPlaceTextWatcher(View view) {
            workPlaceView = view;
        }

        /**
         * The checks run from longest to shortest, and the first match wins. Example: 33 or more
         * characters give 12sp, 31 to 32 give 14sp, 29 to 30 give 16sp, 27 to 28 give 18sp, and 25
         * to 26 give 20sp. At 24 or fewer no branch runs, so the size set last stays in place.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shrink the text size as the workplace name gets longer
            if (workPlaceET.getText().toString().length() > 32) {
                workPlaceET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            } else if (workPlaceET.getText().toString().length() > 30) {
                workPlaceET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            } else if (workPlaceET.getText().toString().length() > 28) {
                workPlaceET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            } else if (workPlaceET.getText().toString().length() > 26) {
                workPlaceET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            } else if (workPlaceET.getText().toString().length() > 24) {
                workPlaceET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
            }
        }


        public void afterTextChanged(Editable editable) {
            // onCreate attaches this watcher only to workPlaceET, so the single case is the only
            // one reached.
            switch (workPlaceView.getId()) {

                case R.id.input_work_place:
                    // Cleared and refilled with one empty entry on each edit, so the list passed
                    // to validateFieldByType does not grow across keystrokes.
                    validationErrors.clear() ;
                    validationErrors.add("");
                    if (!AppUtils.validateFieldByType(StepOneActivity.this, workPlaceET, workPlaceLayout, validationErrors, "Enter job")) {
                        workPlaceValid = false;
                        // When the value is invalid, focus goes back to the field, and
                        // requestFocus forces the keyboard visible.
                        requestFocus(workPlaceET);
                    } else {
                        workPlaceValid = true;
                    }
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    /**
     * Assigned in onCreate. submitWorkplace's success callback logs through it, so it must be set
     * before any submission.
     */
    private FirebaseAnalytics analytics;
    /**
     * Sends the trimmed name, industryId, jobId and the declaration box state to createWorkplace.
     * On success it copies the server's workplace into SessionState, logs the step-end events, and
     * picks the next screen from the box. The progress dialog was opened by submitIfValid and is
     * dismissed on every callback path.
     */
    private void submitWorkplace(){
        try {
            WorkplaceApi api = ApiClient2.getClient(this)
                    .create(WorkplaceApi.class);
            // The chosen industry and job ids are kept in SessionState.
            SessionState.onboardingIndustryId = industryId;
            SessionState.onboardingJobId = jobId;
            new StringBuilder().append("")
                    .append(workPlaceET.getText().toString().trim())
                    .append("--")
                    .append(industryId)
                    .append("--")
                    .append(jobId);

             // String.valueOf on the checkbox state sends the literal text "true" or "false".
             api.createWorkplace(workPlaceET.getText().toString().trim(),industryId,jobId,String.valueOf(declarationCheckBox.isChecked()))
                    .enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            showServerDownMessage();
                        }

                        @Override
                        public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                            if (response.code() == 500) {
                                AppUtils.dismissProgressDialog();
                                showServerDownMessage();
                                return;
                            }
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        AppUtils.dismissProgressDialog();
                                        Gson gson = new Gson();
                                        String jsonInString = gson.toJson(response.body());
                                        new StringBuilder().append("").append(jsonInString);
                                        // The workplace id goes into activeWorkplaceId and its name
                                        // into activeWorkplaceName. StepTwoActivity receives both values
                                        // as extras below.
                                        SessionState.activeWorkplaceId = response.body().getWorkplace().getId();
                                        SessionState.activeWorkplaceName = response.body().getWorkplace().getName();

                                        // A ticked declaration box is stored as the location step
                                        // being skipped; the same check below sends the user
                                        // straight to StepThreeActivity.
                                        SessionState.locationStepSkipped = declarationCheckBox.isChecked();
                                        // selectedWorkplaceName receives the industry's name and
                                        // selectedRotaId receives the job's name, both read from
                                        // the server response.
                                        SessionState.selectedWorkplaceName = response.body().getWorkplace().getIndustry().getName();

                                        SessionState.selectedRotaId = response.body().getWorkplace().getJob().getName();


                                        Bundle bundle2 = new Bundle();
                                        // The bundle carries the device's ANDROID_ID and the
                                        // stored user id, the same pair that onCreate logs at the
                                        // start of the step.
                                        bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                        bundle2.putString("user_id",AppPreferences.getStringValue(StepOneActivity.this, PrefKeys.userId));
                                        analytics.logEvent("ob_workplace_add_step_1_end",
                                                bundle2);
                                        // Both flags are set to true on every successful
                                        // submission, whichever screen follows.
                                        AnalyticsManager.instance.setUserFlag("workplace_added_during_onboarding",true);
                                        AnalyticsManager.instance.setUserFlag("enabled_location",true);

                                        if(declarationCheckBox.isChecked()) {
                                            startActivity(new Intent(StepOneActivity.this, StepThreeActivity.class));
                                        }else{
                                        startActivity(new Intent(StepOneActivity.this, StepTwoActivity.class)
                                                .putExtra("workplace_name", SessionState.activeWorkplaceName)
                                                .putExtra("workplace_id", SessionState.activeWorkplaceId));
                                        }
                                    } else {
                                        AppUtils.dismissProgressDialog();
                                        ErrorDialogs.showErrors(StepOneActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrors(StepOneActivity.this, null, null);
                                }

                            } else {
                                AppUtils.dismissProgressDialog();
                                showServerDownMessage();
                            }
                        }


                    });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Loads the industry list into SessionState.industryList, which onActivityResult matches
     * picked industry names against. onCreate calls it only when the network is available, after
     * opening the progress dialog that onResponse dismisses first thing.
     */
    private void fetchIndustries() {
        try {
            ApiClient2.getClient(this)
                    .create(WorkplaceApi.class)

                    .getIndustries()

                    .enqueue(new Callback<IndustriesResponse>() {
                        @Override
                        public void onFailure(Call<IndustriesResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            showServerDownMessage();
                            new StringBuilder().append("").append(t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<IndustriesResponse> call, Response<IndustriesResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.code() == 500) {
                                showServerDownMessage();
                                return;
                            }
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {

                                        Gson gson = new Gson();
                                        String jsonInString = gson.toJson(response.body());
                                        new StringBuilder().append("").append(jsonInString);
                                        try {

                                            // A type of "460" calls refreshPopupState and "426"
                                            // calls showForceUpdate, and in those two cases
                                            // industryList is left as it was; any other type, or
                                            // none, stores the list.
                                            if(response.body().getType() != null) {
                                                if (response.body().getType().equalsIgnoreCase("460")) {
                                                    AppUtils.refreshPopupState(StepOneActivity.this);

                                                } else  if (response.body().getType().equalsIgnoreCase("426")) {
                                                    AppUtils.showForceUpdate(StepOneActivity.this);

                                                } else {
                                                    SessionState.industryList = response.body().getIndustries();
                                                }


                                            }else {
                                                SessionState.industryList = response.body().getIndustries();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        ErrorDialogs.showErrors(StepOneActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    // A non-2xx status that still has a body goes to
                                    // showStatusError with the HTTP code.
                                    ErrorDialogs.showStatusError(StepOneActivity.this, response.code(), response.body().getErrors());
                                }

                            } else {
                                showServerDownMessage();
                            }
                        }


                    });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Submits only when the name is non-empty and both pickers have returned a value; otherwise it
     * marks what is missing. Only one picker error shows at a time: the industry error first, and
     * the job error only once an industry is chosen.
     */
    private void submitIfValid() {

        if (!TextUtils.isEmpty(workPlaceET.getText()) && industrySelected && jobSelected) {
            AppUtils.showProgressDialog(this);
            submitWorkplace();
        }else {
            if (TextUtils.isEmpty(workPlaceET.getText())) {
                ArrayList<String> validationErrors = new ArrayList<>();
                AppUtils.validateFieldByType(this, workPlaceET, workPlaceLayout, validationErrors, "Enter job");
            }
            if (!industrySelected) {
                industryErrorTv.setVisibility(View.VISIBLE);

            } else if (!jobSelected) {
                jobErrorTv.setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * Any result other than RESULT_CANCELED counts as a pick, read from the custom_industry_text
     * or custom_job_text extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder().append("").append(requestCode).append("-").append(resultCode);

        if (resultCode != RESULT_CANCELED) {
            // A new industry makes the previous job invalid, so the job field is emptied,
            // jobSelected and jobId are reset, and the job section is shown for a fresh choice.
            if (requestCode == industryRequestCode) {
                industryACTV.setText(data.getStringExtra("custom_industry_text"));
                jobTypeLayout.setVisibility(View.VISIBLE);
                industrySelected = true;
                industryErrorTv.setVisibility(View.GONE);
                industryExample.setVisibility(View.GONE);
                jobTYpeACTV.setText("");
                // This dialog is closed by whichever request runs next. fetchJobs closes it on any
                // response, and searchIndustry closes it on every path.
                AppUtils.showProgressDialog(this);
                industryId = null;
                jobSelected = false;
                jobId = null;
                // Names are compared case-insensitively with every entry, and the loop does not
                // stop at a match, so the last matching entry's id wins. Example: "retail" against
                // a list holding "Retail" takes that entry's id and goes to fetchJobs; a name not
                // in the list, or a null list, goes to searchIndustry.
                if(SessionState.industryList != null) {
                    new StringBuilder().append("1").append(data.getStringExtra("custom_industry_text"));
                    for (int i = 0; i < SessionState.industryList.size(); i++) {

                        if(data.getStringExtra("custom_industry_text").equalsIgnoreCase(SessionState.industryList.get(i).getName())){
                            industryId = SessionState.industryList.get(i).getId();
                            jobSelected = false;
                            jobId = null;
                        }
                    }
                }
                if(industryId != null){
                    fetchJobs(industryId);
                }else {
                    searchIndustry(data.getStringExtra("custom_industry_text"));
                }

            }else if(requestCode == jobRequestCode){
                // The job field and jobSelected are set before the id is known. Only a name with
                // no match in jobList triggers searchJob; a matched job needs no request and shows
                // no dialog.
                jobTYpeACTV.setText(data.getStringExtra("custom_job_text"));
                jobSelected = true;
                jobErrorTv.setVisibility(View.GONE);
                jobTitleExample.setVisibility(View.GONE);
                jobId = null;
                if(SessionState.jobList != null) {
                    for (int i = 0; i < SessionState.jobList.size(); i++) {

                        if(data.getStringExtra("custom_job_text").equalsIgnoreCase(SessionState.jobList.get(i).getName())){
                            jobId = SessionState.jobList.get(i).getId();
                        }
                    }
                }
                if(jobId == null){
                    searchJob(data.getStringExtra("custom_job_text"));
                }
                }
        }
    }

    /**
     * The first press shows a hint toast and arms backPressedOnce. A second press within 2000 ms
     * calls finishAffinity, which finishes this activity and the ones below it in the same task.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            finishAffinity();
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.hint_back_press_close), Toast.LENGTH_SHORT).show();
        // new Handler() uses the looper of the calling thread, here the main thread, so the reset
        // runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Next always goes through submitIfValid. When the declaration box is ticked, it first logs
     * the skip-location event with the current industry and job texts. Each picker field clears
     * focus from the name field and hides the keyboard before it opens its screen for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.button_next:
                if(!declarationCheckBox.isChecked()) {
                    submitIfValid();
                }else{
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("job_type",jobTYpeACTV.getText().toString());
                    params.put("industry_type",industryACTV.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putString("job_type",jobTYpeACTV.getText().toString());
                    bundle.putString("industry_type",industryACTV.getText().toString());





                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A17_user_workplace_step_1_skip_location, params,bundle);
                    try {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("job_type",jobTYpeACTV.getText().toString());
                        eventJson.put("industry_type",industryACTV.getText().toString());

                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A17_user_workplace_step_1_skip_location,eventJson);
                    } catch (Exception e) {
                    }
                    submitIfValid();
                }
                break;

            case R.id.industry_actv:
                workPlaceET.clearFocus();
                hideSoftInput();
                Intent intent = new Intent(this, IndustryTypeACTVActivity.class);
                startActivityForResult(intent,industryRequestCode);
                break;

            case R.id.job_type_actv:
                workPlaceET.clearFocus();
                hideSoftInput();
                Intent intent2 = new Intent(this, JobTypeACTVActivity.class);
                startActivityForResult(intent2,jobRequestCode);
                break;
            case R.id.skipTextId:
                AppUtils.showSkipWorkplaceDialog(this);
                break;
        }
    }



    /**
     * ButterKnife.bind must run before any bound field is touched; backButton is used on the very
     * next line after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_one);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        ButterKnife.bind(this);
        // The back button is hidden yet still gets the click listener below; the system back key
        // reaches onBackPressed either way.
        backButton.setVisibility(View.INVISIBLE);
        EventTracker.instance.setContext(this);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: OB WP  Step 1"   ,null);

        Bundle bundle2 = new Bundle();
        bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle2.putString("user_id",AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("ob_workplace_add_step_1_start",
                bundle2);

        AnalyticsManager.instance.setContext(this);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A16_user_workplace_step_1,null);

        // The extra Firebase and AppsFlyer step events are sent only when the check_production
        // string resource occurs inside the fixed server address literal.
        if ("https://api.appserver.example".contains(getString(R.string.check_production))) {
            FirebaseAnalytics logger = FirebaseAnalytics.getInstance(this);
            Bundle userBundle = new Bundle();
            userBundle.putString("user_id", AppPreferences.getStringValue(StepOneActivity.this, PrefKeys.userId));
            logger.logEvent("A16_user_workplace_step_1", userBundle);

            // AppsFlyer tracking
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("user_id", AppPreferences.getStringValue(StepOneActivity.this, PrefKeys.userId));
            AppsFlyerLib.getInstance().logEvent(StepOneActivity.this,"A16_user_workplace_step_1", eventValue);
        }

        // The font asset is loaded once here and applied only to the declaration label.
        final Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        declarationTv.setTypeface(tf);


        actionTV.setVisibility(View.VISIBLE);
        actionTV.setText(getResources().getString(R.string.step_one));

        backButton.setOnClickListener(this);
        industryACTV.setOnClickListener(this);
        jobTYpeACTV.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        skipText.setOnClickListener(this);

        workPlaceET.addTextChangedListener(new WorkPlaceTextWatcher(workPlaceET));


        // Tapping the label toggles the checkbox and copies its new state into declarationChecked;
        // the submit path reads declarationCheckBox.isChecked() directly.
        declarationTv.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(declarationCheckBox.isChecked()){
                    declarationCheckBox.setChecked(false,true);
                    declarationChecked = false;
                }else{
                    declarationCheckBox.setChecked(true,true);
                    declarationChecked = true;
                }
                 }
        });

        // Without a network, fetchIndustries is not called and industryList keeps whatever it
        // already held. If that is null, every industry pick falls through to searchIndustry.
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);
            fetchIndustries();


        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });
        }

        // Any change to the industry text hides the job section and clears industryPicked,
        // including the setText in onActivityResult. That method makes the section visible right
        // after setting the text, so the section stays shown after a pick.
        industryACTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StepOneActivity.this.industryPicked = false;
                StepOneActivity.this.jobTypeLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    /**
     * Reveals the job section and marks industryPicked when a list item is clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String   selectedItem = adapterView.getItemAtPosition(i).toString();
        jobTypeLayout.setVisibility(View.VISIBLE);
        this.industryPicked = true;

    }

    /**
     * Forces the keyboard visible only if the view actually took focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Every network failure path in this activity ends here; this activity stays open underneath
     * the new screen.
     */
    private void showServerDownMessage() {
        startActivity(new Intent(this, ServerDownMessageActivity.class));
    }

    private void hideSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
