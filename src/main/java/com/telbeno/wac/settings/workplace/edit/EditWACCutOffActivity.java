/*
 * Shows a day picker for a workplace's payslip cut-off and hands the picked day back to the
 * activity that started it. onCreate copies the interval code from the launching intent into
 * SessionState.workplaceIntervalCode. From that code, and for the "date" interval also from
 * SessionState.userInputsDateType and userInputsDate, it decides whether the 31-cell day grid or
 * the special spinner is visible. Grid taps and spinner selections all write the same two fields,
 * customCutOff and daySelected, which onClick reads when Next is pressed. ButterKnife binds the
 * views before any of them is touched, and the spinners get their adapters only at the end of
 * onCreate, after their listeners are attached.
 */
package com.telbeno.wac.settings.workplace.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.date.DateModel;
import com.telbeno.wac.model.date.DateSpinnerAdapter;

import app.common.SessionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick the payslip cut-off day. Which picker is shown depends on
 * SessionState.workplaceIntervalCode. The chosen day goes back to the caller as the "custom_cut_off"
 * extra.
 */
public class EditWACCutOffActivity extends WacBaseActivity implements View.OnClickListener {

    int pendingValue = 0;

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.day_tv)
    TextView dayTv;

    @BindView(R.id.action_tv)
    TextView actionTv;

    @BindView(R.id.date_spinner)
    Spinner dateSpinner;

    @BindView(R.id.date_special_spinner)
    Spinner dateSpecialSpinner;

    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.gridView1)
    GridView gridView;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.spinner_text)
    TextView spinnerText;

    @BindView(R.id.day_error_tv)
    TextView dayErrorTv;

    String selectedDay;
    /**
     * Position of the grid cell now highlighted; -1 means no cell has been tapped yet, which the
     * grid click listener relies on when it looks up the previous cell.
     */
    int selectedPosition = -1;
    List<String> dayStrings;

    /**
     * Both populate methods reassign this, so it holds whichever adapter was built last; after
     * onCreate that is the 31-entry one given to dateSpecialSpinner, and both spinner listeners
     * read titles from it.
     */
    DateSpinnerAdapter spinnerAdapter;

    TextView previousSelectedView;
    TextView selectedView;

    /**
     * Filled by loadDates15 and loadDates31 with days 1 to 15 and 1 to 31; null until onCreate
     * reaches those calls.
     */
    public ArrayList<DateModel> dates15 = null;
    public ArrayList<DateModel> dates31 = null;

    /**
     * Backing data for the grid: index 0 holds "1", so a cell's position plus one is its day
     * number, and DayGridAdapter's count is this array's length, 31.
     */
    String[] days = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};


    String payrollCode = null;
    String customCutOff = null;
    /**
     * Passed to setResult, so the caller sees 3030 rather than RESULT_OK as the result code when
     * this activity finishes with a choice.
     */
    private final int resultCode = 3030;
    String unusedCutOff = null;

    /**
     * Set true by any grid tap or spinner selection; onClick checks it only for the "date" and
     * "monthly" intervals, where false shows dayErrorTv instead of finishing.
     */
    boolean daySelected = false;

    /**
     * Grid adapter over the days array; it keeps the context only to build cell views.
     */
    private class DayGridAdapter extends BaseAdapter {

        Context context;

        public DayGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return days.length;
        }

        @Override
        public Object getItem(int position) {
            return days[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is built on every call and convertView is not reused, so each returned
            // cell starts white with dark text; only the grid click listener applies the
            // highlight.
            TextView textView = new TextView(context);
            // AbsListView.LayoutParams takes pixels, so each cell is 110 by 110 pixels whatever
            // the screen density.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(110, 110);
            textView.setText(days[position]);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.parseColor("#ffffff"));
            textView.setTextColor(Color.parseColor("#040404"));
            textView.setLayoutParams(layoutParams);
            return textView;
        }
    }

    /**
     * customCutOff is null if no cell or spinner item was chosen, and the extra then carries null;
     * the weekly, fortnightly and 4weekly paths reach here without checking daySelected. finish()
     * closes the activity so the caller receives this intent with the result.
     */
    private void returnCutOffResult() {
        Intent intent = new Intent();
        intent.putExtra("custom_cut_off", customCutOff);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Copies each entry's id, code and title into new DateModel objects, so the adapter holds an
     * array separate from the list passed in; loadDates15 calls this with the 15-day list for
     * dateSpinner.
     */
    private void populateDateSpinner(ArrayList<DateModel> dates31) {

        DateModel[] dateList = new DateModel[dates31.size()];
        for (int i = 0; i < dates31.size(); i++) {
            DateModel dateModel = new DateModel();
            dateModel.setId(dates31.get(i).getId());
            dateModel.setCode(dates31.get(i).getCode());
            dateModel.setTitle(dates31.get(i).getTitle());
            dateList[i] = dateModel;
        }

        spinnerAdapter = new DateSpinnerAdapter(this, R.layout.ms__list_item, dateList);

        dateSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Same copy as populateDateSpinner, but the result goes to dateSpecialSpinner; loadDates31
     * passes the 31-day list here.
     */
    private void populateSpecialDateSpinner(ArrayList<DateModel> dates15) {
        DateModel[] dateList = new DateModel[dates15.size()];
        for (int i = 0; i < dates15.size(); i++) {
            DateModel dateModel = new DateModel();
            dateModel.setId(dates15.get(i).getId());
            dateModel.setCode(dates15.get(i).getCode());
            dateModel.setTitle(dates15.get(i).getTitle());
            dateList[i] = dateModel;
        }

        spinnerAdapter = new DateSpinnerAdapter(this, R.layout.ms__list_item, dateList);
        dateSpecialSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Builds one entry per i from 1 to 15, e.g. for i = 7 id 7, title "7" and code "code7", and
     * hands the list to dateSpinner.
     */
    private void loadDates15() {
        dates15 = new ArrayList<>();
        for (int i = 1; i <= 15; i++) {
            DateModel dateModel = new DateModel();
            dateModel.setId(i);
            dateModel.setTitle(i + "");
            dateModel.setCode("code" + i);
            dates15.add(dateModel);
        }
        populateDateSpinner(dates15);
    }

    /**
     * Same pattern as loadDates15 for i from 1 to 31, feeding dateSpecialSpinner.
     */
    private void loadDates31() {
        dates31 = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            DateModel dateModel = new DateModel();
            dateModel.setId(i);
            dateModel.setTitle(i + "");
            dateModel.setCode("code" + i);
            dates31.add(dateModel);
        }
        populateSpecialDateSpinner(dates31);
    }

    /**
     * onCreate registers only the back button and Next with this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.button_next:
                // "date" and "monthly" need a selection first; "weekly", "fortnightly" and
                // "4weekly" finish at once; any other code, such as "end_of_project", leaves Next
                // with no effect.
                if (SessionState.workplaceIntervalCode.equalsIgnoreCase("date") || SessionState.workplaceIntervalCode.equalsIgnoreCase("monthly")) {
                    if (daySelected) {
                        returnCutOffResult();
                    } else {
                        // The error stays visible until a grid cell is tapped; spinner selections
                        // set daySelected but do not hide it.
                        dayErrorTv.setVisibility(View.VISIBLE);
                    }
                } else if (SessionState.workplaceIntervalCode.equalsIgnoreCase("weekly") || SessionState.workplaceIntervalCode.equalsIgnoreCase("fortnightly") || SessionState.workplaceIntervalCode.equalsIgnoreCase("4weekly")) {
                    returnCutOffResult();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waccut_off);

        // Must follow setContentView, because binding looks the views up in the layout just
        // inflated; every view field is null before this call.
        ButterKnife.bind(this);

        payrollCode = SessionState.activeWorkplaceId;

        dayTv.setText("WAC payslip");
        actionTv.setText("for " + SessionState.activeWorkplaceName);

        addButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Overwrites the shared SessionState value, so later readers of workplaceIntervalCode,
        // including onClick here, see the code sent by the launching intent. The intent must carry
        // "paymentIntervalCodeForEdit", since the next line calls equalsIgnoreCase on it.
        SessionState.workplaceIntervalCode = getIntent().getStringExtra("paymentIntervalCodeForEdit");

        if (SessionState.workplaceIntervalCode.equalsIgnoreCase("date")) {

            // For the "date" interval the picker depends on userInputsDateType. "fixed" above 28 days, or
            // an unrecognised value, shows the special spinner. "fixed" up to 28, "last" and
            // "last_working" show the grid.
            if (SessionState.userInputsDateType.equalsIgnoreCase("fixed")) {

                // userInputsDate must hold an integer, or parseInt throws. Inside this block
                // this local shadows the days array field.
                int days = Integer.parseInt(SessionState.userInputsDate);
                if (days > 28) {
                    // Every case, including default, shows the special spinner with its label and
                    // hides the grid and dateSpinner; e.g. userInputsDate "30" lands in case 30
                    // and "40" in default, both with the same views.
                    switch (days) {
                        case 29:
                            gridView.setVisibility(View.GONE);
                            dateSpinner.setVisibility(View.GONE);
                            dateSpecialSpinner.setVisibility(View.VISIBLE);
                            spinnerText.setVisibility(View.VISIBLE);
                            break;
                        case 30:
                            gridView.setVisibility(View.GONE);
                            dateSpinner.setVisibility(View.GONE);
                            dateSpecialSpinner.setVisibility(View.VISIBLE);
                            spinnerText.setVisibility(View.VISIBLE);
                            break;
                        case 31:
                            gridView.setVisibility(View.GONE);
                            dateSpinner.setVisibility(View.GONE);
                            dateSpecialSpinner.setVisibility(View.VISIBLE);
                            spinnerText.setVisibility(View.VISIBLE);
                            break;
                        default:
                            gridView.setVisibility(View.GONE);
                            dateSpinner.setVisibility(View.GONE);
                            dateSpecialSpinner.setVisibility(View.VISIBLE);
                            spinnerText.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    dateSpinner.setVisibility(View.GONE);
                    dateSpecialSpinner.setVisibility(View.GONE);
                    spinnerText.setVisibility(View.GONE);
                    // Grid branches reset daySelected so the user must tap a day before Next
                    // finishes; the spinner branches leave it unchanged.
                    daySelected = false;
                }
            } else if (SessionState.userInputsDateType.equalsIgnoreCase("last")) {
                gridView.setVisibility(View.VISIBLE);
                dateSpinner.setVisibility(View.GONE);
                dateSpecialSpinner.setVisibility(View.GONE);
                spinnerText.setVisibility(View.GONE);
                daySelected = false;
            } else if (SessionState.userInputsDateType.equalsIgnoreCase("last_working")) {
                gridView.setVisibility(View.VISIBLE);
                dateSpinner.setVisibility(View.GONE);
                dateSpecialSpinner.setVisibility(View.GONE);
                spinnerText.setVisibility(View.GONE);
                daySelected = false;
            } else {
                gridView.setVisibility(View.GONE);
                dateSpinner.setVisibility(View.GONE);
                dateSpecialSpinner.setVisibility(View.VISIBLE);
                spinnerText.setVisibility(View.VISIBLE);
            }


        } else if (SessionState.workplaceIntervalCode.equalsIgnoreCase("weekly") || SessionState.workplaceIntervalCode.equalsIgnoreCase("fortnightly")) {
            // "weekly", "fortnightly", "monthly", "4weekly" and "end_of_project" each show the
            // special spinner; any other code leaves every view as the layout defines it.
            gridView.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
            dateSpecialSpinner.setVisibility(View.VISIBLE);
            spinnerText.setVisibility(View.VISIBLE);
        } else if (SessionState.workplaceIntervalCode.equalsIgnoreCase("monthly")) {
            gridView.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
            dateSpecialSpinner.setVisibility(View.VISIBLE);
            spinnerText.setVisibility(View.VISIBLE);
        } else if (SessionState.workplaceIntervalCode.equalsIgnoreCase("4weekly")) {
            gridView.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
            dateSpecialSpinner.setVisibility(View.VISIBLE);
            spinnerText.setVisibility(View.VISIBLE);
        } else if (SessionState.workplaceIntervalCode.equalsIgnoreCase("end_of_project")) {
            gridView.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
            dateSpecialSpinner.setVisibility(View.VISIBLE);
            spinnerText.setVisibility(View.VISIBLE);
        }

        dayStrings = new ArrayList<String>(Arrays.asList(days));
        // The grid gets its adapter whichever branch ran above, even when it is hidden.
        gridView.setAdapter(new DayGridAdapter(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns days[position], so tapping position 4 stores "5" as
                // both selectedDay and customCutOff.
                selectedDay = parent.getItemAtPosition(position).toString();
                customCutOff = selectedDay;
                daySelected = true;
                dayErrorTv.setVisibility(View.GONE);

                selectedView = (TextView) view;
                selectedView.setBackground(getResources().getDrawable(R.drawable.circle_primary_bg));
                selectedView.setTextColor(getResources().getColor(R.color.white));

                // getChildAt counts visible children from the first one on screen and returns null
                // when that cell is off screen or none was tapped, hence the check below before use.
                previousSelectedView = (TextView) gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition());

                // Worked case: a first tap at position 4 with first visible position 0 asks
                // getChildAt(-1), which is null, so nothing is reset; a later tap at 9 asks
                // getChildAt(4), the "5" cell, and turns it back to white. Tapping the same cell
                // twice skips the reset, so it stays highlighted.
                if (previousSelectedView != null && selectedPosition != position) {
                    previousSelectedView.setSelected(false);
                    previousSelectedView.setBackgroundColor(Color.parseColor("#ffffff"));
                    previousSelectedView.setTextColor(Color.parseColor("#040404"));
                }
                // Recorded after the reset so the lookup above always uses the previous tap's
                // position.
                selectedPosition = position;

            }
        });

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // position indexes spinnerAdapter, which after onCreate is the 31-entry adapter;
                // its positions 0 to 14 carry the same titles as dateSpinner's 15-entry list.
                DateModel dateModel = spinnerAdapter.getItem(position);
                customCutOff = dateModel.getTitle();
                daySelected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dateSpecialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Here spinnerAdapter is this spinner's own 31-entry adapter, so position 0 yields
                // title "1" and position 30 yields "31".
                DateModel dateModel = spinnerAdapter.getItem(position);
                customCutOff = dateModel.getTitle();
                daySelected = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both spinners get their adapters only here, after their listeners are attached; until
        // then spinnerAdapter is null.
        loadDates15();
        loadDates31();
    }
}
