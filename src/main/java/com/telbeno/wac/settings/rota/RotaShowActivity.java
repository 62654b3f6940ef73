/*
 * Shows one week of a workplace rota as seven rows of start and end times, and lets the user page
 * a week back or forward or open the edit screens. init picks the week's first weekday from intent
 * extras. showCurrentWeek, showPreviousWeek or showNextWeek then move a Calendar to that week's
 * first day, and fillDayLabels labels the rows and sets the date fields. loadRota sends those
 * dates to WorkplaceApi, and on a good response clearShifts resets every row before fillRota
 * matches entries to rows by ISO date. Labels must be filled before loadRota runs, and init runs
 * again on every resume, which returns the screen to the current week.
 */
package com.telbeno.wac.settings.rota;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Clicks on the back, edit and arrow views all come to onClick, which tells them apart by view id.
 */
public class RotaShowActivity extends WacBaseActivity implements View.OnClickListener , PopupMenu.OnMenuItemClickListener {


  /**
   * The same object as this, used as the Context inside anonymous listeners and callbacks, where a
   * bare this would name the listener.
   */
  private final Activity activity = this ;
  /**
   * The yyyy-MM-dd dates of the seven shown days in row order, written by fillDayLabels and
   * compared by fillRota with each entry's rota_date.
   */
  String isoDate0, isoDate1, isoDate2, isoDate3, isoDate4, isoDate5, isoDate6;
  /**
   * Whole weeks between the shown week and the current one: 0 is this week, -1 last week and +1
   * next week. The arrows change it by one, init resets it to 0, and a negative value blocks
   * editing.
   */
  int weekOffset = 0;
  /**
   * The first and last shown days as dd/MM/yyyy, set by fillDayLabels at rows 0 and 6 and sent by
   * loadRota as the request range.
   */
  String  startDate,endDate;
  /**
   * The Calendar.DAY_OF_WEEK number of the week's first day, from Sunday 1 to Saturday 7, so it
   * can be compared directly with Calendar.get.
   */
  int dayPosition;
  /**
   * Days from the current week's first day forward to today, 0 to 6. Only showCurrentWeek sets it,
   * and the other two week methods use it to land on the same weekday.
   */
  int  weekStartOffset;
  /**
   * Signed days from today to the shown week's first day, passed on to the edit screen.
   */
  int currentOffset;
  String  rotaName;
  @BindView(R.id.back_button)
  ImageView backButton;
  @BindView(R.id.action_tv)
  TextView actionTv;
  @BindView(R.id.edit_button)
  ImageView editButton;
  @BindView(R.id.edit_btn)
  Button editBtn;
  @BindView(R.id.date_tv)
  TextView dateTv;
  @BindView(R.id.left_icon_button)
  ImageView leftIconButton;
  @BindView(R.id.right_icon_button)
  ImageView rightIconButton;
  @BindView(R.id.shimmer_view_container)
  ShimmerFrameLayout shimmerViewContainer;
  @BindView(R.id.tv_day0)
  TextView tvDay0;
  @BindView(R.id.tv_day1)
  TextView tvDay1;
  @BindView(R.id.tv_day2)
  TextView tvDay2;
  @BindView(R.id.tv_day3)
  TextView tvDay3;
  @BindView(R.id.tv_day4)
  TextView tvDay4;
  @BindView(R.id.tv_day5)
  TextView tvDay5;
  @BindView(R.id.tv_day6)
  TextView tvDay6;
  @BindView(R.id.start_time_0)
  TextView startTIme0;
  @BindView(R.id.start_time_1)
  TextView startTIme1;
  @BindView(R.id.start_time_2)
  TextView startTIme2;
  @BindView(R.id.start_time_3)
  TextView startTIme3;
  @BindView(R.id.start_time_4)
  TextView startTIme4;
  @BindView(R.id.start_time_5)
  TextView startTIme5;
  @BindView(R.id.start_time_6)
  TextView startTIme6;
  @BindView(R.id.end_time_0)
  TextView endTime0;
  @BindView(R.id.end_time_1)
  TextView endTime1;
  @BindView(R.id.end_time_2)
  TextView endTime2;
  @BindView(R.id.end_time_3)
  TextView endTime3;
  @BindView(R.id.end_time_4)
  TextView endTime4;
  @BindView(R.id.end_time_5)
  TextView endTime5;
  @BindView(R.id.end_time_6)
  TextView endTime6;
  @BindView(R.id.arrow0)
  ImageView arrow0;
  @BindView(R.id.arrow1)
  ImageView arrow1;
  @BindView(R.id.arrow2)
  ImageView arrow2;
  @BindView(R.id.arrow3)
  ImageView arrow3;
  @BindView(R.id.arrow4)
  ImageView arrow4;
  @BindView(R.id.arrow5)
  ImageView arrow5;
  @BindView(R.id.arrow6)
  ImageView arrow6;

