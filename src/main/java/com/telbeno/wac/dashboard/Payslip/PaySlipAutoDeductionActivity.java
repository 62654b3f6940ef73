/*
 * Screen for editing a payslip's automatic tax deduction preferences and sending them to the
 * server. onCreate binds the views, wires listeners, sets up currency labels and focus handlers,
 * then reads the "paySlip" intent extra and fills the form from its stored preference, computed
 * tax and NI amounts, and pension and student loan option lists. Pension and student loan choices
 * are kept in two lists of StudentLoanObject flags, shown through StudentLoanAdapter, and mirrored
 * in selectedPension and selectedStudentLoan. Tapping Update copies the form into string and
 * boolean fields, posts them as form-style keys through WorkplaceApi, and on success returns the
 * updated payslip to the caller under the same "paySlip" key.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.home.PayslipAutoTaxDeductionPreference;
import com.telbeno.wac.model.home.StudentLoanObject;
import com.telbeno.wac.model.payslip.PayslipUpdateResponse;

import app.common.SessionState;
import app.common.ErrorDialogs;
import app.common.AppUtils;
import app.network.WorkplaceApi;
import app.network.ApiClient2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import net.igenius.customcheckbox.CustomCheckBox;

/**
 * Holds the form state in plain fields, which are written by the UI callbacks and by collectInputs
 * and then read by submitUpdate; nothing is saved across configuration changes.
 */
public class PaySlipAutoDeductionActivity extends WacBaseActivity {


    @BindView(R.id.cb_do_not_pay_national_insurance)
    CheckBox cbDoNotPayNationalInsurance;
    @BindView(R.id.cb_married)
    CheckBox cbMarried;
    @BindView(R.id.cb_blind_person)
    CheckBox cbBlindPerson;
    @BindView(R.id.edit_bonus_yearly)
    EditText editBonusYearly;
    @BindView(R.id.edit_taxable_benefit)
    EditText editTaxableBenefit;
    @BindView(R.id.edit_cash_benefit)
    EditText editCashBenefit;
    @BindView(R.id.edit_salary_sacrifice)
    EditText editSalarySacrifice;
    @BindView(R.id.edit_salary_sacrifice_tax_exempt)
    EditText editSalarySacrificeTaxExempt;
    @BindView(R.id.ll_married)
    LinearLayout llMarried;
    @BindView(R.id.ll_blind_person)
    LinearLayout llBlindPerson;
    @BindView(R.id.ll_do_not_pay_national_insurance)
    LinearLayout llDoNotPayNationalInsurance;
    @BindView(R.id.financial_year_spinner)
    Spinner financialYearSpinner;
    @BindView(R.id.ll_financial_year)
    FrameLayout llFinancialYear;
    @BindView(R.id.rb_pension_personal)
    CustomCheckBox rbPensionPersonal;
    @BindView(R.id.rb_pension_employer)
    CustomCheckBox rbPensionEmployer;
    @BindView(R.id.rb_pension_salary_sacrifice)
    CustomCheckBox rbPensionSalarySacrifice;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    @BindView(R.id.ll_pension_spinner)
    FrameLayout llPensionSpinner;
    @BindView(R.id.edit_pension)
    EditText editPension;
    @BindView(R.id.txt_currency_bonus)
    TextView txtCurrencyBonus;
    @BindView(R.id.txt_currency_devident)
    TextView txtCurrencyDevident;
    @BindView(R.id.txt_currency_taxable_benefit)
    TextView txtCurrencyTaxableBenefit;
    @BindView(R.id.txt_currency_cash_benefit)
    TextView txtCurrencyCashBenefit;
    @BindView(R.id.txt_currency_salary_sacrifice)
    TextView txtCurrencySalarySacrifice;
    @BindView(R.id.txt_currency_salary_sacrifice_tax)
    TextView txtCurrencySalarySacrificeTax;
    @BindView(R.id.edit_pre_tax_deduction)
    EditText editPreTaxDeductions;
    @BindView(R.id.txt_currency_pre_tax)
    TextView txtCurrencyPreTax;
    @BindView(R.id.edit_post_tax_deductions)
    EditText editPostTaxDeductions;
    @BindView(R.id.txt_currency_post_tax)
    TextView txtCurrencyPostTax;
    @BindView(R.id.edit_devident_income)
    EditText editDevidentIncome;
    @BindView(R.id.rv_pension)
    RecyclerView rvPension;
    @BindView(R.id.rv_student_loan)
    RecyclerView rvStudentLoan;
    @BindView(R.id.rb_repayment_plan_1)
    CustomCheckBox rbRepaymentPlan1;
    @BindView(R.id.rb_repayment_plan_2)
    CustomCheckBox rbRepaymentPlan2;
    @BindView(R.id.rb_post_graduate_loan)
    CustomCheckBox rbPostGraduateLoan;
    @BindView(R.id.rb_pension_auto_en)
    CustomCheckBox rbPensionAutoEn;
    @BindView(R.id.pension_spinner)
    Spinner pensionSpinner;
    @BindView(R.id.iv_back_button)
    ImageView backButton;
    @BindView(R.id.txt_currency_tax)
    TextView txtCurrencyTax;
    @BindView(R.id.txt_currency_insurance)
    TextView txtCurrencyInsurance;
    @BindView(R.id.edit_tax)
    EditText editTax;
    @BindView(R.id.edit_national_insurance)
    EditText editNationalInsurance;
    @BindView(R.id.img_discount_type_dropdown)
    ImageView imgDiscountTypeDropDown;

