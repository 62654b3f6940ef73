/*
 * Shows one row per rota entry, with the weekday name of its date and one of three areas. These
 * are a text label for holiday, sick or day-off entries, start and end times for custom or new
 * rotas, or a no-rota layout for missing or unknown types. Because RecyclerView reuses holders,
 * every branch of onBindViewHolder sets the visibility of all three areas, so a recycled row never
 * keeps the layout of an earlier entry. Dates are expected as yyyy-MM-dd and are turned into a
 * full day name by formatDayName.
 */
package app.rota.ui;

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

public class RotaListAdapter extends RecyclerView.Adapter<RotaListAdapter.RotaViewHolder> {
    private Context context;
    private ArrayList<Rota> rotas;
    private int selectedPosition = 0;

    public RotaListAdapter(Context context, ArrayList<Rota> rotas) {
        this.context = context;
        this.rotas = rotas;
    }

    @Override
    public RotaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.custom_weekly_rota_save, parent, false);
        return new RotaViewHolder(view);
    }

    /**
     * Parses an ISO-style yyyy-MM-dd string and returns the full weekday name, such as "Monday",
     * in the device default locale.
     */
    private String formatDayName(String date) {
        // SimpleDateFormat to parse the input date
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = inputDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // DateFormat to get the day of the week
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("EEEE");
        return outputDateFormat.format(date1);
    }

    @Override
    public void onBindViewHolder(RotaViewHolder holder, int position) {
        Rota rota = rotas.get(position);
        holder.dayText.setText(formatDayName(rota.getRota_date()));
        // The notes icon is hidden on every bind, whatever the type.
        holder.notesIcon.setVisibility(View.GONE);

        // TextUtils.isEmpty is true for null, and a switch on a null String would throw, so the
        // check keeps nulls out of the switch.
        if (!TextUtils.isEmpty(rota.getRota_type_id())) {
            switch (rota.getRota_type_id()) {
                // Each label case hides both the no-rota and time areas and shows only the text
                // label.
                case "holiday_pay":
                    holder.noRotaLayout.setVisibility(View.GONE);
                    holder.rotaDayText.setVisibility(View.VISIBLE);
                    holder.rotaDataLayout.setVisibility(View.GONE);
                    holder.rotaDayText.setText("Holiday");
                    break;

                case  "sick_pay":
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

                // Both types fall through to one branch that shows the start and end times through
                // AppUtils.formatRotaTimeHm.
                case "custom_rota":
                case "new_rota":
                    holder.noRotaLayout.setVisibility(View.GONE);
                    holder.rotaDayText.setVisibility(View.GONE);
                    holder.rotaDataLayout.setVisibility(View.VISIBLE);
                    holder.startTimeText.setText(AppUtils.formatRotaTimeHm(rota.getStart_time()));
                    holder.endTimeText.setText(AppUtils.formatRotaTimeHm(rota.getEnd_time()));
                    break;

                // An unrecognized type is shown the same way as a missing one.
                default:
                    holder.noRotaLayout.setVisibility(View.VISIBLE);
                    holder.rotaDayText.setVisibility(View.GONE);
                    holder.rotaDataLayout.setVisibility(View.GONE);
            }
        } else {
            holder.noRotaLayout.setVisibility(View.VISIBLE);
            holder.rotaDayText.setVisibility(View.GONE);
            holder.rotaDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rotas.size();
    }

    /**
     * Caches the day text, label, time views, notes icon and the two layouts once per inflated
     * row, so binding does no view lookups.
     */
    public class RotaViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText, rotaDayText, startTimeText, endTimeText;
        public ImageView notesIcon;
        public LinearLayout noRotaLayout, rotaDataLayout;

        public RotaViewHolder(View itemView) {
            super(itemView);
            notesIcon = itemView.findViewById(R.id.imgNotes);
            dayText = itemView.findViewById(R.id.txtDay);
            rotaDayText = itemView.findViewById(R.id.txtRotaDay);
            startTimeText = itemView.findViewById(R.id.txtStartTime);
            endTimeText = itemView.findViewById(R.id.txtEndTime);
            noRotaLayout = itemView.findViewById(R.id.llNoRota);
            rotaDataLayout = itemView.findViewById(R.id.llRotaData);
        }
    }
}
