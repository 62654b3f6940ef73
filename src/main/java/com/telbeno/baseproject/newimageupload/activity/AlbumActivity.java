package com.telbeno.baseproject.newimageupload.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telbeno.wac.utils.custom.multipleimageupload.activity.ImagePickerActivity;
import com.telbeno.wac.utils.custom.multipleimageupload.view.CustomPopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.AlbumImageAdapter;
import adapter.ImageItem;
import listener.IgRecyclerSource;
import media.MediaStoreQuery;
import model.AlbumResult;
import model.ImageEntry;

/**
 * Shows the device images grouped by folder and hands the selected images back to the caller.
 */
public final class AlbumActivity extends UIPatternActivity implements IgRecyclerSource<ImageEntry> {
    /* Request code whose successful result is passed back to the caller */
    private final int pickRequestCode = 3;
    /**
     * Read once in onCreate from the "gtype" extra; 0 when absent. 3 changes what onClick does,
     * and 5 to 9 become the result code in returnSelection.
     */
    private int galleryType;

    /**
     * Sends the current selection and group id to ImagePickerActivity, with the same extra keys
     * that returnSelection uses.
     */
    private void launchImagePicker() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("extra_photos_url", new ArrayList<ImageEntry>(getSelectedImages()));
        intent.putExtra("extra_image_group_id", getImageGroupId());
        ActivityCompat.startActivityForResult(this, intent, 2001, null);
    }

    @Override
    public void onCursorLoaded(Cursor data) {
        // Row indexes 0, 1 and 2 of the projection are read as path, file name and timestamp, so
        // the projection order must stay the same.
        final Cursor dt = data;
        // Grouping runs off the main thread. onPostExecute then runs on the main thread, where the
        // popup can be touched.
        AsyncTask<Cursor, Void, List<AlbumResult>> task = new AsyncTask<Cursor, Void, List<AlbumResult>>() {
            @Override
            protected List<AlbumResult> doInBackground(Cursor... cursors) {
                Cursor c = cursors[0];
                // A null or empty cursor gives an empty list, never null.
                if (c != null) {
                    List<AlbumResult> albms = new ArrayList<>();
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        do {
                            MediaStoreQuery model = MediaStoreQuery.INSTANCE;
                            String imagePath = c.getString(c.getColumnIndexOrThrow(model.getProjection()[0]));
                            String fileName = c.getString(c.getColumnIndexOrThrow(model.getProjection()[1]));
                            long timestamp = c.getLong(c.getColumnIndexOrThrow(model.getProjection()[2]));
                            ImageEntry image = new ImageEntry(imagePath, fileName, timestamp);
                            File file = new File(imagePath);
                            File parentFile = file.getParentFile();
                            // contains and indexOf match albums through AlbumResult.equals, so
                            // whatever equals compares decides which rows share an album.
                            AlbumResult album = new AlbumResult();
                            album.name = parentFile.getName();
                            album.path = parentFile.getAbsolutePath();
                            // Only the first row of each folder creates its album. Since the
                            // loader sorts by projection[2] descending, the cover is that folder's
                            // first image in that order.
                            album.coverPath = imagePath;
                            if (!albms.contains(album)) {
                                ArrayList<ImageEntry> imagelist = new ArrayList<>();
                                imagelist.add(image);
                                // A new album counts its first image here. Later images for that
                                // folder are added and counted on the stored instance, not on this
                                // probe.
                                album.imageCount++;
                                album.images = imagelist;
                                albms.add(album);
                            } else {
                                int aindex = albms.indexOf(album);
                                AlbumResult iAlbum = albms.get(aindex);
                                iAlbum.images.add(image);
                                iAlbum.imageCount++;
                            }

                        } while (c.moveToNext());
                        return albms;
                    }
                }
                return new ArrayList<>();
            }

            @Override
            protected void onPostExecute(List<AlbumResult> albums) {
                super.onPostExecute(albums);
                CustomPopupView cpv = getPopupView();
                // With no popup, the grouped albums are dropped.
                if (cpv != null) {
                    cpv.setItems(buildPopupItems(albums));
                }
            }
        };
        task.execute(dt);
    }

    @Override
    public void returnSelection() {
        // The launching Intent is reused, so the caller gets its own extras back along with the
        // selection.
        Intent data = getIntent();
        data.putExtra("extra_photos_url", new ArrayList<ImageEntry>(getSelectedImages()));
        data.putExtra("extra_image_group_id", getImageGroupId());
        // gtype values 5 to 9 are returned as the result code itself. Any other value returns
        // RESULT_OK.
        if (galleryType == 5) {
            setResult(5, data);
        } else if (galleryType == 6) {
            setResult(6, data);
        } else if (galleryType == 7) {
            setResult(7, data);
        } else if (galleryType == 8) {
            setResult(8, data);
        } else if (galleryType == 9) {
            setResult(9, data);
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void bindAlbum(ImageItem<?> recyclerViewAdapter, AlbumResult album) {
        // This cast assumes the adapter was made by createImageAdapter.
        AlbumImageAdapter an = (AlbumImageAdapter) recyclerViewAdapter;
        an.setPickMode(getPickMode());
        an.setPickLimit(getPickLimit());
        an.setAlbum(album);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on a missing result, or on a non-OK result in single-pick mode. The selection
        // is only returned for an OK result with pickRequestCode.
        if (data == null || (resultCode != RESULT_OK && (getPickMode() == Companion.getSinglePickMode())))
            finish();
        if (data != null && resultCode == RESULT_OK && requestCode == pickRequestCode) {
            returnSelection();
        }
    }

    @Override
    public void onClick(View v) {
        // gtype 3 opens the image picker on any click. Otherwise the base class handles the click.
        if (galleryType == 3) {
            launchImagePicker();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleryType = getIntent().getIntExtra("gtype", 0);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries all external images with no filter, sorted by projection[2] descending.
        // onCursorLoaded relies on that order to choose album covers.
        return new CursorLoader(this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStoreQuery.INSTANCE.getProjection(),
                null, null, MediaStoreQuery.INSTANCE.getProjection()[2] + " DESC");
    }

    @Override
    public ImageItem<ImageEntry> createImageAdapter() {
        AlbumImageAdapter an = new AlbumImageAdapter(this);
        an.setCallback(this);
        return an;
    }

    @Override
    public void updateSelection(ImageItem<?> recyclerViewAdapter, List<ImageEntry> mSelectedImages, int position) {
        // Same cast assumption as bindAlbum.
        AlbumImageAdapter an = (AlbumImageAdapter) recyclerViewAdapter;
        an.setSelectedImages(mSelectedImages, position);
    }
}
