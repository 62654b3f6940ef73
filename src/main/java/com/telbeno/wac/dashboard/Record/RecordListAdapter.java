/*
 * Feeds an ExpandableListView: group positions follow the workplaces list, and each group's
 * children are the TrackHour list stored under that Workplace in the map. Group rows turn a
 * seconds total into hours and minutes, prefix earnings with SessionState.countryCode, and dim
 * workplaces that are not completed with a "(deleted)" suffix. Child rows pick one of three
 * layouts: holiday and sick pay blocks clipped to the period given by periodStart and periodEnd,
 * completed shifts, and unsaved rota entries, with anything else blanked. Taps write static
 * SessionState fields, call OnRecordClickListener, or start a pay editor activity from the given
 * context.
 */
package com.telbeno.wac.dashboard.Record;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.SessionState;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Expandable list adapter for the Record screen. Groups are workplaces with their total hours and earnings,
 * children are their shifts and holiday/sick pay entries.
 */
public class RecordListAdapter extends BaseExpandableListAdapter {
    private Context context;
    ArrayList<Workplace> workplaces;
    /**
     * Every workplace in the list needs a list here, even an empty one; a missing key makes
     * getChildrenCount and getChild throw NullPointerException.
     */
    HashMap<Workplace, List<TrackHour>> childrenByWorkplace;
    private OnRecordClickListener clickListener;
    /**
     * Both period strings must match "dd/MM/yyyy hh:mm a" with English AM/PM markers, or building
     * a pay child view throws DateTimeParseException.
     */
    private String periodStart;
    private String periodEnd;

    public interface OnRecordClickListener {
        void onRecordClick(View view, String recordId, Bundle bundle);
    }

    public RecordListAdapter(Context context, HashMap<Workplace, List<TrackHour>> childrenByWorkplace, ArrayList<Workplace> workplaces, String periodStart, String periodEnd, OnRecordClickListener clickListener) {
        this.context = context;
        this.childrenByWorkplace = childrenByWorkplace;
        this.workplaces = workplaces;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
        this.clickListener = clickListener;
    }

