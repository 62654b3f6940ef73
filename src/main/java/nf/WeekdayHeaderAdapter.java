/*
 * A RecyclerView adapter that shows one centred TextView per weekday name. The cells are built in
 * code, and the holder reuses the item view itself as its TextView. The list is held as passed,
 * not copied.
 */
package nf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The weekday name row above RecordFragment's custom-range day grid, one cell a name. */
public class WeekdayHeaderAdapter extends RecyclerView.Adapter<WeekdayHeaderAdapter.ViewHolder> {
    private final Context context;
    private final List<String> dayNames;

    public WeekdayHeaderAdapter(Context context, List<String> dayNames) {
        this.context = context;
        this.dayNames = dayNames;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Full width and wrapped height let each name fill its column in whatever layout manager
        // the caller sets.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The name comes straight from the list at the same index, so the list order is the column
        // order.
        holder.nameTv.setText(dayNames.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells instead of throwing.
        return dayNames == null ? 0 : dayNames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast is safe because onCreateViewHolder only ever makes plain TextViews.
            nameTv = (TextView) itemView;
        }
    }
}
