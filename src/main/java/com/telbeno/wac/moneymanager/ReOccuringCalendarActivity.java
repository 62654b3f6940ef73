/*
 * Shows a month calendar of recurring money entries, with a sliding list below it that splits
 * those entries into a money-updates section and a money-out section. Opening the screen, changing
 * month, picking a day and tapping the date button all end in loadCalendarData. That method
 * fetches the entries for a dd/MM/yyyy start-to-end range and hands the response to
 * populateMoneyLists, which fills the adapter and marks each day whose summed amount is not "0"
 * with an out or update decorator. The range fields monthStart, monthEnd, dayOfMonth and firstDate
 * are set by init or the month listener, and later reloads reuse them; selectedDate narrows the
 * list to one day. Once the activity has stopped, every later onResume runs init again, which
 * returns the screen to the current month.
 */
package com.telbeno.wac.moneymanager;

import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import org.threeten.bp.format.DateTimeFormatter;

import calendar.CalendarDay;
import calendar.OnDateSelectedListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.money.MoneyCalendarResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import decorators.MoneyOutDecorator;
import decorators.MoneyUpdateDecorator;
import app.model.WorkplaceInfo;
import app.moneylist.ViewTypes;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.stickyheader.StickyHeaderDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back and date buttons itself, and is handed to the adapter in init as its
 * delete listener.
 */
public class ReOccuringCalendarActivity extends WacBaseActivity implements  View.OnClickListener, MoneyManagerAdapter.OnDeleteListener {

