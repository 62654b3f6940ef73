/*
 * Shows six pay-interval choices. Each click stores the interval id and code in SessionState, then
 * opens the screen for that interval through the result launcher. Those screens read the stored id
 * and code when they save. When a screen returns a workplace, this activity passes the same result
 * on and finishes, so the chain closes back to its own caller. Back and other results close
 * nothing below this screen.
 */
package com.telbeno.wac.settings.workplace.edit;

import androidx.activity.result.contract.ActivityResultContracts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.SessionState;

/**
 * Displays the six payment intervals which when selected navigates to their respective activities
 */
public class EditWorkPlacePaymentIntervalActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.date_layout)
    LinearLayout dateLayout;
    @BindView(R.id.monthly_layout)
    LinearLayout monthlyLayout;
    @BindView(R.id.bi_monthly_layout)
    LinearLayout biMonthlyLayout;
    @BindView(R.id.weekly_layout)
    LinearLayout weeklyLayout;
    @BindView(R.id.for_weekly_layout)
    LinearLayout forWeeklyLayout;
    @BindView(R.id.at_the_end_of_project_layout)
    LinearLayout atTheEndOfProjectLayout;
    /**
     * Taken from the launching intent and passed on to five of the six interval screens.
     */
    Workplace workplace;
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Only a result carrying a "workplace" extra is forwarded as RESULT_OK and closes this screen;
     * a cancelled or empty result leaves the user here to pick again.
     */
    private void onPaymentIntervalResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null && data.getParcelableExtra("workplace") != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Id and code pairs are "1" date, "2" monthly, "3" fortnightly, "4" weekly, "5" 4weekly
        // and "6" end_of_project. They are written before launching, because the next screen reads
        // them from SessionState.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.date_layout:
                // The date choice opens EditWorkPlaceDateActivity with the current workplace.
                SessionState.workplaceIntervalId = "1";
                SessionState.workplaceIntervalCode = "date";
                intent = new Intent(EditWorkPlacePaymentIntervalActivity.this, EditWorkPlaceDateActivity.class);
                intent.putExtra("workplace", workplace);
                resultLauncher.launch(intent);
                break;
            case R.id.monthly_layout:
                SessionState.workplaceIntervalId = "2";
                SessionState.workplaceIntervalCode = "monthly";
                intent = new Intent(EditWorkPlacePaymentIntervalActivity.this, EditWorkPlaceMonthlyActivity.class);
                intent.putExtra("workplace", workplace);
                resultLauncher.launch(intent);
                break;
            case R.id.bi_monthly_layout:
                SessionState.workplaceIntervalId = "3";
                SessionState.workplaceIntervalCode = "fortnightly";
                intent = new Intent(EditWorkPlacePaymentIntervalActivity.this, EditWorkPlaceBiMonthlyActivity.class);
                intent.putExtra("workplace", workplace);
                resultLauncher.launch(intent);
                break;
            case R.id.weekly_layout:
                SessionState.workplaceIntervalId = "4";
                SessionState.workplaceIntervalCode = "weekly";
                intent = new Intent(EditWorkPlacePaymentIntervalActivity.this, EditWorkPlaceWeeklyActivity.class);
                intent.putExtra("workplace", workplace);
                resultLauncher.launch(intent);
                break;
            case R.id.for_weekly_layout:
                SessionState.workplaceIntervalId = "5";
                SessionState.workplaceIntervalCode = "4weekly";
                intent = new Intent(EditWorkPlacePaymentIntervalActivity.this, EditWorkPlaceForWeeklyActivity.class);
                intent.putExtra("workplace", workplace);
                resultLauncher.launch(intent);
                break;
            // Unlike the other five choices, this intent carries no workplace extra.
            case R.id.at_the_end_of_project_layout:
                SessionState.workplaceIntervalId = "6";
                SessionState.workplaceIntervalCode = "end_of_project";
                intent = new Intent(EditWorkPlacePaymentIntervalActivity.this, EditWorkPlaceStepFourEndProjectActivity.class);
                resultLauncher.launch(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_three);
        ButterKnife.bind(this);
        // The workplace is stored only when the extra is present and not null; otherwise the field
        // stays null and null is passed on.
        if (getIntent().hasExtra("workplace") && getIntent().getParcelableExtra("workplace") != null) {
            workplace = getIntent().getParcelableExtra("workplace");
        }
        dayTv.setText("When do you get paid?");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        monthlyLayout.setOnClickListener(this);
        biMonthlyLayout.setOnClickListener(this);
        weeklyLayout.setOnClickListener(this);
        forWeeklyLayout.setOnClickListener(this);
        atTheEndOfProjectLayout.setOnClickListener(this);
        // Registered in onCreate because a launcher must be registered before the activity is
        // started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> onPaymentIntervalResult(result));
    }

    @Override
    public void onBackPressed() {
        // Finishes without a result, so the caller receives RESULT_CANCELED with no data.
        finish();
    }
}
