/*
 * Downloads the PDF named by the "file" extra into private app storage and renders it in the
 * PDFView, then lets a popup menu save a copy to shared storage, share it, or ask the server to
 * delete the backing document. onCreate starts the load either at once or after a storage
 * permission grant, and both routes set fileName and pdfFileName first. The download and share
 * menu items run PdfDownloadTask, whose result is recorded in downloadedUri on Android 10 or in
 * downloadedFile on other releases. Later menu taps reuse that record instead of downloading
 * again. The shareAfterDownload flag carries a share request from the menu tap to the end of the
 * background download.
 */
package com.telbeno.wac.settings.document;

import android.Manifest;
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
import com.telbeno.wac.model.document.DocumentFoldersResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.FileDownloader;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import org.apache.commons.io.FileUtils;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.MultipartBody;

/**
 * Shows the PDF whose URL arrives in the "file" intent extra and offers download and share from a
 * popup menu, and delete for a vault document, whose id arrives in the "id" extra. Where a
 * download is saved depends on the API level: Android 10 (Q) goes through MediaStore, Android 11
 * (R) and later use public Documents/WAC, and older releases use a WAC folder at the external
 * storage root.
 */
public class ViewPDFActivity extends WacBaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.menu_button)
    ImageView menuButton;
    /**
     * Millisecond count plus ".pdf", used as the saved copy's name. It is set only when the viewer
     * load starts, and every download call passes it as the task's second argument, which
     * onPostExecute relies on to rebuild the same path.
     */
    String fileName;
    /**
     * Fixed name of the private viewing copy under getFilesDir()/Wac, so every opening of this
     * screen writes the same path.
     */
    String pdfFileName;
    /**
     * Saved copy on releases other than Android 10; once non-null, the download and share items
     * skip a new download.
     */
    File downloadedFile;
    /**
     * MediaStore item of the saved copy on Android 10, where it plays the same role as
     * downloadedFile.
     */
    Uri downloadedUri;
    /**
     * Set by the share item before it starts a download, so that PdfDownloadTask.onPostExecute
     * opens the share chooser instead of showing the saved toast; cleared when an already saved
     * copy is shared.
     */
    boolean shareAfterDownload = false;

    // delete document
    private void deleteDocument(String folderId) {
        // The progress dialog shown here is dismissed in both Retrofit callbacks, whatever the
        // outcome.
        AppUtils.showProgressDialog(this);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Both parts use index 0 in their bracketed names, so the server receives the _destroy
        // flag and the id as fields of one entry of user's documents_attributes.
        builder
                .addFormDataPart(
                        "user[documents_attributes][0][_destroy]",
                        "true");

        builder.addFormDataPart(
                "user[documents_attributes][0][id]",
                folderId);


        MultipartBody requestBody = builder.build();
        Call<DocumentFoldersResponse> blockedStatusUpdateCall = ApiClient2
                .getClient(this)
                .create(WorkplaceApi.class)
                .updateUserJobAction("documents", requestBody);
        // Retrofit on Android delivers these callbacks on the main thread, so they can show
        // dialogs and toasts directly.
        blockedStatusUpdateCall.enqueue(new Callback<DocumentFoldersResponse>() {
            @Override
            public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
                // Transport failures, such as no connection or an unparsable body, end in the
                // generic error dialog.
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showGenericError(
                        ViewPDFActivity.this,
                        null,
                        null
                );
            }

            @Override
            public void onResponse(
                    Call<DocumentFoldersResponse> call,
                    Response<DocumentFoldersResponse> response) {

                AppUtils.dismissProgressDialog();
                // A missing body, a non-2xx status and a 2xx answer whose success flag is false
                // each end in an error dialog; only a true success flag closes the screen.
                if (response.body() != null) {
                    String output =
                            "" +
                                    response.code() +
                                    "--" +
                                    response.message();

                    if (response.isSuccessful()) {
                        if (
                                response.body().getSuccess()
                        ) {
                            Toast.makeText(
                                    ViewPDFActivity.this,
                                    "" +
                                            response.body().getNotice(),
                                    Toast.LENGTH_SHORT
                            ).show();

                            // Asks the documents list to reload through DocumentsActivity's static
                            // instance before this screen closes.
                            DocumentsActivity.getInstance().init();
                            finish();
                        } else {
                            output +=
                                    "" +
                                            response.body().getErrors();
                            // The errors reported in the body are shown together with the HTTP
                            // status code.
                            ErrorDialogs.showApiError(
                                    ViewPDFActivity.this,
                                    response.code(),
                                    response.body().getErrors()
                            );
                        }
                    } else {
                        output +=
                                "" +
                                        response.body().getErrors();

                        ErrorDialogs.showGenericError(
                                ViewPDFActivity.this,
                                null,
                                null
                        );
                    }
                } else {
                    ErrorDialogs.showGenericError(
                            ViewPDFActivity.this,
                            null,
                            null
                    );
                }
            }
        });
    }

    /**
     * Runs on PdfDownloadTask's background thread, only on Android 10. The parameter holds the
     * URL, while the display name of the new MediaStore item comes from the field this.fileName.
     */
    private void downloadToCache(String fileName) {
        URL url;
        try {

            url = new URL(
                    fileName
            );


            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // An HTTP error status makes getInputStream throw an IOException, which lands in the
            // catch below; saveToDownloads closes the stream after copying it.
            con.connect();

            InputStream webStream = con.getInputStream();

            // The result is stored only when saveToDownloads returns, so a failed save leaves
            // downloadedUri unchanged, and onPostExecute reads a null value as failure.
            downloadedUri =
                    saveToDownloads(
                            ViewPDFActivity.this,
                            webStream,
                            "application/pdf",
                            this.fileName,
                            "WAC"
                    );


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * RxPermissions emits true only when every requested permission was granted. On a denial,
     * fileName and pdfFileName stay null and no PDF is loaded.
     */
    private void onPermissionResult(Boolean isOk) {
        if (isOk) {
            fileName = System.currentTimeMillis() + ".pdf";
            pdfFileName = "wac_pdf.pdf";
            new ViewPDFActivity.PdfLoadTask().execute(
                    getIntent().getExtras().getString("file"),
                    pdfFileName
            );
        }
    }

    /**
     * Writes the stream into a new MediaStore Files item and returns its content URI. The steps
     * are: insert the row, copy the bytes through a write file descriptor, clear IS_PENDING, then
     * open the item in append mode as a check that it can be written. Any IOException in these
     * steps deletes the inserted row before it is rethrown, so a half-written entry is not left
     * listed.
     */
    private Uri saveToDownloads(
            Context context,
            InputStream inputAudioStream,
            String mimeType,
            String displayName,
            String rootDir
    ) throws IOException {
        String disation = Environment.DIRECTORY_DOCUMENTS;
        // Environment.DIRECTORY_DOCUMENTS is "Documents", so with rootDir "WAC" the path is
        // Documents/WAC, the same folder that Android 11 and later write to directly; an empty
        // rootDir gives Documents alone.
        String relativePathTemp =
                (
                        !TextUtils.isEmpty(rootDir)) ?
                        disation + File.separator +
                                rootDir :
                        disation;
        ContentValues contentValues = new ContentValues();
        contentValues.put(
                MediaStore.Images.Media.DISPLAY_NAME,
                displayName
        );
        contentValues.put(
                MediaStore.Images.Media.MIME_TYPE,
                mimeType
        );
        contentValues.put(
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                relativePathTemp
        );
        contentValues.put(
                MediaStore.MediaColumns.TITLE,
                "SomeName"
        );
        // DATE_ADDED is stored in seconds, hence the division: 12,345,000 ms becomes 12,345 s.
        // DATE_TAKEN below keeps milliseconds.
        contentValues.put(
                MediaStore.MediaColumns.DATE_ADDED,
                System.currentTimeMillis() / 1000
        );
        contentValues.put(
                MediaStore.MediaColumns.DATE_TAKEN,
                System.currentTimeMillis()
        );

        ContentResolver contentResolver = context.getContentResolver();
        Uri audioUri = null;
        OutputStream outputStream;
        try {
            // Keeps a handle to the new item's URI in case we need to modify it
            // later.
            audioUri = contentResolver.insert(
                    MediaStore.Files.getContentUri(
                            "external"
                    ),
                    contentValues
            );
            try {
                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(
                        audioUri,
                        "w"
                );

                FileOutputStream out = new FileOutputStream(
                        pfd.getFileDescriptor()
                );

                // Copy the data from the input stream to the output stream.
                byte[] buf = new byte[4096];
                int len;
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream. A
                // 10,000-byte PDF takes two full buffers and then one of 1,808 bytes.
                while ((len = inputAudioStream.read(buf)) > 0) {
                    out.write(
                            buf,
                            0,
                            len
                    );
                }
                // Close the streams.
                out.close();
                inputAudioStream.close();
                pfd.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the copy, including a null descriptor, is rethrown as an
                // IOException so that the outer catch removes the inserted row.
                throw new IOException(e);
            }


            // Clear the values list to be used for the second update.
            contentValues.clear();

            // Update the item in the media library to no longer be pending.
            contentValues.put(
                    MediaStore.MediaColumns.IS_PENDING,
                    0
            );
            // Writes IS_PENDING = 0 on the item, the state in which MediaStore shows it to other
            // apps.
            getContentResolver().update(
                    audioUri,
                    contentValues,
                    null,
                    null
            );

            // Get an output stream for the item.
            outputStream = contentResolver.openOutputStream(
                    audioUri, "wa"
            );

            // The "wa" stream only checks that the item can be written: it is closed at once with
            // nothing appended, and a null stream counts as failure.
            if (outputStream != null) {
                outputStream.close();
                return audioUri;
            } else {
                throw new IOException(
                        "Failed to get output stream."
                );
            }
        } catch (IOException e) {
            // Don't leave an orphan entry in the MediaStore
            contentResolver.delete(
                    audioUri,
                    null,
                    null
            );
            // The original exception is rethrown after the cleanup, and downloadToCache catches
            // it.
            throw e;
        }
    }

    /**
     * Wraps the file in a content URI from this app's FileProvider, whose authority is the package
     * name plus ".provider". Together with the read-grant flag, this lets the receiving app open
     * the file without storage permission. getUriForFile throws IllegalArgumentException for a
     * file outside the provider's configured paths.
     */
    private void shareFile(File file) {
        Uri photoURI = null;


        photoURI = FileProvider.getUriForFile(
                this,
                getApplicationContext().getPackageName() + ".provider",
                file
        );

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        // Provide access permission to shared content to receiving app.
        share.putExtra(
                Intent.EXTRA_STREAM,
                photoURI
        );
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Show chooser
        startActivity(
                Intent.createChooser(
                        share,
                        "Choose app to share"
                )
        );
    }

    /**
     * Same chooser as shareFile, but for the MediaStore URI saved on Android 10, which is already
     * a content URI and needs no FileProvider wrapping.
     */
    private void shareUri(Uri uri) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/pdf");
        // Provide access permission to shared content to receiving app.
        share.putExtra(
                Intent.EXTRA_STREAM,
                uri
        );
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Show chooser
        startActivity(
                Intent.createChooser(
                        share,
                        "Choose app to share"
                )
        );
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Removes a "temp" entry at the external storage root before leaving. commons-io
                // forceDelete throws when the entry is missing, and that exception is only
                // printed, so back navigation still happens.
                File file = new File(
                        Environment.getExternalStorageDirectory().getPath(),
                        "temp"
                );
                try {
                    FileUtils.forceDelete(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                onBackPressed();
                break;

            case R.id.menu_button:
                // Uses a MenuBuilder wrapped in MenuPopupHelper so that setForceShowIcon can show
                // the item icons; the menu is rebuilt on every tap.
                MenuBuilder menuBuilder = new MenuBuilder(
                        this
                );
                MenuInflater inflater = new MenuInflater(
                        this
                );
                inflater.inflate(
                        R.menu.menu_document_image,
                        menuBuilder
                );
                // Only a document of the vault, whose id the documents list hands on, can be
                // deleted here; a dispute's attached report has none.
                menuBuilder.findItem(
                        R.id.delete
                ).setVisible(
                        getIntent().hasExtra("id")
                );
                MenuPopupHelper optionsMenu = new MenuPopupHelper(
                        this,
                        menuBuilder,
                        view
                );
                optionsMenu.setForceShowIcon(
                        true
                );
                // Set Item Click Listener
                menuBuilder.setCallback(
                        new MenuBuilder.Callback() {
                            @Override
                            public boolean onMenuItemSelected(
                                    MenuBuilder menu,
                                    MenuItem item
                            ) {
                                switch (item.getItemId()) {
                                    case R.id.delete:
                                        // Blocked users get a message instead of a delete request.
                                        // The id is the shown document's, from this screen's
                                        // intent.
                                        if (!AppPreferences.isSyncRequired(ViewPDFActivity.this)) {
                                            deleteDocument(
                                                    getIntent().getExtras().getString("id")
                                            );
                                        } else {
                                            AppUtils.checkFeaturePopup(
                                                    ViewPDFActivity.this,
                                                    "Blocked"
                                            );
                                        }
                                        return true;

                                    case R.id.download:
                                        // Android 10 tracks the saved copy through downloadedUri
                                        // and other releases through downloadedFile; when the
                                        // matching one is set, the copy already exists and only
                                        // the toast is shown.
                                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                            if (downloadedUri == null) {
                                                new ViewPDFActivity.PdfDownloadTask().execute(
                                                        getIntent().getExtras().getString("file"),
                                                        fileName
                                                );
                                            } else {
                                                Toast.makeText(
                                                        ViewPDFActivity.this,
                                                        getString(
                                                                R.string.downloaded_to_device_message
                                                        ),
                                                        Toast.LENGTH_SHORT
                                                ).show();
                                            }

                                        } else {
                                            if (downloadedFile == null) {
                                                new ViewPDFActivity.PdfDownloadTask().execute(
                                                        getIntent().getExtras().getString("file"),
                                                        fileName
                                                );
                                            } else {
                                                Toast.makeText(
                                                        ViewPDFActivity.this,
                                                        getString(
                                                                R.string.downloaded_to_device_message
                                                        ),
                                                        Toast.LENGTH_SHORT
                                                ).show();
                                            }
                                        }


                                        return true;

                                    case R.id.share:

                                        // When no copy exists yet, the flag makes the finished
                                        // download open the chooser; otherwise the existing copy
                                        // is shared at once and the flag is cleared.
                                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {


                                            if (downloadedUri == null) {
                                                shareAfterDownload = true;
                                                new ViewPDFActivity.PdfDownloadTask().execute(
                                                        getIntent().getExtras().getString("file"),
                                                        fileName
                                                );
                                            } else {
                                                shareAfterDownload = false;
                                                shareUri(
                                                        downloadedUri
                                                );
                                            }
                                        } else {
                                            if (downloadedFile == null) {
                                                shareAfterDownload = true;
                                                new ViewPDFActivity.PdfDownloadTask().execute(
                                                        getIntent().getExtras().getString("file"),
                                                        fileName
                                                );
                                            } else {
                                                shareAfterDownload = false;
                                                shareFile(
                                                        downloadedFile
                                                );
                                            }
                                        }

                                        return true;

                                    default:
                                        return false;
                                }
                            }

                            @Override
                            public void onMenuModeChange(
                                    MenuBuilder menu
                            ) {
                            }
                        }
                );
                optionsMenu.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(
                savedInstanceState
        );
        setContentView(
                R.layout.activity_view_pdf
        );
        // Fills the @BindView fields through ViewPDFActivity_ViewBinding, so it must run after
        // setContentView and before the listeners are attached to backButton and menuButton.
        ButterKnife.bind(this);
        backButton.setOnClickListener(
                this
        );
        menuButton.setOnClickListener(
                this
        );
        // Created on every release, although no request is made on Android 13 and later.
        RxPermissions permissionRequest = new RxPermissions(this);


        String[] permissionsNeeded = null;

        // Android 13 and later load at once with no storage permission request. Android 10 to 12
        // ask for read access, and earlier releases ask for write and read access; both of these
        // load only after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fileName = System.currentTimeMillis() + ".pdf";
            pdfFileName = "wac_pdf.pdf";
            new ViewPDFActivity.PdfLoadTask().execute(
                    getIntent().getExtras().getString("file"),
                    pdfFileName
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionsNeeded = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {

            permissionsNeeded = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // permissionsNeeded stays null only in the first branch, which has already started the
        // load.
        if (permissionsNeeded != null) {
            permissionRequest.request(permissionsNeeded)
                    .subscribe(this::onPermissionResult);
        }
    }

    /**
     * Downloads the URL to getFilesDir()/Wac/<name> on a background thread behind a progress
     * dialog, then shows the file in pdfView on the main thread.
     */
    private class PdfLoadTask extends AsyncTask<String, Void, Void> {
        /** Set when the download failed, so onPostExecute reports it instead of using the file. */
        private boolean failed;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(
                    ViewPDFActivity.this
            );
        }

        @Override
        protected Void doInBackground(String... strings) {
            // strings[0] is the PDF URL from the "file" extra, and strings[1] is the file name to
            // write.
            final String url = strings[0];
            String nnn = strings[1];
            File dir = new File(
                    getFilesDir() + "/Wac"
            );
            // mkdir creates only the Wac level, which is enough because getFilesDir() itself is
            // created by the platform on demand.
            if (!dir.exists()) {
                dir.mkdir();
            }
            File imageFile = new File(
                    getFilesDir() + "/Wac/" +
                            nnn
            );
            try {
                FileDownloader.downloadFile(
                        url,
                        imageFile
                );
            } catch (RuntimeException e) {
                // Only a RuntimeException from FileDownloader is caught here; it sets failed,
                // which onPostExecute checks.
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(
                    result
            );
            AppUtils.dismissProgressDialog();
            if (failed) {
                ErrorDialogs.showGenericError(ViewPDFActivity.this, null, null);
                return;
            }
            // The path is rebuilt from the pdfFileName field and matches the written file because
            // the callers pass pdfFileName as the second argument.
            Uri uri = Uri.fromFile(
                    new File(
                            getFilesDir() + "/Wac/" +
                                    pdfFileName
                    )
            );
            // Opens at the first page, with horizontal page swiping, a draggable scroll handle and
            // a spacing of 10 between pages.
            pdfView
                    .fromUri(
                            uri
                    )
                    .defaultPage(
                            0
                    )
                    .swipeHorizontal(
                            true
                    )
                    .scrollHandle(
                            new DefaultScrollHandle(
                                    ViewPDFActivity.this
                            )
                    )
                    .spacing(
                            10
                    )
                    .load();

        }
    }

    /**
     * Saves a copy for the download and share menu items to a location chosen by API level, then
     * either opens the share chooser or confirms with a toast. Its arguments are the URL and the
     * file name, in the same order as PdfLoadTask.
     */
    private class PdfDownloadTask extends AsyncTask<String, Void, Void> {
        /** Set when the download failed, so onPostExecute reports it instead of using the file. */
        private boolean failed;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(
                    ViewPDFActivity.this
            );
        }

        @Override
        protected Void doInBackground(String... strings) {
            // On Android 10 the display name comes from the fileName field inside downloadToCache
            // rather than from nnn.
            final String url = strings[0];
            String nnn = strings[1];

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                downloadToCache(url);
            } else {
                File imageFile;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File dir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOCUMENTS
                            ).getPath() +
                                    "/WAC"
                    );
                    // mkdir creates only the WAC level, so this relies on the public Documents
                    // folder already existing.
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    imageFile = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOCUMENTS
                            ).getPath() +
                                    "/WAC/" +
                                    nnn
                    );

                } else {
                    // Before Android 10 the copy goes to WAC at the external storage root. mkdirs
                    // also creates missing parents, and the empty file is created before the
                    // download; a failure to create it is only printed.
                    File fileDir = new File(
                            Environment.getExternalStorageDirectory().getPath(),
                            "WAC"
                    );
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    imageFile = new File(
                            fileDir,
                            nnn
                    );
                    try {
                        imageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }


                try {
                    FileDownloader.downloadFile(
                            url,
                            imageFile
                    );
                } catch (RuntimeException e) {
                    // On Android 10, failures do not reach this flag: downloadToCache catches its
                    // own IOException, and onPostExecute checks downloadedUri instead.
                    failed = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(
                    result
            );
            AppUtils.dismissProgressDialog();
            if (failed) {
                ErrorDialogs.showGenericError(ViewPDFActivity.this, null, null);
                return;
            }
            // The checks run from the newest release down, so Android 10 is handled inside the
            // else branch. The path rebuilt from fileName equals the one written in doInBackground
            // because every caller passes fileName as the second argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                downloadedFile = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOCUMENTS
                        ).getPath() +
                                "/WAC/" +
                                fileName
                );
            } else {

                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    // A null downloadedUri after the Android 10 task means downloadToCache failed,
                    // so an error is shown and nothing is shared.
                    if (downloadedUri == null) {
                        ErrorDialogs.showGenericError(
                                ViewPDFActivity.this,
                                null,
                                null
                        );
                        return;
                    }
                    if (shareAfterDownload) {
                        shareUri(
                                downloadedUri
                        );
                    } else {
                        Toast.makeText(
                                ViewPDFActivity.this,
                                getString(
                                        R.string.downloaded_to_device_message
                                ),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    return;
                }

                // Releases before Android 10 record the file in the WAC folder at the external
                // storage root, where doInBackground wrote it.
                downloadedFile = new File(
                        Environment.getExternalStorageDirectory() +
                                "/WAC/" +
                                fileName
                );
            }

            if (shareAfterDownload) {
                shareFile(
                        downloadedFile
                );
            } else {
                Toast.makeText(
                        ViewPDFActivity.this,
                        getString(
                                R.string.downloaded_to_device_message
                        ),
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (
                item.getItemId()
        ) {
            case R.id.download:
                new ViewPDFActivity.PdfDownloadTask().execute(
                        getIntent().getExtras().getString("file"),
                        fileName
                );
                return true;

            case R.id.share:
                Uri uri = Uri.fromFile(
                        new File(
                                Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOCUMENTS
                                ).getPath() +
                                        "/Wac P/" +
                                        fileName
                        )
                );

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("application/pdf");
                share.putExtra(
                        Intent.EXTRA_STREAM,
                        uri
                );

                // Show chooser
                startActivity(
                        Intent.createChooser(
                                share,
                                "Choose app to share"
                        )
                );
                return true;
            default:
                return false;
        }
    }


    /**
     * No item is handled here; every selection goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (
                item.getItemId()
        ) {


            default:
                return super.onOptionsItemSelected(
                        item
                );
        }
    }

    /**
     * Inflates the same menu resource into the options menu. Unlike the popup, the delete item's
     * visibility keeps the value the resource gives it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(
                R.menu.menu_document_image,
                menu
        );
        return true;
    }

}