    @BindView(R.id.calendar_view)
    MaterialCalendarView calendarView;

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.show_date_button)
    Button showDateButton;

    private LinearLayoutManager layoutManager;
    private StickyHeaderDecoration decoration;
    MoneyManagerAdapter adapter;
    private SlidingUpPanelLayout slidingPanel;
    /**
     * Rebuilt on each load. The keys are 1-based day slots from 1 to the month's day count. Each
     * value holds the slot's yyyy-MM-dd date in id and a running total, kept as text, in name.
     */
    Map<Integer, WorkplaceInfo> outTotalsByDay,updateTotalsByDay;

    private Calendar calendar = Calendar.getInstance(Locale.getDefault());
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a", Locale.getDefault());
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    /**
     * monthStart and monthEnd are dd/MM/yyyy strings for the range that was last fetched.
     * dayOfMonth is the month's length as two-digit text, for example "30". firstDate is midnight
     * on the range's first day.
     */
    String monthStart;
    String monthEnd;
    String dayOfMonth;
    Date firstDate;
    @BindView(R.id.month_recycler_view)
    RecyclerView monthRecyclerView;
    private boolean isLoaded = false;
    /**
     * Set by onStop and never cleared here, so every onResume after the first stop reloads.
     */
    private boolean pendingRefresh = false;
    private FirebaseAnalytics analytics;
    /**
     * Holds the day picked on the calendar as yyyy-MM-dd, or null when the whole month is listed;
     * populateMoneyLists reads it to filter entries.
     */
    String selectedDate = null;

    /**
     * Starts an asynchronous request for the entries between startDate and endDate and returns at
     * once. dayOfMonth and firstDate are only passed through to populateMoneyLists for the per-day
     * totals. Both callbacks dismiss the progress dialog before doing anything else.
     */
    private void loadCalendarData(String startDate, String endDate, String dayOfMonth, Date firstDate) {

        AppUtils.showProgressDialog(ReOccuringCalendarActivity.this);
        try {
            WorkplaceApi api = ApiClient2.getClient(ReOccuringCalendarActivity.this).create(WorkplaceApi.class);
            Call<MoneyCalendarResponse> call = api.getMoneyCalendar(startDate,endDate);
            call.enqueue(new Callback<MoneyCalendarResponse>() {
                @Override
                public void onFailure(Call<MoneyCalendarResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();

                    ErrorDialogs.showErrors(ReOccuringCalendarActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<MoneyCalendarResponse> call, Response<MoneyCalendarResponse> response) {
                    AppUtils.dismissProgressDialog();

                    // A missing body gets the generic error dialog; a present body is first
                    // checked for HTTP success, then for the success flag inside it.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {

                                try {
                                    // A type of 460 leads to a popup-state refresh and 426 to a
                                    // forced-update prompt, and in both cases the list is left
                                    // untouched. Any other type, or no type at all, fills the
                                    // list.
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(ReOccuringCalendarActivity.this);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(ReOccuringCalendarActivity.this);
                                        } else {
                                            populateMoneyLists(response.body(), dayOfMonth,firstDate);
                                        }
                                    } else {

                                        populateMoneyLists(response.body(), dayOfMonth,firstDate);
                                    }
                                } catch (Exception e) {
                                    // Any exception from populateMoneyLists is only printed, for
                                    // example a NumberFormatException from a non-numeric
                                    // record_type_id or pay_amount. The list and the calendar keep
                                    // whatever had been applied before the failure.
                                    e.printStackTrace();
                                }


                            } else {
                                // The request succeeded, but the body reports failure, so its own
                                // errors and notice are shown.
                                ErrorDialogs.showErrors(ReOccuringCalendarActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            // A non-2xx response whose body was still parsed shows the status code
                            // together with the body's errors.
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrors(ReOccuringCalendarActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(ReOccuringCalendarActivity.this, null, null);
                    }
                }
            });


        } catch (NullPointerException e) {
            // Only the synchronous setup in the try block can land here. Exceptions thrown later
            // inside the callbacks run outside this block.
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Builds two sections, each a header item followed by post items, and submits them as one
     * list; then rebuilds the per-day totals and the calendar marks. date is the month's day count
     * as text and firstDate its first day, and together they decide which days get a totals slot.
     */
    private void populateMoneyLists(MoneyCalendarResponse body, String date,Date firstDate) {

        List<MoneyCalendarItem> moneyUpdate = new ArrayList<>();
        List<MoneyCalendarItem> moneyOut = new ArrayList<>();
        List<MoneyCalendarItem> moneyList = new ArrayList<>();
        try {
            // Turning the response back into JSON lets has() test whether a field was present.
            // Gson leaves out null fields by default, so a null money_detail, money_updates,
            // money_out or icon shows up as a missing key.
            JSONObject jsonObject = new JSONObject(new Gson().toJson(body));
            if (!jsonObject.has("money_detail")) {
                // With no money_detail the method returns before touching the adapter or the
                // decorators, so the previous list and marks stay on screen.
                return;
            }
            if (jsonObject.getJSONObject("money_detail").has("money_updates")) {
                if (body.getMoney_detail().getMoney_updates().size() > 0) {
                    boolean show = false;
                    boolean isValueThereInUpdates = false;
                    // With a day selected, the header is added on the first entry whatever its
                    // date. Only entries whose pay_date equals selectedDate become post items, and
                    // the header carries the selected day formatted for display.
                    if(selectedDate!=null){
                        for (int i = 0; i < body.getMoney_detail().getMoney_updates().size(); i++) {
                            if(!selectedDate.equalsIgnoreCase(body.getMoney_detail().getMoney_updates().get(i).getPay_date())){
                                if(!show){
                                    moneyUpdate.add(new MoneyCalendarItem("Money updates",ViewTypes.TYPE_HEADER,"","","","", true,AppUtils.formatDateDayMonth(selectedDate),0.0,true,"",0));
                                    show =true;
                                }
                            }else{
                                if(!show){
                                    moneyUpdate.add(new MoneyCalendarItem("Money updates",ViewTypes.TYPE_HEADER,"","","","", true,AppUtils.formatDateDayMonth(selectedDate),0.0,true,"",0));
                                    show =true;
                                }
                                if (jsonObject.getJSONObject("money_detail").getJSONArray("money_updates").getJSONObject(i).has("icon")) {
                                    if (jsonObject.getJSONObject("money_detail").getJSONArray("money_updates").getJSONObject(i).getJSONObject("icon").length() > 0) {

                                        moneyUpdate.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_updates().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_updates().get(i).getPay_date(), body.getMoney_detail().getMoney_updates().get(i).getPay_amount(), body.getMoney_detail().getMoney_updates().get(i).getPay_service_provider(),body.getMoney_detail().getMoney_updates().get(i).getIcon().getImages().getMedium(), false, null,body.getMoney_detail().getMoney_updates().get(i).getPay_allowance_difference(),true,body.getMoney_detail().getMoney_updates().get(i).getRecord_type(),Integer.parseInt(body.getMoney_detail().getMoney_updates().get(i).getRecord_type_id()) ));

                                    } else {
                                        moneyUpdate.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_updates().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_updates().get(i).getPay_date(), body.getMoney_detail().getMoney_updates().get(i).getPay_amount(), body.getMoney_detail().getMoney_updates().get(i).getPay_service_provider(), null, false, null, body.getMoney_detail().getMoney_updates().get(i).getPay_allowance_difference(),true,body.getMoney_detail().getMoney_updates().get(i).getRecord_type(),Integer.parseInt(body.getMoney_detail().getMoney_updates().get(i).getRecord_type_id())));

                                    }
                                } else {
                                    moneyUpdate.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_updates().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_updates().get(i).getPay_date(), body.getMoney_detail().getMoney_updates().get(i).getPay_amount(), body.getMoney_detail().getMoney_updates().get(i).getPay_service_provider(), null, false, null, body.getMoney_detail().getMoney_updates().get(i).getPay_allowance_difference(),true,body.getMoney_detail().getMoney_updates().get(i).getRecord_type(),Integer.parseInt(body.getMoney_detail().getMoney_updates().get(i).getRecord_type_id())));

                                }
                                // Records that at least one entry fell on the selected day; the
                                // check after the loop uses it.
                                isValueThereInUpdates = true;
                            }
                        }
                    }else{
                        // With no day selected, a dateless header is followed by every update
                        // entry in response order.
                        moneyUpdate.add(new MoneyCalendarItem("Money updates",ViewTypes.TYPE_HEADER,"","","","", false,null,0.0,true,"",0));

                        for (int i = 0; i < body.getMoney_detail().getMoney_updates().size(); i++) {
                            // The medium image is passed only when the icon object has at least
                            // one key; otherwise the item gets a null image.
                            if (jsonObject.getJSONObject("money_detail").getJSONArray("money_updates").getJSONObject(i).has("icon")) {
                                if (jsonObject.getJSONObject("money_detail").getJSONArray("money_updates").getJSONObject(i).getJSONObject("icon").length() > 0) {

                                    moneyUpdate.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_updates().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_updates().get(i).getPay_date(), body.getMoney_detail().getMoney_updates().get(i).getPay_amount(), body.getMoney_detail().getMoney_updates().get(i).getPay_service_provider(),body.getMoney_detail().getMoney_updates().get(i).getIcon().getImages().getMedium(), false, null,body.getMoney_detail().getMoney_updates().get(i).getPay_allowance_difference(),true,body.getMoney_detail().getMoney_updates().get(i).getRecord_type(),Integer.parseInt(body.getMoney_detail().getMoney_updates().get(i).getRecord_type_id()) ));

                                } else {
                                    moneyUpdate.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_updates().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_updates().get(i).getPay_date(), body.getMoney_detail().getMoney_updates().get(i).getPay_amount(), body.getMoney_detail().getMoney_updates().get(i).getPay_service_provider(), null, false, null, body.getMoney_detail().getMoney_updates().get(i).getPay_allowance_difference(),true,body.getMoney_detail().getMoney_updates().get(i).getRecord_type(),Integer.parseInt(body.getMoney_detail().getMoney_updates().get(i).getRecord_type_id())));

                                }
                            } else {
                                moneyUpdate.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_updates().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_updates().get(i).getPay_date(), body.getMoney_detail().getMoney_updates().get(i).getPay_amount(), body.getMoney_detail().getMoney_updates().get(i).getPay_service_provider(), null, false, null, body.getMoney_detail().getMoney_updates().get(i).getPay_allowance_difference(),true,body.getMoney_detail().getMoney_updates().get(i).getRecord_type(),Integer.parseInt(body.getMoney_detail().getMoney_updates().get(i).getRecord_type_id())));

                            }
                        }
                    }

                    // If no entry matched the selected day, everything built so far is replaced by
                    // a single dated header with the same false flag the empty-section headers
                    // use. For example, three updates all on other days leave just that header.
                    if(!isValueThereInUpdates && selectedDate!=null){
                        MoneyCalendarItem pay=    new MoneyCalendarItem("Money updates",ViewTypes.TYPE_HEADER,"","","","", true,AppUtils.formatDateDayMonth(selectedDate),0.0,false,"",0);
                        if(moneyUpdate.size()>0){
                            moneyUpdate=new ArrayList<>();
                        }
                        moneyUpdate.add(pay);
                    }

                } else {
                    // An empty money_updates array still produces a header, dated only when a day
                    // is selected.
                    if(selectedDate!=null) {
                        moneyUpdate.add(new MoneyCalendarItem("Money updates", ViewTypes.TYPE_HEADER, "", "", "", "", true, AppUtils.formatDateDayMonth(selectedDate), 0.0, false, "",0));

                    }else{
                        moneyUpdate.add(new MoneyCalendarItem("Money updates", ViewTypes.TYPE_HEADER, "", "", "", "", false, null, 0.0, false, "",0));

                    }
                }


            }

            if (jsonObject.getJSONObject("money_detail").has("money_out")) {
                if (body.getMoney_detail().getMoney_out().size() > 0) {
                    boolean isValueThereInUpdates = false;
                    // The money-out header never carries a date, even when a day is selected;
                    // apart from that, this mirrors the updates logic above.
                    if (selectedDate == null) {

                        moneyOut.add(new MoneyCalendarItem("Money out", ViewTypes.TYPE_HEADER, "", "", "", "", false, null, 0.0, true, "",0));

                        for (int i = 0; i < body.getMoney_detail().getMoney_out().size(); i++) {
                            if (jsonObject.getJSONObject("money_detail").getJSONArray("money_out").getJSONObject(i).has("icon")) {
                                if (jsonObject.getJSONObject("money_detail").getJSONArray("money_out").getJSONObject(i).getJSONObject("icon").length() > 0) {

                                    moneyOut.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_out().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_out().get(i).getPay_date(), body.getMoney_detail().getMoney_out().get(i).getPay_amount(), body.getMoney_detail().getMoney_out().get(i).getPay_service_provider(), body.getMoney_detail().getMoney_out().get(i).getIcon().getImages().getMedium(), false, null, body.getMoney_detail().getMoney_out().get(i).getPay_allowance_difference(), true, body.getMoney_detail().getMoney_out().get(i).getRecord_type(), Integer.parseInt(body.getMoney_detail().getMoney_out().get(i).getRecord_type_id())));

                                } else {
                                    moneyOut.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_out().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_out().get(i).getPay_date(), body.getMoney_detail().getMoney_out().get(i).getPay_amount(), body.getMoney_detail().getMoney_out().get(i).getPay_service_provider(), null, false, null, body.getMoney_detail().getMoney_out().get(i).getPay_allowance_difference(), true, body.getMoney_detail().getMoney_out().get(i).getRecord_type(), Integer.parseInt(body.getMoney_detail().getMoney_out().get(i).getRecord_type_id())));


                                }
                            } else {
                                moneyOut.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_out().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_out().get(i).getPay_date(), body.getMoney_detail().getMoney_out().get(i).getPay_amount(), body.getMoney_detail().getMoney_out().get(i).getPay_service_provider(), null, false, null, body.getMoney_detail().getMoney_out().get(i).getPay_allowance_difference(), true, body.getMoney_detail().getMoney_out().get(i).getRecord_type(), Integer.parseInt(body.getMoney_detail().getMoney_out().get(i).getRecord_type_id())));

                            }
                        }
                    }else {
                        // Plays the same role as show above: it ensures that only one header is
                        // added while the loop checks dates.
                        boolean is=false;
                        for (int i = 0; i < body.getMoney_detail().getMoney_out().size(); i++) {
                            if (!selectedDate.equalsIgnoreCase(body.getMoney_detail().getMoney_out().get(i).getPay_date())) {
                                if(!is) {
                                    moneyOut.add(new MoneyCalendarItem("Money out", ViewTypes.TYPE_HEADER, "", "", "", "", false, null, 0.0, true, "", 0));
                                    is=true;
                                }
                            } else {
                                if(!is) {
                                    moneyOut.add(new MoneyCalendarItem("Money out", ViewTypes.TYPE_HEADER, "", "", "", "", false, null, 0.0, true, "", 0));
                                    is=true;
                                }

                                isValueThereInUpdates = true;
                                if (jsonObject.getJSONObject("money_detail").getJSONArray("money_out").getJSONObject(i).has("icon")) {
                                    if (jsonObject.getJSONObject("money_detail").getJSONArray("money_out").getJSONObject(i).getJSONObject("icon").length() > 0) {

                                        try {
                                            moneyOut.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_out().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_out().get(i).getPay_date(), body.getMoney_detail().getMoney_out().get(i).getPay_amount(), body.getMoney_detail().getMoney_out().get(i).getPay_service_provider(), body.getMoney_detail().getMoney_out().get(i).getIcon().getImages().getMedium(), false, null, body.getMoney_detail().getMoney_out().get(i).getPay_allowance_difference(), true, body.getMoney_detail().getMoney_out().get(i).getRecord_type(), Integer.parseInt(body.getMoney_detail().getMoney_out().get(i).getRecord_type_id())));
                                        } catch (Exception e) {
                                            // an entry that cannot be built is left out of the list
                                        }

                                    } else {
                                        moneyOut.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_out().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_out().get(i).getPay_date(), body.getMoney_detail().getMoney_out().get(i).getPay_amount(), body.getMoney_detail().getMoney_out().get(i).getPay_service_provider(), null, false, null, body.getMoney_detail().getMoney_out().get(i).getPay_allowance_difference(), true, body.getMoney_detail().getMoney_out().get(i).getRecord_type(), Integer.parseInt(body.getMoney_detail().getMoney_out().get(i).getRecord_type_id())));


                                    }
                                } else {
                                    moneyOut.add(new MoneyCalendarItem(body.getMoney_detail().getMoney_out().get(i).getPay_name(), ViewTypes.TYPE_POST, body.getMoney_detail().getMoney_out().get(i).getPay_date(), body.getMoney_detail().getMoney_out().get(i).getPay_amount(), body.getMoney_detail().getMoney_out().get(i).getPay_service_provider(), null, false, null, body.getMoney_detail().getMoney_out().get(i).getPay_allowance_difference(), true, body.getMoney_detail().getMoney_out().get(i).getRecord_type(), Integer.parseInt(body.getMoney_detail().getMoney_out().get(i).getRecord_type_id())));

                                }
                            }
                        }

                    }
                    // Same replacement as for updates: no out entry on the selected day leaves one
                    // header with a false flag.
                    if (!isValueThereInUpdates && selectedDate!=null) {
                        MoneyCalendarItem pay=    new MoneyCalendarItem("Money out", ViewTypes.TYPE_HEADER, "", "", "", "", false, null, 0.0, false, "",0);
                        if(moneyOut.size()>0) {
                            moneyOut=new ArrayList<>();;
                        }
                        moneyOut.add(pay);

                    }
                } else {
                    // Both branches add the same undated empty header.
                    if (selectedDate!=null) {
                        moneyOut.add(new MoneyCalendarItem("Money out", ViewTypes.TYPE_HEADER, "", "", "", "", false, null, 0.0, false, "", 0));

                    }else {
                        moneyOut.add(new MoneyCalendarItem("Money out", ViewTypes.TYPE_HEADER, "", "", "", "", false, null, 0.0, false, "", 0));

                    }
                }
                // The combined list, updates first and then out, reaches the adapter only inside
                // the money_out check. When that key is absent, the adapter keeps its previous
                // list.
                moneyList.addAll(moneyUpdate);
                moneyList.addAll(moneyOut);
                adapter.submitList(moneyList);
            }

            // populate total calendar status
            outTotalsByDay = new HashMap<>();
            // Each slot starts at "0". For a 30-day month read from its first day, key 1 holds the
            // first day's date and key 30 the last day's.
            updateTotalsByDay = new HashMap<>();
            // A non-numeric day count throws NumberFormatException, which the catch clauses below
            // do not cover, so it reaches the catch in onResponse.
            final Integer finalDays = Integer.parseInt(date);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            for(int d=0; d<finalDays; d++){
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(firstDate);
                // Each slot starts from a fresh copy of firstDate plus d days, so slot d+1 is
                // exactly d days after the first.
                calendar.add(Calendar.DATE,d);

                String day = simpleDateFormat.format(calendar.getTime());
                WorkplaceInfo workplaceInfo = new WorkplaceInfo();
                workplaceInfo.setId(day);
                workplaceInfo.setName("0");
                outTotalsByDay.put(d+1,workplaceInfo);

            }
            for(int d=0; d<finalDays; d++){
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(firstDate);
                calendar.add(Calendar.DATE,d);

                String day = simpleDateFormat.format(calendar.getTime());
                WorkplaceInfo workplaceInfo = new WorkplaceInfo();
                workplaceInfo.setId(day);
                workplaceInfo.setName("0");
                updateTotalsByDay.put(d+1,workplaceInfo);

            }





            // For each out entry, every slot is scanned, and where the dates match, the amount is
            // added to that slot's total. Two entries of 12.5 and 7.5 on one day turn "0" into
            // "12.5" and then "20.0". Entries dated outside the range match no slot and are
            // ignored. Replacing the value of an existing key does not change the map's structure,
            // so iterating the entry set is not disturbed.
            for(int i=0; i<body.getMoney_detail().getMoney_out().size(); i++){
                for(Map.Entry<Integer,WorkplaceInfo> entry : outTotalsByDay.entrySet()){
                    if(entry.getValue().getId().equalsIgnoreCase(body.getMoney_detail().getMoney_out().get(i).getPay_date())){
                        Double hours = Double.parseDouble(entry.getValue().getName()) + Double.parseDouble(body.getMoney_detail().getMoney_out().get(i).getPay_amount());
                        WorkplaceInfo workplaceInfo = new WorkplaceInfo();
                        workplaceInfo.setId(body.getMoney_detail().getMoney_out().get(i).getPay_date());
                        workplaceInfo.setName(String.valueOf(hours));
                        outTotalsByDay.put(entry.getKey(),workplaceInfo);
                    }
                }
            }

            // Sums the update amounts per day in the same way into the second map.
            for(int i=0; i<body.getMoney_detail().getMoney_updates().size(); i++){
                for(Map.Entry<Integer,WorkplaceInfo> entry : updateTotalsByDay.entrySet()){
                    if(entry.getValue().getId().equalsIgnoreCase(body.getMoney_detail().getMoney_updates().get(i).getPay_date())){
                        Double hours = Double.parseDouble(entry.getValue().getName()) + Double.parseDouble(body.getMoney_detail().getMoney_updates().get(i).getPay_amount());
                        WorkplaceInfo workplaceInfo = new WorkplaceInfo();
                        workplaceInfo.setId(body.getMoney_detail().getMoney_updates().get(i).getPay_date());
                        workplaceInfo.setName(String.valueOf(hours));
                        updateTotalsByDay.put(entry.getKey(),workplaceInfo);
                    }
                }
            }

            List<CalendarDay> updateDays = new ArrayList<>();
            List<CalendarDay> outDays = new ArrayList<>();
            // Clears the marks from the previous load first; otherwise days from an earlier month
            // or response would stay marked.
            calendarView.removeDecorators();

            for(Map.Entry<Integer,WorkplaceInfo> entry : outTotalsByDay.entrySet()){
                System.out.println(entry.getKey());
                System.out.println(entry.getValue().getId()+"--"+entry.getValue().getName());
                // The test compares text with "0", so a day whose entries sum to zero still reads
                // "0.0" and is marked.
                if(!entry.getValue().getName().equalsIgnoreCase("0")){
                    // The slot's yyyy-MM-dd id is parsed back and split into year, month and day
                    // numbers to build the CalendarDay.
                    Date date3 = new SimpleDateFormat("yyyy-MM-dd").parse(entry.getValue().getId());
                    String dt1 = (String) DateFormat.format("dd", date3);
                    String month = (String) DateFormat.format("MMM", date3);
                    String month2 = (String) DateFormat.format("MM", date3);
                    String year = (String) android.text.format.DateFormat.format("yyyy", date3);

                    outDays.add(CalendarDay.of(Integer.parseInt(year),Integer.parseInt(month2),Integer.parseInt(dt1)));
                    // A new decorator is added for each marked day, and each one is handed the
                    // same outDays list as it grows.
                    calendarView.addDecorator(new MoneyOutDecorator(outDays,ReOccuringCalendarActivity.this));
                }
            }
            // Marks the days of the update totals the same way, with update decorators.
            for(Map.Entry<Integer,WorkplaceInfo> entry : updateTotalsByDay.entrySet()){
                System.out.println(entry.getKey());
                System.out.println(entry.getValue().getId()+"--"+entry.getValue().getName());
                if(!entry.getValue().getName().equalsIgnoreCase("0")){
                    Date date3 = new SimpleDateFormat("yyyy-MM-dd").parse(entry.getValue().getId());
                    String dt1 = (String) DateFormat.format("dd", date3);
                    String month = (String) DateFormat.format("MMM", date3);
                    String month2 = (String) DateFormat.format("MM", date3);
                    String year = (String) android.text.format.DateFormat.format("yyyy", date3);

                    updateDays.add(CalendarDay.of(Integer.parseInt(year),Integer.parseInt(month2),Integer.parseInt(dt1)));
                    calendarView.addDecorator(new MoneyUpdateDecorator(updateDays,ReOccuringCalendarActivity.this));
                }
            }


        } catch (JSONException e) {
            // A malformed JSON structure stops the rest of the method, including any decorating
            // not yet done.
            e.printStackTrace();
        } catch (ParseException e) {
            // A slot date that fails to parse stops the decorating loop; days processed earlier
            // keep their marks.
            e.printStackTrace();
        }


    }


    /**
     * Rebuilds the adapter with its no-argument constructor, unlike init, which passes this
     * activity. It clears the selected day and reloads the stored range, so it stays on whatever
     * month was last set rather than jumping to the current one.
     */
    public void resetCalendar() {
        adapter = new MoneyManagerAdapter();
        layoutManager = new LinearLayoutManager(this);
        monthRecyclerView.setLayoutManager(layoutManager);
        decoration = new StickyHeaderDecoration(adapter);

        monthRecyclerView.setAdapter(adapter);

        selectedDate =null;
        showDateButton.setVisibility(View.GONE);

        loadCalendarData(monthStart, monthEnd, dayOfMonth,firstDate);

    }

    /**
     * Always loads the current month, not the month on screen, and clears any selected day.
     * onResume and refresh use it to return to the current month.
     */
    public void init() {


        adapter = new MoneyManagerAdapter();


        layoutManager = new LinearLayoutManager(this);
        // The adapter is built with this activity as its delete listener, and every call to init
        // puts a new adapter on the recycler view.
        adapter = new MoneyManagerAdapter(this);
        monthRecyclerView.setLayoutManager(layoutManager);
        decoration = new StickyHeaderDecoration(adapter);

        monthRecyclerView.setAdapter(adapter);
        selectedDate =null;
        showDateButton.setVisibility(View.GONE);
        try {
            Calendar cal = Calendar.getInstance();
            // Moves a calendar set to now back to day 1 of the current month.
            cal.set(Calendar.DATE, 1);
            System.out.println(cal.getTime());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat day = new SimpleDateFormat("dd");
            String date = simpleDateFormat.format(cal.getTime());
            // Formatting to dd/MM/yyyy and parsing back drops the time of day, so date1 is
            // midnight on the first, and the slots built from it line up with whole days.
            Date date1 = simpleDateFormat.parse(date);
            System.out.println(date);
            Calendar cal2;
            Date date3 = new SimpleDateFormat("dd/MM/yyyy").parse(date);
            cal2 = Calendar.getInstance();
            cal2.setTime(date3);
            // getActualMaximum gives the month's length. For a 31-day month the end date falls on
            // the 31st and days becomes "31", the slot count that populateMoneyLists uses.
            cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DATE));
            Date finalDate = cal2.getTime();
            String str = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(finalDate));
            SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat fmt2 = new SimpleDateFormat("dd/MM/yyyy");
            Date finalDate2 = fmt1.parse(str);
            String datestr = fmt2.format(finalDate2);
            String days = day.format(finalDate2);
            // Stored so that day selection, the date button and resetCalendar can reload the same
            // range without working it out again.
            monthStart = date;
            monthEnd = fmt2.format(finalDate2);
            ReOccuringCalendarActivity.this.dayOfMonth = days;
            this.firstDate = date1;

            ReOccuringCalendarActivity.this.loadCalendarData(date, fmt2.format(finalDate2), days,date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The slide listener has empty callbacks, and init adds another one each time it runs.
        slidingPanel = (SlidingUpPanelLayout) this.findViewById(R.id.month_sliding_layout);

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
        // Tapping the faded area outside the panel collapses it.
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            // Clears the day filter and reloads the whole stored month.
            case R.id.show_date_button:

                selectedDate = null;
                showDateButton.setVisibility(View.GONE);
                loadCalendarData(monthStart, monthEnd, dayOfMonth, firstDate);
                break;
        }
    }

    /**
     * Binds the views and sets instance before init starts the first load; the click, day and
     * month listeners are attached afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_occuring_calendar);

        ButterKnife.bind(this);


        calendarView.setDynamicHeightEnabled(false);

        instance = this;
        this.init();


        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen:Money Manager Calendar", null);
        Bundle bundle = new Bundle();
        // Logs the screen view with the device's ANDROID_ID and the stored user id.
        bundle.putString("device_id", Settings.Secure.getString(ReOccuringCalendarActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(ReOccuringCalendarActivity.this, PrefKeys.userId));
        analytics.logEvent("money_manager_calendar_view", bundle);


        // Both trackers get this activity as their context before the recurring-calendar event is
        // sent.
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E11_user_money_manager_recurring_calendar,null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E11_user_money_manager_recurring_calendar,null,null);

        showDateButton.setOnClickListener(this);

        backButton.setOnClickListener(this);


        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                try {
                    // Formats the day as yyyy-MM-dd, the form that populateMoneyLists compares
                    // against each pay_date.
                    String calendar =  date.getDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));

                    showDateButton.setVisibility(View.VISIBLE);
                    showDateButton.setText(AppUtils.formatDateDayMonth(calendar));
                    selectedDate =calendar;
                    // Fetches the stored range from the server again rather than filtering the
                    // current list locally; populateMoneyLists then applies selectedDate.
                    loadCalendarData(monthStart, monthEnd, dayOfMonth,firstDate);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                try {
                    // Changing month drops any day filter and hides the date button.
                    selectedDate =null;
                    showDateButton.setVisibility(View.GONE);

                    // The date passed by the widget becomes the range start and firstDate, and the
                    // range ends on the last day of its month. date3 and date2 are the same parsed
                    // day; date2 is only used to find that end.
                    String str = date.getDate().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                    Date date3 = new SimpleDateFormat("dd/MM/yyyy").parse(str);
                    Calendar cal2;
                    Date date2 = new SimpleDateFormat("dd/MM/yyyy").parse(str);
                    cal2 =Calendar.getInstance();
                    cal2.setTime(date2);
                    cal2.set(Calendar.DATE, cal2.getActualMaximum(Calendar.DATE));
                    Date finalDate = cal2.getTime();

                    SimpleDateFormat fmt2 = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat day = new SimpleDateFormat("dd");
                    // The last day's number is the month's length, for example "28" or "31", and
                    // becomes the slot count.
                    String days = day.format(finalDate);
                    monthStart = str;
                    monthEnd =fmt2.format(finalDate);
                    dayOfMonth = days;
                    firstDate = date3;
                    loadCalendarData(str, fmt2.format(finalDate), days,date3);



                } catch (ParseException e) {
                    // A parse failure leaves the range fields as they were and skips the reload.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // False on the first resume after onCreate, so the load that init already started is not
        // repeated.
        if (pendingRefresh) {
            init();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pendingRefresh = true;
    }

    /**
     * Assigned in onCreate and returned by getInstance; nothing in this class resets it.
     */
    static ReOccuringCalendarActivity instance;

    public static ReOccuringCalendarActivity getInstance(){
        return instance;
    }

    /**
     * Runs init, so a refresh reloads the current month and clears any selected day.
     */
    @Override

    public void refresh()
    {
        init();

    }

}
