/*
 * Screen for creating, editing or deleting one recurring payment: it collects a name, an optional
 * service provider, an amount, optional notes, an icon and a period (weekly, monthly or yearly)
 * with a day, and sends them to WorkplaceApi as a multipart form. onCreate binds the views, calls
 * setupViews to wire the listeners, then reads intent extras to pick one of three modes: a blank
 * form, a new entry prefilled from a chosen payment type, or edit mode, where loadRecurring
 * fetches the record and populateForm fills the form. Listeners write shared fields such as
 * periodType, weeklyDay, monthlyDay, yearlyDay, iconCode and the nameValid, amountValid and
 * dayChosen flags. onSaveClicked, saveRecurring and updateRecurring then read those fields. On a
 * success flag, the save, update and delete callbacks log analytics and finish the activity.
 */
package com.telbeno.wac.moneymanager;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.squareup.picasso.Picasso;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.day.DayModel;
import com.telbeno.wac.model.day.DaySpinnerAdapter;
import com.telbeno.wac.model.money.RecurringPaymentResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import adapters.CalendarAdapter;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the single onClick switch handles the back, icon, save,
 * delete and info taps that setupViews registers with this activity.
 */
public class AddReoccuringActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.button_save)
    Button saveButton;
    /**
     * Set to this activity in onCreate; showInfoDialog builds its AlertDialog from it.
     */
    Context context;
    /**
     * Service provider input; its text is sent only when its length is above zero.
     */
    @BindView(R.id.input_service_provider)
    TextInputEditText spotifyET;
    /**
     * Name input; FieldWatcher validates it on each change and sets nameValid, and its trimmed
     * text is always sent as the payment name.
     */
    @BindView(R.id.input_what_is_it)
    TextInputEditText whatIsItEt;
    @BindView(R.id.additionalNotesEt)
    TextInputEditText additionalNotesEt;
    @BindView(R.id.layout_input_what_is_it)
    TextInputLayout whatIsItLayout;
    @BindView(R.id.layout_input_additional_notes)
    TextInputLayout additionalNotesLayout;
    @BindView(R.id.layout_input_service_provider)
    TextInputLayout spotifyLayout;
    @BindView(R.id.text_currency)
    TextView currencyTv;
    /**
     * Amount input; FieldWatcher sets amountValid from it, and its trimmed text is always sent as
     * the amount.
     */
    @BindView(R.id.input_bill_charge)
    EditText amountET;
    @BindView(R.id.back_button)
    ImageView backButton;
    /**
     * Hidden in setupViews; this screen has no use for it.
     */
    @BindView(R.id.add_button2)
    ImageView addButton;

    /**
     * Made visible only when the "add_as_one_off" extra is true, in both the edit mode and the
     * prefilled mode.
     */
    @BindView(R.id.text_electrc_water_note)
    TextView electricWaterNoteTv;
    /**
     * Shows the chosen icon; tapping it opens SelectIconActivity, and onActivityResult replaces
     * the image.
     */
    @BindView(R.id.image_icon)
    ImageView imageAddButton;
    @BindView(R.id.text_action)
    TextView actionTv;
    /**
     * Header text; setupViews sets it to "New recurring payment" in every mode.
     */
    @BindView(R.id.day_tv)
    TextView dayTv;
    /**
     * Period selector; its listener in setupViews shows exactly one of the three period panels and
     * sets periodType.
     */
    @BindView(R.id.timeToggle)
    SingleSelectToggleGroup timeToggle;
    /**
     * Receives the CalendarAdapter the first time setupCalendar runs.
     */
    @BindView(R.id.rv_calender)
    RecyclerView rvCalender;
    /**
     * Hidden for both kinds of new entry, so only edit mode can reach showDeleteDialog.
     */
    @BindView(R.id.button_delete)
    TextView deleteButton;
    @BindView(R.id.error_tv_amount)
    TextView amountErrorTv;

    @BindView(R.id.error_tv_day)
    TextView dayErrorTv;

    /**
     * Yearly day error; onDateSet hides it once a date is picked.
     */
    @BindView(R.id.error_tv_yearly_day)
    TextView dayErrorTvYearly;

    @BindView(R.id.grid_view)
    GridView iconsGridView;
    /**
     * Reassigned from a freshly inflated layout on each showDeleteDialog call.
     */
    TextView deleteTv, cancelTv, messageTv;
    /**
     * Weekly panel holding the day spinner; the toggle listener and populateForm keep one of these
     * three panels visible at a time.
     */
    @BindView(R.id.rl_weekly)
    LinearLayout llWeekly;
    @BindView(R.id.rl_monthly)
    LinearLayout llMonthly;
    @BindView(R.id.rl_yearly)
    LinearLayout llYearly;
    @BindView(R.id.weeklyRb)
    RadioButton weeklyRb;
    @BindView(R.id.monthlyRb)
    RadioButton monthlyRb;
    @BindView(R.id.yearlyRb)
    RadioButton yearlyRb;
    /**
     * Replaced with a new dialog on each showDatePicker call.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Weekly day spinner; its positions follow the order of the days list (Monday first), so a
     * DayModel's id minus one is its position.
     */
    @BindView(R.id.day_spinner)
    AppCompatSpinner daySpinner;
    /**
     * Built by setupDaySpinner from copies of the days list; the spinner listener reads the
     * selected DayModel from it.
     */
    DaySpinnerAdapter daySpinnerAdapter;
    @BindView(R.id.imgInfo)
    ImageView imgInfo;
    /**
     * Intent extras read in onCreate; the activity must be started with extras, because getBoolean
     * is called on this bundle without a null check.
     */
    Bundle extras;
    private FirebaseAnalytics analytics;
    /**
     * Created at most once by setupCalendar and kept for the life of the activity.
     */
    CalendarAdapter calendarAdapter;
    /**
     * The seven weekday models built by populateDays; selectDayInSpinner searches this list.
     */
    public ArrayList<DayModel> days = null;
    /**
     * Shows yearlyDay; tapping it opens the date picker through onYearlyDayClicked.
     */
    @BindView(R.id.txtYearlyDay)
    TextView txtYearlyDay;
    /**
     * Last date picked in the yearly picker: 0 means none yet, and selectedMonth is 1-based, so
     * picking day 5 of month index 2 stores dayOfMonth 5 and selectedMonth 3.
     */
    int dayOfMonth = 0;
    int selectedMonth = 0;
    int selectedIndex = 0;

    /**
     * iconCode is sent as the icon_code form field only when non-null; recurringId identifies the
     * server record for update and delete, and a null value makes deleteRecurring just close the
     * screen.
     */
    String iconCode = null, recurringId = null;
    /**
     * Filled from dayNumbers in setupViews.
     */
    List<String> dayNumberList;
    String lastSelection = null;
    /**
     * One of "Weekly", "Monthly" or "Yearly", always compared case-insensitively; it decides which
     * of weeklyDay, monthlyDay or yearlyDay becomes the day form field. It starts as Weekly to
     * match the default checked radio button.
     */
    String periodType = "Weekly";
    /**
     * Payment type id; 0 means none, and the type field is then left out of the form.
     */
    int recurringTypeId = 0;
    /**
     * Monthly day as the calendar's day string, starting at "1"; weeklyDay holds a weekday code
     * taken from the spinner.
     */
    String monthlyDay = "1";
    String weeklyDay = "Sunday";
    /**
     * Yearly day as display text, an ordinal plus a UK month name (for example "21st" then the
     * month); it is null until picked, defaulted or loaded.
     */
    String yearlyDay = null;
    int selectedPosition = -1;

    /**
     * Tags the icon picker request in onClick so onActivityResult can recognise its reply.
     */
    private final int iconRequestCode = 1010;

    /**
     * Event payloads, rebuilt on each successful update or delete before they are passed to the
     * two trackers.
     */
    private JSONObject eventParams;
    private Map<String, Object> eventParamsMap;
    private Bundle eventBundle;

    /**
     * Handles the icon picker's reply and ignores cancelled results. For other results, data is
     * expected to carry the "is_saved_locally" and "icon_code" extras, plus "path" when the icon
     * is remote.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == iconRequestCode) {
                new StringBuilder().append("").append(data.getStringExtra("is_saved_locally"));
                Boolean.parseBoolean(data.getStringExtra("is_saved_locally"));
                // The string "true" in any letter case means the icon ships in the app's assets;
                // any other value loads the "path" extra from the network with Picasso.
                if (data.getStringExtra("is_saved_locally").equalsIgnoreCase("true")) {
                    try {
                        // The asset name is built from the icon code, so code "x" opens
                        // "recurring/x.png"; if the file is missing, the IOException is swallowed
                        // and the old image stays.
                        Drawable d = Drawable.createFromStream(getAssets()
                                .open("recurring/" + data.getStringExtra("icon_code") + ".png"), null);
                        imageAddButton.setImageDrawable(d);
                    } catch (IOException ex) {
                    }
                } else {
                    Picasso.with(this).load(data.getStringExtra("path")).placeholder(R.drawable.loading_image_).into(imageAddButton);
                }
                // Stored whichever branch ran, even when the asset image failed to load, so the
                // next save sends this code.
                iconCode = data.getStringExtra("icon_code");
                iconChanged = true;
            }
        }
    }

    /**
     * Day-of-month labels "1" to "31" in order.
     */
    String[] dayNumbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

    /**
     * Routes taps from the views that setupViews registered with this listener; ids it does not
     * list are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                AddReoccuringActivity.this.onBackPressed();
                break;
            case R.id.image_icon:
                // The icon tap is logged to both trackers before the picker opens.
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E04_user_money_manager_select_icon, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E04_user_money_manager_select_icon,
                        null, null);

                // The picker's reply arrives in onActivityResult tagged with iconRequestCode.
                startActivityForResult(new Intent(this, SelectIconActivity.class), iconRequestCode);
                break;
            case R.id.button_save:
                // onSaveClicked checks the validity flags before any request is made.
                onSaveClicked();
                break;
            case R.id.button_delete:
                // Deletion happens only after the user confirms in the dialog.
                showDeleteDialog();
                break;
            case R.id.imgInfo:
                showInfoDialog("Lorem ipsum");
                break;
        }
    }

    /**
     * Fills the form from a fetched payment and records recurringId so a later update or delete
     * targets the same record. The setText calls fire the FieldWatchers added in setupViews, so
     * loaded values also refresh nameValid and amountValid.
     */
    private void populateForm(RecurringPaymentResponse response, String recurringId) {
        // The header and the name field both show the payment name.
        actionTv.setText(response.getRecurring_payment().getName());
        whatIsItEt.setText(response.getRecurring_payment().getName());
        spotifyET.setText(response.getRecurring_payment().getService_provider());
        amountET.setText(response.getRecurring_payment().getAmount());
        this.recurringId = recurringId;
        additionalNotesEt.setText(response.getRecurring_payment().getNote());

        // Marks the loaded icon as chosen so updateRecurring sends it back unchanged unless the
        // user picks another.
        iconCode = response.getRecurring_payment().getIcon_code();
        iconChanged = true;
        // A payment of no type keeps 0, so no type id is sent. Integer.parseInt throws
        // NumberFormatException if the type id is not a whole number.
        recurringTypeId = response.getRecurring_payment().getRecurring_payment_type_id() == null ? 0 : Integer.parseInt(response.getRecurring_payment().getRecurring_payment_type_id());
        // periodType is assigned before each radio button is checked, so if the toggle listener
        // fires, its guard sees the same period and skips its own panel work. Values other than
        // Weekly or Monthly, in any case, fall to Yearly.
        if (response.getRecurring_payment().getPeriodType().equalsIgnoreCase("Weekly")) {
            periodType = "Weekly";
            weeklyRb.setChecked(true);
            llWeekly.setVisibility(View.VISIBLE);
            llYearly.setVisibility(View.GONE);
            llMonthly.setVisibility(View.GONE);
            // The day is turned into text and matched case-insensitively against the spinner's day
            // codes; dayChosen is set so the save check passes without a new pick.
            weeklyDay = String.valueOf(response.getRecurring_payment().getDay());
            dayChosen = true;
            selectDayInSpinner(weeklyDay);
        } else if (response.getRecurring_payment().getPeriodType().equalsIgnoreCase("Monthly")) {
            llWeekly.setVisibility(View.GONE);
            llYearly.setVisibility(View.GONE);
            llMonthly.setVisibility(View.VISIBLE);
            periodType = "Monthly";
            monthlyRb.setChecked(true);
            // monthlyDay must be set before setupCalendar, because the adapter reads it only when
            // it is first created.
            monthlyDay = String.valueOf(response.getRecurring_payment().getDay());
            dayChosen = true;
            setupCalendar();
        } else {
            periodType = "Yearly";
            yearlyRb.setChecked(true);
            llYearly.setVisibility(View.VISIBLE);
            llWeekly.setVisibility(View.GONE);
            llMonthly.setVisibility(View.GONE);
            yearlyDay = String.valueOf(response.getRecurring_payment().getDay());
            dayChosen = true;
            // For yearly payments the loaded day text is shown as it came from the server.
            txtYearlyDay.setText(yearlyDay);
            refreshYearlyDay(yearlyDay);
        }
    }

    /**
     * True only when onCreate sees the "is_added" extra; it makes onSaveClicked call
     * updateRecurring rather than saveRecurring.
     */
    public boolean isEditing = false;

    /**
     * nameValid starts true in every mode except the blank form; amountValid changes only through
     * FieldWatcher; dayChosen is set by spinner selection and by populateForm.
     */
    boolean nameValid = false;
    boolean amountValid = false;
    boolean dayChosen = false;
    /**
     * Sends the form only when the name, amount and day flags are all true. The progress dialog
     * shown here is dismissed by the request callbacks. Otherwise the two validators run again so
     * their messages appear on the name and amount fields, even if the user never typed in them.
     */
    private void onSaveClicked() {
        if (amountValid && dayChosen && nameValid) {
            AppUtils.showProgressDialog(this);
            if (isEditing) {
                updateRecurring();
            } else {
                saveRecurring();
            }
        } else {
            ArrayList<String> errors = new ArrayList<>();
            errors.clear();
            errors.add("");
            AppUtils.validateFieldByType(this, whatIsItEt, whatIsItLayout, errors, "Enter Recurring payment name");
            AppUtils.validateInputView(this, amountET, amountErrorTv, "Enter recurring amount", new ArrayList<>());
            // monthlyDay starts as "1" and is replaced only by the calendar's day string, so this
            // error appears only if that string is null.
            if(monthlyDay==null){
                dayErrorTv.setVisibility(View.VISIBLE);
            }

        }
    }


    boolean iconChanged = false;


    /**
     * Builds the edited payment as a multipart form and sends it with updateRecurringPayment for
     * recurringId. The type id, icon, provider and note are optional fields; name, amount, day and
     * period_type are always added. The catch covers a NullPointerException thrown while building
     * the form or the call, and on that path no request is enqueued.
     */
    private void updateRecurring() {
        try {
            MultipartBody.Builder multipartBody = new MultipartBody.Builder();
            multipartBody.setType(MultipartBody.FORM);
            if (recurringTypeId != 0)
                multipartBody.addFormDataPart("recurring_payment[recurring_payment_type_id]", String.valueOf(recurringTypeId));
            if (iconCode != null) {
                multipartBody.addFormDataPart("recurring_payment[icon_code]", iconCode);
            }
            multipartBody.addFormDataPart("recurring_payment[name]", whatIsItEt.getText().toString().trim());
            // The length is checked before trimming, so text of only spaces passes and is sent as
            // an empty value.
            if (spotifyET.getText().toString().length() > 0) {
                multipartBody.addFormDataPart("recurring_payment[service_provider]", spotifyET.getText().toString().trim());
            }
            multipartBody.addFormDataPart("recurring_payment[amount]", amountET.getText().toString().trim());
            // Only the day field that matches the current period is sent, so days set earlier for
            // other periods are ignored.
            if (periodType.equalsIgnoreCase("Weekly")) {
                multipartBody.addFormDataPart("recurring_payment[day]", weeklyDay);
            } else if (periodType.equalsIgnoreCase("Monthly")) {
                multipartBody.addFormDataPart("recurring_payment[day]", monthlyDay);
            } else {
                multipartBody.addFormDataPart("recurring_payment[day]", yearlyDay);
            }
            if (additionalNotesEt.getText().toString().length() > 0) {
                multipartBody.addFormDataPart("recurring_payment[note]", additionalNotesEt.getText().toString().trim());
            }
            multipartBody.addFormDataPart("recurring_payment[period_type]", periodType);


            final MultipartBody builder = multipartBody.build();

            WorkplaceApi restApi = ApiClient2.getInstance(this).create(WorkplaceApi.class);
            restApi.updateRecurringPayment(recurringId, builder).enqueue(new Callback<RecurringPaymentResponse>() {
                @Override
                public void onFailure(Call<RecurringPaymentResponse> call, Throwable error) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                    analytics.logEvent("edit_recurring_failure", bundle);
                }

                @Override
                public void onResponse(Call<RecurringPaymentResponse> call, Response<RecurringPaymentResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Retrofit leaves body() null for non-2xx responses, so HTTP errors go to the
                    // generic dialog in the outer else branch.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            // The body's success flag, not the HTTP status alone, decides whether
                            // the edit counts as done.
                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                                analytics.logEvent("edit_recurring", bundle);

                                String name = response.body().getRecurring_payment().getName();
                                String service = response.body().getRecurring_payment().getService_provider();

                                // Any exception from building or sending the tracker events is
                                // swallowed, so finish() below still runs after a successful edit.
                                try {
                                    eventParams = new JSONObject();
                                    eventParams.put("name",name);
                                    eventParams.put("service",service);
                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E05_user_money_manager_edit_recurring_payment, eventParams);

                                    eventParamsMap = new HashMap<>();
                                    eventParamsMap.put("name", name);
                                    eventParamsMap.put("service", service);
                                    eventBundle = new Bundle();
                                    eventBundle.putString("name", name);
                                    eventBundle.putString("service", service);
                                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E05_user_money_manager_edit_recurring_payment, eventParamsMap, eventBundle);
                                } catch (Exception ignored) {}

                                finish();

                            } else {
                                // A server-reported failure shows the body's errors and notice,
                                // and the screen stays open so the user can retry.
                                ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, response.body().getErrors(), response.body().getNotice());
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                                analytics.logEvent("edit_recurring_failure", bundle);
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(AddReoccuringActivity.this, response.code(), response.body().getErrors());
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                            analytics.logEvent("edit_recurring_failure", bundle);
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, null, null);
                    }
                }
            });

        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Builds the same multipart form as updateRecurring and posts it with createRecurringPayment,
     * so a change to the form fields needs to be made in both methods. Analytics events use the
     * "save_recurring" names, and success only logs and finishes, with no tracker events.
     */
    private void saveRecurring() {

        try {
            MultipartBody.Builder multipartBody = new MultipartBody.Builder();
            multipartBody.setType(MultipartBody.FORM);
            if (recurringTypeId != 0)
                multipartBody.addFormDataPart("recurring_payment[recurring_payment_type_id]", String.valueOf(recurringTypeId));
            if (iconCode != null) {
                multipartBody.addFormDataPart("recurring_payment[icon_code]", iconCode);
            }
            multipartBody.addFormDataPart("recurring_payment[name]", whatIsItEt.getText().toString().trim());
            if (spotifyET.getText().toString().length() > 0) {
                multipartBody.addFormDataPart("recurring_payment[service_provider]", spotifyET.getText().toString().trim());
            }
            multipartBody.addFormDataPart("recurring_payment[amount]", amountET.getText().toString().trim());
            if (periodType.equalsIgnoreCase("Weekly")) {
                multipartBody.addFormDataPart("recurring_payment[day]", weeklyDay);
            } else if (periodType.equalsIgnoreCase("Monthly")) {
                multipartBody.addFormDataPart("recurring_payment[day]", monthlyDay);
            } else {
                multipartBody.addFormDataPart("recurring_payment[day]", yearlyDay);
            }
            if (additionalNotesEt.getText().toString().length() > 0) {
                multipartBody.addFormDataPart("recurring_payment[note]", additionalNotesEt.getText().toString().trim());
            }
            multipartBody.addFormDataPart("recurring_payment[period_type]", periodType);
            final MultipartBody builder = multipartBody.build();
            WorkplaceApi restApi = ApiClient2.getInstance(this).create(WorkplaceApi.class);
            // Every callback path first dismisses the progress dialog shown by onSaveClicked.
            restApi.createRecurringPayment(builder).enqueue(new Callback<RecurringPaymentResponse>() {
                @Override
                public void onFailure(Call<RecurringPaymentResponse> call, Throwable error) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                    analytics.logEvent("save_recurring_failure", bundle);

                }

                @Override
                public void onResponse(Call<RecurringPaymentResponse> call, Response<RecurringPaymentResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A null body, which Retrofit gives for non-2xx replies, goes to the generic
                    // error dialog.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().getSuccess()) {

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                                analytics.logEvent("save_recurring", bundle);

                                finish();

                            } else {
                                // The server's errors and notice are shown and the form stays
                                // filled, so the user can correct it and save again.
                                ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, response.body().getErrors(), response.body().getNotice());
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                                analytics.logEvent("save_recurring_failure", bundle);
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(AddReoccuringActivity.this, response.code(), response.body().getErrors());
                            Bundle bundle = new Bundle();
                            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                            analytics.logEvent("save_recurring_failure", bundle);
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, null, null);
                    }
                }
            });

        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Deletes the loaded payment after the user has confirmed in showDeleteDialog. Without a
     * recurringId there is no server record, so the screen just closes.
     */
    private void deleteRecurring() {
        if (recurringId != null) {
            AppUtils.showProgressDialog(this);
            try {
                WorkplaceApi restApi = ApiClient2.getInstance(this).create(WorkplaceApi.class);
                restApi.deleteRecurringPayment(recurringId).enqueue(new Callback<RecurringPaymentResponse>() {
                    @Override
                    public void onFailure(Call<RecurringPaymentResponse> call, Throwable error) {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, null, null);
                    }

                    @Override
                    public void onResponse(Call<RecurringPaymentResponse> call, Response<RecurringPaymentResponse> response) {
                        AppUtils.dismissProgressDialog();
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                // On success, logs "delete_recurring", sends the E06 event with
                                // the deleted payment's name and provider to both trackers, and
                                // finishes; tracker exceptions are swallowed so finish() still
                                // runs.
                                if (response.body().getSuccess()) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

                                    bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                                    analytics.logEvent("delete_recurring", bundle);

                                    String name = response.body().getRecurring_payment().getName();
                                    String service = response.body().getRecurring_payment().getService_provider();

                                    try {
                                        eventParams = new JSONObject();
                                        eventParams.put("name",name);
                                        eventParams.put("service",service);
                                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E06_user_money_manager_delete_recurring_payment, eventParams);

                                        eventParamsMap = new HashMap<>();
                                        eventParamsMap.put("name", name);
                                        eventParamsMap.put("service", service);
                                        eventBundle = new Bundle();
                                        eventBundle.putString("name", name);
                                        eventBundle.putString("service", service);
                                        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E06_user_money_manager_delete_recurring_payment, eventParamsMap, eventBundle);

                                    } catch (Exception ignored) {}

                                    finish();

                                } else {
                                    // A false success flag is reported through showApiError with
                                    // the HTTP code and the body's errors.
                                    ErrorDialogs.showApiError(AddReoccuringActivity.this, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, null, null);
                            }
                        } else {
                            ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, null, null);
                        }
                    }
                });
            } catch (NullPointerException ex) {
                System.out.print("Caught the NullPointerException");
            }
        } else {
            finish();
        }

    }

    /**
     * Fetches one payment for edit mode; onCreate shows the progress dialog before calling this,
     * and each callback dismisses it. On success the same id is passed to populateForm, which
     * keeps it as recurringId.
     */
    private void loadRecurring(String recurringID) {
        try {
            WorkplaceApi restApi = ApiClient2.getInstance(this).create(WorkplaceApi.class);
            Call<RecurringPaymentResponse> call = restApi.getRecurringPaymentDetail(recurringID);

            call.enqueue(new Callback<RecurringPaymentResponse>() {
                @Override
                public void onFailure(Call<RecurringPaymentResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<RecurringPaymentResponse> call, Response<RecurringPaymentResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // Only a body with its success flag set fills the form; otherwise the
                            // form keeps the intent's defaults and the server's errors are shown.
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                populateForm(response.body(), recurringID);
                            } else {
                                ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(AddReoccuringActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(AddReoccuringActivity.this, null, null);
                    }
                }
            });

        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Returns today's day with its ordinal and the full UK month name; on day 22 it gives "22nd"
     * followed by the month. The yearly toggle uses it when no yearly day is set.
     */
    private String formatTodayOrdinal() {
        Calendar calendar = Calendar.getInstance(); // today
        String month = new SimpleDateFormat("MMMM", Locale.UK).format(calendar.getTime());
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        return dayOfMonth + ordinalSuffix(dayOfMonth) + " " + month;
    }
    /**
     * Wires the listeners and the default widgets; it must run after ButterKnife.bind in onCreate,
     * and before any setText in onCreate or populateForm, so those texts pass through the
     * FieldWatchers.
     */
    private void setupViews() {
        // The stored currency symbol is copied into SessionState.countryCode and shown beside the
        // amount.
        SessionState.countryCode = AppPreferences.getStringValue(this, "currency_symbol");
        currencyTv.setText(SessionState.countryCode);

        dayTv.setText("New recurring payment");
        addButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        imageAddButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Each text field gets its own watcher, which tells the fields apart by view id.
        whatIsItEt.addTextChangedListener(new FieldWatcher(whatIsItEt));
        amountET.addTextChangedListener(new FieldWatcher(amountET));
        imgInfo.setOnClickListener(this);
        dayNumberList = new ArrayList<>(Arrays.asList(dayNumbers));
        timeToggle.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                AppUtils.hideKeyboard(AddReoccuringActivity.this);
                // Each branch acts only when the period really changes, so checking the
                // already-active period again leaves the panels and the stored days untouched.
                if (checkedId == R.id.weeklyRb) {
                    if (!periodType.equalsIgnoreCase("Weekly")) {
                        llWeekly.setVisibility(View.VISIBLE);
                        llMonthly.setVisibility(View.GONE);
                        llYearly.setVisibility(View.GONE);

                        periodType = "Weekly";
                        // Switching back to weekly restores the spinner to the last weekday
                        // chosen.
                        selectDayInSpinner(weeklyDay);

                    }
                } else if (checkedId == R.id.yearlyRb) {
                    if (!periodType.equalsIgnoreCase("Yearly")) {
                        llWeekly.setVisibility(View.GONE);
                        llMonthly.setVisibility(View.GONE);
                        llYearly.setVisibility(View.VISIBLE);
                        periodType = "Yearly";
                        if (TextUtils.isEmpty(yearlyDay)) {
                            // default to today's date when no yearly day is set yet
                            yearlyDay = formatTodayOrdinal();
                        }
                        txtYearlyDay.setText(yearlyDay);

                    }
                } else if (checkedId == R.id.monthlyRb) {
                    if (!periodType.equalsIgnoreCase("Monthly")) {
                        llMonthly.setVisibility(View.VISIBLE);
                        llWeekly.setVisibility(View.GONE);
                        llYearly.setVisibility(View.GONE);

                        periodType = "Monthly";
                        // The calendar adapter is built the first time monthly is chosen and
                        // reused after that.
                        setupCalendar();
                    }
                }
            }
        });

        // populateDays fills days and attaches the adapter before the listener below is set;
        // selectDayInSpinner and this listener both rely on them.
        populateDays();
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the selected model's code, a weekday name such as "Monday", as weeklyDay,
                // and marks a day as chosen.
                DayModel dayModel = daySpinnerAdapter.getItem(i);
                weeklyDay = dayModel.getCode();
                dayChosen = true;
                AppUtils.hideKeyboard(AddReoccuringActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping the yearly day text opens the date picker.
        txtYearlyDay.setOnClickListener(view -> AddReoccuringActivity.this.onYearlyDayClicked(view));

    }

    /**
     * Copies the id, code and title of each DayModel into an array in the same order, so spinner
     * positions match the list positions.
     */
    private void setupDaySpinner(ArrayList<DayModel> days) {
        DayModel[] dayModels = new DayModel[days.size()];

        for (int i = 0; i < days.size(); i++) {
            dayModels[i] = new DayModel();
            dayModels[i].setId(days.get(i).getId());
            dayModels[i].setCode(days.get(i).getCode());
            dayModels[i].setTitle(days.get(i).getTitle());
        }

        daySpinnerAdapter = new DaySpinnerAdapter(this, R.layout.ms__list_item, dayModels);
        daySpinner.setAdapter(daySpinnerAdapter);
    }


    /**
     * Builds the weekdays with ids 1 to 7 starting at Monday; selectDayInSpinner turns an id into
     * a spinner position by subtracting one, so the ids must stay consecutive and in list order.
     */
    private void populateDays() {
        days = new ArrayList<DayModel>();

        DayModel d1 = new DayModel();
        d1.setId(1);
        d1.setTitle("Monday");
        d1.setCode("Monday");
        days.add(d1);

        DayModel d2 = new DayModel();
        d2.setId(2);
        d2.setTitle("Tuesday");
        d2.setCode("Tuesday");
        days.add(d2);

        DayModel d3 = new DayModel();
        d3.setId(3);
        d3.setTitle("Wednesday");
        d3.setCode("Wednesday");
        days.add(d3);

        DayModel d4 = new DayModel();
        d4.setId(4);
        d4.setTitle("Thursday");
        d4.setCode("Thursday");
        days.add(d4);

        DayModel d5 = new DayModel();
        d5.setId(5);
        d5.setTitle("Friday");
        d5.setCode("Friday");
        days.add(d5);

        DayModel d6 = new DayModel();
        d6.setId(6);
        d6.setTitle("Saturday");
        d6.setCode("Saturday");
        days.add(d6);

        DayModel d7 = new DayModel();
        d7.setId(7);
        d7.setTitle("Sunday");
        d7.setCode("Sunday");
        days.add(d7);

        setupDaySpinner(days);
    }

    /**
     * Selects the first day whose code matches case-insensitively; "sunday" matches id 7 and
     * selects position 6. A code with no match leaves the current selection as it is.
     */
    private void selectDayInSpinner(String code) {
        for (DayModel m : days) {
            if (m.getCode().equalsIgnoreCase(code)) {
                daySpinner.setSelection(m.getId() - 1);
                break;
            }
        }
    }

    /**
     * Builds the calendar adapter only once, with the current monthlyDay as the day to mark; later
     * calls do nothing. A day tap stores the tapped day's string in monthlyDay and redraws the
     * grid so the mark moves.
     */
    private void setupCalendar() {
        if (calendarAdapter == null) {
            calendarAdapter = new CalendarAdapter(this, new CalendarAdapter.OnDayClickListener() {
                @Override
                public void onDayClick(View item, int position, String day) {
                    monthlyDay = day;
                    calendarAdapter.notifyDataSetChanged();
                    AppUtils.hideKeyboard(AddReoccuringActivity.this);
                }
            }, monthlyDay);
            rvCalender.setAdapter(calendarAdapter);
        }
    }

    /**
     * Sets up the screen in a fixed order: bind the views, start analytics, apply the bold font to
     * the three period buttons, call setupViews, then choose the mode from the extras. "is_fresh"
     * gives a blank weekly form. "is_added" gives edit mode, which loads the record with the "id"
     * extra. Otherwise the form is prefilled from a payment type given by the "name", "image" and
     * "recurring_id" extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reoccuring);
        ButterKnife.bind(this);
        context = this;

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: New Reccuring", null);

        // Both trackers get this activity as context before any event is sent from this screen.
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);

        Typeface face = Typeface.createFromAsset(getResources().getAssets(),
                String.format(Locale.US, "fonts/%s", "avenir_next_bold.ttf"));

        yearlyRb.setTypeface(face);
        monthlyRb.setTypeface(face);
        weeklyRb.setTypeface(face);

        llWeekly.setVisibility(View.GONE);
        llYearly.setVisibility(View.GONE);

        setupViews();

        extras = getIntent().getExtras();

        // A blank form hides the header and delete button, and starts on the weekly period.
        if (extras.getBoolean("is_fresh")) {
            actionTv.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
            analytics.logEvent("new_reccuring", bundle);

            weeklyRb.setChecked(true);
            llWeekly.setVisibility(View.VISIBLE);
        } else {
            // Both non-blank modes start with a name, so the name flag is preset; the watcher will
            // reset it if the name is later cleared.
            nameValid = true;
            if (extras.getBoolean("is_added")) {
                // In edit mode the "image" extra is treated as a URL and loaded with Picasso,
                // until loadRecurring replaces the fields.
                Picasso.with(this).load(extras.getString("image")).placeholder(R.drawable.loading_image_).into(imageAddButton);
                isEditing = true;
                AppUtils.showProgressDialog(this);
                if (extras.getBoolean("add_as_one_off")) {
                    electricWaterNoteTv.setVisibility(View.VISIBLE);
                }
                loadRecurring(extras.getString("id"));
                new StringBuilder().append("edit--").append(extras.getString("id"));
                Bundle bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                analytics.logEvent("edit_reccuring_load", bundle);

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(AddReoccuringActivity.this, PrefKeys.userId));
                analytics.logEvent("new_reccuring", bundle);
                actionTv.setText(extras.getString("name"));
                whatIsItEt.setText(extras.getString("name"));
                if (extras.getBoolean("add_as_one_off")) {
                    electricWaterNoteTv.setVisibility(View.VISIBLE);
                }
                deleteButton.setVisibility(View.GONE);

                // In the prefilled mode "image" is an asset icon code; if the file is missing, d
                // stays null and the image view is cleared, while iconCode still takes the code.
                Drawable d = null;
                try {
                    d = Drawable.createFromStream(getAssets()
                            .open("recurring/" + extras.getString("image") + ".png"), null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                isEditing = false;

                imageAddButton.setImageDrawable(d);
                iconCode = extras.getString("image");
                iconChanged = true;
                // Integer.parseInt throws NumberFormatException if the "recurring_id" extra is not
                // a whole number, and a null extra also makes it throw.
                recurringTypeId = Integer.parseInt(extras.getString("recurring_id"));
                new StringBuilder().append("added already--").append(extras.getString("recurring_id"));

                weeklyRb.setChecked(true);
                llWeekly.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * If the view takes focus, the window is asked to keep the soft keyboard visible.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validates one text field after each edit and stores the result in the activity's matching
     * flag. Each instance keeps its own errors list, which it clears and refills before each
     * validation.
     */
    private class FieldWatcher implements TextWatcher {
        ArrayList<String> errors = new ArrayList<>();
        private View view;

        private FieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.input_what_is_it:
                    errors.clear();
                    errors.add("");
                    // An invalid name clears nameValid and takes focus back to the name field.
                    if (!AppUtils.validateFieldByType(AddReoccuringActivity.this, whatIsItEt, whatIsItLayout, errors, "Enter Recurring payment name")) {
                        nameValid = false;
                        requestFocus(whatIsItEt);
                    } else {
                        nameValid = true;
                    }
                    break;

                case R.id.input_bill_charge:
                    errors.clear();
                    errors.add("");
                    // The currency label is greyed while the amount is invalid and black once it
                    // passes, and amountValid follows the same result.
                    if (!AppUtils.validateInputView(AddReoccuringActivity.this, amountET, amountErrorTv, "Enter recurring amount", errors)) {
                        currencyTv.setTextColor(getColor(R.color.hint_color));
                        amountValid = false;
                        requestFocus(amountET);
                    } else {
                        currencyTv.setTextColor(getColor(R.color.app_black));
                        amountValid = true;
                    }

                    break;

            }
        }
    }

    /**
     * Shows the given text in a custom information layout with its heading hidden. The builder's
     * buttons have empty labels, so the dialog is closed by the layout's OK text or by a touch
     * outside.
     */
    private void showInfoDialog(String info) {

        LayoutInflater layoutInflater = getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.custom_popup_information, null);

        final TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
        TextView txtHeading = (TextView) view.findViewById(R.id.txtInfoHeading);
        final TextView txtInfo = (TextView) view.findViewById(R.id.txtInformationText);

        txtHeading.setVisibility(View.GONE);
        txtInfo.setText(info);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(view);

        final AlertDialog dialog = alertDialog.create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        txtOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }
    /**
     * Click target for the yearly day text, registered in setupViews.
     */
    private void onYearlyDayClicked(View view) {
        showDatePicker();
    }

    private void refreshYearlyDay(String day) {
    }

    /**
     * Opens a date picker for the yearly day. The first time it starts on today; after that it
     * starts on the last picked day and month. A stored selectedMonth of 3 becomes Calendar month
     * 2.
     */
    private void showDatePicker() {
        int year = 2023;
        Calendar calendar = Calendar.getInstance();
        // start from today until a day has been picked, else from the last picked date
        int day = dayOfMonth;
        int month;
        if (day == 0) {
            Calendar today = Calendar.getInstance();
            day = today.get(Calendar.DAY_OF_MONTH);
            month = today.get(Calendar.MONTH);
        } else {
            month = selectedMonth - 1;
        }

        // onDateSet builds yearlyDay from the picked day's ordinal and the UK month name; day 2 in
        // month index 0 gives "2nd" followed by the first month's name.
        datePickerDialog = new DatePickerDialog(AddReoccuringActivity.this, R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year_, int month_, int dayOfMonth) {
                AppUtils.hideKeyboard(AddReoccuringActivity.this);
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.UK);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                // Fills the calendar captured from showDatePicker only so the month name can be
                // formatted; the picked year plays no part in yearlyDay.
                calendar.set(year_, month_, dayOfMonth);
                String mon = month_date.format(calendar.getTime());
                dateFormat.format(calendar.getTime());
                yearlyDay = dayOfMonth + ordinalSuffix(dayOfMonth) + " " + mon;
                txtYearlyDay.setText(yearlyDay);
                if (dayErrorTvYearly.getVisibility() == View.VISIBLE){
                    dayErrorTvYearly.setVisibility(View.GONE);
                }

                // The picked day and 1-based month are kept so the next opening of the picker
                // starts on them.
                AddReoccuringActivity.this.dayOfMonth = dayOfMonth;
                selectedMonth = month_ + 1;

            }
        }, year, month, day);
        datePickerDialog.show();
        // AlertDialog buttons exist only after show(), so the colors are set after the dialog is
        // shown.
        datePickerDialog.getButton(datePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        datePickerDialog.getButton(datePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));


        // Looks up the platform's internal "year" view id and hides that view, so the picker shows
        // only day and month for a yearly payment.
        int resId = Resources.getSystem().getIdentifier("year", "id", "android");
        datePickerDialog.findViewById(resId).setVisibility(View.GONE);

    }

    /**
     * Picks the English ordinal ending: 11 to 13 always get "th", and other numbers follow their
     * last digit, so 21 gives "st", 22 gives "nd", 23 gives "rd" and 12 gives "th".
     */
    private String ordinalSuffix(int day) {
        if (day >= 11 && day <= 13) return "th";
        switch (day % 10) {
            case 1: return "st";
            case 2: return "nd";
            case 3: return "rd";
            default: return "th";
        }
    }


    /**
     * Asks for confirmation before deleting. Tapping delete closes the dialog and then calls
     * deleteRecurring; tapping cancel or touching outside only closes it.
     */
    private void showDeleteDialog() {

        LayoutInflater layoutInflater = getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.custom_delete_reoccuring_dialog, null);

        deleteTv = view.findViewById(R.id.delete_tv);
        cancelTv = view.findViewById(R.id.cancel_tv);
        messageTv = view.findViewById(R.id.message_tv);
        messageTv.setText("Are you sure you want to permanently delete this recurring payment for all future dates?");

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(view);

        final AlertDialog dialog = alertDialog.create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteRecurring();

            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }
}
