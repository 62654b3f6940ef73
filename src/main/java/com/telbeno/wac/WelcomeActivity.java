package com.telbeno.wac;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.workplace.PermissionsActivity;

/**
 * Greets a user who has just finished signing up, then leads on to the permissions step of
 * onboarding.
 */
public class WelcomeActivity extends WacBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Button next = findViewById(R.id.welcome_next_button);
        next.setOnClickListener(v -> {
            startActivity(new Intent(this, PermissionsActivity.class));
            finish();
        });
    }
}
