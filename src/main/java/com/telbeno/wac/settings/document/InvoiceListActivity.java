/*
 * Shows the invoices of one workplace, named in the launching intent, as a two-column grid, and
 * lets the user view, edit, delete, share or download each one from a popup menu. The list is
 * loaded by one network call at start. The invoices list and its adapter are shared by the delete
 * and activity-result handlers, which remove an entry by position and then notify the adapter at
 * the same index. Sharing or downloading takes two calls in a row: the invoice details are fetched
 * to learn the PDF's address and name, and then the PDF body is fetched and written out. On
 * Android 10 and later the bytes go into Documents/WAC through MediaStore, and on older versions
 * into a WAC folder on external storage; the file is then either offered to a share chooser or
 * confirmed with a toast.
 */
package com.telbeno.wac.settings.document;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.Record.invoice.InvoiceSummaryActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.invoice.Invoice;
import com.telbeno.wac.model.invoice.InvoiceResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click listener so that taps on a row and on its menu icon come back to
 * onItemClick with the row's position.
 */
public class InvoiceListActivity extends WacBaseActivity implements InvoiceListAdapter.OnItemClickListener {
    /**
     * Set only when the intent carries workplace_id; it is the key sent when loading the invoice
     * list.
     */
    String workplaceId;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.rvInvoiceList)
    RecyclerView rvInvoiceList;
    @BindView(R.id.day_tv)
    TextView txtHeader;
    @BindView(R.id.txtSubHeading)
    TextView txtSubHeading;
    private Context context;
    /**
     * Backing list handed to the adapter. Every removal here is paired with notifyItemRemoved at
     * the same index so the grid and the list stay in step.
     */
    private ArrayList<Invoice> invoices;
    /**
     * Created only once a non-empty invoice list has arrived, so it stays null while the list is
     * empty.
     */
    private InvoiceListAdapter adapter;
    private ActivityResultLauncher<Intent> viewResultLauncher;
    private ActivityResultLauncher<Intent> editResultLauncher;
    boolean isBusy = false;
    /**
     * The file most recently written by the pre-Android-10 path; it is the file handed to
     * shareFile.
     */
    File downloadedFile;
    boolean isDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_list);
        // Binding has to run before init, because init writes to the bound views.
        ButterKnife.bind(this);
        context = this;
        init();
        // Both launchers are registered here in onCreate, because the activity result API requires
        // registration before the activity starts.
        viewResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onViewResult);
        editResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onEditResult);
    }

    private void init() {
        invoices = new ArrayList<>();
        // Without workplace_id nothing is set up: no layout manager, no listeners and no load, so
        // the screen stays empty.
        if(getIntent().hasExtra("workplace_id")){
            workplaceId = getIntent().getStringExtra("workplace_id");
            String workplaceName =  getIntent().getStringExtra("workplace_name");
            txtSubHeading.setText("Job - "+workplaceName);
            // Two columns, scrolling vertically, not reversed.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
            rvInvoiceList.setLayoutManager(gridLayoutManager);
            setupListeners();
            setupHeader();
            loadInvoices();
        }
    }

    /**
     * Asks the server to delete the invoice at position. Only an HTTP success whose body also
     * reports success removes it locally and shows the server's notice. position must still point
     * to the same invoice when the response arrives.
     */
    private void deleteInvoice(int position) {
        AppUtils.showProgressDialog(context);
        ApiClient2.getClient(context).create(WorkplaceApi.class).deleteInvoice(invoices.get(position).getId()).enqueue(new Callback<InvoiceResponse>() {
            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showErrorDialog(context, null, null);
            }

            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                AppUtils.dismissProgressDialog();
                // A null body, whether from an error reply or an empty one, ends in the generic
                // error dialog.
                if (response.body() != null) {
                    new StringBuilder().append("").append(response.code()).append("--").append(response.message());
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                            invoices.remove(position);
                            adapter.notifyItemRemoved(position);
                        } else {
                            new StringBuilder().append("").append(response.body().getErrors());
                            // The server refused the delete, so the HTTP code and the errors from
                            // the body are shown.
                            ErrorDialogs.showHttpErrorDialog(context,response.code(),response.body().getErrors());
                        }
                    } else {
                        new StringBuilder().append("").append(response.body().getErrors());
                        ErrorDialogs.showErrorDialog(context,null,null);
                    }
                } else {
                    ErrorDialogs.showErrorDialog(context,null,null);
                }
            }
        });
    }

    /**
     * Second step of share or download: fetches the PDF bytes from pdfUrl and, on an HTTP success
     * with a body, passes them to writeStreamToFile under fileName. isShare is passed through
     * unchanged.
     */
    private void downloadInvoicePdf(String pdfUrl, String fileName, boolean isShare) {
        AppUtils.showProgressDialogCancelable(context,true);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).getPayslip(pdfUrl).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // The bytes are written inside the callback, after the progress dialog
                            // has been dismissed.
                            writeStreamToFile(response.body(), fileName, isShare);
                        } else {
                            AppUtils.dismissProgressDialog();
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }
            });
        }catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }
    /**
     * First step of share or download: fetches the invoice by id to learn its PDF's URL and file
     * name. On the success branch the progress dialog is not dismissed here; downloadInvoicePdf
     * shows its own and dismisses it when its response arrives.
     */
    private void fetchInvoicePdf(boolean isShare, String invoiceId) {
        AppUtils.showProgressDialogCancelable(context, true);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).downloadInvoice(invoiceId).enqueue(new Callback<InvoiceResponse>() {
                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            String json = new Gson().toJson(response.body());
                            new StringBuilder().append("--").append(json);
                            if (response.body().isSuccess()) {
                                Invoice invoiceDetail = response.body().getInvoice();
                                String filename = invoiceDetail.getInvoicePdf().getName();
                                // getOriginal supplies the download URL and getName the name the
                                // file is saved under.
                                downloadInvoicePdf(invoiceDetail.getInvoicePdf().getOriginal(), invoiceDetail.getInvoicePdf().getName(), isShare);
                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                                AppUtils.dismissProgressDialog();
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpErrorDialog(context, response.code(), response.body().getErrors());

                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorDialog(context,null,null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Loads the invoice list for workplaceId once at start, under a progress dialog that each
     * callback branch dismisses first.
     */
    private void loadInvoices() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).getInvoice(workplaceId).enqueue(new Callback<InvoiceResponse>() {
                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            response.body().setSuccess(true);
                            if (response.body().isSuccess()) {
                                String json = new Gson().toJson(response.body());
                                new StringBuilder().append("").append(json);
                                try {
                                    // Exceptions raised while filling the grid are printed and not
                                    // shown to the user.
                                    showInvoices(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            ErrorDialogs.showHttpErrorDialog(context, response.code(), response.body().getErrors());

                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context,null,null);
                    }
                }
            });
        }catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Runs when ViewInvoiceActivity, started through the view launcher, returns. If it sends back
     * a position extra, the invoice at that index is removed from the grid; without the extra
     * nothing changes.
     */
    private void onViewResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();
        if (data != null && data.hasExtra("position")) {
            int invoicePosition = data.getIntExtra("position", 0);
            invoices.remove(invoicePosition);
            adapter.notifyItemRemoved(invoicePosition);
        }
    }

    /**
     * Runs for results from the edit launcher: when invoice_details comes back, the invoice at the
     * returned position is removed from the grid.
     */
    private void onEditResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();
        if (data != null && data.hasExtra("invoice_details")) {
            int invoicePosition = data.getIntExtra("position", 0);
            invoices.remove(invoicePosition);
            adapter.notifyItemRemoved(invoicePosition);
        }
    }

    /**
     * Builds a popup from menu_invoice_file, anchored on the tapped view and styled with
     * popupOverflowMenu. setForceShowIcon makes the item icons appear next to their labels.
     */
    private void showInvoiceMenu(View view, int position) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.popupOverflowMenu);
        MenuBuilder menuBuilder = new MenuBuilder(ctw);
        MenuInflater inflater = new MenuInflater(ctw);
        inflater.inflate(R.menu.menu_invoice_file, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(ctw, menuBuilder, view);
        optionsMenu.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
                // position is captured when the menu opens, and the invoice is read at that index
                // when an item is chosen.
                Invoice item = invoices.get(position);
                switch (menuItem.getItemId()) {
                    case R.id.view:
                        // The view screen gets both the index and the invoice so that it can
                        // report the index back to onViewResult.
                        viewResultLauncher.launch(new Intent(context, ViewInvoiceActivity.class)
                                .putExtra("invoice_position", position).putExtra("invoice_details", item));
                        return true;
                    case R.id.edit:
                        Intent intent = new Intent(context, InvoiceSummaryActivity.class);
                        intent.putExtra("invoice_id",item.getId());
                        startActivity(intent);
                        return true;
                    case R.id.delete:
                        // Delete goes through a confirmation dialog before any request is sent.
                        confirmDelete(position);
                        return true;
                    case R.id.share:
                        // isDownload records the chosen action. The isShare argument is what
                        // actually decides between sharing and a toast further down.
                        isDownload = false;
                        fetchInvoicePdf(true,invoices.get(position).getId());
                        return true;
                   case R.id.download:
                        isDownload = true;
                        fetchInvoicePdf(false,invoices.get(position).getId());
                        return true;
                }
                // Items not handled above are reported as not consumed.
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });
        optionsMenu.show();
    }

    /**
     * Copies the response body to storage. On Android 10 and later it returns early into
     * saveToDownloads. On older versions it writes to WAC/fileName under external storage and then
     * shares the file or shows a toast. IOExceptions are swallowed, so a failed write shows no
     * message.
     */
    private void writeStreamToFile(ResponseBody body, String fileName, boolean isShare) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // Copies in 4096-byte chunks; contentLength is only read for the progress count and
            // may be -1 when the size is unknown.
            byte[] fileReader = new byte[4096];
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;
            inputStream = body.byteStream();
            // The early return still runs the finally block, so inputStream is closed on this path
            // too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveToDownloads(context, inputStream, fileName, isShare, true);
                return;
            }
            // Older versions write straight into a WAC directory at the root of external storage.
            File downloadDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "WAC");

            if (!downloadDirectory.exists()) {
                downloadDirectory.mkdirs();
            }

            File targetFile = new File(downloadDirectory, fileName);
            // Rejects names that resolve outside WAC. For example, "../x.pdf" canonicalises to the
            // parent folder and fails the prefix test, so the IOException is swallowed and nothing
            // is written. The appended separator keeps a sibling such as "WAC2/x.pdf" from passing
            // the prefix test.
            if (!targetFile.getCanonicalPath().startsWith(downloadDirectory.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            downloadedFile = targetFile;
            try {
                downloadedFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = new FileOutputStream(downloadedFile);
            // read returns -1 at end of stream and otherwise the count of bytes in fileReader to
            // write, which can be fewer than 4096.
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
                fileSizeDownloaded += read;
                new StringBuilder().append(fileSizeDownloaded).append(" of ").append(fileSize);
            }
            outputStream.flush();
            // The file is flushed before it is shared so the receiving app sees the whole PDF.
            if (isShare) {
                shareFile(downloadedFile);
            } else {
                Toast.makeText(context, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e2) {
            // write failures are ignored
        } finally {
            // Both streams are closed here whether the copy succeeded, failed or returned early.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e3) {
                // close failures are ignored
            }
        }
    }

    /**
     * Inserts a MediaStore row named fileName under Documents/WAC, copies the stream into it
     * through a writable file descriptor, sets IS_PENDING to 0 and then shares the content URI or
     * shows a toast. Any IOException after the insert deletes the row and is rethrown. isPdf
     * selects between the PDF MIME type and a wildcard.
     */
    private void saveToDownloads(Context context, InputStream inputStream, String fileName, boolean isShare, boolean isPdf) throws IOException {
        String relativeLocation;
        // The constant name and the suffix combine into the relative path Documents/WAC.
        relativeLocation = Environment.DIRECTORY_DOCUMENTS;

        if (!TextUtils.isEmpty("WAC")) {
            relativeLocation += File.separator + "WAC";
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, isPdf ? "application/pdf" : "*/*");
        contentValues.put(MediaStore.Files.FileColumns.RELATIVE_PATH, relativeLocation);
        contentValues.put(MediaStore.Files.FileColumns.TITLE, "SomeName");
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, which is why only the
        // first is divided by 1000.
        contentValues.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Files.FileColumns.DATE_TAKEN, System.currentTimeMillis());

        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        OutputStream stream = null;

        try {
            // The row goes into the files collection of the external volume, and its URI is kept
            // so a failure can delete it.
            uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
            try {
                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");

                FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());

                byte[] bytes = new byte[4096];

                int temp = 0;

                // The loop stops as soon as read returns 0 or less, and each chunk writes only the
                // bytes actually read.
                while ((temp = inputStream.read(bytes)) > 0) {
                    fileOutputStream.write(bytes, 0, temp);
                }

                fileOutputStream.close();
                inputStream.close();

                pfd.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Any other exception is wrapped in an IOException so the outer catch deletes the
                // inserted row.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }

            contentValues.clear();
            // Setting IS_PENDING to 0 makes the saved item visible to other apps.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            getContentResolver().update(uri, contentValues, null, null);


            // Opens the URI in append mode only to confirm it can still be written before it is
            // shared; the finally block closes this stream.
            stream = resolver.openOutputStream(uri, "wa");

            if (stream == null) {
                throw new IOException("Failed to get output stream.");
            } else {
                if (isShare) {
                    shareUri(uri);
                } else {
                    Toast.makeText(context, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                }
            }


        } catch (IOException e) {
            // uri is null if the insert itself threw, and then there is no row to remove.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            throw e;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Sets the title, shows the subheading that init filled with the job name, and hides the add
     * button.
     */
    private void setupHeader() {
        txtHeader.setText(getString(R.string.invoices));
        txtSubHeading.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
    }
    /**
     * Appends the returned invoices to the existing list and attaches a new adapter. An empty or
     * missing list only shows a toast and leaves the adapter null.
     */
    private void showInvoices(InvoiceResponse response) {
        if (response.getInvoices() != null && !response.getInvoices().isEmpty()) {
            invoices.addAll(response.getInvoices());
            adapter = new InvoiceListAdapter(context, invoices, this);
            rvInvoiceList.setAdapter(adapter);
        } else {
            Toast.makeText(context, "Invoices not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void shareFile(File fileUrl) {
        String[] mimeTypes = new String[3];
        mimeTypes[0] = "application/vnd.ms-excel";
        mimeTypes[1] = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        mimeTypes[2] = "application/pdf";

        Uri uri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", fileUrl);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        i.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser choice isn't known ahead, so read access goes with the intent to the app
        // the user picks.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(i, "Choose app to share"));
    }

    /**
     * Shares a MediaStore content URI from saveToDownloads with the same wildcard type and MIME
     * list, but without adding a read-permission flag.
     */
    private void shareUri(Uri urlToShare){
        String[] mimeTypes = new String[3];
        mimeTypes[0] = "application/vnd.ms-excel";
        mimeTypes[1] = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        mimeTypes[2] = "application/pdf";
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        i.putExtra(Intent.EXTRA_STREAM, urlToShare);
        startActivity(Intent.createChooser(i, "Choose app to share"));
    }
    private void setupListeners() {
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Shows a custom confirmation view in an AlertDialog. Only txtOk leads to deleteInvoice;
     * txtCancel just dismisses.
     */
    private void confirmDelete(int position){
        View addView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = addView.findViewById(R.id.txtOk);
        TextView txtCancel = addView.findViewById(R.id.txtCancel);
        TextView txtInformationText =  addView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading =  addView.findViewById(R.id.txtInfoHeading);
        txtCancel.setVisibility(View.VISIBLE);
        txtInfoHeading.setText(getString(R.string.please_note));
        txtInformationText.setText(getString(R.string.delete_invoice_pdf_note));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(addView);
        AlertDialog alertDialog = dialogBuilder.create();
        // A tap outside the dialog closes it without deleting anything.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The dialog is closed before the request starts, so deleteInvoice's progress
                // dialog shows on its own.
                deleteInvoice(position);
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * A tap on the row's rlFolder view opens the invoice with a plain startActivity, so no result
     * comes back. A tap on imgMenu opens the action popup for that row.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.rlFolder:
                context.startActivity(new Intent(context, ViewInvoiceActivity.class)
                        .putExtra("invoice_position", position).putExtra("invoice_details", invoices.get(position)));
                break;
            case R.id.imgMenu:
                showInvoiceMenu(view, position);
                break;

        }
    }
}
