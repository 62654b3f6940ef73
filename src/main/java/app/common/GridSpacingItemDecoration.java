package app.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads the spacing between grid columns so that every item ends up with the same width.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    /**
     * Carries state from one call to the next: a first-column item sets it, and the next middle
     * item reads and clears it. Offsets therefore depend on items being measured in position
     * order.
     */
    private boolean leftEdgePending =false;

    /**
     * spanCount must be positive. Zero causes a division by zero in the integer division in
     * getItemOffsets.
     */
    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Example: width 1000, spacing 20 and 3 columns give itemWidth = (1000 - 40) / 3 = 320, so
        // wholeItemWidth = 320 and cellInset = 333 - 320 = 13. That offset shrinks each 333-pixel
        // cell to 320.
        float itemWidth=(parent.getWidth()-((float) spacing*(spanCount-1)))/spanCount;
        int  wholeItemWidth=(int)itemWidth;
        int cellInset=parent.getWidth()/spanCount-wholeItemWidth;

        int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition();

        // The first row gets no top gap. Every later row is pushed down by spacing.
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }

        // Edge columns take the whole cellInset on their inner side only, which keeps the outer edges
        // flush with the parent.
        if(position%spanCount==0){
            outRect.left = 0;
            outRect.right=cellInset;
            leftEdgePending =true;

        } else if ((position+1)%spanCount==0){
            leftEdgePending =false;
            outRect.right = 0;
            outRect.left=cellInset;
        } else {
            if (leftEdgePending) {
                leftEdgePending =false;
                outRect.left = spacing - cellInset;

                if((position+2)%spanCount==0){
                    outRect.right = spacing - cellInset;

                }else {
                    outRect.right = spacing / 2;

                }
            } else {
                if((position+2)%spanCount==0){
                    leftEdgePending =false;
                    outRect.left = spacing / 2;
                    outRect.right = spacing - cellInset;
                } else {
                    leftEdgePending =false;
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
        }
        outRect.bottom = 0;
    }
}
