/*
 * Binds each Workplace's name and state into a row and forwards row taps to a listener, together
 * with the current mode string. The caller swaps modes through setMode and listeners through
 * setListener. The adapter itself only dims rows and never acts on a tap.
 */
package com.telbeno.wac.settings.workplace;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.Workplace;

import java.util.List;

/**
 * Rows of the workplace list. Each tap is handed to the listener with the row's position and the
 * list's current mode ("normal", "change_active_job", "restore_job" or "archive_job"); the
 * listener decides what the tap does. Selected rows are drawn at full strength, the others dimmed
 * while a selecting mode is on.
 */
public class WorkPlaceListAdapter extends RecyclerView.Adapter<WorkPlaceListAdapter.WorkPlaceViewHolder> {

    public interface OnWorkPlaceActionListener {
        void onItemAction(int position, String mode);
    }

    /**
     * Held by reference as passed, so edits the caller makes show once it notifies the adapter.
     */
    private final List<Workplace> workplaces;
    private OnWorkPlaceActionListener listener;
    private String mode = "normal";

    public WorkPlaceListAdapter(List<Workplace> workplaces, OnWorkPlaceActionListener listener) {
        this.workplaces = workplaces;
        this.listener = listener;
    }

    /**
     * Does not notify the adapter. Rows keep their old alpha until the caller refreshes them,
     * though taps read the new mode at once.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setListener(OnWorkPlaceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public WorkPlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_place_list, parent, false);
        return new WorkPlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkPlaceViewHolder holder, int position) {
        Workplace workplace = workplaces.get(position);
        holder.nameTv.setText(workplace.getName());
        holder.stateTv.setText(workplace.getState());
        // Dimming applies only outside "normal". In "restore_job", an unselected workplace draws
        // at alpha 0.5 and a selected one at 1.0; in "normal", every row draws at 1.0.
        boolean dimmed = !"normal".equals(mode) && !workplace.isSelected();
        holder.itemView.setAlpha(dimmed ? 0.5F : 1.0F);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not captured at bind time, so rows moved by
                // later inserts or removals still report where they now are.
                listener.onItemAction(holder.getAdapterPosition(), mode);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return workplaces == null ? 0 : workplaces.size();
    }

    static class WorkPlaceViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView stateTv;

        WorkPlaceViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.work_place_name_tv);
            stateTv = itemView.findViewById(R.id.work_place_state_tv);
        }
    }
}
