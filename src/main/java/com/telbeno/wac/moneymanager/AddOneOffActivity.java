/*
 * Collects one one-off payment (name, optional provider, amount, date, optional note and optional
 * icon), checks it, and posts it as a multipart form through Retrofit. onCreate binds the views,
 * logs an analytics event and wires the click listeners and text watchers. The watchers keep
 * whatIsItValid and amountValid current, the date picker sets selectedDate and dateSelected, and
 * the icon picker's result sets iconCode. A save click sends the form only when all three flags
 * are true. A successful response closes the screen; every failure path dismisses the progress
 * dialog and shows an error dialog.
 */
package com.telbeno.wac.moneymanager;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.money.OneOffResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves the back button, the save button, the date field and the icon image,
 * dispatching on the clicked view's id.
 */
public class AddOneOffActivity extends WacBaseActivity implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills these fields through AddOneOffActivity_ViewBinding, which
     * looks each one up by id; unbind sets them back to null.
     */
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.input_what_is_it)
    TextInputEditText whatIsItEt;
    @BindView(R.id.input_layout_what_is_it)
    TextInputLayout whatIsItLayout;
    @BindView(R.id.input_spotify)
    TextInputEditText spotifyET;
    @BindView(R.id.input_layout_spotify)
    TextInputLayout spotifyLayout;
    @BindView(R.id.amount_error_tv)
    TextView amountErrorTv;
    @BindView(R.id.day_error_tv)
    TextView dayErrorTv;
    @BindView(R.id.input_bill_charge)
    EditText amountET;
    @BindView(R.id.currency_tv)
    TextView currencyTv;
    @BindView(R.id.input_select)
    TextInputEditText dateET;
    @BindView(R.id.input_layout_select)
    TextInputLayout dateLayout;
    @BindView(R.id.input_layout_additional_notes)
    TextInputLayout additionalNotesLayout;
    @BindView(R.id.input_additional_notes)
    TextInputEditText additionalNotesEt;
    @BindView(R.id.image_icon)
    ImageView imageAddButton;
    @BindView(R.id.button_save)
    Button saveButton;
    /**
     * A new dialog is built on every showDatePicker call, and this field holds the latest one.
     */
    DatePickerDialog datePickerDialog;

    /**
     * Stays null until the icon picker returns. While null, saveOneOff sends no icon part.
     */
    String iconCode = null;

    /**
     * Sent with the icon picker launch and compared in onActivityResult, so only that picker's
     * results set the icon.
     */
    private final int requestCode = 1010;
    /**
     * selectedDay 0 means no date has been picked, so the picker opens on today. selectedMonth is
     * stored 1-based, unlike Calendar's 0-based month.
     */
    int selectedDay = 0;
    int selectedMonth = 0;
    int selectedYear = 0;
    /**
     * Sent as one_off[date] in day/month/year form, unpadded and with a 1-based month; null until
     * a date is confirmed.
     */
    String selectedDate = null;
    private FirebaseAnalytics analytics;

    /**
     * Save sends only when all three are true. The watchers set the first two; onDateSet sets
     * dateSelected.
     */
    boolean whatIsItValid = false;
    boolean amountValid = false;
    boolean dateSelected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_one_off);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);


        dayTv.setText("New one-off occasion");

        // The tracker needs this context before onResponse logs the add event through it.
        EventTracker.instance.setContext(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Add One Off ", null);
        // The same device id and user id pair goes with every analytics event on this screen.
        final Bundle params = new Bundle();
        params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.USER_ID));
        analytics.logEvent("add_one_off", params);
        AnalyticsManager.instance.setContext(this);
        dateET.setOnClickListener(this);
        // Hidden because saving happens through saveButton.
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        imageAddButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        whatIsItEt.addTextChangedListener(new FieldValidationWatcher(whatIsItEt));
        amountET.addTextChangedListener(new FieldValidationWatcher(amountET));
        // The date field's validity is not set in this watcher's switch; onDateSet sets
        // dateSelected instead.
        dateET.addTextChangedListener(new FieldValidationWatcher(dateET));

        // Also stores the symbol in the shared SessionState.countryCode, so other code that reads
        // it sees this value.
        SessionState.countryCode = AppPreferences.getStringValue(this, "currency_symbol");
        currencyTv.setText(SessionState.countryCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.button_save:

                // Any false flag re-runs the validators with fresh empty lists to show their
                // messages, and sends nothing.
                if (amountValid && dateSelected && whatIsItValid) {
                    AppUtils.showProgressDialog(this);
                    saveOneOff();
                } else {
                    AppUtils.validateFieldByType(this, whatIsItEt, whatIsItLayout, new ArrayList<>(), "Enter Recurring payment name");
                    AppUtils.validateInputView(this, amountET, amountErrorTv, "Enter recurring amount", new ArrayList<>());
                    // A null selectedDate means the picker was never confirmed, so a message shows
                    // under the date field instead.
                    if (selectedDate == null) {
                        dayErrorTv.setVisibility(View.VISIBLE);
                        dayErrorTv.setText("Enter date");
                    }
                }
                break;

            case R.id.input_select:
                showDatePicker();
                break;

            case R.id.image_icon:
                startActivityForResult(new Intent(AddOneOffActivity.this, SelectIconActivity.class), requestCode);
                break;
        }
    }

    /**
     * Called only after the three flags pass, so selectedDate is set. The caller shows the
     * progress dialog, and each callback branch dismisses it. Optional fields are sent only when
     * their text is non-empty.
     */
    private void saveOneOff() {
        try {
            MultipartBody mRequestBody = null;

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (iconCode != null) {
                builder.addFormDataPart("one_off[icon_code]", iconCode);
            }
            builder.addFormDataPart("one_off[name]", whatIsItEt.getText().toString().trim());
            if (spotifyET.getText().toString().length() > 0) {
                builder.addFormDataPart("one_off[service_provider]", spotifyET.getText().toString().trim());
            }

            builder.addFormDataPart("one_off[amount]", amountET.getText().toString().trim());
            builder.addFormDataPart("one_off[date]", selectedDate);

            if (additionalNotesEt.getText().toString().length() > 0) {
                builder.addFormDataPart("one_off[note]", additionalNotesEt.getText().toString().trim());
            }
            mRequestBody = builder.build();

            // enqueue returns at once; on Android, Retrofit delivers the callbacks on the main
            // thread, so they can touch views.
            ApiClient2.getClient(this).create(WorkplaceApi.class).addOneOff(mRequestBody).enqueue(new Callback<OneOffResponse>() {
                @Override
                public void onFailure(Call<OneOffResponse> call, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(AddOneOffActivity.this, null, null);
                    Bundle params = new Bundle();
                    params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.putString("user_id", AppPreferences.getStringValue(AddOneOffActivity.this, PrefKeys.USER_ID));
                    analytics.logEvent("save_one_off_failure", params);
                }

                @Override
                public void onResponse(Call<OneOffResponse> call, Response<OneOffResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Retrofit fills body() only for successful HTTP codes; a null body ends at
                    // the generic error dialog below.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new com.google.gson.Gson().toJson(response.body()));
                            // An HTTP success can still carry getSuccess() false; then the
                            // server's errors and notice go to the dialog.
                            if (response.body().getSuccess()) {
                                Bundle params = new Bundle();
                                params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                params.putString("user_id", AppPreferences.getStringValue(AddOneOffActivity.this, PrefKeys.USER_ID));
                                analytics.logEvent("save_one_off", params);

                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E08_user_money_manager_add_one_off, null);
                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E08_user_money_manager_add_one_off, null, null);

                                // Records the add with all three trackers first, then closes the
                                // screen.
                                finish();
                            } else {
                                ErrorDialogs.showErrorDialog(AddOneOffActivity.this, response.body().getErrors(), response.body().getNotice());
                                Bundle params = new Bundle();
                                params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                params.putString("user_id", AppPreferences.getStringValue(AddOneOffActivity.this, PrefKeys.USER_ID));
                                analytics.logEvent("save_one_off_failure", params);
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrorDialog(AddOneOffActivity.this, response.code(), response.body().getErrors());
                            Bundle params = new Bundle();
                            params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            params.putString("user_id", AppPreferences.getStringValue(AddOneOffActivity.this, PrefKeys.USER_ID));
                            analytics.logEvent("save_one_off_failure", params);
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(AddOneOffActivity.this, null, null);
                    }
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Opens on today when nothing has been picked yet, otherwise on the last confirmed date.
     */
    private void showDatePicker() {
        int day = 0;
        int month = 0;
        int year = 0;
        Calendar calendar = Calendar.getInstance();
        if (selectedDay == 0) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            day = selectedDay;
            // Converts back to Calendar's 0-based month: a stored month of 3 opens the picker at
            // index 2.
            month = selectedMonth - 1;
            year = selectedYear;
        }
        datePickerDialog = new DatePickerDialog(this, R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // "MMM" gives the short month name in the default locale. Picker month index 2
                // with day 5 shows that name followed by " 5, " and the year.
                SimpleDateFormat monthParse = new SimpleDateFormat("MMM");
                calendar.set(year, month, day);
                String monthName = monthParse.format(calendar.getTime());
                dateET.setText(monthName + " " + day + ", " + year);
                // Adds 1 to the 0-based month, so index 2 is sent as month 3.
                selectedDate = day + "/" + (month + 1) + "/" + year;
                dateSelected = true;
                dayErrorTv.setVisibility(View.GONE);

                // Kept so that reopening the picker starts on this date.
                selectedDay = day;
                selectedMonth = (month + 1);
                selectedYear = year;
            }

        }, year, month, day);
        datePickerDialog.show();
        // The dialog's buttons exist only after show(), so they are coloured after it.
        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED from the icon picker is used.
        if (resultCode != RESULT_CANCELED && requestCode == this.requestCode) {
            new StringBuilder().append("").append(data.getStringExtra("is_saved_locally"));
            Boolean isLocal = Boolean.parseBoolean(data.getStringExtra("is_saved_locally"));

            // Any casing of "true" picks the bundled asset.
            if (data.getStringExtra("is_saved_locally").equalsIgnoreCase("true")) {
                String img = null;
                AssetManager m = this.getAssets();
                try {
                    img = data.getStringExtra("icon_code");
                    InputStream stream = m.open("recurring/" + img + ".png");
                    Drawable yourDrawable = Drawable.createFromStream(stream, null);
                    imageAddButton.setImageDrawable(yourDrawable);
                } catch (IOException e) {
                }
            } else {

                Picasso.with(this).load(data.getStringExtra("path")).placeholder(R.drawable.loading_image_).into(imageAddButton);
            }

            // Set for both icon sources, so saveOneOff sends the chosen code either way.
            iconCode = data.getStringExtra("icon_code");
        }
    }

    /**
     * The watchers call this on invalid input. It forces the soft keyboard visible whenever the
     * view takes focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Each field gets its own watcher, and the switch on that field's view id picks which
     * validator runs after each edit.
     */
    private class FieldValidationWatcher implements TextWatcher {
        /**
         * Cleared and seeded with one empty string before every validation, then handed to the
         * AppUtils validator.
         */
        ArrayList<String> errors = new ArrayList<>();
        private View view;

        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.input_bill_charge:
                    errors.clear();
                    errors.add("");
                    if (!AppUtils.validateInputView(AddOneOffActivity.this, amountET, amountErrorTv, "Enter recurring amount", errors)) {
                        amountValid = false;
                        // Invalid input keeps focus on the field and keeps the keyboard showing.
                        requestFocus(amountET);
                    } else {
                        amountValid = true;
                    }
                    break;

                case R.id.input_what_is_it:
                    errors.clear();
                    errors.add("");
                    if (!AppUtils.validateFieldByType(AddOneOffActivity.this, whatIsItEt, whatIsItLayout, errors, "Enter Recurring payment name")) {
                        whatIsItValid = false;
                        requestFocus(whatIsItEt);
                    } else {
                        whatIsItValid = true;
                    }
                    break;


            }
        }
    }
}
