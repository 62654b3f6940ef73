/*
 * Applies one fixed inset to every item, whatever its position or span.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts half of the given spacing on each side of every grid cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The halving uses integers. A spacing of 10 gives 5 per side, so neighbours sit 10 apart
        // and the outer edges get 5. An odd spacing of 7 gives 3 per side, so neighbours sit 6
        // apart.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
