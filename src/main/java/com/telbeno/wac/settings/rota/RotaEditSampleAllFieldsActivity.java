/*
 * Edits one week of a workplace rota, with one row per day holding a time-range field and a
 * day-off switch. The week shown is today's week moved by weekOffset weeks. A label method finds
 * the week's first day, fillDayLabels stores the seven row dates in shared fields, and loadRota
 * fetches that range into the rows through resetFields and applyRotaResponse. Picking a range
 * (onClick sets editSlot, then onTimeSet writes that row) or toggling a switch marks a row filled
 * and clears rotaLoaded. submitRota saves all seven rows once every row is filled, and
 * autoFillFromLastWeek copies the previous seven days onto matching weekdays.
 */
package com.telbeno.wac.settings.rota;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;

import okhttp3.MediaType;

import timepicker.TimeRangePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Every button, arrow and day field is handled by the single onClick below, and picker results
 * arrive through onTimeSet. Rows are numbered 0 to 6 from top to bottom. The same digit ties
 * together tvDay, tvDate, ET, switchButton, slashDate, isoDate, startTime, endTime, dayOff and
 * filled for one day; only editSlot counts from 1.
 */
public class RotaEditSampleAllFieldsActivity extends WacBaseActivity implements
        View.OnClickListener, TimeRangePickerDialog.OnTimeSetListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.auto_fill_last_week_button)
    Button autoFillLastWeekButton;
    @BindView(R.id.left_icon_button)
    ImageView leftIconButton;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.right_icon_button)
    ImageView rightIconButton;
    @BindView(R.id.edit_button)
    Button editButton;
    @BindView(R.id.auto_fill_last_week_layout)
    LinearLayout autoFillLastWeekLayout;
    /**
     * The label methods and autoFillFromLastWeek show and animate this while a request runs, and
     * each of their callbacks stops and hides it again.
     */
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    /**
     * Weekday name and day-of-month number for each row, written by fillDayLabels whenever the
     * displayed week changes.
     */
    @BindView(R.id.tv_day_0)
    TextView tvDay0;
    @BindView(R.id.tv_date_0)
    TextView tvDate0;
    @BindView(R.id.tv_day_1)
    TextView tvDay1;
    @BindView(R.id.tv_date_1)
    TextView tvDate1;
    @BindView(R.id.tv_day_2)
    TextView tvDay2;
    @BindView(R.id.tv_date_2)
    TextView tvDate2;
    @BindView(R.id.tv_day_3)
    TextView tvDay3;
    @BindView(R.id.tv_date_3)
    TextView tvDate3;
    @BindView(R.id.tv_day_4)
    TextView tvDay4;
    @BindView(R.id.tv_date_4)
    TextView tvDate4;
    @BindView(R.id.tv_day_5)
    TextView tvDay5;
    @BindView(R.id.tv_date_5)
    TextView tvDate5;
    @BindView(R.id.tv_day_6)
    TextView tvDay6;
    @BindView(R.id.tv_date_6)
    TextView tvDate6;
    /**
     * Row 0's display field shows "start - end", shows "Off" for a day off, or is empty when the
     * row is unfilled. Tapping it opens the picker with editSlot 1.
     */
    @BindView(R.id.input_edit_text_0)
    TextInputEditText ET0;
    @BindView(R.id.input_layout_0)
    TextInputLayout ETLayout0;
    @BindView(R.id.input_edit_text_1)
    TextInputEditText ET1;
    @BindView(R.id.input_layout_1)
    TextInputLayout ETLayout1;
    @BindView(R.id.input_edit_text_2)
    TextInputEditText ET2;
    @BindView(R.id.input_layout_2)
    TextInputLayout ETLayout2;
    @BindView(R.id.input_edit_text_3)
    TextInputEditText ET3;
    @BindView(R.id.input_layout_3)
    TextInputLayout ETLayout3;
    @BindView(R.id.input_edit_text_4)
    TextInputEditText ET4;
    @BindView(R.id.input_layout_4)
    TextInputLayout ETLayout4;
    @BindView(R.id.input_edit_text_5)
    TextInputEditText ET5;
    @BindView(R.id.input_layout_5)
    TextInputLayout ETLayout5;
    @BindView(R.id.input_edit_text_6)
    TextInputEditText ET6;
    @BindView(R.id.input_layout_6)
    TextInputLayout ETLayout6;
    /**
     * One day-off switch per row; the listeners from setupSwitchListeners keep that row's dayOff,
     * filled and field text in step with it.
     */
    @BindView(R.id.switch_button_0)
    SwitchButton switchButton0;
    @BindView(R.id.switch_button_1)
    SwitchButton switchButton1;
    @BindView(R.id.switch_button_2)
    SwitchButton switchButton2;
    @BindView(R.id.switch_button_3)
    SwitchButton switchButton3;
    @BindView(R.id.switch_button_4)
    SwitchButton switchButton4;
    @BindView(R.id.switch_button_5)
    SwitchButton switchButton5;
    @BindView(R.id.switch_button_6)
    SwitchButton switchButton6;

    /**
     * Handed to weekRangeLabel as day_of_week and compared with Calendar.DAY_OF_WEEK values
     * (Sunday 1 to Saturday 7) to choose the weekday of the first row.
     */
    int position;
    int currentOffset;

    /**
     * Row dates as dd/MM/yyyy, written by fillDayLabels and sent by submitRota as each row's date
     * part.
     */
    String slashDate0 = null, slashDate1 = null, slashDate2 = null, slashDate3 = null, slashDate4 = null, slashDate5 = null, slashDate6 = null;
    /**
     * Row dates as yyyy-MM-dd, the form compared (ignoring case) with each entry's getRota_date
     * when a response is applied.
     */
    String isoDate0, isoDate1, isoDate2, isoDate3, isoDate4, isoDate5, isoDate6;
    /**
     * First and last row dates as dd/MM/yyyy. loadRota requests exactly this range, and
     * autoFillFromLastWeek counts back from startSlashDate.
     */
    String startSlashDate, endSlashDate;

    /**
     * Per-row times that submitRota sends for rows that are not days off. They hold either
     * AppUtils.formatTimeHm output from a load or the "H:mmAM" text built in onTimeSet.
     * resetFields and the switches never clear them, so they change only when overwritten.
     */
    String startTime0 = null, startTime1 = null, startTime2 = null, startTime3 = null, startTime4 = null, startTime5 = null, startTime6 = null;
    String endTime0 = null, endTime1 = null, endTime2 = null, endTime3 = null, endTime4 = null, endTime5 = null, endTime6 = null;

    /**
     * When true, submitRota sends the text "null" for that row's two times and ignores startTime
     * and endTime.
     */
    boolean dayOff0 = false, dayOff1 = false, dayOff2 = false,
            dayOff3 = false, dayOff4 = false, dayOff5 = false, dayOff6 = false;

    /**
     * A row counts as complete once it has a picked or loaded time, or is a day off. Both
     * saveIfComplete and the right arrow require all seven to be true.
     */
    boolean filled0 = false, filled1 = false, filled2 = false, filled3 = false, filled4 = false, filled5 = false, filled6 = false;
    /**
     * navRequested records that the right arrow was pressed since the last load. rotaLoaded is
     * true when the rows match the server, after a load or a successful save. Picking a time,
     * toggling a day-off switch and nextWeekLabel clear it. The right arrow only moves on without asking to save while it is
     * true.
     */
    boolean navRequested = false, rotaLoaded = false;
    boolean isDayOff0 = false, isDayOff1 = false, isDayOff2 = false, isDayOff3 = false, isDayOff4 = false, isDayOff5 = false, isDayOff6 = false;
    boolean initialLoad = false;
    /**
     * editSlot is the row last tapped, 1 to 7 for rows 0 to 6. While it is 0, no onTimeSet case
     * matches.
     */
    int selectedCount = 0, editSlot = 0;
    /**
     * weekOffset counts weeks after the current one, and the left arrow keeps it at 0 or more.
     * mondayOffset is the number of days the first row lies before today. weekRangeLabel sets it,
     * and previousWeekLabel and nextWeekLabel reuse it. For example, with position 2 on a
     * Wednesday (4) it is 2, and on any Sunday it is 6.
     */
    int weekOffset = 0, mondayOffset;

    /**
     * Expects String extras "position", "current_offset", "set_val", "start_date" and "name". A
     * missing extras bundle throws. A number stored as an int rather than a String reads back as
     * null, and the parse then throws NumberFormatException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rota_edit);
        // Binds every @BindView field; all view setup after this line depends on it.
        ButterKnife.bind(this);
        position = Integer.parseInt(getIntent().getExtras().getString("position"));
        currentOffset = Integer.valueOf(getIntent().getExtras().getString("current_offset"));
        // Seeds weekOffset before weekRangeLabel reads it, so the screen can open on a later week:
        // with set_val 1, the rows start one week after the current week.
        weekOffset = Integer.parseInt(getIntent().getExtras().getString("set_val"));
        initialLoad = true;

        dayOfMonth(getIntent().getExtras().getString("start_date"));
        monthOf(getIntent().getExtras().getString("start_date"));
        yearOf(getIntent().getExtras().getString("start_date"));

        // The "name" extra becomes the title text.
        actionTv.setText(getIntent().getExtras().getString("name"));
        backButton.setOnClickListener(this);
        editButton.setText("Save");
        editButton.setOnClickListener(this);
        // The switch listeners are installed before the first load starts, so every later
        // setChecked call passes through them, whether it comes from a load, from resetFields or
        // from the user.
        setupSwitchListeners();
        // weekRangeLabel resets the Calendar to now, sets mondayOffset for the other label
        // methods, fills the row dates and starts the first loadRota. The label it returns is
        // shown in dateTv.
        dateTv.setText(weekRangeLabel(Calendar.getInstance(), position));
        leftIconButton.setOnClickListener(this);
        rightIconButton.setOnClickListener(this);

        // Field taps reach onClick, which sets editSlot for the row and opens the time picker.
        ET0.setOnClickListener(this);
        ET1.setOnClickListener(this);
        ET2.setOnClickListener(this);
        ET3.setOnClickListener(this);
        ET4.setOnClickListener(this);
        ET5.setOnClickListener(this);
        ET6.setOnClickListener(this);
        autoFillLastWeekButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        // The shimmer stops while the screen is paused and restarts on resume, whether or not its
        // container is visible.
        shimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerViewContainer.startShimmer();
    }

    /**
     * super closes this screen, and then init is called on the instance returned by
     * DashboardActivity.getInstance(). A back_button tap also comes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DashboardActivity.getInstance().init();
    }

    /**
     * Sends only when all seven rows are filled. Otherwise a toast asks for the missing fields and
     * nothing is sent.
     */
    private void saveIfComplete() {
        new StringBuilder().append("--").append(filled0).append(filled1).append(filled2).append(filled3)
                .append(filled4).append(filled5).append(filled6).append("--").append(rotaLoaded);
        if (filled0 && filled1 && filled2 && filled3 && filled4 && filled5 && filled6)
            submitRota();
        else
            Toast.makeText(RotaEditSampleAllFieldsActivity.this, "Please make sure you have filled all the fields.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the seven days before the displayed week and, when any entry comes back, copies the
     * entries onto the current rows through applyLastWeekRota. Nothing is saved here; the user
     * still has to press Save afterwards.
     */
    private void autoFillFromLastWeek() {
        // The shimmer is visible during the request, and both callbacks hide it.
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null, date1 = null, date2 = null;
        try {
            date = simpleDateFormat.parse(startSlashDate);
            date1 = simpleDateFormat.parse(startSlashDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // s is seven calendar days before the displayed week's first day. If startSlashDate
        // failed to parse, date is still null and this throws.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        date2 = calendar.getTime();

        // s1 is the day before the first row, so the range s to s1 covers exactly the previous
        // seven days. A week whose first row is the 15th asks for the 8th through the 14th.
        calendar.setTime(date1);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date date3 = calendar.getTime();
        // Both ends go to the server as dd/MM/yyyy, the same form loadRota uses for its range.
        String s = simpleDateFormat.format(date2);
        String s1 = simpleDateFormat.format(date3);
        try {
            // Uses the same endpoint as loadRota, only with this earlier date range.
            ApiClient2.getInstance(this).create(WorkplaceApi.class)
                    .getWorkplaceDetailForRota(SessionState.activeWorkplaceId, s, s1)
                    .enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(Call<WorkplaceResponse> call,
                                              Throwable t) {
                            // On a network failure the shimmer is hidden and the generic error
                            // dialog is shown; the rows stay exactly as they were.
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            new StringBuilder().append("").append(t.getMessage());
                            ErrorDialogs.showErrorDialog(RotaEditSampleAllFieldsActivity.this, null, null);
                        }

                        @Override
                        public void onResponse(
                                Call<WorkplaceResponse> call,
                                Response<WorkplaceResponse> response) {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            // Retrofit leaves body() null for non-2xx replies, so those reach the
                            // generic error dialog in the outer else, as does a 2xx reply with no
                            // body.
                            if (response.body() != null) {

                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        try {
                                            // The body is turned back into JSON so the presence of
                                            // the rota key can be tested before size() is called.
                                            // Gson leaves null fields out by default, so a null
                                            // rota list appears as a missing key, and the rows
                                            // stay untouched with no message. A missing workplace
                                            // or rota_detail object makes getJSONObject throw, and
                                            // the catch below swallows it.
                                            JSONObject jObj = new JSONObject(new Gson().toJson(response.body()));
                                            if (jObj.getJSONObject("workplace").getJSONObject("rota_detail").has("rota")) {
                                                // Any entries at all go to applyLastWeekRota, even
                                                // when none match a row's date; in that case every
                                                // row ends up cleared. An empty list shows the
                                                // hint_rota_autofill_error message and leaves the
                                                // rows as they were.
                                                if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                                                    applyLastWeekRota(response.body(), s, s1);
                                                } else {
                                                    AppUtils.showMessageDialog(RotaEditSampleAllFieldsActivity.this, getResources().getString(R.string.hint_rota_autofill_error), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A 2xx reply whose success flag is false shows the
                                        // server's errors and notice instead.
                                        ErrorDialogs.showErrorDialog(RotaEditSampleAllFieldsActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    shimmerViewContainer.stopShimmer();
                                    shimmerViewContainer.setVisibility(View.GONE);
                                    ErrorDialogs.showApiError(RotaEditSampleAllFieldsActivity.this, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(RotaEditSampleAllFieldsActivity.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Parses a dd/MM/yyyy string and returns its zero-padded day part. On a ParseException it
     * prints the trace and returns null, while a null input throws instead of returning null.
     * SimpleDateFormat is lenient by default, so day 32 of month 01 rolls into the next month and
     * yields "01".
     */
    public static String dayOfMonth(String s) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy"); // your date format of the string
        SimpleDateFormat f2 = new SimpleDateFormat("dd");
        String mydate = null;
        try {
            mydate = f2.format(f.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mydate;
    }

    /**
     * Same parse as dayOfMonth, but returns the two-digit month, or null when the text does not
     * parse.
     */
    public static String monthOf(String s) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy"); // your date format of the string
        SimpleDateFormat f2 = new SimpleDateFormat("MM");
        String mydate = null;
        try {
            mydate = f2.format(f.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mydate;
    }

    /**
     * Same parse as dayOfMonth, but returns the four-digit year, or null when the text does not
     * parse.
     */
    public static String yearOf(String s) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy"); // your date format of the string
        SimpleDateFormat f2 = new SimpleDateFormat("yyyy");
        String mydate = null;
        try {
            mydate = f2.format(f.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mydate;
    }

    /**
     * Sends all seven rows in one update for SessionState.activeWorkplaceId. Each day becomes four
     * text/plain parts: date, start, end and day-off flag. A day-off row sends the literal text
     * "null" for both times, and its stored times are ignored.
     */
    private void submitRota() {
        // The progress dialog opens before the parts are built and is dismissed in each callback.
        AppUtils.showProgressDialog(this);
        try {
            WorkplaceApi api = ApiClient2.getInstance(this).create(WorkplaceApi.class);

            // slashDate0 comes from the latest fillDayLabels, so the date sent is the row's date
            // exactly as displayed.
            RequestBody dayDate0 = RequestBody.create(MediaType.parse("text/plain"), slashDate0);
            RequestBody dayStartTime0, dayEndTime0;
            // This still reads the boolean field, because the local RequestBody dayOff0 is only in
            // scope from its declaration further down.
            if (dayOff0) {
                dayStartTime0 = RequestBody.create(MediaType.parse("text/plain"), "null");
                dayEndTime0 = RequestBody.create(MediaType.parse("text/plain"), "null");
            } else {
                dayStartTime0 = RequestBody.create(MediaType.parse("text/plain"), startTime0);
                dayEndTime0 = RequestBody.create(MediaType.parse("text/plain"), endTime0);
            }
            // The local RequestBody named dayOff0 is already in scope inside its own initialiser,
            // so the boolean field must be reached through RotaEditSampleAllFieldsActivity.this.
            // String.valueOf sends "true" or "false".
            RequestBody dayOff0 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RotaEditSampleAllFieldsActivity.this.dayOff0));

            // Rows 1 to 6 repeat row 0's pattern: date, start, end, and then the day-off flag read
            // through the qualified field.
            RequestBody dayDate1 = RequestBody.create(MediaType.parse("text/plain"), slashDate1);
            RequestBody dayStartTime1, dayEndTime1;
            if (dayOff1) {
                dayStartTime1 = RequestBody.create(MediaType.parse("text/plain"), "null");
                dayEndTime1 = RequestBody.create(MediaType.parse("text/plain"), "null");
            } else {
                dayStartTime1 = RequestBody.create(MediaType.parse("text/plain"), startTime1);
                dayEndTime1 = RequestBody.create(MediaType.parse("text/plain"), endTime1);
            }
            RequestBody dayOff1 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RotaEditSampleAllFieldsActivity.this.dayOff1));

            RequestBody dayDate2 = RequestBody.create(MediaType.parse("text/plain"), slashDate2);
            RequestBody dayStartTime2, dayEndTime2;
            if (dayOff2) {
                dayStartTime2 = RequestBody.create(MediaType.parse("text/plain"), "null");
                dayEndTime2 = RequestBody.create(MediaType.parse("text/plain"), "null");
            } else {
                dayStartTime2 = RequestBody.create(MediaType.parse("text/plain"), startTime2);
                dayEndTime2 = RequestBody.create(MediaType.parse("text/plain"), endTime2);
            }
            RequestBody dayOff2 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RotaEditSampleAllFieldsActivity.this.dayOff2));

            RequestBody dayDate3 = RequestBody.create(MediaType.parse("text/plain"), slashDate3);
            RequestBody dayStartTime3, dayEndTime3;
            if (dayOff3) {
                dayStartTime3 = RequestBody.create(MediaType.parse("text/plain"), "null");
                dayEndTime3 = RequestBody.create(MediaType.parse("text/plain"), "null");
            } else {
                dayStartTime3 = RequestBody.create(MediaType.parse("text/plain"), startTime3);
                dayEndTime3 = RequestBody.create(MediaType.parse("text/plain"), endTime3);
            }
            RequestBody dayOff3 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RotaEditSampleAllFieldsActivity.this.dayOff3));

            RequestBody dayDate4 = RequestBody.create(MediaType.parse("text/plain"), slashDate4);
            RequestBody dayStartTime4, dayEndTime4;
            if (dayOff4) {
                dayStartTime4 = RequestBody.create(MediaType.parse("text/plain"), "null");
                dayEndTime4 = RequestBody.create(MediaType.parse("text/plain"), "null");
            } else {
                dayStartTime4 = RequestBody.create(MediaType.parse("text/plain"), startTime4);
                dayEndTime4 = RequestBody.create(MediaType.parse("text/plain"), endTime4);
            }
            RequestBody dayOff4 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RotaEditSampleAllFieldsActivity.this.dayOff4));

            RequestBody dayDate5 = RequestBody.create(MediaType.parse("text/plain"), slashDate5);
            RequestBody dayStartTime5, dayEndTime5;
            if (dayOff5) {
                dayStartTime5 = RequestBody.create(MediaType.parse("text/plain"), "null");
                dayEndTime5 = RequestBody.create(MediaType.parse("text/plain"), "null");
            } else {
                dayStartTime5 = RequestBody.create(MediaType.parse("text/plain"), startTime5);
                dayEndTime5 = RequestBody.create(MediaType.parse("text/plain"), endTime5);
            }
            RequestBody dayOff5 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RotaEditSampleAllFieldsActivity.this.dayOff5));

            RequestBody dayDate6 = RequestBody.create(MediaType.parse("text/plain"), slashDate6);
            RequestBody dayStartTime6, dayEndTime6;
            if (dayOff6) {
                dayStartTime6 = RequestBody.create(MediaType.parse("text/plain"), "null");
                dayEndTime6 = RequestBody.create(MediaType.parse("text/plain"), "null");
            } else {
                dayStartTime6 = RequestBody.create(MediaType.parse("text/plain"), startTime6);
                dayEndTime6 = RequestBody.create(MediaType.parse("text/plain"), endTime6);
            }
            RequestBody dayOff6 = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(RotaEditSampleAllFieldsActivity.this.dayOff6));

            // Parts go in row order, four per row as date, start, end and day-off, and the
            // workplace id is sent as text.
            api.createWorkplaceWeekRota(String.valueOf(SessionState.activeWorkplaceId),
                    dayDate0, dayStartTime0, dayEndTime0, dayOff0,
                    dayDate1, dayStartTime1, dayEndTime1, dayOff1,
                    dayDate2, dayStartTime2, dayEndTime2, dayOff2,
                    dayDate3, dayStartTime3, dayEndTime3, dayOff3,
                    dayDate4, dayStartTime4, dayEndTime4, dayOff4,
                    dayDate5, dayStartTime5, dayEndTime5, dayOff5,
                    dayDate6, dayStartTime6, dayEndTime6, dayOff6)
                    .enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                            // On a network failure the progress dialog closes, and the rows and
                            // rotaLoaded stay as they were, so the user can save again.
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorDialog(RotaEditSampleAllFieldsActivity.this, null, null);
                        }

                        @Override
                        public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                                    // rotaLoaded becomes true first. resetFields keeps its value,
                                    // so after moving on only nextWeekLabel, or a later edit,
                                    // clears it.
                                    if (response.body().getSuccess()) {
                                        rotaLoaded = true;
                                        // navRequested is still true when the right arrow was
                                        // pressed since the last loadRota. This includes presses
                                        // that only showed the toast and presses whose dialog was
                                        // cancelled, so a plain Save then also moves on to the
                                        // next week.
                                        if (navRequested) {
                                            resetFields();
                                            // Moves on in the same way as the right arrow does
                                            // when rotaLoaded is already true.
                                            weekOffset++;
                                            if (weekOffset == 0) {
                                                dateTv.setText(RotaEditSampleAllFieldsActivity.this.weekRangeLabel(Calendar.getInstance(), position));
                                            } else {
                                                dateTv.setText(RotaEditSampleAllFieldsActivity.this.nextWeekLabel(Calendar.getInstance()));
                                            }
                                        }
                                        // With a null notice, the string concatenation shows the
                                        // text "null".
                                        Toast.makeText(RotaEditSampleAllFieldsActivity.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        ErrorDialogs.showErrorDialog(RotaEditSampleAllFieldsActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    // A 2xx reply with no body ends here, with the generic error
                                    // dialog.
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showErrorDialog(RotaEditSampleAllFieldsActivity.this, null, null);
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(RotaEditSampleAllFieldsActivity.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Installs one listener per row switch. Turning a switch on marks the row as a day off and as
     * filled, and locks its field with "Off". Turning it off empties the field and clears filled,
     * so the row needs a new time before saving, while startTime and endTime keep their old text
     * until overwritten. Every change clears rotaLoaded.
     */
    private void setupSwitchListeners() {
        switchButton0.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                rotaLoaded = false;
                if (isChecked) {
                    ET0.setText("Off");
                    ET0.setClickable(false);
                    ET0.setFocusable(false);
                    ET0.setEnabled(false);
                    dayOff0 = true;
                    // A day off needs no times, so the row counts as filled at once.
                    filled0 = true;
                } else {
                    ET0.setText("");
                    ET0.setClickable(false);
                    ET0.setFocusable(false);
                    ET0.setEnabled(true);
                    dayOff0 = false;
                    // The row is unfilled again, so saveIfComplete and the right arrow refuse
                    // until a time is picked for it.
                    filled0 = false;
                }
            }
        });
        // Row 1: switchButton1 drives ET1, dayOff1 and filled1, and ET1 opens the picker with
        // editSlot 2.
        switchButton1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                rotaLoaded = false;
                if (isChecked) {
                    ET1.setText("Off");
                    ET1.setClickable(false);
                    ET1.setFocusable(false);
                    ET1.setEnabled(false);
                    dayOff1 = true;
                    filled1 = true;
                } else {
                    ET1.setText("");
                    ET1.setClickable(false);
                    ET1.setFocusable(false);
                    ET1.setEnabled(true);
                    dayOff1 = false;
                    filled1 = false;
                }
            }
        });
        // Row 2: switchButton2 drives ET2, dayOff2 and filled2, and ET2 opens the picker with
        // editSlot 3.
        switchButton2.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                rotaLoaded = false;
                if (isChecked) {
                    ET2.setText("Off");
                    ET2.setClickable(false);
                    ET2.setFocusable(false);
                    ET2.setEnabled(false);
                    dayOff2 = true;
                    filled2 = true;
                } else {
                    ET2.setText("");
                    ET2.setClickable(false);
                    ET2.setFocusable(false);
                    ET2.setEnabled(true);
                    dayOff2 = false;
                    filled2 = false;
                }
            }
        });
        // Row 3: switchButton3 drives ET3, dayOff3 and filled3, and ET3 opens the picker with
        // editSlot 4.
        switchButton3.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                rotaLoaded = false;
                if (isChecked) {
                    ET3.setText("Off");
                    ET3.setClickable(false);
                    ET3.setFocusable(false);
                    ET3.setEnabled(false);
                    dayOff3 = true;
                    filled3 = true;
                } else {
                    ET3.setText("");
                    ET3.setClickable(false);
                    ET3.setFocusable(false);
                    ET3.setEnabled(true);
                    dayOff3 = false;
                    filled3 = false;
                }
            }
        });
        // Row 4: switchButton4 drives ET4, dayOff4 and filled4, and ET4 opens the picker with
        // editSlot 5.
        switchButton4.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                rotaLoaded = false;
                if (isChecked) {
                    ET4.setText("Off");
                    ET4.setClickable(false);
                    ET4.setFocusable(false);
                    ET4.setEnabled(false);
                    dayOff4 = true;
                    filled4 = true;
                } else {
                    ET4.setText("");
                    ET4.setClickable(false);
                    ET4.setFocusable(false);
                    ET4.setEnabled(true);
                    dayOff4 = false;
                    filled4 = false;
                }
            }
        });
        // Row 5: switchButton5 drives ET5, dayOff5 and filled5, and ET5 opens the picker with
        // editSlot 6.
        switchButton5.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                rotaLoaded = false;
                if (isChecked) {
                    ET5.setText("Off");
                    ET5.setClickable(false);
                    ET5.setFocusable(false);
                    ET5.setEnabled(false);
                    dayOff5 = true;
                    filled5 = true;
                } else {
                    ET5.setText("");
                    ET5.setClickable(false);
                    ET5.setFocusable(false);
                    ET5.setEnabled(true);
                    dayOff5 = false;
                    filled5 = false;
                }
            }
        });
        // Row 6: switchButton6 drives ET6, dayOff6 and filled6, and ET6 opens the picker with
        // editSlot 7.
        switchButton6.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                rotaLoaded = false;
                if (isChecked) {
                    ET6.setText("Off");
                    ET6.setClickable(false);
                    ET6.setFocusable(false);
                    ET6.setEnabled(false);
                    dayOff6 = true;
                    filled6 = true;
                } else {
                    ET6.setText("");
                    ET6.setClickable(false);
                    ET6.setFocusable(false);
                    ET6.setEnabled(true);
                    dayOff6 = false;
                    filled6 = false;
                }
            }
        });
    }

    /**
     * Empties all seven rows, turns every switch off and clears dayOff and filled, leaving
     * startTime, endTime and the row dates unchanged. rotaLoaded is copied first and restored
     * last, so a switch listener fired by setChecked(false), which would clear it, leaves it
     * unchanged across this call.
     */
    private void resetFields() {
        boolean loaded = rotaLoaded;
        ET0.setText("");
        ET0.setClickable(false);
        ET0.setFocusable(false);
        ET0.setEnabled(true);
        dayOff0 = false;
        filled0 = false;
        // The switch is set after the field and flags. Its off state writes the same empty values,
        // so the row ends up empty whichever runs last.
        switchButton0.setChecked(false);

        ET1.setText("");
        ET1.setClickable(false);
        ET1.setFocusable(false);
        ET1.setEnabled(true);
        dayOff1 = false;
        filled1 = false;
        switchButton1.setChecked(false);

        ET2.setText("");
        ET2.setClickable(false);
        ET2.setFocusable(false);
        ET2.setEnabled(true);
        dayOff2 = false;
        filled2 = false;
        switchButton2.setChecked(false);

        ET3.setText("");
        ET3.setClickable(false);
        ET3.setFocusable(false);
        ET3.setEnabled(true);
        dayOff3 = false;
        filled3 = false;
        switchButton3.setChecked(false);

        ET4.setText("");
        ET4.setClickable(false);
        ET4.setFocusable(false);
        ET4.setEnabled(true);
        dayOff4 = false;
        filled4 = false;
        switchButton4.setChecked(false);

        ET5.setText("");
        ET5.setClickable(false);
        ET5.setFocusable(false);
        ET5.setEnabled(true);
        dayOff5 = false;
        filled5 = false;
        switchButton5.setChecked(false);

        ET6.setText("");
        ET6.setClickable(false);
        ET6.setFocusable(false);
        ET6.setEnabled(true);
        dayOff6 = false;
        filled6 = false;
        switchButton6.setChecked(false);
        // Put back after the seven setChecked(false) calls above.
        rotaLoaded = loaded;
        initialLoad = false;
    }

    /**
     * Writes one response's entries into the rows by exact date. Each entry is compared with all
     * seven isoDate values, and a match fills that row either as a day off or with formatted start
     * and end times. A later entry for the same date overwrites an earlier one, and entries
     * outside the week are ignored. Rows with no entry keep the state resetFields gave them, which
     * loadRota applies first.
     */
    private void applyRotaResponse(final WorkplaceResponse mWorkplaceResponse) {
        int k = 0;
        int l = 0;
        ArrayList<String> dateArray = new ArrayList<String>();

        dateArray.add(isoDate0);
        dateArray.add(isoDate1);
        dateArray.add(isoDate2);
        dateArray.add(isoDate3);
        dateArray.add(isoDate4);
        dateArray.add(isoDate5);
        dateArray.add(isoDate6);

        // k walks the entries and l walks the seven rows, so a response of n entries costs 7n
        // string comparisons.
        for (k = 0; k < mWorkplaceResponse.getWorkplace().getRota_detail().getRota().size(); k++) {
            for (l = 0; l < dateArray.size(); l++) {
                if (dateArray.get(l).equalsIgnoreCase(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getRota_date())) {
                    if (l == 0) {
                        if (dateArray.get(0).equalsIgnoreCase(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getRota_date())) {
                            // A day-off entry locks the row with "Off" and ignores the entry's
                            // times.
                            if (mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                                switchButton0.setChecked(true);
                                ET0.setText("Off");
                                ET0.setClickable(false);
                                ET0.setFocusable(false);
                                ET0.setEnabled(false);
                                dayOff0 = true;
                                filled0 = true;
                            } else {
                                // The switch is set before filled and the field text, so whatever
                                // its listener writes is overwritten by the loaded values.
                                switchButton0.setChecked(false);
                                ET0.setClickable(false);
                                ET0.setFocusable(false);
                                ET0.setEnabled(true);
                                dayOff0 = false;
                                filled0 = true;
                                // formatTimeHm's output is both shown and kept in startTime0, and
                                // submitRota later sends that same text.
                                startTime0 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                                endTime0 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                                ET0.setText(startTime0 + " - " + endTime0);
                            }
                        } else {
                            ET0.setText("stupid");
                        }

                    }
                    if (l == 1) {
                        if (mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton1.setChecked(true);
                            ET1.setText("Off");
                            ET1.setClickable(false);
                            ET1.setFocusable(false);
                            ET1.setEnabled(false);
                            dayOff1 = true;
                            filled1 = true;
                        } else {
                            switchButton1.setChecked(false);
                            ET1.setClickable(false);
                            ET1.setFocusable(false);
                            ET1.setEnabled(true);
                            dayOff1 = false;
                            filled1 = true;
                            startTime1 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime1 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET1.setText(startTime1 + " - " + endTime1);
                        }
                    }
                    if (l == 2) {
                        if (mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton2.setChecked(true);
                            ET2.setText("Off");
                            ET2.setClickable(false);
                            ET2.setFocusable(false);
                            ET2.setEnabled(false);
                            dayOff2 = true;
                            filled2 = true;
                        } else {
                            switchButton2.setChecked(false);
                            ET2.setClickable(false);
                            ET2.setFocusable(false);
                            ET2.setEnabled(true);
                            dayOff2 = false;
                            filled2 = true;
                            startTime2 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime2 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET2.setText(startTime2 + " - " + endTime2);
                        }
                    }
                    if (l == 3) {
                        if (mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton3.setChecked(true);
                            ET3.setText("Off");
                            ET3.setClickable(false);
                            ET3.setFocusable(false);
                            ET3.setEnabled(false);
                            dayOff3 = true;
                            filled3 = true;
                        } else {
                            switchButton3.setChecked(false);
                            ET3.setClickable(false);
                            ET3.setFocusable(false);
                            ET3.setEnabled(true);
                            dayOff3 = false;
                            filled3 = true;
                            startTime3 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime3 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET3.setText(startTime3 + " - " + endTime3);
                        }
                    }
                    if (l == 4) {
                        if (mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton4.setChecked(true);
                            ET4.setText("Off");
                            ET4.setClickable(false);
                            ET4.setFocusable(false);
                            ET4.setEnabled(false);
                            dayOff4 = true;
                            filled4 = true;
                        } else {
                            switchButton4.setChecked(false);
                            ET4.setClickable(false);
                            ET4.setFocusable(false);
                            ET4.setEnabled(true);
                            dayOff4 = false;
                            filled4 = true;
                            startTime4 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime4 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET4.setText(startTime4 + " - " + endTime4);
                        }
                    }
                    if (l == 5) {
                        if (mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton5.setChecked(true);
                            ET5.setText("Off");
                            ET5.setClickable(false);
                            ET5.setFocusable(false);
                            ET5.setEnabled(false);
                            dayOff5 = true;
                            filled5 = true;
                        } else {
                            switchButton5.setChecked(false);
                            ET5.setClickable(false);
                            ET5.setFocusable(false);
                            ET5.setEnabled(true);
                            dayOff5 = false;
                            filled5 = true;
                            startTime5 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime5 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET5.setText(startTime5 + " - " + endTime5);
                        }
                    }
                    if (l == 6) {
                        if (mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton6.setChecked(true);
                            ET6.setText("Off");
                            ET6.setClickable(false);
                            ET6.setFocusable(false);
                            ET6.setEnabled(false);
                            dayOff6 = true;
                            filled6 = true;
                        } else {
                            switchButton6.setChecked(false);
                            ET6.setClickable(false);
                            ET6.setFocusable(false);
                            ET6.setEnabled(true);
                            dayOff6 = false;
                            filled6 = true;
                            startTime6 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime6 = AppUtils.formatTimeHm(mWorkplaceResponse.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET6.setText(startTime6 + " - " + endTime6);
                        }
                    }
                }

            }
        }
        // Set last, after every setChecked above, so a listener clearing it cannot leave it false;
        // the rows now match the server. When loadRota finds no entries, this line never runs and
        // rotaLoaded keeps its earlier value.
        rotaLoaded = true;
        initialLoad = false;
    }

    /**
     * Fills the displayed week from last week's entries, matching each row's date minus seven
     * days, so a given weekday takes last week's same weekday. resetFields runs first, so days
     * with no entry last week end up unfilled. rotaLoaded is only cleared here when a day-off switch changes.
     */
    private void applyLastWeekRota(final WorkplaceResponse response, String s, String s1) {
        resetFields();
        int k = 0;
        int l = 0;
        ArrayList<String> dateArray = new ArrayList<String>();

        // Each row's yyyy-MM-dd date is moved back seven days with Calendar, so month and year
        // roll back when needed. A row on the 3rd looks for an entry dated seven days earlier, in
        // the previous month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null, date1 = null, date2 = null, date3 = null, date4 = null, date5 = null, date6 = null;

        try {
            date = simpleDateFormat.parse(isoDate0);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        // If isoDate0 failed to parse, date is still null and setTime throws.
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, -7);
        String dt = simpleDateFormat.format(cal.getTime());


        try {
            date1 = simpleDateFormat.parse(isoDate1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        cal1.add(Calendar.DAY_OF_YEAR, -7);
        String dt1 = simpleDateFormat.format(cal1.getTime());

        try {
            date2 = simpleDateFormat.parse(isoDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        cal2.add(Calendar.DAY_OF_YEAR, -7);
        String dt2 = simpleDateFormat.format(cal2.getTime());

        try {
            date3 = simpleDateFormat.parse(isoDate3);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal3 = Calendar.getInstance();
        cal3.setTime(date3);
        cal3.add(Calendar.DAY_OF_YEAR, -7);
        String dt3 = simpleDateFormat.format(cal3.getTime());

        try {
            date4 = simpleDateFormat.parse(isoDate4);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal4 = Calendar.getInstance();
        cal4.setTime(date4);
        cal4.add(Calendar.DAY_OF_YEAR, -7);
        String dt4 = simpleDateFormat.format(cal4.getTime());

        try {
            date5 = simpleDateFormat.parse(isoDate5);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal5 = Calendar.getInstance();
        cal5.setTime(date5);
        cal5.add(Calendar.DAY_OF_YEAR, -7);
        String dt5 = simpleDateFormat.format(cal5.getTime());

        try {
            date6 = simpleDateFormat.parse(isoDate6);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal6 = Calendar.getInstance();
        cal6.setTime(date6);
        cal6.add(Calendar.DAY_OF_YEAR, -7);
        String dt6 = simpleDateFormat.format(cal6.getTime());

        // dateArray holds the shifted dates in row order, so index l still names row l.
        dateArray.add(dt);
        dateArray.add(dt1);
        dateArray.add(dt2);
        dateArray.add(dt3);
        dateArray.add(dt4);
        dateArray.add(dt5);
        dateArray.add(dt6);

        // Same matching as in applyRotaResponse: entries outside the seven shifted dates are
        // ignored, and the last entry for a date wins.
        for (k = 0; k < response.getWorkplace().getRota_detail().getRota().size(); k++) {
            for (l = 0; l < dateArray.size(); l++) {
                if (dateArray.get(l).equalsIgnoreCase(response.getWorkplace().getRota_detail().getRota().get(k).getRota_date())) {
                    if (l == 0) {
                        if (response.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton0.setChecked(true);
                            ET0.setText("Off");
                            ET0.setClickable(false);
                            ET0.setFocusable(false);
                            ET0.setEnabled(false);
                            dayOff0 = true;
                            filled0 = true;
                        } else {
                            switchButton0.setChecked(false);
                            ET0.setClickable(false);
                            ET0.setFocusable(false);
                            ET0.setEnabled(true);
                            dayOff0 = false;
                            filled0 = true;
                            // Last week's times are copied into startTime0 and endTime0, so a
                            // later save sends them together with this week's slashDate0.
                            startTime0 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime0 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET0.setText(startTime0 + " - " + endTime0);
                        }
                    }
                    if (l == 1) {
                        if (response.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton1.setChecked(true);
                            ET1.setText("Off");
                            ET1.setClickable(false);
                            ET1.setFocusable(false);
                            ET1.setEnabled(false);
                            dayOff1 = true;
                            filled1 = true;
                        } else {
                            switchButton1.setChecked(false);
                            ET1.setClickable(false);
                            ET1.setFocusable(false);
                            ET1.setEnabled(true);
                            dayOff1 = false;
                            filled1 = true;
                            startTime1 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime1 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET1.setText(startTime1 + " - " + endTime1);
                        }
                    }
                    if (l == 2) {
                        if (response.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton2.setChecked(true);
                            ET2.setText("Off");
                            ET2.setClickable(false);
                            ET2.setFocusable(false);
                            ET2.setEnabled(false);
                            dayOff2 = true;
                            filled2 = true;
                        } else {
                            switchButton2.setChecked(false);
                            ET2.setClickable(false);
                            ET2.setFocusable(false);
                            ET2.setEnabled(true);
                            dayOff2 = false;
                            filled2 = true;
                            startTime2 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime2 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET2.setText(startTime2 + " - " + endTime2);
                        }
                    }
                    if (l == 3) {
                        if (response.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton3.setChecked(true);
                            ET3.setText("Off");
                            ET3.setClickable(false);
                            ET3.setFocusable(false);
                            ET3.setEnabled(false);
                            dayOff3 = true;
                            filled3 = true;
                        } else {
                            switchButton3.setChecked(false);
                            ET3.setClickable(false);
                            ET3.setFocusable(false);
                            ET3.setEnabled(true);
                            dayOff3 = false;
                            filled3 = true;
                            startTime3 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime3 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET3.setText(startTime3 + " - " + endTime3);
                        }
                    }
                    if (l == 4) {
                        if (response.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton4.setChecked(true);
                            ET4.setText("Off");
                            ET4.setClickable(false);
                            ET4.setFocusable(false);
                            ET4.setEnabled(false);
                            dayOff4 = true;
                            filled4 = true;
                        } else {
                            switchButton4.setChecked(false);
                            ET4.setClickable(false);
                            ET4.setFocusable(false);
                            ET4.setEnabled(true);
                            dayOff4 = false;
                            filled4 = true;
                            startTime4 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime4 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET4.setText(startTime4 + " - " + endTime4);
                        }
                    }
                    if (l == 5) {
                        if (response.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton5.setChecked(true);
                            ET5.setText("Off");
                            ET5.setClickable(false);
                            ET5.setFocusable(false);
                            ET5.setEnabled(false);
                            dayOff5 = true;
                            filled5 = true;
                        } else {
                            switchButton5.setChecked(false);
                            ET5.setClickable(false);
                            ET5.setFocusable(false);
                            ET5.setEnabled(true);
                            dayOff5 = false;
                            filled5 = true;
                            startTime5 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime5 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET5.setText(startTime5 + " - " + endTime5);
                        }
                    }
                    if (l == 6) {
                        if (response.getWorkplace().getRota_detail().getRota().get(k).isIs_day_off()) {
                            switchButton6.setChecked(true);
                            ET6.setText("Off");
                            ET6.setClickable(false);
                            ET6.setFocusable(false);
                            ET6.setEnabled(false);
                            dayOff6 = true;
                            filled6 = true;
                        } else {
                            switchButton6.setChecked(false);
                            ET6.setClickable(false);
                            ET6.setFocusable(false);
                            ET6.setEnabled(true);
                            dayOff6 = false;
                            filled6 = true;
                            startTime6 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getStart_time());
                            endTime6 = AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(k).getEnd_time());
                            ET6.setText(startTime6 + " - " + endTime6);
                        }
                    }
                }

            }
        }
    }

    /**
     * Views of the current save dialog, looked up again each time showSaveDialog inflates a new
     * one.
     */
    TextView saveTv, discardTv, cancelTv;

    /**
     * Asks what to do with unsaved rows before the right arrow moves on. It opens only when all
     * seven rows are filled and rotaLoaded is false.
     */
    private void showSaveDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.custom_save_rota_dialog, null);
        saveTv = dialogView.findViewById(R.id.save_tv);
        discardTv = dialogView.findViewById(R.id.discard_tv);
        cancelTv = dialogView.findViewById(R.id.cancel_tv);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // Empty button texts keep AlertDialog's own buttons hidden, so only the three text views
        // in the custom layout act as buttons.
        dialogBuilder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        // On Android's Dialog, setCanceledOnTouchOutside(true) also turns cancelable back on.
        // Tapping outside or pressing back therefore closes the dialog like Cancel, despite
        // setCancelable(false) above.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save: because navRequested is true, a successful submitRota also moves on to the
                // next week.
                dialog.dismiss();
                submitRota();
            }
        });

        discardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discard clears the rows but stays on this week. rotaLoaded stays false, so the
                // next right-arrow press sees unfilled rows and only shows the toast.
                dialog.dismiss();
                resetFields();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel changes nothing, and navRequested stays true.
                dialog.dismiss();
            }
        });

    }

    /**
     * Loads the displayed week, from startSlashDate to endSlashDate as set by the latest
     * fillDayLabels, into the rows. navRequested is cleared when the request starts, not when it
     * ends. A non-empty list is applied after a reset. An empty list only resets the rows and
     * leaves rotaLoaded as it was, so unless rotaLoaded was already true, an empty week must be
     * filled and saved before the right arrow moves on.
     */
    private void loadRota() {
        navRequested = false;
        try {
            ApiClient2.getInstance(RotaEditSampleAllFieldsActivity.this).create(WorkplaceApi.class)
                    .getWorkplaceDetailForRota(SessionState.activeWorkplaceId, startSlashDate, endSlashDate)
                    .enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(Call<WorkplaceResponse> call,
                                              Throwable t) {
                            // On a network failure the shimmer is hidden, the error dialog is
                            // shown, and the rows keep whatever they held before.
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            new StringBuilder().append("").append(t.getMessage());
                            ErrorDialogs.showErrorDialog(RotaEditSampleAllFieldsActivity.this, null, null);
                        }

                        @Override
                        public void onResponse(
                                Call<WorkplaceResponse> call,
                                Response<WorkplaceResponse> response) {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            // Same reply handling as in autoFillFromLastWeek, except that success
                            // resets or fills the rows instead of showing a message.
                            if (response.body() != null) {

                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        try {
                                            JSONObject jObj = new JSONObject(new Gson().toJson(response.body()));
                                            // A missing rota key leaves the rows unchanged,
                                            // because neither branch below runs.
                                            if (jObj.getJSONObject("workplace").getJSONObject("rota_detail").has("rota")) {
                                                if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                                                    // The reset comes first so that rows with no entry
                                                    // this week do not keep the previous week's values.
                                                    resetFields();
                                                    applyRotaResponse(response.body());
                                                } else {
                                                    resetFields();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ErrorDialogs.showErrorDialog(RotaEditSampleAllFieldsActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    shimmerViewContainer.stopShimmer();
                                    shimmerViewContainer.setVisibility(View.GONE);
                                    ErrorDialogs.showApiError(RotaEditSampleAllFieldsActivity.this, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(RotaEditSampleAllFieldsActivity.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Finds the first row's date from today and position, shifts it by weekOffset weeks, fills the
     * rows, starts loadRota and returns the range label. On a Wednesday (DAY_OF_WEEK 4) with
     * position 2, the shift is 2 - 4 = -2 days; with weekOffset 1 it becomes -2 + 7 = 5 days.
     */
    public String weekRangeLabel(Calendar c, int day_of_week) {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        // Also shows the auto-fill row, which previousWeekLabel leaves alone.
        autoFillLastWeekLayout.setVisibility(View.VISIBLE);

        // The Calendar passed in is reset to now, so any time it held before is ignored.
        c.setTime(new Date());
        final int weekDay = c.get(Calendar.DAY_OF_WEEK);
        int monday_offset;
        // Sunday (1) always goes back six days, whatever value position holds.
        if (weekDay == 1) {
            monday_offset = -6;
            new StringBuilder().append("if").append(monday_offset);
        } else {
            monday_offset = day_of_week - weekDay;
        }
        new StringBuilder().append("else").append(monday_offset).append("-day of week-").append(weekDay);
        // mondayOffset is stored as a positive count of days back from today, for
        // previousWeekLabel and nextWeekLabel.
        this.mondayOffset = -monday_offset;
        new StringBuilder().append("monday_offset--").append(this.mondayOffset);
        // Both branches give today minus mondayOffset plus seven days per weekOffset; the else is
        // the weekOffset 0 case of the same sum.
        if (weekOffset != 0) {
            monday_offset = -this.mondayOffset + (weekOffset * 7);
        } else {
            monday_offset = -this.mondayOffset;
        }
        c.add(Calendar.DAY_OF_YEAR, monday_offset);

        final Date monday = c.getTime();
        // fillDayLabels leaves c seven days past the first row, so stepping back one day lands on
        // the last row's date.
        fillDayLabels(c);
        c.add(Calendar.DAY_OF_YEAR, -1);
        final Date nextSunday = c.getTime();
        final SimpleDateFormat df = new SimpleDateFormat("dd MMM");
        String a = df.format(monday);
        String b = df.format(nextSunday);
        // With the pattern dd MMM, characters 3 to 5 are the month abbreviation. When both ends
        // share it, a keeps only its two-digit day, giving "DD - DD MMM"; otherwise both months
        // are shown.
        if (a.substring(3, 6).equals(b.substring(3, 6))) {
            a = a.substring(0, 2);
        }
        // loadRota must follow fillDayLabels, because it requests startSlashDate to endSlashDate.
        loadRota();
        return a + " - " + b;
    }

    /**
     * Used by the left arrow once weekOffset has been lowered and is still above 0. It moves a
     * fresh Calendar from today by weekOffset weeks minus mondayOffset, so an earlier
     * weekRangeLabel must have set mondayOffset. With mondayOffset 2 and weekOffset 1, the first
     * row is 5 days ahead. Unlike nextWeekLabel, it leaves rotaLoaded and the auto-fill row alone.
     */
    public String previousWeekLabel(Calendar c) {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        if (weekOffset != 0) {
            // Calendar treats an add on DAY_OF_WEEK as whole days, the same as DAY_OF_YEAR.
            c.add(Calendar.DAY_OF_WEEK, -mondayOffset + (weekOffset * 7));
        } else {
            c.add(Calendar.DAY_OF_WEEK, -mondayOffset + 7);
        }

        final Date monday = c.getTime();
        fillDayLabels(c);
        c.add(Calendar.DAY_OF_YEAR, -1);
        final Date nextSunday = c.getTime();
        final SimpleDateFormat df = new SimpleDateFormat("dd MMM");
        String a = df.format(monday);
        String b = df.format(nextSunday);
        if (a.substring(3, 6).equals(b.substring(3, 6))) {
            a = a.substring(0, 2);
        }
        loadRota();
        return a + " - " + b;
    }

    /**
     * Receives the chosen range, where startEnd is the end hour. rotaLoaded is cleared even when
     * editSlot matches no row.
     */
    @Override
    public void onTimeSet(int startHour, int startMinute, int startEnd, int endMinute, TimeRangePickerDialog.Selection timeRange) {
        rotaLoaded = false;
        String startMin = "", endMin = "";
        String timeString, timeString1;
        // The picker is set to 24-hour mode, so hours arrive as 0 to 23 and amPm only adds a
        // suffix.
        String amStart = amPm(startHour), amEnd = amPm(startEnd);

        startMin = twoDigits(startMinute);
        endMin = twoDigits(endMinute);
        // editSlot is one-based: slot 1 is the first day row (ET0)
        switch (editSlot) {
            case 1:
                // The hour keeps its 24-hour number without padding, and the suffix follows with
                // no space. For example, 9 and 30 give "9:30AM", 14 and 5 give "14:05PM", and the
                // field shows "9:30AM - 14:05PM".
                timeString = startHour + ":" + String.valueOf(startMin) + "" + String.valueOf(amStart);
                timeString1 = startEnd + ":" + String.valueOf(endMin) + "" + String.valueOf(amEnd);
                ET0.setText(timeString + " - " + timeString1);
                startTime0 = timeString;
                endTime0 = timeString1;
                filled0 = true;
                break;
            case 2:
                timeString = startHour + ":" + String.valueOf(startMin) + "" + String.valueOf(amStart);
                timeString1 = startEnd + ":" + String.valueOf(endMin) + "" + String.valueOf(amEnd);
                ET1.setText(timeString + " - " + timeString1);
                startTime1 = timeString;
                endTime1 = timeString1;
                filled1 = true;
                break;
            case 3:
                timeString = startHour + ":" + String.valueOf(startMin) + "" + String.valueOf(amStart);
                timeString1 = startEnd + ":" + String.valueOf(endMin) + "" + String.valueOf(amEnd);
                ET2.setText(timeString + " - " + timeString1);
                startTime2 = timeString;
                endTime2 = timeString1;
                filled2 = true;
                break;
            case 4:
                timeString = startHour + ":" + String.valueOf(startMin) + "" + String.valueOf(amStart);
                timeString1 = startEnd + ":" + String.valueOf(endMin) + "" + String.valueOf(amEnd);
                ET3.setText(timeString + " - " + timeString1);
                startTime3 = timeString;
                endTime3 = timeString1;
                filled3 = true;
                break;
            case 5:
                timeString = startHour + ":" + String.valueOf(startMin) + "" + String.valueOf(amStart);
                timeString1 = startEnd + ":" + String.valueOf(endMin) + "" + String.valueOf(amEnd);
                ET4.setText(timeString + " - " + timeString1);
                startTime4 = timeString;
                endTime4 = timeString1;
                filled4 = true;
                break;
            case 6:
                timeString = startHour + ":" + String.valueOf(startMin) + "" + String.valueOf(amStart);
                timeString1 = startEnd + ":" + String.valueOf(endMin) + "" + String.valueOf(amEnd);
                ET5.setText(timeString + " - " + timeString1);
                startTime5 = timeString;
                endTime5 = timeString1;
                filled5 = true;
                break;
            case 7:
                timeString = startHour + ":" + String.valueOf(startMin) + "" + String.valueOf(amStart);
                timeString1 = startEnd + ":" + String.valueOf(endMin) + "" + String.valueOf(amEnd);
                ET6.setText(timeString + " - " + timeString1);
                startTime6 = timeString;
                endTime6 = timeString1;
                filled6 = true;
                break;
        }
    }

    /**
     * Used after weekOffset has been raised. It clears rotaLoaded because the new week has not
     * been loaded yet, shows the auto-fill row, and counts from today by weekOffset weeks minus
     * mondayOffset. With mondayOffset 2 (a Wednesday, position 2) and weekOffset 1, the first row
     * is 5 days ahead; with weekOffset 2 it is 12 days ahead.
     */
    public String nextWeekLabel(Calendar c) {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        rotaLoaded = false;
        autoFillLastWeekLayout.setVisibility(View.VISIBLE);
        if (weekOffset != 0) {
            c.add(Calendar.DAY_OF_WEEK, -mondayOffset + (weekOffset * 7));
        } else {
            c.add(Calendar.DAY_OF_WEEK, -mondayOffset + 7);
        }

        final Date monday = c.getTime();
        fillDayLabels(c);
        c.add(Calendar.DAY_OF_YEAR, -1);
        final Date nextSunday = c.getTime();
        final SimpleDateFormat df = new SimpleDateFormat("dd MMM");
        String a = df.format(monday);
        String b = df.format(nextSunday);
        // Same month test as in weekRangeLabel, so same-month weeks show the month only once.
        if (a.substring(3, 6).equals(b.substring(3, 6))) {
            a = a.substring(0, 2);
        }
        // Loads the new week; navRequested is cleared as soon as this request starts.
        loadRota();
        return a + " - " + b;
    }

    /**
     * Writes the seven rows from c's date onward: the weekday name (EE), the day number, and the
     * slash and ISO dates. The first and seventh days also set startSlashDate and endSlashDate. c
     * advances one day per row and is left seven days past where it started, which the callers
     * rely on.
     */
    public void fillDayLabels(Calendar c) {
        for (int i = 0; i < 7; i++) {
            SimpleDateFormat sdf2, sdf3, sdf4, sdf5;
            sdf2 = new SimpleDateFormat("dd");
            sdf3 = new SimpleDateFormat("EE");
            sdf4 = new SimpleDateFormat("dd/MM/yyyy");
            sdf5 = new SimpleDateFormat("yyyy-MM-dd");

            // Only i == 0 and i == 6 also record the range ends that loadRota requests.
            if (i == 0) {
                tvDay0.setText(String.valueOf(sdf3.format(c.getTime())));
                tvDate0.setText(String.valueOf(sdf2.format(c.getTime())));
                slashDate0 = String.valueOf(sdf4.format(c.getTime()));
                isoDate0 = String.valueOf(sdf5.format(c.getTime()));
                startSlashDate = String.valueOf(sdf4.format(c.getTime()));
            } else if (i == 1) {
                tvDay1.setText(String.valueOf(sdf3.format(c.getTime())));
                tvDate1.setText(String.valueOf(sdf2.format(c.getTime())));
                slashDate1 = String.valueOf(sdf4.format(c.getTime()));
                isoDate1 = String.valueOf(sdf5.format(c.getTime()));
            } else if (i == 2) {
                tvDay2.setText(String.valueOf(sdf3.format(c.getTime())));
                tvDate2.setText(String.valueOf(sdf2.format(c.getTime())));
                slashDate2 = String.valueOf(sdf4.format(c.getTime()));
                isoDate2 = String.valueOf(sdf5.format(c.getTime()));
            } else if (i == 3) {
                tvDay3.setText(String.valueOf(sdf3.format(c.getTime())));
                tvDate3.setText(String.valueOf(sdf2.format(c.getTime())));
                slashDate3 = String.valueOf(sdf4.format(c.getTime()));
                isoDate3 = String.valueOf(sdf5.format(c.getTime()));
            } else if (i == 4) {
                tvDay4.setText(String.valueOf(sdf3.format(c.getTime())));
                tvDate4.setText(String.valueOf(sdf2.format(c.getTime())));
                slashDate4 = String.valueOf(sdf4.format(c.getTime()));
                isoDate4 = String.valueOf(sdf5.format(c.getTime()));
            } else if (i == 5) {
                tvDay5.setText(String.valueOf(sdf3.format(c.getTime())));
                tvDate5.setText(String.valueOf(sdf2.format(c.getTime())));
                slashDate5 = String.valueOf(sdf4.format(c.getTime()));
                isoDate5 = String.valueOf(sdf5.format(c.getTime()));
            } else if (i == 6) {
                tvDay6.setText(String.valueOf(sdf3.format(c.getTime())));
                tvDate6.setText(String.valueOf(sdf2.format(c.getTime())));
                slashDate6 = String.valueOf(sdf4.format(c.getTime()));
                isoDate6 = String.valueOf(sdf5.format(c.getTime()));
                endSlashDate = String.valueOf(sdf4.format(c.getTime()));
            }
            // Calendar.DATE adds whole days, so month and year boundaries roll over.
            c.add(Calendar.DATE, 1);
        }
    }

    /**
     * Single click handler for the arrows, back, Save, auto-fill and the seven day fields.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.edit_button:
                saveIfComplete();
                break;
            case R.id.left_icon_button:
                // The left arrow never goes below the current week: from 0, the decrement to -1 is
                // undone and the hint_rota_previous_week message is shown. It does not check
                // rotaLoaded, so it moves without asking to save.
                if (weekOffset >= 0) {
                    weekOffset--;
                    if (weekOffset == 0) {
                        // Landing on week 0 recomputes the week from today through weekRangeLabel,
                        // which also resets mondayOffset.
                        dateTv.setText(weekRangeLabel(Calendar.getInstance(), position));
                    } else if (weekOffset < 0) {
                        weekOffset = 0;
                        AppUtils.showMessageDialog(this, getResources().getString(R.string.hint_rota_previous_week), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                    } else {
                        dateTv.setText(previousWeekLabel(Calendar.getInstance()));
                    }
                }
                break;
            // Right arrow: marks navRequested so that a later successful save also moves on.
            case R.id.right_icon_button:
                navRequested = true;
                // The rows match the server, so the week changes at once. resetFields keeps
                // rotaLoaded, and nextWeekLabel then clears it for the new week.
                if (rotaLoaded) {
                    resetFields();
                    weekOffset++;
                    if (weekOffset == 0) {
                        dateTv.setText(weekRangeLabel(Calendar.getInstance(), position));
                    } else {
                        dateTv.setText(nextWeekLabel(Calendar.getInstance()));
                    }
                } else {
                    // Complete but unsaved rows get the save dialog, while incomplete ones only
                    // get the toast; navRequested stays true either way.
                    if (filled0 && filled1 && filled2 && filled3 && filled4 && filled5 && filled6) {
                        showSaveDialog();
                    } else {
                        Toast.makeText(RotaEditSampleAllFieldsActivity.this, "Please make sure you have filled all the fields.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.auto_fill_last_week_button:
                autoFillFromLastWeek();
                break;
            // editSlot must be set before the picker opens, because onTimeSet reads it
            // when the range comes back.
            case R.id.input_edit_text_0:
                editSlot = 1;
                showTimePicker();
                break;
            case R.id.input_edit_text_1:
                editSlot = 2;
                showTimePicker();
                break;
            case R.id.input_edit_text_2:
                editSlot = 3;
                showTimePicker();
                break;
            case R.id.input_edit_text_3:
                editSlot = 4;
                showTimePicker();
                break;
            case R.id.input_edit_text_4:
                editSlot = 5;
                showTimePicker();
                break;
            case R.id.input_edit_text_5:
                editSlot = 6;
                showTimePicker();
                break;
            case R.id.input_edit_text_6:
                editSlot = 7;
                showTimePicker();
                break;
        }
    }

    /**
     * Builds and shows the range picker for the row in editSlot, with range validation on and the
     * given error message. onTimeSet, which this activity implements, writes the chosen range into
     * that row.
     */
    public void showTimePicker() {
        TimeRangePickerDialog mTimePicker = new TimeRangePickerDialog();
        mTimePicker.configureDefaults();
        mTimePicker.setUse24HourFormat(true);

        mTimePicker.setCornerRadius(20);
        mTimePicker.setStartTabText("Start");
        mTimePicker.setEndTabText("End");
        mTimePicker.setPositiveButtonText("Ok");
        mTimePicker.setNegativeButtonText("Close");
        mTimePicker.setRangeValidation(true);

        mTimePicker.setHeaderColor(R.color.colorPrimary);
        mTimePicker.setPickerHeaderColor(R.color.colorPrimary);
        mTimePicker.setButtonTextColor(R.color.colorPrimaryDark);
        mTimePicker.setErrorMessage("Please enter the proper start and end time");
        mTimePicker.setMinutesEnabled(true);
        mTimePicker.setStartTabIcon(R.drawable.ic_timer_black_24dp);
        mTimePicker.setEndTabIcon(R.drawable.ic_timer_off_black_24dp);
        // Shown through getFragmentManager, the platform fragment manager rather than the support
        // one.
        mTimePicker.show(getFragmentManager(), "");

    }

    /**
     * Hours 0 to 11 give "AM"; every other value, including 12 to 23, gives "PM".
     */
    private String amPm(int startHour) {
        String amPmString;
        if (startHour >= 0 & startHour < 12) {
            amPmString = "AM";
        } else {
            amPmString = "PM";
        }
        return amPmString;
    }

    /**
     * Pads minutes 0 to 9 to two digits and returns other values unchanged: 7 gives "07", and 45
     * gives "45".
     */
    private String twoDigits(int startMinute) {
        String startMin = null;
        if (startMinute == 0) {
            startMin = "00";
        } else if (startMinute == 1) {
            startMin = "01";
        } else if (startMinute == 2) {
            startMin = "02";
        } else if (startMinute == 3) {
            startMin = "03";
        } else if (startMinute == 4) {
            startMin = "04";
        } else if (startMinute == 5) {
            startMin = "05";
        } else if (startMinute == 6) {
            startMin = "06";
        } else if (startMinute == 7) {
            startMin = "07";
        } else if (startMinute == 8) {
            startMin = "08";
        } else if (startMinute == 9) {
            startMin = "09";
        } else {
            startMin = String.valueOf(startMinute);
        }
        return startMin;
    }
}
