/*
 * Lets the user pick a pay cut-off day for one workplace and sends it to the server. onCreate
 * reads a PaySlip from the intent and copies its interval, date and date type into SessionState.
 * From those values it shows a 31-cell day grid, a 15-entry spinner or a 31-entry spinner. A grid
 * tap or spinner pick sets selectedValue and dateSelected. The next button re-checks the interval
 * and calls submitCutOff, which sends selectedValue with the workplace id and finishes on success.
 */
package com.telbeno.wac.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.model.date.DateModel;
import com.telbeno.wac.model.date.DateSpinnerAdapter;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WACCutOffActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.day_tv)
    TextView dayTv;

    @BindView(R.id.action_tv)
    TextView actionTv;

    @BindView(R.id.add_button)
    ImageView addButton;

    @BindView(R.id.gridView1)
    GridView gridView;

    @BindView(R.id.button_next)
    Button nextButton;

    @BindView(R.id.spinner_text)
    TextView spinnerText;
    /**
     * Highlight bookkeeping for the grid. selectedView is the cell just tapped, and previousView
     * is the cell found for the last selectedPosition, so that its colours can be reset.
     */
    TextView selectedView, previousView;

    @BindView(R.id.date_spinner)
    Spinner dateSpinner;

    @BindView(R.id.date_special_spinner)
    Spinner dateSpecialSpinner;

    @BindView(R.id.day_error_tv)
    TextView dayErrorTv;

    @BindView(R.id.ask_your_employer_tv)
    TextView askYourEmployerTv;

    List<String> dayList;

    String selectedDay;
    private final int requestCode = 1101;
    /**
     * Grid position of the highlighted cell. The value -1 means nothing has been tapped yet, so
     * the first lookup of a previous cell finds no child.
     */
    int selectedPosition = -1;
    /**
     * Labels of the 31 grid cells. The grid adapter takes its count, items and cell text from this
     * array, and a tapped cell's label becomes the submitted value.
     */
    String days[] = {
            "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "10",
            "11", "12", "13",
            "14", "15", "16",
            "17", "18", "19",
            "20", "21", "22",
            "23", "24", "25",
            "26", "27", "28",
            "29", "30", "31"};

    Bundle extras;
    private PaySlip paySlip;
    private FirebaseAnalytics analytics;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.button_next:
                // Intervals date, monthly and 4weekly need an explicit pick; without one, the
                // error text is shown instead of submitting. Weekly and fortnightly submit
                // straight away. Any other interval code makes the button do nothing.
                if ((SessionState.paymentIntervalCode.equalsIgnoreCase("date")) |
                        (SessionState.paymentIntervalCode.equalsIgnoreCase("monthly")) |
                        (SessionState.paymentIntervalCode.equalsIgnoreCase("4weekly"))) {
                    if (dateSelected)
                        submitCutOff();
                    else
                        dayErrorTv.setVisibility(View.VISIBLE);
                } else if ((SessionState.paymentIntervalCode.equalsIgnoreCase("weekly")) |
                        (SessionState.paymentIntervalCode.equalsIgnoreCase("fortnightly"))) {
                    submitCutOff();
                }

                break;
        }
    }

    int pendingIndex = 0;

    /**
     * Text sent to the server as the cut-off. It is set by a grid tap (the day label) or a spinner
     * selection (the entry's title), and stays null until one of them happens.
     */
    String selectedValue = null;
    DateSpinnerAdapter dateAdapter;


    /**
     * Shows the progress dialog, then sends selectedValue as a text/plain body, together with
     * workplaceId, through WorkplaceApi.putWorkplace. The call runs asynchronously, so this method
     * returns before any result. Each callback path dismisses the dialog before showing feedback.
     */
    private void submitCutOff() {
        AppUtils.showProgressDialog(this);
        try {
            final WorkplaceApi apiService =
                    ApiClient2.getClient(this).create(WorkplaceApi.class);

            RequestBody userIdBody =
                    RequestBody.create(
                            MediaType.parse("text/plain"), selectedValue);

            Call<WorkplaceResponse> call = apiService.putWorkplace(workplaceId, userIdBody);

            call.enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A non-null body with success true shows the server's notice and closes the
                    // screen. Success false shows the returned errors and notice. A null body or a
                    // network failure shows the generic error dialog.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // debug dump of the response body; the result is not used
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().getSuccess()) {
                                Toast.makeText(WACCutOffActivity.this, response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                ErrorDialogs.showErrorDialog(WACCutOffActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(WACCutOffActivity.this, response.code(), response.body().getErrors());
                        }
                    } else
                        ErrorDialogs.showErrorDialog(WACCutOffActivity.this, null, null);
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(WACCutOffActivity.this, null, null);
                }
            });

        } catch (NullPointerException e) {
            // A NullPointerException raised while building or queuing the request is only printed
            // to standard output, and no request is sent.
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Workplace whose cut-off is updated. It is taken from the PaySlip in onCreate and passed as
     * the first argument of putWorkplace.
     */
    String workplaceId = null;


    /**
     * Options for the two spinners: 1 to 15 for dateSpinner and 1 to 31 for dateSpecialSpinner.
     * Both lists are filled at the end of onCreate.
     */
    public ArrayList<DateModel> shortMonthDates = null;
    public ArrayList<DateModel> longMonthDates = null;

    /**
     * Supplies the day grid with one cell per entry of days; an item's position doubles as its id.
     */
    private class CutOffGridAdapter extends BaseAdapter {

        Context context;

        public CutOffGridAdapter(Context context) {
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

        /**
         * Each call builds a fresh centred TextView rather than reusing view, drawn black on white
         * at 110 by 110 pixels. The grid's click handler later recolours these cells.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            TextView textView = new TextView(context);
            textView.setText(days[position]);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setBackgroundColor(Color.parseColor("#ffffff"));
            textView.setTextColor(Color.parseColor("#040404"));
            textView.setLayoutParams(new AbsListView.LayoutParams(110, 110));
            return textView;
        }
    }

    /**
     * Copies the id, code and title of each DateModel into a new array. It wraps that array in a
     * DateSpinnerAdapter with the ms__list_item row layout, attaches it to dateSpinner, and keeps
     * the adapter in dateAdapter.
     */
    private void setupDateSpinner(ArrayList<DateModel> dates) {

        DateModel[] stateList = new DateModel[dates.size()];
        for (int i = 0; i < dates.size(); i++) {

            stateList[i] = new DateModel();
            stateList[i].setId(dates.get(i).getId());
            stateList[i].setCode(dates.get(i).getCode());
            stateList[i].setTitle(dates.get(i).getTitle());

        }

        dateAdapter = new DateSpinnerAdapter(this,
                R.layout.ms__list_item, stateList);
        dateSpinner.setAdapter(dateAdapter);


    }

    /**
     * Same copy and adapter construction as setupDateSpinner, but the adapter is attached to
     * dateSpecialSpinner.
     */
    private void setupSpecialDateSpinner(ArrayList<DateModel> dates) {

        DateModel[] stateList = new DateModel[dates.size()];
        for (int i = 0; i < dates.size(); i++) {
            stateList[i] = new DateModel();
            stateList[i].setId(dates.get(i).getId());
            stateList[i].setCode(dates.get(i).getCode());
            stateList[i].setTitle(dates.get(i).getTitle());

        }
        dateAdapter = new DateSpinnerAdapter(this,
                R.layout.ms__list_item, stateList);
        dateSpecialSpinner.setAdapter(dateAdapter);


    }

    /**
     * Builds 15 entries whose id and title run from 1 to 15 and whose code is "code" plus the
     * number. For example, entry 7 has title "7" and code "code7". The title is what a selection
     * submits.
     */
    private void populateShortMonthDates() {
        shortMonthDates = new ArrayList<>();
        for (int i = 1; i <= 15; i++) {
            DateModel dateModel = new DateModel();
            dateModel.setId(i);
            dateModel.setTitle(i + "");
            dateModel.setCode("code" + i);
            shortMonthDates.add(dateModel);
        }
        setupDateSpinner(shortMonthDates);
    }

    /**
     * Same pattern for 1 to 31, feeding the special spinner.
     */
    private void populateLongMonthDates() {
        longMonthDates = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            DateModel dateModel = new DateModel();
            dateModel.setId(i);
            dateModel.setTitle(i + "");
            dateModel.setCode("code" + i);
            longMonthDates.add(dateModel);
        }

        setupSpecialDateSpinner(longMonthDates);
    }

    /**
     * True once any grid cell or spinner entry has been chosen. The next button checks it for the
     * date, monthly and 4weekly intervals.
     */
    boolean dateSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waccut_off);
        ButterKnife.bind(this);

        // Precondition: the intent carries extras holding a PaySlip under paySlip, and that slip's
        // payment detailer has user inputs. Each of these values is dereferenced in turn, so a
        // missing one makes these calls throw.
        extras = getIntent().getExtras();

        paySlip = extras.getParcelable("paySlip");

        workplaceId = paySlip.getWorkplace_id();

        dayTv.setText("Cut-off date");

        // These SessionState fields are shared state; onClick reads paymentIntervalCode again when
        // the next button is pressed.
        SessionState.paymentIntervalCode = paySlip.getPayment_interval_code();

        SessionState.paymentDate =
                paySlip.getPayment_detailer().getUser_inputs_json().getDate();

        SessionState.paymentDateType =
                paySlip.getPayment_detailer().getUser_inputs_json().getDate_type();


        // Html.fromHtml renders the workplace name in bold after "for".
        String actionString = "for <b>" + paySlip.getWorkplace_name() + "</b> ";
        actionTv.setText(Html.fromHtml(actionString));

        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        Typeface myFont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        askYourEmployerTv.setTypeface(myFont);

        // Records the screen name and logs set_pay_slip_details_set with the device's ANDROID_ID
        // and the stored user id.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: WAC Cut off", null);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("set_pay_slip_details_set", bundle);

        // Chooses the picker. For interval date with type fixed, a day above 28 shows the 31-entry
        // spinner and any other day shows the grid: date "30" shows the spinner and "15" shows the
        // grid. Types last and last_working show the grid. Other types show the 31-entry spinner.
        if (SessionState.paymentIntervalCode.equalsIgnoreCase("date")) {

            if (SessionState.paymentDateType.equalsIgnoreCase("fixed")) {

                // paymentDate must be an integer string here, or Integer.parseInt throws
                // NumberFormatException.
                int selectedDate = Integer.parseInt(SessionState.paymentDate);
                if (selectedDate > 28) {
                    if (selectedDate == 29) {
                        gridView.setVisibility(View.GONE);
                        dateSpinner.setVisibility(View.GONE);
                        dateSpecialSpinner.setVisibility(View.VISIBLE);
                        spinnerText.setVisibility(View.VISIBLE);


                    } else if (selectedDate == 30) {
                        gridView.setVisibility(View.GONE);
                        dateSpinner.setVisibility(View.GONE);
                        dateSpecialSpinner.setVisibility(View.VISIBLE);
                        spinnerText.setVisibility(View.VISIBLE);

                    } else if (selectedDate == 31) {
                        gridView.setVisibility(View.GONE);
                        dateSpinner.setVisibility(View.GONE);
                        dateSpecialSpinner.setVisibility(View.VISIBLE);
                        spinnerText.setVisibility(View.VISIBLE);

                    } else {
                        gridView.setVisibility(View.GONE);
                        dateSpinner.setVisibility(View.GONE);
                        dateSpecialSpinner.setVisibility(View.VISIBLE);
                        spinnerText.setVisibility(View.VISIBLE);

                    }
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    dateSpinner.setVisibility(View.GONE);
                    dateSpecialSpinner.setVisibility(View.GONE);

                    spinnerText.setVisibility(View.GONE);
                    dateSelected = false;
                }

            } else if (SessionState.paymentDateType.equalsIgnoreCase("last")) {
                gridView.setVisibility(View.VISIBLE);
                dateSpinner.setVisibility(View.GONE);
                dateSpecialSpinner.setVisibility(View.GONE);

                spinnerText.setVisibility(View.GONE);
                dateSelected = false;

            } else if (SessionState.paymentDateType.equalsIgnoreCase("last_working")) {

                gridView.setVisibility(View.VISIBLE);
                dateSpinner.setVisibility(View.GONE);
                dateSpecialSpinner.setVisibility(View.GONE);

                spinnerText.setVisibility(View.GONE);
                dateSelected = false;

            } else {
                gridView.setVisibility(View.GONE);
                dateSpinner.setVisibility(View.GONE);
                dateSpecialSpinner.setVisibility(View.VISIBLE);
                spinnerText.setVisibility(View.VISIBLE);


            }


        } else if ((SessionState.paymentIntervalCode.equalsIgnoreCase("weekly")) |
                (SessionState.paymentIntervalCode.equalsIgnoreCase("fortnightly"))) {
            // Weekly and fortnightly use the 15-entry spinner, while monthly and 4weekly use the
            // 31-entry one. Any other interval leaves the visibilities as the layout set them.
            gridView.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.VISIBLE);
            dateSpecialSpinner.setVisibility(View.GONE);
            spinnerText.setVisibility(View.VISIBLE);


        } else if ((SessionState.paymentIntervalCode.equalsIgnoreCase("monthly"))) {
            gridView.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
            dateSpecialSpinner.setVisibility(View.VISIBLE);
            spinnerText.setVisibility(View.VISIBLE);


        } else if ((SessionState.paymentIntervalCode.equalsIgnoreCase("4weekly"))) {
            gridView.setVisibility(View.GONE);
            dateSpinner.setVisibility(View.GONE);
            dateSpecialSpinner.setVisibility(View.VISIBLE);
            spinnerText.setVisibility(View.VISIBLE);


        }

        dayList = new ArrayList<String>(Arrays.asList(days));
        gridView.setAdapter(new CutOffGridAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedDay = parent.getItemAtPosition(position).toString();
                selectedValue = selectedDay;
                dateSelected = true;

                dayErrorTv.setVisibility(View.GONE);

                selectedView = (TextView) view;
                selectedView.setBackground(getResources().getDrawable(R.drawable.circle_primary_bg));
                selectedView.setTextColor(getResources().getColor(R.color.white));

                // Example, with the grid scrolled to the top. Tapping day 5 (position 4) first
                // looks up child -1, gets null and resets nothing. Tapping day 11 next finds child
                // 4 and returns it to white. A previous cell scrolled off screen is not found
                // either. Tapping the same cell again keeps its highlight.
                previousView = (TextView) gridView.getChildAt(selectedPosition - gridView.getFirstVisiblePosition());
                if (previousView != null && selectedPosition != position) {
                    previousView.setSelected(false);
                    previousView.setBackgroundColor(Color.parseColor("#ffffff"));
                    previousView.setTextColor(Color.parseColor("#040404"));
                }

                selectedPosition = position;
            }
        });

        // Selecting a spinner entry stores its title as the value to submit and marks a date as
        // chosen.
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DateModel dateModel = dateAdapter.getItem(position);

                selectedValue = dateModel.getTitle();
                dateSelected = true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dateSpecialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DateModel dateModel = dateAdapter.getItem(position);

                selectedValue = dateModel.getTitle();
                dateSelected = true;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Both spinners are filled after their listeners are attached. Each gets its own option
        // list whichever one is visible.
        populateShortMonthDates();
        populateLongMonthDates();

    }
}
