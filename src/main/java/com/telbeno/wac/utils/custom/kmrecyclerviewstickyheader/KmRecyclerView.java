/*
 * A RecyclerView that draws sticky headers when its adapter implements StickyHeaderAdapter, by
 * adding a StickyHeaderDecoration built on that adapter. An adapter of any other type gets no
 * header decoration.
 */
package com.telbeno.wac.utils.custom.kmrecyclerviewstickyheader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.stickyheader.StickyHeaderAdapter;
import app.stickyheader.StickyHeaderDecoration;

public class KmRecyclerView extends RecyclerView {
    private StickyHeaderDecoration stickyDecoration;

    public KmRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addStickyDecoration() {
        // Reached only after setAdapter has checked the adapter's type, so the cast holds.
        stickyDecoration = new StickyHeaderDecoration((StickyHeaderAdapter) getAdapter());
        addItemDecoration(stickyDecoration);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // The previous adapter's decoration goes first, so only the adapter actually set draws
        // headers, on every setAdapter call.
        if (stickyDecoration != null) {
            removeItemDecoration(stickyDecoration);
            stickyDecoration = null;
        }
        if (getAdapter() instanceof StickyHeaderAdapter) {
            addStickyDecoration();
        }
    }
}
