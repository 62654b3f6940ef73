package com.telbeno.baseproject.newimageupload.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.utils.custom.multipleimageupload.view.CustomPopupView;

import java.util.ArrayList;
import java.util.List;

import gallery.AlbumGridAdapter;
import imagepicker.EmptyStateListener;
import listener.IgRecyclerSource;
import model.AlbumResult;
import model.ImageEntry;

/**
 * Base screen of the album picker: a folder list above a grid of the chosen folder's images, and a
 * done button. It loads the device images through the subclass's loader and keeps the selection.
 * Extras: "extra_pick_mode" (single or multiple, the default), "extra_pick_limit" and
 * "extra_image_group_id".
 */
public abstract class UIPatternActivity extends WacBaseActivity implements IgRecyclerSource<ImageEntry>,
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, EmptyStateListener {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public int getSinglePickMode() {
            return 1;
        }
    }

    private static final int MULTIPLE_PICK_MODE = 2;

    private final List<ImageEntry> selectedImages = new ArrayList<>();
    private AlbumGridAdapter<ImageEntry> albumGrid;
    private int pickMode;
    private int pickLimit;
    private int imageGroupId;

    public abstract void onCursorLoaded(Cursor data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        Intent intent = getIntent();
        pickMode = intent.getIntExtra("extra_pick_mode", MULTIPLE_PICK_MODE);
        pickLimit = intent.getIntExtra("extra_pick_limit", Integer.MAX_VALUE);
        imageGroupId = intent.getIntExtra("extra_image_group_id", 0);
        findViewById(R.id.album_done).setOnClickListener(this);
        albumGrid = new AlbumGridAdapter<>(this, this);
        // The grid's onStop builds it: adapter, list view and folder popup.
        albumGrid.onStop();
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    protected void onDestroy() {
        // The grid's onStart drops its adapter and list view.
        albumGrid.onStart();
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public List<ImageEntry> getSelectedImages() {
        return selectedImages;
    }

    public int getImageGroupId() {
        return imageGroupId;
    }

    public int getPickMode() {
        return pickMode;
    }

    public int getPickLimit() {
        return pickLimit;
    }

    public CustomPopupView getPopupView() {
        return albumGrid.getPopupView();
    }

    /** The folder list: an album of all images first, then each folder. */
    protected List<AlbumResult> buildPopupItems(List<AlbumResult> albums) {
        AlbumResult all = new AlbumResult();
        all.name = getString(R.string.album_all);
        all.images = new ArrayList<>();
        for (AlbumResult album : albums) {
            all.images.addAll(album.images);
        }
        all.imageCount = all.images.size();
        List<AlbumResult> items = new ArrayList<>();
        items.add(all);
        items.addAll(albums);
        return items;
    }

    /** A tap selects or unselects the image; in single-pick mode a selection is returned at once. */
    @Override
    public void onImageClicked(ImageEntry image, int position) {
        boolean single = pickMode == Companion.getSinglePickMode();
        if (!selectedImages.remove(image)) {
            if (single) selectedImages.clear();
            selectedImages.add(image);
        }
        updateSelection(albumGrid.getAdapter(), selectedImages, position);
        if (single && !selectedImages.isEmpty()) returnSelection();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_done) returnSelection();
    }

    @Override
    public View recyclerView() {
        return findViewById(R.id.album_recycler);
    }

    @Override
    public void onEmpty() {
        findViewById(R.id.view_album_animator).setVisibility(View.VISIBLE);
    }

    @Override
    public void onNotEmpty() {
        findViewById(R.id.view_album_animator).setVisibility(View.GONE);
    }
}
