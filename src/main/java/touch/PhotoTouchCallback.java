package touch;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.utils.custom.multipleimageupload.view.DragRecycleView;
import com.telbeno.wac.utils.custom.multipleimageupload.view.PhotoAdapter;

import java.util.Collections;

/**
 * Lets the photos of a DragRecycleView be reordered by a long-press drag. While a photo is dragged
 * the grid's deleteView shows; a photo dropped over it is removed from the adapter.
 */
public class PhotoTouchCallback extends ItemTouchHelper.Callback {

    private final PhotoAdapter adapter;

    public PhotoTouchCallback(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        Collections.swap(adapter.photos, fromPos, toPos);
        adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            View delete = deleteView(viewHolder.itemView.getParent());
            if (delete != null) {
                delete.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View delete = deleteView(recyclerView);
        if (delete != null) {
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && isOver(viewHolder.itemView, delete)) {
                adapter.photos.remove(position);
                adapter.notifyItemRemoved(position);
            }
            delete.setVisibility(View.GONE);
        }
        super.clearView(recyclerView, viewHolder);
    }

    private static View deleteView(Object parent) {
        return parent instanceof DragRecycleView ? ((DragRecycleView) parent).deleteView : null;
    }

    /** Whether the centre of the dragged view lies inside the delete view, on screen. */
    private static boolean isOver(View dragged, View target) {
        int[] at = new int[2];
        dragged.getLocationOnScreen(at);
        int cx = at[0] + dragged.getWidth() / 2;
        int cy = at[1] + dragged.getHeight() / 2;
        target.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + target.getWidth(), at[1] + target.getHeight()).contains(cx, cy);
    }
}
