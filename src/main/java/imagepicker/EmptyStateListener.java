/*
 * Host contract for an album grid: it supplies the grid's list view and shows or hides the empty
 * state.
 */
package imagepicker;

import android.view.View;

/** The screen that holds an album grid: gives the grid its list view and shows its empty state. */
public interface EmptyStateListener {

    View recyclerView();

    void onEmpty();

    void onNotEmpty();
}
