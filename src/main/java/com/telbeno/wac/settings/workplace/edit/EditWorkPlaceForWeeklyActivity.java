/*
 * Lets the user pick a pay date for a four-weekly pay interval from a calendar of the last four
 * weeks ending today, then saves it to the active workplace. onCreate builds the calendar list in
 * init, then preselects the stored date if the workplace passed in is already four-weekly. Tapping
 * a cell sets selectedDate and dateChosen, and the Next button checks both. If a cut-off was ever
 * set, a confirmation dialog hands an edited copy of the workplace to NewCutOffActivity; otherwise
 * submitWorkplace sends a PUT directly. Either path ends by returning the updated workplace with
 * RESULT_OK and closing the screen.
 */
package com.telbeno.wac.settings.workplace.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.NewCutOffActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.PaymentUserInputJson;
import com.telbeno.wac.model.WorkPlaceFourWeekly;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditWorkPlaceForWeeklyActivity extends WacBaseActivity implements View.OnClickListener, CutOffDateAdapter.OnItemClickListener {
    /**
     * Registered in onCreate; handleActivityResult receives whatever NewCutOffActivity returns.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.final_tv)
    TextView finalTv;
    @BindView(R.id.day_error_tv)
    TextView dayErrorTv;
    @BindView(R.id.rvCalender)
    RecyclerView rvCalender;
    CutOffDateAdapter calendarAdapter;
    @BindView(R.id.month_tv)
    TextView monthTv;
    String endpoint = null;
    /**
     * Both are set to the same dd/MM/yyyy string from the chosen cell's date_full; selectedDate is
     * the one that gets sent and stored.
     */
    String selectedDate = null, selectedDateFull;
    /**
     * Gates the Next button: it becomes true when a new cell is picked and false when the selected
     * cell is tapped again.
     */
    boolean dateChosen = false;
    /**
     * Blank placeholder entries come first, then one entry per day, so adapter positions index
     * straight into this list.
     */
    ArrayList<WorkPlaceFourWeekly> weekDays = null;
    /**
     * Handed to the adapter as its initial selection when init builds it.
     */
    int selectedPosition = -1;
    /**
     * Set only when the launching intent carries a non-null "workplace" extra; onClick and the
     * cut-off dialog read it directly, so the edit flow expects that extra.
     */
    Workplace workplace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_step_four_for_weekly);
        ButterKnife.bind(EditWorkPlaceForWeeklyActivity.this);


        // Reuses the shared layout: the header reads "When?", the add button is hidden, and only
        // back and next get click handling here.
        dayTv.setText("When?");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        endpoint = SessionState.activeWorkplaceId;
        // init must run before preselectDate, because preselectDate searches weekDays and updates
        // calendarAdapter, and init creates both.
        init();
        if (getIntent().hasExtra("workplace") && getIntent().getParcelableExtra("workplace") != null) {

            workplace = getIntent().getParcelableExtra("workplace");
            // Only a workplace whose interval code is already 4weekly (in any case) has a stored
            // date worth preselecting; for other intervals the calendar starts with nothing
            // selected.
            if (workplace != null && workplace.getPayment_detailer() != null && workplace.getPayment_detailer().getPayment_interval() != null && workplace.getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("4weekly")) {
                preselectDate(workplace);
            }
        }
        // Register for result
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult
        );
    }

    /**
     * Parses a yyyy-MM-dd string and returns its full month name. The name is in the device's
     * default locale because monthFormat is given none, and any other input shape throws
     * ParseException.
     */
    private static String monthName(String xDate) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = inputFormat.parse(xDate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");  // full month name
        return monthFormat.format(cal.getTime());
    }

    /**
     * Only a returned intent carrying a "workplace" extra is forwarded to this screen's caller,
     * which also closes it; a cancel or an empty result leaves the user on this screen.
     */
    private void handleActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null && data.getParcelableExtra("workplace") != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    int offset = 0;

    /**
     * Expects a dd/MM/yyyy string. For example, a day part of "22" gives 22 plus "nd", so the
     * label reads "That was the 22nd " followed by the month name from AppUtils.
     */
    private void showFinalDate(String date) {
        Integer day = Integer.parseInt(AppUtils.getDayOfMonthFromSlashDate(date));
        String text = "That was the " + day + ordinalSuffix(day) + " " + AppUtils.getMonthName(date);
        finalTv.setText(text);
    }

    /**
     * The stored date must equal a cell's date_full (dd/MM/yyyy, case-insensitive) to be found. A
     * date older than the 28-day window, or in another format, leaves nothing selected and the
     * label hidden.
     */
    private void preselectDate(Workplace workplace) {
        String prevDate = workplace.getPayment_detailer().getUser_inputs_json().getDate();
        int previousSelected = findDateIndex(weekDays, prevDate);
        if (previousSelected >= 0) {
            calendarAdapter.setSelectedPosition(previousSelected);
            calendarAdapter.notifyDataSetChanged();
            selectedDateFull = weekDays.get(previousSelected).getDate_full();
            selectedDate = weekDays.get(previousSelected).getDate_full();
            finalTv.setVisibility(View.VISIBLE);
            showFinalDate(selectedDate);
        }
    }

    /**
     * For example, 13 hits the 11–13 guard and gets "th" even though 13 % 10 is 3, while 23 passes
     * the guard and 23 % 10 = 3 gives "rd".
     */
    private String ordinalSuffix(int day) {
        // Handle special cases for 11th, 12th, 13th (they all use "th")
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";  // 1st, 21st, 31st
            case 2:
                return "nd";  // 2nd, 22nd
            case 3:
                return "rd";  // 3rd, 23rd
            default:
                return "th";  // 4th, 5th, 6th, 7th, 8th, 9th, 10th
        }
    }

    /**
     * Builds weekDays and binds the adapter. It adds blank placeholders so the first real day
     * aligns to its weekday, then one entry per day up to today. A ParseException is only printed,
     * which leaves calendarAdapter unset.
     */
    private void init() {
        String pattern = "yyyy-MM-dd";
        DateFormat df = new SimpleDateFormat(pattern);
        DateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat date = new SimpleDateFormat("dd");
        DateFormat monthFormat = new SimpleDateFormat("MM");
        Date today = new Date();

        System.out.println(df.format(today));
        Date todayWithZeroTime = null;
        try {
            // Formatting and re-parsing today drops the time of day, so nm falls at midnight 28
            // days back.
            todayWithZeroTime = df.parse(df.format(today));

            Calendar cal = Calendar.getInstance();
            cal.setTime(todayWithZeroTime);

            cal.add(Calendar.DAY_OF_YEAR, -28);
            Date nm = cal.getTime();

            String beforeDate = df.format(nm);
            /*
                SUNDAY	        1
                MONDAY	        2
                TUESDAY	        3
                WEDNESDAY	    4
                THURSDAY	    5
                FRIDAY	        6
                SATURDAY	    7
            */

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(nm);
            int dayOfWeek = cal2.get(Calendar.DAY_OF_WEEK);

            // The DAY_OF_WEEK of nm sets the placeholder count. The first real entry is nm plus
            // one day, so it lands at the index equal to its zero-based weekday counting from
            // Sunday. For example, nm on a Monday (2) gives two placeholders and the next Tuesday
            // at index 2; a Saturday (7) gives seven.
            weekDays = new ArrayList<>();
            switch (dayOfWeek) {
                case 1:
                    weekDays.add(new WorkPlaceFourWeekly());
                    break;
                case 2:
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    break;
                case 3:
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    break;
                case 4:
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    break;
                case 5:
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    break;
                case 6:
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    break;
                case 7:
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    weekDays.add(new WorkPlaceFourWeekly());
                    break;
            }

            // The label names one month when today and nm share a month name; otherwise it shows
            // both, older first, joined by a slash.
            if (monthName(df.format(today)).equalsIgnoreCase(monthName(df.format(nm)))) {
                monthTv.setText(monthName(df.format(today)));
            } else {
                monthTv.setText(monthName(df.format(nm)) + "/" + monthName(df.format(today)));
            }

            Calendar end = Calendar.getInstance();
            end.setTime(today);
            // end keeps today's time of day minus one day, while start sits at midnight. The last
            // pass therefore begins from yesterday's midnight and adds today, giving 28 entries.
            // At exactly midnight the loop stops a day earlier, with 27.
            end.add(Calendar.DAY_OF_MONTH, -1);  // subtract 1 day
            final ArrayList<Integer> monthsList = new ArrayList<Integer>();
            Calendar start = Calendar.getInstance();
            start.setTime(nm);
            while (start.before(end)) {
                // Incrementing before adding means nm itself never appears, so the first real cell
                // is 27 days ago.
                start.add(Calendar.DATE, 1);
                System.out.println(start.getTime());
                monthsList.add(Integer.parseInt(monthFormat.format(start.getTime())));
                WorkPlaceFourWeekly weekday = new WorkPlaceFourWeekly();
                // date holds the day number without a leading zero (parseInt turns "07" into 7).
                // date_full holds the dd/MM/yyyy form that preselectDate matches and
                // submitWorkplace sends.
                weekday.setDate(String.valueOf(Integer.parseInt(date.format(start.getTime()))));
                weekday.setDate_full(dayFormat.format(start.getTime()));
                weekDays.add(weekday);
            }

            calendarAdapter = new CutOffDateAdapter(this, weekDays, selectedPosition);
            calendarAdapter.setOnItemClickListener(EditWorkPlaceForWeeklyActivity.this);
            rvCalender.setAdapter(calendarAdapter);


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * A currentPosition equal to position means the already selected cell was tapped again, which
     * clears the choice. The date fields are overwritten either way, so only dateChosen tells
     * whether a date counts.
     */
    @Override
    public void onItemSelected(View v, int position, int currentPosition) {

        selectedDateFull = weekDays.get(position).getDate_full();
        selectedDate = weekDays.get(position).getDate_full();


        if (currentPosition == position) {
            dateChosen = false;
            finalTv.setVisibility(View.GONE);
        } else {
            dateChosen = true;
            finalTv.setVisibility(View.VISIBLE);
            showFinalDate(selectedDate);
            if (dayErrorTv.getVisibility() == View.VISIBLE) {
                dayErrorTv.setVisibility(View.GONE);
            }
        }

    }

    public int findDateIndex(ArrayList<WorkPlaceFourWeekly> calendarDateList, String targetDate) {
        for (int i = 0; i < calendarDateList.size(); i++) {
            WorkPlaceFourWeekly dayModel = calendarDateList.get(i);

            if (dayModel.getDate_full() != null && dayModel.getDate_full().equalsIgnoreCase(targetDate)) {
                return i;  // found the matching index
            }
        }
        return -1;  // not found
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_button) {
            onBackPressed();
        } else if (id == R.id.button_next) {
            // Without a chosen date, Next only shows the error text.
            if (dateChosen) {
                // make api call
                if (ErrorDialogs.isNetworkAvailable(this)) {
                    // A workplace that has ever had a cut-off goes through the confirmation dialog
                    // and NewCutOffActivity instead of being saved here.
                    if (workplace.isCutOffEverSet()) {
                        showCutOffDialog();
                    } else {
                        // The progress dialog opened here is dismissed by submitWorkplace in each
                        // callback and in its caught exceptions.
                        AppUtils.showProgressDialog(EditWorkPlaceForWeeklyActivity.this);
                        submitWorkplace();
                    }
                } else {
                    AppUtils.showMessageDialog(EditWorkPlaceForWeeklyActivity.this, getString(R.string.error_no_internet), (dialogInterface, i) -> dialogInterface.cancel());
                }

            } else {
                dayErrorTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends the chosen date as user_inputs_json with the other keys set to "nil", and also stores
     * that JSON in SessionState. The PUT targets SessionState.activeWorkplaceId, and the callback
     * runs later, so the screen closes only after a successful reply.
     */
    private void submitWorkplace() {
        try {
            JSONObject jsonObjectInput = new JSONObject();
            jsonObjectInput.put("date", String.valueOf(selectedDate));
            jsonObjectInput.put("pay_date", "nil");
            jsonObjectInput.put("week", "nil");
            jsonObjectInput.put("day", "nil");
            jsonObjectInput.put("date_type", "nil");
            String jsonVal = "json-val" + jsonObjectInput.toString();
            SessionState.userInputsJson = jsonObjectInput;
            SessionState.isCalendarVisible = true;
            MultipartBody.Builder requestBody = new MultipartBody.Builder();
            requestBody.setType(MultipartBody.FORM);
            // The two form parts are added only when SessionState.workplaceIntervalCode is non-null.
            if (null != SessionState.workplaceIntervalCode) {
                requestBody.addFormDataPart("workplace[payment_detailer_attributes][payment_interval_id]", SessionState.workplaceIntervalId);
                requestBody.addFormDataPart("workplace[payment_detailer_attributes][user_inputs_json]", SessionState.userInputsJson.toString());
            }
            MultipartBody body = requestBody.build();
            ApiClient2.getInstance(this).create(WorkplaceApi.class).putWorkplace(SessionState.activeWorkplaceId, body).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable error) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(EditWorkPlaceForWeeklyActivity.this, null, null);

                }

                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A null body shows a generic error dialog with no errors or notice.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            Gson gson = new Gson();
                            String json = "--" + gson.toJson(response.body());
                            // An HTTP success is not enough: the body's success flag must also be
                            // true before the returned workplace is passed back to the caller.
                            if (response.body().getSuccess()) {
                                Intent i = new Intent();
                                i.putExtra("workplace", response.body().getWorkplace());
                                setResult(RESULT_OK, i);
                                finish();
                            } else {
                                ErrorDialogs.showErrors(EditWorkPlaceForWeeklyActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            // If failed show dialog
                            AppUtils.dismissProgressDialog();
                            // This branch dismisses the progress dialog a second time before
                            // showing the error, which repeats the earlier dismiss call.
                            ErrorDialogs.showResponseErrors(EditWorkPlaceForWeeklyActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        // If failed show dialog
                        ErrorDialogs.showErrors(EditWorkPlaceForWeeklyActivity.this, null, null);

                    }

                }
            });

        } catch (NullPointerException | IllegalStateException e) {
            System.out.print("Caught the NullPointerException");
            AppUtils.dismissProgressDialog();
            ErrorDialogs.showErrors(EditWorkPlaceForWeeklyActivity.this, null, null);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Asks for confirmation before replacing the pay date of a workplace that has had a cut-off.
     * Cancel only closes the dialog. OK prepares the workplace and opens NewCutOffActivity, and
     * this screen makes no request of its own on that path.
     */
    private void showCutOffDialog() {
        View dialogLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);

        TextView ok = dialogLayout.findViewById(R.id.txtOk);
        TextView cancel = dialogLayout.findViewById(R.id.txtCancel);
        TextView information = dialogLayout.findViewById(R.id.txtInformationText);
        TextView information_title = dialogLayout.findViewById(R.id.txtInfoHeading);
        cancel.setVisibility(View.VISIBLE);
        information.setText(getString(R.string.cut_off_set_popup_text));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With setCancelable(false) and setCanceledOnTouchOutside(false), the two custom text
        // views are the only ways to close the dialog; the built-in buttons get empty labels.
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null)
                .setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Gson gson_helper = new Gson();
                // The Gson round trip builds a separate copy before the edits below, so
                // oldWorkplace keeps the pre-edit values while workplace receives the new ones.
                Workplace previous_workplace = gson_helper.fromJson(gson_helper.toJson(workplace), Workplace.class);
                JSONObject jsonObjectInput = new JSONObject();
                try {
                    jsonObjectInput.put("date", selectedDate);
                    jsonObjectInput.put("date_type", "nil");
                    jsonObjectInput.put("pay_date", "nil");
                    jsonObjectInput.put("week", "nil");
                    jsonObjectInput.put("day", "nil");
                    SessionState.userInputsJson = jsonObjectInput;
                    SessionState.isCalendarVisible = true;
                    // Changing the values for further proceedings
                    PaymentUserInputJson payment_user_inputs_json = new PaymentUserInputJson();
                    // The model gets empty strings where the JSON stored in SessionState has
                    // "nil".
                    payment_user_inputs_json.setDate_type("");
                    payment_user_inputs_json.setDate(selectedDate);
                    payment_user_inputs_json.setDay("");
                    payment_user_inputs_json.setWeek("");
                    payment_user_inputs_json.setPayDate("");
                    workplace.getPayment_detailer().setUser_inputs_json(payment_user_inputs_json);
                    // These edits change the activity's own workplace, blanking its cut-off fields
                    // and taking the interval code and id from SessionState. They stay in place if
                    // NewCutOffActivity returns without a workplace.
                    workplace.setCut_off_day("");
                    workplace.setCutOffLwd("");
                    workplace.setCutOffType("");
                    workplace.getPayment_detailer().getPayment_interval().setCode(SessionState.workplaceIntervalCode);
                    workplace.getPayment_detailer().getPayment_interval().setId(SessionState.workplaceIntervalId);
                    // The extra come_from is set to "payday_edit", and the result comes back
                    // through resultLauncher to handleActivityResult.
                    resultLauncher.launch(new Intent(EditWorkPlaceForWeeklyActivity.this, NewCutOffActivity.class)
                            .putExtra("come_from", "payday_edit")
                            .putExtra("workplace", workplace)
                            .putExtra("oldWorkplace", previous_workplace));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
