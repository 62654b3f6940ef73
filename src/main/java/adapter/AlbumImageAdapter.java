/*
 * Puts an album's images into a grid, one cropped ImageView per cell, with each cell a third of
 * the parent's width in height. setAlbum fills the shared items list. setPickMode and setPickLimit
 * set the rules for taps. setSelectedImages hands back the current selection after each pick. The
 * callback decides what a tap means; this adapter only mirrors the selection to dim cells and to
 * block taps past the limit.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbeno.baseproject.newimageupload.activity.UIPatternActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener.IgRecyclerSource;
import model.AlbumResult;
import model.ImageEntry;

/**
 * Shows the images of one album as square cells; a selected cell is dimmed. A tap on an unselected
 * image is passed on only while the multiple-pick limit isn't reached.
 */
public class AlbumImageAdapter extends ImageItem<ImageEntry> {

    private final Context context;
    private IgRecyclerSource<ImageEntry> callback;
    private int pickMode;
    private int pickLimit;
    /**
     * Copy of the caller's selection, refilled by setSelectedImages; equals-based contains decides
     * both the dimming and whether the limit is reached.
     */
    private final List<ImageEntry> selected = new ArrayList<>();

    public AlbumImageAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(IgRecyclerSource<ImageEntry> callback) {
        this.callback = callback;
    }

    public void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }

    public void setPickLimit(int pickLimit) {
        this.pickLimit = pickLimit;
    }

    public void setAlbum(AlbumResult album) {
        items.clear();
        if (album != null && album.images != null) {
            items.addAll(album.images);
        }
        notifyDataSetChanged();
    }

    public void setSelectedImages(List<ImageEntry> images, int position) {
        selected.clear();
        selected.addAll(images);
        // Only the cell at position is redrawn; any other cell shows the new selection only when
        // it is next bound.
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Before the first layout the parent's width can be 0, so the height falls back to
        // WRAP_CONTENT rather than a zero-height cell.
        int side = parent.getWidth() / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side > 0 ? side : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageEntry image = items.get(position);
        ImageView view = (ImageView) holder.itemView;
        view.setAlpha(selected.contains(image) ? 0.5f : 1f);
        Glide.with(context).load(new File(image.path)).into(view);
        view.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the cell was bound; a
            // NO_POSITION result drops the tap.
            int at = holder.getAdapterPosition();
            // Example: with pickLimit 3 and three images selected, tapping a fourth does nothing,
            // while tapping a selected one still reaches the callback. In single pick mode the
            // limit is never checked. If the limit was never set in another mode it stays 0, and
            // every unselected tap is blocked.
            boolean full = pickMode != UIPatternActivity.Companion.getSinglePickMode() && !selected.contains(image) && selected.size() >= pickLimit;
            if (callback != null && at != RecyclerView.NO_POSITION && !full) {
                callback.onImageClicked(image, at);
            }
        });
    }
}
