package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.TouchImageView;

import bindings.ViewFinder;

public class DocumentShowActivity_ViewBinding implements Unbinder {
    private DocumentShowActivity target;

    public DocumentShowActivity_ViewBinding(DocumentShowActivity target, View source) {
        this.target = target;

        target.closeButton = ViewFinder.findView(source, R.id.close_button, "field 'closeButton'", ImageButton.class);
        target.bigImageView = ViewFinder.findView(source, R.id.mBigImage, "field 'bigImageView'", TouchImageView.class);
        target.downloadButton = ViewFinder.findView(source, R.id.download_btn, "field 'downloadButton'", Button.class);
        target.imageView = ViewFinder.findView(source, R.id.image, "field 'imageView'", ImageView.class);
        target.backButton = ViewFinder.findView(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.menuButton = ViewFinder.findView(source, R.id.menu_button, "field 'menuButton'", ImageView.class);
    }


}
