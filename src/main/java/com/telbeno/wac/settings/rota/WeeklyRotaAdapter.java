/*
 * Lists WeeklyRotum entries by name and reports row taps to a WeeklyRotaClickListener.
 * onCreateViewHolder inflates item_weekly_rota, and onBindViewHolder sets the name, hides the
 * week-names line and installs a tap handler. That handler reads the holder's position at tap time
 * and passes it through onRotaClicked, which drops taps that have no valid position.
 */
package com.telbeno.wac.settings.rota;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.WeeklyRotum;

import java.util.List;

public class WeeklyRotaAdapter extends RecyclerView.Adapter<WeeklyRotaAdapter.WeeklyRotaViewHolder> {

    WeeklyRotaClickListener listener;
    private List<WeeklyRotum> weeklyRotas;
    private Context context;
    private String rotaTitle;

    public WeeklyRotaAdapter(List<WeeklyRotum> weeklyRotas, Context context, String rotaTitle, WeeklyRotaClickListener listener) {
        this.weeklyRotas = weeklyRotas;
        this.context = context;
        this.rotaTitle = rotaTitle;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(WeeklyRotaViewHolder holder, int position) {
        WeeklyRotum weeklyRota = weeklyRotas.get(position);
        holder.weeklyRotaNameText.setText(weeklyRota.getName());

        // The week-names line is hidden on every bind, so no row in this list shows it.
        holder.weekNamesText.setVisibility(View.GONE);

        // The click reads the holder's current adapter position when it happens.
        holder.weeklyRotaLayout.setOnClickListener(view -> onRotaClicked(holder, holder.getAdapterPosition(), view));
    }

    @Override
    public WeeklyRotaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weekly_rota, parent, false);
        return new WeeklyRotaViewHolder(v);
    }

    /**
     * NO_POSITION is returned while the holder is removed or its data changes before the next
     * layout. Passing it on would hand the listener an index of -1.
     */
    private void onRotaClicked(WeeklyRotaViewHolder holder, int adapterPosition, View view) {
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        listener.onItemClick(holder.weeklyRotaLayout, adapterPosition);
    }

    @Override
    public int getItemCount() {
        return weeklyRotas.size();
    }

    public interface WeeklyRotaClickListener {
        void onItemClick(View v, int position);
    }

    public class WeeklyRotaViewHolder extends RecyclerView.ViewHolder {
        public TextView weekNamesText, weeklyRotaNameText;
        public LinearLayout weeklyRotaLayout;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public WeeklyRotaViewHolder(View itemView) {
            super(itemView);
            weekNamesText = itemView.findViewById(R.id.txtWeekNames);
            weeklyRotaNameText = itemView.findViewById(R.id.txtWeeklyRotaName);
            weeklyRotaLayout = itemView.findViewById(R.id.llWeeklyRota);
        }
    }
}
