/*
 * Shows one invoice's discount and tax, lets the user edit them, and posts them to the server
 * before moving on to payment details. onCreate binds the views and runs init, which resets both
 * inputs, reads the invoice from the launching intent, builds the discount type spinner and fills
 * the screen, then attaches listeners and text watchers. The doubles held in fields are shared
 * state: the text watchers and populateInvoice write them, and updateTotals derives the final
 * total from them and redraws the labels. Next sends the values through postDeductions, whose
 * success opens the payment screen; that screen's result comes back through handleInvoiceResult,
 * and back press returns the current invoice to the caller.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.invoice.Invoice;
import com.telbeno.wac.model.invoice.InvoiceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import filters.DecimalInputFilter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity for deductions
 */
public class InvoiceDeductionActivity extends WacBaseActivity {

    /**
     * Each annotated field below is filled by ButterKnife.bind in onCreate from the view with the
     * given id, so none of them may be used before that call.
     */
    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.txt_header)
    TextView txtHeader;

    @BindView(R.id.txt_sub_heading)
    TextView txtSubHeading;

    @BindView(R.id.txt_job_name)
    TextView txtJobName;

    @BindView(R.id.txt_invoice_from)
    TextView txtInvoiceFrom;

    @BindView(R.id.txt_invoice_to)
    TextView txtInvoiceTo;

    @BindView(R.id.txt_show_hide)
    TextView txtShowHide;

    @BindView(R.id.txt_sub_total_text)
    TextView txtSubTotalText;

    @BindView(R.id.txt_sub_total_value)
    TextView txtSubTotalValue;

    @BindView(R.id.txt_discount_text)
    TextView txtDiscountText;

    @BindView(R.id.txt_discount_amount)
    TextView txtDiscountAmount;

    @BindView(R.id.txt_discount_type)
    TextView txtDiscountType;

    @BindView(R.id.txt_tax_text)
    TextView txtTaxText;

    @BindView(R.id.edit_tax)
    EditText editTax;

    @BindView(R.id.txt_tax_amount)
    TextView txtTaxAmount;

    @BindView(R.id.txt_total_text)
    TextView txtTotalText;

    @BindView(R.id.edit_discount)
    EditText editDiscount;

    @BindView(R.id.img_discount_check)
    ImageView imgDiscountCheck;

    @BindView(R.id.ll_no_discount)
    LinearLayout llNoDiscount;

    @BindView(R.id.img_tax)
    ImageView imgTax;

    @BindView(R.id.ll_no_tax)
    LinearLayout llNoTax;

    @BindView(R.id.ll_discount_type)
    FrameLayout llDiscountType;

    @BindView(R.id.rl_hide)
    RelativeLayout rlHide;

    @BindView(R.id.rl_transparent)
    RelativeLayout rlTransparent;

    @BindView(R.id.txt_discount_value)
    TextView txtDiscountValue;

    @BindView(R.id.txt_tax_value)
    TextView txtTaxValue;

    @BindView(R.id.txt_total_value)
    TextView txtTotalValue;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.discount_type_spinner)
    Spinner discountTypeSpinner;

    @BindView(R.id.img_discount_type_drop_down)
    ImageView imgDiscountTypeDropDown;

    @BindView(R.id.add_button)
    ImageView addButton;

    Bundle analyticsBundle;

    private FirebaseAnalytics firebaseAnalytics;
    private Context context;

    /**
     * Server id of the invoice, copied from the invoice in populateInvoice and passed to
     * updateInvoice in postDeductions.
     */
    String invoiceId;
    private Invoice invoice;
    /**
     * Discount in currency units. In by_amount mode it is typed directly; in by_percent mode it is
     * derived from discountPercent, e.g. 10% of 200 gives 20.
     */
    private double discountAmount;
    private double discountPercent;
    /**
     * Tax rate in percent, applied to amountAfterDiscount rather than to the subtotal.
     */
    private double taxPercent;

    private double taxAmount;
    /**
     * Invoice amount before deductions, parsed from getTotalBeforeDiscount; it is the base for the
     * discount and for the by_amount input range.
     */
    private double subTotal;
    private double finalTotal;
    /**
     * Parsed from the same value as subTotal. The percent watcher multiplies this one while
     * amountAfterDiscount subtracts from subTotal, so the two must stay equal for the figures to
     * agree.
     */
    private double totalBeforeDiscount;
    /**
     * subTotal minus discountAmount; tax is taken from this figure, and it is recomputed whenever
     * the discount text changes.
     */
    private double amountAfterDiscount;
    private double discount;
    /**
     * Read as "by_amount" or "by_percent", compared ignoring case. It decides how the discount
     * text is interpreted and which range updateTotals sets on the field.
     */
    private String discountType = "by_amount";
    /**
     * The spinner's text1 view found on the last selection, kept so that enableDiscount can
     * restyle it; null until the spinner first reports a selection.
     */
    TextView selectedDiscountTypeView;
    /**
     * enableDiscount sets this to false, and the spinner listener recolours the selected item only
     * while it is false.
     */
    private boolean discountEnabled = true;
    private boolean taxEnabled = true;
    /**
     * When true, the next spinner selection callback only clears this flag and skips resetting the
     * discount type and text. Selections made by code while an invoice loads therefore keep the
     * loaded discount.
     */
    boolean suppressSpinnerCallback;

    /**
     * Launches the payment detail screen and routes its result to handleInvoiceResult. It is
     * registered in onCreate because registerForActivityResult must be called before the activity
     * is started.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * initializing fields and tracking on firebase
     */
    private void initAnalytics() {
        // Device and user ids go into the shared bundle, and the Firebase screen name is reported
        // once here.
        analyticsBundle = new Bundle();
        analyticsBundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Invoice Deduction", null);

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
    }

    /**
     * Handles what the payment detail screen returns. Result code 1000 is passed up through
     * finishWithResult, so this screen closes with the same code. The check for a returned invoice
     * is separate from the code check, so one result can trigger both.
     */
    private void handleInvoiceResult(ActivityResult result){
        Intent data = result.getData();
        if (result.getResultCode() == 1000) {
            finishWithResult();
        }

        if (data != null && data.hasExtra("invoice_details")) {
            invoice = data.getParcelableExtra("invoice_details");
            populateInvoice();
        }
    }



    /**
     * Switches the details panel and its transparent overlay between shown and gone, and swaps the
     * label text and arrow to match.
     */
    private void toggleDetails(View v) {
        if (rlHide.getVisibility() == View.VISIBLE) {
            rlHide.setVisibility(View.GONE);
            rlTransparent.setVisibility(View.GONE);
            txtShowHide.setText(getString(R.string.more_details));
            txtShowHide.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);

        } else {
            rlHide.setVisibility(View.VISIBLE);
            rlTransparent.setVisibility(View.VISIBLE);
            txtShowHide.setText(getString(R.string.hide_details));
            txtShowHide.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        }
    }

    /**
     * The completion event is logged as soon as the request is queued, not when it succeeds,
     * because postDeductions returns before the response arrives.
     */
    private void onNextClicked(View v) {
        saveDeductions();
        logCompletion();
    }



    /**
     * Tapping the transparent overlay only closes the panel; unlike toggleDetails, it never opens
     * it.
     */
    private void hideDetails(View v) {
        if (rlHide.getVisibility() == View.VISIBLE) {
            rlHide.setVisibility(View.GONE);
            rlTransparent.setVisibility(View.GONE);
            txtShowHide.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
            txtShowHide.setText(getString(R.string.more_details));
        }
    }

    /**
     * Derives the final total from the fields and redraws every amount and label. Example:
     * subTotal 200, discountAmount 20 and taxAmount 9 give finalTotal 189.00. Amounts are shown
     * with two decimals and percentages with one.
     */
    private void updateTotals() {
        finalTotal = subTotal - discountAmount + taxAmount;

        DecimalFormat df = new DecimalFormat("0.00");
        // taxPercentString is built from discountPercent, so the discount label reads like
        // "Discount 10.0% (code):".
        String taxPercentString = new DecimalFormat("0.0").format(discountPercent) + "% ";
        String currency = "(" + SessionState.countryCode + "):";

        Spannable spannable = new SpannableString("Discount " + taxPercentString + currency);
        // Only the percent part, from after "Discount " through the space after %, is coloured
        // appBlackLight; the span ends are character offsets into the combined string.
        spannable.setSpan(new ForegroundColorSpan(getColor(R.color.appBlackLight)), "Discount ".length(), ("Discount " + taxPercentString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtDiscountText.setText(spannable, TextView.BufferType.SPANNABLE);

        String taxPercentageString = new DecimalFormat("0.0").format(taxPercent) + "% ";
        Spannable spannable2 = new SpannableString("Tax " + taxPercentageString + currency);
        spannable2.setSpan(new ForegroundColorSpan(getColor(R.color.appBlackLight)), "Tax ".length(), ("Tax " + taxPercentageString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTaxText.setText(spannable2, TextView.BufferType.SPANNABLE);


        txtDiscountValue.setText(df.format(discountAmount));
        txtSubTotalValue.setText(df.format(subTotal));
        txtTaxValue.setText(df.format(taxAmount));
        txtTotalValue.setText(df.format(finalTotal));

        // These two labels put the country code directly before the amount, without the brackets
        // used in the row labels.
        txtDiscountAmount.setText(SessionState.countryCode + df.format(discountAmount));
        txtTaxAmount.setText(SessionState.countryCode + df.format(taxAmount));

        // Each refresh replaces the discount field's input filter. It passes a range of 0 to
        // subTotal for amounts or 0 to 100 for percents, so the range follows both the mode and
        // the current subtotal.
        if (discountType.equalsIgnoreCase("by_amount")) {
            editDiscount.setFilters(new InputFilter[]{new DecimalInputFilter(0, (float) subTotal)});
        } else {
            editDiscount.setFilters(new InputFilter[]{new DecimalInputFilter(0, 100)});
        }

    }

    /**
     * Sets discountEnabled to false and puts the discount row into its editable look: it enables
     * the field and spinner, restores full opacity and colours, empties the field and refreshes
     * the totals.
     */
    private void enableDiscount() {
        discountEnabled = false;
        imgDiscountCheck.setImageDrawable(getDrawable(R.drawable.discount_un_select_icon));
        txtDiscountType.setTextColor(getColor(R.color.invoiceSelectedTextColor));
        txtDiscountType.setAlpha(1.0f);

        imgDiscountTypeDropDown.setImageDrawable(getDrawable(R.drawable.invoice_enabled_down_arrow));
        if (selectedDiscountTypeView != null) {
            selectedDiscountTypeView.setTextColor(getColor(R.color.app_black));
            selectedDiscountTypeView.setAlpha(1.0f);
        }


        editDiscount.setEnabled(true);
        discountTypeSpinner.setEnabled(true);
        discountTypeSpinner.setClickable(true);
        editDiscount.setTextColor(getColor(R.color.invoiceSelectedTextColor));
        editDiscount.setHintTextColor(getColor(R.color.invoiceSelectedTextColor));
        // Once setupTextWatchers has run, emptying the field fires the discount watcher, which
        // zeroes the discount. In init this call comes before the watchers are attached, so
        // nothing reacts to it.
        editDiscount.setText("");
        editDiscount.setAlpha(1.0f);

        updateTotals();
    }

    /**
     * Spinner positions map to modes: position 0 (the country code) is by_amount and position 1
     * ("%") is by_percent. The list order here must match the indexes used in the listener and in
     * populateInvoice.
     */
    private void setupDiscountTypeSpinner() {
        List<String> types = new ArrayList<>();
        types.add(SessionState.countryCode);
        types.add("%");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, types);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        discountTypeSpinner.setAdapter(adapter);

        discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up text1 from the root of the selected item's view and keeps it for later
                // restyling.
                TextView textView = view.getRootView().findViewById(android.R.id.text1);
                selectedDiscountTypeView = textView;
                if (!discountEnabled) {
                    selectedDiscountTypeView.setTextColor(getColor(R.color.invoiceSelectedTextColor));
                    selectedDiscountTypeView.setAlpha(1.0f);
                }

                // A suppressed callback uses up the flag and leaves discountType and the text
                // alone. Otherwise a mode change switches the hint and empties the field, which
                // zeroes the discount through the watcher.
                if (suppressSpinnerCallback) {
                    suppressSpinnerCallback = false;
                } else {
                    if (position == 0) {
                        discountType = "by_amount";
                        editDiscount.setHint("0.00");
                    } else {
                        discountType = "by_percent";
                        editDiscount.setHint("0");
                    }
                    editDiscount.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        txtShowHide.setOnClickListener(this::toggleDetails);
        btnNext.setOnClickListener(this::onNextClicked);
        llNoDiscount.setOnClickListener(this::onNoDiscountClicked);
        llNoTax.setOnClickListener(this::onNoTaxClicked);
        llDiscountType.setOnClickListener(InvoiceDeductionActivity::onDiscountTypeClicked);
        rlTransparent.setOnClickListener(this::hideDetails);
    }

    /**
     * Loads the invoice into the fields and labels, then restores the discount mode and inputs. If
     * invoice is null, it only hides the sub heading and the add button. Each amount getter must
     * return a numeric string, since Double.parseDouble throws on null or non-numeric text.
     */
    private void populateInvoice() {
        txtSubHeading.setVisibility(View.GONE);

        txtSubHeading.setText(getString(R.string.hint_deductions));
        addButton.setVisibility(View.GONE);

        if (invoice != null) {
            invoiceId = invoice.getId();
            txtHeader.setText("Invoice #" + invoice.getInvoiceNumber());

            // Both fields start with a range of 0 to 100; updateTotals later swaps the discount
            // range to 0 to subTotal in by_amount mode.
            editDiscount.setFilters(new InputFilter[]{new DecimalInputFilter(0, 100)});
            editTax.setFilters(new InputFilter[]{new DecimalInputFilter(0, 100)});

            txtJobName.setText(invoice.getWorkplace().getName());
            txtInvoiceFrom.setText(AppUtils.reformatDate(invoice.getStartDate(), "yyyy-MM-dd", "dd MMM yyyy"));
            txtInvoiceTo.setText(AppUtils.reformatDate(invoice.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));

            totalBeforeDiscount = Double.parseDouble(invoice.getTotalBeforeDiscount());
            subTotal = Double.parseDouble(invoice.getTotalBeforeDiscount());
            discountAmount = Double.parseDouble(invoice.getDiscountAmount());
            discountPercent = Double.parseDouble(invoice.getDiscountPercent());
            amountAfterDiscount = Double.parseDouble(invoice.getAmtAfterDiscount());
            discount = Double.parseDouble(invoice.getDiscount());
            taxPercent = Double.parseDouble(invoice.getTaxPercent());
            taxAmount = Double.parseDouble(invoice.getTax());
            finalTotal = Double.parseDouble(invoice.getFinalAmount());
            discountType = invoice.getDiscountType();

            txtSubTotalText.setText("Subtotal (" + SessionState.countryCode + "):");

            // A nonzero percent replaces the server's discount amount, e.g. 12.5% of 200 gives 25
            // and leaves 175 after discount. With a zero percent, the parsed amounts are kept.
            if (discountPercent != 0) {
                discountAmount = (discountPercent * subTotal) / 100;
                amountAfterDiscount = subTotal - discountAmount;
            }

            // Tax is recomputed from the after-discount figure, e.g. 5% of 175 is 8.75. With a
            // zero rate, the server's tax is kept.
            if (taxPercent != 0) {
                taxAmount = (amountAfterDiscount * taxPercent) / 100;
            }

            String discountPercentString = new DecimalFormat("0.0").format(discountPercent) + "% ";
            String currencyString = "(" + SessionState.countryCode + "):";

            Spannable spannableDiscountString = new SpannableString("Discount " + discountPercentString + currencyString);
            spannableDiscountString.setSpan(new ForegroundColorSpan(getColor(R.color.appBlackLight)), "Discount ".length(), ("Discount " + discountPercentString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtDiscountText.setText(spannableDiscountString, TextView.BufferType.SPANNABLE);

            String TaxPercentString = new DecimalFormat("0.0").format(taxPercent) + "% ";
            Spannable spannableTaxString = new SpannableString("Tax " + TaxPercentString + currencyString);
            spannableTaxString.setSpan(new ForegroundColorSpan(getColor(R.color.appBlackLight)), "Tax ".length(), ("Tax " + TaxPercentString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTaxText.setText(spannableTaxString, TextView.BufferType.SPANNABLE);


            txtTotalText.setText("Invoice total (" + SessionState.countryCode + "):");

            // The flag is set only when the position will change, because setting the current
            // position again produces no selection callback to clear it.
            if (discountType.equalsIgnoreCase("by_percent")) {
                if (discountTypeSpinner.getSelectedItemPosition() != 1) suppressSpinnerCallback = true;
                discountTypeSpinner.setSelection(1);
            } else if (discountType.equalsIgnoreCase("by_amount")) {
                if (discountTypeSpinner.getSelectedItemPosition() != 0) suppressSpinnerCallback = true;
                discountTypeSpinner.setSelection(0);
            }

            // The values are re-entered after enableDiscount and enableTax empty their fields, and
            // a percent takes precedence over an amount. Once the watchers exist, these setText
            // calls recompute the amounts from the loaded text.
            if (discountPercent != 0) {
                discountEnabled = true;
                enableDiscount();
                editDiscount.setText(invoice.getDiscountPercent());
            } else if (discountAmount != 0) {
                discountEnabled = true;
                enableDiscount();
                editDiscount.setText(invoice.getDiscountAmount());
            }

            if (taxPercent != 0) {
                taxEnabled = true;
                enableTax();
                editTax.setText(invoice.getTaxPercent());
            }

            // A final refresh makes the totals reflect the recomputed discount and tax, even on
            // the first load before any watcher is attached.
            updateTotals();
        }
    }

    /**
     * Does for the tax row what enableDiscount does for discount: sets taxEnabled to false,
     * enables and recolours the field, empties it and refreshes the totals.
     */
    private void enableTax() {
        taxEnabled = false;
        imgTax.setImageDrawable(getDrawable(R.drawable.discount_un_select_icon));
        editTax.setEnabled(true);
        editTax.setTextColor(getColor(R.color.invoiceSelectedTextColor));
        editTax.setHintTextColor(getColor(R.color.invoiceSelectedTextColor));
        editTax.setAlpha(1.0f);
        // Once the watchers are attached, clearing the text zeroes taxPercent and taxAmount
        // through the tax watcher.
        editTax.setText("");
        updateTotals();
    }

    /**
     * Sends the deduction map to updateInvoice for invoiceId and shows a progress dialog until
     * Retrofit calls back on the main thread. On success, the returned invoice replaces the local
     * one and opens the payment detail screen through resultLauncher; other outcomes show an error
     * dialog.
     */
    private void postDeductions(HashMap<String, Object> hashMap) {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).updateInvoice(invoiceId, hashMap).enqueue(new Callback<InvoiceResponse>() {
                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new com.google.gson.Gson().toJson(response.body()));

                            // A successful HTTP response can still carry an application failure
                            // flag; only a body that reports success moves on to payment details.
                            if (response.body().isSuccess()) {
                                invoice = response.body().getInvoice();
                                resultLauncher.launch(new Intent(context, InvoicePaymentDetailActivity.class).putExtra("invoice_details", response.body().getInvoice()));

                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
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
     * Resets both rows before reading the invoice, so populateInvoice re-enters only what the
     * invoice holds. Watchers are attached after populating, so the loading setText calls do not
     * run the watcher arithmetic the first time.
     */
    private void init() {
        enableTax();
        enableDiscount();
        btnNext.setEnabled(true);
        btnNext.setAlpha(1f);

        if (getIntent().hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
            // Set before the spinner gets its adapter. The first selection callback, which the
            // spinner reports after layout, then leaves alone the discount that populateInvoice is
            // about to load.
            suppressSpinnerCallback = true;
        }

        setupDiscountTypeSpinner();
        populateInvoice();
        setupClickListeners();
        setupTextWatchers();

        // Runs last; logCompletion uses the bundle and the Firebase instance created here.
        initAnalytics();
    }

    /**
     * Both watchers recompute from the text after every edit and end by calling updateTotals.
     */
    private void setupTextWatchers() {
        editDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double enteredValue = 0.0;
                String value = s.toString();

                // The text must look like a number with at least one digit after any decimal
                // point, e.g. "12", ".5" or "-3". Empty text or a trailing point such as "5."
                // counts as no discount until another digit is typed.
                if (value.matches("[+-]?\\d*\\.?\\d+")) {
                    if (discountType.equalsIgnoreCase("by_amount")) {
                        discountPercent = 0.0f;
                        enteredValue = TextUtils.isEmpty(s.toString()) ? 0.0f : Double.parseDouble(s.toString());
                        discountAmount = enteredValue;
                    } else {
                        enteredValue = TextUtils.isEmpty(s.toString()) ? 0.0f : Double.parseDouble(s.toString());
                        discountPercent = enteredValue;
                        // In percent mode the amount comes from totalBeforeDiscount, e.g. 10 on
                        // 200 gives 20.
                        discountAmount = (totalBeforeDiscount * discountPercent) / 100;
                    }
                } else {
                    discountPercent = 0.0;
                    discountAmount = 0.0;
                }

                // Tax follows the discount, so editing the discount also refreshes the tax amount
                // at the current rate: 200 minus 20 at 5% gives 9.
                amountAfterDiscount = subTotal - discountAmount;
                taxAmount = (amountAfterDiscount * taxPercent) / 100;
                updateTotals();
            }
        });

        editTax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double enteredValue = 0.0;

                String value = s.toString();
                // Uses the same number pattern as the discount field. The rate applies to the last
                // computed amountAfterDiscount, so tax reflects the current discount without
                // recomputing it.
                if (value.matches("[+-]?\\d*\\.?\\d+")) {
                    enteredValue = TextUtils.isEmpty(value) ? 0.0f : Double.parseDouble(value);
                    taxPercent = enteredValue;
                    taxAmount = (amountAfterDiscount * taxPercent) / 100;
                } else {
                    taxPercent = 0.0;
                    taxAmount = 0.0;
                }

                updateTotals();
            }
        });
    }

    /**
     * Packs the mode, the discount percent and amount, and the tax rate under invoice[...] keys;
     * the values are the doubles held in fields, not the raw text.
     */
    private void saveDeductions() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("invoice[discount_type]", discountType);
        params.put("invoice[discount_percent]", discountPercent);
        params.put("invoice[discount_amount]", discountAmount);
        params.put("invoice[tax_percent]", taxPercent);
        params.toString();
        postDeductions(params);
    }

    /**
     * Returns code 1000 with an empty intent, the same code that handleInvoiceResult passes on, so
     * a caller that handles it the same way closes as well.
     */
    public void finishWithResult() {
        setResult(1000, new Intent());
        finish();
    }

    /**
     * Hands the current invoice, including any update received from the server, back to the caller
     * as RESULT_OK.
     */
    public void returnInvoiceResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("invoice_details", invoice);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Logs the deduction complete event to Firebase and to both app trackers. The bundle is
     * cleared first, so the tracker calls receive it without the ids added in initAnalytics.
     */
    public void logCompletion() {
        analyticsBundle.clear();
        firebaseAnalytics.logEvent("IN06_invoice_deduction_complete", null);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.IN06_invoice_deduction_complete, AppUtils.bundleToJson(analyticsBundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.IN06_invoice_deduction_complete, AppUtils.bundleToMap(analyticsBundle), analyticsBundle);

    }

    /**
     * ButterKnife must bind before init reads any view, and context must be set before init
     * because initAnalytics reads preferences through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_deduction);
        ButterKnife.bind(this);
        context = this;
        init();

        // Registration runs after init; init never launches the payment screen, so the launcher is
        // ready before a Next tap can reach postDeductions.
        resultLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> handleInvoiceResult(result)
        );
    }

    /**
     * Replaces the stored intent so later getIntent calls see the new one, and reloads the screen
     * when it carries an invoice. The watchers are already attached at this point, so loading
     * fires them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        if (intent.hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
            populateInvoice();
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * enableDiscount empties the field, which zeroes the discount through the watcher.
     */
    private void onNoDiscountClicked(View v) {
        enableDiscount();
    }

    /**
     * enableTax empties the field, which zeroes the tax through the watcher.
     */
    private void onNoTaxClicked(View v) {
        enableTax();
    }

    private static void onDiscountTypeClicked(View v) {
    }

    /**
     * Both the system back action and the back button return the invoice to the caller instead of
     * just closing.
     */
    @Override
    public void onBackPressed() {
        returnInvoiceResult();
    }
}
