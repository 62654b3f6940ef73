/*
 * Shows one invoice as a PDF and offers edit, share, download and delete from a popup menu.
 * onCreate takes the invoice from the launching intent and, after a storage permission request
 * below Android 13, calls loadInvoice. loadInvoice fetches fresh details and hands the PDF to
 * DownloadPdfTask, which saves it in app-private storage and renders it. Share and download go
 * through downloadAndOpenInvoice, then downloadPdf, then saveResponseToFile, which writes to
 * shared storage and then shares the file or shows a toast. The invoice field is shared by all
 * these steps and is replaced whenever a fetch succeeds; deleting returns the invoice's list
 * position to the caller.
 */
package com.telbeno.wac.settings.document;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.Record.invoice.InvoiceSummaryActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.invoice.Invoice;
import com.telbeno.wac.model.invoice.InvoiceResponse;

import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.FileDownloader;
import org.apache.commons.io.FileUtils;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity that is also the click listener for its own back and menu buttons; the bound view
 * fields are filled by ButterKnife in onCreate.
 */
public class ViewInvoiceActivity extends WacBaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; every API callback, dialog and toast below uses it, so
     * none of them may run before onCreate assigns it.
     */
    Context context;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.menu_button)
    ImageView menuButton;
    @BindView(R.id.pdfView)
    PDFView pdfView;


    /**
     * Starts as the parcelable from the intent and is overwritten by each successful fetch in
     * loadInvoice or downloadAndOpenInvoice; DownloadPdfTask.onPostExecute reads its PDF name to
     * find the saved file.
     */
    Invoice invoice;
    /**
     * Holds the last file written by the pre-Android-10 branch of saveResponseToFile;
     * DownloadPdfTask uses its own local file instead.
     */
    File pdfFile;
    boolean started = false;
    /**
     * Read from the "invoice_position" extra, 0 when absent, and sent back by finishWithPosition.
     */
    int invoicePosition;
    /**
     * Set by downloadAndOpenInvoice to the name of the PDF being fetched for share or download.
     */
    String pdfName;
    /**
     * Set to true by the menu's download item and to false by its share item.
     */
    boolean downloadRequested;

    /**
     * Deletes the current invoice on the server. Each callback first dismisses the progress
     * dialog. Only an HTTP success whose body reports success closes the screen. A body that
     * reports failure shows the server's errors, and a missing body or HTTP error shows the
     * generic error.
     */
    private void deleteInvoice() {
        AppUtils.showProgressDialog(context);
        WorkplaceApi api = ApiClient2.getInstance(context).create(WorkplaceApi.class);
        api.deleteInvoice(invoice.getId()).enqueue(new Callback<InvoiceResponse>() {
            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showGenericError(context, null, null);
            }

            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                AppUtils.dismissProgressDialog();
                InvoiceResponse invoiceResponse = response.body();
                if (invoiceResponse != null) {
                    if (response.isSuccessful()) {
                        if (invoiceResponse.isSuccess()) {
                            // Concatenating with "" always yields a String, so a null notice is
                            // shown as the text "null" rather than being passed as null.
                            Toast.makeText(context, "" + invoiceResponse.getNotice(), Toast.LENGTH_SHORT).show();
                            // Ends the screen with the invoice's list position so the caller can
                            // update that row.
                            finishWithPosition();
                        } else {
                            ErrorDialogs.showServerError(context, response.message(), invoiceResponse.getErrors());
                        }
                    } else {
                        ErrorDialogs.showGenericError(context, null, null);
                    }

                } else {
                    ErrorDialogs.showGenericError(context, null, null);
                }

            }

        });
    }

    /**
     * Fetches the raw bytes at pdfUrl through the getPayslip endpoint and passes the body, file
     * name and share flag on to saveResponseToFile. It is called only from downloadAndOpenInvoice,
     * once fresh invoice details have arrived.
     */
    private void downloadPdf(String pdfUrl, String name, boolean isShare) {
        AppUtils.showProgressDialogCancelable(context, true);
        WorkplaceApi api;

        try {
            api = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            api.getPayslip(pdfUrl).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showGenericError(context, null, null);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    AppUtils.dismissProgressDialog();
                    ResponseBody invoiceResponse1 = response.body();
                    if (invoiceResponse1 != null) {
                        if (response.isSuccessful()) {
                            // saveResponseToFile chooses the storage location by API level, then
                            // shares the file or shows a toast according to isShare.
                            saveResponseToFile(invoiceResponse1, name, isShare);
                        } else {
                            AppUtils.dismissProgressDialog();
                        }
                    } else {
                        ErrorDialogs.showGenericError(context, null, null);
                    }

                }

            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fetches invoice details by id for the on-screen viewer. On success the progress dialog is
     * left open, because DownloadPdfTask dismisses it when rendering finishes; every failure
     * branch dismisses it here.
     */
    private void loadInvoice(String invoiceId) {
        AppUtils.showProgressDialog(context);
        WorkplaceApi api;
        try {
            api = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            api.downloadInvoice(invoiceId).enqueue(new Callback<InvoiceResponse>() {
                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showGenericError(context, null, null);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    InvoiceResponse invoiceResponse = response.body();
                    if (invoiceResponse != null) {
                        if (response.isSuccessful()) {
                            if (invoiceResponse.isSuccess()) {
                                // Replaces the intent's copy so that onPostExecute rebuilds the
                                // path from the same name that is passed to the task below.
                                invoice = invoiceResponse.getInvoice();
                                DownloadPdfTask downloadPdfTask = new DownloadPdfTask();
                                // The order of arguments is fixed by doInBackground: the URL goes
                                // at index 0 and the file name at index 1.
                                downloadPdfTask.execute(invoice.getInvoicePdf().getOriginal(), invoice.getInvoicePdf().getName());


                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showGenericError(context, invoiceResponse.getErrors(), invoiceResponse.getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            InvoiceResponse invoiceResponse4 = response.body();
                            ErrorDialogs.showServerError(context, response.message(), invoiceResponse4.getErrors());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showGenericError(context, null, null);
                    }

                }

            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Downloads the invoice PDF into the app's files directory under "Wac" on a background thread,
     * then renders it in pdfView on the main thread. Only the failed flag passes from
     * doInBackground to onPostExecute.
     */
    private class DownloadPdfTask extends AsyncTask<String, Void, Void> {
        /** Set when the download failed, so onPostExecute reports it instead of using the file. */
        private boolean failed;


        @Override
        protected Void doInBackground(String... strings) {
            String pdfUrl = strings[0];
            String pdfName = strings[1];
            // This is app-private internal storage, so this path needs no storage permission;
            // mkdir creates only the last level, which is enough because getFilesDir already
            // exists.
            File pdfDir = new File(getFilesDir() + "/Wac");
            if (!pdfDir.exists()) {
                pdfDir.mkdir();
            }
            File pdfFile;
            try {
                // A name that resolves outside pdfDir ends the task here without setting failed;
                // onPostExecute then repeats the same check, fails it again and returns silently.
                pdfFile = fileInDirectory(pdfDir, pdfName);
            } catch (IOException e) {
                return null;
            }

            try {
                // Only RuntimeExceptions from FileDownloader are turned into the failed flag,
                // which makes onPostExecute show the generic error.
                FileDownloader.downloadFile(pdfUrl, pdfFile);
            } catch (RuntimeException e) {
                failed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppUtils.dismissProgressDialog();
            if (failed) {
                ErrorDialogs.showGenericError(ViewInvoiceActivity.this, null, null);
                return;
            }
            final File file;
            try {
                // The path is rebuilt from the invoice field rather than passed on from
                // doInBackground. It matches the downloaded file only while invoice still holds
                // the object that loadInvoice passed to execute.
                file = fileInDirectory(new File(getFilesDir() + "/Wac"), invoice.getInvoicePdf().getName());
            } catch (IOException e) {
                return;
            }

            Uri uri;
            uri = Uri.fromFile(file);
            // Opens at page 0 with horizontal swiping, 10 units of spacing between pages and a
            // draggable scroll handle.
            pdfView.fromUri(uri)
                    .defaultPage(0)
                    .swipeHorizontal(true)
                    .scrollHandle(new DefaultScrollHandle(ViewInvoiceActivity.this))
                    .spacing(10)
                    .load();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shown here is dismissed in onPostExecute on both the failure and the
            // success path.
            AppUtils.showProgressDialog(ViewInvoiceActivity.this);
        }
    }

    /**
     * Despite the name, this does not open the viewer. It refetches the invoice, records the PDF
     * name and chains to downloadPdf, which saves the file and then shares it or shows a toast. On
     * success the dialog shown here is not dismissed; downloadPdf shows its own and dismisses in
     * its callbacks.
     */
    private void downloadAndOpenInvoice(boolean isShare, String invoiceId) {
        AppUtils.showProgressDialogCancelable(context, true);
        WorkplaceApi api;
        try {
            api = ApiClient2.getInstance(context).create(WorkplaceApi.class);
            api.downloadInvoice(invoiceId).enqueue(new Callback<InvoiceResponse>() {
                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showGenericError(context, null, null);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    InvoiceResponse invoiceResponse = response.body();

                    if (invoiceResponse != null) {
                        if (response.isSuccessful()) {
                            if (invoiceResponse.isSuccess()) {
                                invoice = invoiceResponse.getInvoice();
                                pdfName = invoice.getInvoicePdf().getName();
                                downloadPdf(invoice.getInvoicePdf().getOriginal(), invoice.getInvoicePdf().getName(), isShare);
                            } else {
                                ErrorDialogs.showGenericError(context, invoiceResponse.getErrors(), invoiceResponse.getNotice());
                                AppUtils.dismissProgressDialog();
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            InvoiceResponse invoiceResponse4 = response.body();
                            ErrorDialogs.showServerError(context, response.message(), invoiceResponse4.getErrors());
                        }

                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showGenericError(context, null, null);
                    }

                }

            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Resolves name inside dir and rejects it if the canonical result escapes dir. With dir
     * ".../files/Wac", "a.pdf" gives ".../files/Wac/a.pdf" and passes, while "../a.pdf" gives
     * ".../files/a.pdf" and throws. The trailing separator on base stops a sibling such as
     * ".../files/Wac2/a.pdf" from matching the prefix ".../files/Wac".
     */
    private static File fileInDirectory(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Receives the combined RxPermissions result, which is true only when every requested
     * permission is granted. On denial nothing loads and the viewer stays empty.
     */
    private void loadInvoiceIfGranted(Boolean granted) {
        if (!granted) {
            return;
        }
        if (invoice != null) {
            loadInvoice(invoice.getId());
        }
    }


    /**
     * Saves a file into the shared Documents/WAC folder through MediaStore,
     * then either shares it or tells the user it was downloaded.
     */
    private void saveToMediaStore(Context context, InputStream inputStream, String fileName, boolean share, boolean isPdf) throws IOException {
        // The relative path becomes Documents/WAC, so MediaStore places the file under that folder
        // in shared storage.
        String docPath = Environment.DIRECTORY_DOCUMENTS;
        String DOC_FOLDER = "WAC";
        if (!TextUtils.isEmpty(DOC_FOLDER)) {
            docPath += File.separator + DOC_FOLDER;
        }
        String name = "SomeName";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
        if (isPdf) {
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/pdf");
        } else {
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "*/*");
        }
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, docPath);
        values.put(MediaStore.MediaColumns.TITLE, name);

        // DATE_ADDED is stored in seconds, while DATE_TAKEN is stored in milliseconds.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());

        ContentResolver resolver = context.getContentResolver();
        OutputStream out = null;
        Uri uri = null;
        try {
            // Inserts a new row in the external files collection; the returned content Uri is used
            // for writing, for the pending update and for sharing.
            uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
            try {
                // Writes through a "w" file descriptor. On success this copy closes the caller's
                // inputStream, and any error in it is rethrown as an IOException so the outer
                // catch can remove the row.
                ParcelFileDescriptor fd = getContentResolver().openFileDescriptor(uri, "w");
                FileOutputStream fos = new FileOutputStream(fd.getFileDescriptor());
                int read = 0;
                byte[] bytes = new byte[4096];
                // Copies in 4096-byte chunks until read reports end of stream with -1.
                while ((read = inputStream.read(bytes)) > 0) {
                    fos.write(bytes, 0, read);
                }
                fos.close();
                inputStream.close();
                fd.close();
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
            values.clear();
            // Clearing IS_PENDING after the bytes are written marks the item as complete in
            // MediaStore.
            values.put(MediaStore.Files.FileColumns.IS_PENDING, 0);
            getContentResolver().update(uri, values, null, null);

            // Append mode keeps the bytes already written. This stream is only checked for null
            // and then closed in finally.
            out = resolver.openOutputStream(uri, "wa");

            if (out == null) {
                throw new IOException("Failed to get output stream.");
            }
            if (share) {
                // The MediaStore content Uri is shared directly, with no FileProvider step.
                shareUri(uri);
            } else {
                Toast.makeText(context, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // Don't leave an orphan entry in the MediaStore
            resolver.delete(uri, null, null);
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }


    private void shareFile(File pdfFile) {
        String excelMimeTypeXLS = "application/vnd.ms-excel";
        String excelMimeTypeXLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        String pdfMimeType = "application/pdf";
        String[] mimeTypes = {excelMimeTypeXLS, excelMimeTypeXLSX, pdfMimeType};

        Uri pdfToShareUri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", pdfFile);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        share.putExtra(Intent.EXTRA_STREAM, pdfToShareUri);
        // The chooser decides the receiver only later, so read access goes with the intent to
        // whichever app the user picks.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Choose app to share"));
    }

    /**
     * Builds the same chooser intent as shareFile, but for a content Uri returned by MediaStore.
     */
    private void shareUri(Uri pdfToShareUri) {
        String excelMimeTypeXLS = "application/vnd.ms-excel";
        String excelMimeTypeXLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        String pdfMimeType = "application/pdf";
        String[] mimeTypes = {excelMimeTypeXLS, excelMimeTypeXLSX, pdfMimeType};
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        share.putExtra(Intent.EXTRA_STREAM, pdfToShareUri);
        startActivity(Intent.createChooser(share, "Choose app to share"));
    }

    /**
     * Asks for confirmation before deleting. OK and Cancel are text views in the custom layout,
     * not the builder's buttons, which get empty labels and null listeners. OK starts
     * deleteInvoice and then closes this dialog; deleteInvoice runs its own progress dialog.
     */
    private void showDeleteConfirmation() {
        View inflate = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView okInfoButton = inflate.findViewById(R.id.txtOk);
        TextView cancelInfoButton = inflate.findViewById(R.id.txtCancel);

        cancelInfoButton.setVisibility(View.VISIBLE);
        TextView txtMessage = inflate.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = inflate.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setText(getString(R.string.please_note));
        txtMessage.setText(getString(R.string.delete_invoice_pdf_note));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false).setPositiveButton("", null)
                .setNeutralButton("", null).setView(inflate);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        okInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteInvoice();
                alertDialog.dismiss();

            }
        });

        cancelInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

    }

    /**
     * Inflates menu_invoice_view into a popup anchored to the tapped view, with icons forced to
     * show. Edit passes the current invoice to InvoiceSummaryActivity with come_from set to
     * "invoice_edit". Share and download do nothing while invoice is null. Delete only opens the
     * confirmation dialog.
     */
    private void showOptionsMenu(View view) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.menu_invoice_view, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, view);
        optionsMenu.setForceShowIcon(true);

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {


                switch (item.getItemId()) {
                    case R.id.edit:
                        startActivity(new Intent(context, InvoiceSummaryActivity.class).putExtra("come_from", "invoice_edit")
                                .putExtra("invoice_details", invoice));
                        return true;

                    case R.id.share:
                        downloadRequested = false;
                        if (invoice != null) {
                            // true means the saved file is shared rather than announced with a
                            // toast.
                            downloadAndOpenInvoice(true, invoice.getId());
                        }

                        return true;
                    case R.id.download:
                        downloadRequested = true;
                        if (invoice != null) {
                            downloadAndOpenInvoice(false, invoice.getId());
                        }

                        return true;
                    case R.id.delete:
                        showDeleteConfirmation();
                        return true;
                    default:
                        return false;

                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });
        optionsMenu.show();
    }

    /**
     * Saves a downloaded body. On Android 10 and later it is streamed into MediaStore; on earlier
     * versions it is written to a WAC folder on external storage, which needs the write permission
     * requested in onCreate. Any IOException, including a rejected file name, ends the method
     * silently, with no toast or share.
     */
    private void saveResponseToFile(ResponseBody invoiceResponse, String fileName, boolean isShare) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            byte[] fileReader = new byte[4096];
            long fileSize = invoiceResponse.contentLength();
            long fileSizeDownloaded = 0;
            inputStream = invoiceResponse.byteStream();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                saveToMediaStore(context, inputStream, fileName, isShare, true);
            } else {
                File pdfDir = new File(Environment.getExternalStorageDirectory().getPath(), "WAC");
                if (!pdfDir.exists()) {
                    pdfDir.mkdirs();
                }
                // The same containment check as for the private directory; a name that escapes WAC
                // throws and reaches the silent catch below.
                pdfFile = fileInDirectory(pdfDir, fileName);
                try {
                    // A failure here is only logged; the FileOutputStream below still creates the
                    // file, or truncates an existing one.
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                outputStream = new FileOutputStream(pdfFile);

                while (true) {
                    // Copies until read returns -1; fileSizeDownloaded adds up the bytes written.
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                }

                outputStream.flush();
                if (isShare) {
                    shareFile(pdfFile);

                } else {
                    Toast.makeText(context, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (IOException e) {
            return;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                return;
            }

        }
    }

    /**
     * Returns RESULT_OK with a "position" extra. For example, a screen opened with
     * invoice_position 3 returns 3, and one opened without that extra returns 0.
     */
    public void finishWithPosition() {
        Intent intent = new Intent();
        intent.putExtra("position", invoicePosition);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Back first empties a "temp" folder on external storage. A missing folder or a failed delete
     * raises one of the two caught exceptions, which is only logged, so leaving the screen still
     * happens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Clear the temporary folder before leaving
                File pdfDir = new File(Environment.getExternalStorageDirectory().getPath(), "temp");
                try {
                    FileUtils.cleanDirectory(pdfDir);
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                onBackPressed();
                break;
            case R.id.menu_button:
                showOptionsMenu(view);
                break;
            default:
                break;
        }
    }


    /**
     * ButterKnife.bind must come before the click listeners are set, because it fills the button
     * fields, and context must be set before any API call. The invoice is read only when the
     * "invoice_details" extra is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        ButterKnife.bind(this);
        context = ViewInvoiceActivity.this;
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        if (getIntent().hasExtra("invoice_details")) {
            invoice = getIntent().getParcelableExtra("invoice_details");
            invoicePosition = getIntent().getIntExtra("invoice_position", 0);
        }


        String[] permissions = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on, no storage permission is requested here and the invoice loads at
            // once.
            loadInvoice(invoice.getId());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 to 12 ask only for read access, because saving there goes through
            // MediaStore.
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            // Below Android 10 the write permission is also needed, because saveResponseToFile
            // writes directly to external storage.
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        if (permissions != null) {
            // The request emits a single combined result, which loadInvoiceIfGranted turns into a
            // load or nothing.
            new RxPermissions(this).request(permissions)
                    .subscribe(this::loadInvoiceIfGranted);
        }



    }

}
