package app.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.SessionState;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists workplaces; tapping a row hands the chosen workplace back to the calling activity and
 * closes it.
 */
public class WorkplaceAdapter extends RecyclerView.Adapter<WorkplaceAdapter.WorkplaceViewHolder> {

    private List<Workplace> workplaces;
    private Context context;
    private Activity activity;
    private final int requestCode = 1010;
    private int selectedPosition = -1;

    public WorkplaceAdapter(List<Workplace> workplaces, Context context, Activity activity) {
        this.workplaces = workplaces;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(WorkplaceViewHolder holder, final int position) {
        final Workplace workplace = workplaces.get(position);
        holder.placeIdText.setText(workplace.getId());
        holder.placeNameText.setText(workplace.getName());

        try {
            // Serialise the workplace to check whether an address is present
            JSONObject workplaceJsonObject = new JSONObject(new Gson().toJson(workplace));

            if(workplaceJsonObject.has("address")){
                holder.addressText.setVisibility(View.VISIBLE);
                holder.addressText.setText(workplace.getAddress().getLine1());
            }else{
                // Both branches set visibility and text because recycled rows keep the previous
                // row's state.
                holder.addressText.setVisibility(View.GONE);
                holder.addressText.setText("-");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the position captured at bind time, so the list must not change without notifying
        // the adapter.
        holder.rotaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new JSONObject(new Gson().toJson(workplace));

                    SessionState.activeWorkplaceId =  workplaces.get(position).getId();
                    Intent result = new Intent();
                    // The caller reads these extra keys, so they must match there.
                    result.putExtra("work_place_id", workplaces.get(position).getId());
                    result.putExtra("work_place_name", workplaces.get(position).getName());
                    result.putExtra("work_place_hourly_pay", workplaces.get(position).getPayment_detailer().getHourly_pay());
                    activity.setResult(SessionState.workplacePickerResultCode, result);
                    // setResult must come before finish for the result to reach the caller.
                    activity.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public WorkplaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rota, parent, false);
        return new WorkplaceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null.
        return workplaces.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class WorkplaceViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView placeIdText;
        public TextView placeNameText;
        public TextView addressText;
        public LinearLayout rotaLayout;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public WorkplaceViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            // These ids must exist in item_rota, or the lookups return null and binding fails.
            placeIdText = (TextView) itemView.findViewById(R.id.place_id_tv);
            placeNameText = (TextView) itemView.findViewById(R.id.place_name_tv);
            addressText = (TextView) itemView.findViewById(R.id.address_tv);
            rotaLayout = (LinearLayout) itemView.findViewById(R.id.rota_layout);
        }
    }
}
