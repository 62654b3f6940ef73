package com.vincent.filepicker.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vincent.filepicker.filter.entity.NormalFile;

/** Stand-in file picker (com.vincent.filepicker is not served): returns "ResultPickFILE". */
public class NormalFilePickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] suffixes = getIntent().getStringArrayExtra("Suffix");
        FilePickStandIn.pickAndFinish(this, suffixes == null ? new String[]{"pdf"} : suffixes, "ResultPickFILE", NormalFile.class);
    }
}
