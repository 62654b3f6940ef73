/*
 * A base ItemTouchHelper callback for swipe-only lists. Both constructors keep nothing from their
 * arguments, so a subclass holds any context or adapter it needs itself.
 */
package app.common;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe handling for the lists whose rows are archived or deleted by a swipe. Rows don't move by
 * dragging; each list says which rows swipe which way (getMovementFlags) and what a swipe does
 * (onSwiped).
 */
public abstract class WorkplaceSwipeCallback extends ItemTouchHelper.Callback {

    public WorkplaceSwipeCallback(Context context) {
    }

    public WorkplaceSwipeCallback(Context context, RecyclerView.Adapter<?> adapter) {
    }

    /**
     * Returning false refuses every drop onto another row, so rows never reorder even if the flags
     * allowed dragging.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }
}
