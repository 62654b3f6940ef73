/*
 * Lists workplaces with section headers for a sticky-header list, diffing submitted lists through
 * ListAdapter. Each item's view type picks a header row or a workplace row, and the
 * StickyHeaderAdapter methods let the list find and draw the header above any position. Workplace
 * rows whose state is "Completed" show a radio icon; tapping such a row stores it in
 * selectedRecordPosition and tells the OnRecordSelectListener to deselect the earlier position and
 * select the new one, leaving the items' selected flags to that listener.
 */
package com.telbeno.wac.dashboard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.Record.SelectableWorkplaceItem;

import app.moneylist.ViewTypes;
import app.stickyheader.StickyHeaderAdapter;

import java.util.Objects;

public class WorkPlaceRecordAdapter extends ListAdapter<SelectableWorkplaceItem, RecyclerView.ViewHolder> implements StickyHeaderAdapter {

    /**
     * Items count as the same workplace when their names match, so two items sharing a name are
     * treated as one for moves and animations; full equality decides whether a row is rebound.
     */
    public static final DiffUtil.ItemCallback<SelectableWorkplaceItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<SelectableWorkplaceItem>() {
                @Override
                public boolean areItemsTheSame(SelectableWorkplaceItem oldItem, SelectableWorkplaceItem newItem) {
                    return oldItem.name.equals(newItem.name);
                }

                @Override
                public boolean areContentsTheSame(SelectableWorkplaceItem oldItem, SelectableWorkplaceItem newItem) {
                    return Objects.equals(oldItem, newItem);
                }

            };
    /**
     * Adapter position of the last tapped Completed row, -1 before any selection; it is not reset
     * when a new list is submitted.
     */
    private int selectedRecordPosition = -1;
    private Activity activity;
    private WorkPlaceRecordAdapter.WorkPlaceRecordCallbacks callbacks;
    OnRecordSelectListener recordSelectListener;

    /**
     * Sets only the diff callback; activity, which every workplace row bind reads drawables from,
     * stays null here, so binding rows needs the two-argument constructor.
     */
    public WorkPlaceRecordAdapter() {
        super(DIFF_CALLBACK);
    }

    public WorkPlaceRecordAdapter(WorkPlaceRecordAdapter.WorkPlaceRecordCallbacks callbacks, Activity activity) {
        this();
        this.activity = activity;
        this.callbacks = callbacks;
    }

