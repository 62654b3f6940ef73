/*
 * Draws the header of the topmost visible item pinned over a RecyclerView, and lets the next
 * header push it up as that header scrolls in. On each draw pass, onDrawOver inflates and binds a
 * fresh header view through the adapter and measures and lays it out. It then looks for the child
 * touching the header's bottom edge to choose a pinned or pushed position. layoutHeader must run
 * before findNextHeader, because it sets headerHeight.
 */
package app.stickyheader;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private StickyHeaderAdapter adapter;
    /**
     * Measured height of the last header laid out. It is null until the first layoutHeader call,
     * and unboxing it before then would throw.
     */
    private Integer headerHeight;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // An empty list, or a top child not yet bound to an adapter position, draws nothing.
        View topView = parent.getChildAt(0);
        if (topView == null) return;
        int topChildPosition = parent.getChildAdapterPosition(topView);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = adapter.getHeaderPosition(topChildPosition);
        View currentHeader = createHeaderView(headerPosition, parent);
        layoutHeader(parent, currentHeader);
        int contactPoint = currentHeader.getBottom();
        View childInContact = findNextHeader(parent, contactPoint, headerPosition);

        // Only a header child pushes. A regular item touching the bottom edge leaves the header
        // pinned at the top.
        if (childInContact != null && adapter.isHeader(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(c, currentHeader, childInContact);
            return;
        }
        drawHeader(c, currentHeader);
    }

    private View findNextHeader(RecyclerView parent, int contactPoint, int currentHeaderPosition) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int extraBottom = 0;
            // A header child is treated as reaching down by the measured header height rather than
            // its own height. This way it is found as soon as a full-size header would touch the
            // contact point.
            if (currentHeaderPosition != i && adapter.isHeader(parent.getChildAdapterPosition(child))) {
                extraBottom = headerHeight - child.getHeight();
            }
            if (child.getTop() > 0) {
                if (child.getBottom() + extraBottom > contactPoint) {
                    if (child.getTop() <= contactPoint) {
                        return child;
                    }
                }
            } else {
                if (child.getBottom() > contactPoint) {
                    if (child.getTop() <= contactPoint) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    private View createHeaderView(int headerPosition, RecyclerView recyclerView) {
        int layout = adapter.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(recyclerView.getContext()).inflate(layout, recyclerView, false);
        adapter.bindHeader(header, headerPosition);
        return header;
    }

    private void layoutHeader(ViewGroup parent, View currentHeader) {
        // Width is fixed to the list's width less padding, following the header's layout params.
        // Height is unconstrained, so the header takes its natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), currentHeader.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), currentHeader.getLayoutParams().height);
        currentHeader.measure(childWidth, childHeight);
        headerHeight =  currentHeader.getMeasuredHeight();
        currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
    }

    private void drawPushedHeader(Canvas canvas, View currentHeader, View childInContact) {
        canvas.save();
        // Shifts the header up so its bottom meets the next header's top: with a 60 px header and
        // the next header at y 40, it draws from y -20.
        canvas.translate(0, (childInContact.getTop() - currentHeader.getHeight()));
        currentHeader.draw(canvas);
        canvas.restore();
    }

    private void drawHeader(Canvas c, View currentHeader) {
        // Save and restore keep the translation from affecting later drawing on the shared canvas.
        c.save();
        c.translate(0, 0);
        currentHeader.draw(c);
        c.restore();
    }

}