  private FirebaseAnalytics analytics;
  /**
   * The newest rota request. Both callbacks compare against it, so a response to a request
   * replaced by later navigation or a second init is ignored.
   */
  private Call<WorkplaceResponse> rotaCall;

    /**
     * Puts all seven rows back to a visible "-- : --" placeholder, including any end time and
     * arrow that a day off had hidden. fillRota only writes rows that have an entry, so without
     * this reset a day with no entry would keep the previous week's times or day-off layout.
     */
    private void clearShifts(){
        startTIme0.setVisibility(View.VISIBLE);
        endTime0.setVisibility(View.VISIBLE);
        arrow0.setVisibility(View.VISIBLE);
        startTIme0.setText("--"+" : "+"--"+"  ");
        endTime0.setText("--"+" : "+"--"+"  ");

        startTIme1.setVisibility(View.VISIBLE);
        endTime1.setVisibility(View.VISIBLE);
        arrow1.setVisibility(View.VISIBLE);
        startTIme1.setText("--"+" : "+"--"+"  ");
        endTime1.setText("--"+" : "+"--"+"  ");

        startTIme2.setVisibility(View.VISIBLE);
        endTime2.setVisibility(View.VISIBLE);
        arrow2.setVisibility(View.VISIBLE);
        startTIme2.setText("--"+" : "+"--"+"  ");
        endTime2.setText("--"+" : "+"--"+"  ");

        startTIme3.setVisibility(View.VISIBLE);
        endTime3.setVisibility(View.VISIBLE);
        arrow3.setVisibility(View.VISIBLE);
        startTIme3.setText("--"+" : "+"--"+"  ");
        endTime3.setText("--"+" : "+"--"+"  ");

        startTIme4.setVisibility(View.VISIBLE);
        endTime4.setVisibility(View.VISIBLE);
        arrow4.setVisibility(View.VISIBLE);
        startTIme4.setText("--"+" : "+"--"+"  ");
        endTime4.setText("--"+" : "+"--"+"  ");

        startTIme5.setVisibility(View.VISIBLE);
        endTime5.setVisibility(View.VISIBLE);
        arrow5.setVisibility(View.VISIBLE);
        startTIme5.setText("--"+" : "+"--"+"  ");
        endTime5.setText("--"+" : "+"--"+"  ");

        startTIme6.setVisibility(View.VISIBLE);
        endTime6.setVisibility(View.VISIBLE);
        arrow6.setVisibility(View.VISIBLE);
        startTIme6.setText("--"+" : "+"--"+"  ");
        endTime6.setText("--"+" : "+"--"+"  ");
    }



