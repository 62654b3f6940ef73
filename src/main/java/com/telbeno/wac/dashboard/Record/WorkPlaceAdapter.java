/*
 * Shows a list of workplaces with header rows mixed in and also implements the sticky-header
 * callbacks for the same data. ListAdapter diffs each submitted list with DIFF_CALLBACK, and each
 * item's viewType decides both the holder class and whether the row counts as a header.
 * getHeaderPosition walks back from a row to its nearest header, and bindHeader and
 * HeaderViewHolder show or hide the header's inner layout from headerVisible. Item rows take their
 * look from the shared selectionMode flag and report taps to the listener set through
 * setOnItemClickListener.
 */
package com.telbeno.wac.dashboard.Record;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.moneylist.ViewTypes;
import app.stickyheader.StickyHeaderAdapter;

import com.telbeno.wac.R;

import java.util.Objects;

public class WorkPlaceAdapter extends ListAdapter<SelectableWorkplaceItem, RecyclerView.ViewHolder> implements StickyHeaderAdapter {

    /**
     * Items are matched by placeName, so two entries with the same name are treated as the same
     * item when diffing. Contents are compared with Objects.equals, which relies on
     * SelectableWorkplaceItem's own equals to decide whether a matched row needs rebinding.
     */
    public static final DiffUtil.ItemCallback<SelectableWorkplaceItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<SelectableWorkplaceItem>() {

        @Override
        public boolean areItemsTheSame(SelectableWorkplaceItem oldItem, SelectableWorkplaceItem newItem) {
            return oldItem.placeName.equals(newItem.placeName);
        }

        @Override
        public boolean areContentsTheSame(SelectableWorkplaceItem oldItem, SelectableWorkplaceItem newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };
    /**
     * Set through setOnItemClickListener; both row click handlers call it without a null check, so
     * it must be set before any row can be tapped.
     */
    OnItemClickListener listener;
    /**
     * Used for the selection drawables in ItemViewHolder.bind; only the two-argument constructor
     * sets it.
     */
    private Activity activity;
    /**
     * Read at bind time to choose visibilities and at tap time for the listener's third argument.
     * setSelectionMode does not notify the adapter, so rows already on screen keep their old look
     * until they are rebound.
     */
    private boolean selectionMode = false;
    private WorkPlaceHost host;

    public WorkPlaceAdapter(WorkPlaceHost host, Activity context) {
        this();
        activity = context;
        this.host = host;
    }

    /**
     * Chains to ListAdapter with the shared DIFF_CALLBACK. Used on its own it leaves activity
     * null, and ItemViewHolder.bind dereferences activity.
     */
    public WorkPlaceAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * Returns the nearest header at or above itemPosition. For example, with headers at 0 and 4,
     * item 6 checks 6, 5 and 4 and returns 4. Item 2 checks 2 and 1, then the loop ends and 0 is
     * returned without position 0 ever being checked.
     */
    @Override
    public Integer getHeaderPosition(Integer itemPosition) {
        Integer headerPosition = 0;

        // Walk back until a header is found; position 0 falls back to 0
        while (itemPosition > 0) {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        }
        return headerPosition;
    }

    /**
     * Every sticky header uses the same layout as the in-list header rows created in
     * onCreateViewHolder, whatever the position.
     */
    @Override
    public Integer getHeaderLayout(Integer headerPosition) {
        return R.layout.item_header_wp_record;
    }

    /**
     * Sets the needed information on the header view.
     */
    @Override
    public void bindHeader(View header, Integer headerPosition) {
        // Get data object from the given header position
        SelectableWorkplaceItem recordGroup = getItem(headerPosition);

        // Find the needed widgets
        RelativeLayout headerLayout = header.findViewById(R.id.header_inner_layout);

        // Applies the same rule as HeaderViewHolder.bind, so the sticky copy and the in-list
        // header hide or show together; only the inner layout is toggled, not the header view
        // itself.
        if (recordGroup.headerVisible) {
            headerLayout.setVisibility(View.VISIBLE);
        }else{
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Convenient method to determine whether the given position is a header or not.
     */
    @Override
    public Boolean isHeader(Integer position) {
        // viewType is compared with equals against TYPE_HEADER, so any other value, including
        // other ViewTypes constants, counts as a non-header row.
        SelectableWorkplaceItem item = getItem(position);
        return item.viewType.equals(ViewTypes.TYPE_HEADER);
    }

    @Override
    public int getItemViewType(int position) {
        SelectableWorkplaceItem item = getItem(position);
        // The item's own viewType is what RecyclerView later passes to onCreateViewHolder, so the
        // holder class chosen there follows the data.
        return item.viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only TYPE_HEADER gets a header holder; every other viewType value falls through to a
        // workplace row.
        if (viewType == ViewTypes.TYPE_HEADER.intValue()) {

            View mHeaderView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_header_wp_record, parent, false);
            return new HeaderViewHolder(mHeaderView);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_post_wp_record, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The casts rely on getItemViewType giving the same answer here as when the holder was
        // created for this position.
        if (getItemViewType(position) == ViewTypes.TYPE_HEADER.intValue()) {

            HeaderViewHolder mHolder = (HeaderViewHolder) holder;
            mHolder.bind(getItem(position));

        } else {

            ItemViewHolder mHolder = (ItemViewHolder) holder;
            mHolder.bind(getItem(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, boolean isSelectionEnabled);
    }

    public interface WorkPlaceHost {
    }

    /**
     * Holds a workplace row's views. bind reconfigures each of them every time, because a recycled
     * holder may still carry state from an earlier item.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView placeNameTv;
        public TextView placeIdTv;
        public TextView addressTv;
        ImageView iconView;
        LinearLayout layout;
        ImageView selectImage;
        private Drawable defaultIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            placeIdTv = itemView.findViewById(R.id.place_id_tv);
            addressTv = itemView.findViewById(R.id.address_tv);
            placeNameTv = itemView.findViewById(R.id.place_name_tv);
            iconView = itemView.findViewById(R.id.work_place_icon);
            layout = itemView.findViewById(R.id.wp_layout);
            selectImage = itemView.findViewById(R.id.imgSelect);
            // The layout's initial icon is kept so that a holder first bound to an archived item
            // can show the normal icon again when it is rebound to a non-archived one.
            defaultIcon = iconView.getDrawable();
        }

        public void bind(SelectableWorkplaceItem workplaceItem) {

            placeNameTv.setText(workplaceItem.placeName);
            // A null or empty address hides the field; the "-" text shows only if something later
            // makes the field visible again.
            if (TextUtils.isEmpty(workplaceItem.address)) {
                addressTv.setVisibility(View.GONE);
                addressTv.setText("-");
            } else {
                addressTv.setVisibility(View.VISIBLE);
                addressTv.setText(workplaceItem.address);
            }
            placeIdTv.setText(workplaceItem.placeId);

            if (workplaceItem.archived) {
                iconView.setImageDrawable(itemView.getContext().getDrawable(R.drawable.ic_archive));
            } else {
                iconView.setImageDrawable(defaultIcon);
            }

            // In selection mode the select image replaces the workplace icon. Outside it the
            // select image is hidden, but it still receives its selected or unselected drawable
            // below.
            if (selectionMode) {
                selectImage.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            } else {
                selectImage.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
            }

            if (workplaceItem.isSelected()) {
                selectImage.setImageDrawable(activity.getDrawable(R.drawable.workplace_selected_icon));
            } else {
                selectImage.setImageDrawable(activity.getDrawable(R.drawable.workplace_un_selected_icon));
            }

            // Both the select image and the whole row report the select image as the view, the
            // position from getAdapterPosition at tap time, and selectionMode as read at tap time.
            // getAdapterPosition can return NO_POSITION (-1) while a layout is pending, so the
            // listener must handle that value.
            selectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().listener.onItemClick(selectImage, getAdapterPosition(), selectionMode);
                }
            });

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().listener.onItemClick(selectImage, getAdapterPosition(), selectionMode);
                }
            });
        }

        /**
         * Gives the anonymous click handlers an explicit handle on the enclosing adapter so they
         * can reach listener.
         */
        final WorkPlaceAdapter getAdapter() {
            return WorkPlaceAdapter.this;
        }

    }

    /**
     * A header row holds only the inner layout, whose visibility follows the item's headerVisible
     * flag.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout headerLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.header_inner_layout);
        }

        public void bind(SelectableWorkplaceItem group) {

            if (group.headerVisible) {
                headerLayout.setVisibility(View.VISIBLE);
            }else{
                headerLayout.setVisibility(View.GONE);
            }
        }
    }
}
