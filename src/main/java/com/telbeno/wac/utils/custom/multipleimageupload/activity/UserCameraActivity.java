/*
 * Takes one photo with the system camera and returns the file path under "extra_photo_url". On
 * first creation it inserts an empty row into MediaStore images and passes its URI to the camera
 * as the output. A successful result returns the file path. Any other result deletes the file and
 * finishes without a result. The URI is saved in instance state, and a recreated activity checks
 * the saved file instead of opening the camera again.
 */
package com.telbeno.wac.utils.custom.multipleimageupload.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.telbeno.wac.dashboard.WacBaseActivity;

import java.io.File;

import util.FileUtil;
import util.UriUtil;

public class UserCameraActivity extends WacBaseActivity {
    private final String photoUrlKey = "extra_photo_url";
    private String photoUri;
    private final int captureRequestCode = 2002;



    private void discardPhoto(final String uri) {
        final String uriStr = UriUtil.getPath(this, Uri.parse(uri));
        // The file is deleted only when the URI resolves to a non-empty path. finish follows
        // without setResult, so the caller gets the default canceled result.
        if (!TextUtils.isEmpty(uriStr)) {
            FileUtil.deleteFile(new File(uriStr));
        }

        finish();
    }

    private void returnPhoto(final String uri) {
        Intent i = new Intent();
        // Returns a file path resolved from the URI, not the URI itself.
        i.putExtra("extra_photo_url", UriUtil.getPath(this, Uri.parse(uri)));
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    private void handleSavedPhoto(final String uri) {
        String uriStr = UriUtil.getPath(this, Uri.parse(uri));
        try {
            // An empty path or a file that isFileValid rejects is discarded, and a valid file is
            // returned. Any exception is printed and leaves the activity open.
            if (!TextUtils.isEmpty(uriStr)) {
                boolean isSaved = FileUtil.isValidFile(new File(uriStr));
                if (isSaved) {
                    returnPhoto(uri);
                } else {
                    discardPhoto(uri);
                }
            } else {
                discardPhoto(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // The new row's URI is kept as a string so it survives in instance state and can be
        // resolved when the camera returns.
        Uri outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        photoUri = outputUri.toString();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, captureRequestCode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A mismatched request code counts the same as a cancel, so the output file is deleted.
        if (captureRequestCode == requestCode && resultCode == Activity.RESULT_OK) {
            returnPhoto(photoUri);
        } else {
            discardPhoto(photoUri);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The assignment keeps the restored URI in photoUri. A restored state with no URI neither
        // checks a file nor opens the camera.
        if (savedInstanceState != null && !TextUtils.isEmpty(photoUri = savedInstanceState.getString("extra_photo_url"))) {
            handleSavedPhoto(photoUri);
        }

        if (savedInstanceState == null) {
            launchCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending output URI so a recreated activity can still find the photo.
        outState.putString("extra_photo_url", photoUri);
    }
}
