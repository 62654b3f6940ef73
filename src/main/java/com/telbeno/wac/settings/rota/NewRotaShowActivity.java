/*
 * Shows one workplace's rota for a single seven-day week, lets the user move between weeks or jump
 * to a picked date, and opens the edit, break, save and share flows. Each week label method
 * (current, previous, next, selected) finds the week's first day and calls buildWeekDays, which
 * fills rotaList with seven dated placeholders and sets startDate/endDate. It then calls
 * fetchRota, whose reply goes through processRotaResponse to put real shifts in place of
 * placeholders, attach notes and show totals. The label methods share weekOffset,
 * daysBeforeCurrent, customWeekStartDate and isDateSelectedFromCalendar, which decide the base
 * date and step for the next label. readIntentExtras must set weekStartDay and workplaceId before
 * the first label is built, because building that label already starts a request.
 */
package com.telbeno.wac.settings.rota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.Record.AddRotaBreakActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.shareRota.RotaShareResponse;
import com.telbeno.wac.model.workplace.Rota;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.utils.custom.WrapContentViewPager;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.rota.ui.InfoPagerAdapter;
import app.rota.ui.OvertimeRuleAdapter;

import androidx.activity.result.contract.ActivityResultContracts;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives row taps from RotaShowAdapter through onItemClick, and the positions it gets are used
 * as indexes into rotaList.
 */
public class NewRotaShowActivity extends WacBaseActivity implements RotaShowAdapter.RotaShowClickListener {
    private FirebaseAnalytics firebaseAnalytics;
    private RotaShowAdapter rotaAdapter;

    /**
     * startDate and endDate hold the first and last shown days as dd/MM/yyyy, written by
     * buildWeekDays and used as the request range in fetchRota and as extras for the save screen.
     * hourlyPay is shown as text and is also parsed as a double in updateTotals, so it must hold a
     * number by then.
     */
    String workplaceName, startDate, endDate, workplaceId, hourlyPay;
    /**
     * Holds the day offset last applied to the reference date by a week label method, and is
     * passed to the edit screen as current_offset; on a Wednesday with Monday as week start it is
     * -2.
     */
    int currentOffset;
    private Context context;

    @BindView(R.id.rvRotaShow)
    RecyclerView rvRotaShow;

    @BindView(R.id.txtTotalEarnings)
    TextView txtTotalEarnings;

    @BindView(R.id.txtTotalHours)
    TextView txtTotalHours;

    @BindView(R.id.imgSave)
    ImageView imgSave;

    @BindView(R.id.imgInfo)
    ImageView imgInfo;

    @BindView(R.id.imgChangeWeek)
    ImageView imgChangeWeek;

    @BindView(R.id.imgPremium)
    ImageView imgPremium;

    @BindView(R.id.imgPremiumSave)
    ImageView imgPremiumSave;

    @BindView(R.id.btnEditRota)
    Button btnEditRota;

    @BindView(R.id.leftIconButton)
    ImageView leftIconButton;

    @BindView(R.id.dateTv)
    TextView dateTv;

    @BindView(R.id.backButton)
    ImageView backButton;

    @BindView(R.id.rightIconButton)
    ImageView rightIconButton;

    @BindView(R.id.rvOvertimeRule)
    RecyclerView rvOvertimeRule;

    @BindView(R.id.llRuleShowHide)
    LinearLayout llRuleShowHide;

    @BindView(R.id.txtRuleShowHide)
    TextView txtRuleShowHide;

    @BindView(R.id.txtBreakTime)
    TextView txtBreakTime;

    @BindView(R.id.txtShareRota)
    TextView txtShareRota;

    @BindView(R.id.llShareRota)
    LinearLayout llShareRota;

    @BindView(R.id.txtNoOfRules)
    TextView txtNoOfRules;

    @BindView(R.id.txtWorkplaceName)
    TextView txtWorkplaceName;

    @BindView(R.id.txtHourlyWage)
    TextView txtHourlyWage;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    OvertimeRuleAdapter overtimeAdapter;

    /**
     * currentWeekStartDate is the first day of the real current week and is set only while no
     * picked date is active. customWeekStartDate is the first day of the week picked in the date
     * picker and becomes the base for later steps. selectedWeekStartDate follows whichever week is
     * shown.
     */
    Date currentWeekStartDate;
    Date selectedWeekStartDate;
    Date customWeekStartDate;
    /**
     * weekStartDay uses Calendar day numbers (Sunday 1 to Saturday 7), and daysBeforeCurrent is
     * how many days the current week's first day lies before today, from 0 to 6. weekOffset counts
     * whole weeks away from the base week and is negative for earlier weeks.
     */
    int weekStartDay, daysBeforeCurrent;
    int weekOffset = 0;
    /**
     * Once a week is built it holds seven entries, one per day in order, which start as
     * placeholders and are replaced by fetched shifts with the same date.
     */
    ArrayList<Rota> rotaList;

    /**
     * While this is true, week labels are computed from customWeekStartDate instead of today;
     * formatSelectedWeekLabel sets it and only onResetWeekClick clears it.
     */
    boolean isDateSelectedFromCalendar = false;

    String inSource = "profile_rota"; //profile_rota,widget