  /**
   * Builds the popup with MenuBuilder and MenuPopupHelper, because MenuPopupHelper offers
   * setForceShowIcon. Each choice is handled in the callback set below.
   */
  private void showEditMenu(View view) {
    MenuBuilder popup = new MenuBuilder(activity);
    MenuInflater inflater = new MenuInflater(this);
    inflater.inflate(R.menu.menu_for_rota_edit, popup);
    MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this,popup, view);
    menuPopupHelper.setForceShowIcon(true); //Here u can pass true to show icons
    popup.setCallback(new MenuBuilder.Callback() {
      @Override
      public void onMenuModeChange(MenuBuilder menu) {

      }

      @Override
      public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

        int id = item.getItemId();

        // Change opens the start-day chooser with the selected workplace id and address, then
        // finishes this screen, so Back from the chooser does not return here.
        if (id == R.id.change) {
              // onClick checked sync state when the menu opened; checking again here applies the
              // same rule when the item is picked.
              if (!AppPreferences.isSyncRequired(activity)) {
                Intent detailsIntent = new Intent(activity, RotaChooseStartDayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", SessionState.selectedWorkplaceId);
                bundle.putString("name", SessionState.selectedWorkplaceAddress);
                detailsIntent.putExtras(bundle);
                startActivity(detailsIntent);
                RotaShowActivity.this.finish();
              } else {
                AppUtils.checkFeaturePopup(activity, "Blocked");
              }

        } else if (id == R.id.edit) {
              if (!AppPreferences.isSyncRequired(activity)) {
                // For a past week (weekOffset below zero) only a hint dialog appears; the current
                // week and future weeks open the editor.
                if (weekOffset < 0) {
                  AppUtils.showMessageDialog(activity, getResources().getString(R.string.hint_rota_previous_week),
                          new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              dialog.cancel();
                            }
                          });
                } else {
                  openNewRotaScreen();
                }
              } else {
                AppUtils.checkFeaturePopup(activity, "Blocked");
              }
        }
        else{
          // Returning false leaves any other item unhandled.
          return false;
        }
        return true;
      }
    });
    menuPopupHelper.show();

  }

  /**
   * Passes the shown week to NewRotaShowActivity, with every value as a string: current_offset is
   * currentOffset, start_date is the dd/MM/yyyy first day, position is the first weekday number
   * and set_val is weekOffset. For example, on a Wednesday with Monday weeks and one week ahead,
   * current_offset is "5" and set_val is "1".
   */
  private void openNewRotaScreen() {
    Intent intent = new Intent(activity, NewRotaShowActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("current_offset", String.valueOf(currentOffset));
    bundle.putString("start_date", String.valueOf(startDate));
    bundle.putString("position", String.valueOf(dayPosition));
    bundle.putString("set_val", String.valueOf(weekOffset));
    bundle.putString("name", String.valueOf(rotaName));
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Writes each rota entry into the row whose ISO date equals its rota_date, ignoring case.
   * Entries dated outside the shown week match no row and are dropped. When two entries share a
   * date, the later one wins, because the outer loop runs in list order. It relies on clearShifts
   * having just run, because rows with no entry are not touched here.
   */
  private void fillRota(WorkplaceResponse response) {
    // The order matches the tvDay views, so index 0 is the week's first day.
    List<String> ISODatesList = new ArrayList<String>();
    ISODatesList.add(isoDate0);
    ISODatesList.add(isoDate1);
    ISODatesList.add(isoDate2);
    ISODatesList.add(isoDate3);
    ISODatesList.add(isoDate4);
    ISODatesList.add(isoDate5);
    ISODatesList.add(isoDate6);
    for (int i = 0; i < response.getWorkplace().getRota_detail().getRota().size(); i++) {
      for (int j = 0; j < ISODatesList.size(); j++) {
        // On a match, j is the row index, and the break at the end stops the inner search, so one
        // entry fills at most one row.
        if (ISODatesList.get(j).equalsIgnoreCase(response.getWorkplace().getRota_detail().getRota().get(i).getRota_date())) {
          if (j == 0) {
            if (response.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
              // When already on the UI thread, runOnUiThread runs the action at once. Retrofit on
              // Android delivers callbacks on the main thread, so row 0 changes in the same pass
              // as the other rows.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  startTIme0.setText("Day off");
                  endTime0.setVisibility(View.GONE);
                  arrow0.setVisibility(View.GONE);
                }
              });
            } else {
              // End time and arrow are made visible again in case an earlier entry for the same
              // date marked this row as a day off.
              startTIme0.setVisibility(View.VISIBLE);
              endTime0.setVisibility(View.VISIBLE);
              arrow0.setVisibility(View.VISIBLE);
              startTIme0.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
              endTime0.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
            }
          }

          if (j == 1) {
            if (response.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
              startTIme1.setText("Day off");
              endTime1.setVisibility(View.GONE);
              arrow1.setVisibility(View.GONE);
            } else {
              startTIme1.setVisibility(View.VISIBLE);
              endTime1.setVisibility(View.VISIBLE);
              arrow1.setVisibility(View.VISIBLE);
              startTIme1.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
              endTime1.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
            }
          }
          if (j == 2) {
            if (response.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
              startTIme2.setText("Day off");
              endTime2.setVisibility(View.GONE);
              arrow2.setVisibility(View.GONE);
            } else {
              startTIme2.setVisibility(View.VISIBLE);
              endTime2.setVisibility(View.VISIBLE);
              arrow2.setVisibility(View.VISIBLE);
              startTIme2.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
              endTime2.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
            }
          }
          if (j == 3) {
            if (response.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
              startTIme3.setText("Day off");
              endTime3.setVisibility(View.GONE);
              arrow3.setVisibility(View.GONE);
            } else {
              startTIme3.setVisibility(View.VISIBLE);
              endTime3.setVisibility(View.VISIBLE);
              arrow3.setVisibility(View.VISIBLE);
              startTIme3.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
              endTime3.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
            }
          }
          if (j == 4) {
            if (response.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
              startTIme4.setText("Day off");
              endTime4.setVisibility(View.GONE);
              arrow4.setVisibility(View.GONE);
            } else {
              startTIme4.setVisibility(View.VISIBLE);
              endTime4.setVisibility(View.VISIBLE);
              arrow4.setVisibility(View.VISIBLE);
              startTIme4.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
              endTime4.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
            }
          }
          if (j == 5) {
            if (response.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
              startTIme5.setText("Day off");
              endTime5.setVisibility(View.GONE);
              arrow5.setVisibility(View.GONE);
            } else {
              startTIme5.setVisibility(View.VISIBLE);
              endTime5.setVisibility(View.VISIBLE);
              arrow5.setVisibility(View.VISIBLE);
              startTIme5.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
              endTime5.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
            }
          }
          if (j == 6) {
            if (response.getWorkplace().getRota_detail().getRota().get(i).isIs_day_off()) {
              startTIme6.setText("Day off");
              endTime6.setVisibility(View.GONE);
              arrow6.setVisibility(View.GONE);
            } else {
              startTIme6.setVisibility(View.VISIBLE);
              endTime6.setVisibility(View.VISIBLE);
              arrow6.setVisibility(View.VISIBLE);
              startTIme6.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getStart_time()));
              endTime6.setText(AppUtils.formatTimeHm(response.getWorkplace().getRota_detail().getRota().get(i).getEnd_time()));
            }
          }
          break;
        }
      }
    }
  }

  /**
   * Requests the rota from startDate to endDate for the active workplace. When the response
   * arrives it stops the shimmer and then clears and refills the rows. fillRota reads the ISO date
   * fields at response time, so a late response would be matched against whatever week is shown by
   * then; the rotaCall check keeps such responses out.
   */
  private void loadRota() {
    try {
      WorkplaceApi workplaceApi = ApiClient2.getClient(activity).create(WorkplaceApi.class);
      Call<WorkplaceResponse> call = workplaceApi.getWorkplaceDetailForRequest(SessionState.activeWorkplaceId, startDate, endDate, "rota");
      // Stored before enqueue so that only this newest request passes the identity check in the
      // callbacks.
      rotaCall = call;
      call.enqueue(new Callback<WorkplaceResponse>() {
        @Override
        public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
          // A call that is no longer the latest belongs to a week the user has left, so its error
          // is not shown either.
          if (call != rotaCall) return;
          shimmerViewContainer.stopShimmer();
          shimmerViewContainer.setVisibility(View.GONE);
          ErrorDialogs.showErrors(activity, null, null);
        }

        @Override
        public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
          if (call != rotaCall) return;
          shimmerViewContainer.stopShimmer();
          shimmerViewContainer.setVisibility(View.GONE);
          if (response.body() != null) {
            if (response.isSuccessful()) {

              if (response.body().getSuccess()) {

                if (response.body().getType() != null) {

                  // Types 460 and 426 lead to a refresh popup or a forced-update prompt instead,
                  // and the rows are left as they were.
                  if (response.body().getType().equalsIgnoreCase("460")) {
                    AppUtils.refreshPopupState(activity);
                  } else if (response.body().getType().equalsIgnoreCase("426")) {
                    AppUtils.showForceUpdate(activity);
                  } else {
                    try {
                      // Re-serialising with Gson drops null fields by default. So a missing "rota"
                      // key means the list is null, and the size() call below is skipped rather
                      // than throwing. When the key is absent, the rows are still cleared.
                      JSONObject mainObject = new JSONObject(new Gson().toJson(response.body()));
                      // getJSONObject throws if workplace or rota_detail is missing. The catch
                      // then only prints the trace, and the rows keep the previous week's values,
                      // because clearShifts has not run yet.
                      JSONObject workplace = mainObject.getJSONObject("workplace");
                      JSONObject job_app = workplace.getJSONObject("rota_detail");
                      clearShifts();
                      if (job_app.has("rota")) {

                        // The size check reads the typed body, not the JSON copy; both branches
                        // call clearShifts again, which only repeats the reset.
                        if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                           clearShifts();
                          fillRota(response.body());
                        } else {
                           clearShifts();
                        }
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                } else {
                  // A successful body with no type gets the same parsing as above.
                  try {
                    JSONObject mainObject = new JSONObject(new Gson().toJson(response.body()));
                    JSONObject workplace = mainObject.getJSONObject("workplace");
                    JSONObject job_app = workplace.getJSONObject("rota_detail");
                    clearShifts();
                    if (job_app.has("rota")) {

                      if (response.body().getWorkplace().getRota_detail().getRota().size() > 0) {
                        clearShifts();
                        fillRota(response.body());
                      } else {
                        clearShifts();
                      }
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              } else {
                // When success is false, the server's errors and notice are shown and the rows
                // stay unchanged.
                ErrorDialogs.showErrors(activity, response.body().getErrors(), response.body().getNotice());
              }
            } else {
              shimmerViewContainer.stopShimmer();
              shimmerViewContainer.setVisibility(View.GONE);
              // Reached only with a body that is not null and a status outside the 2xx range.
              ErrorDialogs.showHttpError(activity, response.code(), response.body().getErrors());
            }
          } else {
            // With no body, a generic error dialog appears and the rows stay unchanged.
            ErrorDialogs.showErrors(activity, null, null);
          }
        }
      });
    } catch (NullPointerException e) {
      // Only a NullPointerException thrown while building or enqueuing the request lands here; the
      // callbacks run later, outside this block.
      System.out.print("Caught the NullPointerException");
    }
  }


  /**
   * Moves the calendar to the start of the week that contains today and returns the range label.
   * Calendar numbers days from Sunday 1 to Saturday 7, and position minus today's number, less 7
   * when positive, falls between -6 and 0. With today Wednesday (4) and Monday weeks (2) the
   * offset is -2; with today Monday (2) and Wednesday weeks (4) it is 2 - 7 = -5, the previous
   * Wednesday.
   */
  public String showCurrentWeek(Calendar calendar,int position){
    shimmerViewContainer.startShimmer();
    shimmerViewContainer.setVisibility(View.VISIBLE);
    Date date = new Date();
    // The calendar passed in is reset to now, so its earlier time does not matter.
    calendar.setTime(date);
    int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
    int offset = position - day_of_week;
    if (offset > 0)
      offset = offset - 7;
    // Stored as a positive distance so that the previous and next methods can reach the same
    // weekday counting from today.
    weekStartOffset = (-offset);
    currentOffset=offset;
    calendar.add(Calendar.DAY_OF_YEAR, offset);
    Date start = calendar.getTime();
    fillDayLabels(calendar);
    // fillDayLabels leaves the calendar seven days past the start, and stepping back one day gives
    // the last shown day.
    calendar.add(Calendar.DAY_OF_YEAR,-1);
    Date end = calendar.getTime();
    DateFormat df = new SimpleDateFormat("dd MMM");
    String start_Date = (df.format(start));
    String end_Date = (df.format(end));
    // When characters 3 to 6 of both strings match, only the start's day number is kept: "03 Mar"
    // and "09 Mar" give "03 - 09 Mar", while "28 Feb" and "06 Mar" stay in full.
    if((start_Date.substring(3,6)).equals(end_Date.substring(3,6))){
      start_Date=start_Date.substring(0,2);
    }
    loadRota();
    return  start_Date + " - " + end_Date ;

  }

  /**
   * Shows the week weekOffset weeks away from the current one, counting from a calendar set to
   * now. 7 * weekOffset minus weekStartOffset lands on the week's first weekday: with
   * weekStartOffset 2, weekOffset -1 gives -9 days and weekOffset -2 gives -16.
   */
  public String showPreviousWeek(Calendar calendar){
    shimmerViewContainer.startShimmer();
    shimmerViewContainer.setVisibility(View.VISIBLE);
    int previousOffset;
    if(weekOffset!=0){
      previousOffset=(7*weekOffset)+(-weekStartOffset);
    }else{
      previousOffset=7+(-weekStartOffset);
    }
    currentOffset=previousOffset;
    // For add, DAY_OF_WEEK moves by whole days, the same as DAY_OF_YEAR.
    calendar.add(Calendar.DAY_OF_WEEK, previousOffset);
    Date start = calendar.getTime();
    fillDayLabels(calendar);
    calendar.add(Calendar.DAY_OF_YEAR,-1);
    Date end = calendar.getTime();
    DateFormat df = new SimpleDateFormat("dd MMM");
    String start_Date = (df.format(start));
    String end_Date = (df.format(end));
    if((start_Date.substring(3,6)).equals(end_Date.substring(3,6))){
      start_Date=start_Date.substring(0,2);
    }
    loadRota();
    return  start_Date + " - " + end_Date ;

  }

  /**
   * Uses the same formula as showPreviousWeek, and only the sign of weekOffset sets the direction:
   * weekStartOffset 2 with weekOffset 1 gives 7 - 2 = 5 days ahead, the next week's first day.
   */
  public String showNextWeek(Calendar calendar){
    shimmerViewContainer.startShimmer();
    shimmerViewContainer.setVisibility(View.VISIBLE);
    int previousOffset;
    if(weekOffset!=0){
      previousOffset=(7*weekOffset)+(-weekStartOffset);
    }else{
      previousOffset=7+(-weekStartOffset);
    }
    currentOffset=previousOffset;
    calendar.add(Calendar.DAY_OF_WEEK, previousOffset);
    Date start = calendar.getTime();
      fillDayLabels(calendar);
    calendar.add(Calendar.DAY_OF_YEAR,-1);
    Date end = calendar.getTime();
    DateFormat df = new SimpleDateFormat("dd MMM");
    String start_Date = (df.format(start));
    String end_Date = (df.format(end));
    if((start_Date.substring(3,6)).equals(end_Date.substring(3,6))){
      start_Date=start_Date.substring(0,2);
    }
    loadRota();
    return  start_Date + " - " + end_Date ;

  }


  /**
   * Walks seven days from the calendar's date, labelling each row and storing its ISO date, and
   * also sets startDate at row 0 and endDate at row 6. It moves the calendar passed in seven days
   * forward, and the callers rely on this when they step back one day to find the week's end.
   */
  public void fillDayLabels(Calendar calendar) {

    for (int i = 0; i < 7; i++) {
      DateFormat dateNumberFormat = new SimpleDateFormat("d");
      DateFormat ISODateFormat = new SimpleDateFormat("yyyy-MM-dd");
      DateFormat UKdateFormat = new SimpleDateFormat("dd/MM/yyyy");
      String date_number = dateNumberFormat.format(calendar.getTime());
      DateFormat df = null;
      // The ordinal suffix comes from the last digit, with 11, 12 and 13 excluded: 1, 21 and 31
      // get st, 2 and 22 get nd, 3 and 23 get rd, and 11, 12 and 13 get th. This gives labels such
      // as "Mon 21st" in an English locale.
      if (date_number.endsWith("1") && !date_number.endsWith("11"))
        df = new SimpleDateFormat("EE d'st'");
      else if (date_number.endsWith("2") && !date_number.endsWith("12"))
        df = new SimpleDateFormat("EE d'nd'");
      else if (date_number.endsWith("3") && !date_number.endsWith("13"))
        df = new SimpleDateFormat("EE d'rd'");
      else
        df = new SimpleDateFormat("EE d'th'");
      if (i == 0) {
        tvDay0.setText(String.valueOf(df.format(calendar.getTime())));
        startDate = String.valueOf(UKdateFormat.format(calendar.getTime())); //start_date
        isoDate0 = String.valueOf(ISODateFormat.format(calendar.getTime()));
      } else if (i == 1) {
        tvDay1.setText(String.valueOf(df.format(calendar.getTime())));
        isoDate1 = String.valueOf(ISODateFormat.format(calendar.getTime()));
      } else if (i == 2) {
        tvDay2.setText(String.valueOf(df.format(calendar.getTime())));
        isoDate2 = String.valueOf(ISODateFormat.format(calendar.getTime()));
      } else if (i == 3) {
        tvDay3.setText(String.valueOf(df.format(calendar.getTime())));
        isoDate3 = String.valueOf(ISODateFormat.format(calendar.getTime()));
      } else if (i == 4) {
        tvDay4.setText(String.valueOf(df.format(calendar.getTime())));
        isoDate4 = String.valueOf(ISODateFormat.format(calendar.getTime()));
      } else if (i == 5) {
        tvDay5.setText(String.valueOf(df.format(calendar.getTime())));
        isoDate5 = String.valueOf(ISODateFormat.format(calendar.getTime()));
      } else if (i == 6) {
        tvDay6.setText(String.valueOf(df.format(calendar.getTime())));
        endDate = String.valueOf(UKdateFormat.format(calendar.getTime())); //end_date
        isoDate6 = String.valueOf(ISODateFormat.format(calendar.getTime()));
      }
      calendar.add(Calendar.DATE, 1);
    }


  }

  /**
   * Resets to the current week and reloads it. It runs from onCreate and again from every
   * onResume, so on first launch two requests start, and only the second one updates the rows.
   */
  public void init() {
      weekOffset=0;
      if(getIntent().hasExtra("position")){
        // A "position" extra is used directly as the Calendar weekday number, and it must parse as
        // an integer.
        dayPosition=Integer.parseInt(getIntent().getExtras().getString("position"));
    }else if (getIntent().hasExtra("week_start_day")) {
      // Otherwise a weekday name maps to Calendar's numbering, Sunday 1 to Saturday 7; any other
      // name, or neither extra, gives Monday (2).
      String week_start_day = getIntent().getExtras().getString("week_start_day");
      if (week_start_day.equalsIgnoreCase("Sunday")) {
        dayPosition = 1;
      } else if (week_start_day.equalsIgnoreCase("Monday")) {
        dayPosition = 2;
      } else if (week_start_day.equalsIgnoreCase("Tuesday")) {
        dayPosition = 3;
      } else if (week_start_day.equalsIgnoreCase("Wednesday")) {
        dayPosition = 4;
      } else if (week_start_day.equalsIgnoreCase("Thursday")) {
        dayPosition = 5;
      } else if (week_start_day.equalsIgnoreCase("Friday")) {
        dayPosition = 6;
      } else if (week_start_day.equalsIgnoreCase("Saturday")) {
        dayPosition = 7;
      } else {
        dayPosition = 2;
      }
    }else{
      dayPosition = 2;
    }
    // The "name" extra is kept for the edit screen and also shown in the title.
    rotaName = getIntent().getExtras().getString("name");
    actionTv.setText("Rota" + " - " + getIntent().getExtras().getString("name"));
      backButton.setOnClickListener(this);
    editButton.setOnClickListener(this);
    editButton.setVisibility(View.VISIBLE);
    dateTv.setText(showCurrentWeek(Calendar.getInstance(),dayPosition));

  }

  /**
   * Each arrow tap moves weekOffset by one and redraws. Landing on zero goes through
   * showCurrentWeek, which works the start out again from today; any other value uses the previous
   * or next method, which share one formula.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_button:
        onBackPressed();
        break;
      case R.id.edit_button:
        // While a sync is required, the edit menu is replaced by a blocking popup.
        if (!AppPreferences.isSyncRequired(activity)) {
          showEditMenu(view);
        } else {
          AppUtils.checkFeaturePopup(activity, "Blocked");
        }
        break;
      case R.id.left_icon_button:
        weekOffset--;
        if(weekOffset==0){
          dateTv.setText(showCurrentWeek(Calendar.getInstance(),dayPosition));
        }else{
          dateTv.setText(  showPreviousWeek(Calendar.getInstance()));
        }
        break;
      case R.id.right_icon_button:
        weekOffset++;
        if(weekOffset==0){
          dateTv.setText(showCurrentWeek(Calendar.getInstance(),dayPosition));
        }else{
          dateTv.setText(  showNextWeek(Calendar.getInstance()));
        }
        break;
    }
  }

  /**
   * Binds the views, logs a rota_show analytics event with device id, user id and active
   * workplace, sets the arrow listeners and then calls init.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rota_show);
    // Must follow setContentView so the bound fields exist before init uses them.
    ButterKnife.bind(this);
    // Obtain the FirebaseAnalytics instance.
    analytics = FirebaseAnalytics.getInstance(this);
    Bundle params = new Bundle();
    analytics.setCurrentScreen(this, "CurrentScreen: Rota Show ", null);
    params.putString( "device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
    params.putString( "user_id", AppPreferences.getStringValue(activity, PrefKeys.userId));
    params.putString("work_place_id", SessionState.activeWorkplaceId);
    analytics.logEvent("rota_show", params);
    leftIconButton.setOnClickListener(this);
    rightIconButton.setOnClickListener(this);
    init();
  }

  /**
   * Handles the same two items as the callback in showEditMenu, except that change starts the
   * chooser without the workplace extras and leaves this screen open.
   */
  @Override
  public boolean onMenuItemClick(MenuItem item) {

    int id = item.getItemId();
    if (id == R.id.change) {
      if (!AppPreferences.isSyncRequired(activity)) {
        Intent i = new Intent(activity, RotaChooseStartDayActivity.class);
        startActivity(i);
      } else {
        AppUtils.checkFeaturePopup(activity, "Blocked");
      }
    } else if (id == R.id.edit) {
      if (!AppPreferences.isSyncRequired(activity)) {
        if (weekOffset < 0) {

          AppUtils.showMessageDialog(activity, getResources().getString(R.string.hint_rota_previous_week), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
            }
          });
        } else {
          openNewRotaScreen();
        }
      } else {
        AppUtils.checkFeaturePopup(activity, "Blocked");
      }

    } else {
      return false;
    }
    return true;
  }

  @Override
  public void onPause() {
    // Stops the loading animation while the screen is paused; onResume starts it again and reloads
    // through init.
    shimmerViewContainer.stopShimmer();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    shimmerViewContainer.startShimmer();
    // Goes back to the current week: weekOffset returns to 0 and a new request is sent, so a week
    // the user paged to is not kept.
    init();

  }
}
