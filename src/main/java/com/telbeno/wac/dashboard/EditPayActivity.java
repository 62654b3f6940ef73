/*
 * Lets the user change the hourly pay and extra earnings of the current record, with both fields
 * prefilled from SessionState and the wage checked as it is typed. The shared flag canSave links
 * the two paths: WageTextWatcher sets it from each validation, and onClick either submits or shows
 * the wage error depending on its value. submitPay sends both values as form entries and logs an
 * analytics event on success. Any failure shows an error dialog and leaves the screen open.
 */
package com.telbeno.wac.dashboard;

import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.TrackHourResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Edits hourly pay and extra earnings. The save goes to updateTrackHourValues under
 * SessionState.openRecordId, and the screen finishes on success.
 */
public class EditPayActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.currency_tv)
    TextView currencyTv;

    private FirebaseAnalytics analytics;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.button_save)
    Button saveButton;

    @BindView(R.id.amount_error_tv)
    TextView amountErrorTv;
    @BindView(R.id.input_min_hourly_wages)
    EditText minHourlyWagesET;
    @BindView(R.id.input_extra_earnings)
    EditText extraEarningsET;
    @BindView(R.id.extra_earnings_currency_tv)
    TextView currencyExtraTv;

    /**
     * Starts false, so an untouched form is validated before any save. The prefill or the
     * watcher's last result sets it, and Save trusts it without checking again.
     */
    boolean canSave =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pay);
        ButterKnife.bind(this);

        actionTv.setText("Edit pay");
        addButton.setVisibility(View.GONE);
        // The day label and currency code are read once here from SessionState.
        dayTv.setText(SessionState.recordDayLabel);
        saveButton.setOnClickListener(this);
        currencyTv.setText(SessionState.countryCode);
        currencyExtraTv.setText(SessionState.countryCode);



        if(SessionState.breakStartTime!=null){
            // The wage field is filled from SessionState.recordHourlyPay when breakStartTime is
            // set. The prefill counts as savable without validation.
            minHourlyWagesET.setText(SessionState.recordHourlyPay);
            canSave=true;
        }
        // An extra earning of "0.00" is shown as an empty field, and an empty field is left out of
        // the save request.
        if(SessionState.recordExtraEarning!=null  ){

            if( !SessionState.recordExtraEarning.equalsIgnoreCase("0.00") ){
                extraEarningsET.setText(SessionState.recordExtraEarning);
            }else {
                extraEarningsET.setText("");
            }

        }


        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analytics.setCurrentScreen(this, "CurrentScreen: Pay Edit", null);

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        this.analytics.logEvent("record_edit_pay_page_load", bundle);
        // The watcher is attached after the prefill setText calls, so the prefilled wage does not
        // trigger validation.
        minHourlyWagesET.addTextChangedListener(new WageTextWatcher(minHourlyWagesET));

        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if ( id == R.id.back_button) {
            onBackPressed();

        }else if (id == R.id.button_save) {

            // Every callback branch of submitPay dismisses the progress dialog opened here.
            if(canSave){
                AppUtils.showProgressDialog(this);
                submitPay();

            }else {
                // With canSave false this shows the wage error; the returned result is ignored.
                AppUtils.validateInputView(this, minHourlyWagesET, amountErrorTv, "Please enter a valid Hourly wage",new ArrayList<>());

            }


        }

    }


    /**
     * Sends the wage trimmed. When the extra field holds any characters, the extra earning is sent
     * trimmed too; for example, an extra field of two spaces has length 2 and so is sent as an
     * empty string.
     */
    private void submitPay() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("track_hour[hourly_pay]", minHourlyWagesET.getText().toString().trim());
            if (extraEarningsET.getText().length() > 0) {
                map.put("track_hour[extra_earning]", extraEarningsET.getText().toString().trim());
            }
            ApiClient.from(this).create(WorkplaceApi.class).updateTrackHourValues(SessionState.openRecordId, map).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable throwable) {
                    AppUtils.dismissProgressDialog();

                    new StringBuilder().append("").append(throwable.getMessage());
                    ErrorDialogs.showApiError(EditPayActivity.this, null, null);

                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A null body is handled first, so the later branches can read the body.
                    if (response.body() == null) {
                        ErrorDialogs.showApiError(EditPayActivity.this, null, null);

                    } else if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(EditPayActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(EditPayActivity.this, PrefKeys.userId));
                            // The record_edit_pay event is logged only after the server reports
                            // success, and finish sets no result for the caller.
                            EditPayActivity.this.analytics.logEvent("record_edit_pay", bundle);
                            new StringBuilder().append("").append(new Gson().toJson(response.body()));
                            EditPayActivity.this.finish();

                        } else {
                            ErrorDialogs.showApiError(EditPayActivity.this, response.body().getErrors(), response.body().getNotice());

                        }
                    } else {
                        AppUtils.dismissProgressDialog();


                        new StringBuilder().append("").append(response.code());
                        // response.body() is non-null here, given the first branch.
                        ErrorDialogs.showResponseError(EditPayActivity.this, response.code(), response.body().getErrors());
                    }
                }
            });
        } catch (NullPointerException e) {
            // Only an NPE thrown while building or enqueueing the request is caught here, and it
            // is only printed.
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Moves focus to the view and, if it takes focus, asks for the soft keyboard to be shown.
     */
    public void requestFocus(View view) {

        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Watches the wage field. Only afterTextChanged does anything, and only when the view it was
     * built for has the wage field's id.
     */
    private class WageTextWatcher implements TextWatcher {

        ArrayList<String> errors = new ArrayList<>();
        private View view;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (this.view.getId() == R.id.input_min_hourly_wages) {

                // The errors list is reset to one empty entry before each validation.
                errors.clear();
                errors.add("");
                if (!AppUtils.validateInputView(EditPayActivity.this,
                        minHourlyWagesET,
                        amountErrorTv, "Please enter a valid Hourly wage",errors)){

                    // An invalid wage blocks saving and puts focus back on the field with the
                    // keyboard up.
                    canSave=false;
                    requestFocus(minHourlyWagesET);}
                else {

                    canSave=true;
                }
            }


        }

        private WageTextWatcher(View view) {
            this.view = view;
        }


    }
}
