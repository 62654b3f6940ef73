package com.telbeno.wac.utils.custom.kmrecyclerviewstickyheader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.stickyheader.StickyHeaderAdapter;
import app.stickyheader.StickyHeaderDecoration;

public class KmRecyclerView extends RecyclerView {
    public KmRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callers must make sure the adapter implements StickyHeaderAdapter.
     */
    private void addStickyDecoration() {
        addItemDecoration(new StickyHeaderDecoration((StickyHeaderAdapter) getAdapter()));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Checks the adapter actually set, and repeats the step on every such setAdapter call.
        if (getAdapter() instanceof StickyHeaderAdapter) {
            addStickyDecoration();
        }
    }
}
