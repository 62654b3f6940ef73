/*
 * Shows a list of saved custom rotas as rows with an icon and a name, and always draws the final
 * row as an add-new entry. A plain tap resets the selection and passes the row layout and its
 * adapter position to the listener. A long press records that row in selectedPosition and rebinds
 * every row; on any row but the last, it also vibrates and reveals that row's delete icon, and a
 * tap on the icon goes to the listener's onDeleteClick. onBindViewHolder reads selectedPosition to
 * decide which delete icon stays visible. It also loads each row's icon image and tints it by the
 * item's selected flag once loading succeeds.
 */
package com.telbeno.wac.settings.rota;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.CustomRota;

import java.util.List;

public class PreSavedRotaAdapter extends RecyclerView.Adapter<PreSavedRotaAdapter.PreSavedRotaViewHolder> {

    private Context context;
    /**
     * Its last element is treated as the add-new row, so the list needs at least one entry for
     * that row to exist.
     */
    private List<CustomRota> rotaList;
    private OnPreSavedRotaClickListener listener;
    /**
     * 1000 acts as the no-selection value: onBindViewHolder hides every delete icon while it holds
     * 1000 or points at the final row. A long press sets a real position, and a plain tap puts
     * 1000 back.
     */
    private int selectedPosition = 1000; // Index of the currently selected view item

    public PreSavedRotaAdapter(Context context, List<CustomRota> rotaList, OnPreSavedRotaClickListener listener) {
        this.context = context;
        this.rotaList = rotaList;
        this.listener = listener;
    }

    /**
     * The handlers read getAdapterPosition() when the event fires, so they report the row's
     * current position rather than the one it was bound at.
     */
    public class PreSavedRotaViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameText;
        public LinearLayout itemLayout;
        public RelativeLayout iconBackground;
        public ImageView deleteIcon;

        public PreSavedRotaViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.imgPreSavedRota);
            nameText = view.findViewById(R.id.txtPreSavedRota);
            itemLayout = view.findViewById(R.id.llPreSavedRota);
            iconBackground = view.findViewById(R.id.rlImage);

            deleteIcon = view.findViewById(R.id.imgDeletePreSaved);

            itemLayout.setOnClickListener(view1 -> onItemClick(view1));

            itemLayout.setOnLongClickListener(view1 -> onItemLongClick(view1));
            deleteIcon.setOnClickListener(view1 -> onDeleteClick(view1));
        }


        /**
         * Resetting first means the next rebind hides all delete icons before the listener reacts
         * to the tap.
         */
        private void onItemClick(View view1) {
            selectedPosition = 1000;
            listener.onPreSavedRotaClick(itemLayout, getAdapterPosition());
        }

        /**
         * notifyDataSetChanged rebinds every row, which hides a delete icon left over from an
         * earlier long press. Returning true consumes the gesture, so no plain click follows it.
         */
        private boolean onItemLongClick(View view1) {
            selectedPosition = getAdapterPosition(); // to delete selected view item
            notifyDataSetChanged();

            // The final row is the add-new entry, so it gets no vibration and no delete icon. The
            // icon is also made visible directly on this holder, not only through the rebind.
            if (getAdapterPosition() != (rotaList.size() - 1)) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 100 milliseconds as feedback for the long press.
                vibrator.vibrate(100);
                deleteIcon.setVisibility(View.VISIBLE);
            }
            return true;
        }

        private void onDeleteClick(View view1) {
            listener.onDeleteClick(deleteIcon, getAdapterPosition());
        }

    }

    @Override
    public void onBindViewHolder(final PreSavedRotaViewHolder holder, int position) {
        // Delete icons stay hidden while selectedPosition is 1000 or equals the final index;
        // otherwise only the matching row shows one. For example, with four items and
        // selectedPosition 1, row 1 shows its icon and rows 0, 2 and 3 hide theirs.
        final CustomRota rotaItem = rotaList.get(position);
        holder.nameText.setText(rotaItem.getName());

        if (selectedPosition == 1000 || (selectedPosition == (rotaList.size() - 1))) {
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            if (selectedPosition == position) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }

        // the last item is the "add new" entry
        if (position == (rotaList.size() - 1)) {
            // This hides the icon on the add-new row again and swaps in the add-new image and the
            // selector circle, whatever the selection.
            holder.deleteIcon.setVisibility(View.GONE);
            holder.icon.setImageDrawable(context.getDrawable(R.drawable.add_new_shift));
            holder.iconBackground.setBackgroundDrawable(context.getDrawable(R.drawable.circle_bg_add_new_selector));
        } else if (rotaItem.getIcon() != null) {
            Picasso.with(context).load(rotaItem.getIcon().getImages().getOriginal())
                    .placeholder(R.drawable.loading_image_)
                    .into(holder.icon, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Tinting waits for onSuccess because the drawable being filtered is
                            // the one Picasso has just set. A selected item gets a circle in its
                            // own hex colour with a white icon; any other item gets a white circle
                            // with a black icon. SRC_IN keeps each drawable's shape and replaces
                            // its colour.
                            Drawable background = holder.iconBackground.getBackground();
                            Drawable drawable = holder.icon.getDrawable();
                            if (rotaItem.isSelected()) {
                                background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(rotaItem.getColor().getHex_code()), PorterDuff.Mode.SRC_IN));
                                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN));
                            } else {
                                background.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN));
                                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN));
                            }

                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    @Override
    public PreSavedRotaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_pre_saved_rota, parent, false);

        return new PreSavedRotaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count includes the add-new entry, since that entry is the list's last element.
        return rotaList.size();
    }

    /**
     * Both methods receive the adapter position at tap time. onPreSavedRotaClick gets the row layout and
     * onDeleteClick gets the delete icon.
     */
    public interface OnPreSavedRotaClickListener {

        void onPreSavedRotaClick(View view, int position);

        void onDeleteClick(View view, int position);

    }
}
