/*
 * Shows a read-only list of Rota days, each with a weekday and ordinal day such as "21st", note
 * and break icons, and a body chosen by the rota's type. onBindViewHolder formats the date with
 * formatDate, then switches on getRota_type_id to show start and end times, a fixed label, or a
 * no-rota layout. Only the break and notes icons report taps, both through
 * RotaShowClickListener.onItemClick, which tells them apart by the view it is passed. Positions
 * are captured at bind time.
 */
package com.telbeno.wac.settings.rota;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.Rota;

import app.common.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RotaShowAdapter extends RecyclerView.Adapter<RotaShowAdapter.RotaShowViewHolder> {

    private Context context;
    private ArrayList<Rota> rotas;
    private RotaShowClickListener listener;
    private int selectedIndex = 0;

    public RotaShowAdapter(Context context, ArrayList<Rota> rotas, RotaShowClickListener listener) {
        this.context = context;
        this.rotas = rotas;
        this.listener = listener;
    }

    /**
     * Parses a "yyyy-MM-dd" date and returns the short weekday, then the day with an English
     * ordinal suffix, in a pattern chosen from the day's last digit.
     */
    private String formatDate(String date) {
        String oneCalender = "1";
        String twoCalender = "2";
        String threeCalender = "3";
        SimpleDateFormat dateFormat;

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date newDate = null;
        try {
            newDate = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // "d" has no leading zero, so the endsWith checks test the last digit. 11, 12 and 13 are
        // excluded and fall through to "th". For example, 21 gives "21st", 22 gives "22nd", 11
        // gives "11th", 13 gives "13th" and 1 gives "1st".
        String day = new SimpleDateFormat("d").format(newDate);
        if (day.endsWith(oneCalender) && !day.endsWith("11")) dateFormat = new SimpleDateFormat("EE d'st'");
        else if (day.endsWith(twoCalender) && !day.endsWith("12")) dateFormat = new SimpleDateFormat("EE d'nd'");
        else if (day.endsWith(threeCalender) && !day.endsWith("13")) dateFormat = new SimpleDateFormat("EE d'rd'");
        else dateFormat = new SimpleDateFormat("EE d'th'");

        return dateFormat.format(newDate);
    }

    @Override
    public void onBindViewHolder(RotaShowViewHolder holder, int position) {
        Rota rota = rotas.get(position);
        holder.dayText.setText(formatDate(rota.getRota_date()));

        // An empty or null note hides the icon but keeps its space, so rows stay aligned.
        if (TextUtils.isEmpty(rota.getNotes())) {
            holder.notesIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.notesIcon.setVisibility(View.VISIBLE);
        }

        // A null break list and an empty one are handled the same. The break icon is disabled as
        // well as hidden.
        if (rota.getRotaBreaks() != null && rota.getRotaBreaks().size() > 0) {
            holder.breakIcon.setVisibility(View.VISIBLE);
            holder.breakIcon.setEnabled(true);
        } else {
            holder.breakIcon.setVisibility(View.INVISIBLE);
            holder.breakIcon.setEnabled(false);
        }

        // The lambda captures this bind's position and is replaced each time the holder is
        // rebound.
        holder.breakIcon.setOnClickListener(view -> onBreakClicked(holder, position, view));

        // Each branch sets all three of noRotaLayout, rotaDayText and rotaDataLayout, so nothing
        // from a recycled row's earlier type survives.
        if (!TextUtils.isEmpty(rota.getRota_type_id())) {
            switch (rota.getRota_type_id()) {
                case "custom_rota":
                case "new_rota":
                    holder.noRotaLayout.setVisibility(View.GONE);
                    holder.rotaDayText.setVisibility(View.GONE);
                    holder.rotaDataLayout.setVisibility(View.VISIBLE);

                    holder.startTimeText.setText(AppUtils.formatRotaTimeHm(rota.getStart_time()));
                    holder.endTimeText.setText(AppUtils.formatRotaTimeHm(rota.getEnd_time()));
                    break;
                case "holiday_pay":
                    holder.noRotaLayout.setVisibility(View.GONE);
                    holder.rotaDayText.setVisibility(View.VISIBLE);
                    holder.rotaDataLayout.setVisibility(View.GONE);

                    holder.rotaDayText.setText("Holiday");
                    break;
                case "sick_pay":
                    holder.noRotaLayout.setVisibility(View.GONE);
                    holder.rotaDayText.setVisibility(View.VISIBLE);
                    holder.rotaDataLayout.setVisibility(View.GONE);

                    holder.rotaDayText.setText("Sick day");
                    break;
                case "day_off":
                    holder.noRotaLayout.setVisibility(View.GONE);
                    holder.rotaDayText.setVisibility(View.VISIBLE);
                    holder.rotaDataLayout.setVisibility(View.GONE);

                    holder.rotaDayText.setText("Day off");
                    break;
                // An unrecognized type id shows the same no-rota layout as a missing one.
                default:
                    holder.noRotaLayout.setVisibility(View.VISIBLE);
                    holder.rotaDayText.setVisibility(View.GONE);
                    holder.rotaDataLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.noRotaLayout.setVisibility(View.VISIBLE);
            holder.rotaDayText.setVisibility(View.GONE);
            holder.rotaDataLayout.setVisibility(View.GONE);
        }

        holder.notesIcon.setOnClickListener(view -> onNotesClicked(holder, position, view));
    }

    @Override
    public RotaShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_new_rota_show, parent, false);
        return new RotaShowViewHolder(v);
    }

    /**
     * The listener receives breakIcon here and notesIcon below, and that view is the only way it
     * can tell the two taps apart.
     */
    private void onBreakClicked(RotaShowViewHolder holder, int adapterPosition, View view) {
        listener.onItemClick(holder.breakIcon, adapterPosition);
    }

    private void onNotesClicked(RotaShowViewHolder holder, int adapterPosition, View view) {
        listener.onItemClick(holder.notesIcon, adapterPosition);
    }

    @Override
    public int getItemCount() {
        return rotas.size();
    }

    public interface RotaShowClickListener {
        void onItemClick(View v, int position);
    }

    public class RotaShowViewHolder extends RecyclerView.ViewHolder {
        public ImageView notesIcon, breakIcon;
        public TextView dayText, rotaDayText, startTimeText, endTimeText;
        public LinearLayout noRotaLayout, rotaDataLayout;

        public RotaShowViewHolder(View itemView) {
            super(itemView);
            notesIcon = itemView.findViewById(R.id.imgNotes);
            breakIcon = itemView.findViewById(R.id.imgBreak);
            dayText = itemView.findViewById(R.id.txtDay);
            rotaDayText = itemView.findViewById(R.id.txtRotaDay);
            startTimeText = itemView.findViewById(R.id.txtStartTime);
            endTimeText = itemView.findViewById(R.id.txtEndTime);
            noRotaLayout = itemView.findViewById(R.id.llNoRota);
            rotaDataLayout = itemView.findViewById(R.id.llRotaData);
        }
    }
}
