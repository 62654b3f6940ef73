/*
 * Builds its rows in code. The first child is a count TextView set through setNumText, and
 * setItems replaces every later child with one TextView per album.
 */
package com.telbeno.wac.utils.custom.multipleimageupload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import model.AlbumResult;

/**
 * The album screen's folder list: a title, then one row per album with its name and image count.
 * Tapping a row hands that album to the listener; new items hand over the first one.
 */
public class CustomPopupView extends LinearLayout {

    public interface FolderItemSelectListener {
        void setData(AlbumResult album);
    }

    private final TextView numText;
    private FolderItemSelectListener listener;

    public CustomPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        numText = new TextView(context);
        addView(numText);
    }

    public void setNumText(String text) {
        numText.setText(text);
    }

    public void setFolderItemSelectListener(FolderItemSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AlbumResult> albums) {
        // Removes every child after index 0, so the first TextView survives. With only that view
        // present the count is 0 and nothing is removed.
        removeViews(1, getChildCount() - 1);
        for (final AlbumResult album : albums) {
            TextView row = new TextView(getContext());
            row.setText(album.name + " (" + album.imageCount + ")");
            // The listener is read at tap time, so a listener set after setItems still receives
            // taps.
            row.setOnClickListener(v -> {
                if (listener != null) listener.setData(album);
            });
            addView(row);
        }
        // The first album is handed over straight away only if a listener is already set; an empty
        // list hands over nothing.
        if (listener != null && !albums.isEmpty()) {
            listener.setData(albums.get(0));
        }
    }
}
