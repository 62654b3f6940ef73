/*
 * Flattens sections into RecyclerView positions, with each section giving one header followed by
 * its items. Every position lookup walks the sections from the start in locate, so the counts must
 * stay the same between getItemCount and the bind calls, and the cost grows with the number of
 * sections. Subclasses see only (section, offset). They must return a HeaderHolder and an
 * ItemHolder from the matching create methods, because binding casts to those types.
 */
package com.telbeno.wac.utils.custom.stickyheadergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over sections: each section is a header row followed by its items.
 * Subclasses give the section and item counts and bind headers and items by (section, offset);
 * this class maps those to flat adapter positions.
 */
public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<StickyHeaderGridAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getItemCountInSection(int section);

    public abstract HeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderHolder holder, int section);

    public abstract void onBindItemViewHolder(ItemHolder holder, int section, int offset);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            // An empty section still adds its header row.
            count += 1 + getItemCountInSection(s);
        }
        return count;
    }

    /** The section of a flat position. */
    public int getAdapterPositionSection(int position) {
        return locate(position)[0];
    }

    /** The item offset of a flat position within its section, or -1 for the header. */
    public int getItemSectionOffset(int section, int position) {
        // The result comes from position alone; the section argument is not read.
        return locate(position)[1];
    }

    public boolean isHeader(int position) {
        return locate(position)[1] < 0;
    }

    private int[] locate(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int size = 1 + getItemCountInSection(s);
            if (position < start + size) {
                // The offset is -1 for the header. With sections of 2 and 3 items, position 3 is
                // section 1's header (3 - 3 - 1), and position 5 is section 1, offset 1.
                return new int[]{s, position - start - 1};
            }
            start += size;
        }
        // Reached when position is at or past the total count, which includes every call when
        // there are no sections.
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is always passed, so each subclass sees only one header type and one item type.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder((HeaderHolder) holder, at[0]);
        } else {
            onBindItemViewHolder((ItemHolder) holder, at[0], at[1]);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderHolder extends ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemHolder extends ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
