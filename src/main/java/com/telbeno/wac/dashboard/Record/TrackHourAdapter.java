/*
 * Binds TrackHour records for one workplace into list rows, where each row has a normal-shift
 * layout and a holiday/sick-pay layout, and only one of them is shown per record. Holiday and
 * sick-pay records that have a block show the block's dates clipped to the period given by
 * startDate and endDate. They also show this period's and the whole block's earnings and open the
 * matching editor activity when tapped. Other records become completed-shift rows, rota-entry rows
 * or blank rows. Taps on completed and rota rows go to OnRecordClickListener, with some values
 * also written into SessionState first.
 */
package com.telbeno.wac.dashboard.Record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.SessionState;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

public class TrackHourAdapter extends RecyclerView.Adapter<TrackHourAdapter.RecordViewHolder> {

    private Context context;
    private List<TrackHour> hours;
    private Workplace workplace;
    /**
     * Period bounds in "dd/MM/yyyy hh:mm a" form. Holiday rows parse them to dates on every bind
     * to compare with the block dates.
     */
    private String startDate, endDate;
    private int selectedPosition = -1;

    public interface OnRecordClickListener {
        /**
         * recordId is the record id for completed shifts with a null bundle. Rota entries send an
         * empty id and a bundle that describes the rota.
         */
        void onItemClick(View view, String recordId, Bundle bundle);
    }

    private OnRecordClickListener listener;

    public TrackHourAdapter(List<TrackHour> hours, Context context, Workplace workplace, String startDate, String endDate, OnRecordClickListener listener) {
        this.hours = hours;
        this.workplace = workplace;
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.listener = listener;
    }

