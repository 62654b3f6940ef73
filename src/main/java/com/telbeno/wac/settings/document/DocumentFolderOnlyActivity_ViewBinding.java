/*
 * Binds seven views of the folder-picker activity from the root view by id: the grid, the back and
 * camera images, and four text views. unbind sets each of those fields back to null.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class DocumentFolderOnlyActivity_ViewBinding implements Unbinder {
    private DocumentFolderOnlyActivity target;

    public DocumentFolderOnlyActivity_ViewBinding(DocumentFolderOnlyActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the layout lacks this id or the view is not a GridView. The
        // same holds for each lookup below.
        target.folderGridView = Utils.findRequiredViewAsType(source, R.id.folder_gridview, "field 'folderGridView'", GridView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
        target.subHeadingTv = Utils.findRequiredViewAsType(source, R.id.sub_headingtv, "field 'subHeadingTv'", TextView.class);
        target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
        target.moveTv = Utils.findRequiredViewAsType(source, R.id.move_tv, "field 'moveTv'", TextView.class);
        target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    }

    @Override
    public void unbind() {
        DocumentFolderOnlyActivity target = this.target;
        // Already unbound, so the method returns without touching the activity.
        if (target == null) {
            return;
        }
        // Cleared before the fields are reset, so any later call stops at the null check.
        this.target = null;

        target.folderGridView = null;
        target.backButton = null;
        target.actionTv = null;
        target.subHeadingTv = null;
        target.cameraButton = null;
        target.moveTv = null;
        target.cancelTv = null;
    }

}
