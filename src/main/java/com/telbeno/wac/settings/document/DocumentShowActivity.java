/*
 * Shows one document image loaded from the intent's "url" extra and offers delete, download and
 * share from a popup menu. Delete posts a multipart form that flags
 * SessionState.selectedDocumentId for destruction, then reloads DocumentsActivity and closes this
 * screen. Download and share both first request the storage permission for the SDK level. Once it
 * is granted, SaveImageTask saves the image: on API 29 as a MediaStore entry (imageUri), and
 * otherwise as a file under a WAC folder (imageFile). It then shares it or shows a toast,
 * depending on pendingShare. Non-null imageUri and imageFile mark the image as already saved, so
 * later menu taps reuse them instead of saving again.
 */
package com.telbeno.wac.settings.document;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.squareup.picasso.Picasso;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.document.DocumentFoldersResponse;
import com.telbeno.wac.utils.custom.TouchImageView;

import org.apache.commons.io.FileUtils;

import ui.ShareUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentShowActivity extends WacBaseActivity implements View.OnClickListener , PopupMenu.OnMenuItemClickListener {
    @BindView(R.id.close_button)
    ImageButton closeButton;
    @BindView(R.id.mBigImage)
    TouchImageView bigImageView;
    @BindView(R.id.download_btn)
    Button downloadButton;
    /**
     * Assigned from imageView's drawable on the API 29 save path in doInBackground.
     */
    Bitmap imageBitmap;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.menu_button)
    ImageView menuButton;
    String fileName;
    /**
     * Stays null until a save on any level other than API 29 reaches onPostExecute, which rebuilds
     * it from the WAC folder and fileName.
     */
    File imageFile;
    /**
     * Set true by the share item when nothing is saved yet, so that onPostExecute opens the share
     * chooser instead of the downloaded toast; the download item leaves it unchanged.
     */
    boolean pendingShare = false;
    /**
     * MediaStore Uri of the saved image on API 29; null until downloadImage succeeds.
     */
    Uri imageUri;

    /**
     * Sends nested form keys to updateUserJobAction with the "documents" action, marking entry 0
     * with _destroy=true and the given id. A progress dialog covers the call and is dismissed in
     * both callbacks before anything else runs.
     */
    private void deleteDocument(String id) {

        AppUtils.showProgressDialog(this);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user[documents_attributes][0][_destroy]", "true");
        builder.addFormDataPart("user[documents_attributes][0][id]", id);
        MultipartBody requestBody = builder.build();

        ApiClient2.create(this).create(WorkplaceApi.class).updateUserJobAction("documents", requestBody).enqueue(new Callback<DocumentFoldersResponse>() {
            @Override
            public void onFailure(Call<DocumentFoldersResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showGenericError(DocumentShowActivity.this, null, null);
            }

            @Override
            public void onResponse(Call<DocumentFoldersResponse> call, Response<DocumentFoldersResponse> response) {
                AppUtils.dismissProgressDialog();

                // Each branch needs a body: a null body, a non-2xx code or success=false shows an
                // error dialog. Only success=true with a 2xx code shows the notice, reloads the
                // list through DocumentsActivity.getInstance().init() and finishes.
                if (response.body() != null) {
                    String resp = response.code() + "--" + response.message();
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            Toast.makeText(DocumentShowActivity.this, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                            DocumentsActivity.getInstance().init();
                            finish();
                        } else {
                            resp += "" + response.body().getErrors();
                            ErrorDialogs.showApiError(DocumentShowActivity.this, response.code(), (response.body().getErrors()));
                        }
                    } else {
                        resp += "" + response.body().getErrors();
                        ErrorDialogs.showGenericError(DocumentShowActivity.this, null, null);
                    }
                } else {
                    ErrorDialogs.showGenericError(DocumentShowActivity.this, null, null);
                }
            }
        });
    }

    /**
     * Hands one combined result to onPermissionResult; with the two permissions requested at API
     * 28 and below, RxPermissions reports granted only when both are granted.
     */
    private void requestStoragePermission() {
        int sdkVersion = Build.VERSION.SDK_INT;

        String[] permission;

        // Select needed permission based on the sdk version.
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ access for media files.
            permission = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};
        } else if (sdkVersion >= Build.VERSION_CODES.Q) {
            // Android 10 to 12 read access.
            permission = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            // Android 9 and below access for files.
            permission = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        new RxPermissions(this)
                .request(permission)
                .subscribe(granted -> onPermissionResult(granted));
    }

    /**
     * Fetches the url again over HTTP instead of using the displayed bitmap, and streams the
     * response into a MediaStore entry named fileName under Documents/WAC. An IOException is only
     * printed, leaving imageUri as it was; onPostExecute shows an error if it is still null.
     */
    private void downloadImage(String imageURL) {
        try {
            URL url = new URL(imageURL);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();
            // Create and save a Uri to store the image after downloading.
            imageUri = saveImageToMediaStore(this, httpURLConnection.getInputStream(), "image/jpeg", fileName, "WAC");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the file in the WAC folder under which the downloaded image is saved.
     *
     * @return File
     */
    private File getImageFile() {
        // For API >= 30 the file goes to the public Documents/WAC folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above only the folder is made here; the returned File is created
            // later, when saveBitmap opens a FileOutputStream on it.
            String WACFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/" + "WAC";
            File directory = new File(WACFolderPath);
            if (!directory.exists()) {
                directory.mkdir();
            }
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/" + "WAC" + "/" + fileName);
        } else {// Below API 30 the file is created in the WAC folder of the external storage.
            // Below API 30 mkdirs also creates missing parents, and the empty file is made up
            // front; createNewFile just returns false when the file already exists.
            String WACFolderPath = Environment.getExternalStorageDirectory().getPath();
            File directory = new File(WACFolderPath, "WAC");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = new File(directory, fileName);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        }

    }


    /**
     * Does the save in doInBackground, then on the main thread onPostExecute records where the
     * image went and either shares it or confirms the download.
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // Only API 29 takes the MediaStore path with the original downloaded bytes. Every
            // other level compresses the bitmap shown in imageView into the file from
            // getImageFile.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                downloadImage(String.valueOf(getIntent().getExtras().getString("url")));
                imageBitmap =((BitmapDrawable)imageView.getDrawable()).getBitmap();
            } else {
                // Makes sure the WAC folder exists, and below API 30 the file too; saveBitmap
                // calls getImageFile again for the File it writes.
                getImageFile();
                Bitmap bitmap =((BitmapDrawable)imageView.getDrawable()).getBitmap();
                saveBitmap(bitmap);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            // The path is rebuilt from the same folder and fileName getImageFile used, so
            // imageFile points at the file just written. API 29 returns early because its result
            // is held in imageUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                imageFile=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/" + "WAC" + "/" + fileName);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                // A null imageUri means downloadImage failed, so an error dialog replaces both the
                // share and the toast.
                if (imageUri == null) {
                    ErrorDialogs.showGenericError(DocumentShowActivity.this, null, null);
                } else if (pendingShare) {
                    shareImageUri(imageUri);
                } else {
                    Toast.makeText(DocumentShowActivity.this, DocumentShowActivity.this.getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                //// For API Less than 29
                imageFile=new File(Environment.getExternalStorageDirectory() + "/" + "WAC" + "/" + fileName);
            }
            if (pendingShare) {
                shareImageFile(imageFile);
            } else {
                Toast.makeText(DocumentShowActivity.this, DocumentShowActivity.this.getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shares a media Uri to other applications.
     *
     * @param uri - Uri to share
     */
    private void shareImageUri(Uri uri) {
        // Sends the MediaStore Uri through an ACTION_SEND chooser; unlike shareImageFile, no
        // read-grant flag is set on this intent.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Choose app to share"));
    }

    /**
     * Shares an image file by converting it to Uri.
     *
     * @param imageFile - Image File to share
     */
    private void shareImageFile(File imageFile) {
        File file = new File(imageFile.getAbsolutePath());
        // The content Uri comes from the FileProvider registered under the package name plus
        // ".provider"; getUriForFile throws IllegalArgumentException for a file outside that
        // provider's configured paths.
        Uri screenshotUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

        // Temporary permission for the app the user picks to read this file.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose app to share"));
    }

    /**
     * Writes the stream to a new MediaStore entry in the documents folder and returns its Uri.
     *
     * @param context - context whose content resolver inserts the entry
     * @param imageStream - data to write
     * @param mimeType - mime type of the entry
     * @param displayName - file name of the entry
     * @param subFolder - folder inside the documents folder, may be empty
     */
    private Uri saveImageToMediaStore(Context context, InputStream imageStream, String mimeType, String displayName, String subFolder) throws IOException {
        // The path is relative to shared storage: subFolder "WAC" gives Documents/WAC, while a
        // null or empty subFolder keeps plain Documents.
        String relativeLocation = Environment.DIRECTORY_DOCUMENTS;

        if (!TextUtils.isEmpty(subFolder)) {
            relativeLocation += File.separator + subFolder;
        }
        // Describe the new MediaStore entry.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, hence the division by
        // 1000 only on the first.
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());

        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
        contentValues.put(MediaStore.Images.Media.TITLE, "SomeName");

        OutputStream imageOutStream = null;
        Uri uri = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // The Uri returned by insert is the entry written below and the value returned to
            // downloadImage.
            uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
            // Write the file to the file system.
            try {
                ParcelFileDescriptor pfd = this.getContentResolver().openFileDescriptor(uri, "w");
                FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                byte[]buffer = new byte[4096];
                int len = 0;
                // Copies in 4096-byte chunks until read returns -1. A failed copy is rethrown, and
                // the entry is then deleted below.
                while( (len = imageStream.read(buffer)) > 0 ) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.close();
                imageStream.close();
                pfd.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new IOException(ex);
            }
            // Mark the entry as no longer pending.
            contentValues.clear();
            // Clears IS_PENDING once the bytes are complete, so other apps can see the entry.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            getContentResolver().update(uri, contentValues, null, null);
             // Opens the entry again in append mode only to check that a stream can be obtained.
             // Nothing is written to it, and the finally block closes it.
             imageOutStream = resolver.openOutputStream(uri, "wa");
            if (imageOutStream == null) throw new IOException("Failed to get output stream.");

            return uri;
        } catch (IOException e) {
            // Don't leave an orphan entry in the MediaStore
            context.getContentResolver().delete(uri, null, null);
            throw e;
        } finally {
            if (imageOutStream != null) {
                imageOutStream.close();
            }
        }
    }

    /**
     * Writes the bitmap as PNG; the quality value 100 is ignored for PNG. If the file cannot be
     * opened, only the stack trace is printed, and onPostExecute still sets imageFile to that
     * path.
     */
    public void saveBitmap(Bitmap bitmap) {
        File imageFile = getImageFile();
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_button) {
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "temp");
            try {
                FileUtils.forceDelete(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            onBackPressed();
        } else if (id == R.id.close_button) {
            finish();
        } else if (id == R.id.menu_button) {
            MenuBuilder menuBuilder = new MenuBuilder(this);
            MenuInflater inflater = new MenuInflater(this);
            inflater.inflate(R.menu.menu_document_image, menuBuilder);
            // A MenuPopupHelper over a MenuBuilder, anchored to the tapped view, lets
            // setForceShowIcon show the menu item icons.
            MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, view);
            optionsMenu.setForceShowIcon(true);
            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }

                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    int id = item.getItemId();
                    if (id == R.id.delete) {
                        // Delete runs only when no sync is pending; otherwise the "Blocked"
                        // feature popup appears and no request is sent.
                        if (!AppPreferences.isSyncRequired(DocumentShowActivity.this)) {
                            DocumentShowActivity.this.deleteDocument(SessionState.selectedDocumentId);
                        } else {
                            AppUtils.checkFeaturePopup(DocumentShowActivity.this, "Blocked");
                        }
                        return true;
                    } else if (id == R.id.download) {
                        // Download saves only when nothing is saved yet on the current SDK path:
                        // imageUri on API 29, imageFile otherwise. A later tap just repeats the
                        // toast.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            // On API 29 the image is saved through the MediaStore.
                            if (imageUri == null) {
                                requestStoragePermission();
                            } else {
                                Toast.makeText(DocumentShowActivity.this, DocumentShowActivity.this.getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (imageFile==null) {
                                requestStoragePermission();
                            } else {
                                Toast.makeText(DocumentShowActivity.this, DocumentShowActivity.this.getString(R.string.downloaded_to_device_message), Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true;
                    }
                    else if(id==R.id.share){
                        // Both analytics singletons get this activity as their context before the
                        // share event is recorded in each.
                        EventTracker.instance.setContext(DocumentShowActivity.this);
                        AnalyticsManager.instance.setContext(DocumentShowActivity.this);
                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F22_user_profile_documents_file_share, null);
                        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F22_user_profile_documents_file_share, null,null);



                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            // On API 29 the image is shared through its MediaStore Uri.
                            if (imageUri==null) {
                                // Must be set before the permission request, because SaveImageTask
                                // reads it in onPostExecute after the save.
                                pendingShare = true;
                                requestStoragePermission();
                            } else {
                                pendingShare = false;
                                shareImageUri(imageUri);
                            }
                        } else {
                            if (imageFile == null) {
                                pendingShare = true;
                                requestStoragePermission();
                            } else {
                                pendingShare = false;
                                shareImageFile(imageFile);
                            }
                        }
                        return true;
                    }

                    return false;
                }
            });
            optionsMenu.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_show);
        ButterKnife.bind(this);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        // Fixed once per screen as the current time in milliseconds plus ".jpeg". Every save and
        // share during this visit therefore uses the same name in getImageFile, the MediaStore
        // entry and onPostExecute.
        fileName = System.currentTimeMillis() + ".jpeg";
        Picasso.with(this).load(getIntent().getExtras().getString("url")).placeholder(R.drawable.img_placeholder).into((bigImageView));
        Picasso.with(this).load(getIntent().getExtras().getString("url")).placeholder(R.drawable.img_placeholder).into((imageView));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.download) {
            requestStoragePermission();
            return true;
        } else if (id == R.id.share) {
            bigImageView.buildDrawingCache();
            ShareUtils.share(this, bigImageView.getDrawingCache(), "temp_" + System.currentTimeMillis(),
                    "Awesome!", "Image Ready to Share");
            return true;
        }

        return false;
    }
    /**
     * Starts downloading and saving the image once the storage permission is granted.
     *
     * @param granted - true if permission granted, false otherwise
     */
    private void onPermissionResult(Boolean granted) {
        // A denial does nothing: no message is shown and pendingShare keeps its value.
        if (granted) {
            // Save a file to memory.
            SaveImageTask saveImageTask = new SaveImageTask();
            saveImageTask.execute(String.valueOf(getIntent().getExtras().getString("url")));
        }
    }
}
