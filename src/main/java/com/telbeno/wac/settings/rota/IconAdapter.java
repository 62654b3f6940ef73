/*
 * Shows Icon items as images, marks the selected ones and reports taps to an IconClickListener.
 * onCreateViewHolder inflates custom_icon_selection, IconViewHolder looks up its views once and
 * wires the tap, and onBindViewHolder fills a recycled holder from the icon at that position. The
 * adapter keeps a reference to the caller's list and reads each icon's isSelected flag only at
 * bind time. To move the selection mark, the caller changes those flags and then notifies the
 * adapter.
 */
package com.telbeno.wac.settings.rota;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.Icon;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

    private final List<Icon> icons;
    private final IconClickListener listener;
    private final Context context;

    public IconAdapter(Context context, List<Icon> icons, IconClickListener listener) {
        this.icons = icons;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        Icon icon = icons.get(position);

        // Both branches set the overlay because holders are recycled; setting only VISIBLE would
        // leave a stale mark on a reused row.
        if (icon.isSelected()) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }

        // Glide loads the icon's original image into the holder, caching it on disk and showing
        // loading_image_ until it arrives.
        Glide.with(context).load(icon.getImages().getOriginal())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loading_image_)
                .into(holder.iconImage);
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_icon_selection, parent, false);
        return new IconViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    public interface IconClickListener {
        void onItemClick(View v, int position);
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public RelativeLayout iconLayout, selectedLayout;

        public IconViewHolder(View v) {
            super(v);
            iconImage = v.findViewById(R.id.imgIcon);
            iconLayout = v.findViewById(R.id.rlIcon);
            selectedLayout = v.findViewById(R.id.rlIconSelected);

            // Only iconLayout receives taps, and the listener is handed that layout together with
            // the position read at tap time.
            iconLayout.setOnClickListener(this::onIconClicked);
        }

        private void onIconClicked(View v) {
            listener.onItemClick(iconLayout, getAdapterPosition());
        }
    }
}
