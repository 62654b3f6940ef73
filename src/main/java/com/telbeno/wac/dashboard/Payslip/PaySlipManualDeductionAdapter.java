/*
 * Drives a RecyclerView of payslip deduction rows, each editing one PayslipDeduction from the list
 * passed to the constructor: a name, an amount or percent chosen with a two-entry spinner, an
 * optional national insurance checkbox and a calculated amount. onBindViewHolder detaches the
 * row's old watchers, fills the views from the model, wires the spinner through
 * setupDiscountSpinner, then attaches fresh watchers and click handlers. Spinner changes are
 * written back into the list here, while typed text, checkbox toggles, add and delete clicks go
 * through DeductionListener, which must be set before the user touches a row because the handlers
 * call it without a null check.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.model.home.PayslipDeduction;

import app.common.AppUtils;
import app.common.SessionState;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import filters.DecimalInputFilter;

public class PaySlipManualDeductionAdapter extends RecyclerView.Adapter<PaySlipManualDeductionAdapter.ViewHolder> {
    private DeductionListener listener;
    private Context context;
    private ArrayList<PayslipDeduction> deductions;
    /**
     * The base that the row watcher multiplies percent deductions against; it stays fixed for the
     * adapter's lifetime.
     */
    private double baseAmount;

    /**
     * When true, default rows lock their name, and percent rows for Tax or national insurance show
     * a rate hint instead of zero.
     */
    boolean percentAllowed = false;
    public PaySlipManualDeductionAdapter(Context context, ArrayList<PayslipDeduction> deductions, double baseAmount, boolean percentAllowed) {
        this.context = context;
        this.deductions = deductions;
        this.baseAmount = baseAmount;
        this.percentAllowed = percentAllowed;
    }

    @NonNull
    @Override
    public PaySlipManualDeductionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.payslip_auto_deduction_item, null);
        return new PaySlipManualDeductionAdapter.ViewHolder(view);
    }

    /**
     * Flipping the box here fires its change listener, so tapping the surrounding layout has the
     * same effect as tapping the checkbox.
     */
    private static void toggleNationalInsuranceCheckbox(PaySlipManualDeductionAdapter.ViewHolder holder, View view) {
        holder.checkboxNationalInsurance.setChecked(!holder.checkboxNationalInsurance.isChecked());

    }


    /**
     * The toggle is reported first. When checked, the value is forced to 0, which also runs the
     * row's deduction watcher and reports a text change of 0, and entry plus the type spinner stay
     * disabled until it is unchecked.
     */
    private void onNationalInsuranceChecked(ViewHolder holder,int position, CompoundButton button, boolean isChecked) {
        listener.onItemToggled(holder.checkboxNationalInsurance, position, isChecked);
        if (isChecked) {
            holder.editDeduction.setText("0");
            holder.txtDiscountAmount.setText(SessionState.countryCode + "0.00");
            holder.editDeduction.setEnabled(false);
            holder.discountTypeSpinner.setEnabled(false);

        }else{
            holder.editDeduction.setEnabled(true);
            holder.discountTypeSpinner.setEnabled(true);
        }

    }



    /**
     * On gaining focus, a value that parses to zero, such as 0.00, is cleared so typing starts
     * fresh; text that is not a number is left alone. On losing focus with an empty field, percent
     * rows for Tax or national insurance get their hint back, checked in that order so a row that
     * is both ends with the 13.80 hint; every other row is refilled with 0.
     */
    private void onDeductionFocusChanged(PaySlipManualDeductionAdapter.ViewHolder holder,PayslipDeduction deduction, View view, boolean hasFocus) {

        if (hasFocus && !TextUtils.isEmpty(holder.editDeduction.getText())) {
            double discountPercent;
            try {
                discountPercent = Double.parseDouble(holder.editDeduction.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            if (discountPercent == 0) {

                holder.editDeduction.setText("");
            }
        } else if (!hasFocus && TextUtils.isEmpty(holder.editDeduction.getText())) {


            // Empty percent fields for tax and national insurance show their usual rate as a hint
            if(deduction.getDeductionType().equalsIgnoreCase("by_percent") && percentAllowed ){
                if(deduction.getName().equalsIgnoreCase("Tax")) {
                    holder.editDeduction.setText("");
                    holder.editDeduction.setHint("20");
                }
                if(deduction.isEnable_ni()){
                    holder.editDeduction.setText("");
                    holder.editDeduction.setHint("13.80");
                }
            }else{
                holder.editDeduction.setHint("");
                holder.editDeduction.setText("0");
            }
        }
    }

    /**
     * Add and delete clicks both reuse onItemToggled with isChecked false, and the listener tells
     * them apart by the view it receives; getAdapterPosition is read at click time, so it gives
     * the row's current place.
     */
    private void onAddDeductionClicked(ViewHolder holder,View autoAdjustDeductionView) {
        listener.onItemToggled(holder.txtAddAnotherDeduction, holder.getAdapterPosition(), false);
    }

    private void onDeleteDeductionClicked(ViewHolder holder, View view) {
        listener.onItemToggled(holder.imgDeductionDelete, holder.getAdapterPosition(), false);
    }

    /**
     * Index 0 is the currency symbol for amount mode and index 1 is % for percent mode; this order
     * must match the setSelection calls in onBindViewHolder.
     */
    private void setupDiscountSpinner(AppCompatSpinner spinnerDiscount, PayslipDeduction deduction, int position ,EditText editDeduction,TextView txtDiscountAmount) {
        List<String> options = new ArrayList<>();
        options.add(SessionState.countryCode);
        options.add("%");

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, options);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerDiscount.setAdapter(spinnerAdapter);

        spinnerDiscount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int i, long l) {
                // The first selection comes from binding, not from the user
                if (!deduction.isSpinnerInitialized()) {
                    // Writing the model back on the skipped call stores the initialized flag in
                    // the list, so the next callback is treated as a user change.
                    deduction.setSpinnerInitialized(true);
                    deductions.set(position, deduction);
                    return;
                }

                // Amount mode drops all input filters, while percent mode installs a
                // DecimalInputFilter built with 0 and 99.
                if (i == 0) {
                    deduction.setDeductionType("by_amount");
                    editDeduction.setFilters(new InputFilter[]{});
                } else {
                    deduction.setDeductionType("by_percent");
                    editDeduction.setFilters(new InputFilter[]{new DecimalInputFilter(0.0f, 99.0f)});
                }

                // Every mode switch resets the entered value and the shown amount, so no figure
                // from the other mode remains: percent Tax or national insurance rows become empty
                // with a hint, all other rows become 0.
                if(deduction.getDeductionType().equalsIgnoreCase("by_percent")&& percentAllowed) {
                    if(deduction.getName().equalsIgnoreCase("Tax")) {
                        editDeduction.setText("");
                        editDeduction.setHint("20");
                    }
                    if(deduction.isEnable_ni()) {
                        editDeduction.setText("");
                        editDeduction.setHint("13.80");
                    }
                }else{
                    editDeduction.setHint("");
                    editDeduction.setText("0");
                }

                editDeduction.clearFocus();
                txtDiscountAmount.setText(SessionState.countryCode + " 0.00");
                deductions.set(position, deduction);
            }

            @Override
            public void onNothingSelected(AdapterView<?> spinner) {
            }
        });
    }



    @Override
    public void onBindViewHolder(@NonNull PaySlipManualDeductionAdapter.ViewHolder holder, int position) {

        PayslipDeduction deduction = deductions.get(position);
        // Watchers and the checkbox listener are detached before the setText and setChecked calls
        // below, so filling a recycled row does not run the previous row's handlers or report the
        // new values to the listener.
        holder.editDeduction.removeTextChangedListener(holder.deductionWatcher);
        holder.editDeductionName.removeTextChangedListener(holder.nameWatcher);
        holder.checkboxNationalInsurance.setOnCheckedChangeListener(null);
        holder.txtDeductionHeading.setText("Deduction " + (position + 1));
        holder.editDeductionName.setText(deduction.getName());

        // Default rows in percent mode keep their name fixed and greyed out.
        if(deduction.getIsDefault() && percentAllowed){
            holder.editDeductionName.setEnabled(false);
            holder.editDeductionName.setTextColor(context.getColor(R.color.invoiceDisableColor));
            holder.editDeductionName.setAlpha(0.5f);

        }else{
            holder.editDeductionName.setEnabled(true);
            holder.editDeductionName.setTextColor(context.getColor(R.color.invoiceSelectedTextColor));
            holder.editDeductionName.setAlpha(1.0f);
        }

        // The checkbox state is only set for rows with national insurance enabled; other rows hide
        // the container, and the box keeps whatever state the recycled row left.
        if(deduction.isEnable_ni()){
            holder.llDoNotPayNationalInsurance.setVisibility(View.VISIBLE);
            holder.checkboxNationalInsurance.setChecked(deduction.getNiNotPaid());
        }else{
            holder.llDoNotPayNationalInsurance.setVisibility(View.GONE);
        }
        holder.llDoNotPayNationalInsurance.setOnClickListener(view -> toggleNationalInsuranceCheckbox(holder, view));
        holder.checkboxNationalInsurance.setOnCheckedChangeListener((button, isChecked) -> onNationalInsuranceChecked(holder, position, button, isChecked));
        // Only the last row shows the add link.
        if (position == deductions.size() - 1) {
            holder.txtAddAnotherDeduction.setVisibility(View.VISIBLE);
        } else {
            holder.txtAddAnotherDeduction.setVisibility(View.GONE);
        }


        String deductionAmount = AppUtils.formatTwoDecimals(deduction.getDeduction());
        holder.txtDiscountAmount.setText(SessionState.countryCode + deductionAmount);

        // Clearing the flag before wiring the spinner makes the selection callback caused by the
        // setSelection below be skipped instead of resetting the loaded value.
        deduction.setSpinnerInitialized(false);
        setupDiscountSpinner(holder.discountTypeSpinner, deduction,holder.getAdapterPosition(), holder.editDeduction, holder.txtDiscountAmount);

        if (deduction.getDeductionType().equalsIgnoreCase("by_amount")) {
            holder.discountTypeSpinner.setSelection(0, false);
        } else {
            holder.discountTypeSpinner.setSelection(1, false);
        }

        // Text set here is not reported, because the deduction watcher is only added further down.
        if (deduction.getDeductionType().equalsIgnoreCase("by_amount")) {
            holder.editDeduction.setText(AppUtils.formatTwoDecimals(deduction.getDeductionAmount()));
            holder.editDeduction.setFilters(new InputFilter[]{});
        } else {
            holder.editDeduction.setText(AppUtils.formatPercentTwoDecimals(deduction.getDeductionPercent()));
            holder.editDeduction.setFilters(new InputFilter[]{new DecimalInputFilter(0.0f, 99.0f)});
        }


        if(!deduction.getIsDefault()) {
            holder.imgDeductionDelete.setVisibility(View.VISIBLE);
        } else {
            holder.imgDeductionDelete.setVisibility(View.GONE);
        }


        // Each change is reported, then the shown amount is recomputed from text matching the
        // number pattern: 12, 12.5, .5 and -3 match, while an empty field or 12. shows 0.00.
        // Amount rows show the typed figure; percent rows multiply baseAmount by the percent
        // stored in the model and divide by 100, so 1500 and 20 give 30000 / 100 = 300.00.
        holder.deductionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onFieldTextChanged(holder.editDeduction,holder.getAdapterPosition(), s.toString());

                String calculatedAmount = "0.00";

                if (s.toString().matches("[+-]?\\d*\\.?\\d+")) {
                    // The mode is read from the list at the current adapter position, not from the
                    // deduction captured at bind time.
                    if (deductions.get(holder.getAdapterPosition()).getDeductionType().equalsIgnoreCase("by_amount")) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            calculatedAmount = String.valueOf(s);
                        }
                    } else {

                        double taxpercent = Double.parseDouble(deductions.get(holder.getAdapterPosition()).getDeductionPercent());
                        double baseValue = baseAmount;

                        double taxAmount = baseValue * taxpercent;

                        taxAmount = (taxAmount / 100);

                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String formattedValue = decimalFormat.format(taxAmount);

                        calculatedAmount = formattedValue;
                    }
                }

                holder.txtDiscountAmount.setText(SessionState.countryCode + " " + AppUtils.formatTwoDecimals(calculatedAmount));
            }
        };
        holder.editDeduction.addTextChangedListener(holder.deductionWatcher);



        // Each name edit is reported with the row's current position; the model itself is not
        // updated here.
        holder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onFieldTextChanged(holder.editDeductionName,holder.getAdapterPosition(), s.toString());
            }
        };
        holder.editDeductionName.addTextChangedListener(holder.nameWatcher);


        // A stored percent of exactly 0.0 on a Tax or national insurance row in percent mode is
        // shown as an empty field with its rate hint; the national insurance check runs second, so
        // its hint wins when both apply.
        if(deduction.getDeductionType().equalsIgnoreCase("by_percent") && percentAllowed){
            if(deduction.getName().equalsIgnoreCase("Tax") && deduction.getDeductionPercent().equalsIgnoreCase("0.0")) {
                holder.editDeduction.setText("");
                holder.editDeduction.setHint("20");
            }
            if(deduction.isEnable_ni() && deduction.getDeductionPercent().equalsIgnoreCase("0.0")) {
                holder.editDeduction.setText("");
                holder.editDeduction.setHint("13.80");
            }

        }else{
            holder.editDeduction.setHint("");
        }

        // These handlers are replaced on every bind, so each one captures the holder and deduction
        // from the latest bind.
        holder.editDeduction.setOnFocusChangeListener((view, hasFocus) -> onDeductionFocusChanged(holder, deduction, view, hasFocus));
        holder.txtAddAnotherDeduction.setOnClickListener(view -> onAddDeductionClicked(holder, view));
        holder.imgDeductionDelete.setOnClickListener(view -> onDeleteDeductionClicked(holder, view));

    }


    public void setListener(DeductionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return deductions.size();
    }

    public interface DeductionListener {
        void onItemToggled(View view, int position, boolean isChecked);
        void onFieldTextChanged(View view, int position, String text);
    }

    /**
     * Holds one row's views, bound in the constructor, plus the two watchers, which are kept so
     * that the next bind can remove exactly the instances it added.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtDeductionHeading)
        TextView txtDeductionHeading;

        @BindView(R.id.editDeductionName)
        EditText editDeductionName;

        @BindView(R.id.imgDeductionDelete)
        ImageView imgDeductionDelete;

        @BindView(R.id.checkboxNationalInsurance)
        CheckBox checkboxNationalInsurance;

        @BindView(R.id.txtAddAnotherDeduction)
        TextView txtAddAnotherDeduction;

        @BindView(R.id.discountTypeSpinner)
        AppCompatSpinner discountTypeSpinner;

        @BindView(R.id.editDeduction)
        EditText editDeduction;

        @BindView(R.id.txtDiscountAmount)
        TextView txtDiscountAmount;

        @BindView(R.id.llDoNotPayNationalInsurance)
        LinearLayout llDoNotPayNationalInsurance;
        TextWatcher deductionWatcher;
        TextWatcher nameWatcher;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
