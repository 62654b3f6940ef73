/*
 * Shows a single payslip and lets the user change its deduction type, edit its to-date gross pay
 * and tax figures, and upload or view an actual payslip PDF. The payslip comes from the fragment
 * arguments or is fetched by id. Each server update replaces the held PaySlip, and bindPaySlip
 * then redraws every view from it and passes it to the host activity's listener. Most actions
 * first check AppUtils.isSubscriptionActive; when it returns true, the action is replaced by a
 * locked-feature dialog and amounts are hidden, blurred or swapped for premium icons. Deduction
 * screens and the actual-payslip viewer return results through activity-result launchers, which
 * rebind the returned payslip.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.MaskFilterSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.LegalHub.LegalHubActivity;
import com.telbeno.wac.dashboard.Record.NewRecordExportActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.payslip.PayslipUpdateResponse;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.content.res.AppCompatResources;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class PayslipFragment extends Fragment {

    /**
     * Every view field below is injected by ButterKnife.bind in onCreateView, so they are all null
     * until the view is created. Bind and click code must not run before that call.
     */
    @BindView(R.id.txtWorkplaceName)
    TextView txtWorkplaceName;
    @BindView(R.id.txtPayPeriod)
    TextView txtPayPeriod;

    @BindView(R.id.txtHourlyWage)
    TextView txtHourlyWage;
    @BindView(R.id.txtHolidayAmount)
    TextView txtHolidayAmount;
    @BindView(R.id.txtSickPayAmount)
    TextView txtSickPayAmount;

    @BindView(R.id.txtEstimateNetPay)
    TextView txtEstimateNetPay;


    @BindView(R.id.txtInCorrect)
    TextView txtInCorrect;
    @BindView(R.id.txtDisputeYourPay)
    TextView txtDisputeYourPay;
    @BindView(R.id.txtExportPaySlip)
    TextView txtExportPaySlip;

    @BindView(R.id.txtGrossAmount)
    TextView txtGrossAmount;
    @BindView(R.id.txtHoursWorked)
    TextView txtHoursWorked;
    @BindView(R.id.txtPayDay)
    TextView txtPayDay;
    /**
     * This field is bound to the layout's deduction-type toggle and acts as the "automatic" half
     * of the two-option selector that setEstimateType styles.
     */
    @BindView(R.id.txtDeductionEstimateType)
    TextView txtAutoEstimate;
    /**
     * This is the "manual" half of the same selector. setEstimateType fills exactly one of the two
     * halves at a time.
     */
    @BindView(R.id.txtDeductionManualEstimateType)
    TextView txtManualEstimate;

    @BindView(R.id.txtTaxAmount)
    TextView txtTaxAmount;
    @BindView(R.id.txtNationalInsuranceAmount)
    TextView txtNationalInsuranceAmount;
    @BindView(R.id.txtAddDeduction)
    TextView txtAddDeduction;
    @BindView(R.id.txtActualSlip)
    TextView txtActualSlip;
    @BindView(R.id.txtMoreDetails)
    TextView txtMoreDetails;
    @BindView(R.id.txtExtraEarningAmount)
    TextView txtExtraEarningAmount;
    @BindView(R.id.llDisputeYourPay)
    LinearLayout llDisputeYourPay;
    @BindView(R.id.llExportPayslip)
    LinearLayout llExportPayslip;
    @BindView(R.id.llExtraEarningShowHide)
    LinearLayout llExtraEarningShowHide;
    @BindView(R.id.llAutoDeduction)
    LinearLayout llAutoDeduction;
    @BindView(R.id.llUploadActualPaySlip)
    LinearLayout llUploadActualPaySlip;
    @BindView(R.id.llHoursWorked)
    LinearLayout llHoursWorked;
    @BindView(R.id.llTax)
    LinearLayout llTax;
    @BindView(R.id.llNI)
    LinearLayout llNI;
    @BindView(R.id.llEstimatedNetPay)
    LinearLayout llEstimatedNetPay;
    @BindView(R.id.llHeader)
    LinearLayout llHeader;

    @BindView(R.id.llGrossPay)
    LinearLayout llGrossPay;
    @BindView(R.id.llAddDeduction)
    LinearLayout llAddDeduction;
    @BindView(R.id.llEstimateDeductionType)
    LinearLayout llEstimateDeductionType;

    /**
     * Lists manual deductions through a PaySlipManualDeductionAdapter. bindPaySlip creates a new
     * adapter only for manual payslips that have deductions.
     */
    @BindView(R.id.rvEstimateDeduction)
    RecyclerView rvEstimateDeduction;

    //CARDS
    @BindView(R.id.cvGrossPayTD)
    CardView cvGrossPayTD;
    @BindView(R.id.cvTotalTaxPayTD)
    CardView cvTotalTaxPayTD;

    //VALUES
    @BindView(R.id.txtGrossPayTDNoValue)
    TextView txtGrossPayTDNoValue;
    @BindView(R.id.txtTaxPayTDNoValue)
    TextView txtTaxPayTDNoValue;

    @BindView(R.id.txtGrossPayTDValue)
    TextView txtGrossPayTDValue;
    @BindView(R.id.txtTaxPayTDValue)
    TextView txtTaxPayTDValue;

    //Text Headings
    @BindView(R.id.txtGrossPayHeading)
    TextView txtGrossPayHeading;

    //Buttons
    @BindView(R.id.btnSave)
    Button btnSave;

    //Icon Views
    @BindView(R.id.imgGrossPayInfo)
    ImageView imgGrossPayInfo;
    @BindView(R.id.imgGrossPayEdit)
    ImageView imgGrossPayEdit;
    @BindView(R.id.imgTaxPayTDInfo)
    ImageView imgTaxPayTDInfo;
    @BindView(R.id.imgTaxPayTDEdit)
    ImageView imgTaxPayTDEdit;
    @BindView(R.id.nsvMain)
    NestedScrollView nsvMain;

    /**
     * Each premium icon stands in for the matching value while AppUtils.isSubscriptionActive
     * returns true. bindPaySlip toggles the icon and the value as a pair.
     */
    @BindView(R.id.imgPremiumDeductionEstimate)
    ImageView imgPremiumDeductionEstimate;
    @BindView(R.id.imgPremiumHoursWorked)
    ImageView imgPremiumHoursWorked;
    @BindView(R.id.imgPremiumTax)
    ImageView imgPremiumTax;
    @BindView(R.id.imgPremiumNI)
    ImageView imgPremiumNI;
    @BindView(R.id.imgPremiumGrossPay)
    ImageView imgPremiumGrossPay;

    @BindView(R.id.img_deduction_estimate_info)
    ImageView imgDeductionEstimateInfo;
    @BindView(R.id.img_deduction_estimate_edit)
    ImageView imgDeductionEstimateEdit;

    @BindView(R.id.imgPremiumNetPay)
    ImageView imgPremiumNetPay;


    @BindView(R.id.imgPremiumDisputeYourPay)
    ImageView imgPremiumDisputeYourPay;

    @BindView(R.id.imgPremiumUploadActualPaySlip)
    ImageView imgPremiumUploadActualPaySlip;
    @BindView(R.id.imgPremiumExportPaySlip)
    ImageView imgPremiumExportPaySlip;

    /**
     * This is the host activity, taken from getActivity in onCreateView. Dialogs, drawables,
     * network clients and preferences all use it, so it must be set before any of them run.
     */
    private Context context;
    /**
     * Index into paySlipIds, read from the "paySlipPositionInPayslips" argument. readArguments
     * uses it to choose which id to fetch when no usable payslip was passed in.
     */
    int payslipPosition;
    /**
     * True when the payslip's type is anything other than "manual". setEstimateType sets it, and
     * the deduction handlers read it to choose between the auto and manual deduction screens.
     */
    private boolean autoEstimate = false;
    private FirebaseAnalytics analytics;
    /**
     * Holds the device id and user id attached to the "pay_slip_show" event logged in
     * initAnalytics.
     */
    private Bundle analyticsBundle;

    /**
     * The host activity implements this interface. bindPaySlip calls it with the payslip after
     * every rebind, including rebinds after server updates.
     */
    public interface PayslipFragmentListener {
        void onPaySlipBound(PaySlip slip);
    }

    ;

    private PayslipFragment.PayslipFragmentListener listener;

    /**
     * Fails fast if the host does not implement the listener. After a successful attach, listener
     * is non-null for the rest of the fragment's life.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof PayslipFragment.PayslipFragmentListener)) {
            throw new ClassCastException(context.toString()
                    + " must implement PayslipFragmentListener");
        }
        listener = (PayslipFragment.PayslipFragmentListener) context;
    }

    /**
     * This is the payslip currently shown. It is replaced whenever the server or a result screen
     * returns a newer copy, and onResume loads the arguments only while it is still null.
     */
    private PaySlip paySlip;
    private PaySlipManualDeductionAdapter deductionAdapter;


    /**
     * Builds the argument bundle from the launching intent. If both "position" and "in_source" are
     * present, the later put wins, so "sourceOfPayslipView" ends up with the in_source value.
     * "redirectFrom" is copied only when it equals "widget" in any letter case. paySlipIds and
     * paySlipPosition are always stored, so readArguments can fall back to fetching by id.
     */
    public static PayslipFragment newInstance(Intent i, int paySlipPosition, int[] paySlipIds) {
        PayslipFragment fragment = new PayslipFragment();
        Bundle args = new Bundle();

        if (i.hasExtra("paySlip")) {
            args.putParcelable("paySlip", i.getParcelableExtra("paySlip"));
        }

        if (i.hasExtra("position")) {
            args.putString("sourceOfPayslipView", "document");
            args.putInt("position", i.getIntExtra("position", 0));
        }
        if (i.hasExtra("redirectFrom") && i.getStringExtra("redirectFrom").equalsIgnoreCase("widget")) {
            args.putString("redirectFrom", i.getStringExtra("redirectFrom"));
        }
        if (i.hasExtra("in_source")) {
            args.putString("sourceOfPayslipView", i.getStringExtra("in_source"));
        }
        args.putInt("paySlipPositionInPayslips", paySlipPosition);
        args.putIntArray("payslipsInTaxYear", paySlipIds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sent as "in_source" with type updates and view events. It stays "homepage" unless
     * readArguments finds a "position" or "in_source" argument.
     */
    private String sourceScreen = "homepage";


    /**
     * Each gated handler follows the same pattern: when isSubscriptionActive returns true, it
     * shows the locked dialog with a feature key; otherwise it performs the action. Here the
     * action toggles the extra-earnings section and flips the label and arrow to match.
     */
    private void onMoreDetailsClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_more_details");
        }else {
            if (llExtraEarningShowHide.getVisibility() == View.VISIBLE) {
                llExtraEarningShowHide.setVisibility(View.GONE);
                txtMoreDetails.setText(getString(R.string.more_details));

                txtMoreDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            } else {
                llExtraEarningShowHide.setVisibility(View.VISIBLE);
                txtMoreDetails.setText(getString(R.string.hide_details));
                txtMoreDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
            }
        }

    }

    /**
     * Opens the export screen for this payslip's workplace and period. The stored dates use
     * yyyy-MM-dd and are re-rendered as dd/MM/yyyy, so a stored "2023-04-06"-shaped value is
     * passed as "06/04/2023". paySlip must be non-null here.
     */
    private void onExportClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_export_shift_report");
        }else {
            logExportReportEvent();
            Intent i = new Intent(context, NewRecordExportActivity.class);
            Bundle extras = new Bundle();
            extras.putString("workplace_id", paySlip.getWorkplace_id());
            extras.putString("workplace_name", paySlip.getWorkplace_name());
            extras.putString("start_date", AppUtils.reformatDateWithLocale(paySlip.getStart_date(), "yyyy-MM-dd", "dd/MM/yyyy"));
            extras.putString("end_date", AppUtils.reformatDateWithLocale(paySlip.getEnd_date(), "yyyy-MM-dd", "dd/MM/yyyy"));

            i.putExtras(extras);
            startActivity(i);
        }

    }

    private void onGrossPayInfoClicked(View v) {
        showInfoDialog(getString(R.string.gross_pay_td_payslip_page_info));
    }

    /**
     * Opens the shared edit dialog in gross-pay mode (true). The locked dialog here gets an empty
     * feature key.
     */
    private void onGrossPayEditClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "");
        }else {
            showEditGrossPayDialog(getString(R.string.gross_pay_td_edit_text), true);
        }

    }

    private void onTaxPayInfoClicked(View v) {
        showInfoDialog(getString(R.string.total_tax_paid_td_payslip_page_info));
    }

    /**
     * Uses the same dialog as gross pay, but passes false, so it loads and sends the
     * tax-paid-to-date field.
     */
    private void onTaxPayEditClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "");
        }else {
            showEditGrossPayDialog(getString(R.string.tax_pay_td_edit_text), false);
        }

    }

    private void onDeductionEstimateInfoClicked(View v) {
        showInfoDialog("Lorem ipsum");
    }

    /**
     * The handlers from here down to onDeductionEstimateClicked only show the locked dialog. When
     * isSubscriptionActive returns false, a tap does nothing.
     */
    private void onHoursWorkedClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_hours_worked");
        }
    }

    private void onTaxClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_tax");
        }
    }

    private void onNiClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_ni");
        }
    }

    private void onNetPayClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_net_pay");
        }
    }

    private void onGrossPayClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_gross_pay");
        }
    }

    private void onGrossAmountClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_gross_pay");
        }
    }

    private void onDeductionEstimateClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context,"payslip_estimate_deduction");
        }
    }

    /**
     * An automatic payslip opens its screen with plain startActivity, so nothing is rebound when
     * it closes. A manual payslip goes through deductionLauncher, and onDeductionResult rebinds
     * from its result.
     */
    private void onEditDeductionClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_edit_deduction");
        }else {
            if (autoEstimate)
                startActivity(new Intent(context, PaySlipAutoDeductionActivity.class).putExtra("paySlip", paySlip));
            else
                deductionLauncher.launch(new Intent(context, PaySlipManualDeductionActivity.class).putExtra("paySlip", paySlip));

        }

    }

    /**
     * The confirmation appears only when switching away from manual; tapping the already-selected
     * option does nothing. false means "switch to automatic".
     */
    private void onAutoEstimateClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_auto");
        }else {
            if (!autoEstimate)
                showEstimateTypeConfirmDialog(false);
        }

    }

    /**
     * Mirror of onAutoEstimateClicked: it confirms only when the current type is automatic, and
     * passes true for manual.
     */
    private void onManualEstimateClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_manual");
        }else {
            if (autoEstimate)
                showEstimateTypeConfirmDialog(true);

        }

    }

    /**
     * Unlike onEditDeductionClicked, both deduction screens launch through deductionLauncher here,
     * so either one can return an updated payslip.
     */
    private void onAddDeductionClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_add_deduction");
        }else {
            if (autoEstimate) {
                deductionLauncher.launch(new Intent(context, PaySlipAutoDeductionActivity.class).putExtra("paySlip", paySlip));
            } else {
                deductionLauncher.launch(new Intent(context, PaySlipManualDeductionActivity.class).putExtra("paySlip", paySlip));
            }
        }
    }

    private void onDisputePayClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_dispute_pay");
        }else {
            startActivity(new Intent(context, LegalHubActivity.class));
        }
    }

    /**
     * If an actual payslip already exists, its original file opens in the viewer, and
     * actualPayslipLauncher rebinds whatever payslip comes back. Otherwise the flow goes
     * permission request, then PDF picker, then upload.
     */
    private void onUploadActualPayslipClicked(View v) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "payslip_upload_actual_payslip");
        }else {
            if (paySlip.getActualPayslip() != null) {
                Intent intent = new Intent(context, ViewActualPayslipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "Actual Payslip");
                bundle.putString("file", paySlip.getActualPayslip().getOriginal());
                bundle.putParcelable("paySlip", paySlip);

                intent.putExtras(bundle);
                actualPayslipLauncher.launch(intent);
            } else {
                requestStoragePermission();
            }
        }

    }

    /**
     * Set on every bindPaySlip call. Only UK_VIEW and OTHER_VIEW are assigned in this class; the
     * EDIT cases share their branches in applyViewModeVisibility.
     */
    ViewMode viewMode;

    /**
     * Sets the baseline visibility for the country-dependent sections. Later steps in bindPaySlip
     * override some of the same views (llEstimateDeductionType, llAddDeduction,
     * imgDeductionEstimateEdit), so the final state depends on call order.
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

            case OTHER_EDIT:
            case OTHER_VIEW:
                cvGrossPayTD.setVisibility(View.GONE);
                cvTotalTaxPayTD.setVisibility(View.GONE);
                llEstimateDeductionType.setVisibility(View.GONE);
                llAddDeduction.setVisibility(View.GONE);
                imgDeductionEstimateEdit.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Redraws everything from the given payslip, and the order of steps matters. The estimate type
     * is set first, then the view mode, then the subscription gating. After that come the text
     * values, the deduction section and the completed-state rows. Each later block may re-set
     * visibility that an earlier block set.
     */
    private void bindPaySlip(PaySlip paySlip) {
        setEstimateType(paySlip.getPayslipType());
        // The UK layout is chosen when the lowercased country contains "uk -". For example, "UK -
        // Scotland" matches, while an empty or null country falls to OTHER_VIEW.
        if (!TextUtils.isEmpty(paySlip.getCountry()) &&
                paySlip.getCountry().toLowerCase().contains("uk -")) {

            viewMode = ViewMode.UK_VIEW;
            applyViewModeVisibility(viewMode);

        } else {
            viewMode = ViewMode.OTHER_VIEW;
            applyViewModeVisibility(viewMode);
        }
        // While this check is true, hours, tax, NI and the to-date values are hidden behind
        // premium icons. The INVISIBLE values still hold their space in the layout.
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

        txtPayDay.setText(AppUtils.reformatDate(paySlip.getPay_date(), "yyyy-MM-dd", "d MMM yyyy"));
        txtWorkplaceName.setText(paySlip.getWorkplace_name());
        txtPayPeriod.setText(AppUtils.formatDayMonthYearFromIso(paySlip.getStart_date()) + " - " + AppUtils.formatDayMonthYearFromIso(paySlip.getEnd_date()));
        // Every amount is prefixed with the shared currency symbol in SessionState.countryCode,
        // which readArguments may reload from preferences for widget launches.
        txtHourlyWage.setText(SessionState.countryCode + paySlip.getHourly_wage());
        txtHolidayAmount.setText(SessionState.countryCode + paySlip.getTotalHolidayEarning());
        txtSickPayAmount.setText(SessionState.countryCode + paySlip.getSickdayEarning());
        txtExtraEarningAmount.setText(SessionState.countryCode + paySlip.getExtraEarning());
        txtEstimateNetPay.setText(SessionState.countryCode + paySlip.getTotalAmountAfterDeduction());
        txtGrossPayTDValue.setText(SessionState.countryCode + paySlip.getGrossSalaryTillThisPayCycle());
        txtTaxPayTDValue.setText(SessionState.countryCode + paySlip.getTaxPaidTillThisPayCycle());

        // total_time must be a numeric string. A null value throws NullPointerException, and
        // non-numeric text throws NumberFormatException, before the header is shown.
        double totalMin = Double.parseDouble(paySlip.getTotal_time());
        llHeader.setVisibility(View.VISIBLE);

        // Under the subscription check, the gross amount is still rendered, but a 65px normal blur
        // covers the whole string, so it cannot be read.
        if (AppUtils.isSubscriptionActive(context)) {
            SpannableString spanString = new SpannableString(SessionState.countryCode + paySlip.getTotal_amount());
            BlurMaskFilter customBlurMaskFilter = new BlurMaskFilter(65F, BlurMaskFilter.Blur.NORMAL);

            MaskFilterSpan maskFilterSpan = new MaskFilterSpan(customBlurMaskFilter);

            spanString.setSpan(maskFilterSpan, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtGrossAmount.setText(spanString);
        } else {
            txtGrossAmount.setText(SessionState.countryCode + paySlip.getTotal_amount());
        }

        // The host is notified before the hours and deduction sections are drawn. It receives the
        // same object that is being bound.
        if (listener != null) {
            listener.onPaySlipBound(paySlip);
        }
        // Worked example: total_time "7500" gives hours = 125 and day = 125 / 60 = 2. Then hours =
        // 125 % 60 = 5, and the label reads "2h 05m". The second modulo leaves the value unchanged
        // once the first has run.
        int hours = (int) (totalMin / 60);
        long day = hours / 60;
        if (hours > 0) {
            hours = hours % 60;
        }
        if (day > 0) {
            hours = hours % 60;
        }

        DecimalFormat formatter = new DecimalFormat("0");
        String dayFormatted = formatter.format(day);
        formatter = new DecimalFormat("00");
        String hoursFormatted = formatter.format(hours);
        String finalHour = dayFormatted + "h " + hoursFormatted + "m";
        txtHoursWorked.setText(finalHour);
        // When there are no deductions and no auto tax value, the edit and premium icons are
        // chosen from the subscription check alone.
        if (paySlip.getPayslipDeductions() == null || paySlip.getPayslipDeductions().isEmpty()) {
            if (paySlip.getPayslipAutoTaxDeductionValue() == null) {
                if (AppUtils.isSubscriptionActive(context)) {
                    imgPremiumDeductionEstimate.setVisibility(View.VISIBLE);
                    imgDeductionEstimateEdit.setVisibility(View.GONE);

                } else {
                    imgPremiumDeductionEstimate.setVisibility(View.GONE);
                    imgDeductionEstimateEdit.setVisibility(View.VISIBLE);

                }
            }
        }
        // getPayslipType must be non-null here, although setEstimateType accepts null.
        // readArguments binds directly only when the type is present and fetches the payslip
        // otherwise.
        if (paySlip.getPayslipType()
                .equalsIgnoreCase("manual")) {


            // For manual payslips, the type selector appears only in the UK layout, which
            // overrides the baseline applyViewModeVisibility set for UK_VIEW.
            if (viewMode == ViewMode.OTHER_VIEW) {
                llEstimateDeductionType.setVisibility(View.GONE);
            } else {
                llEstimateDeductionType.setVisibility(View.VISIBLE);
            }
            llAutoDeduction.setVisibility(View.GONE);
                rvEstimateDeduction.setVisibility(View.VISIBLE);

            if (paySlip.getPayslipDeductions() != null && !paySlip.getPayslipDeductions().isEmpty()) {
                if (AppUtils.isSubscriptionActive(context)) {
                    // The icon swap applies only in OTHER_VIEW, where the edit icon is the entry
                    // point to deductions. In the UK layout, applyViewModeVisibility keeps that
                    // icon hidden.
                    if (viewMode == ViewMode.OTHER_VIEW) {
                        imgPremiumDeductionEstimate.setVisibility(View.VISIBLE);
                        imgDeductionEstimateEdit.setVisibility(View.GONE);

                    }

                } else {
                    if (viewMode == ViewMode.OTHER_VIEW) {
                        imgPremiumDeductionEstimate.setVisibility(View.GONE);
                        imgDeductionEstimateEdit.setVisibility(View.VISIBLE);
                    }

                }
                // A new adapter is built only when the list is non-empty. The type passed falls
                // back to "manual" when the payslip type is empty.
                deductionAdapter = new PaySlipManualDeductionAdapter(paySlip.getPayslipDeductions(), context, !TextUtils.isEmpty(paySlip.getPayslipType()) ? paySlip.getPayslipType() : "manual");
                rvEstimateDeduction.setAdapter(deductionAdapter);

            }
        } else {
            // Automatic payslips show the auto tax/NI block and the add-deduction row in every
            // view mode, which overrides the GONE that OTHER_VIEW set earlier.
            rvEstimateDeduction.setVisibility(View.GONE);
            imgPremiumDeductionEstimate.setVisibility(View.GONE);
            llAddDeduction.setVisibility(View.VISIBLE);
            llAutoDeduction.setVisibility(View.VISIBLE);
            llEstimateDeductionType.setVisibility(View.VISIBLE);
            if (paySlip.getPayslipAutoTaxDeductionValue() != null) {

                // Tax and NI use two decimal places, so a tax amount of 12.5 shows as the currency
                // symbol followed by "12.50".
                txtTaxAmount.setText(SessionState.countryCode + new DecimalFormat("0.00").format(paySlip.getPayslipAutoTaxDeductionValue().getTaxAmount()));
                txtNationalInsuranceAmount.setText(SessionState.countryCode + new DecimalFormat("0.00").format(paySlip.getPayslipAutoTaxDeductionValue().getNiAmount()));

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
        // This is the day count from today to the pay date, computed by daysBetween in the same
        // yyyy-MM-dd format. It is negative once the pay date has passed and 0 when the pay date
        // is empty.
        String endDate = paySlip.getPay_date();

        Date ll = Calendar.getInstance().getTime();
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        String cc = df1.format(ll);
        long differenceInDays = TextUtils.isEmpty(endDate) ? 0 : daysBetween(endDate, cc);
        // Dispute, export, upload and the to-date edit controls appear only for a completed
        // payslip. This block re-sets the to-date values to VISIBLE, replacing the INVISIBLE state
        // chosen by the earlier subscription block.
        if (paySlip.getIsCompleted()) {
            llDisputeYourPay.setVisibility(View.VISIBLE);
            llExportPayslip.setVisibility(View.VISIBLE);
            llUploadActualPaySlip.setVisibility(View.VISIBLE);
            if (AppUtils.isSubscriptionActive(context)) {
                txtInCorrect.setVisibility(View.GONE);
            } else {
                txtInCorrect.setVisibility(View.VISIBLE);
            }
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
        // The getActivity check keeps this step from throwing when a network callback rebinds
        // after the fragment has been detached.
        if (getActivity() != null) {
            if (paySlip.getActualPayslip() != null) {
                txtActualSlip.setText(getActivity().getString(R.string.view_actual_payslip));
            } else {
                txtActualSlip.setText(getActivity().getString(R.string.add_actual_slip));
            }
        }
    }

    /**
     * A null type leaves both the selector and autoEstimate unchanged. "manual", in any letter
     * case, selects manual; any other string selects automatic and sets autoEstimate to true.
     */
    private void setEstimateType(String payslipType) {
        if (payslipType == null) {
            return;
        }
        if (payslipType.equalsIgnoreCase("manual")) {
            txtManualEstimate.setBackground(AppCompatResources.getDrawable(context, R.drawable.rounded_rectangle_filled_turqouise));
            txtAutoEstimate.setBackground(null);
            llEstimateDeductionType.setBackground(AppCompatResources.getDrawable(context, R.drawable.rounded_rectangle_turquoise_border));
            txtManualEstimate.setTextColor(context.getColor(R.color.white));
            txtAutoEstimate.setTextColor(context.getColor(R.color.app_black));
            autoEstimate = false;

        } else {
            txtAutoEstimate.setBackground(AppCompatResources.getDrawable(context, R.drawable.rounded_rectangle_filled_turqouise));
            txtManualEstimate.setBackground(null);
            llEstimateDeductionType.setBackground(AppCompatResources.getDrawable(context, R.drawable.rounded_rectangle_turquoise_border));
            txtAutoEstimate.setTextColor(context.getColor(R.color.white));
            txtManualEstimate.setTextColor(context.getColor(R.color.app_black));
            autoEstimate = true;

        }
    }

    //To set the edit gross pay and tax pay text
    private void showEditGrossPayDialog(String heading, boolean isGrossPayShowing) {
        // Builds a modal dialog that cannot be dismissed by back or outside taps. The builder's
        // buttons get empty labels, so the layout's own Ok and Cancel views are the only controls.
        View simpleDialogView = getLayoutInflater().inflate(R.layout.custom_popup_gross_pay_edit, null);
        TextView txtOkButton = simpleDialogView.findViewById(R.id.txtOk);
        TextView txtCancelButton = simpleDialogView.findViewById(R.id.txtCancel);
        TextView txtCurrency = simpleDialogView.findViewById(R.id.txtCurrency);
        EditText editGrossPayTillDate = simpleDialogView.findViewById(R.id.editGrossPayTillDate);
        TextView txtInfoHeading = simpleDialogView.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setText(heading);
        txtInfoHeading.setVisibility(View.VISIBLE);
        txtCancelButton.setVisibility(View.VISIBLE);


        txtCurrency.setText(SessionState.countryCode);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(simpleDialogView);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // The field is prefilled with the current server value for the chosen figure. The update
        // sends only this one field.
        if (isGrossPayShowing) {
            editGrossPayTillDate.setText(paySlip.getGrossSalaryTillThisPayCycle());
        } else {
            editGrossPayTillDate.setText(paySlip.getTaxPaidTillThisPayCycle());
        }


        //if edit text value is zero then clear it
        editGrossPayTillDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field gains focus and its text parses to zero (for example "0" or
                // "0.00"), it is cleared so the user can type a new value directly.
                if (hasFocus && !TextUtils.isEmpty(editGrossPayTillDate.getText()) && Double.parseDouble(editGrossPayTillDate.getText().toString()) == 0) {
                    editGrossPayTillDate.setText("");
                }
            }
        });

        txtOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here. The text is sent exactly as typed, and the
                // dialog closes before the request starts.
                if (!TextUtils.isEmpty(editGrossPayTillDate.getText().toString())) {
                    dialog.dismiss();
                    updateTillDateValue(editGrossPayTillDate.getText().toString(), isGrossPayShowing);
                } else {
                    Toast.makeText(context, "Please enter a value", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //if click on 'cancel' close the popup
        txtCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    //To show the popup for Tax deduction and Gross pay information
    private void showInfoDialog(String infoText) {
        View simpleDialogView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOkButton = simpleDialogView.findViewById(R.id.txtOk);
        TextView txtInformationText = simpleDialogView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = simpleDialogView.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);
        // The text is rendered as HTML in legacy mode, so the string resources may contain markup
        // such as line breaks or bold tags.
        txtInformationText.setText(Html.fromHtml(infoText, Html.FROM_HTML_MODE_LEGACY));
        ImageView imgMoreInfo = simpleDialogView.findViewById(R.id.imgMoreInfo);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(simpleDialogView);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Both the more-info icon and Ok simply close the dialog.
        imgMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //if click on 'ok' close the popup
        txtOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    //To show the popup for changing the Manual or Auto Estimate Type
    private void showEstimateTypeConfirmDialog(boolean isManual) {
        View simpleDialogView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOkButton = simpleDialogView.findViewById(R.id.txtOk);
        TextView txtInformationText = simpleDialogView.findViewById(R.id.txtInformationText);
        TextView txtCancel = simpleDialogView.findViewById(R.id.txtCancel);
        String infoText = "All future payslips (including this payslip) will be generated based on this new selection.";
        txtInformationText.setText(Html.fromHtml(infoText, Html.FROM_HTML_MODE_LEGACY));
        ImageView imgMoreInfo = simpleDialogView.findViewById(R.id.imgMoreInfo);
        txtCancel.setVisibility(View.VISIBLE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(simpleDialogView);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        //if click on 'cancel' close the popup
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The selector is restyled before the server replies. updatePayslipType switches it back
        // if the server reports failure.
        txtOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isManual) {
                    setEstimateType("manual");
                    updatePayslipType("manual");
                } else {
                    setEstimateType("automatic");
                    updatePayslipType("automatic");
                }
            }
        });

    }


    //Update the 'Gross Pay' and 'Tax Pay' value till now
    private void updateTillDateValue(String tillDateText, boolean isGrossPayUpdate) {
        // The keys follow a "payslip[field]" form-field naming. Only the one chosen figure is
        // sent.
        HashMap<String, Object> map = new HashMap<>();
        if (isGrossPayUpdate) {
            map.put("payslip[gross_salary_till_this_paycycle]", tillDateText);
        } else {
            map.put("payslip[tax_paid_till_this_paycycle]", tillDateText);
        }
        AppUtils.showProgressDialog(context);
        try {
            // The try covers only building and enqueuing the call. The callbacks run later and are
            // outside it.
            ApiClient2.getClient(context).create(WorkplaceApi.class).updatePayslipHashMap(paySlip.getId(), map).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                // On success, the held payslip is replaced by the server's copy.
                                // Its preference options are converted with
                                // setObjectDataToArrayList before the rebind, which matches how
                                // the other update paths prepare a payslip.
                                paySlip = response.body().getPayslip().getPayslipDetail();

                                if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null) {
                                    paySlip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                                }
                                bindPaySlip(paySlip);
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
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

    //Update the 'Auto' and 'Manual' estimate type of Payslip
    private void updatePayslipType(String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("payslip[payslip_type]", type);
        map.put("payslip[in_source]", sourceScreen);
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).updatePayslipHashMap(paySlip.getId(), map).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                paySlip = response.body().getPayslip().getPayslipDetail();

                                if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null) {
                                    paySlip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                                }
                                bindPaySlip(paySlip);
                            } else {

                                // When the server returns success false, the selector goes back to
                                // the other type; "manual" reverts to "automatic" and the reverse.
                                // The error dialog is then shown.
                                if (type.equalsIgnoreCase("manual")) {
                                    setEstimateType("automatic");
                                } else {
                                    setEstimateType("manual");
                                }
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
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
     * Copies the paths into a local list so the callback's reset of the pdfPaths field does not
     * affect this request. A null list produces an upload with zero parts.
     */
    private void uploadActualPayslips(ArrayList<String> pdfPaths) {
        AppUtils.showProgressDialog(context);
        ArrayList<String> filePaths = new ArrayList<>();
        if (pdfPaths != null) {
            filePaths.addAll(pdfPaths);
        }
        try {
            MultipartBody.Part[] files = new MultipartBody.Part[filePaths.size()];
            for (int index = 0; index < filePaths.size(); index++) {
                File file = new File(filePaths.get(index));
                RequestBody imageBody = null;
                // The extension is taken from the last dot. Only ".pdf", in any letter case, gets
                // a body typed application/pdf; for example, "slip.PDF" matches, while a name with
                // no dot gets "". Every part uses the same form field name.
                int dotIndex = filePaths.get(index).lastIndexOf(".");
                String extension = dotIndex >= 0 ? filePaths.get(index).substring(dotIndex) : "";
                if (extension.equalsIgnoreCase(".pdf"))
                    imageBody = RequestBody.create(MediaType.parse("application/pdf"), file);

                files[index] = MultipartBody.Part.createFormData("payslip[actual_payslip]", file.getName(), imageBody);
            }
            ApiClient2.getClient(context).create(WorkplaceApi.class).putPayslip(paySlip.getId(), files).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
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
                            // pdfPaths is cleared only after a successful upload, so a failed
                            // upload keeps the picked paths.
                            PayslipFragment.this.pdfPaths = new ArrayList<>();
                            bindPaySlip(paySlip);
                            Toast.makeText(context, "Actual payslip uploaded", Toast.LENGTH_SHORT).show();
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
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showError(context, null, null);
        }

    }

    /**
     * Holds the internal-storage paths of the PDFs most recently picked. The picker callback
     * replaces it, and a successful upload clears it.
     */
    private ArrayList<String> pdfPaths = new ArrayList<>();

    /**
     * Copies the content at a URI into the app's internal files directory, in a subfolder when
     * folder is non-empty, and returns the target path. The display name is cut to its last path
     * part, so "a/b/slip.pdf" is saved as "slip.pdf". A same-named file there is overwritten.
     */
    private String copyUriToCache(Uri uri, String folder) {
        Cursor returnCursor =
                context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor and read the data.
         */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        // Only the first row is read. The query must return a row, since a null cursor or missing
        // row makes the reads below fail.
        returnCursor.moveToFirst();
        String name = (returnCursor.getString(nameIndex));
        if (name != null) {
            name = new File(name).getName();
        }
        String size = (Long.toString(returnCursor.getLong(sizeIndex)));
        File file;
        if (!folder.equals("")) {
            File f = new File(context.getFilesDir() + "/" + folder);
            // mkdir creates only the last directory level. That is enough here because the files
            // directory already exists.
            if (!f.exists()) {
                f.mkdir();
            }
            file = new File(context.getFilesDir() + "/" + folder + "/" + name);
        } else {
            file = new File(context.getFilesDir() + "/" + name);
        }
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(file);
            int read = 0;

            final byte[] buffers = new byte[1024];
            // Copies the stream in 1 KB chunks until read returns -1. Any exception during the
            // copy is swallowed, and the target path is still returned.
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            inputStream.close();
            outputStream.close();

        } catch (Exception e) {

            e.getMessage();
        }
        return file.getPath();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payslip, container, false);
        // Binding must come before bindClickListeners, because every listener target is an
        // injected view.
        ButterKnife.bind(this, v);

        EventTracker.instance.setContext(getActivity());
        AnalyticsManager.instance.setContext(getActivity());
        // Obtain the FirebaseAnalytics instance.

        analytics = FirebaseAnalytics.getInstance(getActivity());
        // initAnalytics below gets the instance again and sets a different current-screen name, so
        // the later name is the last one set.
        analytics.setCurrentScreen(getActivity(), "CurrentScreen: WAC", null);
        // context must be assigned here, before bindClickListeners and initAnalytics, because both
        // read it.
        context = getActivity();

        bindClickListeners();
        initAnalytics();
        // The three launchers are registered each time the view is created. Click handlers and the
        // permission flow use them later to start the viewer, the deduction screens and the PDF
        // picker.
        actualPayslipLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onActualPayslipResult);

        deductionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onDeductionResult);
        pdfPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Each successful pick starts a new list. A multi-select result arrives as
                    // ClipData and a single pick as the intent data; both are copied into the "Pdf
                    // Document" subfolder.
                    pdfPaths = new ArrayList<>();
                    Intent i = result.getData();
                    ClipData clipData = i.getClipData();
                    if (clipData != null) {
                        for (int itemPosition = 0; itemPosition < clipData.getItemCount(); itemPosition++) {
                            Uri uri = clipData.getItemAt(itemPosition).getUri();
                            String pdfRelativePath = copyUriToCache(uri, "Pdf Document");
                            pdfPaths.add(pdfRelativePath);
                        }
                    } else {
                        Uri uri = i.getData();
                        String pdfRelativePath = copyUriToCache(uri, "Pdf Document");
                        pdfPaths.add(pdfRelativePath);
                    }
                    //FB Event Added for Payslip PDF Upload Success
                    Bundle analyticsBundle = new Bundle();
                    analyticsBundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    analytics.logEvent("payslip_upload_pdf", analyticsBundle);

                    uploadActualPayslips(pdfPaths);
                }
            }
        });
        return v;
    }


    private ActivityResultLauncher<Intent> actualPayslipLauncher;
    private ActivityResultLauncher<Intent> deductionLauncher;
    private ActivityResultLauncher<Intent> pdfPickerLauncher;


    /**
     * Arguments are read only until a payslip is held. Coming back from any launched screen
     * keeps the current payslip and logs another view event.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            Bundle paySlipBundle = getArguments();
            if (paySlip == null) {
                readArguments(paySlipBundle);
            } else {
                logPayslipViewEvent();
            }
        }
    }

    /**
     * Both strings must be yyyy-MM-dd, or parsing throws. The result is day1 minus day2 in whole
     * days: when day1 is three days after day2, it returns 3, and swapping the arguments returns
     * -3.
     */
    private long daysBetween(String day1, String day2) {
        final DateTimeFormatter ft = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate d1 = LocalDate.parse(day1, ft);
        LocalDate d2 = LocalDate.parse(day2, ft);
        long daysBetween = ChronoUnit.DAYS.between(d2, d1);

        new StringBuilder().append(" ").append(daysBetween);
        return daysBetween;
    }

    /**
     * A parcelled payslip with a type is bound at once. Otherwise the id at
     * paySlipIds[payslipPosition] is fetched, which needs that array to be present and the index
     * to be in range. The source keys are read after this, and a view event is logged last.
     */
    private void readArguments(Bundle paySlipBundle) {
        if (paySlipBundle.containsKey("paySlip")) {
            paySlip = paySlipBundle.getParcelable("paySlip");
            payslipPosition = paySlipBundle.getInt("paySlipPositionInPayslips");
            paySlipIds = paySlipBundle.getIntArray("payslipsInTaxYear");
            if (paySlip != null && paySlip.getPayslipType() != null) {
                nsvMain.setVisibility(View.VISIBLE);
                bindPaySlip(paySlip);
            } else {
                fetchPayslipById(paySlipIds[payslipPosition]);
            }
        }
        if (paySlipBundle.containsKey("position")) {
            sourceScreen = "document";
            position = paySlipBundle.getInt("position", 0);
        }
        // For a widget launch, the currency symbol is loaded from preferences into
        // SessionState.countryCode, which every amount label in bindPaySlip reads.
        if (paySlipBundle.containsKey("redirectFrom") && paySlipBundle.getString("redirectFrom").equalsIgnoreCase("widget")) {
            SessionState.countryCode = AppPreferences.getStringValue(context, "currency_symbol");
        }
        if (paySlipBundle.containsKey("in_source")) {
            sourceScreen = paySlipBundle.getString("in_source");
        }
        logPayslipViewEvent();
    }

    /**
     * Loads a payslip by id when no usable one was passed in. The scroll view is revealed only
     * after a successful response, so a failed fetch leaves the content hidden.
     */
    private void fetchPayslipById(int id) {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).getPayslipDetail(String.valueOf(id)).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                nsvMain.setVisibility(View.VISIBLE);
                                paySlip = response.body().getPayslip().getPayslipDetail();

                                if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null) {
                                    paySlip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                                }
                                bindPaySlip(paySlip);
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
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


    private int position;
    int[] paySlipIds;

    /**
     * Logs "pay_slip_show" with the device id and stored user id. It runs once per view creation,
     * separately from the payslip view event that onResume logs.
     */
    private void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(context);
        analytics.setCurrentScreen(getActivity(), "CurrentScreen: Pay slip show", null);
        analyticsBundle = new Bundle();
        analyticsBundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        analytics.logEvent("pay_slip_show", analyticsBundle);
    }

    /**
     * Rebinds only when the viewer returns a payslip extra. The result code is not checked.
     */
    private void onActualPayslipResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null && data.hasExtra("paySlip")) {
            paySlip = data.getParcelableExtra("paySlip");
            bindPaySlip(paySlip);
        }
    }

    /**
     * When no payslip comes back, the selector is re-styled from the held payslip's type. This
     * undoes any local change, and it needs paySlip to be non-null.
     */
    private void onDeductionResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null && data.hasExtra("paySlip")) {
            paySlip = data.getParcelableExtra("paySlip");
            bindPaySlip(paySlip);
        } else {
            setEstimateType(paySlip.getPayslipType());
        }
    }

    /**
     * Sends the export event to both trackers with an empty parameter bundle.
     */
    private void logExportReportEvent() {
        Bundle utilBundle = new Bundle();
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.TX10_export_shift_report, AppUtils.bundleToMap(utilBundle), utilBundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.TX10_export_shift_report, AppUtils.bundleToJson(utilBundle));
    }

    /**
     * The view event carries sourceScreen, so it reports whatever source readArguments last set.
     */
    private void logPayslipViewEvent() {
        Bundle utilBundle = new Bundle();
        utilBundle.putString("in_source", sourceScreen);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.TX07_payslip_view, AppUtils.bundleToMap(utilBundle), utilBundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.TX07_payslip_view, AppUtils.bundleToJson(utilBundle));
    }

    /**
     * Wires only the views that have handlers. txtAutoEstimate and txtManualEstimate map to the
     * automatic and manual handlers respectively.
     */
    private void bindClickListeners() {
        txtMoreDetails.setOnClickListener(this::onMoreDetailsClicked);
        imgDeductionEstimateInfo.setOnClickListener(this::onDeductionEstimateInfoClicked);
        imgDeductionEstimateEdit.setOnClickListener(this::onEditDeductionClicked);
        txtAutoEstimate.setOnClickListener(this::onAutoEstimateClicked);
        txtManualEstimate.setOnClickListener(this::onManualEstimateClicked);
        txtAddDeduction.setOnClickListener(this::onAddDeductionClicked);
        llDisputeYourPay.setOnClickListener(this::onDisputePayClicked);
        llUploadActualPaySlip.setOnClickListener(this::onUploadActualPayslipClicked);
        llExportPayslip.setOnClickListener(this::onExportClicked);
        imgGrossPayInfo.setOnClickListener(this::onGrossPayInfoClicked);
        imgGrossPayEdit.setOnClickListener(this::onGrossPayEditClicked);
        imgTaxPayTDInfo.setOnClickListener(this::onTaxPayInfoClicked);
        imgTaxPayTDEdit.setOnClickListener(this::onTaxPayEditClicked);
        llHoursWorked.setOnClickListener(this::onHoursWorkedClicked);
        llTax.setOnClickListener(this::onTaxClicked);
        llNI.setOnClickListener(this::onNiClicked);
        llEstimatedNetPay.setOnClickListener(this::onNetPayClicked);
        llGrossPay.setOnClickListener(this::onGrossPayClicked);
        txtGrossAmount.setOnClickListener(this::onGrossAmountClicked);
        imgPremiumDeductionEstimate.setOnClickListener(this::onDeductionEstimateClicked);
    }

    /**
     * Even when the combined request is denied, the picker opens if WRITE_EXTERNAL_STORAGE is
     * already held. Otherwise EasyPermissions asks again, showing the rationale string under its
     * own request code.
     */
    private void onStoragePermissionResult(Boolean granted) {

        if (granted) {
            openDocumentPicker();
        } else {
            if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openDocumentPicker();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_doc_picker), 321, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    }

    public void requestStoragePermission() {
        String[] storagePermissions;
        // On Android 10 (Q) and later, only read access is requested; older versions request both
        // write and read. RxPermissions emits true only when every requested permission is
        // granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            storagePermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};

        } else {
            storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        new RxPermissions(requireActivity()).request(storagePermissions)
                .subscribe(this::onStoragePermissionResult);
    }

    /**
     * Opens the system document picker for a single openable PDF. The result goes to
     * pdfPickerLauncher's callback, which copies the file and uploads it.
     */
    private void openDocumentPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        pdfPickerLauncher.launch(intent);
    }
}