    private void openEditor(TrackHour trackHour, View view) {
        // With an active subscription, an entry that has no entered pay details shows the
        // locked-feature dialog, keyed by pay type, and never opens the editor. In every other
        // case the editor opens.
        boolean hasPaidAccess = AppUtils.isSubscriptionActive(context);

        // Entries without entered pay details show the locked feature dialog instead of the editor
        if (hasPaidAccess && !trackHour.isEnteredFlag()) {
            if (trackHour.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                AppUtils.showLockedFeatureDialog(context, "record_edit_holiday");
            } else {
                AppUtils.showLockedFeatureDialog(context, "record_edit_sickday");
            }
            return;
        }

        // record_status "old" and the parcelled TrackHour pass the existing record to the editor,
        // together with the workplace name and id.
        Bundle bundle = new Bundle();
        bundle.putString("record_status", "old");
        bundle.putString("pay_type", trackHour.getTrackHourTypeId());
        bundle.putString("work_place_name", workplace.getName());
        bundle.putString("work_place_id", workplace.getId());
        bundle.putParcelable("track_hour", trackHour);

        // holiday_pay opens AddHolidaySickPayActivity. Any other type, in practice sick_pay, opens
        // AddSickPayActivity.
        if (trackHour.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
            context.startActivity(new Intent(context, AddHolidaySickPayActivity.class).putExtras(bundle));
        } else {
            context.startActivity(new Intent(context, AddSickPayActivity.class).putExtras(bundle));
        }
    }




    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        return new RecordViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {


        TrackHour trackHour = hours.get(position);


        // The pay-type check is case-insensitive. A holiday or sick-pay record without a block has
        // none of its views set here.
        if (trackHour.getTrackHourTypeId().equalsIgnoreCase("holiday_pay") || trackHour.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
            if (trackHour.getTrackHourBlock() != null) {
                // LocalDate.parse with a pattern that includes a time keeps only the date part, so
                // all four comparisons below are by whole day.
                LocalDate localStartDate = LocalDate.parse(startDate,
                        DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.ENGLISH));
                LocalDate localEndDate = LocalDate.parse(endDate,
                        DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.ENGLISH));

                LocalDate localStartDateApi = LocalDate.parse(trackHour.getTrackHourBlock().getStartDate(),
                        DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                LocalDate localEndDateApi = LocalDate.parse(trackHour.getTrackHourBlock().getEndDate(),
                        DateTimeFormatter.ofPattern("yyyy-MM-dd"));


                // Ends up true when the block reaches past the period on either side, and false
                // only when the block lies fully inside the period. This decides whether the full
                // range and a separate total are shown.
                boolean addStartDate = true;

                // The start shown is the later of the two starts. If the period starts on or
                // before the block, the block's own start day is used; otherwise the period's
                // start day is used and the block is treated as cut off.
                if (localStartDate.isBefore(localStartDateApi) || localStartDate.equals(localStartDateApi)) {
                    holder.startDateText.setText(AppUtils.reformatDate(trackHour.getTrackHourBlock().getStartDate(),
                            "yyyy-MM-dd", "dd"));
                    holder.startDayText.setText(AppUtils.reformatDate(trackHour.getTrackHourBlock().getStartDate(),
                            "yyyy-MM-dd", "EEE"));
                    addStartDate = false;
                } else {
                    holder.startDateText.setText(AppUtils.reformatDate(startDate,
                            "dd/MM/yyyy hh:mm a", "dd"));
                    holder.startDayText.setText(AppUtils.reformatDate(startDate,
                            "dd/MM/yyyy hh:mm a", "EEE"));
                }

                // The end shown is the earlier of the two ends, using the same rule. A block that
                // ends after the period forces addStartDate to true, even if its start fell inside
                // the period.
                if (localEndDate.isAfter(localEndDateApi) || localEndDate.equals(localEndDateApi)) {
                    holder.endDateText.setText(AppUtils.reformatDate(trackHour.getTrackHourBlock().getEndDate(),
                            "yyyy-MM-dd", "dd"));
                    holder.endDayText.setText(AppUtils.reformatDate(trackHour.getTrackHourBlock().getEndDate(),
                            "yyyy-MM-dd", "EEE"));
                } else {
                    holder.endDateText.setText(AppUtils.reformatDate(endDate,
                            "dd/MM/yyyy hh:mm a", "dd"));
                    holder.endDayText.setText(AppUtils.reformatDate(endDate,
                            "dd/MM/yyyy hh:mm a", "EEE"));
                    addStartDate = true;
                }

                // For a clipped block, the full block range in "dd MMM" form tells the user that
                // the shown start and end days are only this period's part.
                if (addStartDate) {
                    holder.dateRangeText.setVisibility(View.VISIBLE);
                    holder.dateRangeText.setText(AppUtils.reformatDate(trackHour.getTrackHourBlock().getStartDate(),
                            "yyyy-MM-dd", "dd MMM") + " - " + AppUtils.reformatDate(trackHour.getTrackHourBlock().getEndDate(),
                            "yyyy-MM-dd", "dd MMM"));
                } else {
                    holder.dateRangeText.setVisibility(View.GONE);
                }


                holder.normalLayout.setVisibility(View.GONE);
                holder.holidayLayout.setVisibility(View.VISIBLE);

                holder.payTypeText.setText(trackHour.getTrackHourTypeId().equalsIgnoreCase("holiday_pay") ?
                        "Holiday" : "Sick day");

                // The entered flag chooses between showing amounts and showing a prompt. Rows
                // without entered details hide the amount area altogether.
                if (trackHour.isEnteredFlag()) {
                    holder.payAmountLayout.setVisibility(View.VISIBLE);
                    holder.addPayDetailsText.setVisibility(View.GONE);
                    // The custom earning defaults to 0.0 when empty, so a clipped block with no
                    // custom figure shows 0.00 for this period.
                    Double totalEarning = Double.valueOf(trackHour.getTrackHourBlock().getTotalEarning());
                    Double earning = 0.0;
                    if (!TextUtils.isEmpty(trackHour.getCalculateCustomEarning())) {
                        earning = Double.valueOf(trackHour.getCalculateCustomEarning());
                    }
                    // For a clipped block, the first amount is the custom earning for this period
                    // and the second is the block total. DecimalFormat("0.00") turns 12.5 into
                    // "12.50", prefixed with SessionState.countryCode.
                    if (addStartDate) {
                        holder.thisPeriodAmountText.setText(SessionState.countryCode +
                                new DecimalFormat("0.00").format(earning));
                        holder.totalPeriodAmountText.setText(SessionState.countryCode +
                                new DecimalFormat("0.00").format(totalEarning));
                        holder.totalPeriodAmountText.setVisibility(View.VISIBLE);
                        holder.dateRangeText.setText(AppUtils.reformatDate(trackHour.getTrackHourBlock().getStartDate(),
                                "yyyy-MM-dd", "dd MMM") + " - " + AppUtils.reformatDate(trackHour.getTrackHourBlock().getEndDate(),
                                "yyyy-MM-dd", "dd MMM"));
                    } else {
                        // When the block fits in the period, the block total is the period's
                        // amount, so only one figure is shown.
                        holder.totalPeriodAmountText.setVisibility(View.GONE);
                        holder.thisPeriodAmountText.setText(SessionState.countryCode +
                                new DecimalFormat("0.00").format(totalEarning));
                    }


                } else {

                    boolean hasPaidAccess = AppUtils.isSubscriptionActive(context);

                    // With a subscription the premium prompt is shown. Without one, the
                    // add-pay-details text is shown, and each branch sets all three views so that
                    // a recycled row keeps no state from another branch.
                    if (hasPaidAccess) {
                        holder.premiumLayout.setVisibility(View.VISIBLE);
                        holder.payAmountLayout.setVisibility(View.GONE);
                        holder.addPayDetailsText.setVisibility(View.GONE);
                    } else {
                        holder.payAmountLayout.setVisibility(View.GONE);
                        holder.addPayDetailsText.setVisibility(View.VISIBLE);
                        holder.premiumLayout.setVisibility(View.GONE);
                    }

                }

                // The listener is attached only for rows that have a block, so the editor always
                // receives a record whose block dates were read above.
                holder.holidayLayout.setOnClickListener(v -> openEditor(trackHour, v));
            }
        } else {

            // Hiding the holiday-only views here keeps a recycled holiday row from showing them
            // under a normal shift.
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.holidayLayout.setVisibility(View.GONE);
            holder.payAmountLayout.setVisibility(View.GONE);
            holder.addPayDetailsText.setVisibility(View.GONE);


            // Completed shift
            if (trackHour.getId() != null && trackHour.getState().equalsIgnoreCase("Completed")) {
                holder.dayText.setText(AppUtils.formatWeekdayShort(trackHour.getWac_in_at()));
                holder.dateText.setText(AppUtils.getDayOfMonthFromIsoTimestamp(trackHour.getWac_in_at()));
                String start_time = AppUtils.formatTimeHm(trackHour.getWac_in_at());
                String end_time = AppUtils.formatTimeHm(trackHour.getWac_out_at());
                holder.timeText.setText(start_time + " - " + end_time);
                // total_payable_time is parsed as seconds and truncated to an int. "5430.0" gives
                // 5430 s, 90 minutes, hour 1 and minutes 30, so the row shows "1h 30m"; leftover
                // seconds are not displayed.
                int totalSeconds = (int) Double.parseDouble(trackHour.getTotal_payable_time());
                int totalMinutes = totalSeconds / 60;
                int hour = totalMinutes / 60;
                int seconds = totalSeconds % 60;
                int minutes = totalMinutes % 60;
                String formattedtime = hour + "h " + String.format("%02d", minutes) + "m";

                holder.hoursText.setText(formattedtime);
                // The earning string is shown as given, with only the country code added in front.
                holder.amountText.setText(SessionState.countryCode + trackHour.getTotal_earning());
                Drawable icon = context.getDrawable(R.drawable.arrow_forward_white);
                holder.amountText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                holder.dateText.setTextColor(context.getResources().getColor(R.color.app_black));
                holder.dayText.setTextColor(context.getResources().getColor(R.color.mushroom));

                holder.timeText.setTextColor(context.getResources().getColor(R.color.mushroom));
                holder.hoursText.setTextColor(context.getResources().getColor(R.color.app_black));
                holder.amountText.setTextColor(context.getResources().getColor(R.color.app_black));

                // The record is looked up again by position when tapped. Its id is stored in
                // SessionState.openRecordId before the listener runs, so the opened screen can
                // read it.
                holder.normalLayout.setOnClickListener(view -> {
                    SessionState.openRecordId = hours.get(position).getId();


                    if (listener != null) {
                        listener.onItemClick(holder.normalLayout, hours.get(position).getId(), null);
                    }
                });
            } else if (trackHour.getId() == null && trackHour.getState().equalsIgnoreCase("New")) {
                // A record with no id and state New is a rota entry that has not been saved yet.
                // Its times come from the rotum rather than from the clock-in and clock-out
                // timestamps.
                holder.dayText.setText(AppUtils.formatWeekdayShort(trackHour.getWac_in_at()));
                holder.dateText.setText(AppUtils.getDayOfMonthFromIsoTimestamp(trackHour.getWac_in_at()));
                String start_time = AppUtils.formatTimeHm(trackHour.getRotum().getStart_time());
                String end_time = AppUtils.formatTimeHm(trackHour.getRotum().getEnd_time());
                holder.timeText.setText(start_time + " - " + end_time);
                holder.hoursText.setText("Rota entry");
                holder.amountText.setText("Quick add\nhere");
                holder.amountText.setGravity(Gravity.CENTER);
                Drawable icon = context.getDrawable(R.drawable.arrow_forward_white);
                holder.amountText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                holder.dateText.setTextColor(context.getResources().getColor(R.color.app_orange));
                holder.dayText.setTextColor(context.getResources().getColor(R.color.app_orange));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.app_orange));
                holder.hoursText.setTextColor(context.getResources().getColor(R.color.app_orange));
                holder.amountText.setTextColor(context.getResources().getColor(R.color.turquoise));

