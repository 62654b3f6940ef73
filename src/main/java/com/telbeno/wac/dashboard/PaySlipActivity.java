/*
 * Shows one pay estimate passed in the launching intent's extras and records that it was viewed.
 * onCreate binds the views through ButterKnife and copies seven string extras into text views. It
 * then hides the add button, wires the back button, and sends Firebase Analytics a screen name and
 * a pay_slip_show event. That event carries the device's ANDROID_ID and the stored user id.
 * onClick only reacts to the back button, the one view given this listener.
 */
package com.telbeno.wac.dashboard;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
import com.telbeno.wac.model.home.PaySlip;

import app.common.AppPreferences;
import app.common.PrefKeys;

public class PaySlipActivity extends WacBaseActivity implements View.OnClickListener {
    /**
     * The bound view fields are package-private because PaySlipActivity_ViewBinding assigns them
     * directly; they stay null until ButterKnife.bind runs.
     */
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.gross_amount_tv)
    TextView grossAmountTV;
    @BindView(R.id.period_tv)
    TextView periodTv;
    @BindView(R.id.hours_tv)
    TextView hoursTv;
    @BindView(R.id.hourly_wages_tv)
    TextView hourlyWageTv;
    @BindView(R.id.total_gross_tv)
    TextView totalGrossTv;
    @BindView(R.id.add_button)
    ImageView addButton;

    Bundle extras;
    private FirebaseAnalytics analytics;

    PaySlip paySlip = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip);
        ButterKnife.bind(this);

        // getExtras() returns null when the intent carries no extras, and the next lines
        // dereference it, so the launcher must pass a Bundle. A missing key gives null, which
        // TextView shows as empty, but in the pay date sentence concatenation turns it into the
        // literal text null.
        extras = getIntent().getExtras();

        dayTv.setText(extras.getString("work_place_name"));
        actionTv.setText("This is an estimate for your payday on " + extras.getString("pay_date"));
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);

        grossAmountTV.setText(extras.getString("gross_amount"));
        periodTv.setText(extras.getString("period"));
        hoursTv.setText(extras.getString("hours"));
        hourlyWageTv.setText(extras.getString("hourly_wage"));
        totalGrossTv.setText(extras.getString("total_amount"));

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Pay slip show", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("pay_slip_show", bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            onBackPressed();
        }
    }

}
