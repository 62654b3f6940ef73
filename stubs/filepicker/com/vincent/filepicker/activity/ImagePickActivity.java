package com.vincent.filepicker.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vincent.filepicker.filter.entity.ImageFile;

/** Stand-in image picker (com.vincent.filepicker is not served): returns "ResultPickImage". */
public class ImagePickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilePickStandIn.pickAndFinish(this, new String[]{"jpg", "jpeg", "png"}, "ResultPickImage", ImageFile.class);
    }
}
