/*
 * Lets the user copy the previous week's rota onto a requested week and save it to the server.
 * From the start_date and end_date extras (dd/MM/yyyy), it builds seven empty day entries for the
 * week before. It then fetches that week's rota for SessionState.activeWorkplaceId and lays the
 * fetched entries over the matching days. On save, the same seven entries are dated seven days
 * later, turned into an indexed form map and posted, and a successful reply goes back to the
 * caller as the activity result. The startDate and endDate fields link these steps: showWeekRange
 * moves them back a week before the fetch, and buildAndSaveRota relies on that shift when moving
 * them forward again.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.Rota;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import app.rota.ui.RotaListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AutoFillLastWeekRotaActivity extends WacBaseActivity {

    /**
     * Week bounds in dd/MM/yyyy: first the requested week from the intent, then, once populateWeek
     * runs, the previous week that is fetched and copied.
     */
    String startDate;
    String endDate;
    private RotaListAdapter rotaAdapter;
    /**
     * Always seven entries, one per day, each starting with only a yyyy-MM-dd date and a day name.
     * Fetched entries replace them by date, and entries still lacking a rota type id are left out
     * when saving.
     */
    ArrayList<Rota> rotaList;
    /**
     * Rota detail id from the last fetch whose rota_detail held a rota list.
     */
    String rotaId;
    private Context context;

    @BindView(R.id.backButton)
    ImageView backButton;

    @BindView(R.id.txtCancel)
    TextView txtCancel;

    @BindView(R.id.btnSave)
    Button btnSave;

    @BindView(R.id.txtHeading)
    TextView txtHeading;

    @BindView(R.id.txtSubHeading)
    TextView txtSubHeading;

    @BindView(R.id.imgInfo)
    ImageView imgInfo;

    @BindView(R.id.rvRotaShow)
    RecyclerView rvRotaShow;

    @BindView(R.id.shimmerViewContainer)
    ShimmerFrameLayout shimmerViewContainer;
    /**
     * Created in logScreenView, which init runs right after readIntentExtras; the save callbacks
     * log through it.
     */
    private FirebaseAnalytics analytics;
    /**
     * This field and offset come from the "set_val" and "offset" extras, and are 0 when the extras
     * are absent.
     */
    private int setValue;
    private int offset;

    /**
     * Returns the rota list saved by the server and the subscription-popup flag under "rota" and
     * "isShowSubscriptionPopup" with RESULT_OK, then closes this screen.
     */
    private void returnResult(List<Rota> rota,boolean isShowSubscriptionPopup) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("rota", (ArrayList<? extends Parcelable>) rota);
        intent.putExtra("isShowSubscriptionPopup", isShowSubscriptionPopup);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void readIntentExtras() {
        // Everything else depends on start_date: without it rotaList stays null, no week is built
        // and nothing is fetched.
        if (getIntent().hasExtra("start_date")) {

            setValue = getIntent().getIntExtra("set_val", 0);
            offset = getIntent().getIntExtra("offset", 0);
            startDate = getIntent().getStringExtra("start_date");
            endDate = getIntent().getStringExtra("end_date");
            // The list must exist before showWeekRange, because populateWeek clears it, fills it
            // and hands it to the adapter.
            rotaList = new ArrayList<>();
            showWeekRange();


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_fill_last_week_rota);
        // Views must be bound before bindListeners and init touch them.
        ButterKnife.bind(this);
        context = this;

        bindListeners();
        init();


    }

    private void init() {
        readIntentExtras();
        logScreenView();
        rvRotaShow.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Calendar.add rolls over months and years, and a negative count goes back; for example,
     * adding 7 to the 28th of a 30-day month gives the 5th of the next month.
     */
    private static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }


    /**
     * Re-dates the seven day entries to the week after the fetched one and flattens the typed ones
     * into rota[n][...] form fields for saveRota.
     */
    private void buildAndSaveRota() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        try {
            // At this point the fields hold the previous week set by populateWeek, so adding seven
            // days gives the target week again. For example, fields for day 3 to day 9 post as day
            // 10 to day 16.
            Date date1 = sdf.parse(startDate);
            Date date2 = sdf.parse(endDate);
            // Both dates move forward seven calendar days.
            Date startDate = addDays(date1, 7);
            Date endDate = addDays(date2, 7);

            String startDateText = sdf.format(startDate);
            String endDateText = sdf.format(endDate);

            // c steps one day per entry from the new start, so entry i is sent as start + i days,
            // whatever date it was fetched with.
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);

            Map<String, Object> rotaMap = new HashMap<>();
            rotaMap.put("start_date", startDateText);
            rotaMap.put("end_date", endDateText);
            // Counts only the entries that are sent; for example, if only entries 0 and 2 have a
            // type, they go out as rota[0] and rota[1].
            int index = 0;
            for (int i = 0; i < rotaList.size(); i++) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                String currentTime = sdf1.format(c.getTime());
                rotaList.get(i).setRota_date(currentTime);
                c.add(Calendar.DATE, 1);


                // Days without a rota type id, such as placeholders the fetch did not replace, are
                // skipped entirely.
                if (!TextUtils.isEmpty(rotaList.get(i).getRota_type_id())) {
                    String formattedDate = AppUtils.reformatDateWithLocale(rotaList.get(i).getRota_date(), "yyyy-MM-dd", "dd/MM/yyyy");

                    rotaMap.put("rota[" + index + "][rota_date]", formattedDate);
                    rotaMap.put("rota[" + index + "][rota_type_id]", rotaList.get(i).getRota_type_id());
                    // A day off is sent with its flag and the fixed times 02:00 AM to 08:00 AM on
                    // that date.
                    if (rotaList.get(i).getRota_type_id().equalsIgnoreCase("day_off")) {
                        rotaMap.put("rota[" + index + "][is_day_off]", rotaList.get(i).isIs_day_off());
                        rotaMap.put("rota[" + index + "][start_time]", formattedDate + " 02:00 AM");
                        rotaMap.put("rota[" + index + "][end_time]", formattedDate + " 08:00 AM");

                    } else if (rotaList.get(i).getRota_type_id().equalsIgnoreCase("custom_rota")) {
                        // A custom rota is sent by id only, with no start or end time.
                        rotaMap.put("rota[" + index + "][custom_rota_id]", rotaList.get(i).getCustom_rota_id());
                    } else {

                        // Only the clock time of the fetched entry is kept, because its date
                        // belongs to the previous week; the date comes from formattedDate instead.
                        String formattedStartTime = AppUtils.reformatDateWithLocale(rotaList.get(i).getStart_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "hh:mm a");
                        String formattedEndTime = AppUtils.reformatDateWithLocale(rotaList.get(i).getEnd_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "hh:mm a");



                        // By default the shift ends on its own date.
                        String endDateFormat = formattedDate;
                        //dd/MM/yyyy
                        try {
                            SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            Date mFromDate = mDateFormat.parse(formattedDate);



                            //hh:mm a
                            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("hh:mm a");
                            // Both times are parsed without a date, so the comparison below looks
                            // only at time of day.
                            Date mStartTime = mSimpleDateFormat.parse(formattedStartTime);
                            Date mEndTime = mSimpleDateFormat.parse(formattedEndTime);


                            // A shift ending before it starts finishes on the next day
                            if ( mStartTime.after(mEndTime)){
                                // For example, 10:00 PM to 06:00 AM on day 10 is sent as ending at
                                // 06:00 AM on day 11; equal start and end times keep the same date
                                // because after() is false.
                                Calendar calendarInstance = Calendar.getInstance();
                                calendarInstance.setTime(mFromDate);

                                calendarInstance.add(Calendar.DAY_OF_MONTH, 1);


                                endDateFormat = mDateFormat
                                        .format(calendarInstance.getTime());
                            }

                        } catch (java.text.ParseException e) {
                            // A time that cannot be parsed stops the whole save with an unchecked
                            // exception rather than skipping that entry.
                            throw new RuntimeException(e);
                        }

                        rotaMap.put("rota[" + index + "][start_time]", formattedDate + " " + formattedStartTime);
                        rotaMap.put("rota[" + index + "][end_time]",  endDateFormat+ " " + formattedEndTime);

                    }
                    // Advancing only here keeps the rota[n] keys gap-free.
                    index++;
                }
            }

            // SessionState.activeWorkplaceId is passed as the workplace id here, as it is in the
            // fetch and in every analytics event.
            saveRota(rotaMap, SessionState.activeWorkplaceId);

        } catch (ParseException e) {
            // If either week bound cannot be parsed, nothing is posted.
            e.printStackTrace();
        }

    }


    /**
     * Posts the form map with a progress dialog shown. Every reply path dismisses the dialog, and
     * only a reply with a body whose success flag is set finishes the activity through
     * returnResult.
     */
    private void saveRota(Map<String, Object> rotaMap, String workPlaceId) {
        AppUtils.showProgressDialog(context);

        try {

            ApiClient2.getClient(context).create(WorkplaceApi.class)
                    .postWorkplaceRota(workPlaceId, rotaMap).enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                            // Network failure: generic error dialog plus a save-failure analytics
                            // event.
                            AppUtils.dismissProgressDialog();

                            ErrorDialogs.showError(context, null, null);
                            Bundle analyticsBundle = new Bundle();
                            analyticsBundle.putString("device_id", Settings.Secure.getString(AutoFillLastWeekRotaActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                            analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            analyticsBundle.putString("work_place_id", SessionState.activeWorkplaceId);
                            analytics.logEvent("pre_saved_week_rota_save_failure", analyticsBundle);
                        }

                        @Override
                        public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    // Both checks must pass: a body marked successful at HTTP
                                    // level but carrying success false is treated as a failure.
                                    if (response.body().getSuccess()) {
                                        Bundle analyticsBundle = new Bundle();
                                        analyticsBundle.putString("device_id", Settings.Secure.getString(AutoFillLastWeekRotaActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                        analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

                                        analyticsBundle.putString("work_place_id", SessionState.activeWorkplaceId);
                                        analytics.logEvent("pre_saved_week_rota_save_success", analyticsBundle);
                                        // The rota list from the server, not the locally built
                                        // one, is returned to the caller.
                                        returnResult(response.body().getRotaList(),response.body().isShow_subscription_popup());

                                    } else {
                                        // Shows the server's errors and notice when it refuses the
                                        // save.
                                        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                        Bundle analyticsBundle = new Bundle();
                                        analyticsBundle.putString("device_id", Settings.Secure.getString(AutoFillLastWeekRotaActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                        analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                        analyticsBundle.putString("work_place_id", SessionState.activeWorkplaceId);
                                        analytics.logEvent("pre_saved_week_rota_save_failure", analyticsBundle);
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    // HTTP error path: the dialog is keyed on the status code.
                                    ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());
                                    Bundle analyticsBundle = new Bundle();
                                    analyticsBundle.putString("device_id", Settings.Secure.getString(AutoFillLastWeekRotaActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                                    analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                    analyticsBundle.putString("work_place_id", SessionState.activeWorkplaceId);
                                    analytics.logEvent("pre_saved_week_rota_save_failure", analyticsBundle);
                                }

                            } else {
                                // A missing body gets only the generic error, with no analytics
                                // event.
                                ErrorDialogs.showError(context, null, null);
                            }
                        }
                    });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }


    /**
     * Back and Cancel both leave through onBackPressed with no result set; Save starts
     * buildAndSaveRota, and the info icon opens the explanation popup.
     */
    private void bindListeners() {


        backButton.setOnClickListener(view -> onBackClicked(view));

        imgInfo.setOnClickListener(view -> onInfoClicked(view));

        btnSave.setOnClickListener(view -> onSaveClicked(view));

        txtCancel.setOnClickListener(view -> onCancelClicked(view));

    }

    /**
     * Creates the analytics instance used later by the save callbacks, then records the screen and
     * a rota_show event with the device id, user id and workplace id.
     */
    private void logScreenView() {
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Auto Fill Weekly Rota", null /* class override */);
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        analyticsBundle.putString("work_place_id", SessionState.activeWorkplaceId);
        analytics.logEvent("rota_show", analyticsBundle);
    }


    /**
     * Lays the fetched rota over the seven placeholder days by matching rota_date, and enables
     * Save once at least one copyable entry has arrived.
     */
    private void mergeRotaResponse(WorkplaceResponse rotaFullResponse) {

        ArrayList<Rota> rotaListReceived = rotaFullResponse.getWorkplace().getRota_detail().getRota();
        ArrayList<Rota> holidaysPaidList = new ArrayList<>();
        // Holiday pay and sick pay entries are collected so they are never copied into the new
        // week.
        for (Rota rota : rotaFullResponse.getWorkplace().getRota_detail().getRota()) {
            if (rota.getRota_type_id().equalsIgnoreCase("holiday_pay") || rota.getRota_type_id().equalsIgnoreCase("sick_pay")) {
                holidaysPaidList.add(rota);
            }
        }

        // getRota returns the same list both times, so this removes those entries from the list
        // held in the response.
        rotaListReceived.removeAll(holidaysPaidList);

        for (int i = 0; i < rotaListReceived.size(); i++) {
            for (int j = 0; j < rotaList.size(); j++) {
                // The dates compared are both yyyy-MM-dd strings, so a fetched entry lands on the
                // placeholder for the same day and takes its place whole.
                if (rotaList.get(j).getRota_date().equalsIgnoreCase(rotaListReceived.get(i).getRota_date())) {
                    rotaList.set(j, rotaListReceived.get(i));
                    rotaAdapter.notifyItemChanged(j);


                }
            }


        }

        // If every fetched entry was holiday or sick pay, the save button is not enabled here.
        if (rotaListReceived.size() > 0) {
            btnSave.setEnabled(true);
            btnSave.setAlpha(1.0f);


        }


    }


    /**
     * Loads the rota for the previous week; showWeekRange has already moved startDate and endDate
     * to it.
     */
    private void fetchRota() {

        try {


            ApiClient2.getClient(context).create(WorkplaceApi.class)
                    .getWorkplaceDetailForRequest(SessionState.activeWorkplaceId, startDate, endDate, "rota").enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                            // Failure hides the loading shimmer before the error, so the screen is
                            // not left loading.
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showError(context, null, null);
                        }

                        @Override
                        public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {

                                        // The body is turned into JSON to check the raw structure;
                                        // Gson leaves out null fields by default, so the
                                        // has("rota") test below is false when the rota list is
                                        // null.
                                        Gson g = new Gson();
                                        String jsonStringTemp = g.toJson(response.body());

                                        if (response.body().getType() != null) {
                                            // Type 460 refreshes the popup state and 426 forces an
                                            // app update; any other type, or none, goes on to the
                                            // merge below.
                                            if (response.body().getType().equalsIgnoreCase("460")) {
                                                AppUtils.refreshPopupState(context);

                                            } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                AppUtils.showForceUpdate(context);


                                            } else {
                                                try {
                                                    JSONObject responseJson = new JSONObject(jsonStringTemp);
                                                    // A missing workplace or rota_detail object makes
                                                    // getJSONObject throw, and the catch just logs it,
                                                    // leaving the placeholders unchanged.
                                                    JSONObject workplaceJson = responseJson.getJSONObject("workplace");
                                                    JSONObject rotaDetail = workplaceJson.getJSONObject("rota_detail");
                                                    if (rotaDetail.has("rota")) {


                                                        rotaId = response.body().getWorkplace().getRota_detail().getId();

                                                        // An empty list is not merged, so Save stays as it
                                                        // was.
                                                        if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                                                            mergeRotaResponse(response.body());
                                                        }

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        } else {
                                            try {
                                                JSONObject responseJson = new JSONObject(jsonStringTemp);
                                                JSONObject workplaceJson = responseJson.getJSONObject("workplace");
                                                JSONObject rotaDetail = workplaceJson.getJSONObject("rota_detail");
                                                if (rotaDetail.has("rota")) {


                                                    rotaId = response.body().getWorkplace().getRota_detail().getId();

                                                    if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                                                        mergeRotaResponse(response.body());

                                                    }

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {
                                        // The request went through but the server reported
                                        // failure, so its errors and notice are shown.
                                        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    /* Error */
                                    shimmerViewContainer.stopShimmer();
                                    shimmerViewContainer.setVisibility(View.GONE);
                                    ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());
                                }

                            } else {
                                ErrorDialogs.showError(context, null, null);
                            }
                        }
                    });


        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Shows the given text in a custom information dialog. The layout's own heading is hidden, and
     * its OK text dismisses the dialog.
     */
    private void showInfoPopup(String stringTitle) {
        AlertDialog.Builder builder;
        AlertDialog dialog;
        final View confirmDialog = getLayoutInflater().inflate(R.layout.custom_popup_information, null);


        TextView txtOk = confirmDialog.findViewById(R.id.txtOk);
        TextView txtInformationText = confirmDialog.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = confirmDialog.findViewById(R.id.txtInfoHeading);

        txtInfoHeading.setVisibility(View.GONE);

        txtInformationText.setText(stringTitle);

        builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setPositiveButton("", null).
                setNegativeButton("", null).
                setView(confirmDialog);
        dialog = builder.create();

        // A tap outside the dialog also closes it.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        // The listener is attached after show; it works because txtOk was found in the inflated
        // view that the dialog displays.
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

    }


    /**
     * Starts the loading shimmer, builds the previous week from the intent dates, starts the fetch
     * and returns a label for that week. Within one month, the label shows only the start day
     * before the dash, then the end day and month, for example "03 - 09" followed by the month
     * abbreviation.
     */
    public String showWeekRange() {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(startDate);
            date2 = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Seven days back from the requested start gives the week to copy.
        Date startDate = addDays(date1, -7);


        Calendar c = Calendar.getInstance();
        c.setTime(startDate);

        // populateWeek also rewrites the startDate and endDate fields to this earlier week and
        // advances c past it.
        populateWeek(c);


        Date endDate = addDays(date2, -7);
        c.add(Calendar.DAY_OF_YEAR, -1);
        Date date = c.getTime();

        SimpleDateFormat simpl = new SimpleDateFormat("dd MMM");
        String convertedTime = simpl.format(startDate);
        String convertedEndDate = simpl.format(endDate);

        String startDate_ = convertedTime;
        String endDate_ = convertedEndDate;

        // Characters 3 to 5 of "dd MMM" are the month abbreviation, used to tell whether both ends
        // of the week fall in the same month.
        String monthTemp = convertedTime.substring(3, 6);
        String monthTemp1 = convertedEndDate.substring(3, 6);

        // Within the same month only the day is shown for the start
        if (monthTemp.equals(monthTemp1)) {
            startDate_ = convertedTime.substring(0, 2);
        }
        // Called only after populateWeek, so the request uses the rewritten previous-week dates.
        fetchRota();

        return startDate_ + " - " + endDate_;
    }

    /**
     * Fills rotaList with seven consecutive days from c, each with a yyyy-MM-dd date and the full
     * day name. It leaves c one day past the week.
     */
    public void populateWeek(Calendar c) {
        rotaList.clear();
        for (int i = 0; i < 7; i++) {
            DateFormat dayFormat = new SimpleDateFormat("EEEE");

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
            String dayOfTheWeek = dayFormat.format(c.getTime());
            String currentTimeNew = sdf1.format(c.getTime());
            Rota rota = new Rota();
            rota.setRota_date(currentTimeNew);
            rota.setDay(dayOfTheWeek);
            rotaList.add(rota);


            // The first and seventh days become the new startDate and endDate in dd/MM/yyyy;
            // buildAndSaveRota later adds seven days to these.
            if (i == 0) {
                startDate = sdf2.format(c.getTime());
            } else if (i == 6) {
                endDate = sdf2.format(c.getTime());
            }

            c.add(Calendar.DATE, 1);
        }
        // The adapter is created on the first call only; later calls reuse it with the same list
        // object and just refresh it.
        if (rotaAdapter == null) {
            rotaAdapter = new RotaListAdapter(this, rotaList);

            rvRotaShow.setAdapter(rotaAdapter);
        } else {
            rotaAdapter.notifyDataSetChanged();
        }


    }


    private void onBackClicked(View view) {
        onBackPressed();
    }


    private void onInfoClicked(View view) {
        showInfoPopup(getString(R.string.last_week_rota_info));
    }


    /**
     * Builds the form map and posts it.
     */
    private void onSaveClicked(View view) {
        buildAndSaveRota();
    }


    private void onCancelClicked(View view) {
        onBackPressed();
    }
}
