/*
 * Looks up every view the record screen's layout needs and stores it into the matching field of a
 * RecordFragment, then on unbind sets all of those fields back to null. The constructor must run
 * against the inflated view hierarchy before the fragment touches any of these fields. unbind may
 * be called only once, because a second call finds the target already cleared and throws. The
 * constructor and unbind list the same fields in the same order, so a field added to one list must
 * be added to the other.
 */
package com.telbeno.wac.dashboard.Record;

import calendar.CalendarDay;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.telbeno.wac.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release every bound view through a single
 * unbind call; the only state it keeps is the target reference.
 */
public class RecordFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; it is non-null from construction until unbind and
   * null afterwards, which is how unbind detects a repeat call.
   */
  private RecordFragment target;

  /**
   * source is the root of the fragment's inflated layout; every id below is searched for inside
   * it, so all of them must exist there.
   */
  public RecordFragment_ViewBinding(RecordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class. If
    // the id is absent or the view has another type, it throws IllegalStateException whose message
    // includes the quoted field description, so that text is what identifies the failing field.
    // The first failure stops the constructor: fields bound before it stay set and no binding
    // object is returned.
    target.datesRecyclerView = Utils.findRequiredViewAsType(source, R.id.dates_recycler_view, "field 'datesRecyclerView'", RecyclerView.class);
    target.datesRecyclerViewDaily = Utils.findRequiredViewAsType(source, R.id.dates_recycler_view_daily, "field 'datesRecyclerViewDaily'", RecyclerView.class);
    target.leftIconButton = Utils.findRequiredViewAsType(source, R.id.left_icon_button, "field 'leftIconButton'", ImageView.class);
    target.rightIconButton = Utils.findRequiredViewAsType(source, R.id.right_icon_button, "field 'rightIconButton'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.leftIconButtonDaily = Utils.findRequiredViewAsType(source, R.id.left_icon_button_daily, "field 'leftIconButtonDaily'", ImageView.class);
    target.rightIconButtonDaily = Utils.findRequiredViewAsType(source, R.id.right_icon_button_daily, "field 'rightIconButtonDaily'", ImageView.class);
    target.dateTvDaily = Utils.findRequiredViewAsType(source, R.id.date_tv_daily, "field 'dateTvDaily'", TextView.class);
    // Lookup is by id only. Here total_hours_tv fills totalHourTv, and several later ids
    // (bar_chart, week_record_iv, records_not_available_month_dates_rv,
    // dates_bottom_layout_custom) also differ from their field names. Renaming a field therefore
    // needs no layout change, but renaming an id does.
    target.totalHourTv = Utils.findRequiredViewAsType(source, R.id.total_hours_tv, "field 'totalHourTv'", TextView.class);
    target.totalHourTvDaily = Utils.findRequiredViewAsType(source, R.id.total_hours_tv_daily, "field 'totalHourTvDaily'", TextView.class);
    target.totalEarningsTv = Utils.findRequiredViewAsType(source, R.id.total_earning_tv, "field 'totalEarningsTv'", TextView.class);
    target.totalEarningsTvDaily = Utils.findRequiredViewAsType(source, R.id.total_earning_tv_daily, "field 'totalEarningsTvDaily'", TextView.class);
    target.monthButton = Utils.findRequiredViewAsType(source, R.id.month_button, "field 'monthButton'", Button.class);
    target.weekButton = Utils.findRequiredViewAsType(source, R.id.week_button, "field 'weekButton'", Button.class);
    // The layout must declare this view as a MaterialCalendarView or a subclass of it, otherwise
    // the type check throws while binding.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.monthTotalHoursTv = Utils.findRequiredViewAsType(source, R.id.month_total_hours_tv, "field 'monthTotalHoursTv'", TextView.class);
    target.monthTotalEarningsTv = Utils.findRequiredViewAsType(source, R.id.month_total_earning_tv, "field 'monthTotalEarningsTv'", TextView.class);
    target.monthRecyclerView = Utils.findRequiredViewAsType(source, R.id.month_dates_recycler_view, "field 'monthRecyclerView'", RecyclerView.class);
    // weekBarChart and yearBarChart both need MPAndroidChart BarChart elements in the layout,
    // under the ids bar_chart and yearBarChart respectively.
    target.weekBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'weekBarChart'", BarChart.class);
    target.addRecordButton = Utils.findRequiredViewAsType(source, R.id.add_record_button, "field 'addRecordButton'", ImageButton.class);
    target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.work_place_name_tv, "field 'workPlaceNameTv'", TextView.class);
    target.monthBottomLayout = Utils.findRequiredViewAsType(source, R.id.month_bottom_layout, "field 'monthBottomLayout'", FrameLayout.class);
    target.datesBottomLayout = Utils.findRequiredViewAsType(source, R.id.dates_bottom_layout, "field 'datesBottomLayout'", FrameLayout.class);
    target.datesBottomLayoutDaily = Utils.findRequiredViewAsType(source, R.id.dates_bottom_layout_daily, "field 'datesBottomLayoutDaily'", FrameLayout.class);
    // Both are bound as ImageView, so the layout may declare an ImageView or any subclass of it,
    // such as ImageButton, under week_record_iv and month_record_iv.
    target.weekRecordImageButton = Utils.findRequiredViewAsType(source, R.id.week_record_iv, "field 'weekRecordImageButton'", ImageView.class);
    target.monthRecordImageButton = Utils.findRequiredViewAsType(source, R.id.month_record_iv, "field 'monthRecordImageButton'", ImageView.class);
    target.llMonthRecord = Utils.findRequiredViewAsType(source, R.id.llMonthRecord, "field 'llMonthRecord'", LinearLayout.class);
    target.llWeekRecord = Utils.findRequiredViewAsType(source, R.id.llWeekRecord, "field 'llWeekRecord'", LinearLayout.class);
    target.llDailyRecord = Utils.findRequiredViewAsType(source, R.id.llDailyRecord, "field 'llDailyRecord'", LinearLayout.class);
    // date_week_layout, date_year_layout and date_daily_layout use the same names as their ids and
    // are all bound as RelativeLayout.
    target.date_week_layout = Utils.findRequiredViewAsType(source, R.id.date_week_layout, "field 'date_week_layout'", RelativeLayout.class);
    target.monthRecordExpandableListView = Utils.findRequiredViewAsType(source, R.id.monthRecordExpandableListView, "field 'monthRecordExpandableListView'", ExpandableListView.class);
    target.weekRecordExpandableListView = Utils.findRequiredViewAsType(source, R.id.weekRecordExpandableListView, "field 'weekRecordExpandableListView'", ExpandableListView.class);
    target.dailyRecordExpandableListView = Utils.findRequiredViewAsType(source, R.id.dailyRecordExpandableListView, "field 'dailyRecordExpandableListView'", ExpandableListView.class);
    target.yearButton = Utils.findRequiredViewAsType(source, R.id.year_button, "field 'yearButton'", Button.class);
    target.yearBarChart = Utils.findRequiredViewAsType(source, R.id.yearBarChart, "field 'yearBarChart'", BarChart.class);
    target.yearRecyclerView = Utils.findRequiredViewAsType(source, R.id.yearRecyclerView, "field 'yearRecyclerView'", RecyclerView.class);
    target.txtYearlyTotalHours = Utils.findRequiredViewAsType(source, R.id.txtYearlyTotalHours, "field 'txtYearlyTotalHours'", TextView.class);
    target.txtYearlyTotalEarning = Utils.findRequiredViewAsType(source, R.id.txtYearlyTotalEarning, "field 'txtYearlyTotalEarning'", TextView.class);
    target.yearDatesBottomLayout = Utils.findRequiredViewAsType(source, R.id.yearDatesBottomLayout, "field 'yearDatesBottomLayout'", FrameLayout.class);
    target.yearRecordsNotAvailable = Utils.findRequiredViewAsType(source, R.id.yearRecordsNotAvailable, "field 'yearRecordsNotAvailable'", LinearLayout.class);
    target.leftYearIconButton = Utils.findRequiredViewAsType(source, R.id.left_year_icon_button, "field 'leftYearIconButton'", ImageView.class);
    target.rightYearIconButton = Utils.findRequiredViewAsType(source, R.id.right_year_icon_button, "field 'rightYearIconButton'", ImageView.class);
    target.yearDateTv = Utils.findRequiredViewAsType(source, R.id.year_date_tv, "field 'yearDateTv'", TextView.class);
    target.date_year_layout = Utils.findRequiredViewAsType(source, R.id.date_year_layout, "field 'date_year_layout'", RelativeLayout.class);
    target.date_daily_layout = Utils.findRequiredViewAsType(source, R.id.date_daily_layout, "field 'date_daily_layout'", RelativeLayout.class);
    target.llYearRecord = Utils.findRequiredViewAsType(source, R.id.llYearRecord, "field 'llYearRecord'", LinearLayout.class);
    target.txtYearlyViewText = Utils.findRequiredViewAsType(source, R.id.txtYearlyViewText, "field 'txtYearlyViewText'", TextView.class);
    // The "not available" layouts here, and the custom one further down, are bound as
    // LinearLayout, so each id must resolve to a LinearLayout or a subclass of it.
    target.monthRecordsNotAvailableLayout = Utils.findRequiredViewAsType(source, R.id.records_not_available_month_dates_rv, "field 'monthRecordsNotAvailableLayout'", LinearLayout.class);
    target.datesRecordsNotAvailableLayout = Utils.findRequiredViewAsType(source, R.id.records_not_available_dates_rv, "field 'datesRecordsNotAvailableLayout'", LinearLayout.class);
    target.datesRecordsNotAvailableLayoutDaily = Utils.findRequiredViewAsType(source, R.id.records_not_available_dates_rv_daily, "field 'datesRecordsNotAvailableLayoutDaily'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.llThisWeekEarning = Utils.findRequiredViewAsType(source, R.id.llThisWeekEarning, "field 'llThisWeekEarning'", LinearLayout.class);
    target.llThisWeekHours = Utils.findRequiredViewAsType(source, R.id.llThisWeekHours, "field 'llThisWeekHours'", LinearLayout.class);
    target.llThisMonthEarning = Utils.findRequiredViewAsType(source, R.id.llThisMonthEarning, "field 'llThisMonthEarning'", LinearLayout.class);
    target.llThisMonthHours = Utils.findRequiredViewAsType(source, R.id.llThisMonthHours, "field 'llThisMonthHours'", LinearLayout.class);
    target.llThisYearEarning = Utils.findRequiredViewAsType(source, R.id.llThisYearEarning, "field 'llThisYearEarning'", LinearLayout.class);
    target.llThisDayEarning = Utils.findRequiredViewAsType(source, R.id.llThisDayEarning, "field 'llThisDayEarning'", LinearLayout.class);
    target.llThisYearHours = Utils.findRequiredViewAsType(source, R.id.llThisYearHours, "field 'llThisYearHours'", LinearLayout.class);
    target.llThisDayHours = Utils.findRequiredViewAsType(source, R.id.llThisDayHours, "field 'llThisDayHours'", LinearLayout.class);
    target.dragViewDaily = Utils.findRequiredViewAsType(source, R.id.dragViewDaily, "field 'dragViewDaily'", LinearLayout.class);
    target.txtViewType = Utils.findRequiredViewAsType(source, R.id.txtViewType, "field 'txtViewType'", TextView.class);
    target.totalHoursTvCustom = Utils.findRequiredViewAsType(source, R.id.total_hours_tv_custom, "field 'totalHoursTvCustom'", TextView.class);
    target.totalEarningTvCustom = Utils.findRequiredViewAsType(source, R.id.total_earning_tv_custom, "field 'totalEarningTvCustom'", TextView.class);
    target.llThisCustomHours = Utils.findRequiredViewAsType(source, R.id.llThisCustomHours, "field 'llThisCustomHours'", LinearLayout.class);
    target.llCustomRecord = Utils.findRequiredViewAsType(source, R.id.llCustomRecord, "field 'llCustomRecord'", LinearLayout.class);
    target.llThisCustomEarning = Utils.findRequiredViewAsType(source, R.id.llThisCustomEarning, "field 'llThisCustomEarning'", LinearLayout.class);
    target.recordsNotAvailableDatesRvCustom = Utils.findRequiredViewAsType(source, R.id.records_not_available_dates_rv_custom, "field 'recordsNotAvailableDatesRvCustom'", LinearLayout.class);
    target.bottomLayoutCustom = Utils.findRequiredViewAsType(source, R.id.dates_bottom_layout_custom, "field 'bottomLayoutCustom'", FrameLayout.class);
    target.datesRecyclerViewCustom = Utils.findRequiredViewAsType(source, R.id.dates_recycler_view_custom, "field 'datesRecyclerViewCustom'", RecyclerView.class);
    // recyclerViewCustomCalendarDays and recyclerViewCustomCalendar come from two distinct ids,
    // and neither is the MaterialCalendarView bound earlier.
    target.recyclerViewCustomCalendarDays = Utils.findRequiredViewAsType(source, R.id.recyclerViewCustomCalendarDays, "field 'recyclerViewCustomCalendarDays'", RecyclerView.class);
    target.recyclerViewCustomCalendar = Utils.findRequiredViewAsType(source, R.id.recyclerViewCustomCalendar, "field 'recyclerViewCustomCalendar'", RecyclerView.class);
    target.customRecordExpandableListView = Utils.findRequiredViewAsType(source, R.id.customRecordExpandableListView, "field 'customRecordExpandableListView'", ExpandableListView.class);
  }

  /**
   * Releases the fragment's references to its views so the view hierarchy is no longer held
   * through these fields. The owner must not read any of these fields after this call, since every
   * one is null.
   */
  @Override
  public void unbind() {
    // The target is read into a local and cleared before the views are nulled. Any later unbind
    // call therefore sees null and throws IllegalStateException instead of running again.
    RecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The nulls are assigned in the same order as the constructor's lookups; the order itself
    // carries no meaning, and what matters is that no field is left out.
    target.datesRecyclerView = null;
    target.datesRecyclerViewDaily = null;
    target.leftIconButton = null;
    target.rightIconButton = null;
    target.dateTv = null;
    target.leftIconButtonDaily = null;
    target.rightIconButtonDaily = null;
    target.dateTvDaily = null;
    target.totalHourTv = null;
    target.totalHourTvDaily = null;
    target.totalEarningsTv = null;
    target.totalEarningsTvDaily = null;
    target.monthButton = null;
    target.weekButton = null;
    target.calendarView = null;
    target.monthTotalHoursTv = null;
    target.monthTotalEarningsTv = null;
    target.monthRecyclerView = null;
    target.weekBarChart = null;
    target.addRecordButton = null;
    target.workPlaceNameTv = null;
    target.monthBottomLayout = null;
    target.datesBottomLayout = null;
    target.datesBottomLayoutDaily = null;
    target.weekRecordImageButton = null;
    target.monthRecordImageButton = null;
    target.llMonthRecord = null;
    target.llWeekRecord = null;
    target.llDailyRecord = null;
    target.date_week_layout = null;
    target.monthRecordExpandableListView = null;
    target.weekRecordExpandableListView = null;
    target.dailyRecordExpandableListView = null;
    target.yearButton = null;
    target.yearBarChart = null;
    target.yearRecyclerView = null;
    target.txtYearlyTotalHours = null;
    target.txtYearlyTotalEarning = null;
    target.yearDatesBottomLayout = null;
    target.yearRecordsNotAvailable = null;
    target.leftYearIconButton = null;
    target.rightYearIconButton = null;
    target.yearDateTv = null;
    target.date_year_layout = null;
    target.date_daily_layout = null;
    target.llYearRecord = null;
    target.txtYearlyViewText = null;
    target.monthRecordsNotAvailableLayout = null;
    target.datesRecordsNotAvailableLayout = null;
    target.datesRecordsNotAvailableLayoutDaily = null;
    target.topLayout = null;
    target.llThisWeekEarning = null;
    target.llThisWeekHours = null;
    target.llThisMonthEarning = null;
    target.llThisMonthHours = null;
    target.llThisYearEarning = null;
    target.llThisDayEarning = null;
    target.llThisYearHours = null;
    target.llThisDayHours = null;
    target.dragViewDaily = null;
    target.txtViewType = null;
    target.totalHoursTvCustom = null;
    target.totalEarningTvCustom = null;
    target.llThisCustomHours = null;
    target.llCustomRecord = null;
    target.llThisCustomEarning = null;
    target.recordsNotAvailableDatesRvCustom = null;
    target.bottomLayoutCustom = null;
    target.datesRecyclerViewCustom = null;
    target.recyclerViewCustomCalendarDays = null;
    target.recyclerViewCustomCalendar = null;
    target.customRecordExpandableListView = null;
  }
}
