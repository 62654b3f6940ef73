/*
 * A RecyclerView that also holds a reference to a delete-target TextView for drag handling. It
 * adds nothing to RecyclerView beyond the two standard constructors.
 */
package com.telbeno.wac.utils.custom.multipleimageupload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The photo grid of ImagePickerActivity. Photos are reordered by dragging (touch.PhotoTouchCallback);
 * deleteView shows while a photo is dragged, and a photo dropped on it is removed.
 */
public class DragRecycleView extends RecyclerView {

    /**
     * Public, and null until a caller assigns it.
     */
    public TextView deleteView;

    public DragRecycleView(Context context) {
        super(context);
    }

    public DragRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
