/*
 * Binds a list of StudentLoanObject entries to rows of the custom_auto_tax_student_loan_item
 * layout, showing each entry's key as the title and its isSelected flag as the checkbox state. The
 * adapter never changes selection itself: a tap on the row or on the checkbox is passed to the
 * OnItemClickListener with the row's container and position. The listener must update the item and
 * refresh the adapter for the checkbox to show the new state. The items list is held by reference,
 * so changes made by the caller show up after a notify call.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.home.StudentLoanObject;

import java.util.ArrayList;

import net.igenius.customcheckbox.CustomCheckBox;

public class StudentLoanAdapter extends RecyclerView.Adapter<StudentLoanAdapter.StudentLoanViewHolder>{

    private Context context;
    ArrayList<StudentLoanObject> items;
    OnItemClickListener listener;

    public StudentLoanAdapter(Context context, ArrayList<StudentLoanObject> items, OnItemClickListener listener){
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(StudentLoanViewHolder holder, int position) {
        holder.title.setText(items.get(position).getKey());
        // Both branches are needed because holders are recycled: without the else, a reused row
        // would keep the previous row's tick.
        if(items.get(position).isSelected()){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        // Listeners are set again on every bind, so each lambda captures the position current at
        // bind time.
        holder.container.setOnClickListener(v -> onRowClick(holder, position, v));
        holder.checkBox.setOnClickListener(v -> onCheckBoxClick(holder, position,v));

    }

    @Override
    public StudentLoanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.custom_auto_tax_student_loan_item, parent, false);
        return new StudentLoanViewHolder(itemView);
    }

    private void onCheckBoxClick(StudentLoanViewHolder holder, int position, View v) {
        // Reports the container rather than the checkbox, so the listener gets the same view
        // whichever part of the row was tapped.
        listener.onItemClick(holder.container, position);
    }

    private void onRowClick(StudentLoanViewHolder holder, int position, View v) {
        listener.onItemClick(holder.container, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class StudentLoanViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public CustomCheckBox checkBox;
        public LinearLayout container;

        public StudentLoanViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txtTitle);
            container = (LinearLayout) itemView.findViewById(R.id.llCbMain);
            checkBox = (CustomCheckBox) itemView.findViewById(R.id.rbRepaymentPlan1);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
