/*
 * Collects an hourly wage for the workplace whose id is read from SessionState when the screen
 * opens, and sends it with putWorkplaceHourlyPay. The Next button checks the amount first, shows a
 * progress dialog during the request, and sends the user to the dashboard or to an error dialog
 * depending on the reply. Skip goes straight to the dashboard without saving. The salary block's
 * visibility follows SessionState.isBreakPaid, and the currency label comes from the saved
 * currency symbol preference.
 */
package com.telbeno.wac.workplace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import java.util.ArrayList;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of the onboarding workplace wizard: the hourly wage of the workplace that step one
 * created (SessionState.activeWorkplaceId). Saving it, or skipping, ends the wizard on the
 * dashboard.
 */
public class StepFiveActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button) ImageView backButton;
    @BindView(R.id.action_tv) TextView actionTV;
    @BindView(R.id.hourly_wages_tv) TextView hourlyWagesTv;
    @BindView(R.id.tax_code_tv) TextView taxCodeTv;
    @BindView(R.id.nin_tv) TextView ninTv;
    @BindView(R.id.currency_spinner) Spinner currencySpinner;
    @BindView(R.id.tax_nin_layout) LinearLayout taxNinLayout;
    @BindView(R.id.calculate_deductions_toggle_button) SwitchButton calculateDeductionsToggle;
    @BindView(R.id.button_next) Button nextButton;
    @BindView(R.id.input_layout_tax_code) TextInputLayout taxCodeLayout;
    @BindView(R.id.input_tax_code) TextInputEditText taxCodeET;
    @BindView(R.id.input_layout_nin) TextInputLayout ninLayout;
    @BindView(R.id.input_nin) TextInputEditText ninET;
    @BindView(R.id.currency_tv) TextView currencyTv;
    @BindView(R.id.amount_error_tv) TextView amountErrorTv;
    @BindView(R.id.input_amount) EditText amountET;
    @BindView(R.id.calculate_hourly_tv) TextView calculateHourlyTv;
    @BindView(R.id.on_salary_layout) RelativeLayout onSalaryLayout;
    @BindView(R.id.skipTextId) TextView skipText;

    private String workplaceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_five);
        ButterKnife.bind(this);

        // Read once here, so a later change to SessionState does not affect this screen's request.
        workplaceId = SessionState.activeWorkplaceId;
        currencyTv.setText(AppPreferences.getStringValue(this, "currency_symbol"));
        onSalaryLayout.setVisibility(SessionState.isBreakPaid ? View.VISIBLE : View.GONE);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        skipText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // Saving starts only when validateInputView returns true, and the error line is
                // hidden before the request.
                if (AppUtils.validateInputView(this, amountET, amountErrorTv, "Please enter Hourly wage", new ArrayList<>())) {
                    amountErrorTv.setVisibility(View.GONE);
                    saveHourlyWage();
                }
                break;
            case R.id.skipTextId:
                openDashboard();
                break;
        }
    }

    private void saveHourlyWage() {
        AppUtils.showProgressDialog(this);
        WorkplaceApi workplaceApi = ApiClient2.getClient(this).create(WorkplaceApi.class);
        // The trimmed text is sent as a plain-text request part, so " 12.5 " goes out as "12.5".
        // No number parsing happens here.
        RequestBody wage = RequestBody.create(MediaType.parse("text/plain"), amountET.getText().toString().trim());
        workplaceApi.putWorkplaceHourlyPay(workplaceId, wage).enqueue(new Callback<WorkplaceResponse>() {
            @Override
            public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                // The dialog is dismissed first on every outcome, so it never stays over an error
                // or the next screen.
                AppUtils.dismissProgressDialog();
                // The null-body check comes first because every later branch reads the body.
                if (response.body() == null) {
                    ErrorDialogs.showError(StepFiveActivity.this, null, null);
                } else if (!response.isSuccessful()) {
                    ErrorDialogs.showHttpError(StepFiveActivity.this, response.code(), response.body().getErrors());
                } else if (response.body().getSuccess()) {
                    openDashboard();
                } else {
                    // A successful HTTP reply whose success flag is false shows the server's
                    // errors and notice.
                    ErrorDialogs.showError(StepFiveActivity.this, response.body().getErrors(), response.body().getNotice());
                }
            }

            @Override
            public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                // Network and conversion failures show the generic error and leave the user on
                // this step to try again.
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showError(StepFiveActivity.this, null, null);
            }
        });
    }

    private void openDashboard() {
        // CLEAR_TASK takes effect only together with NEW_TASK. Together they empty the task, so
        // Back from the dashboard cannot return to the wizard steps.
        startActivity(new Intent(this, DashboardActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