    /**
     * These three flags are snapshots of the checkboxes, taken in collectInputs just before
     * submitting; the row toggles change only the checkboxes, not these fields.
     */
    boolean niExempt = false;
    boolean blindPerson = false;
    boolean married = false;
    /**
     * Holds the value of the chosen pension object rather than its key; it stays empty until a
     * stored or tapped key matches an option, and only a non-empty value is sent.
     */
    String selectedPension = "";
    /**
     * Either "sum" or "percentage", set by the pension spinner listener (position 0 gives "sum",
     * position 1 gives "percentage"); it starts as "sum" so a form with no spinner event still
     * sends a valid mode.
     */
    String pensionPercentageOrSum = "sum";
    /**
     * Raw text of each amount field, captured by collectInputs, with an empty field replaced by
     * "0.00" before it is sent.
     */
    String pensionValue;
    String bonusYearly;
    String dividendIncome;
    String taxableBenefit;
    String cashBenefit;
    String salarySacrificeNi;
    String salarySacrificeTaxExempt;
    String preTaxDeduction;
    String postTaxDeduction;
    /**
     * Value of the selected student loan option; it is sent only when non-empty.
     */
    String selectedStudentLoan;
    /**
     * Option lists taken from the payslip's preference options; they are null when the payslip
     * carries no options, and each item's selected flag is what the adapters show as checked.
     */
    ArrayList<StudentLoanObject> pensionObjects;
    ArrayList<StudentLoanObject> studentLoanObjects;
    StudentLoanAdapter pensionAdapter;
    StudentLoanAdapter studentLoanAdapter;
    /**
     * Set to this activity in init and used for adapters, toasts, progress and error dialogs, so
     * init must run before any of those.
     */
    Context context;
    /**
     * Only whether this extra is non-empty matters: any non-empty value makes submitUpdate also
     * send payslip_type "automatic".
     */
    private String deductionType;
    /**
     * Payslip passed in by the caller; submitUpdate reads its id and its preference id from here,
     * so it must be set before Update is tapped.
     */
    private PaySlip paySlip;


    /*
    `````````````````````````` All life cycle state method start ``````````````````````````
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip_auto_deduction);
        // Binding must come first, because the two calls after it touch the bound views and would
        // hit null fields otherwise.
        ButterKnife.bind(this);
        setupClickListeners();
        // init runs before readIntentExtras because populateFields builds adapters with context,
        // which init assigns.
        init();
        readIntentExtras();
    }
    /*
`````````````````````````` All life cycle state method end ``````````````````````````
 */


