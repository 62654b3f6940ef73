/*
 * Shows one invoice as a summary screen and lets the user send each section to an editor screen,
 * replace the logo, mark the invoice complete, and download or share its PDF. The invoice arrives
 * either as a Parcelable extra or as an id that is fetched from the workplace API; either way
 * bindInvoice fills the views and records invoiceId, which the later API calls send. Editor
 * screens start through one result launcher and return an updated invoice, which is bound again.
 * Logo images come from the photo picker or the camera, are compressed and uploaded as a multipart
 * part. PDF export refetches the invoice, downloads the file and writes it to MediaStore on
 * Android 10 and later, or to an APX folder on external storage below that. Events go to three
 * trackers that share one parameter bundle.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.invoice.Invoice;
import com.telbeno.wac.model.invoice.InvoiceLineItem;
import com.telbeno.wac.model.invoice.InvoiceResponse;
import com.telbeno.wac.settings.document.InvoiceListActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.FilePathUtils;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import id.zelory.compressor.Compressor;

import pub.devrel.easypermissions.EasyPermissions;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AppSettingsDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the EasyPermissions callbacks. The storage and camera requests in this class go
 * through RxPermissions, and their results arrive in the subscribe lambdas instead.
 */
public class InvoiceSummaryActivity extends WacBaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Target file of a download below Android 10, written by writeResponseToFile and passed to
     * shareFile.
     */
    File downloadedFile;
    /**
     * Name of the invoice PDF, taken from the refetched invoice just before its download starts.
     */
    String pdfFileName;
    /**
     * Server id of the bound invoice, set by bindInvoice. The logo upload, complete and download
     * calls all send it, so each needs a bound invoice first.
     */
    private String invoiceId;

    @BindView(R.id.backButton)
    ImageView backButton;

    @BindView(R.id.txtHeader)
    TextView txtHeader;

    @BindView(R.id.txtJobName)
    TextView txtJobName;
    @BindView(R.id.txtSubHeading)
    TextView txtSubHeading;

    @BindView(R.id.addButton)
    ImageView addButton;

    @BindView(R.id.txtInvoiceFrom)
    TextView txtInvoiceFrom;

    @BindView(R.id.txtInvoiceTo)
    TextView txtInvoiceTo;

    @BindView(R.id.txtInvoiceNo)
    TextView txtInvoiceNo;

    @BindView(R.id.txtInvoiceDate)
    TextView txtInvoiceDate;

    @BindView(R.id.txtInvoiceDueDate)
    TextView txtInvoiceDueDate;

    @BindView(R.id.txtNameCompanyTo)
    TextView txtNameCompanyTo;

    @BindView(R.id.txtAddressTo)
    TextView txtAddressTo;

    @BindView(R.id.txtNameCompanyFrom)
    TextView txtNameCompanyFrom;

    @BindView(R.id.txtAddressFrom)
    TextView txtAddressFrom;

    @BindView(R.id.txtAccountHolderName)
    TextView txtAccountHolderName;

    @BindView(R.id.txtSortCode)
    TextView txtSortCode;

    @BindView(R.id.txtAccountNo)
    TextView txtAccountNo;

    @BindView(R.id.txtBankName)
    TextView txtBankName;

    @BindView(R.id.txtSwiftCode)
    TextView txtSwiftCode;

    @BindView(R.id.txtIban)
    TextView txtIban;

    @BindView(R.id.txtVatNo)
    TextView txtVatNo;

    @BindView(R.id.discountAmount)
    TextView txtDiscountValue;

    @BindView(R.id.subTotalAmount)
    TextView txtSubTotalValue;

    @BindView(R.id.taxAmount)
    TextView txtTaxValue;

    @BindView(R.id.totalAmount)
    TextView txtTotalValue;

    @BindView(R.id.txtDiscount)
    TextView txtDiscount;

    @BindView(R.id.txtTax)
    TextView txtTax;

    @BindView(R.id.imgEditInvoiceDetail)
    ImageView imgEditInvoiceDetail;

    @BindView(R.id.imgEditInvoiceFrom)
    ImageView imgEditInvoiceFrom;

    @BindView(R.id.imgEditInvoiceTo)
    ImageView imgEditInvoiceTo;

    @BindView(R.id.imgEditLineItem)
    ImageView imgEditLineItem;

    @BindView(R.id.imgEditDeductions)
    ImageView imgEditDeductions;

    @BindView(R.id.imgEditPaymentDetails)
    ImageView imgEditPaymentDetails;

    @BindView(R.id.imgEditImage)
    ImageView imgEditImage;

    @BindView(R.id.btnShare)
    Button btnShare;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.lineItemRecyclerView)
    RecyclerView rvLineItem;
    @BindView(R.id.llLineItem)
    LinearLayout llLineItem;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.txtAddLogo)
    TextView txtAddLogo;
    @BindView(R.id.txtDownloadPdf)
    TextView txtDownloadPdf;
    @BindView(R.id.txtSubTotalText)
    TextView txtSubTotalText;
    @BindView(R.id.txtDiscountText)
    TextView txtDiscountText;
    @BindView(R.id.txtTaxText)
    TextView txtTaxText;
    @BindView(R.id.txtTotalText)
    TextView txtTotalText;
    /**
     * Same object as this. It is assigned in onCreate before init, so the API calls and dialogs
     * started there have a Context.
     */
    private Context context;
    private InvoiceLineItemViewAdapter lineItemAdapter;
    /**
     * The invoice on screen. Each successful API response and each editor result replaces it, and
     * every editor that is launched receives it.
     */
    private Invoice invoice;
    /**
     * Local paths of the picked logo. Each pick replaces the list, and uploadLogo sends only
     * element 0.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    boolean isLoading = false;
    /**
     * Amounts parsed from the invoice's string fields in bindInvoice; updateTotalsDisplay derives
     * the displayed total from them.
     */
    private double totalBeforeDiscount;
    private double discountAmount;
    private double discountPercent;
    private double discount;
    private double taxPercent;
    private double tax;
    private double total;
    /**
     * Content Uri and file path of the camera target. createImageUri sets both before the camera
     * launches, and cameraLauncher's callback reads them back.
     */
    Uri cameraImageUri;
    String cameraImagePath;
    /**
     * Result launchers registered in init. registerForActivityResult must run before the activity
     * is started, which holds because init runs from onCreate.
     */
    ActivityResultLauncher<Intent> multiImageLauncher;
    ActivityResultLauncher<Intent> editResultLauncher;
    ActivityResultLauncher<Uri> cameraLauncher;
    ActivityResultLauncher<PickVisualMediaRequest> galleryLauncher;
    private FirebaseAnalytics analytics;
    /**
     * Shared parameter bundle. Each log method clears it first, so the keys set in initAnalytics
     * last only until the first event.
     */
    Bundle analyticsParams;
    private ArrayList<InvoiceLineItem> lineItems;
    boolean permissionGranted = false;
    String defaultPdfUrl = "https://www.clickdimensions.com/links/TestPDFfile.pdf";
    boolean isEditEnabled = true;
    /**
     * Passed to each editor screen as the isSummarySingleInstance extra.
     */
    boolean isSummarySingleInstance = true;

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * The add button only shows the information dialog.
     */
    private void onAddClicked(View view) {
        showInfoDialog();
    }

    /**
     * Each open method below passes the current invoice to a different editor through
     * startEditActivity. The result comes back in handleEditResult.
     */
    private void openInvoiceDetails(View view) {
        startEditActivity(new Intent(this, InvoiceDetailsActivity.class));
    }

    private void openInvoiceFrom(View view) {
        startEditActivity(new Intent(this, InvoiceFromActivity.class));
    }

    private void openInvoiceTo(View view) {
        startEditActivity(new Intent(this, InvoiceToActivity.class));
    }

    private void openLineItems(View view) {
        startEditActivity(new Intent(this, InvoiceLineItemActivity.class));
    }

    private void openDeductions(View view) {
        startEditActivity(new Intent(this, InvoiceDeductionActivity.class));
    }

    private void openPaymentDetails(View view) {
        startEditActivity(new Intent(this, InvoicePaymentDetailActivity.class));
    }

    private void onImageEditClicked(View view) {
        showAddImageDialog();
    }

    /**
     * Download and share follow one path. The flag only chooses between a toast and a share sheet
     * once the file is written.
     */
    private void onDownloadPdfClicked(View view) {
        downloadOrShare(false);
    }

    private void onShareClicked(View view) {
        downloadOrShare(true);
    }

    /**
     * The completion event is logged right after the complete call is enqueued, so it is recorded
     * whether or not the server accepts the call.
     */
    private void onSaveClicked(View view) {
        saveInvoiceChanges();
        logInvoiceFlowCompleted("done");
    }

    /**
     * Chooses storage permissions by API level: READ_EXTERNAL_STORAGE from 29 to 32, and both read
     * and write below 29. On 33 and above perms stays null, so the request block below is skipped
     * after the work has started directly.
     */
    private void downloadOrShare(boolean isShare) {
        RxPermissions permissionRequest = new RxPermissions(this);
        String[] perms = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // No storage permission is needed from Android 13 on
            fetchInvoiceForDownload(isShare);
            logInvoiceFlowCompleted(isShare ? "share" : "download");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        if (perms != null) {
            // RxPermissions emits one combined result, which is true only if every permission in
            // perms is granted.
            permissionRequest.request(perms)
                    .subscribe(granted -> {
                        permissionGranted = granted;
                        if (granted) {
                            fetchInvoiceForDownload(isShare);
                            logInvoiceFlowCompleted(isShare ? "share" : "download");
                        } else {
                            // A denial only shows a toast, and the request is not repeated.
                            Toast.makeText(context, "Please grant permission for download the file", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Precondition: photoPaths holds at least one path, which every picker callback provides
     * before it calls this. The file is first compressed to a temporary copy, and that copy is
     * sent. Only IOException is caught, and it ends the upload without any message.
     */
    private void uploadLogo() {
        try {
            if (photoPaths != null) {
                File file = new File(photoPaths.get(0));
                Compressor compressor = new Compressor(this);
                File temp = compressor.compressToFile(file);
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("image/*"), temp);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("invoice[logo_img]", temp.getName(), requestFile);
                uploadLogoPart(body);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the logo part with putInvoice for invoiceId. A blocking progress dialog stays up until
     * one of the callbacks dismisses it.
     */
    private void uploadLogoPart(MultipartBody.Part file) {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(context).create(WorkplaceApi.class);
            Call<InvoiceResponse> putInvoiceCall = workplaceApi.putInvoice(invoiceId, file);
            putInvoiceCall.enqueue(new Callback<InvoiceResponse>() {

                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable error) {
                    AppUtils.dismissProgressDialog();
                    // A network failure shows the generic error dialog with no details.
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // Order of checks: a null body shows a generic error. A non-2xx reply with a
                    // body shows its errors by status code. A 2xx reply whose isSuccess is false
                    // shows the server's errors and notice. The other InvoiceResponse callbacks in
                    // this class use the same ladder.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                // The server copy replaces invoice but is not bound again; the
                                // picker callback already put the new image into imgLogo.
                                invoice = response.body().getInvoice();
                                Toast.makeText(context, "Logo updated successfully", Toast.LENGTH_SHORT).show();
                                logLogoAdded();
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

        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Fetches the raw bytes at pdfUrl through getPayslip and passes them to writeResponseToFile
     * with the invoice's file name. A non-2xx reply that has a body only closes the dialog and
     * shows no message.
     */
    private void downloadPdf(String pdfUrl, String name, boolean isShare) {
        AppUtils.showProgressDialogCancelable(context, true);
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(context).create(WorkplaceApi.class);
            Call<ResponseBody> pdfCall = workplaceApi.getPayslip(pdfUrl);
            pdfCall.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable error) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            writeResponseToFile(response.body(), name, isShare);
                        } else {
                            AppUtils.dismissProgressDialog();
                        }
                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }
                }
            });

        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Refetches the invoice by id before every download, so the PDF url and name come from the
     * server's current copy. On the success path this callback leaves the progress dialog up, and
     * downloadPdf's callbacks dismiss it.
     */
    private void fetchInvoiceForDownload(boolean isShare) {
        AppUtils.showProgressDialogCancelable(context, true);
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(context).create(WorkplaceApi.class);
            Call<InvoiceResponse> downloadCall = workplaceApi.downloadInvoice(invoiceId);
            downloadCall.enqueue(new Callback<InvoiceResponse>() {

                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable error) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                invoice = response.body().getInvoice();
                                // The name is recorded in pdfFileName and also passed as the
                                // target file name for the download.
                                pdfFileName = invoice.getInvoicePdf().getName();
                                downloadPdf(invoice.getInvoicePdf().getOriginal(), invoice.getInvoicePdf().getName(), isShare);
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                AppUtils.dismissProgressDialog();
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showError(context, null, null);
                    }
                }
            });

        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Reads the DATA column from the first row returned for contentUri. When the resolver returns
     * no cursor, the empty string is returned.
     */
    private String getFilePathFromUri(Uri contentUri) {
        String res = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int column_index =
                    cursor.getColumnIndex(proj[0]);
            res = cursor.getString(column_index);
            try {
                MediaStore.Images.Media.getBitmap(getContentResolver(), contentUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Builds the shared bundle with the device's ANDROID_ID and the stored user id, points both
     * trackers at this activity and gets the Firebase instance. It must run before any log method,
     * because those methods use analytics and analyticsParams.
     */
    private void initAnalytics(){
        analyticsParams = new Bundle();
        analyticsParams.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        analyticsParams.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: " + "Invoice Line Item", null);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
    }
    /**
     * Order matters. initAnalytics must come before logSummaryShown, which uses the analytics
     * fields. All launchers are registered here during onCreate. loadInvoiceFromIntent may bind at
     * once from an extra, so ButterKnife must already have bound the views.
     */
    private void init() {
        loadInvoiceFromIntent();
        setupClickListeners();
        initAnalytics();
        logSummaryShown();

        editResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleEditResult);

        multiImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The result intent carries an ArrayList of Uris under uri. Each Uri becomes a
                    // path and is loaded into the same imgLogo, so the last one stays visible,
                    // while uploadLogo sends only the first path.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null && data.hasExtra("uri")) {
                            ArrayList<Uri> result1 = data.getParcelableArrayListExtra("uri");
                            if (!result1.isEmpty()) {
                                photoPaths = new ArrayList<>();
                                for (Uri item : result1) {
                                    String uri = getFilePathFromUri(item);
                                    photoPaths.add(uri);
                                    Glide.with(context).load(item).centerCrop().into(imgLogo);
                                    imgEditImage.setImageDrawable(getDrawable(R.drawable.ic_image_edit));
                                }
                                uploadLogo();
                            }
                        }
                    }
                });

        galleryLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                // A new list for each pick makes element 0 the new image that uploadLogo sends.
                photoPaths = new ArrayList<>();
                String path = FilePathUtils.getPath(this, uri);
                photoPaths.add(path);
                Glide.with(context).load(uri).centerInside().into(imgLogo);
                imgEditImage.setImageDrawable(getDrawable(R.drawable.ic_image_edit));
                new StringBuilder().append("photoPaths").append(path);
                uploadLogo();
            }
        });

        // TakePicture reports true once the camera app has written to cameraImageUri. The path
        // check covers a createImageUri call that failed to create the file and so did not set
        // cameraImagePath.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
            if (result && !TextUtils.isEmpty(cameraImagePath)) {
                photoPaths = new ArrayList<>();
                photoPaths.add(cameraImagePath);
                Glide.with(context).load(cameraImageUri).centerInside().into(imgLogo);
                imgEditImage.setImageDrawable(getDrawable(R.drawable.ic_image_edit));
                uploadLogo();
            }
        });
    }

    /**
     * invoice_id takes precedence over invoice_details. An id starts a fetch and the invoice is
     * bound in its callback, while a Parcelable is bound at once. With neither extra nothing is
     * bound and invoiceId stays null.
     */
    private void loadInvoiceFromIntent() {
        if (getIntent().hasExtra("invoice_id")) {
            fetchInvoiceById(getIntent().getStringExtra("invoice_id"));
        } else if (getIntent().hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
            bindInvoice(invoice);
        }
    }

    /**
     * Fills every section from invoice and records invoiceId. The seven amount strings go through
     * Double.parseDouble, so a null or non-numeric value throws here before the totals are shown.
     */
    private void bindInvoice(@NonNull Invoice invoice) {
        scrollView.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
        invoiceId = invoice.getId();
        txtHeader.setText("Invoice #" + invoice.getInvoiceNumber());
        txtJobName.setText(invoice.getWorkplace().getName());
        txtInvoiceFrom.setText(AppUtils.reformatDate(invoice.getStartDate(), "yyyy-MM-dd", "dd MMM yyyy"));
        txtInvoiceTo.setText(AppUtils.reformatDate(invoice.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));
        txtInvoiceNo.setText(invoice.getInvoiceNumber());
        txtInvoiceDate.setText(AppUtils.reformatDate(invoice.getInvoiceDate(), "yyyy-MM-dd", "dd MMM yyyy"));
        txtInvoiceDueDate.setText(AppUtils.reformatDate(invoice.getInvoiceDueDate(), "yyyy-MM-dd", "dd MMM yyyy"));
        // Address blocks are written only when present. Otherwise these views keep their earlier
        // text, including text from a previous bind.
        if (invoice.getWorkplaceAddress() != null) {
            txtNameCompanyTo.setText(invoice.getWorkplaceAddress().getName());
            txtAddressTo.setText(invoice.getWorkplaceAddress().getAddress().getFormatted_address());
        }
        if (invoice.getUserAddress() != null) {
            txtNameCompanyFrom.setText(invoice.getUserAddress().getName());
            txtAddressFrom.setText(invoice.getUserAddress().getAddress().getFormatted_address());
        }
        txtAccountHolderName.setText(invoice.getAccountHolderName());
        txtSortCode.setText(invoice.getSortCode());
        txtAccountNo.setText(invoice.getAccountNumber());
        txtBankName.setText(invoice.getBankName());
        txtSwiftCode.setText(invoice.getSwiftCode());
        txtIban.setText(invoice.getIban());
        txtVatNo.setText(invoice.getVatNo());

        lineItems = invoice.getInvoiceLineItems();
        // With a null or empty list of line items, the list view is hidden.
        if (lineItems != null && !lineItems.isEmpty())
            setupLineItemAdapter();
        else {
            rvLineItem.setVisibility(View.GONE);
        }

        totalBeforeDiscount = Double.parseDouble(invoice.getTotalBeforeDiscount());
        discountAmount = Double.parseDouble(invoice.getDiscountAmount());
        discountPercent = Double.parseDouble(invoice.getDiscountPercent());
        discount = Double.parseDouble(invoice.getDiscount());
        taxPercent = Double.parseDouble(invoice.getTaxPercent());
        tax = Double.parseDouble(invoice.getTax());
        total = Double.parseDouble(invoice.getFinalAmount());
        txtSubTotalText.setText("Subtotal (" + SessionState.countryCode + "):");
        // Only the percentage part is tinted. Example: discountPercent 12.5 gives dis "12.5% ", so
        // the span runs from index 9, the length of "Discount ", to 15 and covers "12.5% ". A
        // whole number such as 20 is shown as "20.0% ".
        String dis = new DecimalFormat("0.0").format(discountPercent) + "% ";
        String curr = "(" + SessionState.countryCode + "):";
        SpannableString str = new SpannableString("Discount " + dis + curr);
        str.setSpan(new ForegroundColorSpan(getColor(R.color.appBlackLight)), ("Discount ").length(), ("Discount " + dis).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtDiscountText.setText(str, TextView.BufferType.SPANNABLE);

        // The tax label is tinted the same way, with the span starting after the four characters
        // of "Tax ".
        dis = new DecimalFormat("0.0").format(taxPercent) + "% ";
        curr = "(" + SessionState.countryCode + "):";
        str = new SpannableString("Tax " + dis + curr);
        str.setSpan(new ForegroundColorSpan(getColor(R.color.appBlackLight)), ("Tax ").length(), ("Tax " + dis).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTaxText.setText(str, TextView.BufferType.SPANNABLE);
        txtTotalText.setText("Invoice  total (" + SessionState.countryCode + "):");
        // Unless the medium logo url equals the fixed string compared here (ignoring case),
        // Picasso loads it into imgLogo at 122 by 122 and the edit icon replaces the camera icon.
        if (!invoice.getLogoImg().getMedium().equalsIgnoreCase("https://api.app-server.example/documents/medium/missing.png")) {
            Picasso.with(context).load(invoice.getLogoImg().getMedium()).centerInside().resize(122, 122).into(imgLogo);
            imgEditImage.setImageDrawable(getDrawable(R.drawable.ic_image_edit));
        } else {
            imgEditImage.setImageDrawable(getDrawable(R.drawable.camera_icon));
        }
        // Called last, so the amounts parsed just above are the ones displayed.
        updateTotalsDisplay();
    }

    /**
     * A new adapter over lineItems is created on each bind, so the list shows the latest invoice.
     */
    private void setupLineItemAdapter() {
        lineItemAdapter = new InvoiceLineItemViewAdapter(context, lineItems);
        rvLineItem.setAdapter(lineItemAdapter);
    }

    /**
     * 1000 is also the result code navigateToInvoiceList sets on this activity before it finishes.
     * Receiving 1000 closes this summary and opens the invoice list for the invoice's workplace. A
     * RESULT_OK without the invoice_details extra leaves the screen unchanged.
     */
    private void handleEditResult(ActivityResult result) {
        if (result.getResultCode() == 1000) {
            navigateToInvoiceList(invoice.getWorkplaceId(), invoice.getWorkplace().getName());
        }
        // When data holds the extra, the invoice returned by the editor is bound.
        if (result.getResultCode() == Activity.RESULT_OK) {
            final Intent data = result.getData();
            if (data != null && data.hasExtra("invoice_details")) {
                invoice = data.getParcelableExtra("invoice_details");
                bindInvoice(invoice);
            }
        }
    }

    /**
     * Wraps the download made below Android 10 in a FileProvider Uri. The authority, the package
     * name plus .provider, must match a provider declared for the app, or getUriForFile fails. The
     * intent type is the wildcard, and EXTRA_MIME_TYPES lists the spreadsheet and PDF types for
     * receiving apps.
     */
    private void shareFile(File downloadedFile) {
        String[] mimeTypes =
                {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "application/pdf"};

        Uri uri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", downloadedFile);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Read access is passed through the intent to whichever app the user picks.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose app to share"));
    }

    /**
     * Shares the MediaStore Uri written on Android 10 and later, using the same type and MIME list
     * as shareFile.
     */
    private void shareUri(Uri uri) {
        String[] mimeTypes =
                {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "application/pdf"};

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Choose app to share"));
    }

    /**
     * RxPermissions emits the grant result once, and onCameraPermissionResult handles it.
     */
    private void requestCameraPermission() {
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(this::onCameraPermissionResult);
    }

    /**
     * createImageUri must run before launch. It creates the empty target file and sets both
     * cameraImageUri and cameraImagePath, which the camera callback reads.
     */
    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            cameraImageUri = createImageUri(this);
            cameraLauncher.launch(cameraImageUri);
        } else showCameraPermissionDeniedDialog();
    }

    /**
     * Explains the denial. On Ok it opens this app's details page in system settings, where the
     * camera permission can be changed. The builder's buttons have empty labels, and the layout's
     * own Ok view does the work.
     */
    private void showCameraPermissionDeniedDialog() {
        final View alertLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = (TextView) alertLayout.findViewById(R.id.txtOk);
        TextView txtInformationText = (TextView) alertLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = (TextView) alertLayout.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.VISIBLE);
        txtInfoHeading.setText("Camera permission denied");
        txtInformationText.setText("Allow apx to use camera from settings.");
        final AlertDialog .Builder builder = new AlertDialog .Builder(this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(alertLayout);
        final AlertDialog  alertDialog = builder.create();
        // Tapping outside closes the dialog without opening settings.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the system photo picker limited to images. The chosen image comes back in
     * galleryLauncher.
     */
    private void openGalleryPicker() {
        galleryLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Offers gallery or camera for the logo and hides the PDF option of the shared layout. Each
     * choice dismisses the dialog before starting its picker.
     */
    private void showAddImageDialog() {

        final View alertLayout1 = getLayoutInflater().inflate(R.layout.custom_document_dialog, null);
        TextView upload_image_tv = (TextView) alertLayout1.findViewById(R.id.upload_image_tv);
        TextView upload_pdf_tv = (TextView) alertLayout1.findViewById(R.id.upload_pdf_tv);
        TextView uploadImageFromCameraTv = (TextView) alertLayout1.findViewById(R.id.uploadImageFromCameraTv);
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(alertLayout1);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        uploadImageFromCameraTv.setVisibility(View.VISIBLE);
        upload_pdf_tv.setVisibility(View.GONE);
        upload_image_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openGalleryPicker();
            }
        });
        uploadImageFromCameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                requestCameraPermission();
            }
        });
    }

    /**
     * Writes inputStream into a new MediaStore Files entry under Documents/APX. It uses
     * RELATIVE_PATH and IS_PENDING, which exist from Android 10, and writeResponseToFile calls it
     * only at that level. Example: fileName inv_12.pdf with isPdf true is stored as
     * Documents/APX/inv_12.pdf with type application/pdf.
     */
    private void saveToMediaStore(Context context, InputStream inputStream, String fileName, boolean isShare,
                                  boolean isPdf) throws IOException {
        String relativeLocation = Environment.DIRECTORY_DOCUMENTS;
        String path = relativeLocation;
        // The test is on a non-empty literal, so it always passes and the APX subfolder is always
        // added.
        if (!TextUtils.isEmpty("APX")) {
            path += File.separator + "APX";
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, isPdf ? "application/pdf" : "*/*");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
        contentValues.put(MediaStore.MediaColumns.TITLE, "SomeName");
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, as MediaStore defines these
        // columns.
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());

        final ContentResolver cr = context.getContentResolver();

        OutputStream stream = null;
        Uri uri = null;

        try {
            final Uri contentUri = MediaStore.Files.getContentUri("external");
            uri = cr.insert(contentUri, contentValues);

            try {
                // Bytes are copied in 4 KB chunks through a file descriptor opened for writing.
                // The loop ends when read returns 0 or -1.
                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");

                FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                byte[] buffer = new byte[4096];
                int n;
                while ((n = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, n);
                }
                fos.close();
                inputStream.close();

                pfd.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
            // IS_PENDING 0 marks the entry as finished, so other apps can see it.
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            getContentResolver().update(uri, contentValues, null, null);
            stream = cr.openOutputStream(uri, "wa");

            // A null stream is treated like a write failure and goes through the delete below.
            if (stream == null) {
                throw new IOException("Failed to get output stream.");
            }

            // isShare chooses between the share sheet for the new Uri and a confirmation toast.
            if (isShare) {
                shareUri(uri);
            } else {
                Toast.makeText(context, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // Don't leave a phantom record behind.
            cr.delete(uri, null, null);
            // Rethrown to writeResponseToFile, whose catch block swallows it.
            throw e;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Asks the server to complete the invoice. On success the returned invoice's workplace id and
     * name open the invoice list, and this screen finishes.
     */
    private void saveInvoiceChanges() {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(context).create(WorkplaceApi.class);
            Call<InvoiceResponse> completeCall = workplaceApi.completeInvoice(invoiceId);
            completeCall.enqueue(new Callback<InvoiceResponse>() {

                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable error) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                invoice = response.body().getInvoice();

                                navigateToInvoiceList(invoice.getWorkplace().getId(),invoice.getWorkplace().getName());
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showError(context, null, null);
                    }
                }
            });

        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * The displayed total is recomputed as subtotal minus discount amount plus tax, replacing the
     * final amount parsed in bindInvoice. Example: 100 - 10 + 18 gives 108.00. The pattern 0.00
     * always shows two decimals, so 5 appears as 5.00.
     */
    private void updateTotalsDisplay() {
        total = totalBeforeDiscount - discountAmount + tax;
        DecimalFormat df = new DecimalFormat("0.00");
        txtDiscountValue.setText(df.format(discountAmount));
        txtSubTotalValue.setText(df.format(totalBeforeDiscount));
        txtTaxValue.setText(df.format(tax));
        txtTotalValue.setText(df.format(total));
        // The summary rows put the session's country code in front of the same two-decimal
        // amounts.
        txtDiscount.setText(SessionState.countryCode + " " + df.format(discountAmount));
        txtTax.setText(SessionState.countryCode + " " + df.format(tax));
    }

    /**
     * Called from init after ButterKnife has bound the views in onCreate. Each handler is a method
     * reference to the matching private method above.
     */
    private void setupClickListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        addButton.setOnClickListener(this::onAddClicked);
        imgEditInvoiceDetail.setOnClickListener(this::openInvoiceDetails);
        imgEditInvoiceFrom.setOnClickListener(this::openInvoiceFrom);
        imgEditInvoiceTo.setOnClickListener(this::openInvoiceTo);
        imgEditLineItem.setOnClickListener(this::openLineItems);
        imgEditDeductions.setOnClickListener(this::openDeductions);
        imgEditPaymentDetails.setOnClickListener(this::openPaymentDetails);
        imgEditImage.setOnClickListener(this::onImageEditClicked);
        txtDownloadPdf.setOnClickListener(this::onDownloadPdfClicked);
        btnShare.setOnClickListener(this::onShareClicked);
        btnSave.setOnClickListener(this::onSaveClicked);
    }

    /**
     * Fetches the invoice with the same downloadInvoice call the export uses, then binds it. The
     * parameter shadows the invoiceId field, which bindInvoice then sets.
     */
    private void fetchInvoiceById(String invoiceId) {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(context).create(WorkplaceApi.class);
            Call<InvoiceResponse> downloadCall = workplaceApi.downloadInvoice(invoiceId);
            downloadCall.enqueue(new Callback<InvoiceResponse>() {

                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable error) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                invoice = response.body().getInvoice();
                                bindInvoice(invoice);
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showError(context, null, null);
                    }
                }
            });

        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * On Android 10 and later the stream goes to saveToMediaStore. Below that it is copied to
     * pdf_file inside an APX folder at the root of external storage, and the folder is created if
     * missing.
     */
    private void writeResponseToFile(@NonNull ResponseBody body, String pdf_file, boolean isShare) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            in = body.byteStream();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveToMediaStore(context, in, pdf_file, isShare, true);
            } else {
                File folder = new File(Environment.getExternalStorageDirectory().getPath(), "APX");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                downloadedFile = new File(folder, pdf_file);
                // Canonical paths keep the target inside APX. A name such as ../x.pdf resolves
                // outside the folder and is rejected.
                if (!downloadedFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + pdf_file);
                }
                try {
                    // If the file already exists, createNewFile returns false, and the
                    // FileOutputStream below truncates the file.
                    downloadedFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                out = new FileOutputStream(downloadedFile);
                // Copies 4 KB at a time until read returns -1. fileSizeDownloaded counts the bytes
                // written against contentLength.
                while (true) {
                    int read = in.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    out.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    new StringBuilder().append(fileSizeDownloaded).append(" of ").append(fileSize);
                }

                out.flush();
                if (isShare) {
                    shareFile(downloadedFile);
                } else {
                    Toast.makeText(context, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (IOException e) {
        } finally {
            // Both streams are closed whichever branch ran. An IOException from either export path
            // has already landed in the empty catch above, so neither a toast nor a share sheet
            // appears.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Creates an empty .png in the app's external Pictures folder, stores its absolute path in
     * cameraImagePath and returns a FileProvider Uri for it. createTempFile adds random digits
     * after picture_<millis>, so two calls do not collide. If the file cannot be created, the Uri
     * is null and cameraImagePath keeps its earlier value.
     */
    public Uri createImageUri(Context context) {
        Uri image = null;
        String authority = context.getPackageName() + ".provider";
        String fileName_ = "picture_" + System.currentTimeMillis();
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile1 = null;
        try {
            imageFile1 = File.createTempFile(fileName_, ".png", storageDir);
            imageFile1.createNewFile();
            cameraImagePath = imageFile1.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        image = imageFile1 != null ? FileProvider.getUriForFile(context, authority, imageFile1) : null;

        return image;
    }

    /**
     * Views are bound and context is set before init, which uses both. The layout manager is set
     * before bindInvoice attaches any adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_summary);
        ButterKnife.bind(this);
        context = this;

        rvLineItem.setLayoutManager(new LinearLayoutManager(this));

        init();
    }

    /**
     * setIntent makes later getIntent calls see the new extras. Only invoice_details is handled
     * here, and an invoice_id extra is not fetched on this path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
            bindInvoice(invoice);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets EasyPermissions call back onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to the permission helper
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A permission denied with "don't ask again" can only be granted again from system settings,
     * so the EasyPermissions settings dialog is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Shows the invoice_summary_info text in the shared information layout. Ok or a tap outside
     * closes it.
     */
    private void showInfoDialog() {
        final View alertLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = (TextView) alertLayout.findViewById(R.id.txtOk);
        TextView txtInformationText = (TextView) alertLayout.findViewById(R.id.txtInformationText);
        txtInformationText.setText(getString(R.string.invoice_summary_info));
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(alertLayout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Every editor receives the current invoice, the edit_invoice type and the single-instance
     * flag. This must only run after init has registered editResultLauncher.
     */
    private void startEditActivity(Intent intent) {
        intent.putExtra("invoice_details", invoice);
        intent.putExtra("type", "edit_invoice");
        intent.putExtra("isSummarySingleInstance", isSummarySingleInstance);
        editResultLauncher.launch(intent);
    }

    /**
     * Result 1000 is set before finish, so the calling screen receives it. The list activity is
     * then started for the given workplace; the code after finish still runs, because finish only
     * schedules the activity's end.
     */
    public void navigateToInvoiceList(String workplaceId, String workplaceName) {
        setResult(1000, new Intent());
        finish();
        // Start the invoice activity
        Intent intent = new Intent(this, InvoiceListActivity.class)
                .putExtra("workplace_name", workplaceName)
                .putExtra("workplace_id", workplaceId);
        startActivity(intent);
    }

    // FIREBASE ANALYTICS
    public void logInvoiceFlowCompleted(String param) {
        // Each log method clears the shared bundle and adds only its own keys. It then sends the
        // event to Firebase, to AnalyticsManager as JSON and to EventTracker as a map along with
        // the bundle. Here the bundle carries completion_type set to done, share or download.
        analyticsParams.clear();
        analyticsParams.putString("completion_type", param);
        analytics.logEvent("IN10_invoice_flow_completed", null);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.IN10_invoice_flow_completed, AppUtils.bundleToJson(analyticsParams));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.IN10_invoice_flow_completed, AppUtils.bundleToMap(analyticsParams), analyticsParams);
    }
    public void logLogoAdded() {
        // Sent after a successful logo upload, with an empty bundle.
        analyticsParams.clear();
        analytics.logEvent("IN09_invoice_logo_added", null);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.IN09_invoice_logo_added, AppUtils.bundleToJson(analyticsParams));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.IN09_invoice_logo_added, AppUtils.bundleToMap(analyticsParams), analyticsParams);
    }
    public void logSummaryShown() {
        // Sent once from init when the summary opens, with an empty bundle.
        analyticsParams.clear();
        analytics.logEvent("IN08_invoice_summery_show", null);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.IN08_invoice_summery_show, AppUtils.bundleToJson(analyticsParams));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.IN08_invoice_summery_show, AppUtils.bundleToMap(analyticsParams), analyticsParams);
    }

}