    @Override
    public void bindHeader(View view, Integer position) {
        RelativeLayout headerLayout = view.findViewById(R.id.header_inner_layout);
        TextView titleText = view.findViewById(R.id.title_header);
        if (getItem(position).isArchived) {
            headerLayout.setVisibility(View.VISIBLE);
            titleText.setText(activity.getString(R.string.archived_jobs));
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_HEADER gets a workplace row.
        if (viewType == ViewTypes.TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_header_wp_record, parent, false);
            return new WorkPlaceRecordAdapter.HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_post_wp_record, parent, false);
            return new WorkPlaceRecordAdapter.WorkPlaceViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ViewTypes.TYPE_HEADER) {
            ((WorkPlaceRecordAdapter.HeaderViewHolder) holder).bind(getItem(position));
        } else {
            ((WorkPlaceRecordAdapter.WorkPlaceViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public Integer getHeaderPosition(Integer itemPosition) {
        // Walks back from the item down to index 1 and returns the nearest header, falling back to
        // 0. Example: with headers at 0 and 4, item 6 gives 4 and item 3 gives 0.
        for (int i = itemPosition; i > 0; i--) {
            if (this.isHeader(i)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Integer getHeaderLayout(Integer headerPosition) {
        return R.layout.item_header_wp_record;
    }

    @Override
    public Boolean isHeader(Integer itemPosition) {
        return getItem(itemPosition).getViewType().equals(ViewTypes.TYPE_HEADER);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        RelativeLayout headerLayout;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.headerLayout = itemView.findViewById(R.id.header_inner_layout);
            this.titleText = itemView.findViewById(R.id.title_header);
        }

        public void bind(SelectableWorkplaceItem selectableWorkplaceItem) {
            if (selectableWorkplaceItem.isArchived) {
                headerLayout.setVisibility(View.VISIBLE);
                titleText.setText(activity.getString(R.string.archived_jobs));
            } else {
                headerLayout.setVisibility(View.GONE);
            }
        }
    }

    class WorkPlaceViewHolder extends RecyclerView.ViewHolder {

        ImageView workPlaceIcon, selectIcon;
        public TextView placeNameText, placeIdText, addressText;
        LinearLayout workPlaceLayout;

        public WorkPlaceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.placeIdText = itemView.findViewById(R.id.place_id_tv);
            this.addressText = itemView.findViewById(R.id.address_tv);
            this.placeNameText = itemView.findViewById(R.id.place_name_tv);
            this.workPlaceIcon = itemView.findViewById(R.id.work_place_icon);
            this.workPlaceLayout = itemView.findViewById(R.id.wp_layout);
            this.selectIcon = itemView.findViewById(R.id.imgSelect);
        }

        public void bind(SelectableWorkplaceItem selectableWorkplaceItem) {
            placeNameText.setText(selectableWorkplaceItem.name);

            // An empty or null address hides the line; "-" is set so the hidden view keeps no text
            // from a recycled row.
            if (!TextUtils.isEmpty(selectableWorkplaceItem.address)) {
                addressText.setText(selectableWorkplaceItem.address);
                addressText.setVisibility(View.VISIBLE);
            } else {
                addressText.setVisibility(View.GONE);
                addressText.setText("-");
            }

            placeIdText.setText(selectableWorkplaceItem.placeId);

            // getState must be non-null, since each check calls equalsIgnoreCase on it; "Disabled"
            // gets the archive icon, any other state the job icon.
            if (selectableWorkplaceItem.getWorkPlace().getState().equalsIgnoreCase("Disabled")) {
                workPlaceIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_archive));
            } else {
                workPlaceIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_job_svg));
            }

            // Completed workplaces swap the workplace icon for the selection radio, whose drawable
            // follows isSelected.
            if (selectableWorkplaceItem.getWorkPlace().getState().equalsIgnoreCase("Completed")) {
                selectIcon.setVisibility(View.VISIBLE);
                workPlaceIcon.setVisibility(View.GONE);
            } else {
                selectIcon.setVisibility(View.GONE);
                workPlaceIcon.setVisibility(View.VISIBLE);
            }

            if (selectableWorkplaceItem.isSelected()) {
                selectIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_radio_selected));
            } else {
                selectIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_radio_blank));
            }

            // Example: with row 2 selected, tapping row 5 calls the listener with (2, false) then
            // (5, true); tapping row 5 again gives (5, false) then (5, true). Taps on other states
            // do nothing. recordSelectListener is called without a null check, so it must be set
            // before a Completed row can be tapped.
            selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectableWorkplaceItem.getWorkPlace().getState().equalsIgnoreCase("Completed")) {
                        int previousPosition = selectedRecordPosition;
                        selectedRecordPosition = getAdapterPosition();
                        if (previousPosition != -1) {
                            recordSelectListener.onRecordSelected(selectIcon, previousPosition, false);
                        }
                        recordSelectListener.onRecordSelected(selectIcon, selectedRecordPosition, true);
                    }
                }
            });

            // The whole row behaves like the radio icon, and both report selectIcon as the view.
            workPlaceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectableWorkplaceItem.getWorkPlace().getState().equalsIgnoreCase("Completed")) {
                        int previousPosition = selectedRecordPosition;
                        selectedRecordPosition = getAdapterPosition();
                        if (previousPosition != -1) {
                            recordSelectListener.onRecordSelected(selectIcon, previousPosition, false);
                        }
                        recordSelectListener.onRecordSelected(selectIcon, selectedRecordPosition, true);
                    }
                }
            });

        }
    }

    /**
     * Declares no methods; the instance passed to the constructor is only stored.
     */
    public interface WorkPlaceRecordCallbacks {
    }

    public void setRecordSelectListener(OnRecordSelectListener listener) {
        this.recordSelectListener = listener;
    }

    public interface OnRecordSelectListener {
        void onRecordSelected(View v, int position, boolean select);
    }

}
