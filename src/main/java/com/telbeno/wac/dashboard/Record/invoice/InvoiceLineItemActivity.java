/*
 * Shows one invoice's summary and editable line items, keeps the subtotal, discount, tax and total
 * in step while amounts are typed, and saves the rows to the server before opening
 * InvoiceDeductionActivity. An Invoice arrives as the invoice_details extra, at launch, through
 * onNewIntent or back from the next screen. populateInvoice copies that invoice's figures into the
 * double fields and its rows into lineItems, and the adapter then edits those rows through
 * onItemTextChanged and onItemClick. Each amount edit shifts subTotal by the difference between
 * the old and new amounts and reruns discount and tax. Next turns the current rows, plus any
 * removed rows that were already saved, into nested form keys for updateInvoice.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.invoice.Invoice;
import com.telbeno.wac.model.invoice.InvoiceLineItem;
import com.telbeno.wac.model.invoice.InvoiceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both the text-change and the click listener for every row of its line item adapter, so
 * all row edits flow back through this class.
 */
public class InvoiceLineItemActivity extends WacBaseActivity implements InvoiceLineItemAdapter.LineItemTextChangeListener, InvoiceLineItemAdapter.LineItemClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.day_tv)
    TextView txtHeader;
    @BindView(R.id.rvLineItem)
    RecyclerView rvLineItem;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.nestedSv)
    NestedScrollView nestedSv;
    @BindView(R.id.txtJobName)
    TextView txtJobName;
    @BindView(R.id.txtInvoiceFrom)
    TextView txtInvoiceFrom;
    @BindView(R.id.txtInvoiceTo)
    TextView txtInvoiceTo;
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
    @BindView(R.id.txtShowHide)
    TextView txtShowHide;
    @BindView(R.id.rlHide)
    RelativeLayout rlHide;

    /**
     * Created only when the invoice has at least one row, and it shares the lineItems list it was
     * given.
     */
    private InvoiceLineItemAdapter lineItemAdapter;
    /**
     * Rebuilt by every populateInvoice call. Row positions reported by the adapter index into this
     * list.
     */
    private ArrayList<InvoiceLineItem> lineItems;
    /**
     * Created lazily and holds only removed rows that already carried a server id. It is emptied
     * after a successful save so those deletions are not sent again.
     */
    private ArrayList<InvoiceLineItem> deletedLineItems;
    private Context context;

    /**
     * Running money figures. totalBeforeDiscount and subTotal start from the same invoice value,
     * but only subTotal changes as rows are edited.
     */
    private double
            totalBeforeDiscount,
            subTotal,
            discountAmount,
            discountPercent,
            amountAfterDiscount,
            discount,
            taxPercent,
            taxAmount,
            totalAmount;

    /**
     * Opens the next invoice screen and delivers its result to onInvoiceResult.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Taken from the loaded invoice and used as the id for the update call.
     */
    private String invoiceId;
    private Invoice invoice;
    private FirebaseAnalytics analytics;
    Bundle analyticsParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_line_item);
        // Binding must happen before init, because init fills and wires the bound views.
        ButterKnife.bind(this);
        this.context = this;

        rvLineItem.setLayoutManager(new LinearLayoutManager(this));

        init();

        // Registration takes place in onCreate, before the activity starts, as the result API
        // requires.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.
                        StartActivityForResult(), this::onInvoiceResult);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras instead of the launch
        // extras.
        setIntent(intent);
        if (intent.hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
            populateInvoice();
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onNextClicked(View view) {
        // Builds the params and sends the save request; the completion event is logged as soon as
        // the request is queued, before any reply arrives.
        prepareInvoiceParams();

        logCompletionEvent();
    }

    private void init() {
        if (getIntent().hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
        }

        // populateInvoice runs even when no extra is present; it then only sets the header and
        // leaves the lists empty.
        populateInvoice();
        setupListeners();
        setupAnalytics();
    }

    private void setupListeners(){
        backButton.setOnClickListener(v-> onBackClicked(v));
        btnNext.setOnClickListener(v-> onNextClicked(v));
        // Tapping the label flips the details panel, while tapping the overlay can only close it.
        txtShowHide.setOnClickListener(v-> toggleDetails(v));
        rlTransparent.setOnClickListener(v-> hideDetails(v));
    }

    private void toggleDetails(View view) {
        // The panel rlHide and its overlay rlTransparent are always shown or hidden together, and
        // the label text and arrow icon swap with them.
        if(rlHide.getVisibility() == View.VISIBLE){
            rlHide.setVisibility(View.GONE);
            rlTransparent.setVisibility(View.GONE);
            txtShowHide.setText(getString(R.string.more_details));
            txtShowHide.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_up_arrow,0);
        }else {
            rlHide.setVisibility(View.VISIBLE);
            rlTransparent.setVisibility(View.VISIBLE);
            txtShowHide.setText(getString(R.string.hide_details));
            txtShowHide.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_arrow,0);
        }
    }

    private void hideDetails(View view) {
        if(rlHide.getVisibility() == View.VISIBLE){
            rlHide.setVisibility(View.GONE);
            rlTransparent.setVisibility(View.GONE);
            txtShowHide.setText(getString(R.string.more_details));
            txtShowHide.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_up_arrow,0);
        }

    }

    private void setupAnalytics() {
        analyticsParams = new Bundle();
        // Each session's bundle carries the device's ANDROID_ID and the stored user id.
        analyticsParams.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsParams.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: " + "Invoice Line Item", null);

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
    }

    private void setupAdapter() {
        lineItemAdapter = new InvoiceLineItemAdapter(context, lineItems);
        lineItemAdapter.setTextChangeListener(this);
        lineItemAdapter.setClickListener(this);
        rvLineItem.setAdapter(lineItemAdapter);
    }

    private void addLineItem() {
        lineItems.add(new InvoiceLineItem());
        lineItemAdapter.notifyDataSetChanged();

        // Posting delays the scroll until the RecyclerView has laid out the newly added row.
        rvLineItem.post(() -> scrollToLastItem());
    }

    private void scrollToLastItem() {
        // Target is the list's own top plus the last row's top within it, plus 150 pixels. For
        // example, a list at y=400 whose last child sits at y=600 scrolls to 1150.
        int y = (int) (rvLineItem.getY() + rvLineItem.getChildAt(lineItems.size() - 1).getY() + 150f);
        nestedSv.smoothScrollTo(0, y);
    }

    private void onInvoiceResult(ActivityResult result) {
        Intent data = result.getData();
        // Code 1000 from the next screen is passed straight back to this screen's caller through
        // finishWithSuccess.
        if (result.getResultCode() == 1000)
            finishWithSuccess();

        // Any invoice returned by the next screen replaces the current one and rebuilds the
        // summary and rows.
        if (data != null && data.hasExtra("invoice_details")) {
            invoice = data.getParcelableExtra("invoice_details");
            populateInvoice();
        }
    }

    public void finishWithSuccess() {
        setResult(1000, new Intent());
        finish();
    }

    private void removeLineItem(int position) {
        lineItems.size();
        // Rows with an empty id were never saved, so dropping them from the list is enough; saved
        // rows must also be sent for deletion.
        if (!TextUtils.isEmpty(lineItems.get(position).getId())) {
            if (deletedLineItems == null)
                deletedLineItems = new ArrayList<>();

            deletedLineItems.add(lineItems.get(position));
        }

        // The row's amount is subtracted while position still points at it. For example, a
        // subtotal of 110 with a row of 30 becomes 80, and discount and tax are recomputed from
        // that.
        updateSubTotalForItem("0", position);

        lineItems.remove(position);
        lineItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back always returns the current invoice with RESULT_OK instead of just closing.
        finishWithInvoice();
    }

    public void finishWithInvoice() {
        Intent result = new Intent();
        result.putExtra("invoice_details", invoice);
        setResult(RESULT_OK, result);
        finish();
    }

    private void populateInvoice() {
        // Starting from an empty list means an invoice with no rows shows none and never creates
        // the adapter.
        lineItems = new ArrayList<>();
        txtHeader.setText(R.string.invoice_summary);
        addButton.setVisibility(View.GONE);

        // With a null invoice, only the generic summary header is shown and every figure keeps its
        // previous value.
        if (invoice != null) {
            invoiceId = invoice.getId();

            txtHeader.setText("Invoice #" + invoice.getInvoiceNumber());
            txtJobName.setText(invoice.getWorkplace().getName());
            txtInvoiceFrom.setText(AppUtils.reformatDate(invoice.getStartDate(), "yyyy-MM-dd", "dd MMM yyyy"));
            txtInvoiceTo.setText(AppUtils.reformatDate(invoice.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));

            // Each figure is parsed from the invoice's text value, so a null or non-numeric value
            // throws here.
            totalBeforeDiscount = Double.parseDouble(invoice.getTotalBeforeDiscount());
            subTotal = Double.parseDouble(invoice.getTotalBeforeDiscount());
            discountAmount = Double.parseDouble(invoice.getDiscountAmount());
            discountPercent = Double.parseDouble(invoice.getDiscountPercent());
            amountAfterDiscount = Double.parseDouble(invoice.getAmtAfterDiscount());
            discount = Double.parseDouble(invoice.getDiscount());
            taxPercent = Double.parseDouble(invoice.getTaxPercent());
            taxAmount = Double.parseDouble(invoice.getTax());
            totalAmount = Double.parseDouble(invoice.getFinalAmount());

            txtSubTotalText.setText("Subtotal" + " (" + SessionState.countryCode + "):");

            // A non-zero percent overrides the stored discount amount. With a percent of zero, the
            // invoice's fixed discountAmount is kept as is.
            if(discountPercent != 0.0){
                discountAmount = (subTotal * discountPercent) / 100.0f;
                amountAfterDiscount = subTotal - discountAmount;
            }

            // In the same way, a non-zero tax percent recomputes the tax on the discounted amount.
            // For example, 99 at 20% gives 19.8; otherwise the stored tax is kept.
            if(taxPercent != 0.0){
                double tax = (amountAfterDiscount * taxPercent) / 100.0f;
                taxAmount = tax;
            }

            String discountString = new DecimalFormat("0.0").format(this.discountPercent)+"% ";
            String text = "("+SessionState.countryCode+"):";
            SpannableString ss1=  new SpannableString("Discount "+discountString+text);
            // Only the percent part is tinted: "Discount " is 9 characters long, so for 12.5 the
            // span covers "12.5% " from index 9 up to 15.
            ss1.setSpan(new ForegroundColorSpan(this.getColor(R.color.appBlackLight)), 9, ("Discount "+discountString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtDiscountText.setText(ss1, TextView.BufferType.SPANNABLE);

            String taxString = new DecimalFormat("0.0").format(this.taxPercent)+"% ";
            SpannableString ss2=  new SpannableString("Tax "+taxString+text);
            // "Tax " is 4 characters, so the tinted span starts at index 4 and ends after the
            // percent and its trailing space.
            ss2.setSpan(new ForegroundColorSpan(this.getColor(R.color.appBlackLight)), 4, ("Tax "+taxString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTaxText.setText(ss2, TextView.BufferType.SPANNABLE);
            txtTotalText.setText("Invoice total" + " (" + SessionState.countryCode + "):");

            updateTotals();

            if (invoice.getInvoiceLineItems() != null && !invoice.getInvoiceLineItems().isEmpty()) {
                lineItems.clear();
                // The list now refers to the invoice's own row list, so the adapter edits those
                // row objects.
                lineItems = invoice.getInvoiceLineItems();

                // Only the first row's quantity is rewritten with one decimal place; for example,
                // "2" becomes "2.0".
                String formattedQuantily = String.format("%.1f", (Double.parseDouble(lineItems.get(0).getQuantity())));
                lineItems.get(0).setQuantity(formattedQuantily);
                setupAdapter();
            }
        }
    }

    private void updateTotals() {
        // totalAmount is always recomputed here instead of being read from the invoice. For
        // example, 110 - 11 + 19.8 gives 118.8, which is shown as "118.80".
        totalAmount = (subTotal - discountAmount) + taxAmount;

        DecimalFormat df = new DecimalFormat("0.00");

        txtDiscountValue.setText(df.format(discountAmount));
        txtSubTotalValue.setText(df.format(subTotal));
        txtTaxValue.setText(df.format(taxAmount));
        txtTotalValue.setText(df.format(totalAmount));
    }

    private void updateNextButtonState() {
        boolean enable = false;
        // Next becomes enabled only when every row has a non-empty name, quantity and total. The
        // first incomplete row stops the check, and an empty list leaves the button disabled.
        for (int i = 0; i < lineItems.size(); i++) {
            if (!(TextUtils.isEmpty(lineItems.get(i).getName()) || TextUtils.isEmpty(lineItems.get(i).getQuantity()) || TextUtils.isEmpty(lineItems.get(i).getTotalAmt()))) {
                enable = true;
            } else {
                enable = false;
                break;
            }
        }

        if (enable) {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1.0f);
        } else {
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.5f);
        }
    }

    private void updateSubTotalForItem(String text, int position) {
        double amountEdited = 0;
        // The row still holds its old amount, because the caller stores the new text only after
        // this method runs; that old amount is what gets subtracted.
        String amount = lineItems.get(position).getTotalAmt();

        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }

        try {
            // An unparsable stored amount leaves amountEdited at 0, so nothing is subtracted for
            // that row.
            amountEdited = Double.parseDouble(amount);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        // Only text like "12", "12.", "-3.5" or ".5" is added. "", "-" and "." count as 0.
        if(text.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)")){
            if (!text.equalsIgnoreCase(".")) {
                // For example, with subTotal 100 and a row going from "20" to "30", the new
                // subTotal is 100 - 20 + 30 = 110.
                subTotal = subTotal - amountEdited + (TextUtils.isEmpty(text) ? 0.0 : Double.parseDouble(text));
            } else {
                subTotal = subTotal - amountEdited + (0.0);
            }
        }else {
            subTotal = subTotal - amountEdited + (0.0);
        }

        // With a zero percent, a fixed discount amount stays as it is, while amountAfterDiscount
        // still follows the new subtotal.
        if(discountPercent != 0.0){
            discountAmount = (subTotal * discountPercent) / 100.0f;
        }
        amountAfterDiscount = subTotal - discountAmount;

        if(taxPercent != 0.0){
            double tax = (amountAfterDiscount * taxPercent) / 100.0f;
            taxAmount = tax;
        }

        updateTotals();
    }

    /**
     * Unparsable text becomes 0 rather than stopping the request.
     */
    private double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    @Override
    public void onItemTextChanged(View view, int position, String text) {

        switch (view.getId()) {
            case R.id.editLineItemAmount:
                // The subtotal must be updated before the new amount is stored, because that
                // method reads the row's old amount.
                updateSubTotalForItem(text, position);

                if (!TextUtils.isEmpty(text)) {
                    lineItems.get(position).setTotalAmt(text);
                } else {
                    lineItems.get(position).setTotalAmt("");
                }

                updateNextButtonState();
                break;
            case R.id.editLineItemDetail:
                if (!TextUtils.isEmpty(text)) {
                    lineItems.get(position).setName(text);
                } else {
                    lineItems.get(position).setName("");
                }
                updateNextButtonState();
                break;
            case R.id.editLineItemQuantity:
                if (!TextUtils.isEmpty(text)) {
                    lineItems.get(position).setQuantity(text);
                } else {
                    // An emptied quantity is stored as "01", so a row's quantity is never blank
                    // and is sent as 1.0.
                    lineItems.get(position).setQuantity("01");
                }
                updateNextButtonState();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        switch (view.getId()) {
            case R.id.imgLineItemDelete:
                removeLineItem(position);
                break;
            case R.id.txtAddAnotherItem:
                addLineItem();
                break;

            default:
                break;
        }

    }

    /**
     * Keys are nested form fields indexed by row. Each row sends its name, total, quantity,
     * position (and id).
     */
    private void prepareInvoiceParams() {
        HashMap<String, Object> params = new HashMap<>();

        for (int position = 0; position < lineItems.size(); position++) {
            {
                params.put("invoice[invoice_line_items_attributes][" + position + "][name]", lineItems.get(position).getName());
                // The Next button check only ensures total and quantity are non-empty, so an
                // unparsable one such as "." is sent as 0, as in the subtotal.
                params.put("invoice[invoice_line_items_attributes][" + position + "][total_amt]", parseAmount(lineItems.get(position).getTotalAmt()));
                params.put("invoice[invoice_line_items_attributes][" + position + "][quantity]", parseAmount(lineItems.get(position).getQuantity()));
                params.put("invoice[invoice_line_items_attributes][" + position + "][position]", position);
            }

            // Only rows that already exist on the server send an id; rows without one are new.
            if (!TextUtils.isEmpty(lineItems.get(position).getId()))
                params.put("invoice[invoice_line_items_attributes][" + position + "][id]", lineItems.get(position).getId());
        }

        // Removed items follow the current ones and are flagged for deletion
        if (deletedLineItems != null && !deletedLineItems.isEmpty()) {
            for (int i = 0; i < deletedLineItems.size(); i++) {
                // Indexes continue after the current rows. For example, with 3 rows and 2 removed,
                // the removed rows use indexes 3 and 4.
                int index = lineItems.size() + i;
                params.put("invoice[invoice_line_items_attributes][" + index + "][id]", deletedLineItems.get(i).getId());
                params.put("invoice[invoice_line_items_attributes][" + index + "][_destroy]", "true");
            }
        }

        params.toString();
        submitInvoice(params);
    }

    private void submitInvoice(HashMap<String, Object> params) {
        AppUtils.showProgressDialog(context);

        // The call runs asynchronously; both callbacks dismiss the progress dialog that was shown
        // just before it.
        try {ApiClient2.getClient(context).create(WorkplaceApi.class)
                .updateInvoice(invoiceId, params)
                .enqueue(new Callback<InvoiceResponse>() {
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
                        new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                        if (response.body().isSuccess()) {
                            // The server's copy replaces the local invoice, so a later back press
                            // returns the saved version.
                            invoice = response.body().getInvoice();
                            if(deletedLineItems!=null)
                                deletedLineItems.clear();
                            // The saved invoice goes on to the next screen, whose result comes
                            // back to onInvoiceResult.
                            resultLauncher.launch(new Intent(context, InvoiceDeductionActivity.class).putExtra("invoice_details", response.body().getInvoice()));
                        } else {
                            // The request worked, but the server rejected the update; its errors
                            // and notice are shown instead.
                            ErrorDialogs.showErrorDialog(context, response.body().getErrors(),response.body().getNotice());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showResponseErrorDialog(context, response.code(), response.body().getErrors());
                    }
                } else {
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            }
        });}catch (NullPointerException e){System.out.print("Caught the NullPointerException");}
    }

    public void logCompletionEvent() {
        // The bundle is cleared before sending, so the tracker calls receive it without the device
        // and user ids added in setupAnalytics.
        analyticsParams.clear();
        String description = "IN05_invoice_line_item_complete";
        analytics.logEvent(description, null);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.IN05_invoice_line_item_complete, AppUtils.bundleToJson(analyticsParams));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.IN05_invoice_line_item_complete, AppUtils.bundleToMap(analyticsParams), analyticsParams);
    }
}
