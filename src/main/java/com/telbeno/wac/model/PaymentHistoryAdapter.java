/*
 * Shows a list of PaymentHistory entries in a RecyclerView, one row per entry. The constructor
 * keeps the caller's list by reference. onCreateViewHolder inflates a row and caches its views in
 * MyViewHolder, and onBindViewHolder fills them from the entry at the given position. Changes to
 * the list appear on screen only after the adapter is notified.
 */
package com.telbeno.wac.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.paymentinterval.PaymentHistory;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.MyViewHolder> {
   private Context context;
   private ArrayList<PaymentHistory> arrayList;
   private LayoutInflater mInflater;

   public PaymentHistoryAdapter(Context context, ArrayList<PaymentHistory> arrayList) {
      this.arrayList = arrayList;
      this.context = context;
      this.mInflater = LayoutInflater.from(context);
   }

   @Override
   public void onBindViewHolder(MyViewHolder holder, final int position) {
      holder.startDate.setText(arrayList.get(position).getStart_date());
      holder.amount.setText(arrayList.get(position).getAmount());
      // The third text shows the period as start and end joined by a dash; for example, a start of
      // 01-01 and an end of 31-01 display as "01-01 - 31-01".
      holder.subscriptionService.setText(arrayList.get(position).getStart_date() + " - " + arrayList.get(position).getEnd_date());
   }
   @Override
   public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Passing parent with attachToRoot set to false gives the row the parent's layout params and
      // leaves attaching the row to the RecyclerView.
      View view = mInflater.inflate(R.layout.row_layout_payment_history, parent, false);
      MyViewHolder viewHolder = new MyViewHolder(view);
      return viewHolder;
   }

   @Override
   public int getItemCount() {
      // The list must not be null, because its size is read directly.
      return arrayList.size();
   }

   /**
    * Looks up the row's views once per holder, so rebinding a recycled row needs no further
    * findViewById calls.
    */
   class MyViewHolder extends RecyclerView.ViewHolder {
      TextView startDate, amount, subscriptionService;
      ImageView platformLogo;

      public MyViewHolder(View itemView) {
         super(itemView);

         startDate = (TextView) itemView.findViewById(R.id.startdate);
         amount = (TextView) itemView.findViewById(R.id.amountId);
         subscriptionService = (TextView) itemView.findViewById(R.id.subscriptionServiceId);
         platformLogo = (ImageView) itemView.findViewById(R.id.platformLogo);
      }
   }
}
