package com.telbeno.wac;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;

/**
 * Thanks the user after AfterSuccessActivity and returns to the dashboard.
 */
public class ThanksActivity extends WacBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        Button done = findViewById(R.id.thanks_done_button);
        done.setOnClickListener(v -> {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }
}