    @Override
    public int getGroupCount() {
        return workplaces.size();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they aren't stable across data changes.
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childrenByWorkplace.get(workplaces.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return workplaces.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the child list by the Workplace object at that group position, then indexes
        // into it.
        return this.childrenByWorkplace.get(workplaces.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group.
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        Workplace groupWorkplace = (Workplace) getGroup(groupPosition);
        // A given convertView is reused, and every text and alpha below is set again on each call.
        if (view == null) {
            LayoutInflater workplaceInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = workplaceInflater.inflate(R.layout.record_list_header_view, null);
        }
        TextView tvWorkplaceName = (TextView) view.findViewById(R.id.txtWorkplaceName);
        TextView tvTotalHours = (TextView) view.findViewById(R.id.txtTotalHours);
        TextView tvTotalEarnings = (TextView) view.findViewById(R.id.txtTotalEarnings);
        ImageView ivGroupIndicator = (ImageView) view.findViewById(R.id.ivGroupIndicator);
        ivGroupIndicator.setSelected(isExpanded);
        // The cast happens before the division, so totals are seconds: "5430" gives 90 minutes,
        // shown as 1h 30m, and "7200" gives 2h 00m; part minutes are dropped and a non-numeric
        // value throws NumberFormatException.
        int totalMins = (int) Double.parseDouble(groupWorkplace.getTotalHours()) / 60;
        int minutes = totalMins % 60;
        int hours = totalMins / 60;
        if (minutes == 0) {
            String totalHours = hours + "h" + " " + "00m";
            tvTotalHours.setText("Total hours: " + totalHours);
        } else {
            String totalHours = hours + "h" + " " + String.format("%02d", minutes) + "m";
            tvTotalHours.setText("Total hours: " + totalHours);
        }

        // Only the exact string "0" is rewritten to 0.00; any other value, such as "0.0", is shown
        // as given.
        if (groupWorkplace.getTotalEarnings().equalsIgnoreCase("0")) {
            String totalHours = SessionState.countryCode + "0.00";
            tvTotalEarnings.setText("Total earnings: " + totalHours);
        } else {
            String totalHours = SessionState.countryCode + groupWorkplace.getTotalEarnings();
            tvTotalEarnings.setText("Total earnings: " + totalHours);
        }
        // State is compared case-insensitively, and any value but "Completed" is dimmed and marked
        // deleted; the completed branch sets plain text, which also drops spans left on a recycled
        // row.
        if (groupWorkplace.getState().equalsIgnoreCase("Completed")) {
            tvTotalEarnings.setAlpha(1f);
            tvTotalHours.setAlpha(1f);
            tvWorkplaceName.setAlpha(1f);
            tvWorkplaceName.setText(groupWorkplace.getName());
        } else {
            tvTotalEarnings.setAlpha(0.6f);
            tvTotalHours.setAlpha(0.6f);
            tvWorkplaceName.setAlpha(0.6f);
            SpannableString spannableWorkplaceName = new SpannableString(groupWorkplace.getName());
            // Each part gets its own TextAppearanceSpan so the name and the "(deleted)" tag are
            // styled apart before TextUtils.concat joins them with a space.
            spannableWorkplaceName.setSpan(new TextAppearanceSpan(this.context, R.style.styleWorkplaceName), 0, groupWorkplace.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString spannableDeleted = new SpannableString("(deleted)");
            spannableDeleted.setSpan(new TextAppearanceSpan(this.context, R.style.styleDeletedWorkplace), 0, "(deleted)".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tvWorkplaceName.setText(TextUtils.concat(spannableWorkplaceName, " ", spannableDeleted));
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, final ViewGroup parent) {
        final TrackHour trackHour = (TrackHour) this.getChild(groupPosition, childPosition);
        final Workplace workplaceGroup = (Workplace) this.getGroup(groupPosition);
        // Recycled rows may have shown a different record type, so each branch sets which of the
        // normal and pay layouts is visible.
        if (view == null) {
            LayoutInflater recordInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = recordInflater.inflate(R.layout.record_list_item_view, null);
        }
        TextView dayTv = (TextView) view.findViewById(R.id.day_tv);
        TextView dateTv = (TextView) view.findViewById(R.id.date_tv);
        TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
        TextView hoursTv = (TextView) view.findViewById(R.id.hours_tv);
        TextView amountTv = (TextView) view.findViewById(R.id.amount_tv);
        LinearLayout recordLl = (LinearLayout) view.findViewById(R.id.record_layout);
        RelativeLayout normalRecordRl = (RelativeLayout) view.findViewById(R.id.rlNormalRecord);
        RelativeLayout sickPayRecordRl = (RelativeLayout) view.findViewById(R.id.rlHolidayAndSickPayRecord);
        TextView tvEndDate = (TextView) view.findViewById(R.id.endDateTv);
        TextView tvStartDate = (TextView) view.findViewById(R.id.startDateTv);
        TextView tvEndDay = (TextView) view.findViewById(R.id.endDayTv);
        TextView tvStartDay = (TextView) view.findViewById(R.id.startDayTv);
        TextView tvTypeOfPay = (TextView) view.findViewById(R.id.txtTypeOfPay);
        TextView tvDateRange = (TextView) view.findViewById(R.id.txtDateRange);
        TextView tvThisPeriodAmount = (TextView) view.findViewById(R.id.txtThisPeriodAmount);
        TextView tvTotalPeriodAmount = (TextView) view.findViewById(R.id.txtTotalPeriodAmount);
        TextView tvPayDetails = (TextView) view.findViewById(R.id.txtAddPayDetails);
        LinearLayout llPayAmount = (LinearLayout) view.findViewById(R.id.llPayAmount);

        // Ends true only when the pay block lies wholly inside the period: the start check sets it
        // when the block starts on or after the period start, and the end check clears it when the
        // block runs past the period end.
        boolean isMonthChanged = false;
        if (trackHour.getTrackHourTypeId().equalsIgnoreCase("holiday_pay") || trackHour.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
            this.periodStart.toLowerCase();
            this.periodEnd.toLowerCase();
            // The time fields in the period strings are parsed and then dropped; only the calendar
            // dates are compared.
            LocalDate startDate = LocalDate.parse(this.periodStart, DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.ENGLISH));
            LocalDate endDate = LocalDate.parse(this.periodEnd, DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.ENGLISH));
            // Pay block dates arrive as ISO yyyy-MM-dd strings.
            LocalDate payStartDate = LocalDate.parse(trackHour.getTrackHourBlock().getStartDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            LocalDate payEndDate = LocalDate.parse(trackHour.getTrackHourBlock().getEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            // A period start strictly after the block start means the block began earlier, so the
            // period start is shown; a block from the 25th of one month to the 5th of the next,
            // seen in a period starting on the 1st, shows the 1st here and leaves the flag false.
            if (!startDate.isBefore(payStartDate) && !startDate.equals(payStartDate)) {
                tvStartDate.setText(AppUtils.reformatDate(this.periodStart, "dd/MM/yyyy hh:mm a", "dd"));
                tvStartDay.setText(AppUtils.reformatDate(this.periodStart, "dd/MM/yyyy hh:mm a", "EEE"));
            } else {
                isMonthChanged = true;
                tvStartDate.setText(AppUtils.reformatDate(trackHour.getTrackHourBlock().getStartDate(), "yyyy-MM-dd", "dd"));
                tvStartDay.setText(AppUtils.reformatDate(trackHour.getTrackHourBlock().getStartDate(), "yyyy-MM-dd", "EEE"));
            }
            // A period end on or after the block end shows the block's own end; otherwise the
            // block spills past the period, the period end is shown and the flag is cleared.
            if (endDate.isAfter(payEndDate) || endDate.equals(payEndDate)) {
                tvEndDate.setText(AppUtils.reformatDate(trackHour.getTrackHourBlock().getEndDate(), "yyyy-MM-dd", "dd"));
                tvEndDay.setText(AppUtils.reformatDate(trackHour.getTrackHourBlock().getEndDate(), "yyyy-MM-dd", "EEE"));
            } else {
                isMonthChanged = false;
                tvEndDate.setText(AppUtils.reformatDate(this.periodEnd, "dd/MM/yyyy hh:mm a", "dd"));
                tvEndDay.setText(AppUtils.reformatDate(this.periodEnd, "dd/MM/yyyy hh:mm a", "EEE"));
            }
            // A block crossing either period edge also shows its full span as "dd MMM - dd MMM",
            // so the clipped dates above aren't read as the whole block.
            if (!isMonthChanged) {
                tvDateRange.setVisibility(View.VISIBLE);

                String monthStart = AppUtils.reformatDate(trackHour.getTrackHourBlock().getStartDate(), "yyyy-MM-dd", "dd MMM");
                String monthEnd = AppUtils.reformatDate(trackHour.getTrackHourBlock().getEndDate(), "yyyy-MM-dd", "dd MMM");

                tvDateRange.setText(monthStart + " - " + monthEnd);
            } else {
                tvDateRange.setVisibility(View.GONE);
            }
            normalRecordRl.setVisibility(View.GONE);
            sickPayRecordRl.setVisibility(View.VISIBLE);
            // Any pay type other than holiday_pay in this branch is sick_pay, labelled Sick day.
            if (trackHour.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                tvTypeOfPay.setText("Holiday");
            } else {
                tvTypeOfPay.setText("Sick day");
            }
            // Without entered details the amounts are hidden and the add-details prompt is shown
            // instead.
            if (trackHour.isEnteredFlag()) {
                llPayAmount.setVisibility(View.VISIBLE);
                tvPayDetails.setVisibility(View.GONE);
                // A block crossing the period shows this period's share from
                // getCalculateCustomEarning plus the block total; a block inside the period shows
                // only its total, in the this-period view.
                if (!isMonthChanged) {
                    tvThisPeriodAmount.setText(SessionState.countryCode + trackHour.getCalculateCustomEarning());
                    tvTotalPeriodAmount.setText(SessionState.countryCode + trackHour.getTrackHourBlock().getTotalEarning());
                    tvTotalPeriodAmount.setVisibility(View.VISIBLE);
                } else {
                    tvTotalPeriodAmount.setVisibility(View.GONE);
                    tvThisPeriodAmount.setText(SessionState.countryCode + trackHour.getTrackHourBlock().getTotalEarning());
                }
            } else {
                llPayAmount.setVisibility(View.GONE);
                tvPayDetails.setVisibility(View.VISIBLE);
            }
            final TrackHour paidTrackHour = trackHour;
            // Tapping a pay row opens the pay editor directly, without OnRecordClickListener.
            sickPayRecordRl.setOnClickListener(view1 -> {
                openRecordEditor(paidTrackHour, workplaceGroup, view1);
            });
        } else {
            normalRecordRl.setVisibility(View.VISIBLE);
            sickPayRecordRl.setVisibility(View.GONE);
            llPayAmount.setVisibility(View.GONE);
            tvPayDetails.setVisibility(View.GONE);
            // Only saved, completed shifts open the record; openRecordId is set before the
            // listener runs, and the listener gets a null bundle.
            if (trackHour.getId() != null && trackHour.getState().equalsIgnoreCase("Completed")) {
                dayTv.setText(AppUtils.formatWeekdayShort(trackHour.getWac_in_at()));
                dateTv.setText(AppUtils.getDayOfMonthFromIsoTimestamp(trackHour.getWac_in_at()));
                timeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_in_at()) + " - " + AppUtils.formatTimeHm(trackHour.getWac_out_at()));
                // Same seconds-to-hours conversion as the group header, so "5400" shows 1h 30m.
                int totalMins = (int) Double.parseDouble(trackHour.getTotal_payable_time()) / 60;
                int hours = totalMins / 60;
                int minutes = totalMins % 60;
                String shiftTimeInString = minutes != 0 ? hours + "h" + " " + String.format("%02d", minutes) + "m" : hours + "h" + " " + "00m";
                hoursTv.setText(shiftTimeInString);
                // Earnings are shown as stored with the country code prefix, without the header's
                // "0" rewrite.
                String totalEarningString = SessionState.countryCode + trackHour.getTotal_earning();
                amountTv.setText(totalEarningString);
                Drawable rightArrow = context.getDrawable(R.drawable.right_arrow);
                amountTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
                dateTv.setTextColor(context.getResources().getColor(R.color.app_black));
                dayTv.setTextColor(context.getResources().getColor(R.color.mushroom));
                timeTv.setTextColor(context.getResources().getColor(R.color.mushroom));
                hoursTv.setTextColor(context.getResources().getColor(R.color.app_black));
                amountTv.setTextColor(context.getResources().getColor(R.color.app_black));
                recordLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SessionState.openRecordId = trackHour.getId();
                        if (clickListener != null) {
                            clickListener.onRecordClick(recordLl, trackHour.getId(), null);
                        }
                    }
                });
            } else if (trackHour.getId() == null && trackHour.getState().equalsIgnoreCase("New")) {
                dayTv.setText(AppUtils.formatWeekdayShort(trackHour.getWac_in_at()));
                dateTv.setText(AppUtils.getDayOfMonthFromIsoTimestamp(trackHour.getWac_in_at()));
                timeTv.setText(AppUtils.formatTimeHm(trackHour.getRotum().getStart_time()) + " - " + AppUtils.formatTimeHm(trackHour.getRotum().getEnd_time()));
                String totalHours = "Rota entry";
                hoursTv.setText(totalHours);
                String quickAdd = "Quick add\nhere";
                amountTv.setText(quickAdd);
                amountTv.setGravity(Gravity.CENTER);
                Drawable rightArrow = context.getDrawable(R.drawable.right_arrow_green);
                amountTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);

                dateTv.setTextColor(context.getResources().getColor(R.color.app_orange));
                dayTv.setTextColor(context.getResources().getColor(R.color.app_orange));
                timeTv.setTextColor(context.getResources().getColor(R.color.app_orange));
                hoursTv.setTextColor(context.getResources().getColor(R.color.app_orange));
                amountTv.setTextColor(context.getResources().getColor(R.color.turquoise));
                recordLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no sync pending only the three SessionState flags are cleared and
                        // no listener is called; with one pending the "Blocked" feature popup is
                        // shown.
                        boolean syncRequired = AppPreferences.isSyncRequired(context);
                        if (!syncRequired) {
                            SessionState.isRecordFromNotification = false;
                            SessionState.isRecordFromDashboard = false;
                            SessionState.isRecordPaid = false;
                        } else {
                            AppUtils.checkFeaturePopup(context, "Blocked");
                        }
                    }
                });
            } else {
                // Rows matching neither case are blanked and lose their tap handler, so a recycled
                // row can't open a stale record.
                dayTv.setText("");
                dateTv.setText("");
                timeTv.setText("");
                hoursTv.setText("");
                amountTv.setText("");
                amountTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                recordLl.setOnClickListener(null);
            }
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the ExpandableListView report child clicks as well as the row
        // listeners set above.
        return true;
    }

    /**
     * Passes the pay row to its editor in a Bundle, with record_status "old" and the TrackHour as
     * a Parcelable; holiday_pay opens AddHolidaySickPayActivity and every other type opens
     * AddSickPayActivity.
     */
    private void openRecordEditor(TrackHour info, Workplace workplaceGroup, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("record_status", "old");
        bundle.putString("pay_type", info.getTrackHourTypeId());
        bundle.putString("work_place_name", workplaceGroup.getName());
        bundle.putString("work_place_id", workplaceGroup.getId());
        bundle.putParcelable("track_hour", info);
        if (info.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
            context.startActivity(new Intent(context, AddHolidaySickPayActivity.class).putExtras(bundle));
        } else {
            context.startActivity(new Intent(context, AddSickPayActivity.class).putExtras(bundle));
        }
    }
}
