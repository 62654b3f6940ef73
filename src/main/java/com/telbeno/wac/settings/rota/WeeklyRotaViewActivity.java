/*
 * Shows one week as seven rota rows and then either deletes a saved weekly rota or submits the
 * week as rota entries for a workplace, depending on the come_from extra. onCreate binds the
 * views, wires the clicks and reads the intent. Coming from profile, the week starts on the
 * current week's Sunday and the button deletes; otherwise the week starts at the passed start_date
 * and the button submits. Both paths build fresh Rota rows, and applyRotaTrends then swaps in the
 * saved rota's entries for matching weekdays. Results reach the caller through setResult: either
 * the deleted rota with its position, or the server's rota list with a subscription-popup flag.
 */
package com.telbeno.wac.settings.rota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rota.ui.RotaListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.Rota;
import com.telbeno.wac.model.workplace.WeeklyRotaListResponse;
import com.telbeno.wac.model.workplace.WeeklyRotum;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeeklyRotaViewActivity extends WacBaseActivity {


    /**
     * The generated binding class fills these fields when ButterKnife.bind runs in onCreate, so
     * they are null before that call.
     */
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.rvRotaShow)
    RecyclerView rvRotaShow;
    @BindView(R.id.imgInfo)
    ImageView imgInfo;
    @BindView(R.id.txtHeading)
    TextView txtHeading;
    @BindView(R.id.txtSubHeading)
    TextView txtSubHeading;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    /**
     * The seven rows shown in the list. Both week builders clear and refill it in place, then
     * notify the adapter.
     */
    ArrayList<Rota> rotaList;
    /**
     * Held in dd/MM/yyyy form. The submit path reads them from the intent, and populateWeek then
     * rewrites them to the first and seventh days shown.
     */
    String startDate;
    String endDate;
    String rotaId;
    private Context context;
    private RotaListAdapter adapter;
    String workplaceId;
    WeeklyRotum weeklyRota;
    /**
     * Index of the weekly rota in the caller's list, read from weekly_rota_position with a default
     * of 0. It is handed back unchanged when the rota is deleted.
     */
    int position;
    private String comeFrom;
    /**
     * Assigned in logScreenView during init; the save callbacks log through this instance.
     */
    private FirebaseAnalytics lFireBaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before setClickListeners and init, because both touch the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_rota_view);
        ButterKnife.bind(this);
        context = WeeklyRotaViewActivity.this;

        setClickListeners();

        init();
    }
    /**
     * Sends a delete request for the given weekly rota under workplaceId. On a successful body
     * with no special type, it returns that rota to the caller. A body type of 460 or 426 hands
     * off to refreshPopupState or showForceUpdate instead, and the screen stays open. The catch
     * handles a NullPointerException raised while building the call, such as from a null
     * weeklyRota, and only dismisses the progress dialog.
     */
    private void fetchRotaDetails(WeeklyRotum weeklyRota) {
        AppUtils.showProgressDialog(WeeklyRotaViewActivity.this.context);
        try {
            Call<WeeklyRotaListResponse> call = ApiClient2.getInstance(context).create(WorkplaceApi.class).deleteWeeklyRota(workplaceId, String.valueOf(weeklyRota.getId()));
            call.enqueue(new Callback<WeeklyRotaListResponse>() {


                @Override
                public void onFailure(Call<WeeklyRotaListResponse> apiCall, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(WeeklyRotaViewActivity.this.context, null, null);
                }

                @Override
                public void onResponse(Call<WeeklyRotaListResponse> apiCall, Response<WeeklyRotaListResponse> apiResponse) {
                    AppUtils.dismissProgressDialog();

                    if (apiResponse.body() != null) {
                        if (apiResponse.isSuccessful()) {

                            if (apiResponse.body().isSuccess()) {
                                com.google.gson.Gson gSon = new com.google.gson.Gson();
                                String strResponse = gSon.toJson(apiResponse.body());
                                if (apiResponse.body().getType() != null) {
                                    if (apiResponse.body().getType().equalsIgnoreCase("460")) {

                                        AppUtils.refreshPopupState(WeeklyRotaViewActivity.this.context);
                                    } else if (apiResponse.body().getType().equalsIgnoreCase("426")) {

                                        AppUtils.showForceUpdate(WeeklyRotaViewActivity.this.context);
                                    } else {
                                        returnRotaResult(weeklyRota);
                                    }
                                } else {

                                    returnRotaResult(weeklyRota);
                                }

                            } else {
                                ErrorDialogs.showError(WeeklyRotaViewActivity.this.context, apiResponse.body().getErrors(), apiResponse.body().getNotice());
                            }
                        } else {
                            // Stops the loading shimmer so that it is no longer showing behind the
                            // error dialog.
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showResponseError(WeeklyRotaViewActivity.this.context, apiResponse.code(), apiResponse.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(WeeklyRotaViewActivity.this.context, null, null);
                    }
                }
            });
        } catch (NullPointerException exception) {
            AppUtils.dismissProgressDialog();
            System.out.print("Caught the NullPointerException");
        }
    }
    /**
     * Returns the rota and its list index with RESULT_OK and closes the screen. The index tells
     * the caller which of its entries was affected.
     */
    private void returnRotaResult(WeeklyRotum weeklyRota) {
        Intent data = new Intent();
        data.putExtra("weeklyRota", weeklyRota);
        data.putExtra("weekly_rota_position", position);
        setResult(RESULT_OK, data);
        finish();
    }
    private void returnRotaListResult(List<Rota> rotaList, boolean isShowSubscriptionPopup) {
        Intent data = new Intent();
        // The cast checks only for ArrayList at runtime, so the server's list must be an ArrayList
        // for this line to succeed.
        data.putParcelableArrayListExtra("rota", (ArrayList<? extends Parcelable>) rotaList);
        data.putExtra("isShowSubscriptionPopup", isShowSubscriptionPopup);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The layout manager is set last, after loadIntentData may already have attached the adapter.
     */
    private void init() {
        loadIntentData();
        logScreenView();
        rvRotaShow.setLayoutManager(new LinearLayoutManager(this));
    }
    /**
     * workplace_id is read on its own. Everything else loads only when weekly_rota is present;
     * without it the list stays empty and the button keeps its layout text.
     */
    private void loadIntentData() {
        rotaList = new ArrayList<>();
        if (getIntent().hasExtra("workplace_id")) {
            workplaceId = getIntent().getStringExtra("workplace_id");
        }


        if (getIntent().hasExtra("weekly_rota")) {
            startDate = getIntent().getStringExtra("start_date");
            endDate = getIntent().getStringExtra("end_date");
            comeFrom = getIntent().getStringExtra("come_from");
            weeklyRota = getIntent().getParcelableExtra("weekly_rota");
            position = getIntent().getIntExtra("weekly_rota_position", 0);
            // come_from is dereferenced directly, so it must be present whenever weekly_rota is.
            // Profile shows the current week and offers deletion; any other value uses the passed
            // dates and offers to use the rota.
            if (comeFrom.equalsIgnoreCase("profile")) {
                btnSave.setText(getString(R.string.delete_item));
                loadDefaultWeek();
            } else {
                btnSave.setText(getString(R.string.use));
                loadWeekFromDates();
            }
            // Shows the rota's name as a subheading and keeps its id as text.
            if (weeklyRota != null) {
                rotaId = String.valueOf(weeklyRota.getId());
                txtSubHeading.setVisibility(View.VISIBLE);
                txtSubHeading.setText(weeklyRota.getName());
            }
        }

    }

    private void onSaveClick(View view) {

        // Putting the constant first sends a null come_from down the submit path rather than
        // throwing.
        if ("profile".equalsIgnoreCase(comeFrom)) {
            fetchRotaDetails(weeklyRota);
        } else {
            submitRota();
        }


    }
    /**
     * Posts the form map built by submitRota to the workplace's rota endpoint. A successful body
     * logs a success event and returns the server's rota list and subscription flag. Every other
     * outcome shows an error dialog, and all of them except a null body also log a failure event.
     * Each event carries the device's ANDROID_ID, the stored user id and the active workplace id.
     */
    private void saveRota(final Map<String, Object> map, final String workplace_id) {

        AppUtils.showProgressDialog(context);
        try {
            Call<WorkplaceResponse> call = ApiClient2.getInstance(context).create(WorkplaceApi.class).postWorkplaceRota(workplace_id, map);
            call.enqueue(new Callback<WorkplaceResponse>() {

                @Override
                public void onResponse(Call<WorkplaceResponse> apiCall, Response<WorkplaceResponse> apiResponse) {
                    AppUtils.dismissProgressDialog();

                    if (apiResponse.body() != null) {
                        if (apiResponse.isSuccessful()) {
                            if (apiResponse.body().getSuccess()) {
                                Bundle params = new Bundle();
                                String android_id = Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                params.putString("device_id", android_id);
                                params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                params.putString("work_place_id", SessionState.activeWorkplaceId);

                                lFireBaseAnalytics.logEvent("pre_saved_week_rota_save_success", params);

                                returnRotaListResult(apiResponse.body().getRotaList(), apiResponse.body().isShow_subscription_popup());

                            } else {
                                ErrorDialogs.showError(WeeklyRotaViewActivity.this.context, apiResponse.body().getErrors(), apiResponse.body().getNotice());
                                Bundle params = new Bundle();
                                String android_id = Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                params.putString("device_id", android_id);
                                params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

                                params.putString("work_place_id", SessionState.activeWorkplaceId);
                                lFireBaseAnalytics.logEvent("pre_saved_week_rota_save_failure", params);
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(WeeklyRotaViewActivity.this.context, apiResponse.code(), apiResponse.body().getErrors());
                            Bundle params = new Bundle();
                            String android_id = Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            params.putString("device_id", android_id);
                            params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

                            params.putString("work_place_id", SessionState.activeWorkplaceId);
                            lFireBaseAnalytics.logEvent("pre_saved_week_rota_save_failure", params);
                        }
                    } else {
                        ErrorDialogs.showError(WeeklyRotaViewActivity.this.context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> apiCall, Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(WeeklyRotaViewActivity.this.context, null, null);
                    Bundle params = new Bundle();
                    String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    params.putString("device_id", android_id);
                    params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

                    params.putString("work_place_id", SessionState.activeWorkplaceId);
                    lFireBaseAnalytics.logEvent("pre_saved_week_rota_save_failure", params);
                }


            });
        } catch (NullPointerException exception) {
            System.out.print("Caught the NullPointerException");
        }
    }
    private void submitRota() {
        // Builds a flat form map holding start_date, end_date and one rota[n][...] group for each
        // row that has a rota type.
        Map<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("start_date", startDate);
        paramsMap.put("end_date", endDate);

        // n counts only the rows that are included, so it can lag behind i. For example, if only
        // Monday and Wednesday have types, they become rota[0] and rota[1].
        int position = 0;
        for (int i = 0; i < rotaList.size(); i++) {

            //if not selected any shift(rota type is null) no need to add to params
            if (!TextUtils.isEmpty(rotaList.get(i).getRota_type_id())) {

                String requiredDateFormat = "dd/MM/yyyy";
                String givenendDateFormat = "yyyy-MM-dd";
                // Row dates are stored as yyyy-MM-dd and sent as dd/MM/yyyy.
                String rotaDate = AppUtils.reformatDateWithLocale(rotaList.get(i).getRota_date(), givenendDateFormat, requiredDateFormat);

                paramsMap.put("rota[" + position + "][rota_date]", rotaDate);
                paramsMap.put("rota[" + position + "][rota_type_id]", rotaList.get(i).getRota_type_id());

                // A custom rota sends only its custom rota id. A day_off row sends is_day_off with
                // a fixed window from 02:00 AM to 08:00 AM on that date. Any other type sends
                // computed start and end times.
                if (rotaList.get(i).getRota_type_id().equalsIgnoreCase("custom_rota")) {
                    paramsMap.put("rota[" + position + "][custom_rota_id]", rotaList.get(i).getCustom_rota_id());
                } else {
                    if (rotaList.get(i).getRota_type_id().equalsIgnoreCase("day_off")) {
                        paramsMap.put("rota[" + position + "][is_day_off]", rotaList.get(i).isIs_day_off());
                        paramsMap.put("rota[" + position + "][start_time]", rotaDate + " " + "02:00 AM");
                        paramsMap.put("rota[" + position + "][end_time]", rotaDate + " " + "08:00 AM");
                    } else {

                        // Start and end are turned from timestamps with milliseconds and a zone
                        // offset into 12-hour hh:mm a text. Below, they are parsed back only so
                        // the two can be compared.
                        String getStartTime = AppUtils.reformatDateWithLocale(rotaList.get(i).getStart_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "hh:mm a");
                        String getEndTime = AppUtils.reformatDateWithLocale(rotaList.get(i).getEnd_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "hh:mm a");
                        String finalEndDate = rotaDate;
                        try {
                            final Date dateObj = new SimpleDateFormat("dd/MM/yyyy").parse(rotaDate);
                            Date start_time = new SimpleDateFormat("hh:mm a").parse(getStartTime);
                            Date endtime1 = new SimpleDateFormat("hh:mm a").parse(getEndTime);
                            DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            // a shift ending before it starts ends on the next day
                            if (start_time.after(endtime1)) {
                                // For example, 10:00 PM to 06:00 AM parses with the start after
                                // the end, so the end takes the following day's date while the
                                // start keeps rotaDate.
                                final Calendar cal = Calendar.getInstance();
                                cal.setTime(dateObj);
                                cal.add(Calendar.DATE, 1);
                                finalEndDate = sdf.format(cal.getTime());
                            }
                        } catch (ParseException e) {
                            // A parse failure here aborts the whole submission with an unchecked
                            // exception; the row is not skipped.
                            throw new RuntimeException(e);
                        }


                        paramsMap.put("rota[" + position + "][start_time]", rotaDate + " " + getStartTime);
                        paramsMap.put("rota[" + position + "][end_time]", finalEndDate + " " + getEndTime);
                    }
                }
                // Incremented only for included rows, which keeps the group indices contiguous.
                position++;
            }
        }
        saveRota(paramsMap, workplaceId);
    }
    private void setClickListeners() {
        backButton.setOnClickListener(this::onBackClick);
        imgInfo.setOnClickListener(this::onInfoClick);
        btnSave.setOnClickListener(this::onSaveClick);

    }
    /**
     * Parses startDate as dd/MM/yyyy and builds seven consecutive days from it. endDate is parsed
     * as well, but the number of days comes from the loop in populateWeek, not from endDate.
     */
    public void loadWeekFromDates() {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date mStartDate = null;
        Date mEndDate = null;
        try {
            mStartDate = dateFormat.parse(startDate);
            mEndDate = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar mCal = Calendar.getInstance();
        mCal.setTime(mStartDate);
        populateWeek(mCal);

        applyRotaTrends();
    }

    /**
     * Builds the Sunday-to-Saturday week that contains today; with Sunday as the first day,
     * setting DAY_OF_WEEK to SUNDAY moves the calendar back to that week's Sunday. Each row gets
     * its full weekday name and a yyyy-MM-dd date. startDate and endDate are left unchanged on
     * this path.
     */
    public void loadDefaultWeek() {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);

        this.rotaList.clear();

        final Calendar mCal = Calendar.getInstance();
        mCal.setFirstDayOfWeek(Calendar.SUNDAY);
        mCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        for (int i = 0; i < 7; i++) {
            final DateFormat displayDateFormat = new SimpleDateFormat("EEEE");
            String displayDate = displayDateFormat.format(mCal.getTime());
            final DateFormat weekDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Rota data = new Rota();
            data.setDay(displayDate);
            data.setRota_date(weekDateFormat.format(mCal.getTime()));
            rotaList.add(data);

            mCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The adapter is created on first use and only notified after that.
        if (adapter == null) {
            adapter = new RotaListAdapter(this, rotaList);
            rvRotaShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        applyRotaTrends();
    }

    /**
     * Advances the passed Calendar by one day per row, so the caller's Calendar ends one day past
     * the week. Rows carry the weekday name and a yyyy-MM-dd date, and startDate and endDate
     * become the first and seventh dates in dd/MM/yyyy form.
     */
    public void populateWeek(final Calendar mCal) {
        this.rotaList.clear();

        for (int i = 0; i < 7; i++) {
            final DateFormat dayDateFormat = new SimpleDateFormat("d");
            final DateFormat backEndDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            final DateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String dayDate = dayDateFormat.format(mCal.getTime());
            String displayDate = displayDateFormat.format(mCal.getTime());
            String weekDate = backEndDateFormat.format(mCal.getTime());
            DateFormat weekDay = new SimpleDateFormat("EEEE");
            String day = weekDay.format(mCal.getTime());
            Rota data = new Rota();
            data.setRota_date(weekDate);
            data.setDay(day);
            this.rotaList.add(data);
            if (i == 0) {
                startDate = displayDate;
            } else if (i == 6) {
                endDate = displayDate;
            }
            mCal.add(Calendar.DAY_OF_MONTH, 1);
        }

        if (adapter == null) {
            adapter = new RotaListAdapter(this, rotaList);
            rvRotaShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


    }
    /**
     * Matches rows to trend entries by full weekday name, ignoring case. A matching entry takes
     * the row's date and then replaces the row object itself, so the list and the trend list share
     * that object from then on. When several trends share a weekday, the later one wins. The
     * shimmer stops whether or not any trend matched.
     */
    private void applyRotaTrends() {
        if (weeklyRota.getRotaTrends() != null && !weeklyRota.getRotaTrends().isEmpty()) {
            for (int rotaTrends = 0; rotaTrends < weeklyRota.getRotaTrends().size(); rotaTrends++) {
                for (int i = 0; i < rotaList.size(); i++) {
                    String requiredDateFormat = "yyyy-mm-dd";
                    String givenHintDateFormat = "EEEE";
                    String date = AppUtils.reformatDateWithLocale(rotaList.get(i).getRota_date(), requiredDateFormat, givenHintDateFormat);
                    // replace the day of the week with the saved rota for the same weekday
                    if (rotaList.get(i).getDay().equalsIgnoreCase(weeklyRota.getRotaTrends().get(rotaTrends).getDay())) {
                        weeklyRota.getRotaTrends().get(rotaTrends).setRota_date(rotaList.get(i).getRota_date());
                        rotaList.set(i, weeklyRota.getRotaTrends().get(rotaTrends));
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
        shimmerViewContainer.stopShimmer();
        shimmerViewContainer.setVisibility(View.GONE);
    }
    private void showInfoPopup(String information) {
        // Builds the dialog from a custom layout with the heading hidden, so only the message and
        // the OK text show; tapping the OK text dismisses it.
        View dialogView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView btnInfoOk = dialogView.findViewById(R.id.txtOk);
        TextView txtInfoText = dialogView.findViewById(R.id.txtInformationText);
        TextView txtHeading = dialogView.findViewById(R.id.txtInfoHeading);

        txtHeading.setVisibility(View.GONE);
        txtInfoText.setText(information);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null)
                .setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        btnInfoOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onInfoClick(View view) {
        showInfoPopup(getString(R.string.weekly_rota_info));
    }
    /**
     * Must run before any save callback, because it assigns the analytics instance those callbacks
     * use. It also logs a weekly_rota_view event with the device, user and workplace ids.
     */
    private void logScreenView() {
        lFireBaseAnalytics = FirebaseAnalytics.getInstance(this);
        lFireBaseAnalytics.setCurrentScreen(this, "CurrentScreen: Weekly Rota Save ", null);

        Bundle params = new Bundle();
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        params.putString("device_id", android_id);
        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        params.putString("work_place_id", SessionState.activeWorkplaceId);

        lFireBaseAnalytics.logEvent("weekly_rota_view", params);
    }
}
