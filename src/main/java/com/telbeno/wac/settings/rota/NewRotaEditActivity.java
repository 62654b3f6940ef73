/*
 * Edits one week of rota entries for a workplace in an Android activity. The intent extras choose
 * the week, loadWeekRotaEntries fills rotaList with seven blank rows keyed by yyyy-MM-dd date, and
 * loadWorkplaceRota lays the server's entries over the rows with matching dates. A tap on a rota
 * type stores selectedRotaTypeCode, and a tap on a day row stores selectedIndex and selectedDate
 * before onRotaTypeEdit opens the matching bottom form, saves at once, or launches the break
 * screen. The forms save through saveRota, which posts rota[0][...] fields and writes the returned
 * rows back into rotaList. Leaving the screen hands isRotaChanged back to the caller.
 */
package com.telbeno.wac.settings.rota;

import timepicker.TimeRangePickerDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.BuildConfig;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.Record.AddRotaBreakActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.rotaBreak.AddRotaBreakResponse;
import com.telbeno.wac.model.rotaBreak.RotaBreaks;
import com.telbeno.wac.model.workplace.CustomRota;
import com.telbeno.wac.model.workplace.CustomRotaCreateResponse;
import com.telbeno.wac.model.workplace.CustomRotaResponse;
import com.telbeno.wac.model.workplace.Icon;
import com.telbeno.wac.model.workplace.PreSavedRotaColor;
import com.telbeno.wac.model.workplace.Rota;
import com.telbeno.wac.model.workplace.RotaType;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.widgets.RotaMediumWidget;
import com.telbeno.wac.widgets.RotaSmallWidget;
import com.telbeno.wac.widgets.RotaWeekWidget;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.common.WorkplaceSwipeCallback;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click interfaces of the type, day, pre-saved, colour and icon adapters and the
 * time picker's callback, so each of those widgets reports straight to this activity. Most state
 * lives in fields that the tap handlers set and the save methods read later.
 */
