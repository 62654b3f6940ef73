/*
 * Shows an edit form for one existing one-off payment whose id is read from
 * SessionState.oneOffIdToEdit when the screen is created. onCreate binds the views, logs load
 * analytics, wires the click and text listeners and then calls loadOneOff, whose callback fills
 * the form through populateFields and marks all three validity flags true. The user can change the
 * text fields, pick a date through showDatePicker, or pick an icon through SelectIconActivity,
 * whose result arrives in onActivityResult; these update dateString, the selected day/month/year
 * fields and iconCode. Save checks the flags and the date before saveOneOff sends a multipart
 * update, and delete goes through a confirmation dialog to deleteOneOff; a successful save or
 * delete finishes the activity.
 */
package com.telbeno.wac.moneymanager;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks: every listener set in onCreate points back to onClick, which dispatches
 * on the view id.
 */
public class EditOneOffActivity extends WacBaseActivity implements View.OnClickListener {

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

    @BindView(R.id.button_delete)
    TextView deleteButton;

    /**
     * Built anew on each showDatePicker call and kept so its buttons can be recoloured after it is
     * shown.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Set from the inflated delete dialog layout each time showDeleteDialog runs, and null until
     * then.
     */
    TextView cancelTv, deleteTv;
    TextView messageTv;
    /**
     * Sent as one_off[icon_code] only when not null; it comes from the loaded record and is
     * replaced when an icon is picked.
     */
    String iconCode = null;

    /**
     * Day, 1-based month and year of the chosen date; a selectedDay of 0 means no date is known
     * yet, so the picker opens on today. For example, a date in March is stored with selectedMonth
     * 3, while the picker itself uses month index 2.
     */
    int selectedDay = 0;
    int selectedMonth = 0;
    int selectedYear = 0;

    /**
     * Date text in day/month/year order, sent as one_off[date] and parsed with dd/MM/yyyy on save;
     * null until a record loads or a date is picked, and a null value makes the save branch show
     * the date error.
     */
    String dateString = null;

    /**
     * Request code for SelectIconActivity; onActivityResult matches the literal 1010, so the two
     * values must stay equal.
     */
    private final int requestCode = 1010;
    /**
     * Save proceeds only when all three are true; populateFields sets all of them, the text
     * watchers update the name and amount flags, and the date picker sets dateValid.
     */
    boolean nameValid = false, amountValid = false, dateValid = false;
    /**
     * Id of the record being edited; loadOneOff, saveOneOff and deleteOneOff all use it, and
     * deleteOneOff closes the screen without a request when it is null.
     */
    String oneOffId = null;

