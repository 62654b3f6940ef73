/*
 * Lists Workplace entries with their id, name and the first address line when there is one, and
 * reports row taps to a WorkplaceClickListener. onBindViewHolder fills the texts, decides whether
 * to show the address by serializing the workplace with Gson and checking the JSON for an
 * "address" key, and installs a tap handler. The listener is not a constructor argument. It is
 * supplied later through setClickListener, and until then taps are ignored.
 */
package com.telbeno.wac.settings.rota;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.Workplace;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkplaceAdapter extends RecyclerView.Adapter<WorkplaceAdapter.WorkplaceViewHolder> {

    private int selectedPosition = -1;
    private List<Workplace> workplaces;
    private WorkplaceClickListener listener;
    private Context context;
    private String currentId;

    public WorkplaceAdapter(List<Workplace> workplaces, Context context, String currentId) {
        this.workplaces = workplaces;
        this.context = context;
        this.currentId = currentId;
    }

    @Override
    public void onBindViewHolder(WorkplaceViewHolder holder, int position) {
        Workplace workplace = workplaces.get(position);

        holder.placeIdText.setText(workplace.getId());
        holder.placeNameText.setText(workplace.getName());

        // Gson leaves out null fields by default, so the "address" key is present only when
        // getAddress() is non-null. That is what makes the getLine1 call below reachable without a
        // null address.
        try {
            String jsonString = new Gson().toJson(workplace);
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("address")) {
                holder.addressText.setVisibility(View.VISIBLE);
                holder.addressText.setText(workplace.getAddress().getLine1());
            } else {
                holder.addressText.setVisibility(View.GONE);
                holder.addressText.setText("-");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The handler reads the listener field at tap time but uses the position captured at this
        // bind.
        holder.rotaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.rotaLayout, position);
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
        return workplaces.size();
    }

    /**
     * This can be called after the adapter is attached, because the click handlers read the field
     * when a tap happens.
     */
    public void setClickListener(WorkplaceClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public interface WorkplaceClickListener {
        void onItemClick(View v, int position);
    }

    public class WorkplaceViewHolder extends RecyclerView.ViewHolder {
        public TextView placeIdText, placeNameText, addressText;
        public LinearLayout rotaLayout;

        public WorkplaceViewHolder(View itemView) {
            super(itemView);
            placeIdText = itemView.findViewById(R.id.place_id_tv);
            placeNameText = itemView.findViewById(R.id.place_name_tv);
            addressText = itemView.findViewById(R.id.address_tv);
            rotaLayout = itemView.findViewById(R.id.rota_layout);
        }
    }
}
