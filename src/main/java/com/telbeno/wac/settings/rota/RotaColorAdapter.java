/*
 * Shows the PreSavedRotaColor choices as tinted circles, marks the selected one and reports taps
 * to a RotaColorClickListener. onCreateViewHolder inflates custom_color_selection and
 * RotaColorViewHolder wires the tap on the outer layer. onBindViewHolder builds a tinted circle
 * for each color and sets the selection mark from the color's isSelected flag. Selection lives in
 * the caller's list objects, so the caller updates those flags and notifies the adapter.
 */
package com.telbeno.wac.settings.rota;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.PreSavedRotaColor;

import java.util.List;

public class RotaColorAdapter extends RecyclerView.Adapter<RotaColorAdapter.RotaColorViewHolder> {

    private final List<PreSavedRotaColor> colors;
    private final RotaColorClickListener listener;
    private final Context context;

    public RotaColorAdapter(Context context, List<PreSavedRotaColor> colors, RotaColorClickListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RotaColorViewHolder holder, int position) {
        PreSavedRotaColor color = colors.get(position);

        // mutate() gives this drawable its own state, so tinting it does not recolor other circles
        // loaded from the same circle_bg_color resource.
        Drawable drawable = DrawableCompat.wrap(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.circle_bg_color).mutate());
        // Color.parseColor needs a form such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException on anything it cannot parse.
        DrawableCompat.setTint(drawable, Color.parseColor(color.getHex_code()));
        holder.colorView.setBackground(drawable);

        // Both branches are needed because a recycled holder may still show the previous color's
        // selection mark.
        if (color.isSelected()) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public RotaColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_color_selection, parent, false);
        return new RotaColorViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public interface RotaColorClickListener {
        void onRotaColorClick(View v, int position);
    }

    public class RotaColorViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout colorView, selectedView, outerLayer;

        public RotaColorViewHolder(View v) {
            super(v);
            colorView = v.findViewById(R.id.rlColor);
            selectedView = v.findViewById(R.id.rlColorSelected);
            outerLayer = v.findViewById(R.id.rlColorOuterLayer);

            // The tap target is the outer layer, but the listener receives colorView and the
            // adapter position read when the tap happens.
            outerLayer.setOnClickListener(this::onColorClicked);
        }

        private void onColorClicked(View v) {
            listener.onRotaColorClick(colorView, getAdapterPosition());
        }
    }
}
