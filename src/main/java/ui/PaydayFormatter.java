/*
 * Builds payday text for TextViews. One method returns a bold span holding the day with its
 * English ordinal suffix, followed by the month and year. Another fills three views with a message
 * whose opening wording depends on whether the allowance cycle index is zero. A single shared
 * instance is exposed through INSTANCE.
 */
package ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import app.common.AppUtils;

public class PaydayFormatter {

    private Context context;

    public static PaydayFormatter INSTANCE = new PaydayFormatter();

    public SpannableString formatDayWithSuffix(String isoDate) {
        // When no day can be found, the method returns an empty span instead of parsing.
        if (AppUtils.getDayOfMonthFromIso(isoDate) != null) {
            int day = Integer.parseInt(AppUtils.getDayOfMonthFromIso(isoDate));
            String formattedDate = "";
            // For day 3 this builds "3rd " followed by the month-year text and a full stop.
            formattedDate += day + ordinalSuffix(day) + AppUtils.formatMonthYear(isoDate) + ".";
            SpannableString ss = new SpannableString(formattedDate);
            StyleSpan iss = new StyleSpan(Typeface.BOLD);
            ss.setSpan(iss, 0, ss.length(), 0);
            return ss;
        }
        return new SpannableString("");
    }


    public void setPaydayMessage(long currentAllowanceCycleIndex, TextView currentPaydayIsoTV, SpannableString currentPaydayFormattedSpan, TextView paydayUserTV, TextView paydayMessageTV, SpannableString paydayAllowanceMessage, String currentPaydayISO) {
        String paydayInfoMsg = "";
        if (currentAllowanceCycleIndex == 0) {
            paydayInfoMsg = "YASSS… it’s payday for ";
        } else {
            paydayInfoMsg = "You’ve had a payday for ";
        }
        // Clearing and then appending joins the plain lead-in text to the span while keeping the
        // span's bold styling.
        paydayUserTV.setText("");
        paydayUserTV.append(paydayInfoMsg);
        paydayUserTV.append(currentPaydayFormattedSpan);
        currentPaydayIsoTV.setText(paydayAllowanceMessage);
        paydayMessageTV.setText("Update your allowance to start a new payday cycle.");
    }

    private String ordinalSuffix(int day) {

        // Eleven to thirteen take th although their last digit is 1 to 3, so 12 gives th but 22
        // gives nd.
        if (day >= 11 && day <= 13) {
            return "th ";
        }

        switch (day % 10) {
            case 1:
                return "st ";
            case 2:
                return "nd ";
            case 3:
                return "rd ";
            default:
                return "th ";
        }

    }

    public void setContext(Context context) {
        this.context = context;
    }
}
