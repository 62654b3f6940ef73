/*
 * Shows the RotaType choices as an icon and a name, styles the selected one and gates some types
 * behind a locked-feature dialog. onBindViewHolder styles each row from isSelected and from the
 * lock test: AppUtils.isSubscriptionActive is true and the type id is neither 6 nor 1.
 * onTypeClicked in the holder runs the same test on tap, so the premium badge and the tap
 * behaviour agree. A gated tap opens the dialog, and any other tap goes to RotaTypeClickListener.
 */
package com.telbeno.wac.settings.rota;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.RotaType;

import app.common.AppUtils;

import java.util.List;

public class RotaTypeAdapter extends RecyclerView.Adapter<RotaTypeAdapter.RotaTypeViewHolder> {

    private Context context;
    private List<RotaType> types;
    private RotaTypeClickListener listener;
    private int selectedIndex = 0;

    public RotaTypeAdapter(Context context, List<RotaType> types, RotaTypeClickListener listener) {
        this.context = context;
        this.types = types;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RotaTypeViewHolder holder, int position) {
        RotaType type = types.get(position);

        // getRotaImage is used as a drawable resource id.
        holder.typeImage.setImageDrawable(context.getDrawable(type.getRotaImage()));
        holder.typeName.setText(type.getName());

        // A selected type gets turquoise text and tint at full opacity, and never shows the
        // premium badge, even when it would pass the lock test.
        if (type.isSelected()) {
            holder.typeName.setTextColor(context.getColor(R.color.turquoise));
            holder.typeName.setAlpha(1f);
            holder.typeImage.setColorFilter(ContextCompat.getColor(context, R.color.turquoise));
            holder.premiumIcon.setVisibility(View.GONE);
        } else {
            // Unselected names are dimmed to 60% opacity. The tint and badge then depend on the
            // lock test.
            holder.typeName.setTextColor(context.getColor(R.color.app_black));
            holder.typeName.setAlpha(0.6f);

            // This condition must stay in step with the one in onTypeClicked; otherwise a row
            // could show a badge but open normally, or the reverse.
            if (AppUtils.isSubscriptionActive(context) && type.getRotaTypeId() != 6 && type.getRotaTypeId() != 1) {
                holder.typeImage.setColorFilter(ContextCompat.getColor(context, R.color.gray_view_color));
                holder.premiumIcon.setVisibility(View.VISIBLE);
            } else {
                holder.typeImage.setColorFilter(ContextCompat.getColor(context, R.color.black));
                holder.premiumIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RotaTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_rota_type, parent, false);
        return new RotaTypeViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public interface RotaTypeClickListener {
        void onRotaTypeClick(View v, int position);
    }

    public class RotaTypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView typeImage, premiumIcon;
        public TextView typeName;
        public LinearLayout typeLayout;

        public RotaTypeViewHolder(View itemView) {
            super(itemView);
            typeImage = itemView.findViewById(R.id.imgRotaType);
            typeName = itemView.findViewById(R.id.txtRotaType);
            typeLayout = itemView.findViewById(R.id.llRotaType);
            premiumIcon = itemView.findViewById(R.id.imgPremium);

            typeLayout.setOnClickListener(this::onTypeClicked);
        }

        /**
         * The position is read again at tap time. A gated type opens the locked-feature dialog
         * keyed "rota_" plus its code, and the listener is not called.
         */
        private void onTypeClicked(View v) {
            if (AppUtils.isSubscriptionActive(context) && types.get(getAdapterPosition()).getRotaTypeId() != 6 && types.get(getAdapterPosition()).getRotaTypeId() != 1) {
                AppUtils.showLockedFeatureDialog(context, "rota_" + types.get(getAdapterPosition()).getCode());
            } else {
                listener.onRotaTypeClick(typeLayout, getAdapterPosition());
            }
        }
    }
}
