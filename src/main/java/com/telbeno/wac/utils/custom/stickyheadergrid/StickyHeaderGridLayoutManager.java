/*
 * A GridLayoutManager whose flat SpanSizeLookup is installed once in the constructor and turns
 * each position into a section and offset through the current adapter. The adapter reference is
 * refreshed when the RecyclerView swaps adapters or when the manager is attached. While the
 * adapter is not a StickyHeaderGridAdapter, every position spans the full width.
 */
package com.telbeno.wac.utils.custom.stickyheadergrid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a StickyHeaderGridAdapter out as a grid: every header row takes the full width, and each
 * item takes the span its SpanSizeLookup gives for (section, offset). Headers scroll with the list.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    private StickyHeaderGridAdapter adapter;
    private SpanSizeLookup sectionLookup;
    private int headerShadowSize;

    public StickyHeaderGridLayoutManager(int spanCount) {
        super(null, spanCount);
        // Installs the lookup of GridLayoutManager's own type. The public setSpanSizeLookup below
        // takes the nested type and only stores it, so calling GridLayoutManager's own setter
        // would replace this translation.
        super.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null || adapter.isHeader(position)) {
                    return getSpanCount();
                }
                if (sectionLookup == null) {
                    return 1;
                }
                int section = adapter.getAdapterPositionSection(position);
                // Wider answers are clamped: with 3 spans, a request for 5 gives 3.
                return Math.min(getSpanCount(), sectionLookup.getSpanSize(section, adapter.getItemSectionOffset(section, position)));
            }
        });
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        sectionLookup = lookup;
    }

    public void setHeaderShadowSize(int size) {
        headerShadowSize = size;
    }

    /** The space a header's shadow overlaps the row below it. */
    public void setHeaderBottomOverlapMargin(int margin) {
        // Writes the same field as setHeaderShadowSize, so whichever is called last wins. Nothing
        // in this class reads the field for layout.
        headerShadowSize = margin;
    }

    public int getHeaderShadowSize() {
        return headerShadowSize;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) newAdapter : null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        RecyclerView.Adapter current = view.getAdapter();
        adapter = current instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) current : null;
    }

    /** The span of an item, asked by section and offset within the section. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int section, int position);
    }
}
