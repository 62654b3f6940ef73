/*
 * Shows workplaces as folder tiles, each with its name. Disabled workplaces are dimmed and show a
 * menu icon. Tapping a tile starts InvoiceListActivity for that workplace directly. Tapping the
 * menu icon reports the row's current position to the OnItemClickListener. The list is held by
 * reference, so removals made by the owner become visible once it notifies this adapter.
 */
package com.telbeno.wac.settings.document;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.Workplace;

import java.util.ArrayList;

public class InvoiceWorkplaceListAdapter extends  RecyclerView.Adapter<InvoiceWorkplaceListAdapter.ViewHolder>
{
    private Context context;
    private ArrayList<Workplace> workplaces;
    OnItemClickListener listener;

    public InvoiceWorkplaceListAdapter(Context context, ArrayList<Workplace> workplaces, OnItemClickListener listener) {
        this.context = context;
        this.workplaces = workplaces;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The Workplace object is captured here, so a folder tap always opens the workplace this
        // row was bound to.
        final Workplace workplace = workplaces.get(position);

        holder.txtFolderName.setText(workplace.getName());

        // The state comparison ignores case. Both branches set alpha and menu visibility, so a
        // recycled row never keeps the dimmed look or the visible menu of an earlier item.
        if (workplace.getState().equalsIgnoreCase("Disabled")) {
            holder.llFolder.setAlpha(0.5f);
            holder.imgMenu.setVisibility(View.VISIBLE);
        } else {
            holder.llFolder.setAlpha(1);
            holder.imgMenu.setVisibility(View.GONE);
        }

        holder.llFolder.setOnClickListener(view -> onWorkplaceClick(workplace,view));
        // The holder itself is captured rather than the position, so the index is resolved only
        // when the icon is tapped.
        holder.imgMenu.setOnClickListener(view -> onMenuClick(holder ,view));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the RecyclerView gives it default layout
        // params.
        View convertView = View.inflate(parent.getContext(), R.layout.custom_invoice_workplace_list_item, null);
        return new ViewHolder(convertView);
    }
    private void onWorkplaceClick(Workplace workplace, View view) {
        // The workplace name and id are passed as extras under the keys workplace_name and
        // workplace_id for the started screen to read.
        context.startActivity(new Intent(context, InvoiceListActivity.class)
                .putExtra("workplace_name", workplace.getName())
                .putExtra("workplace_id", workplace.getId())

        );
    }
    private void onMenuClick(ViewHolder holder, View view){
        // getAdapterPosition gives the row's position at tap time. After an earlier row is
        // removed, the index sent to the listener therefore still matches the list.
        listener.onItemClick(holder.imgMenu, holder.getAdapterPosition());
    }
    @Override
    public int getItemCount() {
        return workplaces.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgFolder)
        ImageView imgFolder;
        @BindView(R.id.imgMenu)
        ImageView imgMenu;
        @BindView(R.id.txtFolderName)
        TextView txtFolderName;
        @BindView(R.id.llFolder)
        LinearLayout llFolder;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding happens in the constructor, so the fields are set before onBindViewHolder
            // first uses this holder.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
