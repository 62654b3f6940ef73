/*
 * Lets the user pick or type a job type and returns that text to the calling screen as an activity
 * result. onCreate builds a name list and array from SessionState.jobList, binds the views and
 * fills the auto-complete field. Every edit rebuilds the adapter from the array plus the current
 * input, so the typed text itself can be chosen. Choosing an entry sets the result and finishes,
 * while back finishes with no result, which the caller sees as cancelled.
 */
package com.telbeno.wac.workplace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.utils.custom.InstantAutoComplete;

import app.common.SessionState;

import java.util.ArrayList;
import java.util.Arrays;

public class JobTypeACTVActivity extends WacBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.job_type_actv)
    InstantAutoComplete jobTYpeACTV;

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;
    /**
     * Result code passed to setResult in place of RESULT_OK; it differs from the industry picker's
     * 1010.
     */
    private final int resultCode = 2020;

    ArrayList<String> jobNames;
    /**
     * Left null when the session job list is null or empty, so suggestions then hold only the
     * typed text.
     */
    String[] jobNameArray = null;

    boolean itemSelected = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_type_actv);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

        // Has to follow setContentView; the annotated fields are null until this call.
        ButterKnife.bind(this);
        jobTYpeACTV.requestFocus();

        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a hint, so the keyboard is not guaranteed to appear.
        inputMethodManager.showSoftInput(jobTYpeACTV, InputMethodManager.SHOW_IMPLICIT);

        jobNames = new ArrayList<>();


        if (SessionState.jobList != null && SessionState.jobList.size() > 0) {

            for (int i = 0; i < SessionState.jobList.size(); i++) {
                jobNames.add(String.valueOf(SessionState.jobList.get(i).getName()));
            }
            // Kept as an array so each edit can rebuild the full suggestion list.
            jobNameArray = jobNames.toArray(new String[jobNames.size()]);

        }

        backButton.setOnClickListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_list_item_1, jobNames);

        jobTYpeACTV.setAdapter(adapter);
        jobTYpeACTV.setOnItemClickListener(this);
        // With a threshold of 1, suggestions appear after the first character.
        jobTYpeACTV.setThreshold(1);
        jobTYpeACTV.dismissDropDown();
        jobTYpeACTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (jobNameArray != null && jobNameArray.equals(jobTYpeACTV.getText().toString())) {

                    }
                }
            }
        });

        jobTYpeACTV.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every edit builds a fresh adapter: all job names, plus the typed text if it is not
            // already an exact, case-sensitive match. With Driver and Nurse, typing Dr gives
            // Driver, Nurse, Dr, and the prefix filter shows Driver and Dr; typing Nurse exactly
            // appends nothing.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                itemSelected = false;
                // Offer the typed text itself as a suggestion
                ArrayList<String> suggestions = new ArrayList<>();
                if (jobNameArray != null) {
                    suggestions.addAll(Arrays.asList(jobNameArray));
                }
                String typed = jobTYpeACTV.getText().toString();
                if (!typed.isEmpty() && !suggestions.contains(typed)) {
                    suggestions.add(typed);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                        (JobTypeACTVActivity.this, android.R.layout.simple_list_item_1, suggestions);
                jobTYpeACTV.setAdapter(adapter);

            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = parent.getItemAtPosition(position).toString();

        itemSelected = true;
        Intent intent = new Intent();
        // Returns the field text, which the auto-complete view has already set to the chosen entry
        // before this listener runs.
        intent.putExtra("custom_job_text", jobTYpeACTV.getText().toString());
        setResult(resultCode, intent);

        finish();
    }

    /**
     * No setResult here, so the caller gets RESULT_CANCELED without the extra.
     */
    @Override public void onBackPressed () {
        finish();

    }
}
