/*
 * Base for image grid adapters: subclasses fill and bind from the shared items list, and the row
 * count always follows its size.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A grid adapter over a list of images of type T. */
public abstract class ImageItem<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }
}
