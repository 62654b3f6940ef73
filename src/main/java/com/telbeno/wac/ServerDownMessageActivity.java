package com.telbeno.wac;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.staticdata.StaticDataResponse;

import app.common.AppPreferences;

/**
 * Shown when the server answers 500 or cannot be reached. The WhatsApp row opens the support chat
 * link from the cached static data; it is hidden when no link is cached.
 */
public class ServerDownMessageActivity extends WacBaseActivity {
    @BindView(R.id.llWhatsapp)
    LinearLayout llWhatsapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_down_message);
        ButterKnife.bind(this);
        StaticDataResponse staticData = AppPreferences.getStaticData(this);
        final String link = staticData != null && staticData.getContactUs() != null
                ? staticData.getContactUs().getWhatsUp() : null;
        if (TextUtils.isEmpty(link)) {
            llWhatsapp.setVisibility(View.GONE);
        } else {
            llWhatsapp.setOnClickListener(v -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
