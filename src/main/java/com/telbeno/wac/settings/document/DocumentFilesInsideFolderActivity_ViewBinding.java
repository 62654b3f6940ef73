/*
 * Binds five views of the folder-contents activity from the root view by id: a back image, two
 * text views, a RecyclerView and a camera image. unbind sets all five fields back to null.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class DocumentFilesInsideFolderActivity_ViewBinding implements Unbinder {
    private DocumentFilesInsideFolderActivity target;

    public DocumentFilesInsideFolderActivity_ViewBinding(DocumentFilesInsideFolderActivity target, View source) {
        this.target = target;

        // The lookup fails with an exception naming the field if the id is missing or the view has
        // a different type, so the layout must contain all five.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
        target.subHeadingTv = Utils.findRequiredViewAsType(source, R.id.sub_headingtv, "field 'subHeadingTv'", TextView.class);
        target.documentsRv = Utils.findRequiredViewAsType(source, R.id.documents_rv, "field 'documentsRv'", RecyclerView.class);
        target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        DocumentFilesInsideFolderActivity target = this.target;
        // Unbind runs at most once, because target is cleared below before the fields are reset.
        if (target == null) {
            return;
        }
        this.target = null;

        target.backButton = null;
        target.actionTv = null;
        target.subHeadingTv = null;
        target.documentsRv = null;
        target.cameraButton = null;
    }

}
