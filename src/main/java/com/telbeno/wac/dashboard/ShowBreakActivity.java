/*
 * Lists the entries in SessionState.activeShiftBreaks and opens EditBreakActivity from its button.
 * onCreate binds views, fills the header from SessionState, shows the Edit button only when
 * SessionState.isRecordEdited is false, and calls init to attach a vertical list over the breaks.
 * The needsRefresh flag links onStop and onResume, so the list is rebuilt from session state
 * whenever the screen returns after being stopped.
 */
package com.telbeno.wac.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;

import app.common.SessionState;
import app.dashboard.ShiftBreaksAdapter;

public class ShowBreakActivity extends WacBaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance; onCreate sets it and nothing in this class resets
     * it.
     */
    static ShowBreakActivity current = null;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.button_save)
    Button saveButton;
    @BindView(R.id.breaks_recycler_view)
    RecyclerView breaksRecyclerView;

    /**
     * Starts false, so the first onResume after onCreate's own init call does not build the list
     * twice. Once onStop sets it, it stays true and every later onResume rebuilds the list.
     */
    private boolean needsRefresh = false;


    /**
     * Builds a fresh layout manager and adapter on each call, so the list reflects whatever
     * SessionState.activeShiftBreaks refers to at that moment.
     */
    public void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        breaksRecyclerView.setLayoutManager(linearLayoutManager);
        ShiftBreaksAdapter adapter = new ShiftBreaksAdapter(SessionState.activeShiftBreaks, this);
        breaksRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_save:
                // After EditBreakActivity covers this screen and it is stopped, returning here
                // triggers onResume's rebuild through needsRefresh.
                startActivity(new Intent(this, EditBreakActivity.class));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_break);
        ButterKnife.bind(this);
        current = this;

        dayTv.setText(SessionState.recordDayLabel);
        actionTv.setText("Break details");
        backButton.setOnClickListener(this);
        addButton.setVisibility(View.GONE);
        // isRecordEdited is read only here, so a change to it while the screen is alive takes
        // effect only when the activity is created again.
        if(SessionState.isRecordEdited)
        {
            saveButton.setVisibility(View.GONE);
        }else{
            saveButton.setVisibility(View.VISIBLE);
        }
        saveButton.setOnClickListener(this);
        saveButton.setText("Edit");
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needsRefresh)
            init();
    }

    @Override
    public void onStop() {
        super.onStop();
        needsRefresh = true;
    }
}
