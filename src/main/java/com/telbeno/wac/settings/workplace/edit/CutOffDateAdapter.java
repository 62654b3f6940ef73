/*
 * RecyclerView adapter that shows cut-off dates as text cells and highlights at most one of them.
 * A click on a non-empty date updates the selection fields, redraws every row and reports the
 * clicked view, its position and the previous selection to the registered listener. Binding then
 * paints the cell at selectedPosition with a circular background and white text, unless it was
 * clicked twice in a row.
 */
package com.telbeno.wac.settings.workplace.edit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.WorkPlaceFourWeekly;

import java.util.ArrayList;

public class CutOffDateAdapter extends RecyclerView.Adapter<CutOffDateAdapter.CutOffDateViewHolder> {

   ArrayList<WorkPlaceFourWeekly> items;
   OnItemClickListener listener;
   /**
    * Holds -1 when nothing is marked as previous; bind leaves the cell unhighlighted whenever it
    * equals selectedPosition.
    */
   private int lastSelected = -1;
   private Context context;
   private int selectedPosition;

   public CutOffDateAdapter(Context context, ArrayList<WorkPlaceFourWeekly> items,
         int selectedPosition) {
      this.context = context;
      this.items = items;
      this.selectedPosition = selectedPosition;
   }

   private void onItemClicked(int position, CutOffDateViewHolder holder, View view) {

      // Cells with an empty date ignore clicks and keep the current selection.
      if (TextUtils.isEmpty(items.get(position).getDate())) {
         return;
      }

      // Clicking the same item again clears it; otherwise remember the previous selection
      if (lastSelected == position) {
         lastSelected = -1;
      } else {
         lastSelected = selectedPosition;
      }

      // Repeated clicks on cell 3, starting from -1: the first gives last=-1 and sel=3
      // (highlighted), the second gives last=3 (cleared), and the third gives last=-1 (highlighted
      // again).
      selectedPosition = holder.getAdapterPosition();
      // Rows are redrawn only when a listener is set; without one the fields change but the
      // highlight stays as it was.
      if (listener != null) {
         notifyDataSetChanged();
         listener.onItemSelected(holder.dateText, position, lastSelected);
      }
   }

   @Override
   public void onBindViewHolder(CutOffDateViewHolder holder, int position) {

      holder.dateText.setText(items.get(position).getDate());
      holder.dateText.setOnClickListener(view -> {
         onItemClicked(position, holder, view);
      });

      // The highlight needs a real selection that has not just been toggled off.
      if (selectedPosition != -1 && selectedPosition == position
            && lastSelected != selectedPosition) {
         holder.dateText.setBackground(
               context.getResources().getDrawable(R.drawable.circle_primary_bg));
         holder.dateText.setTextColor(context.getResources().getColor(R.color.white));
      } else {
         holder.dateText.setBackground(null);
         holder.dateText.setTextColor(context.getResources().getColor(R.color.app_black));
      }

   }

   @Override
   public CutOffDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_custom_cut_off_date, parent, false);
      return new CutOffDateViewHolder(v);
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   public void setOnItemClickListener(OnItemClickListener listener) {
      this.listener = listener;
   }

   /**
    * The list is not refreshed here, so the caller must trigger a redraw.
    */
   public void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
   }

   public interface OnItemClickListener {

      void onItemSelected(View view, int position, int lastSelected);
   }

   public class CutOffDateViewHolder extends RecyclerView.ViewHolder {

      public TextView dateText;
      public RelativeLayout mainLayout;
      public RelativeLayout payDayBackground;

      public CutOffDateViewHolder(View itemView) {
         super(itemView);

         dateText = itemView.findViewById(R.id.txtCutOffDate);
         mainLayout = itemView.findViewById(R.id.rlMain);
         payDayBackground = itemView.findViewById(R.id.rlPayDayBackground);

      }
   }
}
