/*
 * Generic over the image type T that the grid shows. The screen makes the adapter and binds an
 * album's images to it. It also pushes the current selection back into the grid when the item at a
 * position changes.
 */
package listener;

import java.util.List;

import adapter.ImageItem;
import model.AlbumResult;

/**
 * The screen behind an album grid: makes the grid's adapter, fills it with an album, and keeps
 * the selection that the grid shows.
 */
public interface IgRecyclerSource<T> {

    ImageItem<T> createImageAdapter();

    void bindAlbum(ImageItem<?> recyclerViewAdapter, AlbumResult album);

    /**
     * Receives the full selected list and the position whose state changed, so the adapter can
     * redraw that cell.
     */
    void updateSelection(ImageItem<?> recyclerViewAdapter, List<T> mSelectedImages, int position);

    /** Called by the grid when the user taps an image it lets through. */
    void onImageClicked(T image, int position);

    /** Hands the selection back to the caller of the screen. */
    void returnSelection();
}
