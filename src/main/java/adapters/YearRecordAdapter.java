/*
 * Binds each YearRecordData in the given list to an item_year_record row of four text views. The
 * list is held by reference and read at bind time.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.YearRecordData;

import java.util.List;

/** RecordFragment's yearly list: one row a workplace with its records, hours and earnings. */
public class YearRecordAdapter extends RecyclerView.Adapter<YearRecordAdapter.ViewHolder> {
    private final List<YearRecordData> items;
    private final Context context;

    public YearRecordAdapter(List<YearRecordData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_year_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        YearRecordData item = items.get(position);
        // A record without a workplace shows an empty name rather than throwing.
        holder.workplaceTv.setText(item.getWorkplace() != null ? item.getWorkplace().getName() : "");
        holder.recordsTv.setText(item.getTotalRecord());
        holder.hoursTv.setText(item.getTotalTime());
        holder.earningsTv.setText(item.getTotalEarning());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView workplaceTv, recordsTv, hoursTv, earningsTv;

        /**
         * The four views are looked up once per holder, so binding does no view lookups.
         */
        ViewHolder(View itemView) {
            super(itemView);
            workplaceTv = itemView.findViewById(R.id.year_record_workplace_tv);
            recordsTv = itemView.findViewById(R.id.year_record_count_tv);
            hoursTv = itemView.findViewById(R.id.year_record_hours_tv);
            earningsTv = itemView.findViewById(R.id.year_record_earnings_tv);
        }
    }
}
