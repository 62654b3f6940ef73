/*
 * Lists Rota entries for editing, one row per day, each showing the day number, a short weekday,
 * note and break icons, and a body chosen by the rota's type. onBindViewHolder formats the date
 * through formatDate, sets the icons from the rota's notes and breaks, and then switches on
 * getRota_type_id to show times, a fixed label or a tap prompt. Taps on the row, the notes icon
 * and the break icon all go to one RotaDateClickListener, together with the position captured at
 * bind time.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RotaDateAdapter extends RecyclerView.Adapter<RotaDateAdapter.RotaDateViewHolder> {

    private Context context;
    private List<Rota> rotas;
    private RotaDateClickListener listener;

    public RotaDateAdapter(Context context, List<Rota> rotas, RotaDateClickListener listener) {
        this.context = context;
        this.rotas = rotas;
        this.listener = listener;
    }

    /**
     * Parses a "yyyy-MM-dd" string and reformats it with the caller's pattern. For example, day 5
     * formatted with "dd" gives "05", and with "EE" it gives the short weekday name in the default
     * locale.
     */
    private String formatDate(String date, DateFormat dateFormat) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date newDate = null;
        try {
            newDate = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat.format(newDate);
    }

    @Override
    public RotaDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_new_rota_edit_flow, parent, false);
        return new RotaDateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RotaDateViewHolder holder, int position) {
        Rota rota = rotas.get(position);
        // Each call parses the same rota date again, once for the day number and once for the
        // weekday.
        holder.dateText.setText(formatDate(rota.getRota_date(), new SimpleDateFormat("dd")));
        holder.dayText.setText(formatDate(rota.getRota_date(), new SimpleDateFormat("EE")));

        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without notes line
        // up. The icon is disabled as well as hidden.
        if (TextUtils.isEmpty(rota.getNotes())) {
            holder.notesIcon.setVisibility(View.INVISIBLE);
            holder.notesIcon.setEnabled(false);
        } else {
            holder.notesIcon.setVisibility(View.VISIBLE);
            holder.notesIcon.setEnabled(true);
        }

        // A null break list and an empty one are treated the same and hide the break icon.
        if (rota.getRotaBreaks() != null && rota.getRotaBreaks().size() > 0) {
            holder.breakIcon.setVisibility(View.VISIBLE);
            holder.breakIcon.setEnabled(true);
        } else {
            holder.breakIcon.setVisibility(View.INVISIBLE);
            holder.breakIcon.setEnabled(false);
        }

        // Every branch sets all three of rotaDayText, tapText and startEndLayout. A recycled row
        // can come from any type, so a view left untouched would keep the previous row's state.
        if (!TextUtils.isEmpty(rota.getRota_type_id())) {
            switch (rota.getRota_type_id()) {
                case "custom_rota":
                case "new_rota":
                    holder.rotaDayText.setVisibility(View.GONE);
                    holder.tapText.setVisibility(View.GONE);
                    holder.startEndLayout.setVisibility(View.VISIBLE);

                    // Only these two types show start and end times, each formatted by
                    // AppUtils.formatRotaTimeHm.
                    holder.startDateText.setText(AppUtils.formatRotaTimeHm(rota.getStart_time()));
                    holder.endDateText.setText(AppUtils.formatRotaTimeHm(rota.getEnd_time()));
                    break;
                case "holiday_pay":
                    holder.rotaDayText.setVisibility(View.VISIBLE);
                    holder.tapText.setVisibility(View.GONE);
                    holder.startEndLayout.setVisibility(View.GONE);
                    holder.rotaDayText.setText("Holiday");
                    break;
                case "sick_pay":
                    holder.rotaDayText.setVisibility(View.VISIBLE);
                    holder.tapText.setVisibility(View.GONE);
                    holder.startEndLayout.setVisibility(View.GONE);
                    holder.rotaDayText.setText("Sick day");
                    break;
                case "day_off":
                    holder.rotaDayText.setVisibility(View.VISIBLE);
                    holder.tapText.setVisibility(View.GONE);
                    holder.startEndLayout.setVisibility(View.GONE);
                    holder.rotaDayText.setText("Day off");
                    break;
                // An unknown type id gets the same tap prompt as an empty or null one.
                default:
                    holder.tapText.setVisibility(View.VISIBLE);
                    holder.rotaDayText.setVisibility(View.GONE);
                    holder.startEndLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.tapText.setVisibility(View.VISIBLE);
            holder.rotaDayText.setVisibility(View.GONE);
            holder.startEndLayout.setVisibility(View.GONE);
        }

        // The listeners are replaced on each bind, and each lambda captures the position passed to
        // this bind rather than reading it at tap time.
        holder.selectionLayout.setOnClickListener(view -> onDayClicked(holder, position, view));
        holder.notesIcon.setOnClickListener(view -> onNotesClicked(holder, position, view));
        holder.breakIcon.setOnClickListener(view -> onBreakClicked(holder, position, view));
    }

    /**
     * All three handlers call onRotaDateClick. The listener tells them apart only by the view passed
     * in: selectionLayout, notesIcon or breakIcon.
     */
    private void onDayClicked(RotaDateViewHolder holder, int adapterPosition, View view) {
        listener.onRotaDateClick(holder.selectionLayout, adapterPosition);
    }

    private void onNotesClicked(RotaDateViewHolder holder, int adapterPosition, View view) {
        listener.onRotaDateClick(holder.notesIcon, adapterPosition);
    }

    private void onBreakClicked(RotaDateViewHolder holder, int adapterPosition, View view) {
        listener.onRotaDateClick(holder.breakIcon, adapterPosition);
    }

    @Override
    public int getItemCount() {
        return rotas.size();
    }

    public interface RotaDateClickListener {
        void onRotaDateClick(View v, int position);
    }

    public class RotaDateViewHolder extends RecyclerView.ViewHolder {
        public ImageView notesIcon, breakIcon;
        public TextView dayText, dateText, startDateText, endDateText, rotaDayText, tapText;
        public LinearLayout selectionLayout, topLayout, startEndLayout;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public RotaDateViewHolder(View itemView) {
            super(itemView);
            notesIcon = itemView.findViewById(R.id.imgNotes);
            breakIcon = itemView.findViewById(R.id.imgBreak);
            dayText = itemView.findViewById(R.id.txtDay);
            dateText = itemView.findViewById(R.id.txtDate);
            selectionLayout = itemView.findViewById(R.id.llRotaSelection);
            topLayout = itemView.findViewById(R.id.llRotaTop);
            startDateText = itemView.findViewById(R.id.txtStartDate);
            endDateText = itemView.findViewById(R.id.txtEndDate);
            rotaDayText = itemView.findViewById(R.id.txtRotaDay);
            tapText = itemView.findViewById(R.id.txtTap);
            startEndLayout = itemView.findViewById(R.id.llRotaStartEndTime);
        }
    }
}
