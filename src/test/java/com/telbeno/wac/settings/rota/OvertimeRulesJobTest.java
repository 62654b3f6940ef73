/*
 * Robolectric tests that drive a workplace's overtime rules screen against a fresh signed-in
 * backend, then read the results back from the server or from the dashboard's Record tab. Each
 * test signs in through signIn and stops the backend in stop, so workplaces and records never
 * carry over between tests. The hour-rule test sets the rule through the screen's span-opened
 * dialogs and posts two completed records through the API, as the add-record screen does. It then
 * checks each day's pay and the week's total. The other two tests open the screen through
 * openRules and check the saved payday choice and the rule row labels.
 */
package com.telbeno.wac.settings.rota;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Map;

import app.common.AppPreferences;

import static org.robolectric.Shadows.shadowOf;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.settings.OvertimeRuleActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The overtime screen lists its rule rows for the workplace, and choosing when overtime is
 * paid is saved on the workplace. An hour rule set on the screen then pays a long shift's hours
 * past it at its rate in the Record tab's week. Each rule row shows its name.
 */
@RunWith(RobolectricTestRunner.class)
public class OvertimeRulesJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900231");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Taps the n-th underlined part of the rule's sentence (0: hours, 1: rate). */
    private static void tapPart(RecyclerView rules, int n) {
        // The sentence is cast to Spanned so its ClickableSpans can be fetched in text order and
        // invoked directly, without working out a touch point on the TextView.
        TextView sentence = WeeklyRotaEditJobTest.row(rules, 0).findViewById(R.id.txtPrimaryRule);
        Spanned text = (Spanned) sentence.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[n].onClick(sentence);
        // Idling the main looper runs the work the span posted, so the picker dialog is already
        // showing when the caller reads ShadowDialog.getLatestDialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What AddRecordNewActivity sends for a record of that day, and its completing call. */
    private void addRecord(String workplaceId, LocalDate day, String in, String out) throws Exception {
        // The server takes day/month/year joined to a 12-hour time such as 09:00 AM, so the day is
        // formatted once and prefixed to both times.
        String dmy = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", workplaceId);
        record.put("track_hour[wac_in_at]", dmy + " " + in);
        record.put("track_hour[temp_wac_out_at]", dmy + " " + out);
        // The call runs synchronously, and the new record's id from its response is what the
        // completing call needs.
        String recordId = backend.api.addRecord(record).execute().body().getTrack_hour().getId();
        backend.api.updateTrackHoursActionType(recordId, "complete").execute();
    }

    @Test
    public void anHourRuleSetOnTheScreenPaysTheLongShiftsOvertime() throws Exception {
        backend.chooseCurrency();
        String id = backend.createWorkplace("Harbour Cafe");
        Workplace workplace = backend.api.getWorkplaceDetail(id).execute().body().getWorkplace();
        // As in openRules, the session list holds only this workplace, so the position extra 0
        // points at it; the list is also written through AppPreferences.
        app.common.SessionState.workplaceList = new java.util.ArrayList<>(java.util.List.of(workplace));
        AppPreferences.saveWorkplaces(backend.context, app.common.SessionState.workplaceList);
        Intent intent = new Intent(backend.context, OvertimeRuleActivity.class).putExtra("workplace", workplace).putExtra("position", 0);
        OvertimeRuleActivity activity = Robolectric.buildActivity(OvertimeRuleActivity.class, intent).setup().get();
        RecyclerView rules = activity.findViewById(R.id.rvOvertimeRule);

        // the hour rule: over 8 hours a shift, one and a half times the wage
        ((SwitchButton) WeeklyRotaEditJobTest.row(rules, 0).findViewById(R.id.switchButton)).setChecked(true);
        tapPart(rules, 0);
        Dialog hours = ShadowDialog.getLatestDialog();
        ((WheelHourPicker) hours.findViewById(R.id.spinnerHour)).setDefault("8");
        hours.findViewById(R.id.txtOkBtn).performClick();
        tapPart(rules, 1);
        Dialog rate = ShadowDialog.getLatestDialog();
        // The rate dialog shows the workplace wage of 10.00, so the one-and-a-half choice pays
        // overtime at 15.00 an hour.
        assertEquals("£10.00", ((TextView) rate.findViewById(R.id.txtHourlyWage)).getText().toString());
        rate.findViewById(R.id.txtOneAndHalf).performClick();
        rate.findViewById(R.id.txtOk).performClick();
        WeeklyRotaEditJobTest.row(rules, 0).findViewById(R.id.btnRuleSave).performClick();
        // An enabled Done button is taken as the sign that the rule save has finished, so records
        // are added only after it.
        SignedInBackend.waitFor(() -> activity.findViewById(R.id.btnDone).isEnabled());

        // previousOrSame gives this week's Sunday, or today when today is Sunday, so both records
        // fall in the week the Week button shows: Sunday as row 0 and Monday as row 1.
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        // A 10-hour shift from 9 AM to 7 PM, which runs 2 hours past the 8-hour rule.
        addRecord(id, sunday, "09:00 AM", "07:00 PM");
        // A 6-hour shift, under the rule, so it is paid entirely at the plain wage.
        addRecord(id, sunday.plusDays(1), "09:00 AM", "03:00 PM");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.wac_record).performClick();
        // The Record tab builds its views after the click, so the week button is polled for rather
        // than looked up at once.
        SignedInBackend.waitFor(() -> dashboard.findViewById(R.id.week_button) != null);
        dashboard.findViewById(R.id.week_button).performClick();
        TextView total = dashboard.findViewById(R.id.total_earning_tv);
        // The total is polled until it reads 170.00, that is 110.00 plus 60.00; unlike the day
        // rows, it carries no currency sign.
        SignedInBackend.waitFor(() -> "170.00".contentEquals(total.getText()));
        RecyclerView week = dashboard.findViewById(R.id.dates_recycler_view);
        // 8 hours at 10.00 and 2 hours at 15.00; 6 hours at 10.00
        assertEquals("£110.00", ((TextView) WeeklyRotaEditJobTest.row(week, 0).findViewById(R.id.amount_tv)).getText().toString());
        assertEquals("£60.00", ((TextView) WeeklyRotaEditJobTest.row(week, 1).findViewById(R.id.amount_tv)).getText().toString());
        assertEquals("170.00", total.getText().toString());
    }

    /** The overtime screen as the workplace list opens it: the list holds its workplaces and passes the row's position. */
    private OvertimeRuleActivity openRules(String id) throws Exception {
        // The workplace is fetched from the server, so the screen gets the settings it holds at
        // that moment.
        Workplace workplace = backend.api.getWorkplaceDetail(id).execute().body().getWorkplace();
        app.common.SessionState.workplaceList = new java.util.ArrayList<>(java.util.List.of(workplace));
        Intent intent = new Intent(backend.context, OvertimeRuleActivity.class).putExtra("workplace", workplace).putExtra("position", 0);
        return Robolectric.buildActivity(OvertimeRuleActivity.class, intent).setup().get();
    }

    @Test
    public void thePaydayChoiceIsSavedOnTheWorkplace() throws Exception {
        String id = backend.createWorkplace("Harbour Cafe");
        OvertimeRuleActivity activity = openRules(id);
        RecyclerView rules = activity.findViewById(R.id.rvOvertimeRule);
        // Only a lower bound of four rows is checked, not what each row holds.
        assertEquals(true, rules.getAdapter().getItemCount() >= 4);

        ((RadioButton) activity.findViewById(R.id.rbNextPayday)).setChecked(true);
        // A one-slot array lets the lambda keep the last value it read, because locals captured by
        // a lambda must be effectively final.
        String[] saved = new String[1];
        SignedInBackend.waitFor(() -> {
            try {
                saved[0] = backend.api.getWorkplaceDetail(id).execute().body().getWorkplace().isOvertimePaidInCurrentPayCycle();
            } catch (Exception e) {
                // A failed request leaves null, so the poll keeps going instead of failing the
                // test.
                saved[0] = null;
            }
            // Choosing the next payday means overtime is not paid in the current cycle, which the
            // server reports as the string "false".
            return "false".equals(saved[0]);
        });
        assertEquals("false", saved[0]);
    }

    @Test
    public void theRuleRowsShowEachRuleByName() throws Exception {
        String id = backend.createWorkplace("Harbour Cafe");
        OvertimeRuleActivity activity = openRules(id);
        RecyclerView rules = activity.findViewById(R.id.rvOvertimeRule);
        // getChildAt only sees attached children, so the test waits until at least two rows are
        // laid out before reading them.
        SignedInBackend.waitFor(() -> rules.getChildCount() > 1);
        String[] names = {"Hour rule", "Week rule"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rules.getChildAt(i).findViewById(R.id.txtRuleName)).getText().toString());
            // Every rule row carries the same "Add another rule" link text beneath its name.
            assertEquals("Add another rule", ((TextView) rules.getChildAt(i).findViewById(R.id.txtAddHourSecondaryRule)).getText().toString());
        }
    }
}