public class NewRotaEditActivity extends WacBaseActivity implements RotaTypeAdapter.RotaTypeClickListener, RotaDateAdapter.RotaDateClickListener, PreSavedRotaAdapter.OnPreSavedRotaClickListener, RotaColorAdapter.RotaColorClickListener, IconAdapter.IconClickListener, TimeRangePickerDialog.OnTimeSetListener {
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.txtWorkplaceName)
    TextView txtWorkplaceName;

    @BindView(R.id.backButton)
    ImageView backButton;

    @BindView(R.id.imgChangeWeekToCurrent)
    ImageView imgChangeWeekToCurrent;

    @BindView(R.id.btnDone)
    TextView btnDone;

    @BindView(R.id.dateTv)
    TextView dateTv;

    @BindView(R.id.leftIconButton)
    ImageView leftIconButton;

    @BindView(R.id.rightIconButton)
    ImageView rightIconButton;

    @BindView(R.id.rvRotaType)
    RecyclerView rvRotaType;

    @BindView(R.id.rvRota)
    RecyclerView rvRota;

    @BindView(R.id.rvColors)
    RecyclerView rvColors;

    @BindView(R.id.rvIcons)
    RecyclerView rvIcons;

    @BindView(R.id.llMain)
    LinearLayout llMain;

    /**
     * Horizontal list of the rota types from initRotaTypes. onRotaTypeClick and onRotaDateClick
     * flip the selected flags on its items and notify only the changed positions.
     */
    private RotaTypeAdapter rotaTypeAdapter;

    /**
     * Adapter for the seven day rows. loadWeekRotaEntries creates it on the first week load. Later
     * loads only notify it, because rotaList is refilled in place.
     */
    private RotaDateAdapter rotaAdapter;

    /**
     * Adapter for customRotas, created on the first custom-rota response. It stays null until
     * then, so resetRotaForm checks it before selecting.
     */
    private PreSavedRotaAdapter customRotaAdapter;

    private RotaColorAdapter colorAdapter;

    private IconAdapter iconAdapter;

    @BindView(R.id.llStartTime)
    LinearLayout llStartTime;
    @BindView(R.id.txtStartTimeHint)
    MaterialTextView txtStartTimeHint;

    @BindView(R.id.llStartTimeSelected)
    LinearLayout llStartTimeSelected;
    @BindView(R.id.txtStartTime)
    MaterialTextView txtStartTime;
    @BindView(R.id.llEndTime)
    LinearLayout llEndTime;

    @BindView(R.id.llEndTimeSelected)
    LinearLayout llEndTimeSelected;
    @BindView(R.id.txtEndTimeHint)
    MaterialTextView txtEndTimeHint;

    @BindView(R.id.cvNew)
    CardView cvNew;

    @BindView(R.id.cvCustom)
    CardView cvCustom;

    @BindView(R.id.txtEndTime)
    MaterialTextView txtEndTime;

    @BindView(R.id.frameLayoutBottom)
    FrameLayout frameLayoutBottom;

    @BindView(R.id.frameLayoutCustom)
    FrameLayout frameLayoutCustom;

    @BindView(R.id.customRotaView)
    View customRotaView;

    @BindView(R.id.rlNew)
    RelativeLayout rlNew;

    @BindView(R.id.rlDate)
    RelativeLayout rlDate;

    /**
     * Filled once in initRotaTypes. The position of each type matters, because onRotaDateClick
     * picks types by index.
     */
    private List<RotaType> rotaTypes;
    /**
     * Colour choices from the custom-rota response. The item at selectedColorIndex carries the
     * selected flag and supplies color_code when a pre-saved shift is created.
     */
    private List<PreSavedRotaColor> colors;

    /**
     * Icon choices from the custom-rota response. The item at selectedIconIndex carries the
     * selected flag and supplies icon_code.
     */
    private List<Icon> icons;

    /**
     * Pre-saved shifts followed by one extra entry named "Add new", which is always kept last. It
     * is null until loadCustomRotas answers, and onRotaTypeClick ignores taps while it is null.
     */
    private List<CustomRota> customRotas;

    /**
     * Each index points at the item whose selected flag is set in its list. The select handlers
     * clear the old item, store the new index and set the new item, notifying both positions.
     */
    private int selectedTypeIndex = 0;
    private int selectedColorIndex = 0;
    private int selectedIconIndex = 0;
    private int selectedCustomRotaIndex = 0;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    /**
     * Weeks away from the base week. The arrow buttons change it by one, and buildWeekLabelForDate
     * resets it to 0. readIntentExtras seeds it from the "set_val" extra.
     */
    private int weekOffset = 0;
    private FirebaseAnalytics analytics;

    private Context context;
    /**
     * A Calendar.DAY_OF_WEEK value for the first day of a week, read from the "position" extra.
     * The week builders subtract the current day of week from it.
     */
    private int firstDayOfWeek;
    /**
     * After loadWeekRotaEntries there are exactly seven rows, one per day of the shown week in
     * order. Every position handed to the tap, swipe and save code indexes this list.
     */
    private List<Rota> rotaList;
    /**
     * First day of the week being shown, updated by each week builder before the rows are rebuilt.
     */
    Date weekStartDate;
    /**
     * First and last dates of the shown week as dd/MM/yyyy, written by loadWeekRotaEntries. They
     * bound the server fetch, set the earliest date in the date picker, and are passed to both
     * autofill screens.
     */
    private String startDateText;
    private String endDateText;
    private String workplaceName;
    private String workplaceId;
    /**
     * Days added to today in buildWeekRangeLabel when no calendar date is in use. It comes from
     * the "current_offset" extra, and buildWeekLabelForDate overwrites it with its own zero or
     * negative day shift.
     */
    private int currentOffset;
    /**
     * yyyy-MM-dd date of the last tapped day row. The save methods reformat it to dd/MM/yyyy for
     * the request.
     */
    private String selectedDate;
    /**
     * How many days the week start lies before the reference date, from 0 to 6. The arrow week
     * builders use it to step back to the week start.
     */
    private int dayOffset;
    /**
     * Code of the selected type. It starts at "new_rota" to match position 0, which initRotaTypes
     * creates already selected. Save requests send it as rota_type_id.
     */
    private String selectedRotaTypeCode ="new_rota";

    @BindView(R.id.rlCustomRota)
    RelativeLayout rlCustomRota;

    @BindView(R.id.rlPreSavedRota)
    RelativeLayout rlPreSavedRota;
    @BindView(R.id.txtPreSavedRotaStartTime)
    MaterialTextView txtPreSavedRotaStartTime;
    @BindView(R.id.txtPreSavedRotaStartTimeHint)
    MaterialTextView txtPreSavedRotaStartTimeHint;
    @BindView(R.id.rvCustomRota)
    RecyclerView rvCustomRota;

    @BindView(R.id.llPreSavedRotaStartTimeSelected)
    LinearLayout llPreSavedRotaStartTimeSelected;

    @BindView(R.id.llPreSavedRotaEndTimeSelected)
    LinearLayout llPreSavedRotaEndTimeSelected;
    @BindView(R.id.txtPreSavedRotaEndTimeHint)
    MaterialTextView txtPreSavedRotaEndTimeHint;

    @BindView(R.id.txtPreSavedRotaEndTime)
    MaterialTextView txtPreSavedRotaEndTime;

    @BindView(R.id.flLastWeek)
    FrameLayout flLastWeek;

    @BindView(R.id.imgPremiumLastWeek)
    ImageView imgPremiumLastWeek;

    @BindView(R.id.imgPremiumPreSavedWeek)
    ImageView imgPremiumPreSavedWeek;

    @BindView(R.id.flPreSavedWeek)
    FrameLayout flPreSavedWeek;

    @BindView(R.id.rlNotes)
    RelativeLayout rlNotes;

    @BindView(R.id.rlCustomRotaTransparent)
    RelativeLayout rlCustomRotaTransparent;

    @BindView(R.id.editNotes)
    AppCompatEditText editNotes;

    @BindView(R.id.btnNoteSave)
    MaterialTextView btnNoteSave;

    @BindView(R.id.btnSave)
    MaterialTextView btnSave;

    @BindView(R.id.txtNotesDay)
    MaterialTextView txtNotesDay;

    @BindView(R.id.editShiftName)
    AppCompatEditText editShiftName;

    @BindView(R.id.txtErrorShiftName)
    TextView txtErrorShiftName;

    @BindView(R.id.btnPreSavedRotaSave)
    MaterialTextView btnPreSavedRotaSave;

    @BindView(R.id.autoFillLastWeekButton)
    TextView autoFillLastWeekButton;

    @BindView(R.id.autoFillPreSavedWeekButton)
    TextView autoFillPreSavedWeekButton;

    private int pendingRotaIndex =0;

    /**
     * Receives rows from both autofill screens. onCreate registers it and replaces the week's rows
     * with the result.
     */
    ActivityResultLauncher<Intent> autoFillLauncher;

    /**
     * Receives the edited break lists from AddRotaBreakActivity, which onBreakResult handles.
     */
    private ActivityResultLauncher<Intent> breakLauncher;
    private int pendingBreakIndex =0;
    private int pendingBreakId =0;

    /**
     * ISO times with seconds and zone offset for the pre-saved shift form. onTimeSet builds them
     * and saveCustomRota sends them.
     */
    private String preSavedStartTime;
    private String preSavedEndTime;

    /**
     * New-shift times in dd/MM/yyyy hh:mm a form, built by onTimeSet or filled from the row in
     * onRotaTypeEdit. saveTimeEntry sends them.
     */
    private String newRotaStartTime;
    private String newRotaEndTime;

    /**
     * Id of the workplace's rota detail. loadWorkplaceRota sets it only when the response holds a
     * rota key, and the custom-rota create and delete calls use it in their path.
     */
    private String rotaDetailId;

    /**
     * Position of the last tapped day row. buildTimeString, the save methods and the break save
     * all read the row at this index.
     */
    private int selectedIndex;

    /**
     * Whether an end time has been picked for each form. isPreSavedFormValid needs the pre-saved
     * one, and resetRotaForm clears both.
     */
    private boolean isPreSavedEndTimeSet=false;
    private boolean isNewEndTimeSet=false;

    private String lastSavedNote="";

    /**
     * Becomes true after any save, delete, autofill or break change. onBackPressed returns it as
     * the "isRotaChanged" extra.
     */
    private boolean isRotaChanged=false;

    @BindView(R.id.txtStartDate)
    MaterialTextView txtStartDate;

    @BindView(R.id.txtStartDateHint)
    MaterialTextView txtStartDateHint;

    @BindView(R.id.llStartDate)
    LinearLayout llStartDate;

    @BindView(R.id.llStartDateSelected)
    LinearLayout llStartDateSelected;

    @BindView(R.id.txtEndDate)
    MaterialTextView txtEndDate;

    @BindView(R.id.txtEndDateHint)
    MaterialTextView txtEndDateHint;

    @BindView(R.id.llEndDate)
    LinearLayout llEndDate;

    @BindView(R.id.llEndDateSelected)
    LinearLayout llEndDateSelected;

    @BindView(R.id.btnDateSave)
    MaterialTextView btnDateSave;

    /**
     * Holiday or sick range being edited. saveDateRange checks the order and sends both as
     * dd/MM/yyyy.
     */
    Date startDate;
    Date endDate;

    /**
     * When true, the week builders count from selectedWeekStartDate instead of today.
     * buildWeekLabelForDate sets it, and the intent can also set it.
     */
    boolean isDateSelectedFromCalendar = false;

    Date selectedWeekStartDate;

    /**
     * Start of the real current week, from the "actualCurrentWeekStartDate" extra. The
     * current-week button and the week picker use it.
     */
    Date currentWeekStartDate;

    /**
     * Source label added to every saveRota request and autofill launch. readIntentExtras maps the
     * caller's "in_source" extra onto it, and it stays "profile" when the extra is missing or
     * unmatched.
     */
    String inSource="profile";
    /**
     * Handles the result from AddRotaBreakActivity. It saves only on RESULT_OK and only when
     * either the kept list or the removed list has at least one item. It reads the result intent
     * without a null check.
     */
    private void onBreakResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == RESULT_OK) {
            ArrayList<RotaBreaks> breakList = activityResult.getData().getParcelableArrayListExtra("breakList");
            ArrayList<String> removedBreakList = activityResult.getData().getStringArrayListExtra("removedBreakList");
            if ((breakList != null && !breakList.isEmpty()) || (removedBreakList != null && !removedBreakList.isEmpty())) {
                isRotaChanged=true;
                saveRotaBreaks(breakList, removedBreakList);
            }
        }
    }

    /**
     * Opens the platform date picker for the holiday or sick range. The start picker opens on the
     * shown start date, or today. The end picker opens on the shown end date, then the shown start
     * date, then today. The shown text uses the dd MMM yyyy form that setDateValue writes, so it
     * parses back.
     */
    private void showDatePicker(Rota rota, Boolean isStartDate) {
        final Calendar c = Calendar.getInstance();
        Calendar mcurrentDate = Calendar.getInstance();

        if(isStartDate){
            if(!TextUtils.isEmpty(txtStartDate.getText().toString())){
                mcurrentDate.setTime(parseDate(txtStartDate.getText().toString(), "dd MMM yyyy"));
            }
        }
        else{
            if(!TextUtils.isEmpty(txtEndDate.getText().toString())){
                mcurrentDate.setTime(parseDate(txtEndDate.getText().toString(), "dd MMM yyyy"));
            }else if(!TextUtils.isEmpty(txtStartDate.getText().toString())){
                mcurrentDate.setTime(parseDate(txtStartDate.getText().toString(), "dd MMM yyyy"));
            }
        }


        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datepickerdialog = new DatePickerDialog(context,
                R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                // The calendar keeps today's time of day, but only the day is formatted, so the
                // time never reaches the text.
                c.set(year, monthOfYear, dayOfMonth);
                String dateText = sdf.format(c.getTime());
                setDateValue(isStartDate, dateText);
            }
        }, mYear, mMonth, mDay);


        // The earliest selectable day is the first day of the shown week, from startDateText in
        // dd/MM/yyyy. A range can start within or after this week but not before it.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(parseDate(startDateText, "dd/MM/yyyy"));
        datepickerdialog.getDatePicker().setMinDate(currentCalendar.getTimeInMillis());

        datepickerdialog.show();

        // Button colours are set after show(), because AlertDialog.getButton returns null until
        // the dialog has been created.
        datepickerdialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        datepickerdialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

    }

    /**
     * Shows a picked date. A start date is always accepted and stored in startDate. An end date
     * needs a start date on screen, and it is shown only when it is not before the start, so an
     * end on the same day as the start passes.
     */
    private void setDateValue(boolean isStartDate, String dateText) {
        if (isStartDate) {
            llStartDateSelected.setVisibility(View.VISIBLE);
            txtStartDateHint.setVisibility(View.GONE);
            txtStartDate.setText(dateText);
            try {
                startDate = new SimpleDateFormat("dd MMM yyyy").parse(dateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            if (TextUtils.isEmpty(txtStartDate.getText())) {
                Toast.makeText(context, "Please select start date", Toast.LENGTH_SHORT).show();
            } else {
                // Save is disabled before the check, so a rejected end date leaves it disabled
                // until a valid end date is picked.
                btnDateSave.setEnabled(false);
                btnDateSave.setAlpha(0.4f);
                String startText = txtStartDate.getText().toString();
                try {
                    endDate = sdf.parse(dateText);
                    // The start is parsed again from the text, so the comparison uses exactly what
                    // the user sees.
                    startDate = sdf.parse(startText);
                    // The end date is shown only once endDateText, the week's last date, has been
                    // set by loadWeekRotaEntries.
                    if (endDateText != null) {
                        if (isEndDateValid(startDate, endDate)) {
                            llEndDateSelected.setVisibility(View.VISIBLE);
                            txtEndDateHint.setVisibility(View.GONE);
                            txtEndDate.setText(dateText);
                            btnDateSave.setEnabled(true);
                            btnDateSave.setAlpha(1f);
                        } else {
                            Toast.makeText(context, "Please select end date grater than start date", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An open pre-saved list stays open across week changes, and any other form is cleared. Back
     * at offset 0 the base week is rebuilt from today. Any other offset counts whole weeks from
     * the reference date, and each path reloads the rows and fetches them from the server.
     */
    private void onPreviousWeekClick(View view) {
        if(!selectedRotaTypeCode.equalsIgnoreCase("custom_rota")){
            resetRotaForm();
        }
        weekOffset--;
        if (weekOffset == 0) {
            String dateStr = buildWeekRangeLabel(Calendar.getInstance(), firstDayOfWeek);
            SpannableString content = new SpannableString(dateStr);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);

        } else {
            String dateStr = buildWeekLabelFromOffset(Calendar.getInstance());
            SpannableString content = new SpannableString(dateStr);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);

        }

    }

    /**
     * Shows HTML text in the shared information layout. Links in it can be tapped because of
     * LinkMovementMethod. The layout's own OK text dismisses the dialog, and so does a tap outside
     * it.
     */
    private void showInformationPopup(String text) {
        LayoutInflater factory = getLayoutInflater();
        final View deleteDialogView = factory.inflate(R.layout.custom_popup_information, null);
        TextView btnOk = deleteDialogView.findViewById(R.id.txtOk);
        TextView txtInformationText = deleteDialogView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = deleteDialogView.findViewById(R.id.txtInfoHeading);

        txtInformationText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        txtInformationText.setMovementMethod(LinkMovementMethod.getInstance());
        txtInformationText.setLinkTextColor(Color.parseColor("#3366CC"));

        txtInfoHeading.setVisibility(View.GONE);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(deleteDialogView);
        AlertDialog deleteDialog  = builder.create();
        AlertDialog finalYourDialog = deleteDialog;
        deleteDialog.setCanceledOnTouchOutside(true);

        deleteDialog.show();
        btnOk.setOnClickListener(v -> finalYourDialog.dismiss());

    }

    /**
     * Mirror of onPreviousWeekClick for the next week. At offset 0 it uses the base week, and at
     * other offsets it uses the same arithmetic as buildWeekLabelFromOffset.
     */
    private void onNextWeekClick(View view) {
        if(!selectedRotaTypeCode.equalsIgnoreCase("custom_rota")){
            resetRotaForm();
        }
        weekOffset++;
        if (weekOffset == 0) {
            String dateStr = buildWeekRangeLabel(Calendar.getInstance(), firstDayOfWeek);
            SpannableString content = new SpannableString(dateStr);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);

        } else {
            String dateStr = buildWeekLabelSimple(Calendar.getInstance());
            SpannableString content = new SpannableString(dateStr);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);

        }

    }

    /**
     * Hides the keyboard before saving, because saveRota hides the form that had focus.
     */
    private void onSaveClick(View view) {
        AppUtils.hideKeyboard(this);
        saveTimeEntry();
    }


    private void onDateSaveClick(View view) {
        AppUtils.hideKeyboard(this);
        saveDateRange();
    }


    private void onNoteSaveClick(View view) {
        AppUtils.hideKeyboard(this);
        saveNotesEntry();
    }

    /**
     * The form is checked again here, so a tap does nothing while the name or the end time is
     * missing.
     */
    private void onPreSavedSaveClick(View view) {

        if(isPreSavedFormValid()){
            AppUtils.hideKeyboard(this);
            saveCustomRota();
        }

    }


    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onStartTimeClick(View view) {
        showStartTimePicker(false, true);

    }

    private void onStartTimeHintClick(View view) {
        showStartTimePicker(false, true);

    }
    /**
     * The start layout being visible is the only sign that a start time has been chosen. Without
     * it the picker is not opened, because onTimeSet needs the shown start to compare against the
     * end.
     */
    private void onEndTimeClick(View view) {


        if(llStartTimeSelected.getVisibility() == View.GONE){
            Toast.makeText(context,"Please select start time first",Toast.LENGTH_SHORT).show();
        }else {
            showStartTimePicker(false, false);

        }


    }

    private void onEndTimeHintClick(View view) {
        if(llStartTimeSelected.getVisibility() == View.GONE){
            Toast.makeText(context,"Please select start time first",Toast.LENGTH_SHORT).show();
        }else {
            showStartTimePicker(false, false);

        }

    }


    private void onPreSavedStartTimeHintClick(View view) {
        showPreSavedTimePicker(false, true);

    }

    private void onPreSavedStartTimeClick(View view) {
        showPreSavedTimePicker(false, true);

    }

    private void onPreSavedEndTimeClick(View view) {


        if(llPreSavedRotaStartTimeSelected.getVisibility() == View.GONE){
            Toast.makeText(context,"Please select start time first",Toast.LENGTH_SHORT).show();
        }else {
            showPreSavedTimePicker(false, false);

        }


    }

    private void onPreSavedEndTimeHintClick(View view) {
        if(llPreSavedRotaStartTimeSelected.getVisibility() == View.GONE){
            Toast.makeText(context,"Please select start time first",Toast.LENGTH_SHORT).show();
        }else {
            showPreSavedTimePicker(false, false);

        }

    }

    /**
     * A premium feature. Without an active subscription it only shows the locked-feature dialog.
     * The screen gets the week range, the source, and set_val, which is weekOffset reduced by one
     * when positive and unchanged otherwise: 2 gives 1, while 0 and -1 pass through.
     */
    private void onLastWeekClick(View view) {



        if (!AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "rota_autofil_last_week");
        } else {
            resetRotaForm();
            // Forms are reset before leaving, because the result replaces every row of the week.
            autoFillLauncher.launch(new Intent(this, AutoFillLastWeekRotaActivity.class).putExtra("start_date", startDateText).
                    putExtra("end_date", endDateText).putExtra("in_source", inSource).putExtra("set_val", weekOffset > 0 ? weekOffset - 1 : weekOffset).putExtra("offset", dayOffset));
        }
    }


    /**
     * A premium feature like onLastWeekClick. It opens the weekly pre-saved list in "rota_edit"
     * mode, and the picked week comes back through autoFillLauncher.
     */
    private void onPreSavedWeekClick(View view) {
        if (!AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "rota_autofil_presaved_week");
        } else {
            resetRotaForm();
            autoFillLauncher.launch(new Intent(this, WeeklyRotaListingActivity.class).putExtra("workplace_id", workplaceId).putExtra("come_from", "rota_edit").putExtra("start_date", startDateText).putExtra("in_source", inSource).putExtra("end_date", endDateText));
        }
    }


    /**
     * Fetches the shown week's entries for startDateText to endDateText. Every response and
     * failure stops the shimmer that the week builder started. Type "460" and type "426" hand off
     * to AppUtils and skip the merge. Any other response is merged into rotaList by date.
     */
    private void loadWorkplaceRota() {
        try {


            Call<WorkplaceResponse> apiCall = ApiClient2.getClient(context).
                    create(WorkplaceApi.class).
                    getWorkplaceDetailForRequest(workplaceId, startDateText, endDateText, "rota");

            apiCall.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    if (BuildConfig.DEBUG)
                        Log.e("onFailure", "" + t.getMessage());
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    ErrorDialogs.showErrors(context, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {


                                if (BuildConfig.DEBUG) {
                                    Log.e("--", "" + new Gson().toJson(response.body()));

                                }


                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(context);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(context);
                                    } else {
                                        try {
                                            // The body is round-tripped through Gson only to test
                                            // for a "rota" key under workplace.rota_detail.
                                            // getJSONObject throws when workplace or rota_detail
                                            // is missing, and the catch below ignores that, so no
                                            // merge happens and rotaDetailId keeps its old value.
                                            JSONObject rotaRes = new JSONObject(new Gson().toJson(response.body()));
                                            if (rotaRes.getJSONObject("workplace").getJSONObject("rota_detail").has("rota")) {
                                                rotaDetailId = response.body().getWorkplace().getRota_detail().getId();
                                                if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                                                    mergeRotaDetails(response.body());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Same check and merge as above, for responses that carry no
                                    // type.
                                    try {
                                        JSONObject rotaRes = new JSONObject(new Gson().toJson(response.body()));
                                        if (rotaRes.getJSONObject("workplace").getJSONObject("rota_detail").has("rota")) {
                                            rotaDetailId = response.body().getWorkplace().getRota_detail().getId();
                                            if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                                                mergeRotaDetails(response.body());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            } else {
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());
                        }


                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }

                }

            });
        }catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        }
    }

    public void onWeekLoaded() {

    }

    /**
     * Confirms deleting a holiday or sick block. It sends the block delete, then blanks on screen
     * every row that shares the swiped row's block id, the swiped row included, so a multi-day
     * block disappears at once. The rows are cleared before the server answers.
     */
    private void confirmRotaDelete(int position, AlertDialog yourDialog, View v) {


        String blockId = rotaList.get(position).getRota_block_id();
        deleteRotaBlock(blockId);

        isRotaChanged=true;

        // Removal then insertion at the same position makes the list redraw the row the swipe
        // moved away.
        rotaAdapter.notifyItemRemoved(position);
        rotaList.get(position).setRota_type_id("");
        rotaAdapter.notifyItemInserted(position);

        for (int i = 0; i < rotaList.size(); i++) {
            if (!TextUtils.isEmpty(rotaList.get(i).getRota_block_id()) && rotaList.get(i).getRota_block_id().equalsIgnoreCase(blockId)) {
                // Each matching row is replaced by a new Rota that keeps only its date, which
                // drops the block, times, breaks and notes.
                Rota rota = new Rota();
                rota.setRota_date(rotaList.get(i).getRota_date());
                rota.setRota_type_id("");

                rotaList.set(i, rota);
                rotaAdapter.notifyItemChanged(i);
            }
        }

        yourDialog.dismiss();
    }
    /**
     * Cancelling a swipe leaves the data as it was. The remove and insert notifications only make
     * the list rebind the row so it slides back into view.
     */
    private void cancelRotaDelete(int position, AlertDialog yourDialog, View v) {
        Rota rota = rotaList.get(position);

        rotaAdapter.notifyItemRemoved(position);
        rotaList.set(position, rota);
        rotaAdapter.notifyItemInserted(position);
        yourDialog.dismiss();
    }

    /**
     * Runs after the user accepts the record-added warning, and opens the normal editor for that
     * row.
     */
    private void proceedWithRotaEdit(AlertDialog yourDialog, int position, View v) {
        yourDialog.dismiss();
        onRotaTypeEdit(position);
    }

    private void onDoneClick(View view) {
        onBackPressed();
    }

    private void onDateClick(View view) {
        showWeekDatePicker();
    }


    private static void onMainClick(View view) {
    }

    /**
     * A tap on the bottom frame closes whichever form is open and clears it.
     */
    private void onBottomClick(View view) {
        resetRotaForm();
    }

    /**
     * A tap on the overlay behind the pre-saved create form acts like back, which closes that form
     * first.
     */
    private void onTransparentClick(View view) {
        onBackPressed();
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * MaterialDatePicker returns the chosen day as UTC-midnight milliseconds. Reading year, month
     * and day through a UTC calendar and setting them on the cleared local calendar gives local
     * midnight of that same day, so zones west of UTC do not land on the day before. clear()
     * discards whatever date the passed calendar held.
     */
    private void onWeekPicked(Calendar c, Long pickedDateMillis) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(pickedDateMillis);
        c.clear();
        c.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        Date startOfWeek = c.getTime();
        String dateStr = buildWeekLabelForDate(Calendar.getInstance(), firstDayOfWeek, startOfWeek);
        SpannableString content = new SpannableString(dateStr);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        dateTv.setText(content);
    }

    /**
     * Receives the times chosen in the start/end picker. The start tab records a start and
     * re-dates an end already shown by the same rule. The end tab compares the end with the start
     * already shown. An end at or after the start stays on the row's date, and an earlier end
     * moves to the next day. Example: start 22:00 and end 06:00
     * give an end on the day after the row's date. selectedRotaTypeCode decides the form:
     * "new_rota" gets dd/MM/yyyy hh:mm a strings, and any other type fills the pre-saved form with
     * ISO strings that carry a zone offset.
     */
    @Override
    public void onTimeSet(int startHour, int start_minute, int end_hour, int end_minute, TimeRangePickerDialog.Selection timePickerTab) {
        // Zero-padded minutes. Only the end minute is used below, in the HH:mm string parsed
        // against the start.
        String startMinute = padNumber(start_minute);
        String endMinute = padNumber(end_minute);


        // Two-digit pattern used for the HH:mm text shown in the forms.
        DecimalFormat formatter = new DecimalFormat("00");
        if (timePickerTab == TimeRangePickerDialog.Selection.START_CLOCK_TAB) {
            if(selectedRotaTypeCode.equalsIgnoreCase("new_rota")){
                llStartTimeSelected.setVisibility(View.VISIBLE);
                txtStartTimeHint.setVisibility(View.GONE);
                txtStartTime.setText(formatter.format(startHour) + ":" + formatter.format(start_minute));
                newRotaStartTime = buildTimeString(startHour, start_minute, false);
                // Changing the start while an end is shown rebuilds the end's date by the same
                // rule. With end 06:00, a start of 05:00 keeps the end on the row's day, while a
                // start of 22:00 moves it to the next day.
                if (llEndTimeSelected.getVisibility() == View.VISIBLE) {
                    newRotaEndTime = rebuildEndTime(txtEndTime.getText(), startHour, start_minute, false);
                }

            }else{
                llPreSavedRotaStartTimeSelected.setVisibility(View.VISIBLE);
                txtPreSavedRotaStartTimeHint.setVisibility(View.GONE);
                txtPreSavedRotaStartTime.setText(formatter.format(startHour) + ":" + formatter.format(start_minute));
                preSavedStartTime = buildTimeString(startHour, start_minute, true);
                if (llPreSavedRotaEndTimeSelected.getVisibility() == View.VISIBLE) {
                    preSavedEndTime = rebuildEndTime(txtPreSavedRotaEndTime.getText(), startHour, start_minute, true);
                }

            }


        } else {
            // Both times are parsed as bare HH:mm, so they share one reference day and only the
            // time of day is compared. The start comes from the text of whichever form matches
            // selectedRotaTypeCode.
            SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm");
            try {
                Date date1;

                if(selectedRotaTypeCode.equalsIgnoreCase("new_rota")) {
                     date1 = inFormat.parse(txtStartTime.getText().toString());

                }else{
                   date1 = inFormat.parse(txtPreSavedRotaStartTime.getText().toString());
                }

                Date date2 = inFormat.parse(end_hour + ":" + endMinute);
                // Equal times count as not earlier. A 09:00 start with a 09:00 end stays on the
                // row's day.
                if (isEndDateValid(date1, date2)) {
                    if(selectedRotaTypeCode.equalsIgnoreCase("new_rota")){
                        newRotaEndTime = buildTimeString(end_hour, end_minute, false);
                        llEndTimeSelected.setVisibility(View.VISIBLE);
                        txtEndTimeHint.setVisibility(View.GONE);
                        txtEndTime.setText(formatter.format(end_hour) + ":" + formatter.format(end_minute));

                        isNewEndTimeSet = true;

                        btnSave.setAlpha(1f);
                        btnSave.setEnabled(true);


                    }else{
                        preSavedEndTime = buildTimeString(end_hour, end_minute, true);
                        llPreSavedRotaEndTimeSelected.setVisibility(View.VISIBLE);
                        txtPreSavedRotaEndTimeHint.setVisibility(View.GONE);
                        txtPreSavedRotaEndTime.setText(formatter.format(end_hour) + ":" + formatter.format(end_minute));
                        isPreSavedEndTimeSet = true;
                        // The pre-saved Save button follows the whole form, so a missing shift
                        // name keeps it disabled even with both times set.
                        if(isPreSavedFormValid()){

                            btnPreSavedRotaSave.setAlpha(1f);
                            btnPreSavedRotaSave.setEnabled(true);
                            }else{

                            btnPreSavedRotaSave.setAlpha(0.4f);
                            btnPreSavedRotaSave.setEnabled(false);
                        }
                    }

                }else{
                    // end time before start time: the shift ends on the next day
                    if(selectedRotaTypeCode.equalsIgnoreCase("new_rota")){
                        newRotaEndTime = buildNextDayTimeString(end_hour, end_minute, false);
                        llEndTimeSelected.setVisibility(View.VISIBLE);
                        txtEndTimeHint.setVisibility(View.GONE);
                        txtEndTime.setText(formatter.format(end_hour) + ":" + formatter.format(end_minute));

                        isNewEndTimeSet = true;

                        btnSave.setAlpha(1f);
                        btnSave.setEnabled(true);

                    }else{
                        preSavedEndTime = buildNextDayTimeString(end_hour, end_minute, true);
                        llPreSavedRotaEndTimeSelected.setVisibility(View.VISIBLE);
                        txtPreSavedRotaEndTimeHint.setVisibility(View.GONE);
                        txtPreSavedRotaEndTime.setText(formatter.format(end_hour) + ":" + formatter.format(end_minute));
                        isPreSavedEndTimeSet = true;
                        if(isPreSavedFormValid()){

                            btnPreSavedRotaSave.setAlpha(1f);
                            btnPreSavedRotaSave.setEnabled(true);
                        }else{

                            btnPreSavedRotaSave.setAlpha(0.4f);
                            btnPreSavedRotaSave.setEnabled(false);
                        }
                    }

                }
            } catch (ParseException e) {
                // When the shown start cannot be parsed, for example empty text, the end-set flag
                // of the current form is cleared.
                if(selectedRotaTypeCode.equalsIgnoreCase("new_rota")){
                    isNewEndTimeSet = false;
                }else{
                    isPreSavedEndTimeSet = false;
                }
                e.printStackTrace();
            }

        }
    }

    /**
     * Rebuilds the end string from the shown HH:mm end text against a new start, using the same
     * same-day or next-day rule as the end tab.
     */
    private String rebuildEndTime(CharSequence endText, int startHour, int startMinute, boolean returnWithSecondsAndTimeZone) {
        // The text comes from onTimeSet as two-digit HH:mm, so splitting on ':' yields the hour
        // and minute.
        String[] parts = endText.toString().split(":");
        int endHour = Integer.parseInt(parts[0]);
        int endMinute = Integer.parseInt(parts[1]);
        // Times are compared in minutes from midnight. End 06:00 is 360 and start 22:00 is 1320,
        // and 360 < 1320 puts the end on the next day.
        if (endHour * 60 + endMinute >= startHour * 60 + startMinute) {
            return buildTimeString(endHour, endMinute, returnWithSecondsAndTimeZone);
        }
        return buildNextDayTimeString(endHour, endMinute, returnWithSecondsAndTimeZone);
    }

    /**
     * The date pickers read the row at selectedIndex, which onRotaDateClick set when the range
     * form was opened.
     */
    private void onStartDateHintClick(View view) {
        showDatePicker(rotaList.get(selectedIndex), true);
    }
    private void onStartDateClick(View view) {
        showDatePicker(rotaList.get(selectedIndex), true);
    }


    private void onEndDateHintClick(View view) {
        showDatePicker(rotaList.get(selectedIndex), false);
    }
    private void onEndDateClick(View view) {
        showDatePicker(rotaList.get(selectedIndex), false);
    }

    /**
     * Builds the base week and returns its "dd MMM - dd MMM" label. It also starts the shimmer,
     * rebuilds the seven rows and starts the server fetch. With a calendar date the start is
     * selectedWeekStartDate plus seven days per weekOffset. Otherwise the start is today plus
     * currentOffset.
     */
    public String buildWeekRangeLabel(Calendar c, int firstDayOfWeek) {

        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        Date todayDate=new Date();
        if (BuildConfig.DEBUG)
            Log.e("--","date-->"+todayDate);
        if(isDateSelectedFromCalendar){
            c.setTime(selectedWeekStartDate);
            c.add(Calendar.DAY_OF_YEAR,weekOffset*7);
        }else{
            c.setTime(todayDate);
            int day_of_week=c.get(Calendar.DAY_OF_WEEK);
            if (BuildConfig.DEBUG)
                Log.e("--","day_of_week"+day_of_week);
            // Days from today back to firstDayOfWeek, kept at zero or below. With a first day of 2
            // and today 5 the result is -3, so dayOffset is 3. With a first day of 7 and today 5
            // the result is 2, which becomes -5 after subtracting 7, so dayOffset is 5.
            int days = firstDayOfWeek - day_of_week;
            if (days > 0) {
                days -= 7;
            }
            if (BuildConfig.DEBUG)
                Log.e("--","else"+days+day_of_week);
            dayOffset=days* -1;
            c.add(Calendar.DAY_OF_YEAR, currentOffset);

        }


        // The start is stored before loadWeekRotaEntries, which moves the calendar forward seven
        // days.
        Date startOfWeek = c.getTime();
        weekStartDate = startOfWeek;

        loadWeekRotaEntries(c);
        // After the rows are built the calendar sits one day past the week, so stepping back one
        // day gives the last day shown in the label.
        c.add(Calendar.DAY_OF_YEAR, -1);
        Date endOfWeek = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        String startInString = sdf.format(startOfWeek);
        String endInString = sdf.format(endOfWeek);
        loadWorkplaceRota();
        onWeekLoaded();
        return startInString + " - " + endInString;
    }


    /**
     * Week label for the previous-week arrow. With a calendar date it adds seven days per
     * weekOffset to selectedWeekStartDate. From today it adds weekOffset times seven minus
     * dayOffset. With dayOffset 3 and weekOffset -1 that is -10 days, and at weekOffset 0 it is 7
     * - 3 = 4.
     */
    public String buildWeekLabelFromOffset(Calendar c) {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);

        int toAdd;
        if(isDateSelectedFromCalendar){
            c.setTime(selectedWeekStartDate);
            toAdd = ((weekOffset * 7));

        }else{
            toAdd = ((weekOffset * 7) + (-dayOffset));
            if (weekOffset==0){
                toAdd = (-dayOffset + 7);

            }
        }

        Date startOfWeek = c.getTime();
        // Adding to DAY_OF_WEEK moves the calendar by whole days across week boundaries, the same
        // as adding to DATE.
        c.add(Calendar.DAY_OF_WEEK, toAdd);
        weekStartDate = c.getTime();


        loadWeekRotaEntries(c);
        c.add(Calendar.DAY_OF_YEAR, -1);
        Date endOfWeek = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        String startInString = sdf.format(weekStartDate);
        String endInString = sdf.format(endOfWeek);




        loadWorkplaceRota();
        onWeekLoaded();
        return startInString + " - " + endInString;

    }

    /**
     * Week label for the next-week arrow, with the same offset arithmetic and side effects as
     * buildWeekLabelFromOffset.
     */
    public String buildWeekLabelSimple(Calendar c) {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);

        int toAdd;
        if(isDateSelectedFromCalendar){
            c.setTime(selectedWeekStartDate);
            toAdd = ((weekOffset * 7));

        }else{
            toAdd = ((weekOffset * 7) + (-dayOffset));
            if (weekOffset==0){
                toAdd = (-dayOffset + 7);

            }
        }




        c.add(Calendar.DAY_OF_WEEK, toAdd);
        weekStartDate = c.getTime();


        loadWeekRotaEntries(c);
        c.add(Calendar.DAY_OF_YEAR, -1);
        Date endOfWeek = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        String startInString = sdf.format(weekStartDate);
        String endInString = sdf.format(endOfWeek);




        loadWorkplaceRota();
        onWeekLoaded();
        return startInString + " - " + endInString;
    }

    /**
     * Moves to the week that contains pickedDate and makes it the new base. Calendar mode is
     * switched on, weekOffset goes back to 0, and the aligned start is stored in
     * selectedWeekStartDate, so the arrows then count from this week. Example: a first day of 2
     * and a Sunday pick (1) give 1, which becomes -6, so the week starts six days earlier.
     */
    public String buildWeekLabelForDate(Calendar c, int firstDayOfWeek, Date pickedDate) {
        isDateSelectedFromCalendar=true;

        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);

        if (BuildConfig.DEBUG)
            Log.e("--","date-->"+pickedDate);
        c.setTime(pickedDate);
        int day_of_week=c.get(Calendar.DAY_OF_WEEK);

        if (BuildConfig.DEBUG)
            Log.e("--","day_of_week"+day_of_week);
        int days = firstDayOfWeek - day_of_week;
        if (days > 0) {
            days -= 7;
        }
        if (BuildConfig.DEBUG)
            Log.e("--","else"+days+day_of_week);
        dayOffset=days* -1;
        // currentOffset takes the same zero-or-negative day shift, and dayOffset is its positive
        // form.
        currentOffset=days;
        c.add(Calendar.DAY_OF_YEAR, days);

        Date startOfWeek = c.getTime();
        selectedWeekStartDate= startOfWeek;
        weekStartDate = startOfWeek;
        weekOffset=0;

        loadWeekRotaEntries(c);
        c.add(Calendar.DAY_OF_YEAR, -1);
        Date endOfWeek = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        String startInString = sdf.format(startOfWeek);
        String endInString = sdf.format(endOfWeek);




        loadWorkplaceRota();
        onWeekLoaded();
        return startInString + " - " + endInString;
    }


    /**
     * Replaces the rows with seven blank entries starting at the calendar's day and advances the
     * calendar one day per row, so it ends one day past the week. The first and last dates are
     * kept as startDateText and endDateText. The list is cleared and refilled in place rather than
     * swapped for a new list object.
     */
    public void loadWeekRotaEntries(Calendar c) {


        rotaList.clear();
        for (int i = 0; i < 7; i++) {
            SimpleDateFormat formatter = new SimpleDateFormat("d");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatter3 = new SimpleDateFormat("dd/MM/yyyy");
            String currentDate = formatter.format(c.getTime());
            SimpleDateFormat format;
            if (currentDate.endsWith("1") && !currentDate.endsWith("11"))
                format = new SimpleDateFormat("EE d'st'");
            else if (currentDate.endsWith("2") && !currentDate.endsWith("12"))
                format = new SimpleDateFormat("EE d'nd'");
            else if (currentDate.endsWith("3") && !currentDate.endsWith("13"))
                format = new SimpleDateFormat("EE d'rd'");
            else
                format = new SimpleDateFormat("EE d'th'");


            // Each blank row carries only its yyyy-MM-dd date. mergeRotaDetails and
            // refreshRotaEntries match server rows to screen rows by this string.
            Rota rota = new Rota();
            rota.setRota_date(formatter2.format(c.getTime()));
            rotaList.add(rota);
            if (i == 0) {
                startDateText = formatter3.format(c.getTime());
            } else if (i == 6) {
                endDateText = formatter3.format(c.getTime());
            }
            c.add(Calendar.DATE, 1);
        }
        if (rotaAdapter == null) {
            rotaAdapter = new RotaDateAdapter(this, rotaList, this);
            rvRota.setAdapter(rotaAdapter);

        } else {
            rotaAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Opens the Material calendar on today. A confirmed day goes through onWeekPicked, which
     * clears currentWeekCal, so the date set on it here is not carried into the result.
     */
    private void showWeekDatePicker() {


        Calendar currentWeekCal = Calendar.getInstance();
        currentWeekCal.setTime(currentWeekStartDate);
        currentWeekCal.add(Calendar.DAY_OF_YEAR,-1);


        Calendar currentCalendar = Calendar.getInstance();


        final MaterialDatePicker<Long> datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select date")
                .setSelection(currentCalendar.getTimeInMillis())
                .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                .build();


        datePicker.show(getSupportFragmentManager(), "date_picker");


        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long pickedDateMillis) {
                onWeekPicked(currentWeekCal, pickedDateMillis);
            }
        });

    }


    /**
     * Jumps back to the real current week through buildWeekLabelForDate. That switches to calendar
     * mode with weekOffset 0, and nothing happens until currentWeekStartDate has been received.
     */
    private void onCurrentWeekClick(View view) {
        if (currentWeekStartDate != null) {
            String dateStr = buildWeekLabelForDate(Calendar.getInstance(), firstDayOfWeek, currentWeekStartDate);
            SpannableString content = new SpannableString(dateStr);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);
        }
    }



    /**
     * Puts the given hour and minute on the tapped row's date, at 0 seconds. The millisecond stays
     * 0 because the date parsed from yyyy-MM-dd is at midnight. Row date plus 22:30 gives
     * "dd/MM/yyyy 10:30 PM" in short form, or "yyyy-MM-ddT22:30:00.000" followed by the device's
     * zone offset in long form.
     */
    private String buildTimeString(int hour, int minute, boolean returnWithSecondsAndTimeZone) {
        SimpleDateFormat sdf;
        if (returnWithSecondsAndTimeZone)
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        else
            sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        Date currentActionDate = null;
        try {
            currentActionDate = new SimpleDateFormat("yyyy-MM-dd").parse(rotaList.get(selectedIndex).getRota_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar cal = Calendar.getInstance();
        cal.setTime(currentActionDate);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        String desiredTime = sdf.format(cal.getTime());
        System.out.println("Desired Time here " + desiredTime);

        return desiredTime;
    }


    /**
     * Every tap stores the row's date and index first, and all later forms and saves read those
     * fields. A tap on the row itself edits with the current type. The notes and break icons
     * switch the type first and then open their own flow.
     */
    @Override
    public void onRotaDateClick(View view, int position) {
        selectedDate = rotaList.get(position).getRota_date();
        selectedIndex = position;

        int viewId = view.getId();
        if (viewId == R.id.llRotaSelection) {
            // A warning comes first when the row already holds the selected type in a block that
            // has been added to records (thb_is_updated). Accepting it continues to the normal
            // edit.
            if (!TextUtils.isEmpty(rotaList.get(position).getRota_type_id()) && rotaList.get(position).getRota_type_id().equalsIgnoreCase(selectedRotaTypeCode) && rotaList.get(position).getRota_block() != null
                    && rotaList.get(position).getRota_block().isThb_is_updated()) {
                showRecordAddedWarning(getString(R.string.record_added_on_rota_block_error_message), position);
            }else{
                onRotaTypeEdit(position);
            }

        } else if (viewId == R.id.imgNotes) {

            // Index 6 is the "notes" type in initRotaTypes. Unlike the notes case in
            // onRotaTypeEdit, this opens the notes form even when the row has no entry.
            selectedRotaTypeCode = rotaTypes.get(6).getCode();
            rotaTypes.get(selectedTypeIndex).setSelected(false);
            rotaTypeAdapter.notifyItemChanged(selectedTypeIndex);
            selectedTypeIndex = 6;
            rotaTypes.get(selectedTypeIndex).setSelected(true);
            rotaTypeAdapter.notifyItemChanged(selectedTypeIndex);

            frameLayoutBottom.setVisibility(View.VISIBLE);
            cvNew.setVisibility(View.VISIBLE);
            rlNew.setVisibility(View.GONE);
            rlDate.setVisibility(View.GONE);
            rlNotes.setVisibility(View.VISIBLE);
            editNotes.setText(rotaList.get(position).getNotes());
            String dayOfTheWeek = reformatDate(selectedDate, "yyyy-MM-dd", "EE");
            String date = reformatDate(selectedDate, "yyyy-MM-dd", "dd MMM");
            String diplayTxt = dayOfTheWeek + " " + date;
            String notes = "Notes for " + diplayTxt;
            SpannableString ss1 = new SpannableString(notes);
            // The bold span starts at 10, the length of "Notes for ", and covers the weekday and
            // date that follow.
            ss1.setSpan(new StyleSpan(Typeface.BOLD), 10, 10 + diplayTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtNotesDay.setText(ss1);

        } else if (viewId == R.id.imgBreak) {

            cvCustom.setVisibility(View.GONE);
            // Index 1 is the "break" type. This path launches the break screen without checking
            // that the row holds a shift, while the break case in onRotaTypeEdit does check.
            selectedRotaTypeCode = rotaTypes.get(1).getCode();
            rotaTypes.get(selectedTypeIndex).setSelected(false);
            rotaTypeAdapter.notifyItemChanged(selectedTypeIndex);
            selectedTypeIndex = 1;
            rotaTypes.get(selectedTypeIndex).setSelected(true);
            rotaTypeAdapter.notifyItemChanged(selectedTypeIndex);


            Intent intent = new Intent(context, AddRotaBreakActivity.class).putParcelableArrayListExtra("breakList", rotaList.get(position).getRotaBreaks()).putExtra("shiftStartTime", rotaList.get(position).getStart_time()).putExtra("shiftEndTime", rotaList.get(position).getEnd_time());
            if (rotaList.get(position).getAppliedOvertimeRules() != null) {
                intent.putParcelableArrayListExtra("overTimeRules", rotaList.get(position).getAppliedOvertimeRules());
            }


            breakLauncher.launch(intent);

        }

    }

    /**
     * The trailing "Add new" entry opens the create form over the list. Any other entry becomes
     * the selected pre-saved shift, which a later day tap applies.
     */
    @Override
    public void onPreSavedRotaClick(View view, int position) {

        if(customRotas.get(position).getName().equalsIgnoreCase("Add new")){
            rlPreSavedRota.setVisibility(View.VISIBLE);
            rlCustomRotaTransparent.setVisibility(View.VISIBLE);
            rvCustomRota.setVisibility(View.GONE);
        }else{
            selectCustomRota(position);
        }


    }


    /**
     * Type tap. It is ignored until the custom rotas have loaded, and also when the type is
     * already selected. The pre-saved, colour and icon selections go back to the first item.
     * onRotaColorClick and onItemClick use only the position; their view argument is not read.
     */
    @Override
    public void onRotaTypeClick(View view, int position) {

        if (customRotas == null || selectedRotaTypeCode.equalsIgnoreCase(rotaTypes.get(position).getCode()))
            return;

        // The pre-saved, colour and icon selections go back to their first item before the type
        // changes.
        selectCustomRota(0);
        onRotaColorClick(llEndDate, 0);
        onItemClick(llEndDate, 0);


        selectedRotaTypeCode = rotaTypes.get(position).getCode();
        rotaTypes.get(selectedTypeIndex).setSelected(false);
        rotaTypeAdapter.notifyItemChanged(selectedTypeIndex);
        selectedTypeIndex = position;
        rotaTypes.get(selectedTypeIndex).setSelected(true);
        rotaTypeAdapter.notifyItemChanged(selectedTypeIndex);

        // resetRotaForm hides every form and sub-list, so the custom-rota list is shown again
        // below only when that type is picked.
        resetRotaForm();

        if (selectedRotaTypeCode.equalsIgnoreCase("custom_rota")) {
            cvCustom.setVisibility(View.VISIBLE);
            frameLayoutCustom.setVisibility(View.VISIBLE);
            customRotaView.setVisibility(View.VISIBLE);
            rlNew.setVisibility(View.GONE);
            rlDate.setVisibility(View.GONE);
            rlNotes.setVisibility(View.GONE);
            rlCustomRota.setVisibility(View.VISIBLE);
            rvCustomRota.setVisibility(View.VISIBLE);
            rlPreSavedRota.setVisibility(View.GONE);
            rlCustomRotaTransparent.setVisibility(View.GONE);
        }else{
            customRotaView.setVisibility(View.GONE);
        }

    }

    /**
     * Icon tap. It moves the selected flag from the old index to the tapped one. resetRotaForm
     * checks that icons and iconAdapter exist before calling it.
     */
    @Override
    public void onItemClick(View view, int position) {


        icons.get(selectedIconIndex).setSelected(false);
        iconAdapter.notifyItemChanged(selectedIconIndex);

        selectedIconIndex = position;
        icons.get(selectedIconIndex).setSelected(true);
        iconAdapter.notifyItemChanged(selectedIconIndex);

    }

    /**
     * Colour tap, following the same pattern as onItemClick for the colour list.
     */
    @Override
    public void onRotaColorClick(View view, int position) {

        colors.get(selectedColorIndex).setSelected(false);
        colorAdapter.notifyItemChanged(selectedColorIndex);
        selectedColorIndex = position;
        colors.get(selectedColorIndex).setSelected(true);
        colorAdapter.notifyItemChanged(selectedColorIndex);

    }


    /**
     * Deletes the tapped pre-saved shift by its id. deleteCustomRota updates the list only after
     * the server confirms.
     */
    @Override
    public void onDeleteClick(View view, int position) {
        deleteCustomRota(customRotas.get(position).getId(), position);

    }


    /**
     * Values 0 to 9 get a leading zero. Any other value, 10 and above or negative, is written in
     * plain decimal.
     */
    private String padNumber(int value) {
        String number = "";
        if (value == 0) {
            number = "00";
        } else if (value == 1) {
            number = "01";
        } else if (value == 2) {
            number = "02";
        } else if (value == 3) {
            number = "03";
        } else if (value == 4) {
            number = "04";
        } else if (value == 5) {
            number = "05";
        } else if (value == 6) {
            number = "06";
        } else if (value == 7) {
            number = "07";
        } else if (value == 8) {
            number = "08";
        } else if (value == 9) {
            number = "09";
        } else {
            number = String.valueOf(value);
        }

        return number;
    }

    /**
     * Sends the block delete. The caller has already cleared the rows, so the response can only
     * show an error or handle the "460" and "426" types. A failure does not put the rows back.
     */
    private void deleteRotaBlock(String rotaBlockId) {
        try {


            Call<WorkplaceResponse> apiCall = ApiClient2.getClient(context).
                    create(WorkplaceApi.class).
                    deleteRotaBlock(workplaceId, rotaBlockId);

            apiCall.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    if (BuildConfig.DEBUG)
                        Log.e("onFailure", "" + t.getMessage());
                    ErrorDialogs.showErrors(context, null, null);
                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {


                                if (BuildConfig.DEBUG) {
                                    Log.e("--", "" + new Gson().toJson(response.body()));

                                }


                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(context);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(context);
                                    }
                                }



                            } else {
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());
                        }


                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }

                }

            });
        }catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        }
    }


    /**
     * True when date2 is the same instant as date1 or later, so equal dates and equal times pass.
     * Both arguments must be non-null.
     */
    boolean isEndDateValid( Date date1, Date date2) {
        return !date2.before(date1);
    }
    /**
     * Back closes the innermost layer first. With the bottom card open it closes the pre-saved
     * create form if that is showing, or else clears the forms. With the custom list open it
     * closes the create form, or else leaves. Leaving always sets RESULT_OK with isRotaChanged.
     */
    @Override
    public void onBackPressed() {

        if (cvNew.getVisibility() == View.VISIBLE) {
            if(rlPreSavedRota.getVisibility() == View.VISIBLE){
                rlPreSavedRota.setVisibility(View.GONE);
                rlCustomRotaTransparent.setVisibility(View.GONE);
                rvCustomRota.setVisibility(View.VISIBLE);

            }else {
                resetRotaForm();
            }
        } else if (cvCustom.getVisibility() == View.VISIBLE) {
            if(rlPreSavedRota.getVisibility() == View.VISIBLE){
                rlPreSavedRota.setVisibility(View.GONE);
                rlCustomRotaTransparent.setVisibility(View.GONE);
                rvCustomRota.setVisibility(View.VISIBLE);

            }else {
                Intent intent = new Intent();
                intent.putExtra("isRotaChanged", isRotaChanged);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("isRotaChanged", isRotaChanged);
            setResult(RESULT_OK, intent);
            finish();
        }

    }


    /**
     * The order matters. Views must be bound before anything uses them, and rotaTypes must exist
     * before init builds its adapter. init also reads the intent, which builds the first week and
     * starts its fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_rota_edit);
        ButterKnife.bind(this);
        this.context = this;
        dateTv.setTextColor(getColor(R.color.rota_date_color));
        initRotaTypes();
        bindClickListeners();
        init();
        // Registered during onCreate, as the activity result API requires registration before the
        // activity starts. A result with a "rota" list marks the rota changed and replaces the
        // week's rows with it.
        autoFillLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult activityResult) {
                if (activityResult.getResultCode() == RESULT_OK) {
                    Intent intent = activityResult.getData();
                    if (intent != null && intent.hasExtra("rota") && intent.<Rota>getParcelableArrayListExtra("rota") != null) {
                        isRotaChanged=true;
                        refreshRotaEntries(intent.getParcelableArrayListExtra("rota"));

                        // The subscription popup is shown only when the autofill screen asks for
                        // it with this flag.
                        if(intent.hasExtra("isShowSubscriptionPopup")){
                            if(intent.getBooleanExtra("isShowSubscriptionPopup",false)){
                                AppUtils.showRotaAddedPopup(context);
                            }
                        }

                    }


                }
            }
        });


        // Swipe-to-delete for the day rows. Empty rows cannot be swiped at all.
        WorkplaceSwipeCallback workplaceSwipeCallback = new WorkplaceSwipeCallback(this) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();

                if (TextUtils.isEmpty(rotaList.get(position).getRota_type_id())) {
                    return 0;
                }
                // Only rows with an entry can be swiped, and only to the left.
                return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Deletes the entry on swipe.
                int position = viewHolder.getAdapterPosition();
                Rota r = rotaList.get(position);
                String rotaType = rotaList.get(position).getRota_type_id();
                // A row tied to a holiday or sick block asks for confirmation first. The wording
                // depends on whether the block is already in records. A plain row is deleted at
                // once and replaced by a blank row with the same date.
                if (r.getRota_block() != null &&!r.getRota_block().isThb_is_updated()) {

                    showDeleteConfirmDialog("If your holiday or sick day/s is more than one day we will permanently delete the entire entry. Would you like to delete this entry?\n", position, "Yes");


                }else if (r.getRota_block() != null &&r.getRota_block().isThb_is_updated()) {

                    showDeleteConfirmDialog("You have already added this holiday or sick entry to your Records. If you delete this rota entry, we will also delete the entry from your Records (assuming it's wrong).\n\nIf the entry is more than one day we will delete the entire entry.", position, "Delete");

                } else {
                    Rota rota = new Rota();
                    rota.setRota_date(rotaList.get(position).getRota_date());
                    deleteRotaEntry(rotaList.get(position).getId());
                    isRotaChanged=true;
                    // Removal then insertion redraws the row that the swipe moved off screen.
                    rotaAdapter.notifyItemRemoved(position);
                    rotaList.set(position, rota);
                    rotaAdapter.notifyItemInserted(position);
                }
            }

        };

        // Attaches the swipe handling above to the day list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(workplaceSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvRota);
    }

    /**
     * Confirmation dialog for deleting a block. Outside touches are ignored so the user must
     * answer. buttonText labels the confirm button, confirm deletes the whole block, and cancel
     * slides the row back.
     */
    private void showDeleteConfirmDialog(String s, int position, String buttonText) {
        LayoutInflater factory = getLayoutInflater();
        final View deleteDialogView = factory.inflate(R.layout.custom_popup_information, null);
        TextView btnOk = deleteDialogView.findViewById(R.id.txtOk);
        TextView txtInformationText = deleteDialogView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = deleteDialogView.findViewById(R.id.txtInfoHeading);
        TextView txtCancel = deleteDialogView.findViewById(R.id.txtCancel);
        btnOk.setTextColor(getColor(R.color.colorPrimary));
        txtCancel.setVisibility(View.VISIBLE);
        txtInformationText.setText(s);
        btnOk.setText(buttonText);
        txtInfoHeading.setText("Important");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(deleteDialogView);
        AlertDialog deleteDialog  = builder.create();
        AlertDialog finalYourDialog = deleteDialog;
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
        btnOk.setOnClickListener(v -> confirmRotaDelete(position, finalYourDialog, v));
        txtCancel.setOnClickListener(v -> cancelRotaDelete(position, finalYourDialog, v));
    }

    /**
     * Warns that the entry is already in records before editing it. The OK button continues to the
     * edit, and Cancel or an outside tap only dismisses.
     */
    private void showRecordAddedWarning(String s, int position) {
        LayoutInflater factory = getLayoutInflater();
        final View deleteDialogView = factory.inflate(R.layout.custom_popup_information, null);
        TextView btnOk = deleteDialogView.findViewById(R.id.txtOk);
        TextView txtCancel = deleteDialogView.findViewById(R.id.txtCancel);
        txtCancel.setVisibility(View.VISIBLE);
        TextView txtInformationText = deleteDialogView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = deleteDialogView.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);

        txtInformationText.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(deleteDialogView);
        AlertDialog deleteDialog  = builder.create();
        AlertDialog finalYourDialog = deleteDialog;
        deleteDialog.setCanceledOnTouchOutside(true);

        deleteDialog.show();
        btnOk.setOnClickListener(v -> proceedWithRotaEdit(finalYourDialog, position, v));
        txtCancel.setOnClickListener(v -> dismissDialog(finalYourDialog, v));

    }

    /**
     * The subscription state is read again on every resume, so the premium badges and dimmed
     * autofill buttons match it after the user returns from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!AppUtils.isSubscriptionActive(context)) {
            imgPremiumLastWeek.setVisibility(View.VISIBLE);
            imgPremiumPreSavedWeek.setVisibility(View.VISIBLE);
            autoFillLastWeekButton.setAlpha(0.4f);
            autoFillPreSavedWeekButton.setAlpha(0.4f);
        }else{
            imgPremiumLastWeek.setVisibility(View.GONE);
            imgPremiumPreSavedWeek.setVisibility(View.GONE);
            autoFillLastWeekButton.setAlpha(1f);
            autoFillPreSavedWeekButton.setAlpha(1f);
        }




        if(rotaTypeAdapter!=null){
            rotaTypeAdapter.notifyDataSetChanged();
        }



    }

    /**
     * Wires the clicks on the week navigation, the forms, the pickers and the autofill buttons to
     * their handlers. The start and end pickers are reachable from both the hint text and the
     * filled layout.
     */
    private void bindClickListeners() {
        imgChangeWeekToCurrent.setOnClickListener(this::onCurrentWeekClick);
        btnDone.setOnClickListener(this::onDoneClick);
        dateTv.setOnClickListener(this::onDateClick);
        llMain.setOnClickListener(NewRotaEditActivity::onMainClick);
        frameLayoutBottom.setOnClickListener(this::onBottomClick);
        rlCustomRotaTransparent.setOnClickListener(this::onTransparentClick);
        backButton.setOnClickListener(this::onBackClick);


        leftIconButton.setOnClickListener(this::onPreviousWeekClick);
        rightIconButton.setOnClickListener(this::onNextWeekClick);

        btnSave.setOnClickListener(this::onSaveClick);
        btnDateSave.setOnClickListener(this::onDateSaveClick);
        btnNoteSave.setOnClickListener(this::onNoteSaveClick);
        btnPreSavedRotaSave.setOnClickListener(this::onPreSavedSaveClick);

        llStartTimeSelected.setOnClickListener(this::onStartTimeClick);
        txtStartTimeHint.setOnClickListener(this::onStartTimeHintClick);

        llEndTimeSelected.setOnClickListener(this::onEndTimeClick);
        txtEndTimeHint.setOnClickListener(this::onEndTimeHintClick);

        llStartDateSelected.setOnClickListener(this::onStartDateClick);
        txtStartDateHint.setOnClickListener(this::onStartDateHintClick);


        llEndDateSelected.setOnClickListener(this::onEndDateClick);
        txtEndDateHint.setOnClickListener(this::onEndDateHintClick);




        txtPreSavedRotaStartTimeHint.setOnClickListener(this::onPreSavedStartTimeHintClick);
        llPreSavedRotaStartTimeSelected.setOnClickListener(this::onPreSavedStartTimeClick);

        llPreSavedRotaEndTimeSelected.setOnClickListener(this::onPreSavedEndTimeClick);
        txtPreSavedRotaEndTimeHint.setOnClickListener(this::onPreSavedEndTimeHintClick);

        flLastWeek.setOnClickListener(this::onLastWeekClick);
        flPreSavedWeek.setOnClickListener(this::onPreSavedWeekClick);


        editNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Note Save is enabled only while the text is non-empty. saveNotesEntry checks the
                // trimmed text again.
                if (!TextUtils.isEmpty(s.toString())) {
                    btnNoteSave.setAlpha(1f);
                    btnNoteSave.setEnabled(true);


                } else {

                    btnNoteSave.setAlpha(0.4f);
                    btnNoteSave.setEnabled(false);
                }
            }


        });

        editShiftName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the shift name re-runs the full form check, so a name typed after
                // the times were picked can enable Save.
                if(isPreSavedFormValid()){

                    btnPreSavedRotaSave.setAlpha(1f);
                    btnPreSavedRotaSave.setEnabled(true);
                }else{

                    btnPreSavedRotaSave.setAlpha(0.4f);
                    btnPreSavedRotaSave.setEnabled(false);
                }
            }
        });
    }

    /**
     * Loads the pre-saved shifts, colours and icons for the workplace. Until this returns,
     * customRotas is null and onRotaTypeClick ignores type taps.
     */
    private void loadCustomRotas() {
        try {


            Call<CustomRotaResponse> apiCall = ApiClient2.getClient(context).
                    create(WorkplaceApi.class).
                    getCustomRotaBase(workplaceId);

            apiCall.enqueue(new Callback<CustomRotaResponse>() {
                @Override
                public void onFailure(Call<CustomRotaResponse> call, Throwable t) {
                    if (BuildConfig.DEBUG)
                        Log.e("onFailure", "" + t.getMessage());
                    ErrorDialogs.showErrors(context, null, null);
                }

                @Override
                public void onResponse(Call<CustomRotaResponse> call, Response<CustomRotaResponse> response) {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {


                                if (BuildConfig.DEBUG) {
                                    Log.e("--", "" + new Gson().toJson(response.body()));

                                }


                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(context);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(context);
                                    } else {
                                        try {

                                            populateCustomRotaData(response.body());

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        populateCustomRotaData(response.body());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            } else {
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());
                        }


                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }

                }

            });
        }catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        }
    }


    /**
     * Deletes a pre-saved shift with a progress dialog and analytics events. On success the
     * trailing "Add new" entry is removed first, so position still points at the same item.
     * Example: [A, B, Add new] with position 1 becomes [A, B], then [A], then [A, Add new], and A
     * is selected.
     */
    private void deleteCustomRota(String id, int position) {
        AppUtils.showProgressDialog(context);
        try {

            Call<CustomRotaCreateResponse> apiCall = ApiClient2.getClient(context).
                    create(WorkplaceApi.class).
                    deleteCustomRota(rotaDetailId, id);

            apiCall.enqueue(new Callback<CustomRotaCreateResponse>() {
                @Override
                public void onFailure(Call<CustomRotaCreateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(context, null, null);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    bundle2.putString("work_place_id", workplaceId);
                    analytics.logEvent("delete_custom_rota_failure", bundle2);


                }

                @Override
                public void onResponse(Call<CustomRotaCreateResponse> call, Response<CustomRotaCreateResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (BuildConfig.DEBUG) {
                                Log.e("--", "--" + new Gson().toJson(response.body()));

                            }
                            if (response.body().isSuccess()) {


                                Bundle bundle2 = new Bundle();
                                bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                bundle2.putString("work_place_id", workplaceId);
                                analytics.logEvent("delete_custom_rota", bundle2);

                                customRotas.remove(customRotas.size() - 1);

                                customRotas.remove(position);

                                CustomRota lastRota = new CustomRota();
                                lastRota.setName("Add new");
                                customRotas.add(lastRota);
                                // A size above one means at least one real pre-saved shift is left
                                // besides "Add new".
                                if (customRotas.size() > 1) {
                                    selectedCustomRotaIndex = 0;
                                    customRotas.get(selectedCustomRotaIndex).setSelected(true);
                                }


                                customRotaAdapter.notifyDataSetChanged();


                            } else {
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());

                                Bundle bundle2 = new Bundle();
                                bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                bundle2.putString("work_place_id", workplaceId);
                                analytics.logEvent("delete_custom_rota_failure", bundle2);

                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());

                            Bundle bundle2 = new Bundle();
                            bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            bundle2.putString("work_place_id", workplaceId);
                            analytics.logEvent("delete_custom_rota_failure", bundle2);

                        }


                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }

                }

            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        }
    }

    /**
     * Creates a pre-saved shift. On success the new shift goes just before "Add new" and becomes
     * selected. The create form is cleared and closed, and the icon and colour choices return to
     * their first items.
     */
    private void createCustomRota(Map<String, Object> params) {
        AppUtils.showProgressDialog(context);
        try {

            Call<CustomRotaCreateResponse> apiCall = ApiClient2.getClient(context).
                    create(WorkplaceApi.class).
                    saveCustomRota(rotaDetailId, params);

            apiCall.enqueue(new Callback<CustomRotaCreateResponse>() {
                @Override
                public void onFailure(Call<CustomRotaCreateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(context, null, null);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    bundle2.putString("work_place_id", workplaceId);
                    analytics.logEvent("create_custom_rota_failure", bundle2);


                }

                @Override
                public void onResponse(Call<CustomRotaCreateResponse> call, Response<CustomRotaCreateResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (BuildConfig.DEBUG) {
                                Log.e("--", "--" + new Gson().toJson(response.body()));

                            }
                            if (response.body().isSuccess()) {


                                Bundle bundle2 = new Bundle();
                                bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                bundle2.putString("work_place_id", workplaceId);
                                analytics.logEvent("create_custom_rota", bundle2);

                                // "Add new" is removed and added again around the insert so that
                                // it stays last.
                                customRotas.remove(customRotas.size() - 1);

                                customRotas.add(response.body().getCustomRota());

                                CustomRota lastRota = new CustomRota();
                                lastRota.setName("Add new");
                                customRotas.add(lastRota);


                                // size - 2 is the entry just added, right before "Add new".
                                selectCustomRota(customRotas.size() - 2);


                                customRotaAdapter.notifyDataSetChanged();


                                rlPreSavedRota.setVisibility(View.GONE);
                                rlCustomRotaTransparent.setVisibility(View.GONE);
                                rvCustomRota.setVisibility(View.VISIBLE);



                                editShiftName.setText("");
                                llPreSavedRotaStartTimeSelected.setVisibility(View.GONE);
                                txtPreSavedRotaStartTimeHint.setVisibility(View.VISIBLE);
                                txtPreSavedRotaStartTime.setText("");


                                llPreSavedRotaEndTimeSelected.setVisibility(View.GONE);
                                txtPreSavedRotaEndTimeHint.setVisibility(View.VISIBLE);
                                txtPreSavedRotaEndTime.setText("");
                                isPreSavedEndTimeSet = false;


                                // The selected flags are changed before both old and new positions
                                // are notified, and the indexes are reset last so the old position
                                // can still be notified.
                                icons.get(selectedIconIndex).setSelected(false);
                                icons.get(0).setSelected(true);
                                iconAdapter.notifyItemChanged(selectedIconIndex);
                                iconAdapter.notifyItemChanged(0);

                                colors.get(selectedColorIndex).setSelected(false);
                                colors.get(0).setSelected(true);
                                colorAdapter.notifyItemChanged(selectedColorIndex);
                                colorAdapter.notifyItemChanged(0);
                                selectedIconIndex = 0;
                                selectedColorIndex = 0;




                            } else {
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());

                                Bundle bundle2 = new Bundle();
                                bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                bundle2.putString("work_place_id", workplaceId);
                                analytics.logEvent("create_custom_rota_failure", bundle2);

                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());

                            Bundle bundle2 = new Bundle();
                            bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            bundle2.putString("work_place_id", workplaceId);
                            analytics.logEvent("create_custom_rota_failure", bundle2);

                        }


                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }

                }

            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        }
    }

    /**
     * Fills the pre-saved, colour and icon lists from the response and always appends "Add new" to
     * the pre-saved list. The first real pre-saved shift is marked selected only when the adapter
     * is first created. Colours and icons are replaced only when the response has some, and their
     * first item is marked selected.
     */
    private void populateCustomRotaData(CustomRotaResponse customRotaResponse) {
        if (customRotaResponse.getCustomRota() != null && !customRotaResponse.getCustomRota().isEmpty()) {
            customRotas = customRotaResponse.getCustomRota();
        } else {
            customRotas = new ArrayList<>();
        }
        CustomRota lastRota = new CustomRota();
        lastRota.setName("Add new");
        customRotas.add(lastRota);

        if (customRotaAdapter == null) {
            if (customRotas.size() > 1) {
                customRotas.get(0).setSelected(true);
            }
            customRotaAdapter = new PreSavedRotaAdapter(context, customRotas, this);
            rvCustomRota.setAdapter(customRotaAdapter);
        } else {
            customRotaAdapter.notifyDataSetChanged();
        }


        if (customRotaResponse.getColors() != null && !customRotaResponse.getColors().isEmpty()) {
            colors = customRotaResponse.getColors();
            colors.get(0).setSelected(true);


            if (colorAdapter == null) {
                colorAdapter = new RotaColorAdapter(context, colors, this);
                rvColors.setAdapter(colorAdapter);
            } else {
                colorAdapter.notifyDataSetChanged();
            }

        }

        if (customRotaResponse.getIcons() != null && !customRotaResponse.getIcons().isEmpty()) {
            icons = customRotaResponse.getIcons();
            icons.get(0).setSelected(true);


            if (iconAdapter == null) {
                iconAdapter = new IconAdapter(context, icons, this);
                rvIcons.setAdapter(iconAdapter);
            } else {
                iconAdapter.notifyDataSetChanged();
            }

        }


    }

    /**
     * Builds the create request. The name is trimmed, the icon and colour codes come from the
     * selected items, and the times are the ISO strings from onTimeSet.
     */
    private void saveCustomRota() {



        Map<String, Object> params = new HashMap<>();
        params.put("name", editShiftName.getText().toString().trim());
        params.put("icon_code",icons.get(selectedIconIndex).getCode());
        params.put("color_code", colors.get(selectedColorIndex).getCode());
        params.put("start_time", preSavedStartTime);
        params.put("end_time", preSavedEndTime);


        createCustomRota(params);

    }

    /**
     * Valid when the shift name is not empty, untrimmed, and a pre-saved end time has been picked.
     * A present name also hides the name error text.
     */
    private boolean isPreSavedFormValid() {
        if(TextUtils.isEmpty(editShiftName.getText().toString())){

            return false;
        }else{
            txtErrorShiftName.setVisibility(View.GONE);
            return isPreSavedEndTimeSet ;
        }
    }

    /**
     * Moves the selected flag within customRotas and refreshes the whole list as well.
     */
    private void selectCustomRota(int position) {
        customRotas.get(selectedCustomRotaIndex).setSelected(false);
        customRotaAdapter.notifyItemChanged(selectedCustomRotaIndex);
        selectedCustomRotaIndex = position;
        customRotas.get(selectedCustomRotaIndex).setSelected(true);
        customRotaAdapter.notifyItemChanged(selectedCustomRotaIndex);
        customRotaAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters here. Position 0 starts selected, matching selectedTypeIndex 0 and "new_rota",
     * and onRotaDateClick relies on positions 1 and 6. The codes are sent as rota_type_id and
     * compared with each row's rota_type_id.
     */
    private void initRotaTypes() {
        rotaTypes = new ArrayList<>();
        rotaTypes.add(new RotaType(1, "Add shift", "new_rota", R.drawable.ic_add_shift, true));
        rotaTypes.add(new RotaType(2, "Break", "break", R.drawable.ic_rota_break, false));
        rotaTypes.add(new RotaType(3, "Pre-saved shift", "custom_rota", R.drawable.ic_pre_saved_shift, false));
        rotaTypes.add(new RotaType(4, "Holiday", "holiday_pay", R.drawable.ic_holiday, false));
        rotaTypes.add(new RotaType(5, "Sick day", "sick_pay", R.drawable.ic_sick_day, false));
        rotaTypes.add(new RotaType(6, "Day off", "day_off", R.drawable.ic_day_off_new, false));
        rotaTypes.add(new RotaType(7, "Notes", "notes", R.drawable.ic_notes, false));



    }

    /**
     * Deletes a single rota entry by id. The caller has already blanked the row, and a successful
     * response refreshes the home-screen widgets.
     */
    private void deleteRotaEntry(String id) {

        try {


            Call<WorkplaceResponse> apiCall = ApiClient2.getClient(context).
                    create(WorkplaceApi.class).
                    deleteRota(workplaceId, id);

            apiCall.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    if (BuildConfig.DEBUG)
                        Log.e("onFailure", "" + t.getMessage());
                    ErrorDialogs.showErrors(context, null, null);

                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                updateAppWidgets();

                                if (BuildConfig.DEBUG) {
                                    Log.e("--", "" + new Gson().toJson(response.body()));

                                }


                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(context);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(context);
                                    }
                                }


                            } else {
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());
                        }


                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }

                }

            });
        }catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        }

    }

    /**
     * Applies an autofill result. Each row is first reset to a blank row with its own date, then
     * replaced by any returned entry with the same date. Dates with no returned entry end up
     * blank, and when several entries share a date the last one wins.
     */
    private void refreshRotaEntries(ArrayList<Rota> rotaEntries) {


        for (int i = 0; i < rotaList.size(); i++) {

            String rotaDate = rotaList.get(i).getRota_date();
            Rota rota = new Rota();
            rota.setRota_date(rotaDate);
            rotaList.set(i, rota);

            rotaAdapter.notifyItemChanged(i);
            for (int j = 0; j < rotaEntries.size(); j++) {
                if (rotaList.get(i).getRota_date().equalsIgnoreCase(rotaEntries.get(j).getRota_date())) {
                    rotaList.set(i, rotaEntries.get(j));
                    rotaAdapter.notifyItemChanged(i);
                }
            }

        }


    }

    /**
     * Saves a holiday or sick range with both dates as dd/MM/yyyy. The row's block id is sent as
     * rota[0][id] only when the row already holds this type, so the server can tell an update from
     * a new entry. An end before the start only shows a message.
     */
    private void saveDateRange() {
        if (isEndDateValid(startDate, endDate)) {
            Map<String, Object> params = new HashMap<>();
            params.put("rota[0][start_date]", formatDate(startDate,"dd/MM/yyyy"));
            params.put("rota[0][end_date]", formatDate(endDate,"dd/MM/yyyy"));
            params.put("rota[0][rota_type_id]", selectedRotaTypeCode);

            if (!TextUtils.isEmpty(rotaList.get(selectedIndex).getRota_block_id()) && rotaList.get(selectedIndex).getRota_type_id().equalsIgnoreCase(selectedRotaTypeCode)) {
                params.put("rota[0][id]", rotaList.get(selectedIndex).getRota_block_id());
            }

            saveRota(params, workplaceId, selectedRotaTypeCode);
        } else {
            Toast.makeText(context, "Please select end date grater than start date", Toast.LENGTH_SHORT).show();


        }
    }


    /**
     * Saves a note for the tapped day. Empty or whitespace-only text sends nothing. The row's id
     * goes along only when the row already has the notes type.
     */
    private void saveNotesEntry() {
        String notes = editNotes.getText().toString().trim();
        String date = reformatDate(selectedDate, "yyyy-MM-dd", "dd/MM/yyyy");
        if (!TextUtils.isEmpty(notes)) {
            Map<String, Object> params = new HashMap<>();
            params.put("rota[0][date]", date);
            params.put("rota[0][notes]", notes);
            params.put("rota[0][rota_type_id]", selectedRotaTypeCode);
            if (!TextUtils.isEmpty(rotaList.get(selectedIndex).getId()) && rotaList.get(selectedIndex).getRota_type_id().equalsIgnoreCase(selectedRotaTypeCode)) {
                params.put("rota[0][id]", rotaList.get(selectedIndex).getId());
            }
            saveRota(params, workplaceId, selectedRotaTypeCode);
        }


    }

    /**
     * Marks the tapped day as a day off with is_day_off set to true. The row id is sent for an
     * existing day-off row.
     */
    private void saveDayOffEntry() {
        String date = reformatDate(selectedDate, "yyyy-MM-dd", "dd/MM/yyyy");
        Map<String, Object> params = new HashMap<>();
        params.put("rota[0][rota_date]", date);
        params.put("rota[0][is_day_off]", true);
        params.put("rota[0][rota_type_id]", selectedRotaTypeCode);

        if (!TextUtils.isEmpty(rotaList.get(selectedIndex).getId()) && rotaList.get(selectedIndex).getRota_type_id().equalsIgnoreCase(selectedRotaTypeCode)) {
            params.put("rota[0][id]", rotaList.get(selectedIndex).getId());
        }

        saveRota(params, workplaceId, selectedRotaTypeCode);
    }


    /**
     * Same as buildTimeString but one day later, for shifts that end after midnight. A row date
     * with 06:00 gives 06:00 on the following day.
     */
    private String buildNextDayTimeString(int hour, int minute, boolean returnWithSecondsAndTimeZone) {
        SimpleDateFormat sdf;
        if (returnWithSecondsAndTimeZone)
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        else
            sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        Date currentActionDate = null;
        try {
            currentActionDate = new SimpleDateFormat("yyyy-MM-dd").parse(rotaList.get(selectedIndex).getRota_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar cal = Calendar.getInstance();
        cal.setTime(currentActionDate);
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        String desiredTime = sdf.format(cal.getTime());
        System.out.println("Desired Time here " + desiredTime);

        return desiredTime;
    }

    /**
     * Lays the server rows over the blank week rows. Rows are matched on their yyyy-MM-dd date
     * strings, and server dates outside the week are ignored. Notes are matched the same way
     * afterwards, so they attach to whichever object now fills the row.
     */
    private void mergeRotaDetails(WorkplaceResponse workplaceResponse) {
        for (int i = 0; i < workplaceResponse.getWorkplace().getRota_detail().getRota().size(); i++) {
            for (int j = 0; j < rotaList.size(); j++) {
                if (rotaList.get(j).getRota_date().equalsIgnoreCase(workplaceResponse.getWorkplace().getRota_detail().getRota().get(i).getRota_date())) {
                    rotaList.set(j, workplaceResponse.getWorkplace().getRota_detail().getRota().get(i));
                    rotaAdapter.notifyItemChanged(j);
                }
            }
        }
        if (workplaceResponse.getWorkplace().getRota_detail().getNotes() != null && !workplaceResponse.getWorkplace().getRota_detail().getNotes().isEmpty()) {
            for (int i = 0; i < workplaceResponse.getWorkplace().getRota_detail().getNotes().size(); i++) {
                for (int j = 0; j < rotaList.size(); j++) {
                    if (rotaList.get(j).getRota_date().equalsIgnoreCase(workplaceResponse.getWorkplace().getRota_detail().getNotes().get(i).getDate())) {
                        rotaList.get(j).setNotes(workplaceResponse.getWorkplace().getRota_detail().getNotes().get(i).getNotes());
                        rotaAdapter.notifyItemChanged(j);
                    }
                }
            }
        }
    }

    /**
     * Acts on a tapped day according to the selected type. The custom and day-off types save at
     * once, the holiday, sick, notes and new-shift types open a filled-in form, and the break type
     * opens the break screen.
     */
    private void onRotaTypeEdit(int position) {

        switch (rotaTypes.get(selectedTypeIndex).getCode()) {
            case "custom_rota":

                // A size above one means a real pre-saved shift exists, because "Add new" is
                // always present.
                if (customRotas.size() > 1) {
                    saveCustomRotaEntry(customRotas.get(selectedCustomRotaIndex));
                }

                break;
            // Holiday falls through to sick day, and both edit a date range.
            case "holiday_pay":


            case "sick_pay":
                frameLayoutBottom.setVisibility(View.VISIBLE);
                cvNew.setVisibility(View.VISIBLE);
                rlNew.setVisibility(View.GONE);
                rlDate.setVisibility(View.VISIBLE);
                rlNotes.setVisibility(View.GONE);
                llStartDateSelected.setVisibility(View.VISIBLE);
                txtStartDateHint.setVisibility(View.GONE);
                txtStartDate.setText(reformatDate(selectedDate, "yyyy-MM-dd", "dd MMM yyyy"));
                try {
                    startDate = new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                llEndDateSelected.setVisibility(View.GONE);
                txtEndDateHint.setVisibility(View.VISIBLE);
                btnDateSave.setAlpha(0.4f);
                btnDateSave.setEnabled(false);

                // A row that already holds this type in a block fills in both dates from the
                // block, so its range can be edited and saved straight away.
                if ((rotaList.get(position).getRota_block() != null && rotaList.get(position).getRota_type_id().equalsIgnoreCase(selectedRotaTypeCode))) {
                    llStartDateSelected.setVisibility(View.VISIBLE);
                    txtStartDateHint.setVisibility(View.GONE);
                    txtStartDate.setText(reformatDate(rotaList.get(position).getRota_block().getStart_date(), "yyyy-MM-dd", "dd MMM yyyy"));
                    try {
                        startDate = new SimpleDateFormat("yyyy-MM-dd").parse(rotaList.get(position).getRota_block().getStart_date());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    txtEndDateHint.setVisibility(View.GONE);
                    llEndDateSelected.setVisibility(View.VISIBLE);
                    txtEndDate.setText(reformatDate(rotaList.get(position).getRota_block().getEnd_date(), "yyyy-MM-dd", "dd MMM yyyy"));
                    try {
                        endDate = new SimpleDateFormat("yyyy-MM-dd").parse(rotaList.get(position).getRota_block().getEnd_date());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    btnDateSave.setEnabled(true);
                    btnDateSave.setAlpha(1f);
                }

                break;

            case "notes":
                // A note needs the day to hold some entry already. Otherwise the user is told to
                // add a shift first.
                if (!TextUtils.isEmpty(rotaList.get(position).getRota_type_id())) {
                    frameLayoutBottom.setVisibility(View.VISIBLE);
                    cvNew.setVisibility(View.VISIBLE);
                    rlNew.setVisibility(View.GONE);
                    rlDate.setVisibility(View.GONE);
                    rlNotes.setVisibility(View.VISIBLE);
                    if (rotaList.get(position).getNotes() != null)
                        editNotes.setText(rotaList.get(position).getNotes());

                    String dayOfTheWeek = reformatDate(selectedDate, "yyyy-MM-dd", "EE");
                    String date = reformatDate(selectedDate, "yyyy-MM-dd", "dd MMM");
                    String diplayTxt = dayOfTheWeek + " " + date;
                    String notes = "Notes for " + diplayTxt;

                    SpannableString ss1 = new SpannableString(notes);
                    ss1.setSpan(new StyleSpan(Typeface.BOLD), 10, 10 + diplayTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtNotesDay.setText(ss1);

                } else {
                    showInformationPopup("Please add a shift first");
                }
                break;
            case "new_rota":

                frameLayoutBottom.setVisibility(View.VISIBLE);
                cvNew.setVisibility(View.VISIBLE);
                rlNew.setVisibility(View.VISIBLE);
                rlDate.setVisibility(View.GONE);
                rlNotes.setVisibility(View.GONE);
                // A shift from either the new or the pre-saved type fills the form. The server's
                // ISO times become HH:mm for display and dd/MM/yyyy hh:mm a for saveTimeEntry.
                if (!TextUtils.isEmpty(rotaList.get(position).getRota_type_id()) && (rotaList.get(position).getRota_type_id().equalsIgnoreCase("new_rota") || rotaList.get(position).getRota_type_id().equalsIgnoreCase("custom_rota"))) {
                    if (!TextUtils.isEmpty(rotaList.get(position).getStart_time())) {
                        txtStartTimeHint.setVisibility(View.GONE);
                        llStartTimeSelected.setVisibility(View.VISIBLE);
                        txtStartTime.setText(reformatDate(rotaList.get(position).getStart_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "HH:mm"));

                        newRotaStartTime=reformatDate(rotaList.get(position).getStart_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy hh:mm a");
                    }
                }

                if (!TextUtils.isEmpty(rotaList.get(position).getRota_type_id()) && (rotaList.get(position).getRota_type_id().equalsIgnoreCase("new_rota") || rotaList.get(position).getRota_type_id().equalsIgnoreCase("custom_rota"))) {

                    if (!TextUtils.isEmpty(rotaList.get(position).getEnd_time())) {
                        txtEndTimeHint.setVisibility(View.GONE);
                        llEndTimeSelected.setVisibility(View.VISIBLE);
                        txtEndTime.setText(reformatDate(rotaList.get(position).getEnd_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "HH:mm"));


                        newRotaEndTime=reformatDate(rotaList.get(position).getEnd_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy hh:mm a");
                        btnSave.setEnabled(true);
                        btnSave.setAlpha(1f);
                    }
                }


                break;
            // A day off needs no input, so the forms are hidden and the entry is saved
            // immediately.
            case "day_off":
                frameLayoutBottom.setVisibility(View.GONE);
                cvNew.setVisibility(View.GONE);
                rlNew.setVisibility(View.GONE);
                rlDate.setVisibility(View.GONE);
                rlNotes.setVisibility(View.GONE);
                saveDayOffEntry();
                break;
            case "break":
                // Breaks need a shift row of the new or pre-saved type, because the break screen
                // receives the shift's start and end times.
                if (!TextUtils.isEmpty(rotaList.get(position).getRota_type_id())) {
                    if (rotaList.get(position).getRota_type_id().equalsIgnoreCase("new_rota") || rotaList.get(position).getRota_type_id().equalsIgnoreCase("custom_rota")) {

                        Intent intent = new Intent(context, AddRotaBreakActivity.class).putParcelableArrayListExtra("breakList", rotaList.get(position).getRotaBreaks()).putExtra("shiftStartTime", rotaList.get(position).getStart_time()).putExtra("shiftEndTime", rotaList.get(position).getEnd_time());
                        if (rotaList.get(position).getAppliedOvertimeRules() != null) {
                            intent.putParcelableArrayListExtra("overTimeRules", rotaList.get(position).getAppliedOvertimeRules());
                        }


                        breakLauncher.launch(intent);

                    } else {
                        showInformationPopup("Please add a shift first");
                    }
                } else {
                    showInformationPopup("Please add a shift first");
                }
                break;
        }


    }

    /**
     * Sends the break changes for the tapped row as nested rota_breaks_attributes fields. Kept
     * breaks take indexes 0 to n-1 and removed breaks take n onward, so no index is used twice.
     * With two kept and one removed, the removed break is index 2 with _destroy "true". The
     * response's breaks replace the row's breaks.
     */
    private void saveRotaBreaks(ArrayList<RotaBreaks> rotaBreaksArrayList, ArrayList<String> rotaBreaksDeletableList) {
        String id = rotaList.get(selectedIndex).getId();

        AppUtils.showProgressDialog(context);

        try {

            HashMap params = new HashMap<>();
            if (rotaBreaksDeletableList != null && rotaBreaksDeletableList.size() > 0) {
                for (int j = 0; j < rotaBreaksDeletableList.size(); j++) {
                    // removed breaks are indexed after the kept ones
                    int index = (rotaBreaksArrayList != null ? rotaBreaksArrayList.size() : 0) + j;
                    params.put("rota[rota_breaks_attributes][" + index + "][id]", rotaBreaksDeletableList.get(j));
                    params.put("rota[rota_breaks_attributes][" + index + "][_destroy]", "true");
                }
            }
            if (rotaBreaksArrayList != null && rotaBreaksArrayList.size() > 0) {
                for (int i = 0; i < rotaBreaksArrayList.size(); i++) {
                    // A break with a positive id is sent with its id and updated, while one
                    // without is created new.
                    if (rotaBreaksArrayList.get(i).getId() > 0) {
                        params.put("rota[rota_breaks_attributes][" + i + "][id]", String.valueOf(rotaBreaksArrayList.get(i).getId()));
                    }
                    // A quick break sends only its total time. Other break types send start and
                    // end times.
                    if (!TextUtils.isEmpty(rotaBreaksArrayList.get(i).getBreakType())
                            && rotaBreaksArrayList.get(i).getBreakType().equalsIgnoreCase("quick_break")) {
                        params.put("rota[rota_breaks_attributes][" + i + "][total_break_time]",
                                String.valueOf(rotaBreaksArrayList.get(i).getTotalBreakTime()));
                    } else {
                        params.put("rota[rota_breaks_attributes][" + i + "][start_time]",
                                rotaBreaksArrayList.get(i).getStartTimeForApi());
                        params.put("rota[rota_breaks_attributes][" + i + "][end_time]",
                                rotaBreaksArrayList.get(i).getEndTimeForApi());
                    }
                    params.put("rota[rota_breaks_attributes][" + i + "][is_paid_break]",
                            String.valueOf(rotaBreaksArrayList.get(i).getIsPaidBreak()));
                    params.put("rota[rota_breaks_attributes][" + i + "][break_type]",
                            String.valueOf(rotaBreaksArrayList.get(i).getBreakType()));
                    params.put("rota[rota_breaks_attributes][" + i + "][is_overtime]",
                            String.valueOf(rotaBreaksArrayList.get(i).isOvertime()));
                }
            }

            // readIntentExtras copied the workplace id into SessionState.activeWorkplaceId.
            Call<AddRotaBreakResponse> apiCall = ApiClient2.getClient(context).
                    create(WorkplaceApi.class).
                    updateWorkplaceRotaEntry(SessionState.activeWorkplaceId, id, params);

            apiCall.enqueue(new Callback<AddRotaBreakResponse>() {
                @Override
                public void onFailure(Call<AddRotaBreakResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    if (BuildConfig.DEBUG)
                        Log.e("onFailure", "" + t.getMessage());

                    ErrorDialogs.showErrors(context, null, null);

                }

                @Override
                public void onResponse(Call<AddRotaBreakResponse> call, Response<AddRotaBreakResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {

                                rotaList.get(selectedIndex).setRotaBreaks((ArrayList) response.body().getRotum().getRotaBreaks());
                                rotaAdapter.notifyDataSetChanged();


                            } else {
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());

                            }
                        } else {


                            AppUtils.dismissProgressDialog();
                            if (BuildConfig.DEBUG)
                                Log.e("onFailure", "" + response.code());

                            ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());

                        }


                    } else {
                        ErrorDialogs.showErrors(context, null, null);

                    }

                }

            });
        }catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        }
    }

    /**
     * Pushes fresh data to every installed rota widget by calling each provider's onUpdate with
     * its own ids. Widget types with no instances are skipped.
     */
    private void updateAppWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(NewRotaEditActivity.this);
        int[] mediumWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(NewRotaEditActivity.this, RotaMediumWidget.class));
        if (mediumWidgetIds.length > 0) {
            new RotaMediumWidget().onUpdate(context, appWidgetManager, mediumWidgetIds);
        }

        int[] smallWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(NewRotaEditActivity.this, RotaSmallWidget.class));
        if (smallWidgetIds.length > 0) {
            new RotaSmallWidget().onUpdate(context, appWidgetManager, smallWidgetIds);
        }

        int[] weekWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(NewRotaEditActivity.this, RotaWeekWidget.class));
        if (weekWidgetIds.length > 0) {
            new RotaWeekWidget().onUpdate(context, appWidgetManager, weekWidgetIds);
        }
    }

    /**
     * Applies the chosen pre-saved shift to the tapped day by sending its id as custom_rota_id.
     */
    private void saveCustomRotaEntry(CustomRota customRota) {
        String date = reformatDate(selectedDate, "yyyy-MM-dd", "dd/MM/yyyy");

        Map<String, Object> params = new HashMap<>();
        params.put("rota[0][rota_date]", date);
        params.put("rota[0][custom_rota_id]", customRota.getId());
        params.put("rota[0][rota_type_id]", selectedRotaTypeCode);
        if (!TextUtils.isEmpty(rotaList.get(selectedIndex).getId()) && rotaList.get(selectedIndex).getRota_type_id().equalsIgnoreCase(selectedRotaTypeCode)) {
            params.put("rota[0][id]", rotaList.get(selectedIndex).getId());
        }

        saveRota(params, workplaceId, selectedRotaTypeCode);
    }

    /**
     * Saves a new shift with the time strings built by onTimeSet or filled in by onRotaTypeEdit.
     */
    private void saveTimeEntry() {

        String date = reformatDate(selectedDate, "yyyy-MM-dd", "dd/MM/yyyy");

        Map<String, Object> params = new HashMap<>();
        params.put("rota[0][rota_date]", date);
        params.put("rota[0][start_time]", newRotaStartTime);
        params.put("rota[0][end_time]", newRotaEndTime);
        params.put("rota[0][rota_type_id]", selectedRotaTypeCode);
        if (!TextUtils.isEmpty(rotaList.get(selectedIndex).getId()) && rotaList.get(selectedIndex).getRota_type_id().equalsIgnoreCase(selectedRotaTypeCode)) {
            params.put("rota[0][id]", rotaList.get(selectedIndex).getId());
        }

        saveRota(params, workplaceId, selectedRotaTypeCode);
    }


    /**
     * Posts one rota change and merges the reply. Every form except the custom-rota list is closed
     * before the request. On success the rota is marked changed and the widgets refresh. Notes
     * replies update only the row's note, range replies replace the affected rows by date, and
     * other replies replace the tapped row.
     */
    private void saveRota(Map<String, Object> params, String id, String type) {
        if(!type.equalsIgnoreCase("custom_rota")) {
            resetRotaForm();
        }
        AppUtils.showProgressDialog(context);
        // in_source goes into the same map as the rota fields, so every save carries the caller
        // label.
        params.put("in_source",inSource);
        try {


            Call<WorkplaceResponse> apiCall = ApiClient2.getClient(context).
                    create(WorkplaceApi.class).
                    postWorkplaceRota(id, params);

            apiCall.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(context, null, null);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    bundle2.putString("work_place_id", id);
                    analytics.logEvent("rota_save_failure", bundle2);

                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {


                                Bundle bundle2 = new Bundle();
                                bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                bundle2.putString("work_place_id", id);
                                analytics.logEvent("rota_save", bundle2);
                                isRotaChanged=true;
                                if(response.body().isShow_subscription_popup()) {
                                    AppUtils.showRotaAddedPopup(context);
                                }
                                updateAppWidgets();
                                if (type.equalsIgnoreCase("notes")) {
                                    rotaList.get(selectedIndex).setNotes(response.body().getNotes().get(0).getNotes());
                                    rotaAdapter.notifyItemChanged(selectedIndex);
                                } else if (type.equalsIgnoreCase("sick_pay") || type.equalsIgnoreCase("holiday_pay")) {

                                  // The old block's rows are blanked first so that a shortened
                                  // range leaves no stale days. The returned rows then fill their
                                  // dates, each keeping the note that was on screen.
                                  if (response.body().getRotaList() != null && !response.body().getRotaList().isEmpty()) {
                                      for(int i=0;i<rotaList.size();i++){
                                          if(!TextUtils.isEmpty(rotaList.get(i).getRota_block_id()) && rotaList.get(i).getRota_block_id().equalsIgnoreCase(rotaList.get(selectedIndex).getRota_block_id())){
                                              rotaList.get(i).setRota_block(null);
                                              rotaList.get(i).setRota_type_id("");
                                              rotaList.get(i).setRota_block_id("");
                                              rotaAdapter.notifyItemChanged(i);
                                          }

                                          for(int j=0;j<response.body().getRotaList().size();j++){
                                     if (rotaList.get(i).getRota_date().equalsIgnoreCase(response.body().getRotaList().get(j).getRota_date())) {
                                         String note;
                                         if (!TextUtils.isEmpty(rotaList.get(i).getNotes())) {
                                             note = rotaList.get(i).getNotes();
                                         } else {
                                             note = null;
                                         }
                                         rotaList.set(i, response.body().getRotaList().get(j));
                                         rotaList.get(i).setNotes(note);
                                         rotaAdapter.notifyItemChanged(i);
                                        }
                                    }
                                  }
                                  }


                                }else {
                                    // The tapped row is replaced by the first returned rota. Its
                                    // existing note is copied over, and an empty note becomes
                                    // null.
                                    String note;
                                    if (!TextUtils.isEmpty(rotaList.get(selectedIndex).getNotes())) {
                                        note = rotaList.get(selectedIndex).getNotes();
                                    } else {
                                        note = null;
                                    }
                                   rotaList.set(selectedIndex, response.body().getRotaList().get(0));
                                    rotaList.get(selectedIndex).setNotes(note);
                                    rotaAdapter.notifyItemChanged(selectedIndex);
                                }


                            } else {

                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());

                                Bundle bundle2 = new Bundle();
                                bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                bundle2.putString("work_place_id", id);
                                analytics.logEvent("rota_save_failure", bundle2);

                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());

                            Bundle bundle2 = new Bundle();
                            bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                            bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                            bundle2.putString("work_place_id", id);
                            analytics.logEvent("rota_save_failure", bundle2);

                        }


                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }

                }

            });
        }catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        }
    }

    /**
     * Closes every form and clears every field, flag and Save state. The list selections return to
     * their first items only once they are loaded, because this also runs from week changes before
     * the custom-rota response arrives.
     */
    private void resetRotaForm() {

        frameLayoutBottom.setVisibility(View.GONE);
        cvNew.setVisibility(View.GONE);
        rlNew.setVisibility(View.GONE);

        llStartTimeSelected.setVisibility(View.GONE);
        txtStartTime.setText("");
        txtStartTimeHint.setVisibility(View.VISIBLE);


        llEndTimeSelected.setVisibility(View.GONE);
        txtEndTime.setText("");
        txtEndTimeHint.setVisibility(View.VISIBLE);


        rlDate.setVisibility(View.GONE);

        llStartDateSelected.setVisibility(View.GONE);
        txtStartDate.setText("");
        txtStartDateHint.setVisibility(View.VISIBLE);


        llEndDateSelected.setVisibility(View.GONE);
        txtEndDate.setText("");
        txtEndDateHint.setVisibility(View.VISIBLE);


        rlNotes.setVisibility(View.GONE);
        editNotes.setText("");


        rlCustomRota.setVisibility(View.GONE);
        rlPreSavedRota.setVisibility(View.GONE);
        rlCustomRotaTransparent.setVisibility(View.GONE);
        rvCustomRota.setVisibility(View.VISIBLE);



        editShiftName.setText("");
        llPreSavedRotaStartTimeSelected.setVisibility(View.GONE);
        txtPreSavedRotaStartTimeHint.setVisibility(View.VISIBLE);
        txtPreSavedRotaStartTime.setText("");


        llPreSavedRotaEndTimeSelected.setVisibility(View.GONE);
        txtPreSavedRotaEndTimeHint.setVisibility(View.VISIBLE);
        txtPreSavedRotaEndTime.setText("");


        isNewEndTimeSet = false;
        isPreSavedEndTimeSet = false;
        btnSave.setAlpha(0.4f);
        btnSave.setEnabled(false);

        if (icons != null && iconAdapter != null) {
            onItemClick(llEndDate, 0);
        }
        if (colors != null && colorAdapter != null) {
            onRotaColorClick(llEndDate, 0);
        }
        if (customRotas != null && customRotaAdapter != null) {
            selectCustomRota(0);
        }

    }

    /**
     * readIntentExtras runs before the day adapter is set here. It builds the first week, and
     * loadWeekRotaEntries may already have created the adapter, so the check below only notifies
     * in that case. Screen tracking comes after it so that workplaceId is set.
     */
    private void init() {
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getDrawable(R.drawable.divider_rota_edit));

        DividerItemDecoration hozDiv = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        hozDiv.setDrawable(getDrawable(R.drawable.divider_rota_type));

        readIntentExtras();
        loadCustomRotas();
        trackScreenView();
        rvRota.setLayoutManager(new LinearLayoutManager(this));

        rvRotaType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvRotaType.addItemDecoration(hozDiv);


        rotaTypeAdapter = new RotaTypeAdapter(this, rotaTypes, this);
        rvRotaType.setAdapter(rotaTypeAdapter);

        if (rotaAdapter == null) {
            rotaAdapter = new RotaDateAdapter(this, rotaList, this);
            rvRota.setAdapter(rotaAdapter);
        } else {
            rotaAdapter.notifyDataSetChanged();
        }


        // The break launcher is registered here, still inside onCreate as registration requires.
        breakLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onBreakResult);

    }


    /**
     * Logs the screen view to Firebase Analytics with the device, user and workplace ids, then
     * sends the same event through the app's two trackers after giving them a context.
     */
    private void trackScreenView() {

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Rota Edit ", null);
        Bundle bundle2 = new Bundle();
        bundle2.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle2.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        bundle2.putString("work_place_id", workplaceId);
        analytics.logEvent("rota_edit", bundle2);

        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(this);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F26_user_profile_rota_edit, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F26_user_profile_rota_edit, null, null);
    }

    /**
     * Converts a date string from one pattern to another, for example yyyy-MM-dd to EE for the
     * short weekday name. It returns null when the input does not match the input pattern.
     */
    private String reformatDate(String date, String inputFormat, String outputFormat) {
        SimpleDateFormat inFormat = new SimpleDateFormat(inputFormat);
        SimpleDateFormat outFormat = new SimpleDateFormat(outputFormat);
        String formatted;
        try {
            formatted = outFormat.format(inFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            formatted = null;
        }
        return formatted;
    }

    private String formatDate(Date startDate, String format) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        return dateFormat.format(startDate);
    }

    /**
     * Returns null when the text does not match the format. Callers pass the result straight to
     * Calendar.setTime.
     */
    private Date parseDate(String start_date, String format) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = simpleDateFormat.parse(start_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Two-tab picker for the new-shift form, where openStartTab chooses the tab that opens. The
     * chosen times come back through onTimeSet(...).
     */
    public void showStartTimePicker(boolean presetClock, boolean openStartTab) {
        TimeRangePickerDialog timePicker = new TimeRangePickerDialog();
        timePicker.configureDefaults();
        timePicker.setUse24HourFormat(true);
        timePicker.setCornerRadius(20);
        timePicker.setStartTabText("Start");
        timePicker.setEndTabText("End");
        timePicker.setPositiveButtonText("Ok");
        timePicker.setNegativeButtonText("Close");
        timePicker.setRangeValidation(false);
        timePicker.setHeaderColor(R.color.colorPrimary);
        timePicker.setPickerHeaderColor(R.color.colorPrimary);
        timePicker.setButtonTextColor(R.color.colorPrimaryDark);
        timePicker.setMinutesEnabled(true);
        timePicker.setStartTabIcon(R.drawable.ic_timer_black_24dp);
        timePicker.setEndTabIcon(R.drawable.ic_timer_off_black_24dp);
        if (openStartTab) {
            timePicker.setInitialTab(TimeRangePickerDialog.Selection.START_CLOCK_TAB);
        } else {
            timePicker.setInitialTab(TimeRangePickerDialog.Selection.END_CLOCK_TAB);
        }
        if (presetClock) {
            timePicker.setInitialStartTime(0, 0);
            timePicker.setInitialEndTime(16, 0);
        } else {
            timePicker.setInitialStartTime(0, 0);
            timePicker.setInitialEndTime(16, 0);
        }
        timePicker.show(getFragmentManager(), "");
    }

    /**
     * Same picker setup as showStartTimePicker but opened from the pre-saved form. onTimeSet
     * chooses the form by selectedRotaTypeCode, not by which method opened the picker. An end
     * earlier than the start is handled there as the next day.
     */
    public void showPreSavedTimePicker(boolean presetClock, boolean openStartTab) {
        TimeRangePickerDialog timePicker = new TimeRangePickerDialog();
        timePicker.configureDefaults();
        timePicker.setUse24HourFormat(true);
        timePicker.setCornerRadius(20);
        timePicker.setStartTabText("Start");
        timePicker.setEndTabText("End");
        timePicker.setPositiveButtonText("Ok");
        timePicker.setNegativeButtonText("Close");
        timePicker.setRangeValidation(false);
        timePicker.setHeaderColor(R.color.colorPrimary);
        timePicker.setPickerHeaderColor(R.color.colorPrimary);
        timePicker.setButtonTextColor(R.color.colorPrimaryDark);
        timePicker.setMinutesEnabled(true);
        timePicker.setStartTabIcon(R.drawable.ic_timer_black_24dp);
        timePicker.setEndTabIcon(R.drawable.ic_timer_off_black_24dp);
        if (openStartTab) {
            timePicker.setInitialTab(TimeRangePickerDialog.Selection.START_CLOCK_TAB);
        } else {
            timePicker.setInitialTab(TimeRangePickerDialog.Selection.END_CLOCK_TAB);
        }
        if (presetClock) {
            timePicker.setInitialStartTime(0, 0);
            timePicker.setInitialEndTime(16, 0);
        } else {
            timePicker.setInitialStartTime(0, 0);
            timePicker.setInitialEndTime(16, 0);
        }
        timePicker.show(getFragmentManager(), "");
    }

    /**
     * Sets up the screen from the intent. The workplace id is copied into the shared SessionState.
     * The "current_offset" and "set_val" extras must be present numeric strings, because they are
     * parsed without a check. When "start_date" does not parse as dd/MM/yyyy, the reference date
     * stays today.
     */
    private void readIntentExtras() {

        if (getIntent().hasExtra("workplace_id")) {
            workplaceId = getIntent().getStringExtra("workplace_id");

            SessionState.activeWorkplaceId = workplaceId;


            SessionState.selectedWorkplaceId = workplaceId;
        }

        weekOffset = 0;


        if (getIntent().hasExtra("position")) {
            firstDayOfWeek = Integer.parseInt(getIntent().getExtras().getString("position"));
        }

        currentOffset = Integer.parseInt(getIntent().getExtras().getString("current_offset"));


        weekOffset = Integer.parseInt(getIntent().getExtras().getString("set_val"));

        workplaceName = getIntent().getExtras().getString("name");

        isDateSelectedFromCalendar=getIntent().getExtras().getBoolean("is_date_selected_from_Calender");


        String passedDate = getIntent().getStringExtra("start_date");
        Date currentDate = Calendar.getInstance().getTime();
        currentWeekStartDate= (Date) getIntent().getSerializableExtra("actualCurrentWeekStartDate");

        try {
            currentDate = new SimpleDateFormat("dd/MM/yyyy").parse(passedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Caller labels are mapped to the short source names the server receives. All three widget
        // labels become "widget", and unknown labels keep "profile".
        if(getIntent().hasExtra("in_source")){
            if(getIntent().getStringExtra("in_source").equalsIgnoreCase("profile_rota")){
                inSource="profile";
            } else if(getIntent().getStringExtra("in_source").equalsIgnoreCase("homepage_rota_card")){
                inSource="homepage";
            } else if(getIntent().getStringExtra("in_source").equalsIgnoreCase("notification_tapped")){
                inSource="notification";
            } else if(getIntent().getStringExtra("in_source").equalsIgnoreCase("small_widget_next_shift")){
                inSource="widget";
            } else if(getIntent().getStringExtra("in_source").equalsIgnoreCase("medium_widget_next_shift")){
                inSource="widget";
            } else if(getIntent().getStringExtra("in_source").equalsIgnoreCase("medium_widget_multiple_rota")){
                inSource="widget";
            }


        }


        txtWorkplaceName.setText(workplaceName);


        // The list must exist before either week builder below fills it.
        rotaList = new ArrayList<>();


        // A caller that passed a calendar date starts on the week containing that date, and any
        // other caller starts on the week found from today and currentOffset.
        if(isDateSelectedFromCalendar == true){
            String dateStr = buildWeekLabelForDate(Calendar.getInstance(), firstDayOfWeek,currentDate);
            SpannableString content = new SpannableString(dateStr);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);

        }else {

            String dateStr = buildWeekRangeLabel(Calendar.getInstance(), firstDayOfWeek);
            SpannableString content = new SpannableString(dateStr);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);

        }
    }
}
