/*
 * Shows a list of image paths or urls as a grid, with one ImageView per entry loaded through
 * Glide. setNetworkPhotosWithKey replaces the whole list. handleActivityResult filters the list by
 * the removed positions and sends the remaining entries back through that same method, so every
 * change ends in one notifyDataSetChanged.
 */
package com.telbeno.wac.utils.custom.multipleimageupload.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of attached photos (local paths or urls). The screen hands it the photos it has, and
 * passes on the picker's results: request 2004 returns the positions the user removed
 * ("image_position"). GRID_TYPE sets the number of columns.
 */
public class ImageGridView extends GridView {

    public static final int REQUEST_REMOVE = 2004;

    /**
     * PhotoAdapter reads this list directly, and getPhotos returns this same list, so outside
     * changes to it show only after a refresh.
     */
    private final List<String> photos = new ArrayList<>();
    private final PhotoAdapter adapter = new PhotoAdapter();

    public ImageGridView(Context context) {
        this(context, null);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void setGRID_TYPE(int columns) {
        setNumColumns(columns);
    }

    public void setNetworkPhotosWithKey(List<String> urls) {
        // The list is cleared before the copy, so passing in the list from getPhotos would leave
        // the grid empty.
        photos.clear();
        photos.addAll(urls);
        adapter.notifyDataSetChanged();
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void handleActivityResult(int requestCode, Intent data) {
        if (data == null || requestCode != REQUEST_REMOVE) {
            return;
        }
        ArrayList<Integer> removed = data.getIntegerArrayListExtra("image_position");
        if (removed == null) {
            return;
        }
        // Positions refer to the list as it was before removal: with photos [a, b, c, d] and
        // removed [1, 3], kept is [a, c]. Positions beyond the end of the list are ignored.
        List<String> kept = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (!removed.contains(i)) {
                kept.add(photos.get(i));
            }
        }
        setNetworkPhotosWithKey(kept);
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when it is an ImageView, and otherwise makes a new one.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(photos.get(position)).into(image);
            return image;
        }
    }
}
