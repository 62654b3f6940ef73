/*
 * Shows a dialog with two number pickers, month 1 to 12 and a year from ten years before to ten
 * years after the current one. On Ok it reports the chosen pair to a listener set beforehand. The
 * month starts at the current month, and the year starts at the public year field if it is
 * non-zero, else at the current year. Cancel only closes the dialog.
 */
package ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.telbeno.wac.R;

import java.util.Calendar;

public class MonthYearPickerDialogFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Zero means no preset year; it must be set before the dialog is created to take effect.
     */
    public int year = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Calendar cal = Calendar.getInstance();

        View dialog = inflater.inflate(R.layout.month_year_picker_dialog, null);
        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar months are zero-based, so adding one maps January's 0 to the picker's 1.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

        int thisYear = cal.get(Calendar.YEAR);
        // For a current year Y the range is Y-10 to Y+10, which is 21 values.
        yearPicker.setMinValue(thisYear - 10);
        yearPicker.setMaxValue(thisYear + 10);

        if(year != 0){
            yearPicker.setValue(year);
        }else{
            yearPicker.setValue(thisYear);
        }


        builder.setView(dialog)
                // Add action buttons
                .setPositiveButton(Html.fromHtml("<font color='#68338d'>Ok</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener receives no view, the year, the one-based month and a day
                        // of 0; setOnDateSetListener must have been called before Ok is pressed.
                        dateSetListener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                    }
                })
                .setNegativeButton(Html.fromHtml("<font color='#68338d'>Cancel</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        MonthYearPickerDialogFragment.this.getDialog().cancel();
                    }
                });
        return builder.create();
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }
}