                holder.normalLayout.setOnClickListener(view -> {
                    // When a sync is pending, the tap shows the "Blocked" feature popup and no
                    // bundle is built.
                    if (!AppPreferences.isSyncRequired(context)) {
                        // The three SessionState flags are reset so that the next screen treats
                        // this as a plain entry started from this list.
                        SessionState.isRecordFromNotification = false;
                        SessionState.isRecordFromDashboard = false;
                        SessionState.isRecordPaid = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("work_place_name", workplace.getName());
                        bundle.putString("workplace_id", workplace.getId());
                        bundle.putString("rota_date", hours.get(position).getRotum().getRota_date());
                        bundle.putString("start_time", hours.get(position).getRotum().getStart_time());
                        bundle.putString("end_time", hours.get(position).getRotum().getEnd_time());
                        bundle.putString("rotum_id", hours.get(position).getRotum().getId());
                        // rota_breaks is added only when the rotum has breaks, so the receiver
                        // must handle the key being absent.
                        if (hours.get(position).getRotum().getRotaBreaks() != null) {
                            bundle.putParcelableArrayList("rota_breaks", hours.get(position).getRotum().getRotaBreaks());
                        }

                        if (listener != null) {
                            listener.onItemClick(holder.normalLayout, "", bundle);
                        }
                    } else {
                        AppUtils.checkFeaturePopup(context, "Blocked");
                    }
                });

            } else {
                // Any other record clears the texts and listener a recycled row may still hold.
                holder.dayText.setText("");
                holder.dateText.setText("");
                holder.timeText.setText("");
                holder.hoursText.setText("");
                holder.amountText.setText("");
                holder.amountText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.normalLayout.setOnClickListener(null);
            } //end of if
        } //end of else

    }


    @Override
    public int getItemCount() {
        return hours.size();
    }


    /**
     * One inflated item holds both layouts. Binding switches between them by visibility rather
     * than by using separate view types.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView dayText;
        public TextView dateText;
        public TextView timeText;
        public TextView hoursText;
        public TextView amountText;
        RelativeLayout holidayLayout;
        RelativeLayout normalLayout;
        TextView endDateText;
        TextView startDateText;
        TextView endDayText;
        TextView startDayText;
        //holiday/sick.pay items
        TextView payTypeText;
        TextView dateRangeText;
        TextView thisPeriodAmountText;
        TextView totalPeriodAmountText;
        TextView addPayDetailsText;
        LinearLayout payAmountLayout;
        LinearLayout premiumLayout;


        public RecordViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.day_tv);
            dateText = itemView.findViewById(R.id.date_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            hoursText = itemView.findViewById(R.id.hours_tv);
            amountText = itemView.findViewById(R.id.amount_tv);
            holidayLayout = itemView.findViewById(R.id.rlHolidayAndSickPayRecord);
            normalLayout = itemView.findViewById(R.id.rlNormalRecord);
            endDateText = itemView.findViewById(R.id.endDateTv);
            startDateText = itemView.findViewById(R.id.startDateTv);
            endDayText = itemView.findViewById(R.id.endDayTv);
            startDayText = itemView.findViewById(R.id.startDayTv);
            payTypeText = itemView.findViewById(R.id.txtTypeOfPay);
            dateRangeText = itemView.findViewById(R.id.txtDateRange);
            thisPeriodAmountText = itemView.findViewById(R.id.txtThisPeriodAmount);
            totalPeriodAmountText = itemView.findViewById(R.id.txtTotalPeriodAmount);
            addPayDetailsText = itemView.findViewById(R.id.txtAddPayDetails);
            payAmountLayout = itemView.findViewById(R.id.llPayAmount);
            premiumLayout = itemView.findViewById(R.id.llPremium);


        }
    }
}