    private void setupClickListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        // Update goes through collectInputs first so the fields sent by submitUpdate reflect the
        // current text and checkbox states.
        btnUpdate.setOnClickListener(this::onUpdateClicked);
        // The whole row is clickable and flips the checkbox it contains, so a tap anywhere on the
        // row changes the option.
        llMarried.setOnClickListener(this::toggleMarried);
        llBlindPerson.setOnClickListener(this::toggleBlindPerson);
        llDoNotPayNationalInsurance.setOnClickListener(this::toggleNiExempt);
    }


    /*
`````````````````````````` All Declared Action method start ``````````````````````````
 */
    private void onBackClicked(View view) {
        // Leaves without calling setResult, so the caller receives the activity's default
        // cancelled result and no payslip.
        onBackPressed();
    }

    private void onUpdateClicked(View view) {
        // collectInputs returns true in every case, so each tap on Update leads to one network
        // submission.
        if (collectInputs()) {
            submitUpdate();
        }
    }

    /*
 `````````````````````````` All Declared Action method End ``````````````````````````
*/


    /*
`````````````````````````` All ui interaction method start ``````````````````````````
*/
    private void toggleMarried(View view) {
        // Only flips the checkbox; the value is read into married when the form is submitted.
        cbMarried.setChecked(!cbMarried.isChecked());
    }

    private void toggleBlindPerson(View view) {
        cbBlindPerson.setChecked(!cbBlindPerson.isChecked());
    }

    private void toggleNiExempt(View view) {
        cbDoNotPayNationalInsurance.setChecked(!cbDoNotPayNationalInsurance.isChecked());
    }

    /*
    `````````````````````````` All ui interaction method end ``````````````````````````
    */


    /*
`````````````````````````` All populate data method start ``````````````````````````
*/
    private void populateFields(PaySlip paySlip) {

        // Two fixed decimal places, so for example 12.5 is shown as "12.50" and 7 as "7.00".
        @SuppressLint("DefaultLocale")
        DecimalFormat df = new DecimalFormat("0.00");

        PayslipAutoTaxDeductionPreference payslipAutoTaxDeductionPreference = paySlip.getPayslipAutoTaxDeductionPreference();

        // The spinner has two entries: position 0 shows the session's country code text as the
        // fixed-sum choice and position 1 shows "%" for a percentage.
        ArrayList<String> values = new ArrayList<>();
        values.add(SessionState.countryCode);
        values.add("%");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, R.layout.spinner_item_deduction, values);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        pensionSpinner.setAdapter(arrayAdapter);
        // Keeps pensionPercentageOrSum in step with the spinner, including the selection made
        // below from the stored preference, so submitUpdate sends the mode the user sees.
        pensionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    pensionPercentageOrSum = "sum";
                } else {
                    pensionPercentageOrSum = "percentage";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Without a stored preference, the checkboxes and amount fields keep their layout defaults
        // and the pension mode stays "sum".
        if (payslipAutoTaxDeductionPreference != null) {
            // Restores the three flags onto the checkboxes; the matching boolean fields are filled
            // only later, by collectInputs.
            cbDoNotPayNationalInsurance.setChecked(paySlip.getPayslipAutoTaxDeductionPreference().getNiExempt());
            cbBlindPerson.setChecked(paySlip.getPayslipAutoTaxDeductionPreference().getBlindPersonAllowance());
            cbMarried.setChecked(paySlip.getPayslipAutoTaxDeductionPreference().getMarriedTaxRebate());

            editBonusYearly.setText(df.format(payslipAutoTaxDeductionPreference.getBonus()));
            editDevidentIncome.setText(df.format(payslipAutoTaxDeductionPreference.getDividends()));
            editTaxableBenefit.setText(df.format(payslipAutoTaxDeductionPreference.getBenefitsTaxable()));
            editCashBenefit.setText(df.format(payslipAutoTaxDeductionPreference.getBenefitsCash()));
            editSalarySacrifice.setText(df.format(payslipAutoTaxDeductionPreference.getSalarySacrificeNiOnly()));
            editSalarySacrificeTaxExempt.setText(df.format(payslipAutoTaxDeductionPreference.getSalarySacrificeTaxExempt()));
            editPreTaxDeductions.setText(df.format(payslipAutoTaxDeductionPreference.getPreTaxDeduction()));
            editPostTaxDeductions.setText(df.format(payslipAutoTaxDeductionPreference.getPostTaxDeduction()));


            // The comparison ignores case, so "percentage" in any case selects "%"; an empty, null
            // or other value falls back to the fixed-sum entry.
            if (!TextUtils.isEmpty(payslipAutoTaxDeductionPreference.getPensionContributionPercentageOrSum()) &&
                    payslipAutoTaxDeductionPreference.getPensionContributionPercentageOrSum().equalsIgnoreCase("percentage")) {
                pensionSpinner.setSelection(1);

            } else {
                pensionSpinner.setSelection(0);
            }
            editPension.setText(df.format(payslipAutoTaxDeductionPreference.getPensionContributionValue()));
        }
        // Tax and NI amounts are shown for reference only; collectInputs never reads them and
        // submitUpdate never sends them, which is why both fields are disabled below.
        if (paySlip.getPayslipAutoTaxDeductionValue() != null) {
            editTax.setText("" + df.format(paySlip.getPayslipAutoTaxDeductionValue().getTaxAmount()));
            editNationalInsurance.setText("" + df.format(paySlip.getPayslipAutoTaxDeductionValue().getNiAmount()));
        } else {
            editTax.setText("0.00");
            editNationalInsurance.setText("0.00");
        }

        editTax.setEnabled(false);
        editNationalInsurance.setEnabled(false);

        // When the payslip has no options object, both lists stay null, neither recycler view gets
        // an adapter, and selectPensionType disables the pension inputs.
        if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null) {
            pensionObjects = paySlip.getPayslipAutoTaxDeductionPreferenceOptions().getPensionObjects();
            studentLoanObjects = paySlip.getPayslipAutoTaxDeductionPreferenceOptions().getStudentLoanObjects();
        }
        // The stored selections are applied before the adapters exist, so the adapter notify calls
        // are skipped here; the adapters built next read the already-flagged lists and show the
        // stored choices as checked.
        if (paySlip.getPayslipAutoTaxDeductionPreference() != null) {
            selectPensionType(paySlip.getPayslipAutoTaxDeductionPreference().getPensionContributionType());
            selectStudentLoan(paySlip.getPayslipAutoTaxDeductionPreference().getStudentLoan());
        }
        if (pensionObjects != null && !pensionObjects.isEmpty()) {
            // A tap stores the tapped option's value and then re-selects by its key, which clears
            // the other options' flags and refreshes the list so only one pension stays checked.
            pensionAdapter = new StudentLoanAdapter(context, pensionObjects, new StudentLoanAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedPension = pensionObjects.get(position).getValue();
                    selectPensionType(pensionObjects.get(position).getKey());
                }
            });
            rvPension.setAdapter(pensionAdapter);
        }
        if (studentLoanObjects != null && !studentLoanObjects.isEmpty()) {
            // Works the same way as the pension list: one student loan option stays flagged, and
            // its value becomes selectedStudentLoan.
            studentLoanAdapter = new StudentLoanAdapter(context, studentLoanObjects, new StudentLoanAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedStudentLoan = studentLoanObjects.get(position).getValue();
                    selectStudentLoan(studentLoanObjects.get(position).getKey());
                }
            });
            rvStudentLoan.setAdapter(studentLoanAdapter);
        }
    }

    /**
     * Marks the option whose key matches pensionType (ignoring case) as selected and clears every
     * other option, then enables or greys out the pension amount inputs. For example, if the
     * matching option's value is "0", the amount field and spinner are disabled at half opacity
     * and the dropdown icon takes the hint colour.
     */
    private void selectPensionType(String pensionType) {
        if (!TextUtils.isEmpty(pensionType) && pensionObjects != null) {
            for (int i = 0; i < pensionObjects.size(); i++) {
                // If no key matches, every option is cleared but selectedPension keeps its earlier
                // value, so the enable check below uses that value.
                if (pensionObjects.get(i).getKey().equalsIgnoreCase(pensionType)) {
                    pensionObjects.get(i).setSelected(true);
                    selectedPension = pensionObjects.get(i).getValue();
                } else {
                    pensionObjects.get(i).setSelected(false);
                }
            }
            if (pensionAdapter != null) {
                pensionAdapter.notifyDataSetChanged();
            }
            // A pension value of "0" means no contribution, so the amount inputs are disabled
            if (!selectedPension.equalsIgnoreCase("0")) {
                editPension.setEnabled(true);
                pensionSpinner.setEnabled(true);
                editPension.setAlpha(1f);
                pensionSpinner.setAlpha(1f);
                imgDiscountTypeDropDown.setColorFilter(getColor(R.color.invoiceSelectedTextColor));
            } else {
                editPension.setEnabled(false);
                pensionSpinner.setEnabled(false);
                editPension.setAlpha(0.5f);
                pensionSpinner.setAlpha(0.5f);
                imgDiscountTypeDropDown.setColorFilter(getColor(R.color.invoiceHintTextColor));
            }
        } else {
            editPension.setEnabled(false);
            pensionSpinner.setEnabled(false);
            editPension.setAlpha(0.5f);
            pensionSpinner.setAlpha(0.5f);
            imgDiscountTypeDropDown.setColorFilter(getColor(R.color.invoiceHintTextColor));
        }
    }


    /**
     * Single-choice selection for the student loan list: it flags the option whose key matches
     * (ignoring case), clears the rest and records its value. An empty key or a missing list
     * leaves both the flags and selectedStudentLoan unchanged.
     */
    private void selectStudentLoan(String studentLoan) {
        if (!TextUtils.isEmpty(studentLoan) && studentLoanObjects != null) {
            for (int i = 0; i < studentLoanObjects.size(); i++) {
                if (studentLoanObjects.get(i).getKey().equalsIgnoreCase(studentLoan)) {
                    studentLoanObjects.get(i).setSelected(true);
                    selectedStudentLoan = studentLoanObjects.get(i).getValue();
                } else {
                    studentLoanObjects.get(i).setSelected(false);
                }
            }
            if (studentLoanAdapter != null) {
                studentLoanAdapter.notifyDataSetChanged();
            }
        }
    }
    /*
`````````````````````````` All populate data method end ``````````````````````````
*/


    /*
`````````````````````````` other method start ``````````````````````````
*/
    private void init() {
        context = this;
        // Each amount field's currency label shows the session's country code text, the same
        // string used for the fixed-sum pension spinner entry.
        txtCurrencyTax.setText(SessionState.countryCode);
        txtCurrencyInsurance.setText(SessionState.countryCode);
        txtCurrencyBonus.setText(SessionState.countryCode);
        txtCurrencyDevident.setText(SessionState.countryCode);
        txtCurrencyTaxableBenefit.setText(SessionState.countryCode);
        txtCurrencyCashBenefit.setText(SessionState.countryCode);
        txtCurrencySalarySacrifice.setText(SessionState.countryCode);
        txtCurrencySalarySacrificeTax.setText(SessionState.countryCode);
        txtCurrencyPreTax.setText(SessionState.countryCode);
        txtCurrencyPostTax.setText(SessionState.countryCode);


        // The focus handlers below clear a "0.00" placeholder when a field gains focus and
        // reformat the text to two decimals when it loses focus.
        editBonusYearly.setOnFocusChangeListener(this::onBonusYearlyFocusChanged);
        editDevidentIncome.setOnFocusChangeListener(this::onDividendIncomeFocusChanged);
        editTaxableBenefit.setOnFocusChangeListener(this::onTaxableBenefitFocusChanged);
        editCashBenefit.setOnFocusChangeListener(this::onCashBenefitFocusChanged);
        editSalarySacrifice.setOnFocusChangeListener(this::onSalarySacrificeFocusChanged);
        editSalarySacrificeTaxExempt.setOnFocusChangeListener(this::onSalarySacrificeTaxExemptFocusChanged);
        editPreTaxDeductions.setOnFocusChangeListener(this::onPreTaxFocusChanged);
        editPostTaxDeductions.setOnFocusChangeListener(this::onPostTaxFocusChanged);
    }


    /*
`````````````````````````` Network call start ``````````````````````````
*/
    private void submitUpdate() {
        // The dialog opened here is dismissed on every path: in the failure and response callbacks
        // and in the catch block below.
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi service = ApiClient2.getInstance(this).create(WorkplaceApi.class);
            // Keys use the bracketed nested-attribute form
            // payslip[payslip_auto_tax_deduction_preference_attributes][...], so the preference is
            // updated in place under the payslip; the id entry identifies which preference record
            // is updated.
            HashMap<String, Object> hashMap = new HashMap<>();
            // If the payslip or its preference is null, this call throws a NullPointerException,
            // which is caught below and shown as a generic error before any request is made.
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][id]", paySlip.getPayslipAutoTaxDeductionPreference().getId());
            // The booleans come from collectInputs, not from the checkboxes directly, so this
            // method relies on collectInputs having run first.
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][blind_person_allowance]", blindPerson);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][ni_exempt]", niExempt);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][married_tax_rebate]", married);

            // Student loan and pension type keys are left out when nothing was selected, while
            // every amount and the pension mode are always sent as strings such as "0.00".
            if (!TextUtils.isEmpty(selectedStudentLoan)) {
                hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][student_loan]", selectedStudentLoan);
            }
            if (!TextUtils.isEmpty(selectedPension)) {
                hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][pension_contribution_type]", selectedPension);
            }
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][pension_contribution_value]", pensionValue);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][pension_contribution_percentage_or_sum]", pensionPercentageOrSum);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][bonus]", bonusYearly);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][dividends]", dividendIncome);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][benefits_taxable]", taxableBenefit);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][benefits_cash]", cashBenefit);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][salary_sacrifice_ni_only]", salarySacrificeNi);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][salary_sacrifice_tax_exempt]", salarySacrificeTaxExempt);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][pre_tax_deduction]", preTaxDeduction);
            hashMap.put("payslip[payslip_auto_tax_deduction_preference_attributes][post_tax_deduction]", postTaxDeduction);
            // Any non-empty deductionType sends the fixed value "automatic"; the extra's own
            // content is never sent.
            if (!TextUtils.isEmpty(deductionType)) {
                hashMap.put("payslip[payslip_type]", "automatic");
            }

            // The request runs asynchronously and Retrofit delivers these callbacks on the main
            // thread, so they can update the UI and finish the activity directly.
            service.updatePayslipHashMap(paySlip.getId(), hashMap).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                    AppUtils.dismissProgressDialog();

                    // Retrofit returns a null body for non-2xx responses, so those cases, as well
                    // as an empty 2xx reply, fall through to the generic error at the end.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            // A 2xx reply can still report failure through its success flag; then
                            // the server's errors and notice are shown and the screen stays open
                            // for corrections.
                            if (response.body().isSuccess()) {
                                Toast.makeText(context, response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // This local variable hides the field; it holds the server's
                                // updated copy of the payslip, which the caller gets back.
                                PaySlip paySlip = response.body().getPayslip().getPayslipDetail();
                                // The options conversion is run on the returned payslip, when it
                                // has options, before the payslip is placed in the result intent.
                                if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null) {
                                    paySlip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                                }

                                // Uses the same "paySlip" key that readIntentExtras reads, so the
                                // caller can read the result the same way it passed the payslip
                                // in.
                                intent.putExtra("paySlip", paySlip);
                                setResult(RESULT_OK, intent);
                                finish();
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
        } catch (final NullPointerException e) {
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showError(context, null, null);
        }
    }

    /*
`````````````````````````` Network call end ``````````````````````````
*/


    private void readIntentExtras() {
        // A missing extra, or one that is present but null, leaves the form unfilled and paySlip
        // null, which makes a later submit end in the generic error path.
        if (getIntent().hasExtra("paySlip")) {
            paySlip = getIntent().getParcelableExtra("paySlip");
            if (paySlip != null) {
                populateFields(paySlip);
            }
        }
        // Read after the form is filled, which does not matter because only submitUpdate uses
        // deductionType.
        if (getIntent().hasExtra("deductionType")) {
            deductionType = getIntent().getStringExtra("deductionType");
        }
    }


    /**
     * Copies every editable field and checkbox into the instance fields that submitUpdate sends.
     * Empty text becomes "0.00", so a cleared bonus field is sent as "0.00" rather than an empty
     * string. Text is otherwise sent as typed, without reformatting.
     */
    private boolean collectInputs() {

        pensionValue = editPension.getText().toString();
        bonusYearly = editBonusYearly.getText().toString();
        dividendIncome = editDevidentIncome.getText().toString();
        taxableBenefit = editTaxableBenefit.getText().toString();
        cashBenefit = editCashBenefit.getText().toString();
        salarySacrificeNi = editSalarySacrifice.getText().toString();
        salarySacrificeTaxExempt = editSalarySacrificeTaxExempt.getText().toString();
        preTaxDeduction = editPreTaxDeductions.getText().toString();
        postTaxDeduction = editPostTaxDeductions.getText().toString();
        niExempt = cbDoNotPayNationalInsurance.isChecked();
        blindPerson = cbBlindPerson.isChecked();
        married = cbMarried.isChecked();

        // The pension value is captured even when its input is disabled, so a value loaded from
        // the stored preference is still sent.
        if (TextUtils.isEmpty(pensionValue)) {
            pensionValue = "0.00";
        }
        if (TextUtils.isEmpty(bonusYearly)) {
            bonusYearly = "0.00";
        }

        if (TextUtils.isEmpty(dividendIncome)) {
            dividendIncome = "0.00";
        }
        if (TextUtils.isEmpty(taxableBenefit)) {
            taxableBenefit = "0.00";
        }
        if (TextUtils.isEmpty(cashBenefit)) {
            cashBenefit = "0.00";
        }
        if (TextUtils.isEmpty(salarySacrificeNi)) {
            salarySacrificeNi = "0.00";
        }
        if (TextUtils.isEmpty(salarySacrificeTaxExempt)) {
            salarySacrificeTaxExempt = "0.00";
        }
        if (TextUtils.isEmpty(preTaxDeduction)) {
            preTaxDeduction = "0.00";
        }
        if (TextUtils.isEmpty(postTaxDeduction)) {
            postTaxDeduction = "0.00";
        }

        // No validation fails here, so the method returns true for any input.
        return true;
    }


    /**
     * On focus, a "0.00" placeholder is cleared so the user can type straight away; any other text
     * is kept. On blur, the text is parsed and rewritten with two decimals, for example "12.5"
     * becomes "12.50". Empty text or a lone "." becomes "0.00", so the field never stays blank or
     * half-typed.
     */
    private void onBonusYearlyFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (editBonusYearly.getText().toString().equalsIgnoreCase("0.00")) {
                editBonusYearly.setText("");

            }
        } else {
            if (!TextUtils.isEmpty(editBonusYearly.getText().toString()) && !editBonusYearly.getText().toString().trim().equalsIgnoreCase(".")) {
                @SuppressLint("DefaultLocale")
                DecimalFormat df = new DecimalFormat("0.00");

                editBonusYearly.setText(df.format(Double.valueOf(editBonusYearly.getText().toString())));
            } else {
                editBonusYearly.setText("0.00");
            }
        }
    }

    /**
     * Same focus pattern as the bonus field, applied to dividend income: "0.00" is cleared on
     * focus, and on blur the text is rewritten to two decimals, with "" or "." becoming "0.00".
     */
    private void onDividendIncomeFocusChanged(View v, boolean hasFocus) {

        if (hasFocus) {
            if (editDevidentIncome.getText().toString().equalsIgnoreCase("0.00")) {
                editDevidentIncome.setText("");

            }
        } else {
            if (!TextUtils.isEmpty(editDevidentIncome.getText().toString()) && !editDevidentIncome.getText().toString().trim().equalsIgnoreCase(".")) {
                @SuppressLint("DefaultLocale")
                DecimalFormat df = new DecimalFormat("0.00");

                editDevidentIncome.setText(df.format(Double.valueOf(editDevidentIncome.getText().toString())));
            } else {
                editDevidentIncome.setText("0.00");
            }
        }
    }

    /**
     * Same focus pattern for the taxable benefit field: for example "300" becomes "300.00" on
     * blur.
     */
    private void onTaxableBenefitFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (editTaxableBenefit.getText().toString().equalsIgnoreCase("0.00")) {
                editTaxableBenefit.setText("");

            }
        } else {
            if (!TextUtils.isEmpty(editTaxableBenefit.getText().toString()) && !editTaxableBenefit.getText().toString().trim().equalsIgnoreCase(".")) {
                @SuppressLint("DefaultLocale")
                DecimalFormat df = new DecimalFormat("0.00");

                editTaxableBenefit.setText(df.format(Double.valueOf(editTaxableBenefit.getText().toString())));
            } else {
                editTaxableBenefit.setText("0.00");
            }
        }
    }

    /**
     * Same focus pattern for the cash benefit field; a lone "." typed and left becomes "0.00".
     */
    private void onCashBenefitFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (editCashBenefit.getText().toString().equalsIgnoreCase("0.00")) {
                editCashBenefit.setText("");

            }
        } else {
            if (!TextUtils.isEmpty(editCashBenefit.getText().toString()) && !editCashBenefit.getText().toString().trim().equalsIgnoreCase(".")) {
                @SuppressLint("DefaultLocale")
                DecimalFormat df = new DecimalFormat("0.00");

                editCashBenefit.setText(df.format(Double.valueOf(editCashBenefit.getText().toString())));
            } else {
                editCashBenefit.setText("0.00");
            }
        }
    }

    /**
     * Same focus pattern for the NI-only salary sacrifice field.
     */
    private void onSalarySacrificeFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (editSalarySacrifice.getText().toString().equalsIgnoreCase("0.00")) {
                editSalarySacrifice.setText("");

            }
        } else {
            if (!TextUtils.isEmpty(editSalarySacrifice.getText().toString()) && !editSalarySacrifice.getText().toString().trim().equalsIgnoreCase(".")) {
                @SuppressLint("DefaultLocale")
                DecimalFormat df = new DecimalFormat("0.00");

                editSalarySacrifice.setText(df.format(Double.valueOf(editSalarySacrifice.getText().toString())));
            } else {
                editSalarySacrifice.setText("0.00");
            }
        }
    }

    /**
     * Same focus pattern for the tax-exempt salary sacrifice field.
     */
    private void onSalarySacrificeTaxExemptFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (editSalarySacrificeTaxExempt.getText().toString().equalsIgnoreCase("0.00")) {
                editSalarySacrificeTaxExempt.setText("");

            }
        } else {
            if (!TextUtils.isEmpty(editSalarySacrificeTaxExempt.getText().toString()) && !editSalarySacrificeTaxExempt.getText().toString().trim().equalsIgnoreCase(".")) {
                @SuppressLint("DefaultLocale")
                DecimalFormat df = new DecimalFormat("0.00");

                editSalarySacrificeTaxExempt.setText(df.format(Double.valueOf(editSalarySacrificeTaxExempt.getText().toString())));
            } else {
                editSalarySacrificeTaxExempt.setText("0.00");
            }
        }
    }

    /**
     * Same focus pattern for the pre-tax deduction field.
     */
    private void onPreTaxFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (editPreTaxDeductions.getText().toString().equalsIgnoreCase("0.00")) {
                editPreTaxDeductions.setText("");

            }
        } else {
            if (!TextUtils.isEmpty(editPreTaxDeductions.getText().toString()) && !editPreTaxDeductions.getText().toString().trim().equalsIgnoreCase(".")) {
                @SuppressLint("DefaultLocale")
                DecimalFormat df = new DecimalFormat("0.00");

                editPreTaxDeductions.setText(df.format(Double.valueOf(editPreTaxDeductions.getText().toString())));
            } else {
                editPreTaxDeductions.setText("0.00");
            }
        }
    }

    /**
     * Same focus pattern for the post-tax deduction field; editPension has no handler of this
     * kind, so its text is sent exactly as typed.
     */
    private void onPostTaxFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (editPostTaxDeductions.getText().toString().equalsIgnoreCase("0.00")) {
                editPostTaxDeductions.setText("");

            }
        } else {
            if (!TextUtils.isEmpty(editPostTaxDeductions.getText().toString()) && !editPostTaxDeductions.getText().toString().trim().equalsIgnoreCase(".")) {
                @SuppressLint("DefaultLocale")
                DecimalFormat df = new DecimalFormat("0.00");

                editPostTaxDeductions.setText(df.format(Double.valueOf(editPostTaxDeductions.getText().toString())));
            } else {
                editPostTaxDeductions.setText("0.00");
            }
        }
    }
    /*
`````````````````````````` other method end ``````````````````````````
*/


}
