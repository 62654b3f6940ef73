/*
 * Shows one payslip and lets the user change it. handleIntent takes the payslip from the launching
 * intent or loads it by id, and bindPaySlip draws it into the ButterKnife-bound views. Each server
 * update (to-date gross or tax, manual or automatic estimate type, uploaded PDF) replaces the
 * shared paySlip field with the server's copy and calls bindPaySlip again. Child screens report
 * back through ActivityResultLaunchers that also rebind. When AppUtils.isSubscriptionActive
 * reports true, values are hidden or blurred and most taps open a locked-feature dialog, and
 * onResume restarts at the dashboard if that state has changed since onCreate.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BlurMaskFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.MaskFilterSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.LegalHub.LegalHubActivity;
import com.telbeno.wac.dashboard.Record.NewRecordExportActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.payslip.PayslipUpdateResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import ui.PaySlipManualDeductionAdapter;
import ui.ViewMode;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okhttp3.MediaType;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

/**
 * Screen for one PaySlip; the paySlip field is the single copy that every handler reads and every
 * server reply overwrites, so anything passed to child screens or returned on back is whatever was
 * bound last.
 */
public class DocumentPaySlipViewActivity extends WacBaseActivity {


    /**
     * View fields are injected by ButterKnife.bind in onCreate and are null until then, so nothing
     * that touches them may run earlier than that call.
     */
    @BindView(R.id.settingButton)
    ImageButton settingButton;
    @BindView(R.id.backButton)
    ImageButton backButton;
    @BindView(R.id.txtPayDay)
    TextView txtPayDay;
    @BindView(R.id.txtPayPeriod)
    TextView txtPayPeriod;
    @BindView(R.id.txtHourlyWage)
    TextView txtHourlyWage;
    @BindView(R.id.txtHoursWorked)
    TextView txtHoursWorked;
    @BindView(R.id.txtTaxAmount)
    TextView txtTaxAmount;
    @BindView(R.id.txtNationalInsuranceAmount)
    TextView txtNationalInsuranceAmount;
    @BindView(R.id.txtAutoEstimate)
    TextView txtAutoEstimate;
    @BindView(R.id.txtManualEstimate)
    TextView txtManualEstimate;
    @BindView(R.id.txtAddDeduction)
    TextView txtAddDeduction;
    @BindView(R.id.txtWorkplaceName)
    TextView txtWorkplaceName;
    @BindView(R.id.txtHolidayAmount)
    TextView txtHolidayAmount;
    @BindView(R.id.txtSickPayAmount)
    TextView txtSickPayAmount;
    @BindView(R.id.txtExtraEarningAmount)
    TextView txtExtraEarningAmount;
    @BindView(R.id.txtEstimateNetPay)
    TextView txtEstimateNetPay;
    @BindView(R.id.txtExportPaySlip)
    TextView txtExportPaySlip;
    @BindView(R.id.txtActualSlip)
    TextView txtActualSlip;
    @BindView(R.id.txtMoreDetails)
    TextView txtMoreDetails;
    @BindView(R.id.txtGrossAmount)
    TextView txtGrossAmount;
    @BindView(R.id.txtGrossPayHeading)
    TextView txtGrossPayHeading;
    @BindView(R.id.txtInCorrect)
    TextView txtInCorrect;
    @BindView(R.id.llHoursWorked)
    LinearLayout llHoursWorked;
    @BindView(R.id.llTax)
    LinearLayout llTax;
    @BindView(R.id.llNI)
    LinearLayout llNI;
    @BindView(R.id.llEstimateDeductionType)
    LinearLayout llEstimateDeductionType;
    @BindView(R.id.llAutoDeduction)
    LinearLayout llAutoDeduction;
    @BindView(R.id.llAddDeduction)
    LinearLayout llAddDeduction;
    @BindView(R.id.llHeader)
    LinearLayout llHeader;
    @BindView(R.id.llEstimatedNetPay)
    LinearLayout llEstimatedNetPay;
    @BindView(R.id.llGrossPay)
    LinearLayout llGrossPay;
    @BindView(R.id.llExtraEarningShowHide)
    LinearLayout llExtraEarningShowHide;
    @BindView(R.id.llDisputeYourPay)
    LinearLayout llDisputeYourPay;
    @BindView(R.id.llUploadActualPaySlip)
    LinearLayout llUploadActualPaySlip;
    @BindView(R.id.llExportPayslip)
    LinearLayout llExportPayslip;
    @BindView(R.id.imgDeductionEstimateEdit)
    ImageView imgDeductionEstimateEdit;
    @BindView(R.id.imgDeductionEstimateInfo)
    ImageView imgDeductionEstimateInfo;
    /**
     * The imgPremium* icons stand in place of the matching values whenever
     * AppUtils.isSubscriptionActive reports true; bindPaySlip toggles each icon against its value
     * view.
     */
    @BindView(R.id.imgPremiumHoursWorked)
    ImageView imgPremiumHoursWorked;
    @BindView(R.id.imgPremiumNetPay)
    ImageView imgPremiumNetPay;
    @BindView(R.id.imgPremiumDeductionEstimate)
    ImageView imgPremiumDeductionEstimate;
    @BindView(R.id.imgPremiumTax)
    ImageView imgPremiumTax;
    @BindView(R.id.imgPremiumNI)
    ImageView imgPremiumNI;
    @BindView(R.id.imgPremiumDisputeYourPay)
    ImageView imgPremiumDisputeYourPay;
    @BindView(R.id.imgPremiumUploadActualPaySlip)
    ImageView imgPremiumUploadActualPaySlip;
    @BindView(R.id.imgPremiumExportPaySlip)
    ImageView imgPremiumExportPaySlip;
    @BindView(R.id.imgTaxPayTDEdit)
    ImageView imgTaxPayTDEdit;
    @BindView(R.id.imgTaxPayTDInfo)
    ImageView imgTaxPayTDInfo;

    @BindView(R.id.imgPremiumGrossPay)
    ImageView imgPremiumGrossPay;

    @BindView(R.id.imgGrossPayEdit)
    ImageView imgGrossPayEdit;
    @BindView(R.id.imgGrossPayInfo)
    ImageView imgGrossPayInfo;

