// Stand-in for the time-range picker dialog the app ships obfuscated; the library itself is not
// served. A plain dialog with a start and an
// end time picker: OK hands both times to the host activity, which implements OnTimeSetListener.
// The look settings (texts aside) are kept but not drawn.
package timepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

public class TimeRangePickerDialog extends DialogFragment {

    /** The tab that was open when the range was confirmed. */
    public enum Selection { START_CLOCK_TAB, END_CLOCK_TAB }

    public interface OnTimeSetListener {
        void onTimeSet(int startHour, int startMinute, int endHour, int endMinute, Selection selection);
    }

    private boolean use24Hour;
    private boolean rangeValidation;
    private String startText = "Start";
    private String endText = "End";
    private String positiveText = "OK";
    private String negativeText = "Cancel";
    private String errorMessage;
    private Selection initialTab = Selection.START_CLOCK_TAB;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public void configureDefaults() {
        use24Hour = false;
        rangeValidation = false;
        initialTab = Selection.START_CLOCK_TAB;
    }

    public void setUse24HourFormat(boolean use24Hour) {
        this.use24Hour = use24Hour;
    }

    public void setCornerRadius(int radius) {
    }

    public void setStartTabText(String text) {
        startText = text;
    }

    public void setEndTabText(String text) {
        endText = text;
    }

    public void setPositiveButtonText(String text) {
        positiveText = text;
    }

    public void setNegativeButtonText(String text) {
        negativeText = text;
    }

    /** With validation on, an end time that is not after the start time is refused. */
    public void setRangeValidation(boolean validate) {
        rangeValidation = validate;
    }

    public void setErrorMessage(String message) {
        errorMessage = message;
    }

    public void setHeaderColor(int colorRes) {
    }

    public void setPickerHeaderColor(int colorRes) {
    }

    public void setButtonTextColor(int colorRes) {
    }

    public void setMinutesEnabled(boolean enabled) {
    }

    public void setStartTabIcon(int drawableRes) {
    }

    public void setEndTabIcon(int drawableRes) {
    }

    public void setInitialTab(Selection tab) {
        initialTab = tab;
    }

    public void setInitialStartTime(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setInitialEndTime(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        final TimePicker start = new TimePicker(activity);
        final TimePicker end = new TimePicker(activity);
        for (TimePicker picker : new TimePicker[]{start, end}) {
            picker.setIs24HourView(use24Hour);
        }
        start.setHour(startHour);
        start.setMinute(startMinute);
        end.setHour(endHour);
        end.setMinute(endMinute);
        final TextView error = new TextView(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView startLabel = new TextView(activity);
        startLabel.setText(startText);
        TextView endLabel = new TextView(activity);
        endLabel.setText(endText);
        layout.addView(startLabel);
        layout.addView(start);
        layout.addView(endLabel);
        layout.addView(end);
        layout.addView(error);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, (d, w) -> d.dismiss())
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            int from = start.getHour() * 60 + start.getMinute();
            int to = end.getHour() * 60 + end.getMinute();
            if (rangeValidation && to <= from) {
                error.setText(errorMessage);
                return;
            }
            if (getActivity() instanceof OnTimeSetListener) {
                ((OnTimeSetListener) getActivity()).onTimeSet(start.getHour(), start.getMinute(),
                        end.getHour(), end.getMinute(), initialTab);
            }
            dialog.dismiss();
        }));
        return dialog;
    }
}
