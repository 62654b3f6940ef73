/*
 * Runs the invoice-details screen, where the user sets an invoice number, year, invoice date and
 * due date, sends them to the server and then moves on to the invoice-from screen. onCreate binds
 * the views and calls init, which reads the Invoice passed in the intent, fills the fields from
 * it, starts an address fetch and prepares analytics. The date and year pickers write both the
 * visible labels and the text fields that are saved later, and the Next button is enabled only
 * when a non-zero number and a due date are set. Next sends the update request. On success, the
 * returned invoice and the fetched addresses are handed to InvoiceFromActivity, and a 1000 result
 * from that screen finishes this one with the same code.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telbeno.wac.model.invoice.InvoiceAddressResponse;
import com.telbeno.wac.model.invoice.InvoiceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;

import app.network.ApiClient;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.MonthYearPickerDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import filter.InvoiceNumberInputFilter;

public class InvoiceDetailsActivity extends WacBaseActivity {
    DatePickerDialog invoiceDatePicker;
    DatePickerDialog dueDatePicker;
    private ActivityResultLauncher<Intent> invoiceFromLauncher;
    String invoiceId;
    /**
     * These hold the date parts chosen in the invoice-date picker, with the month stored 1-based.
     * A day of 0 means nothing has been picked yet, so the picker starts from invoiceDate or from
     * today.
     */
    int invoiceDateDay = 0, invoiceDateMonth = 0, invoiceDateYear = 0;
    /**
     * Same scheme for the due-date picker, which starts from dueDate when the day is 0.
     */
    int dueDateDay = 0, dueDateMonth = 0, dueDateYear = 0;
    /**
     * The due date in day/month/year form, as sent to the server. It is null until populateFields
     * finds a due date or the user picks one, and while it is null Next stays disabled.
     */
    String dueDateText = null;
    String invoiceDateText = null;
    Date invoiceDate = null;

    Date dueDate = null;


    /**
     * Filled by fetchInvoiceAddresses and null until that call succeeds. It is passed to
     * InvoiceFromActivity as it stands when the update succeeds.
     */
    InvoiceAddressResponse invoiceFromAddresses;
    private Context context;
    private Invoice invoice;
    Bundle analyticsParams;
    private FirebaseAnalytics firebaseAnalytics;

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.day_tv)
    TextView txtHeader;
    @BindView(R.id.txtInvoiceNo)
    EditText txtInvoiceNo;
    @BindView(R.id.txtInvoiceDate)
    TextView txtInvoiceDate;
    @BindView(R.id.txtInvoiceDueDate)
    TextView txtInvoiceDueDate;
    @BindView(R.id.txtInvoiceYear)
    TextView txtInvoiceYear;
    @BindView(R.id.llInvoiceYear)
    LinearLayout llInvoiceYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        ButterKnife.bind(this);
        init();
        // Registered in onCreate because the Activity Result API requires registration before the
        // activity starts. init never launches it, so registering after init is fine.
        invoiceFromLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> onInvoiceFromResult(result));


    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one, which the next
        // lines rely on.
        setIntent(intent);
        if (intent.hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
            // Only the fields set by populateFields are refreshed; picker day values from earlier
            // picks are kept.
            populateFields();
        }

    }


    private void populateFields() {
        // With no invoice, nothing is filled and the views keep their layout defaults.
        if (invoice != null) {
            invoiceId = invoice.getId();
            // The suggested next number is shown first. It is replaced below when the invoice
            // already has a full number.
            txtInvoiceNo.setText(invoice.getInvNextNumber());
            txtInvoiceNo.setSelection(txtInvoiceNo.getText().length());
            invoiceDate = AppUtils.parseDate(invoice.getInvoiceDate(), "yyyy-MM-dd");
            // Server dates arrive as yyyy-MM-dd. For example, 2024-03-05 is shown as 05 Mar 2024
            // and saved as 05/03/2024.
            txtInvoiceDate.setText(AppUtils.reformatDate(invoice.getInvoiceDate(),"yyyy-MM-dd","dd MMM yyyy"));

            invoiceDateText = AppUtils.reformatDate(invoice.getInvoiceDate(), "yyyy-MM-dd","dd/MM/yyyy");

            if(!TextUtils.isEmpty(invoice.getInvoiceDueDate())) {
                txtInvoiceDueDate.setText(AppUtils.reformatDate(invoice.getInvoiceDueDate(), "yyyy-MM-dd","dd MMM yyyy"));
                dueDateText = AppUtils.reformatDate(invoice.getInvoiceDueDate(), "yyyy-MM-dd","dd/MM/yyyy");
            }

            // The stored number is split by position: characters 4 to 7 are the year and
            // everything from index 9 onward is the number. So ABCD2024-0007 gives year 2024 and
            // number 0007. A value shorter than 9 characters makes substring throw.
            if(!TextUtils.isEmpty(invoice.getInvoiceNumber())) {
                String year = invoice.getInvoiceNumber().substring(4, 8);
                int length = invoice.getInvoiceNumber().length();
                String invoiceNumber = invoice.getInvoiceNumber().substring(9, length);

                txtInvoiceYear.setText(year);
                txtInvoiceNo.setText(invoiceNumber);
                txtInvoiceNo.setSelection(txtInvoiceNo.getText().length());


                // The due-date styling and dueDate are set only in this branch. An invoice without
                // a full number keeps the default look and a null dueDate.
                txtInvoiceDueDate.setTextColor(getColor(R.color.invoiceSelectedTextColor));
                dueDate = AppUtils.parseDate(invoice.getInvoiceDueDate(), "yyyy-MM-dd");
                Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                        String.format(Locale.US, "fonts/%s",
                                "avenir_next_medium.ttf"));
                txtInvoiceDueDate.setTypeface(myTypeface);
            }


        }
    }

    private void showInvoiceYearPicker(){
        MonthYearPickerDialogFragment dialogFragment
                = new MonthYearPickerDialogFragment();
        // Preselects the shown year in the dialog. Integer.parseInt throws if the label holds text
        // that is not a base-10 integer.
        if(!TextUtils.isEmpty(txtInvoiceYear.getText()))
            dialogFragment.year = Integer.parseInt(txtInvoiceYear.getText().toString());
        dialogFragment.setOnDateSetListener(this::onYearSelected);
        dialogFragment.show(getSupportFragmentManager(), "DatePicker");
    }

    private void updateInvoice(HashMap<String,  Object> params) {
// The progress dialog is dismissed in both the response and failure callbacks.
AppUtils.showProgressDialog(context);

try{
        ApiClient.getClient(context).create(WorkplaceApi.class).updateInvoice(invoiceId, params)
        .enqueue(new Callback<InvoiceResponse>() {

@Override
public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
        AppUtils.dismissProgressDialog();

        if (response.body() != null) {
        if (response.isSuccessful()) {
        Gson gson = new Gson();
        String json = gson.toJson(response.body());

        // isSuccess is the server's own flag inside a 2xx body. If it is false, an error dialog
        // shows the returned errors and notice.
        if (response.body().isSuccess() == true) {
        // The updated invoice replaces the local copy and is also passed on, together with
        // whatever invoiceFromAddresses holds at this moment.
        invoice = response.body().getInvoice();
        invoiceFromLauncher.launch(new Intent(context, InvoiceFromActivity.class)
        .putExtra("invoice_from_addresses", invoiceFromAddresses)
        .putExtra("invoice_details", response.body().getInvoice()));


        } else {
        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
        }
        } else {
        AppUtils.dismissProgressDialog();
        ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());
        }
        } else {
        // An empty body shows the generic error, whatever the status code.
        ErrorDialogs.showError(context, null, null);
        }
        }


@Override
public void onFailure(Call<InvoiceResponse> call, Throwable t) {
        AppUtils.dismissProgressDialog();
        ErrorDialogs.showError(context, null, null);
        }
        });
        }catch(NullPointerException e){
        System.out.print("Caught the NullPointerException");

        }

        }


    private void onYearSelected(DatePicker datePicker, int year, int monthOfYear,
                                int dayOfMonth) {
        // Only the year is used; the month and day from the dialog are ignored.
        txtInvoiceYear.setText(""+year);

    }

    private void init() {
        context = this;
        // Input to the number field passes through InvoiceNumberInputFilter before reaching the
        // text watcher added below.
        txtInvoiceNo.setFilters(new InputFilter[] { new InvoiceNumberInputFilter() });

        // The invoice extra is optional; without it, invoice stays null and populateFields does
        // nothing.
        if (getIntent().hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
        }
        setupHeader();

        setupListeners();
        populateFields();
        // The call is asynchronous, and its result is only stored in invoiceFromAddresses for use
        // after a successful update.
        fetchInvoiceAddresses();
        // initAnalytics runs here, before any click can reach logCompletionEvent, which needs
        // analyticsParams and firebaseAnalytics to be set.
        initAnalytics();
        txtInvoiceNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This runs once directly because populateFields set the text before the watcher was
        // attached, so the watcher did not fire for it.
        updateNextButtonState();
    }

    private void saveInvoiceDetails() {
        String invoice_no = txtInvoiceNo.getText().toString().trim();
        // The trimmed text must parse as an int. Next can only be enabled after
        // updateNextButtonState has parsed this same text to a non-zero value.
        int invoiceNo = Integer.parseInt(invoice_no);
        String invoiceNoStr = String.format("%04d", invoiceNo);
        invoiceNoStr = invoiceNoStr.substring(0,4);
        String year = txtInvoiceYear.getText().toString().trim();

        HashMap<String, Object> map = new HashMap<>();
        // Date texts come in two shapes: picked dates are unpadded, like 5/3/2024, while dates
        // loaded from the invoice are padded, like 05/03/2024.
        map.put("invoice[invoice_date]", invoiceDateText);
        map.put("invoice[invoice_due_date]", dueDateText);
        // The number is sent as typed, for example 0007, and the year is sent as shown in the
        // label.
        map.put("invoice[current_num]", invoice_no);
        map.put("invoice[current_year]", year);

            // updateInvoice only enqueues the request, so the completion event below is logged
            // before the server answers and whatever the result.
            updateInvoice(map);
        logCompletionEvent();
    }



    private void updateNextButtonState() {
        String invoice_no = txtInvoiceNo.getText().toString().trim();
        // All three conditions must hold: a non-empty number, a non-zero value (so 0000 keeps Next
        // disabled), and a due-date text. The invoice date is not checked.
        boolean hasYear = (!TextUtils.isEmpty(txtInvoiceNo.getText().toString().trim()) && Integer.parseInt(invoice_no)!=0 && !TextUtils.isEmpty(dueDateText));
        if (hasYear) {
            // Alpha 1 versus 0.5 gives the enabled and disabled look.
            btnNext.setAlpha(1);
            btnNext.setEnabled(true);
        } else {
            btnNext.setAlpha(.5f);
            btnNext.setEnabled(false);
        }
    }


    private void fetchInvoiceAddresses() {
        try{

        ApiClient.getClient(context).create(WorkplaceApi.class).getUserAddress()
        .enqueue(new Callback<InvoiceAddressResponse>() {

@Override
public void onResponse(Call<InvoiceAddressResponse> call, Response<InvoiceAddressResponse> response) {

        // On success, the body is only stored; nothing on screen changes.
        if (response.body() != null) {
        if (response.isSuccessful()) {
        Gson gson = new Gson();
        String json = gson.toJson(response.body());

        if (response.body().isSuccess() == true) {

        invoiceFromAddresses = response.body();

        } else {
        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
        }
        } else {
        AppUtils.dismissProgressDialog();
        ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());
        }
        } else {
        ErrorDialogs.showError(context, null, null);

        }
        }


@Override
public void onFailure(Call<InvoiceAddressResponse> call, Throwable t) {
        ErrorDialogs.showError(context, null, null);
        }
        });
        }catch(NullPointerException e){
        System.out.print("Caught the NullPointerException");

        }
        }

    public void logCompletionEvent() {
        // Clearing drops the device_id and user_id added by initAnalytics, so the event carries
        // only the two dates.
        analyticsParams.clear();
        analyticsParams.putString("invoice_date", invoiceDateText);
        analyticsParams.putString("invoice_due_date", dueDateText);


        // The same bundle goes to Firebase and, converted to JSON and to a map, to the two app
        // trackers.
        firebaseAnalytics.logEvent("IN02_invoice_detail_complete", analyticsParams);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.IN02_invoice_detail_complete, AppUtils.bundleToJson(analyticsParams));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.IN02_invoice_detail_complete, AppUtils.bundleToMap(analyticsParams), analyticsParams);
    }

    private void initAnalytics() {

        // Starts a fresh bundle holding the device's ANDROID_ID and the stored user id.
        analyticsParams = new Bundle();
        analyticsParams.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        analyticsParams.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Reports this activity to Firebase under a fixed screen name.
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Invoice Detail", null /* class override */);

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
    }

    private void setupListeners() {
        btnNext.setOnClickListener(this::onNextClicked);
        txtInvoiceDate.setOnClickListener(this::onInvoiceDateClicked);
        txtInvoiceDueDate.setOnClickListener(this::onDueDateClicked);
        llInvoiceYear.setOnClickListener(this::onYearClicked);
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onInvoiceFromResult(ActivityResult result) {

        Intent data = result.getData();
        // A 1000 result from InvoiceFromActivity is passed back up with the same code, closing
        // this screen too.
        if (result.getResultCode() == 1000) {
            finishWithResult();
        }
        // This is still checked after finishing has been requested; a returned invoice refreshes
        // the fields.
        if (data != null && data.hasExtra("invoice_details")) {
            invoice = data.getParcelableExtra("invoice_details");
            populateFields();
        }
    }

    private void onInvoiceDateClicked(View v) {
        txtInvoiceNo.clearFocus();
        showInvoiceDatePicker();
    }

    private void onDueDateClicked(View v) {
        txtInvoiceNo.clearFocus();
        showDueDatePicker();
    }

    private void showDueDatePicker(){
        final Calendar calendar = Calendar.getInstance();
        int day, month, year;
        // Before the first pick, the dialog starts from the loaded due date or from today. After
        // that it reopens on the last pick, converting the stored 1-based month back to Calendar's
        // 0-based one; for example, a stored 3 becomes 2 for March.
        if (dueDateDay == 0) {
            final Calendar cal = Calendar.getInstance();
            if (dueDate != null) {
                cal.setTime(dueDate);
            }
            day = cal.get(Calendar.DAY_OF_MONTH);
            month = cal.get(Calendar.MONTH);
            year = cal.get(Calendar.YEAR);
        }else{
            day = dueDateDay;
            month = dueDateMonth - 1;
            year = dueDateYear;
        }

        dueDatePicker = new DatePickerDialog(context, R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                SimpleDateFormat sdfa = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                calendar.set(year, monthOfYear, dayOfMonth);
                String month_name = month_date.format(calendar.getTime());

                String dateformat = sdfa.format(calendar.getTime());

                txtInvoiceDueDate.setTextColor(getColor(R.color.invoiceSelectedTextColor));
                Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                        String.format(Locale.US, "fonts/%s",
                                "avenir_next_medium.ttf"));
                txtInvoiceDueDate.setTypeface(myTypeface);
                txtInvoiceDueDate.setText(dateformat);
                // Picker months are 0-based, so 5 March 2024 arrives as (2024, 2, 5) and is stored
                // as 5/3/2024 with dueDateMonth set to 3.
                dueDateText =  dayOfMonth + "/" + (monthOfYear+1) + "/" + year;
                dueDateDay = dayOfMonth;
                dueDateMonth = monthOfYear+1;
                dueDateYear = year;
                // Setting a due date can enable Next, so the button state is recomputed here.
                updateNextButtonState();
            }
        }, year, month, day);

        dueDatePicker.show();
        // getButton returns the dialog's buttons only after show has created them, so the
        // colouring must come after show.
        dueDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dueDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void showInvoiceDatePicker() {

        final Calendar calendar = Calendar.getInstance();
        int day, month, year;
        if (invoiceDateDay == 0) {
            final Calendar cal = Calendar.getInstance();
            if (invoiceDate != null) {
                cal.setTime(invoiceDate);
            }
            day = cal.get(Calendar.DAY_OF_MONTH);
            month = cal.get(Calendar.MONTH);
            year = cal.get(Calendar.YEAR);
        }else{
            day = invoiceDateDay;
            month = invoiceDateMonth - 1;
            year = invoiceDateYear;
        }
        invoiceDatePicker = new DatePickerDialog(context, R.style.CustomDatePickerDialog,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                SimpleDateFormat sdfa = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                calendar.set(year, monthOfYear, dayOfMonth);
                String month_name = month_date.format(calendar.getTime());

                String dateformat = sdfa.format(calendar.getTime());
                txtInvoiceDate.setText(dateformat);

                // Uses the same 1-based conversion as the due date. Unlike the due-date picker,
                // this one does not recompute the Next button state.
                invoiceDateText =  dayOfMonth + "/" + (monthOfYear+1) + "/" + year;
                invoiceDateDay = dayOfMonth;
                invoiceDateMonth = monthOfYear+1;
                invoiceDateYear = year;

            }
        }, year, month, day);

        invoiceDatePicker.show();
        invoiceDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        invoiceDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void setupHeader() {
        txtHeader.setText("Invoice generator (PDF)");
        addButton.setVisibility(View.GONE);
    }

    private void onNextClicked(View v) {
            saveInvoiceDetails();
    }

    private void onYearClicked(View v) {
        showInvoiceYearPicker();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Returns result code 1000 with an empty intent, the same code onInvoiceFromResult reacts to,
     * so a caller using that convention closes in turn.
     */
    public void finishWithResult() {
        Intent returnIntent = new Intent();
        setResult(1000, returnIntent);
        finish();
    }
}