    /**
     * Both to-date cards are shown for the UK view modes and hidden for the others by
     * applyViewModeVisibility.
     */
    @BindView(R.id.cvTotalTaxPayTD)
    CardView cvTotalTaxPayTD;
    @BindView(R.id.cvGrossPayTD)
    CardView cvGrossPayTD;
    @BindView(R.id.txtGrossPayTDValue)
    TextView txtGrossPayTDValue;
    @BindView(R.id.txtTaxPayTDValue)
    TextView txtTaxPayTDValue;
    /**
     * The "no value" texts replace the to-date values when the payslip is not completed;
     * bindPaySlip switches the pair in its last visibility block.
     */
    @BindView(R.id.txtGrossPayTDNoValue)
    TextView txtGrossPayTDNoValue;
    @BindView(R.id.txtTaxPayTDNoValue)
    TextView txtTaxPayTDNoValue;
    /**
     * Lists manual deductions through PaySlipManualDeductionAdapter; hidden when the payslip type
     * is not manual.
     */
    @BindView(R.id.rvEstimateDeduction)
    RecyclerView rvEstimateDeduction;

    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.nsvMain)
    NestedScrollView nsvMain;
    /**
     * UK_VIEW or OTHER_VIEW, chosen in bindPaySlip from the payslip's country text and read again
     * further down that method to decide the deduction views.
     */
    ViewMode viewMode;
    /**
     * Opens screens whose result carries back an edited "paySlip" extra (tax settings, actual
     * payslip viewer); onDetailResult rebinds with it.
     */
    private ActivityResultLauncher<Intent> detailLauncher;
    /**
     * Launches the system PDF picker; its callback copies the chosen documents into app storage
     * and uploads them.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher;

    /**
     * Used for the deduction editors; onDeductionResult rebinds or, with no payslip returned,
     * restores the estimate tabs.
     */
    private ActivityResultLauncher<Intent> deductionLauncher;
    /**
     * Set to this activity in onCreate before handleIntent, which already needs it for progress
     * dialogs and analytics.
     */
    private Context context;
    private PaySlip paySlip;
    private PaySlipManualDeductionAdapter deductionAdapter;
    /**
     * List index of this payslip in the caller, echoed back by onBackPressed so the caller can
     * replace the right row.
     */
    private int position;
    /**
     * Mirrors the selected estimate tab; updateEstimateTabs is the only place it is written, and
     * the edit, add and tab handlers branch on it.
     */
    private boolean isAutoEstimate = false;
    /**
     * Local copies of picked PDFs; replaced by a new list on each pick and cleared after a
     * successful upload.
     */
    private ArrayList<String> pdfPaths = new ArrayList<>();
    /**
     * Analytics source sent with the view event and the type update; "homepage" unless the intent
     * carries a position or an explicit in_source.
     */
    private String inSource = "homepage";
    private FirebaseAnalytics firebaseAnalytics;
    private Bundle analyticsBundle;
    /**
     * Subscription state captured in onCreate; onResume compares it with the current state to
     * notice a change made while away.
     */
    boolean wasPremium = false;

    /**
     * Logs the TX07 payslip view to both in-app trackers with in_source; each tracker gets the
     * context first, and the same bundle is sent as a map to one and as JSON to the other.
     */
    private void trackPayslipView() {
        Bundle bundle = new Bundle();
        bundle.putString("in_source", inSource);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.TX07_payslip_view, AppUtils.bundleToMap(bundle),bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.TX07_payslip_view, AppUtils.bundleToJson(bundle));
    }

    /**
     * Wires each view to its handler; onCreate calls this after ButterKnife.bind, as every target
     * is a bound view.
     */
    private void setClickListeners() {

        backButton.setOnClickListener(this::onBackClick);
        txtMoreDetails.setOnClickListener(this::onMoreDetailsClick);
        imgDeductionEstimateInfo.setOnClickListener(this::onDeductionInfoClick);
        imgDeductionEstimateEdit.setOnClickListener(this::onEditDeductionClick);
        txtAutoEstimate.setOnClickListener(this::onAutoEstimateClick);
        txtManualEstimate.setOnClickListener(this::onManualEstimateClick);
        txtAddDeduction.setOnClickListener(this::onAddDeductionClick);
        llDisputeYourPay.setOnClickListener(this::onDisputeClick);
        llUploadActualPaySlip.setOnClickListener(this::onUploadActualClick);
        llExportPayslip.setOnClickListener(this::onExportClick);
        imgGrossPayInfo.setOnClickListener(this::onGrossInfoClick);
        imgGrossPayEdit.setOnClickListener(this::onGrossEditClick);
        settingButton.setOnClickListener(this::onSettingClick);
        imgTaxPayTDInfo.setOnClickListener(this::onTaxInfoClick);
        imgTaxPayTDEdit.setOnClickListener(this::onTaxEditClick);
        llHoursWorked.setOnClickListener(this::onHoursWorkedClick);
        llTax.setOnClickListener(this::onTaxClick);
        llNI.setOnClickListener(this::onNiClick);
        llEstimatedNetPay.setOnClickListener(this::onNetPayClick);
        llGrossPay.setOnClickListener(this::onGrossPayClick);
        txtGrossAmount.setOnClickListener(this::onGrossAmountClick);
        imgPremiumDeductionEstimate.setOnClickListener(this::onDeductionEstimateClick);
    }

    /**
     * Sets only the views that differ by region: UK modes show the to-date cards, the
     * estimate-type tabs and the add-deduction row and hide the edit pencil, other modes hide
     * cards, tabs and add row. The VIEW and EDIT variants of each region behave the same here.
     */
    private void applyViewModeVisibility(ViewMode mode) {
        switch (mode) {
            case UK_VIEW:
            case UK_EDIT:
                cvGrossPayTD.setVisibility(View.VISIBLE);
                cvTotalTaxPayTD.setVisibility(View.VISIBLE);
                llEstimateDeductionType.setVisibility(View.VISIBLE);
                imgDeductionEstimateEdit.setVisibility(View.GONE);
                llAddDeduction.setVisibility(View.VISIBLE);
                break;
            case OTHER_VIEW:
            case OTHER_EDIT:
                cvGrossPayTD.setVisibility(View.GONE);
                cvTotalTaxPayTD.setVisibility(View.GONE);
                llEstimateDeductionType.setVisibility(View.GONE);
                llAddDeduction.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Redraws the whole screen from slip. Later blocks overwrite visibilities set by earlier ones,
     * so the order matters: region first, then subscription locks, then the deduction section, and
     * finally the completion block, which has the last word on the dispute, export, upload and
     * to-date views.
     */
    private void bindPaySlip(PaySlip slip) {
        // Tabs are set from the type before any views depend on isAutoEstimate; a null type leaves
        // them as they were.
        updateEstimateTabs(slip.getPayslipType());

        // Country text is matched in lower case, so any value containing "UK -" in any letter case
        // selects the UK layout; an empty or null country falls to OTHER_VIEW.
        if (!TextUtils.isEmpty(slip.getCountry()) &&
                slip.getCountry().toLowerCase().contains("uk -")) {
            viewMode = ViewMode.UK_VIEW;
        } else {
            viewMode = ViewMode.OTHER_VIEW;
        }
        applyViewModeVisibility(viewMode);
        // With an active subscription the hours, tax, NI, net pay and gross values are swapped for
        // lock icons; the to-date values become INVISIBLE (keeping their space) rather than GONE.
        if (AppUtils.isSubscriptionActive(context)) {
            txtHoursWorked.setVisibility(View.GONE);
            imgPremiumHoursWorked.setVisibility(View.VISIBLE);
            txtTaxAmount.setVisibility(View.GONE);
            imgPremiumTax.setVisibility(View.VISIBLE);
            txtNationalInsuranceAmount.setVisibility(View.GONE);
            imgPremiumNI.setVisibility(View.VISIBLE);
            imgPremiumNetPay.setVisibility(View.VISIBLE);
            imgPremiumDisputeYourPay.setVisibility(View.VISIBLE);
            imgPremiumUploadActualPaySlip.setVisibility(View.VISIBLE);
            imgPremiumExportPaySlip.setVisibility(View.VISIBLE);
            txtEstimateNetPay.setVisibility(View.INVISIBLE);
            txtTaxPayTDValue.setVisibility(View.INVISIBLE);
            txtGrossPayTDValue.setVisibility(View.INVISIBLE);
            imgPremiumGrossPay.setVisibility(View.VISIBLE);

        } else {
            txtHoursWorked.setVisibility(View.VISIBLE);
            imgPremiumHoursWorked.setVisibility(View.GONE);
            txtTaxAmount.setVisibility(View.VISIBLE);
            imgPremiumTax.setVisibility(View.GONE);
            txtNationalInsuranceAmount.setVisibility(View.VISIBLE);
            imgPremiumNI.setVisibility(View.GONE);
            imgPremiumNetPay.setVisibility(View.GONE);
            imgPremiumDisputeYourPay.setVisibility(View.GONE);
            imgPremiumUploadActualPaySlip.setVisibility(View.GONE);
            imgPremiumExportPaySlip.setVisibility(View.GONE);
            txtEstimateNetPay.setVisibility(View.VISIBLE);
            txtTaxPayTDValue.setVisibility(View.VISIBLE);
            txtGrossPayTDValue.setVisibility(View.VISIBLE);
            imgPremiumGrossPay.setVisibility(View.GONE);
        }
        // Pay date arrives as yyyy-MM-dd and is shown as day, short month and year, for example a
        // ninth of a month shown as "9 Mar 2024" style text.
        txtPayDay.setText(AppUtils.reformatDate(slip.getPay_date(), "yyyy-MM-dd", "d MMM yyyy"));

        txtWorkplaceName.setText(slip.getWorkplace_name());
        // Under an active subscription the gross total is still written but drawn through a blur
        // mask of radius 65 across every character, so the layout keeps its width while the figure
        // is unreadable.
        if (AppUtils.isSubscriptionActive(context)) {
            SpannableString totalAmount = new SpannableString(SessionState.countryCode + slip.getTotal_amount());
            BlurMaskFilter modeFilter = new BlurMaskFilter(65.f, BlurMaskFilter.Blur.NORMAL);
            totalAmount.setSpan(new MaskFilterSpan(modeFilter), 0, totalAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtGrossAmount.setText(totalAmount);

        } else {
            txtGrossAmount.setText(SessionState.countryCode + slip.getTotal_amount());
        }
        // Amounts below are shown as the session currency symbol joined to the server's string as
        // it comes, without reformatting; only the tax and NI values further down are formatted.
        txtPayPeriod.setText(AppUtils.formatDayMonthYearFromIso(slip.getStart_date()) + " - " + AppUtils.formatDayMonthYearFromIso(slip.getEnd_date()));
        txtHourlyWage.setText(SessionState.countryCode + slip.getHourly_wage());
        txtHolidayAmount.setText(SessionState.countryCode + slip.getTotalHolidayEarning());
        txtSickPayAmount.setText(SessionState.countryCode + slip.getSickdayEarning());
        txtExtraEarningAmount.setText(SessionState.countryCode + slip.getExtraEarning());
        txtEstimateNetPay.setText(SessionState.countryCode + slip.getTotalAmountAfterDeduction());
        txtGrossPayTDValue.setText(SessionState.countryCode + slip.getGrossSalaryTillThisPayCycle());
        txtTaxPayTDValue.setText(SessionState.countryCode + slip.getTaxPaidTillThisPayCycle());
        // total_time is a numeric string; Double.parseDouble throws on null or non-numeric text,
        // and the int cast drops any fraction, so "150.9" becomes 150 before the divisions below.
        double time = Double.parseDouble(slip.getTotal_time());
        int timeWorked = (int) time;
        int hours = timeWorked / 60; //since both are ints, you get an int
        long days = hours/60;

        int minutesInHours = 0;
        if(hours>0){


            minutesInHours =  timeWorked % 60;
        }

        if(days>0){
            hours = hours % 60;

        }



        // "0" prints the first number with no padding and "00" pads the second to two digits, so 5
        // and 7 give "5h 07m".
        DecimalFormat daysFormat = new DecimalFormat("0");
        DecimalFormat formatter = new DecimalFormat("00");
        String minutesText = daysFormat.format(days) + "h " + formatter.format(hours) + "m";
        txtHoursWorked.setText(minutesText);
        // With neither manual deductions nor an automatic tax value, the deduction header shows
        // either the lock icon or the edit pencil depending on the subscription state.
        if((slip.getPayslipDeductions() == null || slip.getPayslipDeductions().isEmpty()) && slip.getPayslipAutoTaxDeductionValue() == null){
            if (AppUtils.isSubscriptionActive(context)) {
                imgPremiumDeductionEstimate.setVisibility(View.VISIBLE);
                imgDeductionEstimateEdit.setVisibility(View.GONE);
            } else {
                imgPremiumDeductionEstimate.setVisibility(View.GONE);
                imgDeductionEstimateEdit.setVisibility(View.VISIBLE);
            }
        }
        // getPayslipType must be non-null here, since equalsIgnoreCase is called on it;
        // handleIntent routes slips with a null type through fetchPayslip first.
        if(slip.getPayslipType().equalsIgnoreCase("manual")) {
            // In the other-region layout the manual/automatic tabs stay hidden; UK layouts show
            // them.
            if(viewMode == ViewMode.OTHER_VIEW){
                llEstimateDeductionType.setVisibility(View.GONE);
            }else{
                llEstimateDeductionType.setVisibility(View.VISIBLE);

            }
            llAutoDeduction.setVisibility(View.GONE);
            rvEstimateDeduction.setVisibility(View.VISIBLE);
            // The icon swap and a new adapter happen only when there is at least one deduction,
            // and the icon swap applies only to the other-region layout, where the UK branch above
            // already hid the pencil.
            if (slip.getPayslipDeductions() != null && slip.getPayslipDeductions().isEmpty() != true) {
                if (AppUtils.isSubscriptionActive(context)) {
                    if(viewMode == ViewMode.OTHER_VIEW) {
                        imgPremiumDeductionEstimate.setVisibility(View.VISIBLE);
                        imgDeductionEstimateEdit.setVisibility(View.GONE);
                    }
                } else {
                    if(viewMode == ViewMode.OTHER_VIEW) {
                        imgPremiumDeductionEstimate.setVisibility(View.GONE);
                        imgDeductionEstimateEdit.setVisibility(View.VISIBLE);
                    }
                }

                // Falls back to "manual" when the type is empty, though this branch is reached
                // only when the type equals "manual".
                deductionAdapter = new PaySlipManualDeductionAdapter(slip.getPayslipDeductions(), context, !TextUtils.isEmpty(slip.getPayslipType()) ? slip.getPayslipType() : "manual");
                rvEstimateDeduction.setAdapter(deductionAdapter);
            }
        }else{
            // Automatic type: the deduction list is hidden and the tax and NI rows are shown
            // instead.
            rvEstimateDeduction.setVisibility(View.GONE);
            imgPremiumDeductionEstimate.setVisibility(View.GONE);
            llAddDeduction.setVisibility(View.VISIBLE);
            llAutoDeduction.setVisibility(View.VISIBLE);
            llEstimateDeductionType.setVisibility(View.VISIBLE);
            if(slip.getPayslipAutoTaxDeductionValue() != null){
                // Tax and NI are doubles formatted to two decimals, so 12.5 shows as the currency
                // symbol followed by "12.50".
                txtTaxAmount.setText(SessionState.countryCode + new DecimalFormat("0.00").format(slip.getPayslipAutoTaxDeductionValue().getTaxAmount()));
                txtNationalInsuranceAmount.setText(SessionState.countryCode + new DecimalFormat("0.00").format(slip.getPayslipAutoTaxDeductionValue().getNiAmount()));
                // Repeats the subscription lock for tax and NI, because this branch has just made
                // them visible again with fresh values.
                if (AppUtils.isSubscriptionActive(context)) {
                    txtTaxAmount.setVisibility(View.GONE);
                    txtNationalInsuranceAmount.setVisibility(View.GONE);
                    imgPremiumTax.setVisibility(View.VISIBLE);
                    imgPremiumNI.setVisibility(View.VISIBLE);
                } else {
                    txtTaxAmount.setVisibility(View.VISIBLE);
                    txtNationalInsuranceAmount.setVisibility(View.VISIBLE);
                    imgPremiumTax.setVisibility(View.GONE);
                    imgPremiumNI.setVisibility(View.GONE);
                }
            }
        }

        // Compares the pay date with today's date, both as yyyy-MM-dd strings.
        if (!TextUtils.isEmpty(slip.getPay_date())) {
            daysBetween(slip.getPay_date(), new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
        }

        // Completed payslips get the dispute, export and upload actions, the incorrect-pay text,
        // the to-date edit pencils and the to-date values; open ones show the "no value" texts
        // instead. This block runs after the subscription block, so for a completed slip it makes
        // the to-date values visible again.
        if (slip.getIsCompleted()) {
            llDisputeYourPay.setVisibility(View.VISIBLE);
            llExportPayslip.setVisibility(View.VISIBLE);
            llUploadActualPaySlip.setVisibility(View.VISIBLE);
            txtInCorrect.setVisibility(View.VISIBLE);
            imgGrossPayEdit.setVisibility(View.VISIBLE);
            imgTaxPayTDEdit.setVisibility(View.VISIBLE);
            txtGrossPayTDValue.setVisibility(View.VISIBLE);
            txtTaxPayTDValue.setVisibility(View.VISIBLE);
            txtGrossPayTDNoValue.setVisibility(View.GONE);
            txtTaxPayTDNoValue.setVisibility(View.GONE);
        } else {

            llDisputeYourPay.setVisibility(View.GONE);
            llExportPayslip.setVisibility(View.GONE);
            llUploadActualPaySlip.setVisibility(View.GONE);
            txtInCorrect.setVisibility(View.GONE);
            imgGrossPayEdit.setVisibility(View.GONE);
            imgTaxPayTDEdit.setVisibility(View.GONE);
            txtGrossPayTDValue.setVisibility(View.GONE);
            txtTaxPayTDValue.setVisibility(View.GONE);
            txtGrossPayTDNoValue.setVisibility(View.VISIBLE);
            txtTaxPayTDNoValue.setVisibility(View.VISIBLE);
        }

        // The same row either opens the stored actual payslip or starts an upload, and its label
        // follows whether one is attached.
        if (slip.getActualPayslip() != null) {
            txtActualSlip.setText(getString(R.string.view_actual_payslip));
        } else {
            txtActualSlip.setText(getString(R.string.add_actual_slip));
        }
    }

    /**
     * Highlights one of the two estimate tabs and records the choice in isAutoEstimate. "manual"
     * in any case selects manual; any other non-null value, such as "automatic", selects auto;
     * null changes nothing.
     */
    private void updateEstimateTabs(String selectedId) {
        if (selectedId == null) return;
        if (selectedId.equalsIgnoreCase("manual")) {
            txtManualEstimate.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
            txtAutoEstimate.setBackground(null);
            llEstimateDeductionType.setBackground(getDrawable(R.drawable.rounded_rectangle_turquoise_border));
            txtManualEstimate.setTextColor(getColor(R.color.white));
            txtAutoEstimate.setTextColor(getColor(R.color.app_black));
            isAutoEstimate = false;
        } else {
            txtAutoEstimate.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
            txtManualEstimate.setBackground(null);
            llEstimateDeductionType.setBackground(getDrawable(R.drawable.rounded_rectangle_turquoise_border));
            txtAutoEstimate.setTextColor(getColor(R.color.white));
            txtManualEstimate.setTextColor(getColor(R.color.app_black));
            isAutoEstimate = true;
        }
    }

    /**
     * Edit dialog for one to-date figure; isGross picks both the value shown in the field and the
     * form key that updateTdValue sends.
     */
    private void showTdEditDialog(String title, boolean isGross) {
        LayoutInflater factory = getLayoutInflater();
        View dialogView = factory.inflate(R.layout.custom_popup_gross_pay_edit, null);
        TextView txtOk = dialogView.findViewById(R.id.txtOk);
        TextView txtCancel = dialogView.findViewById(R.id.txtCancel);
        TextView txtCurrency = dialogView.findViewById(R.id.txtCurrency);
        EditText editText = dialogView.findViewById(R.id.editGrossPayTillDate);
        TextView txtInfoHeading = dialogView.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setText(title);
        txtInfoHeading.setVisibility(View.VISIBLE);
        txtCancel.setVisibility(View.VISIBLE);
        txtCurrency.setText(SessionState.countryCode);
        // Not cancelable by back or outside touch, so the dialog closes only through the Ok or
        // Cancel views in its layout.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogView);

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        if (isGross) {
            editText.setText(paySlip.getGrossSalaryTillThisPayCycle());

        } else {
            editText.setText(paySlip.getTaxPaidTillThisPayCycle());
        }
        // On focus, a field whose value parses to zero, such as "0" or "0.00", is cleared so the
        // user types a fresh number instead of editing around the zero.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    if (Double.parseDouble(editText.getText().toString()) == 0.0) {
                        editText.setText("");
                    }
                }
            }
        });
        // Empty input keeps the dialog open with a toast; any other text closes it and goes to the
        // server as typed.
        txtOk.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                dialog.dismiss();
                updateTdValue(editText.getText().toString(), isGross);
            } else {
                Toast.makeText(context, "Please enter a value", Toast.LENGTH_SHORT).show();
            }
        });
        txtCancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Read-only dialog showing HTML text with its heading hidden; both the Ok text and the info
     * icon close it.
     */
    private void showInfoDialog(String info) {
        LayoutInflater factory = getLayoutInflater();
        View dialogView = factory.inflate(R.layout.custom_popup_information, null);
        TextView txtOk = dialogView.findViewById(R.id.txtOk);
        TextView txtInformationText = dialogView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = dialogView.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);
        txtInformationText.setText(Html.fromHtml(info, Html.FROM_HTML_MODE_LEGACY));
        ImageView imgMoreInfo = dialogView.findViewById(R.id.imgMoreInfo);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogView);

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        imgMoreInfo.setOnClickListener(v -> dialog.dismiss());
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Asks the user to confirm switching the estimate type, since the new type applies to this and
     * future payslips. On Ok the tabs switch at once and the change is sent; updatePayslipType
     * puts the tabs back if the server answers with success false.
     */
    private void showEstimateTypeConfirm(boolean isManual) {
        LayoutInflater factory = getLayoutInflater();

        View dialogView = factory.inflate(R.layout.custom_popup_information, null);
        TextView txtOk = dialogView.findViewById(R.id.txtOk);
        TextView txtInformationText = dialogView.findViewById(R.id.txtInformationText);
        TextView txtCancel = dialogView.findViewById(R.id.txtCancel);
        txtInformationText.setText(Html.fromHtml("All future payslips (including this payslip) will be generated based on this new selection.", Html.FROM_HTML_MODE_LEGACY));
        ImageView imgMoreInfo = dialogView.findViewById(R.id.imgMoreInfo);
        txtCancel.setVisibility(View.VISIBLE);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogView);

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        txtCancel.setOnClickListener(v -> dialog.dismiss());
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isManual) {
                    updateEstimateTabs("manual");
                    updatePayslipType("manual");

                } else {
                    updateEstimateTabs("automatic");
                    updatePayslipType("automatic");
                }
            }
        });
    }

    /**
     * Sends one to-date value as a form field, under the gross or tax key, to the same payslip
     * update endpoint that updatePayslipType uses.
     */
    private void updateTdValue(String text, boolean isGross) {
        HashMap<String, Object> map = new HashMap<>();
        if (isGross) {
            map.put("payslip[gross_salary_till_this_paycycle]", text);
        } else {
            map.put("payslip[tax_paid_till_this_paycycle]", text);
        }

        // Every branch of the callback dismisses this progress dialog before doing anything else.
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class)
                    .updatePayslipHashMap(paySlip.getId(), map).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new Gson().toJson(response.body());

                            if (response.body().isSuccess()) {

                                // A success reply carries the full updated payslip, which replaces
                                // the local copy; the preference options are converted to their
                                // list form before binding, as bindPaySlip and the child screens
                                // read the updated object.
                                paySlip = response.body().getPayslip().getPayslipDetail();
                                if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null) {
                                    paySlip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                                }
                                bindPaySlip(paySlip);
                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            // A non-2xx response whose body still parsed goes to showApiError with
                            // the HTTP code; a missing body falls to the generic error below.
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Saves the estimate type ("manual" or "automatic") with the current in_source, then rebinds
     * from the server's payslip, which redraws the tabs and deduction views for the new type.
     */
    private void updatePayslipType(String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("payslip[payslip_type]", type);
        map.put("payslip[in_source]",inSource);
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class)
                    .updatePayslipHashMap(paySlip.getId(), map).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new Gson().toJson(response.body());

                            if (response.body().isSuccess()) {

                                paySlip = response.body().getPayslip().getPayslipDetail();
                                if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null) {
                                    paySlip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                                }
                                bindPaySlip(paySlip);
                            } else {
                                // Revert the tab selection when the server rejects the change
                                if(type.equalsIgnoreCase("manual")){
                                    updateEstimateTabs("automatic");

                                }else{
                                    updateEstimateTabs("manual");
                                }
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Uploads the given local files as the actual payslip via a multipart PUT. The input list is
     * copied first, so a null list becomes an empty upload rather than a null dereference.
     */
    private void uploadActualPayslip(ArrayList<String> paths) {
        AppUtils.showProgressDialog(context);
        ArrayList<String> imagePaths = new ArrayList<>();
        if (paths != null) {
            imagePaths.addAll(paths);
        }
        try {
            // One part per file, all under the same field name "payslip[actual_payslip]" and each
            // named after its file.
            MultipartBody.Part[] imageParts = new MultipartBody.Part[imagePaths.size()];

            for (int index = 0; index < imagePaths.size(); index++) {
                File file = new File(imagePaths.get(index));
                RequestBody requestFile = null;
                // The extension is the text from the last dot on, compared ignoring case, so
                // "scan.PDF" matches ".pdf"; a path with no dot gives an empty extension.
                int dotIndex = imagePaths.get(index).lastIndexOf(".");
                String ext = dotIndex >= 0 ? imagePaths.get(index).substring(dotIndex) : "";
                if (ext.equalsIgnoreCase(".pdf")) {
                    requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);
                }
                imageParts[index] = MultipartBody.Part.createFormData("payslip[actual_payslip]", file.getName(), requestFile);
            }

            ApiClient2.getInstance(context).create(WorkplaceApi.class)
                    .putPayslip(paySlip.getId(), imageParts).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);

                }

                @Override
                public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.isSuccessful()) {

                        if (response.body().isSuccess()) {

                            paySlip = response.body().getPayslip().getPayslipDetail();
                            if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null) {
                                paySlip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                            }
                            // After a successful upload the picked paths are dropped, so a later
                            // pick starts from an empty list.
                            pdfPaths = new ArrayList<>();
                            bindPaySlip(paySlip);
                            Toast.makeText(DocumentPaySlipViewActivity.this, "Actual payslip uploaded", Toast.LENGTH_SHORT).show();
                        } else {
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrorDialog(context, null, null);
        }
    }

    /**
     * Copies a picked document into the app's files folder and returns the local path. A non-empty
     * uuid names a subfolder, created if absent, under which the file keeps the provider's display
     * name; the name and size come from the provider's OpenableColumns row.
     */
    private String copyUriToFile(Uri uri, String uuid) {
        Cursor filePathCursor = getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);

        int displayNameIndex = filePathCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = filePathCursor.getColumnIndex(OpenableColumns.SIZE);

        filePathCursor.moveToFirst();
        final String FileName = filePathCursor.getString(displayNameIndex);
        final String size = Long.toString(filePathCursor.getLong(sizeIndex));
        // getName keeps only the last path segment of the display name, so any folder part
        // supplied by the provider is dropped.
        final String localName = new File(String.valueOf(FileName)).getName();

        File file;
        if (!uuid.equals("")) {
            File afolder = new File(getFilesDir() + "/" + uuid);
            if (!afolder.exists()) {
                afolder.mkdir();
            }
            file = new File(getFilesDir() + "/" + uuid + "/" + localName);
        } else {
            file = new File(getFilesDir() + "/" + localName);
        }

        try {
            // The canonical path must lie directly under the canonical parent folder followed by a
            // separator; a name that resolves elsewhere stops the copy with an IOException before
            // any stream is opened.
            String basePath = file.getParentFile().getCanonicalPath();
            if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
                throw new IOException("Invalid file name");
            }
            InputStream inputStream = getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(file);
            int read = 0;

            // Streams the content in 1024-byte chunks until read returns -1 at end of input.
            byte[] buffers = new byte[1024];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {

            String error = e.getMessage();
        }

        return file.getPath();
    }

    /**
     * Parses both strings as yyyy-MM-dd and returns the days from toDate to fromDate, positive
     * when fromDate is later; a pay date three days after today gives 3. An unparsable string
     * throws DateTimeParseException.
     */
    private long daysBetween(String fromDateString, String toDateString) {
        // Custom date format
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Convert String to LocalDate
        LocalDate toDate = LocalDate.parse(toDateString, formatter);
        LocalDate fromDate = LocalDate.parse(fromDateString, formatter);
        return ChronoUnit.DAYS.between(toDate, fromDate);
    }

    /**
     * Returns the current payslip and its list position to the caller with result code 1001, so
     * the caller can replace the row with the possibly edited copy.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("paySlip", paySlip);
        returnIntent.putExtra("position", position);
        setResult(1001, returnIntent);
        finish();
    }


    /**
     * Reads the launching intent; it runs from onCreate and again from onNewIntent. in_source is
     * read after position, so an explicit in_source overrides the "document" set for list
     * launches, and the view event is logged last so it carries the final value.
     */
    private void handleIntent(Intent intent) {
        if (intent.hasExtra("redirectFrom")) {
            String redirectFrom = intent.getStringExtra("redirectFrom");
            // Launches from the widget take the currency symbol from stored preferences instead of
            // the current session value, before the payslip below is drawn with it.
            if (redirectFrom.equalsIgnoreCase("widget")) {
                SessionState.countryCode = AppPreferences.getStringValue(getApplicationContext(),
                        "currency_symbol");
            }
        }
        // A parcelled payslip that already has a type is bound at once; otherwise only its id is
        // used to load the full record from the server.
        if (intent.hasExtra("paySlip")) {
            paySlip = intent.getParcelableExtra("paySlip");
            if (paySlip != null && paySlip.getPayslipType() != null) {
                txtGrossPayHeading.setVisibility(View.VISIBLE);
                llHeader.setVisibility(View.VISIBLE);
                nsvMain.setVisibility(View.VISIBLE);
                // The gross amount is set here before bindPaySlip, which writes it again, blurred
                // when a subscription is active.
                txtGrossAmount.setText(SessionState.countryCode + paySlip.getTotal_amount());
                bindPaySlip(paySlip);
            } else {
                fetchPayslip(paySlip.getId());

            }
        }
        if (intent.hasExtra("position")) {
            inSource = "document";
            position = intent.getIntExtra("position", 0);
        }
        if (intent.hasExtra("in_source")) {
            inSource = intent.getStringExtra("in_source");
        }
        trackPayslipView();
    }

    /**
     * Loads the full payslip by id and reveals the scroll view, header and gross heading only when
     * the server reports success, so a failed load leaves them in the state the layout declares.
     */
    private void fetchPayslip(String id) {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class)
                    .getPayslipDetail(id).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new Gson().toJson(response.body());

                            if (response.body().isSuccess()) {
                                nsvMain.setVisibility(View.VISIBLE);
                                llHeader.setVisibility(View.VISIBLE);
                                txtGrossPayHeading.setVisibility(View.VISIBLE);
                                paySlip = response.body().getPayslip().getPayslipDetail();
                                if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null) {
                                    paySlip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                                }
                                bindPaySlip(paySlip);
                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Creates the FirebaseAnalytics instance used later by the file-picker callback, so this must
     * run in onCreate before any upload pick; it then logs the screen name and a pay_slip_show
     * event with the device's ANDROID_ID and the stored user id.
     */
    private void trackScreenView() {

        // Initialize the firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Set the user current screen
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Pay slip show", null);

        // Capture the bundle data
        analyticsBundle = new Bundle();
        analyticsBundle.putString("device_id",
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        // Generate the generic analytics event
        firebaseAnalytics.logEvent("pay_slip_show", analyticsBundle);


    }

    /**
     * Rebinds from a payslip returned by the settings screen or the actual-payslip viewer; a
     * result without one leaves the screen unchanged.
     */
    private void onDetailResult(ActivityResult result) {
        Intent intent = result.getData();
        if (intent != null && intent.hasExtra("paySlip")) {
            paySlip = intent.getParcelableExtra("paySlip");
            bindPaySlip(paySlip);
        }
    }

    /**
     * Deduction editors return an updated payslip to rebind; without one, the tabs are reset from
     * the current payslip's type.
     */
    private void onDeductionResult(ActivityResult result) {
        Intent intent = result.getData();
        if (intent != null && intent.hasExtra("paySlip")) {
            paySlip = intent.getParcelableExtra("paySlip");
            bindPaySlip(paySlip);
        } else {
            updateEstimateTabs(paySlip.getPayslipType());
        }
    }

    /**
     * If the Rx request was refused, write permission is checked again through EasyPermissions,
     * and the picker opens if it is held; otherwise EasyPermissions asks again with the rationale
     * string under request code 321.
     */
    private void onStoragePermissionResult(Boolean granted) {
        if (granted) {
            openFilePicker();
        } else {
            if (EasyPermissions.hasPermissions(DocumentPaySlipViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openFilePicker();
            } else {
                EasyPermissions.requestPermissions(DocumentPaySlipViewActivity.this, getString(R.string.rationale_doc_picker), 321, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * With an actual payslip attached, its original file is shown in the viewer through
     * detailLauncher, so edits there come back and rebind; without one, the storage permission
     * flow leads to the PDF picker.
     */
    private void onUploadActualClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_upload_actual_payslip");
        } else {
            if (paySlip.getActualPayslip() != null) {
                Intent intent = new Intent(context, ViewActualPayslipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "Actual Payslip");
                bundle.putString("file", paySlip.getActualPayslip().getOriginal());
                bundle.putParcelable("paySlip", paySlip);
                intent.putExtras(bundle);
                detailLauncher.launch(intent);
            } else {
                requestStoragePermission();
            }
        }
    }

    /**
     * Opens the export screen for this payslip's workplace and period, with both dates converted
     * from yyyy-MM-dd to dd/MM/yyyy.
     */
    private void onExportClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_export_shift_report");
        } else {
            trackExportEvent();
            Intent intent = new Intent(context, NewRecordExportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("workplace_id", paySlip.getWorkplace_id());
            bundle.putString("workplace_name", paySlip.getWorkplace_name());
            bundle.putString("start_date", AppUtils.reformatDateWithLocale(paySlip.getStart_date(), "yyyy-MM-dd",
                    "dd/MM/yyyy"));
            bundle.putString("end_date", AppUtils.reformatDateWithLocale(paySlip.getEnd_date(), "yyyy-MM-dd",
                    "dd/MM/yyyy"));
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    private void onGrossEditClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "");
        } else {
            showTdEditDialog(getString(R.string.gross_pay_td_edit_text), true);
        }
    }

    /**
     * Opens tax detail editing with the current payslip; the result returns through detailLauncher
     * and rebinds.
     */
    private void onSettingClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_setting_button");
        } else {

            Intent intent = new Intent(context, TaxDetailEditActivity.class);
            intent.putExtra("paySlip", paySlip);
            detailLauncher.launch(intent);
        }
    }

    private void onTaxEditClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "");
        } else {
            showTdEditDialog(getString(R.string.tax_pay_td_edit_text), false);

        }
    }

    /**
     * Hours, tax, NI, net pay and gross taps exist only to show the locked dialog; without an
     * active subscription they do nothing.
     */
    private void onHoursWorkedClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_hours_worked");
        }
    }

    private void onTaxClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_tax");
        }
    }

    private void onNiClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_ni");
        }
    }

    /**
     * With an active subscription, back returns RESULT_OK with premium_feature_locked set;
     * otherwise it goes through onBackPressed, which returns the payslip and position with code
     * 1001.
     */
    private void onBackClick(View view) {
        if(AppUtils.isSubscriptionActive(context)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("premium_feature_locked",true);
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }else {
            onBackPressed();
        }
    }

    private void onNetPayClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_net_pay");
        }
    }

    private void onGrossPayClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_gross_pay");
        }
    }

    private void onGrossAmountClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_gross_pay");
        }
    }

    private void onDeductionEstimateClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_estimate_deduction");
        }
    }

    /**
     * Toggles the extra-earnings section and swaps the label and arrow to match the state just
     * set.
     */
    private void onMoreDetailsClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_more_details");
        } else {
            if (llExtraEarningShowHide.getVisibility() == View.VISIBLE) {
                llExtraEarningShowHide.setVisibility(View.GONE);
                txtMoreDetails.setText(getString(R.string.more_details));
                txtMoreDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.down_arrow, 0);

            } else {
                llExtraEarningShowHide.setVisibility(View.VISIBLE);
                txtMoreDetails.setText(getString(R.string.hide_details));
                txtMoreDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_up_arrow, 0);

            }
        }
    }

    /**
     * Automatic estimates open their editor with startActivity, so nothing comes back here; manual
     * ones go through deductionLauncher and rebind on return.
     */
    private void onEditDeductionClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_edit_deduction");
        } else {
            if (isAutoEstimate) {
                Intent intent = new Intent(context, PaySlipAutoDeductionActivity.class).putExtra("paySlip", paySlip);
                startActivity(intent);
            } else {
                deductionLauncher.launch(new Intent(context, PaySlipManualDeductionActivity.class).putExtra("paySlip", paySlip));

            }
        }
    }

    /**
     * Only a change of type asks for confirmation; tapping the tab already selected does nothing.
     */
    private void onAutoEstimateClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_auto");
        } else {
            if (!isAutoEstimate) {
                showEstimateTypeConfirm(false);
            }
        }
    }

    private void onManualEstimateClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_manual");
        } else {
            if (isAutoEstimate) {
                showEstimateTypeConfirm(true);
            }
        }
    }

    /**
     * Both editors are started through deductionLauncher here, so either one can return an updated
     * payslip.
     */
    private void onAddDeductionClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_add_deduction");
        } else {
            if (isAutoEstimate) {
                deductionLauncher.launch(new Intent(context, PaySlipAutoDeductionActivity.class).putExtra("paySlip", paySlip));
            } else {
                deductionLauncher.launch(new Intent(context, PaySlipManualDeductionActivity.class).putExtra("paySlip", paySlip));

            }
        }
    }

    private void onDisputeClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_dispute_pay");
        } else {
            startActivity(new Intent(context, LegalHubActivity.class));
        }
    }

    /**
     * Order matters: ButterKnife.bind must precede any view access, context must be set before
     * handleIntent uses it, and trackScreenView must create the analytics instance that the
     * file-picker callback uses. The launchers are registered during onCreate because
     * registerForActivityResult has to be called before the activity is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_pay_slip_view);
        ButterKnife.bind(this);
        this.context = this;
        handleIntent(getIntent());
        setClickListeners();
        trackScreenView();
        // Captured after the intent is handled; onResume compares the live state against this
        // value.
        wasPremium = AppUtils.isSubscriptionActive(context);
        detailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDetailResult);
        deductionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDeductionResult);




        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled pick does nothing. A pick replaces pdfPaths with a new list, taking
                // every item from ClipData when the picker returned several and the single data
                // URI otherwise.
                if (result.getResultCode() == RESULT_OK) {
                    pdfPaths = new ArrayList<>();
                    Intent data = result.getData();
                    ClipData imagesFile = data.getClipData();
                    if (imagesFile != null) {
                        for (int i = 0; i < imagesFile.getItemCount(); i++) {
                            Uri uri = imagesFile.getItemAt(i).getUri();
                            // Each file is copied into a "Pdf Document" subfolder of the app's
                            // files directory before upload, as the multipart body is built from
                            // local files.
                            String path = copyUriToFile(uri, "Pdf Document");
                            pdfPaths.add(path);
                        }
                    } else {
                        Uri uri = data.getData();
                        String path = copyUriToFile(uri, "Pdf Document");
                        pdfPaths.add(path);

                    }
                    Bundle analyticsBundle1 = new Bundle();
                    analyticsBundle1.putString("device_id",
                            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    analyticsBundle1.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    firebaseAnalytics.logEvent("payslip_upload_pdf", analyticsBundle1);
                    uploadActualPayslip(pdfPaths);
                }
            }
        });

    }

    /**
     * A new intent for this running activity is handled like the first one, rebinding and logging
     * another view event.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * If the subscription state differs from the one captured in onCreate, the task is cleared and
     * restarted at the dashboard so every screen reflects the new state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wasPremium != AppUtils.isSubscriptionActive(context)) {
            Intent intent = new Intent(context, DashboardActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * From Android 10 (API 29) only read access is requested; older versions ask for write and
     * read. RxPermissions emits one combined boolean, true only if every permission in the list
     * was granted.
     */
    public void requestStoragePermission() {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? (new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                : (new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        RxPermissions request = new RxPermissions(this);
        request.request(permissions).subscribe(granted -> onStoragePermissionResult(granted));
    }


    /**
     * Opens the system document picker limited to openable PDFs, asking for a single file; the
     * result arrives in filePickerLauncher.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        filePickerLauncher.launch(intent);
    }

    private void onGrossInfoClick(View view) {
        showInfoDialog(getString(R.string.gross_pay_td_payslip_page_info));
    }

    private void onTaxInfoClick(View view) {
        showInfoDialog(getString(R.string.total_tax_paid_td_payslip_page_info));
    }

    private void onDeductionInfoClick(View view) {
        showInfoDialog("Lorem ipsum");

    }
    /**
     * Logs the TX10 export event with an empty bundle to both trackers, setting each tracker's
     * context first as trackPayslipView does.
     */
    private void trackExportEvent() {
        Bundle bundle = new Bundle();
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.TX10_export_shift_report, AppUtils.bundleToMap(bundle),bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.TX10_export_shift_report, AppUtils.bundleToJson(bundle));
    }
}