    /**
     * Views must be bound before init, because readIntentExtras writes to them and builds the
     * first week, which already starts the first rota request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_rota_show);
        ButterKnife.bind(this);
        context = this;

        dateTv.setTextColor(getColor(R.color.rota_date_color));

        bindClickListeners();

        init();

        // The intro carousel is shown only on the first visit, and the flag is saved right after
        // showing it.
        if (!AppPreferences.isRotaIntroShown(context)) {
            showShareInfoPopup();
            AppPreferences.setRotaIntroShown(context, true);

        }

        // Result launchers must be registered before the activity starts, so this happens in
        // onCreate, and openEditRota launches through it. When the edit screen reports
        // isRotaChanged, the week in view is rebuilt and fetched again, with the label method
        // chosen by the sign of weekOffset so the same week stays on screen.
        rotaEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // HERE YOU WILL GET THE RESULT
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                // Process your result intent here
                                if (data.hasExtra("isRotaChanged") && data.getBooleanExtra("isRotaChanged", false)) {
                                    if (weekOffset < 0) {
                                        String rota_dates = formatPreviousWeekLabel(Calendar.getInstance());
                                        // make the text underlined
                                        SpannableString content = new SpannableString(rota_dates);
                                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                                        dateTv.setText(content);
                                    } else if (weekOffset == 0) {
                                        String rota_dates = formatCurrentWeekLabel(Calendar.getInstance(), weekStartDay);
                                        // make the text underlined
                                        SpannableString content = new SpannableString(rota_dates);
                                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                                        dateTv.setText(content);
                                    } else {
                                        String rota_dates = formatNextWeekLabel(Calendar.getInstance());
                                        // make the text underlined
                                        SpannableString content = new SpannableString(rota_dates);
                                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                                        dateTv.setText(content);
                                    }

                                }
                            }
                        }
                    }
                });
    }

    /**
     * This runs on every resume, so the premium badges match the subscription state each time the
     * screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isSubscriptionActive(context)) {
            imgPremium.setVisibility(View.VISIBLE);
            imgPremiumSave.setVisibility(View.VISIBLE);
        } else {
            imgPremium.setVisibility(View.GONE);
            imgPremiumSave.setVisibility(View.GONE);

        }
    }

    /**
     * position is used as an index into rotaList, which assumes the adapter's rows match that list
     * one for one. The notes icon opens the notes dialog, and the break icon opens the break
     * screen with the shift's breaks, times and fromRotaView set.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (v.getId() == R.id.imgNotes) {
            showNotesPopup(rotaList.get(position));

        }
        if (v.getId() == R.id.imgBreak) {
            Intent intent = new Intent(context, AddRotaBreakActivity.class);
            intent.putParcelableArrayListExtra("breakList", rotaList.get(position).getRotaBreaks())
                    .putExtra("shiftStartTime", rotaList.get(position).getStart_time())
                    .putExtra("shiftEndTime", rotaList.get(position).getEnd_time())
                    .putExtra("fromRotaView", true);
            // Overtime rules are attached only when the shift has a list; otherwise the break
            // screen gets no overTimeRules extra.
            if (rotaList.get(position).getAppliedOvertimeRules() != null) {
                intent.putParcelableArrayListExtra("overTimeRules", rotaList.get(position).getAppliedOvertimeRules());
            }
            startActivity(intent);
        }
    }

    /**
     * Wires the fixed header and footer controls once from onCreate; the share controls are wired
     * separately in init.
     */
    private void bindClickListeners() {
        dateTv.setOnClickListener(this::onDateClick);

        backButton.setOnClickListener(this::onBackClick);

        leftIconButton.setOnClickListener(this::onPreviousWeekClick);

        rightIconButton.setOnClickListener(this::onNextWeekClick);

        btnEditRota.setOnClickListener(this::openEditRota);

        imgChangeWeek.setOnClickListener(this::onResetWeekClick);

        imgInfo.setOnClickListener(this::onInfoClick);

        imgSave.setOnClickListener(this::onSaveClick);

        llRuleShowHide.setOnClickListener(this::toggleRulesVisibility);
    }

