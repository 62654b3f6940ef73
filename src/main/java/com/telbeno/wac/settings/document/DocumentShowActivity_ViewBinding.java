/*
 * Assigns each view of the document image screen to the matching DocumentShowActivity field by id.
 * Every lookup is optional, so a view absent from the layout leaves its field null instead of
 * failing. unbind only drops the activity reference and leaves the fields set.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.TouchImageView;

import butterknife.internal.Utils;

public class DocumentShowActivity_ViewBinding implements Unbinder {
    private DocumentShowActivity target;

    /**
     * The quoted field names serve only as the message of the error raised when a found view has
     * the wrong type.
     */
    public DocumentShowActivity_ViewBinding(DocumentShowActivity target, View source) {
        this.target = target;

        target.closeButton = Utils.findOptionalViewAsType(source, R.id.close_button, "field 'closeButton'", ImageButton.class);
        target.bigImageView = Utils.findOptionalViewAsType(source, R.id.mBigImage, "field 'bigImageView'", TouchImageView.class);
        target.downloadButton = Utils.findOptionalViewAsType(source, R.id.download_btn, "field 'downloadButton'", Button.class);
        target.imageView = Utils.findOptionalViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.backButton = Utils.findOptionalViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.menuButton = Utils.findOptionalViewAsType(source, R.id.menu_button, "field 'menuButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
