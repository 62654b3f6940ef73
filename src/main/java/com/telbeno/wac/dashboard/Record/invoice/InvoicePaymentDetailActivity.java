/*
 * Shows an invoice's bank and VAT payment fields next to its subtotal, discount, tax and total,
 * and posts the edited payment fields to the server. The invoice arrives as a parcelable
 * "invoice_details" extra: at creation through init, later through onNewIntent, or in a result
 * from the summary screen. Each of these routes calls bindInvoice, which fills the form and
 * recomputes the amounts into the shared double fields. Pressing Next trims the seven text fields
 * into a form-key map, sends it with updateInvoice, and on success opens InvoiceSummaryActivity
 * through resultLauncher. Back returns the current invoice with RESULT_OK, while result code 1000
 * from the summary is passed further up through finishWithResult.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.util.HashMap;

public class InvoicePaymentDetailActivity extends WacBaseActivity {

    /**
     * Registered in onCreate and used only to start the summary screen, so that screen's result is
     * delivered to onInvoiceActivityResult.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Filled with the device and user ids in setupAnalytics; logPaymentComplete clears it before
     * sending, so the bundle it passes to the trackers is empty.
     */
    Bundle eventParams;
    private FirebaseAnalytics firebaseAnalytics;


    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.day_tv)
    TextView txtHeader;
    @BindView(R.id.txtSubHeading)
    TextView txtSubHeading;
    @BindView(R.id.txtShowHide)
    TextView txtShowHide;
    @BindView(R.id.rlHide)
    RelativeLayout rlHide;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.editAccountHolderName)
    EditText editAccountHolderName;
    @BindView(R.id.editSortCode)
    EditText editSortCode;
    @BindView(R.id.editAccountNo)
    EditText editAccountNo;
    @BindView(R.id.editBankName)
    EditText editBankName;
    @BindView(R.id.editSwiftCode)
    EditText editSwiftCode;
    @BindView(R.id.editIBAN)
    EditText editIBAN;
    @BindView(R.id.editVat)
    EditText editVat;

    @BindView(R.id.txtSubTotalText)
    TextView txtSubTotalText;
    @BindView(R.id.txtSubTotalValue)
    TextView txtSubTotalValue;
    @BindView(R.id.txtDiscountText)
    TextView txtDiscountText;
    @BindView(R.id.txtDiscountValue)
    TextView txtDiscountValue;
    @BindView(R.id.txtTaxText)
    TextView txtTaxText;
    @BindView(R.id.txtTaxValue)
    TextView txtTaxValue;
    @BindView(R.id.txtTotalText)
    TextView txtTotalText;
    @BindView(R.id.txtTotalValue)
    TextView txtTotalValue;
    @BindView(R.id.rlTransparent)
    RelativeLayout rlTransparent;

    @BindView(R.id.txtJobName)
    TextView txtJobName;
    @BindView(R.id.txtInvoiceFrom)
    TextView txtInvoiceFrom;
    @BindView(R.id.txtInvoiceTo)
    TextView txtInvoiceTo;

    /**
     * Starts true and turns false once an intent or result carries "invoice_edit"; nothing sets it
     * back to true. It is forwarded to the summary screen as "isSummarySingleInstance".
     */
    private boolean singleInstance = true;
    private Context context;
    private Invoice invoice;
    /**
     * Amounts parsed from the invoice's strings in bindInvoice, possibly recomputed from the
     * percentages there, and read by updateTotals.
     */
    private double discount, taxPercent, tax, totalBeforeDiscount, finalAmount;
    private double discountAmount, discountPercent, amountAfterDiscount;
    /**
     * Path argument for updateInvoice; stays null until an invoice has been bound.
     */
    String invoiceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_payment_detail);
        // Binding must follow setContentView so the views exist, and precede init, because
        // bindInvoice and setupListeners write to the bound fields.
        ButterKnife.bind(this);
        context = this;
        init();

        // Registration happens during onCreate because AndroidX requires launchers to be
        // registered before the activity reaches STARTED.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onInvoiceActivityResult
        );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent, which the extra read below
        // depends on.
        setIntent(intent);
        if (intent.hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
            if (intent.hasExtra("invoice_edit")) {
                singleInstance = false;
            }
            bindInvoice();
        }
    }


    /**
     * bindInvoice still runs when no invoice extra is present; with a null invoice it only sets
     * the sub-heading and hides the add button.
     */
    private void init() {
        if (getIntent().hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
        }


        bindInvoice();
        setupListeners();
        setupAnalytics();

    }

    /**
     * Builds the base event bundle from the Android ID and the stored user id, points both tracker
     * singletons at this activity, and records the screen name with Firebase.
     */
    private void setupAnalytics() {
        eventParams = new Bundle();
        eventParams.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        eventParams.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Invoice Line Item", null);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);

    }

    /**
     * Result code 1000 from the summary finishes this screen with the same code. finish only
     * schedules the close, so the method continues and still binds any invoice the result carries.
     */
    private void onInvoiceActivityResult(ActivityResult result) {
        Intent intent = result.getData();
        if (result.getResultCode() == 1000) {
            finishWithResult();
        }
        // Results without a data intent, such as a plain cancel, carry nothing to bind.
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("invoice_details")) {
            invoice = intent.getParcelableExtra("invoice_details");
            if (intent.hasExtra("invoice_edit")) {
                singleInstance = false;
            }
            bindInvoice();
        }
    }


    /**
     * Shows or hides the panel and its overlay together and swaps the toggle's label and end
     * drawable, so the two views always share one visibility state.
     */
    private void toggleDetails(View view) {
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
     * The event is logged when Next is pressed, right after the request is enqueued and before any
     * server reply arrives.
     */
    private void onNextClicked(View view) {
        savePaymentDetails();
        logPaymentComplete();
    }

    /**
     * Tapping the overlay can only collapse the panel, never open it.
     */
    private void hideDetails(View view) {
        if (rlHide.getVisibility() == View.VISIBLE) {
            rlHide.setVisibility(View.GONE);
            rlTransparent.setVisibility(View.GONE);
            txtShowHide.setText(getString(R.string.more_details));
            txtShowHide.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
        }
    }

    private void updateTotals() {
        // The total is recomputed here instead of using the parsed finalAmount: subtotal 200.00
        // minus discount 20.00 plus tax 36.00 gives 216.00.
        finalAmount = totalBeforeDiscount - discountAmount + tax;
        // The "0.00" pattern rounds half-even to two decimals and uses the default locale's
        // decimal separator.
        DecimalFormat format = new DecimalFormat("0.00");
        txtDiscountValue.setText(format.format(discountAmount));
        txtSubTotalValue.setText(format.format(totalBeforeDiscount));
        txtTaxValue.setText(format.format(tax));
        txtTotalValue.setText(format.format(finalAmount));
    }

    private void setupListeners() {
        backButton.setOnClickListener((view) -> onBackClicked(view));
        txtShowHide.setOnClickListener((view) -> toggleDetails(view));
        btnNext.setOnClickListener((view) -> onNextClicked(view));
        rlTransparent.setOnClickListener((view) -> hideDetails(view));
    }

    private void bindInvoice() {
        // These header changes run even when invoice is null; everything below needs an invoice.
        txtSubHeading.setVisibility(View.VISIBLE);
        txtSubHeading.setText(getString(R.string.hint_payment_details));
        addButton.setVisibility(View.GONE);
        if (invoice != null) {

            invoiceId = invoice.getId();
            txtHeader.setText("Invoice #" + invoice.getInvoiceNumber());

            txtJobName.setText(invoice.getWorkplace().getName());
            // Dates arrive as yyyy-MM-dd and are shown as dd MMM yyyy.
            txtInvoiceFrom.setText(AppUtils.reformatDate(invoice.getStartDate(), "yyyy-MM-dd", "dd MMM yyyy"));
            txtInvoiceTo.setText(AppUtils.reformatDate(invoice.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));

            // TextUtils.isEmpty is true for both null and "", so either value becomes an empty
            // field.
            editAccountHolderName.setText((TextUtils.isEmpty(invoice.getAccountHolderName())) ? "" : invoice.getAccountHolderName());
            editSortCode.setText((TextUtils.isEmpty(invoice.getSortCode())) ? "" : invoice.getSortCode());
            editAccountNo.setText((TextUtils.isEmpty(invoice.getAccountNumber())) ? "" : invoice.getAccountNumber());
            editBankName.setText((TextUtils.isEmpty(invoice.getBankName())) ? "" : invoice.getBankName());
            editSwiftCode.setText((TextUtils.isEmpty(invoice.getSwiftCode())) ? "" : invoice.getSwiftCode());
            editIBAN.setText((TextUtils.isEmpty(invoice.getIban())) ? "" : invoice.getIban());
            editVat.setText((!TextUtils.isEmpty(invoice.getVatNo())) ? invoice.getVatNo() : "");

            // Double.parseDouble throws NumberFormatException on a non-numeric string and
            // NullPointerException on null, so each of these eight getters must return a numeric
            // string.
            amountAfterDiscount = Double.parseDouble(invoice.getAmtAfterDiscount());
            totalBeforeDiscount = Double.parseDouble(invoice.getTotalBeforeDiscount());
            discountAmount = Double.parseDouble(invoice.getDiscountAmount());
            discountPercent = Double.parseDouble(invoice.getDiscountPercent());
            discount = Double.parseDouble(invoice.getDiscount());
            taxPercent = Double.parseDouble(invoice.getTaxPercent());
            tax = Double.parseDouble(invoice.getTax());
            finalAmount = Double.parseDouble(invoice.getFinalAmount());

            txtSubTotalText.setText("Subtotal (" + SessionState.countryCode + "):");
            // Percentages, when set, override the stored discount and tax amounts
            if (discountPercent != 0) {
                // Example: 10 percent of 200.00 gives a discount of 20.00 and 180.00 after the
                // discount.
                discountAmount = (discountPercent * totalBeforeDiscount) / 100;
                amountAfterDiscount = totalBeforeDiscount - discountAmount;
            }
            if (taxPercent != 0) {
                // Tax is taken on amountAfterDiscount, which is either the parsed value or the one
                // just recomputed; 20 percent of 180.00 gives 36.00.
                tax = (taxPercent * amountAfterDiscount) / 100;
            }


            // The label reads "Discount 10.0% (code):". The span starts at 9, the length of
            // "Discount ", and ends after the percentage's trailing space, so only the percentage
            // is tinted.
            String discountPer = new DecimalFormat("0.0").format(discountPercent) + "% ";
            String currency = "(" + SessionState.countryCode + "):";
            Spannable discountText = new SpannableString("Discount " + discountPer + currency);
            discountText.setSpan(new ForegroundColorSpan(getColor(R.color.appBlackLight)), 9,
                    ("Discount " + discountPer).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtDiscountText.setText(discountText, TextView.BufferType.SPANNABLE);


            String taxPer = new DecimalFormat("0.0").format(taxPercent) + "% ";
            Spannable taxText = new SpannableString("Tax " + taxPer + currency);
            // Offset 4 is the length of "Tax ", so, as with the discount label, only the
            // percentage is tinted.
            taxText.setSpan(new ForegroundColorSpan(getColor(R.color.appBlackLight)), 4,
                    ("Tax " + taxPer).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtTaxText.setText(taxText, TextView.BufferType.SPANNABLE);
            txtTotalText.setText("Invoice  total (" + SessionState.countryCode + "):");
            updateTotals();

        }

    }


    private void savePaymentDetails() {
        // Every field is trimmed and sent under an invoice[...] key; an empty field is sent as an
        // empty string rather than left out.
        String editAccountHolderNameReq = editAccountHolderName.getText().toString().trim();
        String editSortCodeReq = editSortCode.getText().toString().trim();
        String editAccountNoReq = editAccountNo.getText().toString().trim();
        String editBankNameReq = editBankName.getText().toString().trim();
        String editSwiftCodeReq = editSwiftCode.getText().toString().trim();
        String editIBANReq = editIBAN.getText().toString().trim();
        String editVatReq = editVat.getText().toString().trim();

        HashMap<String, Object> invoicePaymentHashMapRequest = new HashMap<>();
        invoicePaymentHashMapRequest.put("invoice[account_holder_name]", editAccountHolderNameReq);
        invoicePaymentHashMapRequest.put("invoice[sort_code]", editSortCodeReq);
        invoicePaymentHashMapRequest.put("invoice[account_number]", editAccountNoReq);
        invoicePaymentHashMapRequest.put("invoice[bank_name]", editBankNameReq);
        invoicePaymentHashMapRequest.put("invoice[swift_code]", editSwiftCodeReq);
        invoicePaymentHashMapRequest.put("invoice[iban]", editIBANReq);
        invoicePaymentHashMapRequest.put("invoice[vat_no]", editVatReq);

        String jsonMap = invoicePaymentHashMapRequest.toString();

        updatePaymentDetails(invoicePaymentHashMapRequest);


    }

    private void updatePaymentDetails(HashMap<String, Object> invoicePaymentHashMapRequest) {
        // The progress dialog is shown before enqueue and dismissed at the start of each callback.
        // Retrofit delivers these callbacks on the Android main thread, so views and dialogs can
        // be touched there.
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).updateInvoice(
                    invoiceId, invoicePaymentHashMapRequest
            ).enqueue(new Callback<InvoiceResponse>() {
                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Retrofit leaves body() null for non-2xx replies, so failed status codes and
                    // empty successful replies both fall through to the generic error dialog.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            Gson gson = new Gson();
                            String res = gson.toJson(response.body());
                            String logInfo = "--" + res;
                            // isSuccess is the server's own flag inside a 2xx reply. On true, the
                            // returned invoice replaces the local one and the summary opens with
                            // it; on false, the server's errors and notice are shown.
                            if (response.body().isSuccess()) {
                                invoice = response.body().getInvoice();
                                // Both branches pass the current flag value as
                                // "isSummarySingleInstance" together with the returned invoice.
                                if (singleInstance) {
                                    resultLauncher.launch(new Intent(context, InvoiceSummaryActivity.class)
                                            .putExtra("isSummarySingleInstance", singleInstance)
                                            .putExtra("invoice_details", response.body().getInvoice()));

                                } else {
                                    resultLauncher.launch(new Intent(context, InvoiceSummaryActivity.class)
                                            .putExtra("isSummarySingleInstance", singleInstance)
                                            .putExtra("invoice_details", response.body().getInvoice())
                                    );

                                }

                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpErrorDialog(context, response.code(), response.body().getErrors());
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
     * Passes code 1000 to this screen's caller with an empty intent and closes.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        setResult(1000, intent);
        finish();
    }


    /**
     * Returns the latest invoice with RESULT_OK; after a successful save this is the server's copy
     * from the response.
     */
    public void returnInvoiceResult() {
        Intent intent = new Intent();
        intent.putExtra("invoice_details", invoice);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        returnInvoiceResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void logPaymentComplete(){
        // The Firebase event is logged with no parameters, and the two trackers receive the
        // emptied bundle.
        eventParams.clear();
        firebaseAnalytics.logEvent("IN07_invoice_payment_detail_complete", null);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.IN07_invoice_payment_detail_complete, AppUtils.bundleToJson(eventParams));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.IN07_invoice_payment_detail_complete, AppUtils.bundleToMap(eventParams), eventParams);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

}