    /**
     * While isSubscriptionActive reports true, the locked-feature dialog is shown. Otherwise the
     * tap is logged to both analytics trackers and a share link is requested.
     */
    private void onShareLayoutClick(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "share_live_rota");
        } else {
            // The row is disabled for this tap, but shareRota enables it again as soon as it
            // starts the request.
            llShareRota.setEnabled(false);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SHARE_ROTA_WITH_FRIENDS, null);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SHARE_ROTA_WITH_FRIENDS, null, null);
            shareRota();
        }
    }

    /**
     * Switches the rules list between shown and hidden and changes the arrow icon to match: down
     * when hidden, up when shown.
     */
    private void toggleRulesVisibility(View v) {
        if (rvOvertimeRule.getVisibility() == View.VISIBLE) {
            rvOvertimeRule.setVisibility(View.GONE);
            txtRuleShowHide.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);

        } else {
            rvOvertimeRule.setVisibility(View.VISIBLE);
            txtRuleShowHide.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);

        }
    }

    /**
     * weekOffset is changed first, so coming back to 0 rebuilds the base week instead of stepping
     * away from it. For example, on a Wednesday with Monday as week start (daysBeforeCurrent 2),
     * moving to offset 1 gives 1*7-2 = 5 days ahead, which is the next Monday.
     */
    private void onNextWeekClick(View v) {
        weekOffset++;

        if (weekOffset == 0) {

            String rota_dates = formatCurrentWeekLabel(Calendar.getInstance(), weekStartDay);
            // make the text underlined
            SpannableString content = new SpannableString(rota_dates);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);

        } else {
            String rota_dates = formatNextWeekLabel(Calendar.getInstance());

            // make the text underlined
            SpannableString content = new SpannableString(rota_dates);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);

        }

    }

    /**
     * Works the same way as onNextWeekClick in the other direction. On a Wednesday with Monday
     * start, offset -1 gives -7-2 = -9 days, the Monday of the previous week; while a picked date
     * is active, offset 0 shows the picked week again.
     */
    private void onPreviousWeekClick(View v) {
        weekOffset--;
        if (weekOffset == 0) {

            String rota_dates = formatCurrentWeekLabel(Calendar.getInstance(), weekStartDay);

            // make the text underlined
            SpannableString content = new SpannableString(rota_dates);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);

        } else {
            String rota_dates = formatPreviousWeekLabel(Calendar.getInstance());
            // make the text underlined
            SpannableString content = new SpannableString(rota_dates);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            dateTv.setText(content);

        }


    }

    ActivityResultLauncher<Intent> rotaEditLauncher;

    /**
     * Passes the shown week's state as strings under the same keys this screen reads (position
     * holds weekStartDay), plus the real current week's start as a Serializable. Launching through
     * rotaEditLauncher lets a changed rota trigger a new fetch on return.
     */
    private void openEditRota(View v) {
        Intent intent = new Intent(context, NewRotaEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("current_offset", String.valueOf(currentOffset));
        bundle.putString("start_date", String.valueOf(startDate));
        bundle.putString("position", String.valueOf(weekStartDay));
        bundle.putString("set_val", String.valueOf(weekOffset));
        bundle.putString("name", String.valueOf(workplaceName));
        bundle.putString("workplace_id", workplaceId);
        bundle.putBoolean("is_date_selected_from_Calender", isDateSelectedFromCalendar);
        bundle.putSerializable("actualCurrentWeekStartDate", currentWeekStartDate);
        intent.putExtra("in_source", inSource);
        intent.putExtras(bundle);

        rotaEditLauncher.launch(intent);

    }

    /**
     * Calendar mode and the offset are cleared before the label is built, because
     * formatCurrentWeekLabel starts from today only while isDateSelectedFromCalendar is false.
     */
    private void onResetWeekClick(View v) {
        isDateSelectedFromCalendar = false;
        weekOffset = 0;
        String rota_dates = formatCurrentWeekLabel(Calendar.getInstance(), weekStartDay);
        // make the text underlined
        SpannableString content = new SpannableString(rota_dates);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        dateTv.setText(content);

    }

    /**
     * Uses the same subscription branching as the share controls: while the subscription is active
     * the locked dialog is shown, otherwise the save screen opens.
     */
    private void onSaveClick(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "rota_presaved_shift");
        } else {
            // Both dates come from buildWeekDays, so nothing opens until a week has been built.
            // The workplace id is stored in SessionState before the save screen starts.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                SessionState.activeWorkplaceId = workplaceId;
                Intent intent = new Intent(this, WeeklyRotaSaveActivity.class);
                intent.putExtra("start_date", startDate);
                intent.putExtra("end_date", endDate);
                startActivity(intent);
            }
        }
    }

    private void onInfoClick(View v) {
        showInformationPopup(getString(R.string.rota_info));
    }

    /**
     * Opens the carousel first and then closes the information dialog that holds the tapped icon.
     */
    private void onInfoMoreClick(AlertDialog dialog, View v) {
        showShareInfoPopup();
        dialog.dismiss();
    }

    /**
     * The picked day replaces whatever time the calendar held. formatSelectedWeekLabel then
     * snaps to the start of that day's week.
     */
    private void onDatePicked(Calendar calendar, Long selection) {
        // The picker's selection is midnight UTC of the chosen day, so year, month and day are
        // read in UTC. Reading them in the local zone would give the previous day west of UTC.
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcCalendar.setTimeInMillis(selection);
        // clear() drops the time and the date preset by openDatePicker, so the calendar ends up at
        // local midnight of the picked day.
        calendar.clear();
        calendar.set(utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH), utcCalendar.get(Calendar.DAY_OF_MONTH));
        // get the selected date
        Date selectedDate = calendar.getTime();

        // A fresh Calendar is passed in; formatSelectedWeekLabel sets it to the picked date itself
        // and also turns calendar mode on.
        String rota_dates = formatSelectedWeekLabel(Calendar.getInstance(), weekStartDay, selectedDate);
        // make the text underlined
        SpannableString content = new SpannableString(rota_dates);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        dateTv.setText(content);
    }

    /**
     * Parses input with fromFormat and formats it again with toFormat, both in the default locale.
     * When parsing fails it prints the stack trace and returns null.
     */
    private String reformatDate(String input, String fromFormat, String toFormat) {
        Date date = null;
        String dateString = null;
        SimpleDateFormat sdfInput = new SimpleDateFormat(fromFormat);
        SimpleDateFormat sdfOutput = new SimpleDateFormat(toFormat);

        try {
            date = sdfInput.parse(input);
            dateString = sdfOutput.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateString;
    }

    /**
     * Both trackers get the context before anything is logged. F39 is logged with in_source for
     * every source, and the profile event is added only when the source does not contain widget;
     * any exception from logging is swallowed here.
     */
    private void logRotaShowEvent() {
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        try {
            Bundle bundle = new Bundle();
            bundle.putString("in_source", inSource);

            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F39_rota_show, AppUtils.bundleToMap(bundle), bundle);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F39_rota_show, AppUtils.bundleToJson(bundle));
            if (!inSource.contains("widget")) {
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F25_user_profile_rota_show, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F25_user_profile_rota_show, null, null);
            }


        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the link through the system share action. The plain text is the rota_share_message
     * string followed by the link, and an HTML version that links the word Rota goes in
     * EXTRA_HTML_TEXT.
     */
    private void shareRotaLink(String rotaShareLink) {
        // share intent
        String message = getString(R.string.rota_share_message) + rotaShareLink;
        String html = String.format(
                "<p>Let's WAC In! Use my <a href=\"%s\">Rota</a>!</p>",
                rotaShareLink);

        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "My Rota");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
        whatsappIntent.putExtra(Intent.EXTRA_HTML_TEXT, html);
        whatsappIntent.setType("text/plain");

        startActivity(whatsappIntent);


    }

    /**
     * The dialog closes through the OK text or a touch outside it.
     */
    private void showNotesPopup(Rota shift) {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_notes_popup, null);
        TextView txtOk, txtNotes, txtNotesDate;
        txtOk = dialogView.findViewById(R.id.txtOk);
        txtNotes = dialogView.findViewById(R.id.txtNotes);
        txtNotesDate = dialogView.findViewById(R.id.txtNotesDate);

        final AlertDialog dialog;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(dialogView);

        dialog = dialogBuilder.create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // rota_date is yyyy-MM-dd and is shown as the short weekday name followed by the day and
        // short month; reformatDate gives null for a date it cannot parse.
        txtNotesDate.setText("Notes for " + reformatDate(shift.getRota_date(), "yyyy-MM-dd", "EE") + " " + reformatDate(shift.getRota_date(), "yyyy-MM-dd", "dd MMM"));
        txtNotes.setText(shift.getNotes());

        txtOk.setOnClickListener((v -> dialog.dismiss()));
    }


    /**
     * Builds the five-page intro carousel, where page images and titles are paired by index. Both
     * lists must therefore keep the same length and order.
     */
    private void showShareInfoPopup() {
        //inflate view
        View viewPagerPopup = getLayoutInflater().inflate(R.layout.new_popup_layout_with_viewpager, null);
        WrapContentViewPager viewPager = viewPagerPopup.findViewById(R.id.viewPager);
        WormDotsIndicator dotsIndicator = viewPagerPopup.findViewById(R.id.dotIndicator);
        ImageView imgClose = viewPagerPopup.findViewById(R.id.imgClose);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                //fix view pager height issue
                viewPager.setCurrentItem(viewPager.getCurrentItem());
            }
        });

        //new adapter
        viewPager.setAdapter(new InfoPagerAdapter(context, buildInfoCardImages(), buildPopupTitles()));
        dotsIndicator.setViewPager(viewPager);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(viewPagerPopup);

        final AlertDialog dialog;
        dialog = dialogBuilder.create();

        dialog.setCanceledOnTouchOutside(true);
        // Color 0 is fully transparent, so only the inflated layout's own background shows around
        // the cards.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        imgClose.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    /**
     * The order of this list sets the page order, and entry i pairs with entry i of
     * buildPopupTitles.
     */
    private List<Integer> buildInfoCardImages() {
        List<Integer> list = new ArrayList<>();

        Collections.addAll(list,
                R.drawable.rota_info_card_first, R.drawable.rota_info_card_second,
                R.drawable.rota_info_card_third, R.drawable.rota_info_card_fourth,
                R.drawable.rota_info_card_fifth);
        return list;
    }

    private List<Integer> buildPopupTitles() {
        List<Integer> list = new ArrayList<>();
        Collections.addAll(list,
                R.string.popup_title_first, R.string.popup_title_second,
                R.string.popup_title_third, R.string.popup_title_fourth,
                R.string.popup_title_fifth);
        return list;
    }

    /**
     * Dismisses the given dialog; the clicked view is not read.
     */
    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Shows the given HTML text in a dialog that only the OK text or the more-info icon closes,
     * since back and outside touches are both turned off. The more-info icon replaces this dialog
     * with the intro carousel.
     */
    private void showInformationPopup(String information) {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk, txtInformationText, txtInfoHeading;
        txtOk = dialogView.findViewById(R.id.txtOk);
        txtInformationText = dialogView.findViewById(R.id.txtInformationText);
        txtInfoHeading = dialogView.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.VISIBLE);

        txtInformationText.setText(Html.fromHtml(information, Html.FROM_HTML_MODE_LEGACY));


        ImageView imgMoreInfo = dialogView.findViewById(R.id.imgMoreInfo);
        imgMoreInfo.setVisibility(View.VISIBLE);

        final AlertDialog dialog;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(dialogView);

        dialog = dialogBuilder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        imgMoreInfo.setOnClickListener(v -> onInfoMoreClick(dialog, v));

        txtOk.setOnClickListener((v -> dialog.dismiss()));


    }

    /**
     * cal2 is set to the day before the current week's start, but onDatePicked clears it before
     * use, so only the picked day counts. The picker opens on today.
     */
    private void openDatePicker() {

        Calendar cal2 = Calendar.getInstance();

        cal2.setTime(currentWeekStartDate);
        cal2.add(Calendar.DATE, -1);

        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Change week")
                .setSelection(Calendar.getInstance().getTimeInMillis())
                .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                .build();

        picker.show(getSupportFragmentManager(), "date_picker");

        // This runs only when the user confirms a date; closing the picker any other way changes
        // nothing.
        picker.addOnPositiveButtonClickListener(selection -> onDatePicked(cal2, selection));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onDateClick(View view) {
        openDatePicker();
    }

    /**
     * readIntentExtras must run first, because it sets workplaceId, which initAnalytics logs and
     * the first rota request uses.
     */
    private void init() {

        // Session defaults are filled only once per process, when localeTag is still null.
        // countryCode is the currency symbol later shown as a prefix before money.
        if (SessionState.localeTag == null) {
            //Current timezone.
            TimeZone tz = TimeZone.getDefault();

            SessionState.localeTag = "en";
            SessionState.zoneId = tz.getID();
            SessionState.countryCode = AppPreferences.getStringValue(getApplicationContext(), "currency_symbol");
        }
        readIntentExtras();

        initAnalytics();
        logRotaShowEvent();


        rvRotaShow.setLayoutManager(new LinearLayoutManager(this));
        // The share row is made visible only when exactly one workplace is stored; otherwise it
        // keeps the visibility set in the layout.
        if (AppPreferences.getWorkplaces(getApplicationContext()).size() == 1)
            llShareRota.setVisibility(View.VISIBLE);

        txtShareRota.setOnClickListener(this::onShareTextClick);

        llShareRota.setOnClickListener(this::onShareLayoutClick);

    }

    /**
     * Sends a rota_show event with the device's Android ID, the stored user id and the workplace
     * id read from the intent.
     */
    private void initAnalytics()
    {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Rota Show ", null /* class override */);

        Bundle params = new Bundle();
        params.putString("device_id",Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        params.putString("work_place_id", workplaceId);
        firebaseAnalytics.logEvent("rota_show",params);
    }

    /**
     * Runs before any week is built, because the week start day and workplace id it reads decide
     * the first request. Missing extras keep the default inSource, leave workplaceId unchanged and
     * fall back to Monday (2) as the week start.
     */
    private void readIntentExtras() {
        //in source
        if (getIntent().hasExtra("in_source")) {
            inSource = getIntent().getStringExtra("in_source");
        }
        if (getIntent().hasExtra("workplace_id")) {
            workplaceId = getIntent().getStringExtra("workplace_id");

            SessionState.activeWorkplaceId = workplaceId;
            SessionState.selectedWorkplaceId = workplaceId;

        }
        weekOffset = 0;
        // position must be a numeric string in Calendar day numbering, since a non-numeric value
        // makes parseInt throw.
        if (getIntent().hasExtra("position")) {
            weekStartDay = Integer.parseInt(getIntent().getExtras().getString("position"));

        } else if (getIntent().hasExtra("week_start_day")) {
            // Day names are matched ignoring case and map to Calendar numbers, Sunday 1 through
            // Saturday 7; any other name falls back to Monday.
            String weekStartDayStr = getIntent().getExtras().getString("week_start_day");
            if (weekStartDayStr.equalsIgnoreCase("Sunday"))
                weekStartDay = 1;

            else if (weekStartDayStr.equalsIgnoreCase("Monday"))
                weekStartDay = 2;

            else if (weekStartDayStr.equalsIgnoreCase("Tuesday"))
                weekStartDay = 3;

            else if (weekStartDayStr.equalsIgnoreCase("Wednesday"))
                weekStartDay = 4;

            else if (weekStartDayStr.equalsIgnoreCase("Thursday"))
                weekStartDay = 5;

            else if (weekStartDayStr.equalsIgnoreCase("Friday"))
                weekStartDay = 6;

            else if (weekStartDayStr.equalsIgnoreCase("Saturday"))
                weekStartDay = 7;

            else
                weekStartDay = 2;

        } else {

            weekStartDay = 2;

        }
        // The wage is shown with the session currency symbol as a prefix and without number
        // formatting.
        workplaceName = getIntent().getExtras().getString("name");
        hourlyPay = getIntent().getStringExtra("hourly_pay");
        txtHourlyWage.setText(SessionState.countryCode + (hourlyPay));
        txtWorkplaceName.setText(workplaceName);

        // rotaList must exist before the first label is built, because formatCurrentWeekLabel
        // fills it through buildWeekDays.
        rotaList = new ArrayList<>();


        // Builds the current week for the chosen start day, which also starts the first rota
        // request.
        String rota_dates = formatCurrentWeekLabel(Calendar.getInstance(), weekStartDay);

        // make the text underlined
        SpannableString content = new SpannableString(rota_dates);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        dateTv.setText(content);
    }


    /**
     * Shows net hours (totalHrs, totalMin), break time and earnings. Minutes are padded to two
     * digits and earnings to two decimals, so 5 minutes shows as 05m and 12.5 shows as 12.50 after
     * the currency symbol; hourlyPay is parsed here and must hold a number.
     */
    public void updateTotals(int hrs, int min, int break_hrs, int break_mins, int unpaid_break_hrs, int unpaid_break_min, int totalHrs, int totalMin, Double earnings) {
        Double totalHours = (Double.valueOf(hourlyPay));

        txtTotalHours.setText(totalHrs + "h " + new DecimalFormat("00").format(totalMin)
                + "m");
        txtBreakTime.setText(break_hrs + "h " + new DecimalFormat("00").format(break_mins) + "m");

        txtTotalEarnings.setText(SessionState.countryCode + (new DecimalFormat("0.00").format(earnings)));

    }


    /**
     * Refills rotaList in place with seven placeholder days starting at cal's date, and leaves cal
     * moved forward seven days, so callers step back one day to reach the week's last day. The
     * first and last days are stored in startDate and endDate as dd/MM/yyyy.
     */
    public void buildWeekDays(Calendar cal) {
        rotaList.clear();

        DateFormat dayNumFormat;
        DateFormat dateFormat;
        DateFormat dateFormat2;
        for (int j = 0; j < 7; j++) {

            dayNumFormat = new SimpleDateFormat("d");
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
            String day = dayNumFormat.format(cal.getTime());
            SimpleDateFormat sdf;

            // The ordinal suffix comes from the day number: 21 ends in 1 but not 11 and gets st,
            // 11 and 12 get th, and 22 gets nd.
            if (day.endsWith("1") && !day.endsWith("11"))
                sdf = new SimpleDateFormat("EE d'st'");
            else if (day.endsWith("2") && !day.endsWith("12"))
                sdf = new SimpleDateFormat("EE d'nd'");
            else if (day.endsWith("3") && !day.endsWith("13"))
                sdf = new SimpleDateFormat("EE d'rd'");
            else
                sdf = new SimpleDateFormat("EE d'th'");

            Rota rota = new Rota();
            rota.setRota_date(dateFormat.format(cal.getTime()));
            rotaList.add(rota);

            if (j == 0)
                startDate = dateFormat2.format(cal.getTime());
            else if (j == 6)
                endDate = dateFormat2.format(cal.getTime());

            cal.add(Calendar.DATE, 1);


        }

        // The adapter is created once with rotaList; later builds refill that same list and notify
        // the adapter.
        if (rotaAdapter == null) {
            rotaAdapter = new RotaShowAdapter(NewRotaShowActivity.this, rotaList, this);
            rvRotaShow.setAdapter(rotaAdapter);

        } else {
            rotaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the newest request. Callbacks from any older call are dropped, so a slow reply for a
     * week the user has left does not replace the week in view.
     */
    private Call<WorkplaceResponse> rotaCall;

    /**
     * Totals are set to zero first, so the previous week's figures do not stay on screen while the
     * new week loads, or at all when it has no shifts. The range comes from startDate and endDate,
     * so buildWeekDays must run first.
     */
    private void fetchRota() {
        updateTotals(0, 0, 0, 0, 0, 0, 0, 0, 0.0);
        try {
            rotaCall = ApiClient2.getClient(context).create(WorkplaceApi.class).getWorkplaceDetailForRequest(workplaceId, startDate, endDate, "rota");
            rotaCall.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    if (call != rotaCall) return;
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);

                    ErrorDialogs.showError(context, null, null);

                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    if (call != rotaCall) return;
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Gson json = new Gson();

                                // Response types 460 and 426 go to the popup refresh and forced
                                // update handlers instead of being shown. Any other type, or no
                                // type, shows the rota.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460"))
                                        AppUtils.refreshPopupState(context);
                                    else if (response.body().getType().equalsIgnoreCase("426"))
                                        AppUtils.showForceUpdate(context);
                                    else {
                                        try {
                                            // The body is turned back into JSON with Gson to check
                                            // whether rota is present; by default Gson leaves out
                                            // null fields, so a null list fails has(). A missing
                                            // workplace or rota_detail object throws here and is
                                            // caught below.
                                            JSONObject rotaJsonObject = new JSONObject(json.toJson(response.body()));
                                            if (rotaJsonObject.getJSONObject("workplace").getJSONObject("rota_detail").has("rota")) {
                                                if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                                                    processRotaResponse(response.body());
                                                } else {
                                                    // An empty rota list keeps the seven placeholders
                                                    // and the zero totals, and disables the rules
                                                    // toggle.
                                                    rvOvertimeRule.setVisibility(View.GONE);
                                                    txtNoOfRules.setText("0");
                                                    llRuleShowHide.setEnabled(false);
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Handles a body without a type the same way as the typed
                                    // branch above.
                                    try {
                                        JSONObject rotaJsonObject = new JSONObject(json.toJson(response.body()));
                                        if (rotaJsonObject.getJSONObject("workplace").getJSONObject("rota_detail").has("rota")) {
                                            if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                                                processRotaResponse(response.body());
                                            } else {
                                                rvOvertimeRule.setVisibility(View.GONE);
                                                txtNoOfRules.setText("0");
                                                llRuleShowHide.setEnabled(false);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            } else {
                                // The HTTP call succeeded but the body reports failure, so its
                                // errors and notice are shown.
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);

                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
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
     * Shows a progress dialog and enables both share controls again before requesting a share
     * link; the dialog is dismissed on every reply or failure.
     */
    private void shareRota() {
        AppUtils.showProgressDialog(context);
        txtShareRota.setEnabled(true);
        llShareRota.setEnabled(true);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).getRotaShare().enqueue(new Callback<RotaShareResponse>() {
                @Override
                public void onFailure(Call<RotaShareResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();

                    ErrorDialogs.showError(context, null, null);

                }

                @Override
                public void onResponse(Call<RotaShareResponse> call, Response<RotaShareResponse> response) {
                    AppUtils.dismissProgressDialog();

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {

                                try {
                                    // Only a non-null link opens the share sheet, and an exception
                                    // while sharing is printed and then ignored.
                                    if (response.body().getLink() != null)
                                        shareRotaLink(response.body().getLink());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {

                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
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
     * Goes through the fetched shifts once. Only new_rota and custom_rota types add to the hour
     * and break totals, but every shift whose date matches a shown day replaces that day's
     * placeholder; notes are then attached by date, totals are shown and the overtime rules list
     * is rebuilt.
     */
    private void processRotaResponse(WorkplaceResponse rotaResponse) {

        int total_hours = 0;
        int total_hours_mins = 0;
        long total_work_hours = 0;
        int total_unpaid_break = 0;
        int total_paid_break = 0;
        for (int i = 0; i < rotaResponse.getWorkplace().getRota_detail().getRota().size(); i++) {
            String rotaTypeId = rotaResponse.getWorkplace().getRota_detail().getRota().get(i).getRota_type_id();
            if (rotaTypeId.equalsIgnoreCase("new_rota") || rotaTypeId.equalsIgnoreCase("custom_rota")) {
                String shiftStartTime = rotaResponse.getWorkplace().getRota_detail().getRota().get(i).getStart_time();
                String shiftEndTime = rotaResponse.getWorkplace().getRota_detail().getRota().get(i).getEnd_time();
                int breakMin = rotaResponse.getWorkplace().getRota_detail().getRota().get(i).getTotalBreakTime();
                int totalUnPaidBreakTime = rotaResponse.getWorkplace().getRota_detail().getRota().get(i).getTotalUnPaidBreakTime();

                try {
                    if (!TextUtils.isEmpty(shiftStartTime)) {
                        // Times must carry a numeric zone offset such as +0000 to match Z. A parse
                        // failure skips the rest of this try, so that shift's breaks are not added
                        // either.
                        Date startTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(shiftStartTime);
                        Date endTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(shiftEndTime);

                        // This is the shift length in milliseconds; an end before the start gives
                        // a negative value that lowers the sum.
                        long duration = endTime.getTime() - startTime.getTime();


                        total_work_hours = total_work_hours + duration;

                    }
                    // Break totals are in seconds, since the conversions below divide by 3600 and
                    // multiply by 1000. They are added even when the shift has an empty start
                    // time.
                    total_paid_break = total_paid_break + breakMin;
                    total_unpaid_break = total_unpaid_break + totalUnPaidBreakTime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Shifts are matched by their yyyy-MM-dd string. A fetched shift dated outside the
            // shown week changes nothing, and with two shifts on one date the later one stays in
            // the list.
            for (int k = 0; k < rotaList.size(); k++) {
                if (rotaList.get(k).getRota_date().equalsIgnoreCase(rotaResponse.getWorkplace().getRota_detail().getRota().get(i).getRota_date())) {
                    rotaList.set(k, rotaResponse.getWorkplace().getRota_detail().getRota().get(i));
                    rotaAdapter.notifyItemChanged(k);
                }
            }

        }

        // Notes are matched to placeholders or fetched shifts by date and overwrite any notes
        // already on that entry.
        if (rotaResponse.getWorkplace().getRota_detail().getNotes() != null && !rotaResponse.getWorkplace().getRota_detail().getNotes().isEmpty()) {
            for (int p = 0; p < rotaResponse.getWorkplace().getRota_detail().getNotes().size(); p++) {
                for (int q = 0; q < rotaList.size(); q++) {
                    if (rotaList.get(q).getRota_date().equalsIgnoreCase(rotaResponse.getWorkplace().getRota_detail().getNotes().get(p).getDate())) {
                        rotaList.get(q).setNotes(rotaResponse.getWorkplace().getRota_detail().getNotes().get(p).getNotes());
                        rotaAdapter.notifyItemChanged(q);
                    }
                }
            }

        }

        // Converts milliseconds to whole hours plus leftover minutes. The int cast applies before
        // the division, so the millisecond sum is cast first, and it stays correct up to about 596
        // hours of shifts.
        total_hours = (int) total_work_hours / (1000 * 60 * 60);
        total_hours_mins = (int) (total_work_hours / 1000 / 60 % 60);

        // Paid break seconds are turned into milliseconds and subtracted from work time. Two
        // 8-hour shifts (57,600,000 ms) with 1,800 s of break each give 57,600,000 - 3,600,000 =
        // 54,000,000 ms, shown as 15h 00m, with the break shown as 1h 00m.
        long total_cal_hours = total_work_hours - total_paid_break * 1000;
        int total_hrs = (int) total_cal_hours / (1000 * 60 * 60);
        int total_mins = (int) (total_cal_hours / 1000 / 60 % 60);

        // Splits seconds into hours and leftover minutes; for example, 5,400 s gives 1 h and 30
        // min.
        int break_hrs = total_paid_break / 3600;
        int break_mins = (total_paid_break / 60 % 60);

        int unpaid_break_hrs = total_unpaid_break / 3600;
        int unpaid_break_min = (total_unpaid_break / 60 % 60);


        // When earnings are missing they are shown as 0.00.
        if (rotaResponse.getWorkplace().getRota_detail().getEarnings() != null) {
            updateTotals(total_hours, total_hours_mins, break_hrs, break_mins, unpaid_break_hrs, unpaid_break_min, total_hrs, total_mins, rotaResponse.getWorkplace().getRota_detail().getEarnings());
        } else {
            updateTotals(total_hours, total_hours_mins, break_hrs, break_mins, unpaid_break_hrs, unpaid_break_min, total_hrs, total_mins, 0.0);

        }

        // A non-empty overtime list gets a new adapter and enables the toggle but keeps the list's
        // current visibility. No rules hides the list and disables the toggle.
        if (rotaResponse.getWorkplace().getRota_detail().getOvertimes() != null && !rotaResponse.getWorkplace().getRota_detail().getOvertimes().isEmpty()) {
            overtimeAdapter = new OvertimeRuleAdapter(context, rotaResponse.getWorkplace().getRota_detail().getOvertimes());
            rvOvertimeRule.setAdapter(overtimeAdapter);
            txtNoOfRules.setText("" + rotaResponse.getWorkplace().getRota_detail().getOvertimes().size());
            llRuleShowHide.setEnabled(true);
        } else {
            rvOvertimeRule.setVisibility(View.GONE);
            txtNoOfRules.setText("0");
            llRuleShowHide.setEnabled(false);
        }
    }


    /**
     * Builds the base week: from today while no picked date is active, or from customWeekStartDate
     * plus weekOffset weeks while one is. It starts the shimmer, fills the week, starts the
     * request and returns the first and last day as dd MMM; position is the week start day in
     * Calendar numbering.
     */
    public String formatCurrentWeekLabel(Calendar cal, int position) {

        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);

        Date dt = new Date();

        int day_of_week = 0;
        if (isDateSelectedFromCalendar) {
            cal.setTime(customWeekStartDate);
            day_of_week = (weekOffset * 7);
        } else {
            cal.setTime(dt);
            // Finds the days back from today to the latest week start as position minus today's
            // weekday, kept in the range -6..0. Monday start (2) on a Wednesday (4) gives -2,
            // while on a Sunday (1) it gives 1, which then becomes 1-7 = -6.
            day_of_week = cal.get(Calendar.DAY_OF_WEEK);
            day_of_week = position - day_of_week;

            if (day_of_week > 0) {
                day_of_week = day_of_week - 7;
            }

            // These values are kept for the next and previous methods, which step whole weeks from
            // today minus daysBeforeCurrent.
            daysBeforeCurrent = -day_of_week;
            currentOffset = day_of_week;
        }

        cal.add(Calendar.DAY_OF_YEAR, day_of_week);

        Date start_date = cal.getTime();

        // The real current week's start is recorded only from today's date, never from a picked
        // one.
        if (!isDateSelectedFromCalendar)
            currentWeekStartDate = start_date;

        selectedWeekStartDate = start_date;
        buildWeekDays(cal);

        // buildWeekDays left cal one day past the week, so one day back is the week's last day.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        Date last_date = cal.getTime();

        SimpleDateFormat month_date = new SimpleDateFormat("dd MMM");
        String s_date = month_date.format(start_date);
        String l_date = month_date.format(last_date);
        // The request starts before the label is returned, using the startDate and endDate that
        // buildWeekDays just stored.
        fetchRota();
        return s_date + " - " + l_date;
    }

    /**
     * Counts weeks from the Sunday on or before fromDate to the Saturday on or before toDate,
     * rounding up. A Sunday to the following Saturday is 6 days, and ceil(6/7) = 1; the same
     * Wednesday at both ends gives -1 day and 0 weeks.
     */
    public int countWeeksBetween(Date fromDate, Date toDate) {
        LocalDate fromLocalDate = fromDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate toLocalDate = toDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();

        // Adjust fromDate to the Sunday of that week
        LocalDate fromSunday = fromLocalDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));

        // Adjust toDate to the Saturday of that week
        LocalDate toSaturday = toLocalDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY));

        long daysBetween = ChronoUnit.DAYS.between(fromSunday, toSaturday);
        return (int) Math.ceil(daysBetween / 7.0);
    }

    /**
     * Builds a week away from the base week. Without a picked date it steps weekOffset*7 -
     * daysBeforeCurrent days from today, so offset -2 with daysBeforeCurrent 2 gives -16 days;
     * with a picked date it steps weekOffset*7 days from customWeekStartDate. In the today branch
     * an offset of 0 lands on the week after the current one.
     */
    public String formatPreviousWeekLabel(Calendar cal) {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);

        int day_of_week = 0;

        if (isDateSelectedFromCalendar) {
            cal.setTime(customWeekStartDate);
            day_of_week = (weekOffset * 7);

        } else {
            if (weekOffset != 0) {
                day_of_week = (weekOffset * 7) - daysBeforeCurrent;
            } else {
                day_of_week = -daysBeforeCurrent + 7;
            }

        }

        cal.getTime();
        currentOffset = day_of_week;

        // Adding to DAY_OF_WEEK moves the date by whole days across week boundaries, the same as
        // adding to DATE.
        cal.add(Calendar.DAY_OF_WEEK, day_of_week);
        Date start_date = cal.getTime();
        selectedWeekStartDate = start_date;

        buildWeekDays(cal);


        cal.add(Calendar.DAY_OF_YEAR, -1);
        Date last_date = cal.getTime();

        SimpleDateFormat month_date = new SimpleDateFormat("dd MMM");
        String s_date = month_date.format(start_date);
        String l_date = month_date.format(last_date);
        fetchRota();
        return s_date + " - " + l_date;
    }

    /**
     * Handles a picked date by moving dt back to its week's first day with the same -6..0 rule as
     * the current week. It stores that day as customWeekStartDate and resets weekOffset, so next
     * and previous then step from the picked week; calendar mode stays on until onResetWeekClick.
     */
    public String formatSelectedWeekLabel(Calendar cal, int position, Date dt) {

        isDateSelectedFromCalendar = true;
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);

        cal.setTime(dt);
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        day_of_week = position - day_of_week;

        if (day_of_week > 0) {
            day_of_week = day_of_week - 7;
        }

        daysBeforeCurrent = -day_of_week;
        currentOffset = day_of_week;
        cal.add(Calendar.DAY_OF_YEAR, day_of_week);


        Date start_date = cal.getTime();
        customWeekStartDate = start_date;

        selectedWeekStartDate = start_date;

        weekOffset = 0;

        int cWeekOffset = countWeeksBetween(start_date, start_date);

        buildWeekDays(cal);

        cal.add(Calendar.DAY_OF_YEAR, -1);
        Date last_date = cal.getTime();

        SimpleDateFormat month_date = new SimpleDateFormat("dd MMM");
        String s_date = month_date.format(start_date);
        String l_date = month_date.format(last_date);
        fetchRota();
        return s_date + " - " + l_date;
    }

    /**
     * Uses the same step rules as formatPreviousWeekLabel. onNextWeekClick calls it for any
     * non-zero offset after a forward step, including negative ones such as -1 after moving
     * forward from -2.
     */
    public String formatNextWeekLabel(Calendar cal) {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);

        int day_of_week = 0;
        if (isDateSelectedFromCalendar) {
            cal.setTime(customWeekStartDate);
            day_of_week = (weekOffset * 7);

        } else {
            if (weekOffset != 0) {
                day_of_week = (weekOffset * 7) - daysBeforeCurrent;
            } else {
                day_of_week = -daysBeforeCurrent + 7;
            }
        }

        currentOffset = day_of_week;

        cal.add(Calendar.DAY_OF_WEEK, day_of_week);
        Date start_date = cal.getTime();

        selectedWeekStartDate = start_date;
        buildWeekDays(cal);

        cal.add(Calendar.DAY_OF_YEAR, -1);
        Date last_date = cal.getTime();

        SimpleDateFormat month_date = new SimpleDateFormat("dd MMM");
        String s_date = month_date.format(start_date);
        String l_date = month_date.format(last_date);
        fetchRota();
        return s_date + " - " + l_date;

    }

    /**
     * Does the same as onShareLayoutClick for the text link. Unless isSubscriptionActive reports
     * true, it disables the text, logs to both trackers and requests a share link.
     */
    private void onShareTextClick(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "share_live_rota");
        } else {
            txtShareRota.setEnabled(false);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SHARE_ROTA_WITH_FRIENDS, null);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SHARE_ROTA_WITH_FRIENDS, null, null);
            shareRota();
        }
    }
}
