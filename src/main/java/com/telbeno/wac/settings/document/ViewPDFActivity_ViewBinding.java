/*
 * Connects ViewPDFActivity's three @BindView fields to views found in source, and clears them
 * again on unbind. findRequiredViewAsType fails when an id is absent or belongs to another view
 * type. A second unbind throws IllegalStateException because the target reference is nulled by the
 * first.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ViewPDFActivity_ViewBinding implements Unbinder {
    private ViewPDFActivity target;

    public ViewPDFActivity_ViewBinding(ViewPDFActivity target, View source) {
        this.target = target;

        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.menuButton = Utils.findRequiredViewAsType(source, R.id.menu_button, "field 'menuButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        ViewPDFActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pdfView = null;
        target.backButton = null;
        target.menuButton = null;
    }
}