    // Firebase analytics
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_one_off);

        // The bound view fields stay null until this call, so every view access below must come
        // after it.
        ButterKnife.bind(this);
        oneOffId = SessionState.oneOffIdToEdit;
        dayTv.setText("One-off");

        // Initialize firebase analytics and log the screen load event with device and user ids
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Edit One Off ", null /* class override */);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("edit_one_off_load", bundle); // log event

        // Both trackers get this activity as context before their first event; deleteOneOff later
        // logs through them without setting the context again.
        AnalyticsManager.instance.setContext(this);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E09_user_money_manager_edit_one_off, null);
        EventTracker.instance.setContext(this);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E09_user_money_manager_edit_one_off, null
        , null);

        // All five views share this activity as listener, and onClick tells them apart by id.
        dateET.setOnClickListener(this);
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        imageAddButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // validate the fields while the user types
        whatIsItEt.addTextChangedListener(new FieldValidationWatcher(whatIsItEt));
        amountET.addTextChangedListener(new FieldValidationWatcher(amountET));
        dateET.addTextChangedListener(new FieldValidationWatcher(dateET));
        // The currency symbol saved in preferences is copied into the shared SessionState field
        // and shown beside the amount.
        SessionState.countryCode = AppPreferences.getStringValue(this, "currency_symbol");
        currencyTv.setText(SessionState.countryCode);
        // Runs last, so the watchers are already attached when the fetched values are written into
        // the fields.
        loadOneOff();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.input_select:
                showDatePicker();
                break;
            case R.id.image_icon:
                Intent intent = new Intent(EditOneOffActivity.this, SelectIconActivity.class);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.button_save:
                // The flags hold the result of the last validation, not a fresh one, so they must
                // be kept current by the watchers, the picker and populateFields.
                if (nameValid && amountValid && dateValid) {
                    // Every branch that does not reach saveOneOff dismisses this dialog itself;
                    // otherwise the request callbacks dismiss it.
                    AppUtils.showProgressDialog(this);

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date oneOffDate = null;
                    try {
                        oneOffDate = sdf.parse(dateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A date after the current instant saves at once. dateString has no time part,
                    // so a pick of today parses to midnight, which is already past; comparing day,
                    // month and year strings lets today through, while any earlier day shows the
                    // past-date message.
                    if (new Date().after(oneOffDate)) {
                        String currentDDAsDate = (String) DateFormat.format("dd", oneOffDate);
                        String currentMMAsDate = (String) DateFormat.format("MMM", oneOffDate);
                        String currentYYAsDate = (String) DateFormat.format("yyyy", oneOffDate);

                        String currentDDNow = (String) DateFormat.format("dd", new Date());
                        String currentMMNow = (String) DateFormat.format("MMM", new Date());
                        String currentYYNow = (String) DateFormat.format("yyyy", new Date());

                        // a date earlier today still counts as today
                        if (currentDDAsDate.equalsIgnoreCase(currentDDNow) && currentMMAsDate.equalsIgnoreCase(currentMMNow) && currentYYAsDate.equalsIgnoreCase(currentYYNow)) {
                            saveOneOff();
                        } else {


                            AppUtils.dismissProgressDialog();
                            AppUtils.showMessageDialog(this, "Date can't be in the past", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    dialogInterface.cancel();
                                }
                            });
                        }
                    } else {
                        saveOneOff();
                    }

                } else {
                    // Runs the validators again with empty option lists so that each invalid field
                    // shows its own error text.
                    AppUtils.validateFieldByType(this, whatIsItEt, whatIsItLayout, new ArrayList<>(), "Enter Recurring payment name");
                    AppUtils.validateInputView(this, amountET, amountErrorTv, "Enter recurring amount", new ArrayList<>());
                    // The date error appears only when no date has been set at all; a date that
                    // was set but fails the past check is handled above instead.
                    if (dateString == null) {
                        dayErrorTv.setVisibility(View.VISIBLE);
                        dayErrorTv.setText("Enter date");
                    }
                }
                break;
            case R.id.button_delete:
                // Nothing is deleted here; the request is sent only after the user confirms in the
                // dialog.
                showDeleteDialog();
                break;


        }
    }

    /**
     * Builds a multipart form from the current field values and sends it as an update for
     * oneOffId. The progress dialog opened in onClick is dismissed in the response and failure
     * callbacks.
     */
    private void saveOneOff() {
        try {
            final MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // Optional parts are left out when they are empty, so the server only receives the
            // fields that have values.
            if (iconCode != null) {
                builder.addFormDataPart("one_off[icon_code]", iconCode);
            }
            builder.addFormDataPart("one_off[name]", whatIsItEt.getText().toString().trim());
            // The emptiness check uses the untrimmed text, so input made only of spaces is still
            // sent, but as an empty trimmed value.
            if (spotifyET.getText().toString().length() > 0)
                builder.addFormDataPart("one_off[service_provider]", spotifyET.getText().toString().trim());
            builder.addFormDataPart("one_off[amount]", amountET.getText().toString().trim());
            builder.addFormDataPart("one_off[date]", dateString);
            if (additionalNotesEt.getText().toString().length() > 0)
                builder.addFormDataPart("one_off[note]", additionalNotesEt.getText().toString().trim());
            MultipartBody requestBody = builder.build();

            // The call runs asynchronously; Retrofit delivers these callbacks on the Android main
            // thread, so they can update the views and finish the activity.
            ApiClient2.get(EditOneOffActivity.this).create(WorkplaceApi.class).updateOneOff(oneOffId, requestBody).enqueue(new Callback<OneOffResponse>() {
                @Override
                public void onResponse(Call<OneOffResponse> call, Response<OneOffResponse> apiResponse) {
                    AppUtils.dismissProgressDialog();

                    // A response without a parsed body shows the generic error dialog and logs no
                    // analytics event.
                    if (apiResponse.body() != null) {

                        if (apiResponse.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(apiResponse.body()));
                            // The HTTP status alone is not enough: the body's success flag decides
                            // whether the edit counts as done.
                            if (apiResponse.body().getSuccess()) {
                                // Log event with device and user ids

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(EditOneOffActivity.this, PrefKeys.userId));
                                analytics.logEvent("edit_one_off", bundle); // log event
                                // Closing the screen after a successful save returns the user to
                                // the previous screen.
                                finish();
                            } else {
                                // A rejected edit keeps the form open, shows the server's errors
                                // and notice, and logs a failure event.
                                ErrorDialogs.showError(EditOneOffActivity.this, apiResponse.body().getErrors(), apiResponse.body().getNotice());
                                // Log event with device and user ids

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(EditOneOffActivity.this, PrefKeys.userId));
                                analytics.logEvent("edit_one_off_failure", bundle); // log event
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(EditOneOffActivity.this, apiResponse.code(), apiResponse.body().getErrors());
                            // Log event with device and user ids


                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(EditOneOffActivity.this, PrefKeys.userId));
                            analytics.logEvent("edit_one_off_failure", bundle); // log event
                        }
                    } else {
                        ErrorDialogs.showError(EditOneOffActivity.this, null, null);

                    }
                }

                @Override
                public void onFailure(Call<OneOffResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(EditOneOffActivity.this, null, null);
                    // Log event with device and user ids


                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(EditOneOffActivity.this, PrefKeys.userId));
                    analytics.logEvent("edit_one_off_failure", bundle); // log event
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Sends a delete request for oneOffId after the user has confirmed in showDeleteDialog; with
     * no id it only closes the screen.
     */
    private void deleteOneOff() {
        if (oneOffId != null) {
            AppUtils.showProgressDialog(this);
            try {
                ApiClient2.get(EditOneOffActivity.this).create(WorkplaceApi.class).deleteOneOff(oneOffId).enqueue(new Callback<OneOffResponse>() {
                    @Override
                    public void onResponse(Call<OneOffResponse> call, Response<OneOffResponse> apiResponse) {
                        AppUtils.dismissProgressDialog();

                        if (apiResponse.body() != null) {

                            if (apiResponse.isSuccessful()) {
                                // On success the deletion is logged to all three trackers, the
                                // server notice is shown as a toast and the screen closes.
                                if (apiResponse.body().getSuccess()) {
                                    // Log event with device and user ids

                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                    bundle.putString("user_id", AppPreferences.getStringValue(EditOneOffActivity.this, PrefKeys.userId));
                                    analytics.logEvent("delete_one_off", bundle); // log event
                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E10_user_money_manager_delete_one_off, null);
                                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E10_user_money_manager_delete_one_off, null
                                            , null);
                                    Toast.makeText(EditOneOffActivity.this, "" + apiResponse.body().getNotice(), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    // A rejected delete shows the server errors along with the
                                    // HTTP code and leaves the screen open.
                                    ErrorDialogs.showResponseError(EditOneOffActivity.this, apiResponse.code(), apiResponse.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showError(EditOneOffActivity.this, null, null);
                            }
                        } else {
                            ErrorDialogs.showError(EditOneOffActivity.this, null, null);

                        }
                    }

                    @Override
                    public void onFailure(Call<OneOffResponse> call, Throwable t) {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showError(EditOneOffActivity.this, null, null);
                    }
                });
            } catch (NullPointerException e) {
                System.out.print("Caught the NullPointerException");
            }
        } else

        {
            finish();
        }


    }


    /**
     * Fetches the record for oneOffId. Only a successful response whose success flag is set fills
     * the form; every other outcome leaves the fields empty and shows an error dialog.
     */
    private void loadOneOff() {
        try {
            ApiClient2.get(EditOneOffActivity.this).create(WorkplaceApi.class).getOneOff(oneOffId).enqueue(new Callback<OneOffResponse>() {
                @Override
                public void onResponse(Call<OneOffResponse> call, Response<OneOffResponse> apiResponse) {
                    AppUtils.dismissProgressDialog();

                    if (apiResponse.body() != null) {

                        if (apiResponse.isSuccessful()) {
                            if (apiResponse.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(apiResponse.body()));
                                // Both arguments are passed, but populateFields reads only the
                                // response body.
                                populateFields(apiResponse.body(), oneOffId);
                            } else {
                                ErrorDialogs.showError(EditOneOffActivity.this, apiResponse.body().getErrors(), apiResponse.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(EditOneOffActivity.this, apiResponse.code(), apiResponse.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(EditOneOffActivity.this, null, null);

                    }
                }

                @Override
                public void onFailure(Call<OneOffResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showError(EditOneOffActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Copies the fetched record into the fields, the date state and the icon. Setting the name and
     * amount text fires their watchers, so the three flags are forced true afterwards to accept
     * the loaded values.
     */
    private void populateFields(OneOffResponse one_off, String timesheetId) {
        whatIsItEt.setText(one_off.getOne_off().getName());
        spotifyET.setText(one_off.getOne_off().getService_provider());
        amountET.setText(one_off.getOne_off().getAmount());
        additionalNotesEt.setText(one_off.getOne_off().getNote());
        iconCode = one_off.getOne_off().getIcon_code();
        // The field shows a short-month date for the user, while dateString keeps the
        // day/month/year form that save parses and sends.
        dateET.setText(AppUtils.formatDateShortMonth(one_off.getOne_off().getDate()));
        dateString = AppUtils.convertIsoToDmy(one_off.getOne_off().getDate());
        nameValid = true;
        amountValid = true;
        dateValid = true;
        // These feed showDatePicker; selectedMonth is treated there as 1-based and reduced by one
        // before it reaches the picker.
        selectedDay = Integer.parseInt(AppUtils.getDayOfMonthFromIsoDate(one_off.getOne_off().getDate()));
        selectedMonth = Integer.parseInt(AppUtils.getMonthNumber(one_off.getOne_off().getDate()));
        selectedYear = Integer.parseInt(AppUtils.getYearFromIsoDate(one_off.getOne_off().getDate()));
        // The icon image is loaded by URL from the record's medium image, with a placeholder shown
        // until it arrives.
        Picasso.with(this).load(one_off.getOne_off().getIcon().getImages().getMedium()).placeholder(R.drawable.loading_image_).into(imageAddButton);
        iconCode = one_off.getOne_off().getIcon_code();

    }


    /**
     * Opens a date picker on the last chosen date, or on today when selectedDay is 0, and writes
     * the picked date back to the field, dateString and the selected fields.
     */
    private void showDatePicker() {

        // Date Select
        Calendar calendar = Calendar.getInstance();
        int year, day, month;
        if (selectedDay == 0) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = selectedYear;
            // Calendar and DatePicker months start at 0, so a stored selectedMonth of 3 opens the
            // picker on index 2.
            month = selectedMonth - 1;
            day = selectedDay;
        }
        datePickerDialog = new DatePickerDialog(this, R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {

                SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                // The captured calendar is reused only to turn the picked date into a short month
                // name.
                calendar.set(pickedYear, pickedMonth, pickedDay);
                String month_name = month_date.format(calendar.getTime());
                // In an English locale, pickedMonth 2 and pickedDay 5 show "Mar 5, " followed by
                // the year, and dateString becomes "5/3/" followed by the year, since neither day
                // nor month is zero-padded.
                dateET.setText(month_name + " " + pickedDay + ", " + pickedYear);
                dateString = pickedDay + "/" + (pickedMonth + 1) + "/" + pickedYear;

                // Any picked date counts as valid here; whether it lies in the past is only
                // checked on save.
                dateValid = true;
                dayErrorTv.setVisibility(View.GONE);
                selectedDay = pickedDay;
                selectedMonth = pickedMonth + 1;
                selectedYear = pickedYear;


            }
        }, year, month, day);

        datePickerDialog.show();
        // The dialog's buttons exist only after show(), so the recolouring has to come after that
        // call.
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }


    /**
     * Shows a confirmation dialog built from a custom layout whose own delete and cancel text
     * views act as the buttons; the dialog's built-in buttons get empty labels and no listeners.
     */
    private void showDeleteDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom_delete_reoccuring_dialog, null);
        deleteTv = alertLayout.findViewById(R.id.delete_tv);
        cancelTv = alertLayout.findViewById(R.id.cancel_tv);
        messageTv = alertLayout.findViewById(R.id.message_tv);
        messageTv.setText("Are you sure you want to permanently delete this One-off?");


        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // this is set the view from XML inside AlertDialog
        alert.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(alertLayout);
        final AlertDialog dialog = alert.create();
        // Called after setCancelable(false), this makes the dialog cancelable again, so a tap
        // outside closes it without deleting anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Listeners go on the inflated views after show(); delete closes the dialog first and then
        // starts the request.
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteOneOff();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestcode, int resultCode, Intent intent) {
        super.onActivityResult(requestcode, resultCode, intent);
        // Returning keeps the current icon and iconCode.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Only the icon picker's request code 1010 is handled here; results for any other code are
        // ignored.
        switch (requestcode) {
            case 1010: {
                new StringBuilder().append("").append(intent.getStringExtra("is_saved_locally"));
                Boolean isSavedLocally = Boolean.parseBoolean(intent.getStringExtra("is_saved_locally"));
                // A "true" flag means the icon comes from a bundled asset at
                // recurring/<icon_code>.png; any other value loads the "path" extra as an image
                // URL.
                if (intent.getStringExtra("is_saved_locally").equalsIgnoreCase("true")) {

                    try {
                        // get input stream
                        InputStream ims = getAssets().open("recurring/" + intent.getStringExtra("icon_code") + ".png");
                        // load image as Drawable
                        Drawable d = Drawable.createFromStream(ims, null);
                        // set image to ImageView
                        imageAddButton.setImageDrawable(d);
                    } catch (IOException ex) {
                    }
                } else {
                    Picasso.with(EditOneOffActivity.this).load(intent.getStringExtra("path")).placeholder(R.drawable.loading_image_).into(imageAddButton);

                }
                // iconCode is replaced in both branches, even when the bundled image failed to
                // load.
                iconCode = intent.getStringExtra("icon_code");

                break;
            }
        }
    }

    /**
     * When the view takes focus, the window's soft keyboard is set to stay visible.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validates the field it was created for after each edit. The switch has cases only for the
     * name and amount ids; each case updates its flag and, when the value is invalid, moves focus
     * back to that field.
     */
    private class FieldValidationWatcher implements TextWatcher {
        private View view;
        /**
         * Reused on every edit, and cleared then refilled with a single empty string before each
         * validation call.
         */
        ArrayList<String> options = new ArrayList<>();


        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.input_what_is_it:
                    options.clear();
                    options.add("");
                    // An invalid name clears nameValid so that save is blocked, and refocuses the
                    // field with the keyboard shown.
                    if ((!AppUtils.validateFieldByType(EditOneOffActivity.this, whatIsItEt, whatIsItLayout, options, "Enter Recurring payment name"))) {
                        nameValid = false;
                        requestFocus(whatIsItEt);
                    } else {
                        nameValid = true;
                    }
                    break;
                case R.id.input_bill_charge:
                    options.clear();
                    options.add("");
                    // The amount goes through the same steps as the name, but its error is shown
                    // in amountErrorTv instead of a text input layout.
                    if ((!AppUtils.validateInputView(EditOneOffActivity.this, amountET, amountErrorTv, "Enter recurring amount", options))) {
                        amountValid = false;
                        requestFocus(amountET);
                    } else {
                        amountValid = true;
                    }
                    break;

            }
        }
    }

}
