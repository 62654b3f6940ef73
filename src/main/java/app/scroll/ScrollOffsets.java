/*
 * Estimates how far a ScrollView, ListView or RecyclerView is scrolled from its top, or how far it
 * can still scroll to its bottom. A ScrollView is measured directly from its single child. The two
 * list views estimate the off-screen part by treating every row as being as tall as the visible
 * edge row, so results drift when rows differ in height.
 */
package app.scroll;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsets {
    // Distance in pixels the view is scrolled from its top, or still left to scroll to its bottom.
    public int getScrollOffset(final View scrollView, boolean fromTop) {
        // Zero is returned for a null view, an unsupported view type, a list with no children or a
        // list with no adapter.
        int result = 0;
        if (scrollView == null) {
            return result;
        }
        if (scrollView instanceof ScrollView) {
            // Example: child bottom 3000, view height 1000 and scrollY 500 give 500 from the top
            // and 3000 - (1000 + 500) = 1500 left to the bottom.
            result = fromTop ? scrollView.getScrollY() : ((ScrollView)scrollView).getChildAt(0).getBottom()-(scrollView.getHeight()+scrollView.getScrollY());
            return result;
        }
        if (scrollView instanceof ListView) {
            ListView listView = ((ListView)scrollView);
            if (listView.getChildCount() > 0) {
                ListAdapter listAdapter = listView.getAdapter();
                if (listAdapter == null) {
                    return result;
                }
                if(fromTop) {
                    View firstVisibleChild = listView.getChildAt(0);
                    // Adds the rows above the first visible one, each taken at its height, to the
                    // part of it scrolled out, since its top is negative: position 3, height 100
                    // and top -40 give 300 + 40 = 340.
                    result = listView.getFirstVisiblePosition() * firstVisibleChild.getHeight() - firstVisibleChild.getTop();
                } else {
                    View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                    // Example: 20 items, last visible position 9, row height 100, last child
                    // bottom 1050 and list height 1000 give (20 - 9 - 1) * 100 + 1050 - 1000 =
                    // 1050.
                    result = (listView.getAdapter().getCount()- listView.getLastVisiblePosition()-1)*lastChild.getHeight()+lastChild.getBottom() - listView.getHeight();
                }
            }
        }
        if (scrollView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView)scrollView;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter == null) {
                    return result;
                }
                if(fromTop) {
                    View firstVisibleChild = recyclerView.getChildAt(0);
                    // Same estimate as the ListView branch, but decorated sizes are used so item
                    // decorations count toward each row's height.
                    result = recyclerView.getChildLayoutPosition(firstVisibleChild)*layoutManager.getDecoratedMeasuredHeight(firstVisibleChild)-layoutManager.getDecoratedTop(firstVisibleChild);
                } else {
                    View lastChild = recyclerView.getChildAt(recyclerView.getChildCount()-1);
                    result = (adapter.getItemCount()-recyclerView.getChildLayoutPosition(lastChild)-1)*layoutManager.getDecoratedMeasuredHeight(lastChild)+ layoutManager.getDecoratedBottom(lastChild)-recyclerView.getHeight();
                }
            }
        }
        return result;
    }
}
