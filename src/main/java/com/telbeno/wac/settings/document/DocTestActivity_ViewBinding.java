/*
 * Binds the activity's two buttons and its RecyclerView from the given root view by id, and clears
 * those fields again on unbind.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class DocTestActivity_ViewBinding implements Unbinder {
    private DocTestActivity target;

    public DocTestActivity_ViewBinding(DocTestActivity target, View source) {
        this.target = target;

        // The lookup fails with an exception naming this field if the view is missing or is not of
        // the requested type.
        target.imagebtn = Utils.findRequiredViewAsType(source, R.id.button, "field 'imagebtn'", Button.class);
        target.pdfbtn = Utils.findRequiredViewAsType(source, R.id.button2, "field 'pdfbtn'", Button.class);
        target.documentsRv = Utils.findRequiredViewAsType(source, R.id.documents_rv, "field 'documentsRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DocTestActivity target = this.target;
        // A second unbind returns here, because the first one clears target.
        if (target == null) {
            return;
        }
        this.target = null;

        target.imagebtn = null;
        target.pdfbtn = null;
        target.documentsRv = null;
    }

}
