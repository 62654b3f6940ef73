/*
 * Binds each PhotoItem's url into a square, centre-cropped ImageView through Glide. It reads from
 * the list passed to the constructor, not from a copy.
 */
package com.telbeno.wac.utils.custom.multipleimageupload.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import model.PhotoItem;

/**
 * Square thumbnails of the chosen photos, in the order of photos (which dragging changes).
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

    private final Context context;
    /**
     * This is the same list the constructor received. Reorder it in place and then notify the
     * adapter so the bindings follow the new order.
     */
    public final List<PhotoItem> photos;

    public PhotoAdapter(Context context, List<PhotoItem> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // Each cell is a quarter of the parent width, so a 1080 px wide list gives 270 px squares.
        // Before the parent is measured its width is 0, and the cell falls back to WRAP_CONTENT on
        // both sides.
        int side = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(context).load(photos.get(position).url).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
