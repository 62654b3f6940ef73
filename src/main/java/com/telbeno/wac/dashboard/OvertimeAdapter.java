/*
 * Binds a list of OvertimeDetails to rows inflated from item_overtime. Each row shows an hourly
 * rate prefixed with SessionState.countryCode and a start–end time range. formatTime turns each
 * stored time string into 24-hour "HH:mm" in the session's zone and locale, and falls back to the
 * raw string when neither input pattern parses. A tap on a row's close icon is passed, with the
 * row position, to the listener registered through setOnItemClickListener; with none registered,
 * the tap does nothing.
 */
package com.telbeno.wac.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.OvertimeDetails;

import app.common.SessionState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The adapter keeps the caller's list reference rather than a copy of its items, so changes to
 * that list appear only after the caller notifies the adapter.
 */
public class OvertimeAdapter extends RecyclerView.Adapter<OvertimeAdapter.OvertimeViewHolder> {
    private List<OvertimeDetails> overtimeList;
    private Context context;
    private int selectedPosition = -1;
    OnItemClickListener listener;
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateFormat;
    public OvertimeAdapter(List<OvertimeDetails> overtimeList, Context context) {
        this.overtimeList = overtimeList;
        this.context = context;
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        this.dateFormat = new SimpleDateFormat("dd MMM,yyyy", Locale.getDefault());
    }

    @Override
    public void onBindViewHolder(OvertimeViewHolder holder, final int position) {
        // The click listener below captures this bind-time position, so a tap reports the position
        // the row had when it was last bound.
        final OvertimeDetails overtime = overtimeList.get(position);
        // This is plain string concatenation, so no separator is added between countryCode and the
        // pay value.
        holder.rateView.setText(SessionState.countryCode+overtime.getHourlyPay());
        holder.timeRangeView.setText(formatTime(overtime.getStartTime()) + " - " + formatTime(overtime.getEndTime()));
        holder.closeView.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (listener != null) {
                                                  listener.onItemClick(holder.closeView, position);
                                              }
                                          }
                                      });
        }

    @Override
    public OvertimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overtime, parent, false);
        return new OvertimeViewHolder(v);
    }
    /**
     * Tries "dd/MM/yyyy hh:mm a" first, then ISO with milliseconds and a numeric offset such as
     * "+0000"; a trailing "Z", as the server sends, is read as "+0000". The first form is read in
     * the device zone and locale, as AddTipsOvertimeActivity writes it. Output is 24-hour
     * "HH:mm", so "02:30 PM" becomes "14:30" before the zone conversion.
     */
    public String formatTime(String time)
    {
        // Neither input pattern is given a locale or zone, so both use the defaults; only the
        // output format takes them from SessionState.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        SimpleDateFormat inputFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // Locale comes from SessionState.localeTag and zone from zoneId.
        // TimeZone.getTimeZone gives GMT for an unknown zone id.
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.forLanguageTag(SessionState.localeTag));
        outputFormat.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
        Date date;
        try {
            date = inputFormat.parse(time);
        } catch (ParseException e) {
            date = null;
            try {
                // This runs only after the first pattern fails. For example, a value ending
                // "T09:05:00.000Z" is rewritten to end in "+0000" and read as 09:05 UTC; with a
                // zoneId one hour ahead of UTC it formats as "10:05".
                date = inputFormat2.parse(time.replaceAll("Z$", "+0000"));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        // date is null only when both patterns failed, and the caller then gets its own input back
        // unchanged.
        if (date == null) {
            return time;
        }
        return outputFormat.format(date);
    }

    @Override
    public int getItemCount() {
        return overtimeList.size();
    }
    /**
     * This replaces any earlier listener; passing null turns close taps off.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * As a non-static inner class, each holder keeps a reference to its adapter. Views are looked
     * up once per inflated row and reused across binds.
     */
    public class OvertimeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeRangeView;
        public TextView rateView;
        public ImageView closeView;
        public OvertimeViewHolder(View view) {
            super(view);
            timeRangeView = (TextView) view.findViewById(R.id.overtimeTv);
            rateView = (TextView) view.findViewById(R.id.overtimeRateTv);
            closeView = (ImageView) view.findViewById(R.id.closeIv);
        }

    }
}
