/*
 * Opens a screen whose image view is filled from the "url" intent extra through Picasso, showing a
 * placeholder drawable while the image loads. The back button returns through onBackPressed().
 */
package com.telbeno.wac.settings.workplace;

import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;

/**
 * Shows a workplace's saved location image (the "url" extra) on its own screen.
 */
public class WorkPlaceMapShowActivity extends WacBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_map_show);
        ImageView mapImage = findViewById(R.id.mapImage);
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra skips loading, leaving the image view as the layout defines it.
        if (url != null && !url.isEmpty()) {
            Picasso.with(this).load(url).placeholder(R.drawable.img_placeholder).into(mapImage);
        }
    }
}
