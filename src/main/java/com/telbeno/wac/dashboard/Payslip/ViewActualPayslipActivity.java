/*
 * Shows a payslip PDF given by the "file" URL extra and offers download, share and delete from a
 * popup menu. On create it requests storage permission, then LoadPdfTask downloads the PDF into
 * app-private storage and shows it in the PDFView. Download and share run DownloadPdfTask, which
 * on Android 10 saves through the MediaStore into savedUri and on other versions writes a public
 * file, later recorded in downloadedFile. pendingShare decides whether the finished download opens
 * the share chooser or shows a toast. Delete calls the payslip API and returns the updated PaySlip
 * to the caller as the activity result.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.Manifest;
import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.payslip.PayslipUpdateResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.FileDownloader;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.tbruyelle.rxpermissions2.RxPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewActualPayslipActivity extends WacBaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.menu_button)
    ImageView menuButton;
    /**
     * Set only when the starting intent carries a "paySlip" extra; updatePayslip reads its id.
     */
    PaySlip paySlip;
    /**
     * outputFileName is the public copy's name, e.g. a clock of 123456 ms gives "123456.pdf"; it
     * is set once permission is granted, so every download in one instance reuses it.
     */
    String outputFileName, tempFileName;
    File downloadedFile, cacheFile;
    /**
     * True while a download started by Share is running, so DownloadPdfTask.onPostExecute shares
     * the result instead of only confirming the save.
     */
    boolean pendingShare = false;
    /**
     * MediaStore uri of the saved copy on Android 10; null until DownloadPdfTask has finished
     * there.
     */
    Uri savedUri;

    private void updatePayslip() {
        AppUtils.showProgressDialog(ViewActualPayslipActivity.this);
        // Sends the payslip id with true to putPayslipDestroy; the progress dialog is dismissed in
        // both callbacks.
        ApiClient2.getClient(ViewActualPayslipActivity.this).create(WorkplaceApi.class).putPayslipDestroy(paySlip.getId(), true).enqueue(new Callback<PayslipUpdateResponse>() {
            @Override
            public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showGenericError(ViewActualPayslipActivity.this, null, null);
            }

            @Override
            public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> r) {
                AppUtils.dismissProgressDialog();
                if (r.body() != null) {
                    new StringBuilder().append("").append(r.code()).append("--").append(r.message());
                    if (r.isSuccessful()) {
                        if (r.body().isSuccess()) {
                            Toast.makeText(ViewActualPayslipActivity.this, ""+r.body().getNotice(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // On success the server's updated payslip is sent back with RESULT_OK,
                            // so the caller can refresh its copy.
                            PaySlip slip = r.body().getPayslip().getPayslipDetail();
                            // The preference options may be absent, so setObjectDataToArrayList
                            // runs only when they are present, before the slip is put into the
                            // intent.
                            if(slip.getPayslipAutoTaxDeductionPreferenceOptions() != null){
                                slip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                            }
                            intent.putExtra("paySlip", slip);
                            ViewActualPayslipActivity.this.setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            new StringBuilder().append("").append(r.body().getErrors());
                            // A successful HTTP status with success false shows the server's own
                            // errors; other failures get a generic dialog.
                            ErrorDialogs.showResponseErrors(ViewActualPayslipActivity.this, r.code(), r.body().getErrors());
                        }
                    } else {
                        new StringBuilder().append("").append(r.body().getErrors());
                        ErrorDialogs.showGenericError(ViewActualPayslipActivity.this, null, null);
                    }
                } else {
                    ErrorDialogs.showGenericError(ViewActualPayslipActivity.this, null, null);
                }
            }
        });
    }

    /**
     * Runs on the DownloadPdfTask background thread. savedUri stays null when an IOException is
     * caught, and onPostExecute reports that as an error on Android 10.
     */
    private void downloadFromUrl(String fileUrl) {
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();

            savedUri = saveStreamToMediaStore(this, inputStream,
                    "application/pdf", outputFileName,
                    "WAC");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void onStoragePermissionResult(Boolean result) {
        // Nothing loads when permission is refused, and outputFileName stays unset.
        if (result) {

            outputFileName = System.currentTimeMillis() + ".pdf";
            tempFileName = "wac_pdf.pdf";
            // The private copy is always named wac_pdf.pdf, so each opening replaces the previous
            // cached payslip.
            new ViewActualPayslipActivity.LoadPdfTask().execute(getIntent().getExtras().getString("file"), tempFileName);
        }
    }

    // Copies the stream into a new MediaStore entry under Documents and returns its uri
    private Uri saveStreamToMediaStore(final Context context, InputStream inputStream, final String mimeType,
                               final String fileName, final String relativeDirectoryName) throws IOException {

        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        String defaultDirectory =
                Environment.DIRECTORY_DOCUMENTS;
        // With "WAC" the entry goes under Documents/WAC; an empty or null name puts it straight in
        // Documents.
        String relativePath = !TextUtils.isEmpty(relativeDirectoryName) ?
                defaultDirectory + File.separator + relativeDirectoryName : defaultDirectory;

        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

        contentValues.put(MediaStore.MediaColumns.TITLE, "SomeName");
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, e.g. 1234567890123 ms gives
        // 1234567890 s.
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());

        Uri uri = null;
        OutputStream outputStream = null;

        try {
            uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
            try {
                // The write descriptor is taken from the activity's resolver, while the insert and
                // delete use the resolver of the passed context.
                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
                FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
                byte[] buffer = new byte[4096];
                int read;
                // Copies in 4096-byte chunks until read returns -1 at end of stream. Copy errors
                // are rethrown so that the entry is removed below.
                while ((read = inputStream.read(buffer)) > 0){
                    out.write(buffer,0,read);
                }
                out.close();
                inputStream.close();
                pfd.close();
            } catch (Exception e) {
                // Any copy failure is wrapped as IOException so the outer catch deletes the new
                // entry.
                throw new IOException(e);
            }
            contentValues.clear();
            // Clearing IS_PENDING makes the finished entry visible to other apps.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            getContentResolver().update(uri, contentValues, null, null);
            // Opening the entry in append mode checks that it can still be written; a null stream
            // is a failure, and the finally block closes the stream.
            outputStream = resolver.openOutputStream(uri, "wa");
            if (outputStream == null) {
                throw new IOException("Failed to get output stream.");
            }

            return uri;
        } catch (IOException e) {
            // Don't leave an orphan entry in the MediaStore
            resolver.delete(uri, null, null);
            throw e;
        }
        finally {
                if (outputStream != null) {
                    outputStream.close();
                }
        }
    }

    /**
     * Wraps the file in a content uri from the app's "<package>.provider" FileProvider, because
     * another app is given the file to read.
     */
    private void shareFile(File downloadedFile) {
        Uri fileUri = FileProvider.getUriForFile(ViewActualPayslipActivity.this,
                getApplicationContext().getPackageName() + ".provider",
                downloadedFile);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("application/pdf");
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(sendIntent, "Choose app to share"));
    }

    /**
     * The MediaStore uri is already a content uri, so it is passed to the share chooser as it is.
     */
    private void shareUri(Uri savedUri) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("application/pdf");
        sendIntent.putExtra(Intent.EXTRA_STREAM, savedUri);
        startActivity(Intent.createChooser(sendIntent, "Choose app to share"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.menu_button:
                // A MenuBuilder with MenuPopupHelper is used instead of PopupMenu because
                // setForceShowIcon shows the item icons.
                MenuBuilder menu = new MenuBuilder(ViewActualPayslipActivity.this);
                MenuInflater menuInflater = new MenuInflater(ViewActualPayslipActivity.this);
                menuInflater.inflate(R.menu.menu_document_image, menu);
                MenuPopupHelper popup = new MenuPopupHelper(ViewActualPayslipActivity.this, menu, v);
                popup.setForceShowIcon(true);
                menu.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {

                    }

                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share:

                                // Android 10 keeps the saved copy as a MediaStore uri, other versions as a file
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                    // When there is no copy yet, the download starts with
                                    // pendingShare set and onPostExecute opens the chooser when it
                                    // finishes.
                                    if (savedUri == null) {
                                        pendingShare = true;
                                        new ViewActualPayslipActivity.DownloadPdfTask().execute(getIntent().getExtras().getString("file"), outputFileName);

                                    } else {
                                        // A copy already exists, so sharing happens at once and
                                        // pendingShare is reset.
                                        pendingShare = false;
                                        shareUri(savedUri);
                                    }
                                } else {

                                    if (downloadedFile == null) {
                                        pendingShare = true;
                                        new ViewActualPayslipActivity.DownloadPdfTask().execute(getIntent().getExtras().getString("file"), outputFileName);

                                    } else {
                                        pendingShare = false;
                                        shareFile(downloadedFile);
                                    }
                                }
                                return true;
                            case R.id.delete:
                                // On success the activity finishes with the updated payslip as its
                                // result.
                                updatePayslip();
                                return true;
                            case R.id.download:
                                // Downloads only once per instance; after a copy exists, tapping
                                // Download again only shows the saved message.
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                    if (savedUri == null) {
                                        new ViewActualPayslipActivity.DownloadPdfTask().execute(getIntent().getExtras().getString("file"), outputFileName);
                                    } else {
                                        Toast.makeText(ViewActualPayslipActivity.this, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    if (downloadedFile == null) {
                                        new ViewActualPayslipActivity.DownloadPdfTask().execute(getIntent().getExtras().getString("file"), outputFileName);

                                    } else {
                                        Toast.makeText(ViewActualPayslipActivity.this, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                return true;
                        }
                        return false;
                    }
                });
                popup.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        ButterKnife.bind(this);

        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        if (getIntent().hasExtra("paySlip")) {
            paySlip = getIntent().getParcelableExtra("paySlip");
        }


        // On Android 10 and later only read access is requested; earlier versions also ask for
        // write access, needed for the public WAC folder.
        RxPermissions permissionRequest = new RxPermissions(this);

        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? permissionRequest.request(Manifest.permission.READ_EXTERNAL_STORAGE) :
                permissionRequest.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                .subscribe(this::onStoragePermissionResult);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.download:
                new ViewActualPayslipActivity.DownloadPdfTask().execute(getIntent().getExtras().getString("file"), outputFileName);
                return true;
            case R.id.share:
                Uri mynewUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/Wac P/" + outputFileName));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                sendIntent.putExtra(Intent.EXTRA_STREAM, mynewUri);
                startActivity(Intent.createChooser(sendIntent, "Choose app to share"));
                return true;
            default:
                return false;
        }
    }

    /**
     * Args are the PDF URL and the target file name; callers pass outputFileName, and
     * onPostExecute rebuilds the path from that field.
     */
    private class DownloadPdfTask extends AsyncTask<String, Void, Void> {
        /** Set when the download failed, so onPostExecute reports it instead of using the file. */
        private boolean failed;

        @Override
        protected Void doInBackground(String... strings) {
            String pdfUrl = strings[0];
            String fileName = strings[1];
            // Android 10 saves through the MediaStore, Android 11 and later write to
            // Documents/WAC, and older versions write to the storage root's WAC folder.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                downloadFromUrl(pdfUrl);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File dir_1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/WAC");
                if (!dir_1.exists()) {
                    dir_1.mkdir();
                }
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/WAC/" + fileName);
                try {
                    FileDownloader.downloadFile(pdfUrl, file);
                } catch (RuntimeException e) {
                    // Only a RuntimeException from FileDownloader marks failure here; other errors
                    // are not recorded in failed.
                    failed = true;
                }
            } else {
                File dir = new File(Environment.getExternalStorageDirectory().getPath(), "WAC");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                try {
                    // Creates the empty target file before the download writes into it; a failure
                    // here is only logged.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    FileDownloader.downloadFile(pdfUrl, file);
                } catch (RuntimeException e) {
                    failed = true;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(ViewActualPayslipActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppUtils.dismissProgressDialog();
            if (failed) {
                ErrorDialogs.showGenericError(ViewActualPayslipActivity.this, null, null);
                return;
            }
            // Q returns early and shares savedUri when set. Other levels set downloadedFile from
            // the expected path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The same public path as doInBackground's Android 11+ branch, so the share uses
                // the file just written.
                downloadedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/WAC/" + outputFileName);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                if (savedUri == null) {
                    ErrorDialogs.showGenericError(ViewActualPayslipActivity.this, null, null);
                } else if (pendingShare) {
                    shareUri(savedUri);
                } else {
                    Toast.makeText(ViewActualPayslipActivity.this, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                // Matches the pre-Android 10 download folder: external storage root plus WAC.
                downloadedFile = new File(Environment.getExternalStorageDirectory() + "/WAC/" + outputFileName);
            }

            // A share request from the menu opens the chooser; a plain download only confirms the
            // save.
            if (pendingShare) {
                shareFile(downloadedFile);
            } else {
                Toast.makeText(ViewActualPayslipActivity.this, getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Args are the PDF URL and the cache file name. The file goes to app-private storage, so no
     * storage permission is used to show it.
     */
    private class LoadPdfTask extends AsyncTask<String, Void, Void> {
        /** Set when the download failed, so onPostExecute reports it instead of using the file. */
        private boolean failed;

        @Override
        protected Void doInBackground(String... strings) {

            String pdfUrl = strings[0];
            String fileName = strings[1];

            File dir_1 = new File(getFilesDir() + "/Wac");
            if (!dir_1.exists()) {
                dir_1.mkdir();
            }

            // cacheFile is assigned on the background thread and is the download target;
            // onPostExecute reads the same file through tempFileName.
            cacheFile = new File(getFilesDir() + "/Wac" + "/" + fileName);
            try {
                FileDownloader.downloadFile(pdfUrl, cacheFile);
            } catch (RuntimeException e) {
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(ViewActualPayslipActivity.this);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppUtils.dismissProgressDialog();
            if (failed) {
                ErrorDialogs.showGenericError(ViewActualPayslipActivity.this, null, null);
                return;
            }
            // tempFileName is the name passed as strings[1], so this uri points at the file just
            // downloaded.
            Uri myUri = Uri.fromFile(new File(getFilesDir() + "/Wac" + "/" + tempFileName));
            // Opens on the first page with annotations, a scroll handle and 10 units of spacing
            // between pages.
            pdfView.fromUri(myUri).defaultPage(0).enableAnnotationRendering(true).scrollHandle(new DefaultScrollHandle(ViewActualPayslipActivity.this)).spacing(10).load();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // No item is handled here; the selection always goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_document_image, menu);
        // Returning true shows the menu_document_image items in the action bar as well as in the
        // popup.
        return true;
    }
}
