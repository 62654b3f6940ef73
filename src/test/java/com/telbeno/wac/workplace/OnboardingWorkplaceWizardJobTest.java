/*
 * Walks the workplace wizard from WorkDetailsActivity as a user would, then checks what
 * SignedInBackend saved. next waits for a screen to start and removes its intent, and open builds
 * the expected screen from it. Step one's industry and job come from pickers driven by pick, whose
 * results are fed back with receiveResult. The map step uses MapStep with DeviceGeocoder. The
 * lists in SessionState are static and load asynchronously, so the tests wait on them, and they
 * clear activeWorkplaceId before starting.
 */
package com.telbeno.wac.workplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.Address;
import com.telbeno.wac.model.PaymentDetailer;
import com.telbeno.wac.dashboard.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.SessionState;

/**
 * From the onboarding work-details screen, the wizard takes a name, an industry and a job
 * (step one, which first refuses an empty form), the place (step two: a searched place, or the map
 * dragged to it, confirmed with the address found there), the pay interval (step three: weekly),
 * its day (step four) and the hourly wage (step five, which refuses an empty wage), saves them on
 * the new workplace and ends on the dashboard.
 * The declaration skips the map step; a monthly payday keeps the chosen week.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapStep.DeviceGeocoder.class)
public class OnboardingWorkplaceWizardJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        // Each test signs in a fresh user, so the workplaces read back at the end are only the
        // ones this test made.
        backend = new SignedInBackend("+447700900241");
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls until the screen starts something; the intent is removed from the queue, so a
        // later call sees only newer starts.
        SignedInBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the wizard went to another screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types a name into a picker's field, taps its first suggestion and returns the picker's answer. */
    public static Intent pick(Class<? extends Activity> type, Intent intent, int field, String name) {
        Activity picker = open(type, intent);
        AutoCompleteTextView text = picker.findViewById(field);
        text.setText(name);
        // A ListView is built over the field's adapter only so the picker's onItemClick has a
        // parent to read position 0 from.
        ListView suggestions = new ListView(picker);
        suggestions.setAdapter(text.getAdapter());
        ((AdapterView.OnItemClickListener) picker).onItemClick(suggestions, null, 0, 0);
        // Tapping a suggestion finishes the picker with its choice as the result.
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    /** Step one's name, first industry and its first job; returns the job's name. */
    public static String nameIndustryAndJob(Activity one) throws InterruptedException {
        ((EditText) one.findViewById(R.id.input_work_place)).setText("Harbour Cafe");
        one.findViewById(R.id.industry_actv).performClick();
        Intent toIndustry = shadowOf(one).getNextStartedActivity();
        // Request code 1010 returns the industry result, chosen as the first loaded industry's
        // name.
        shadowOf(one).receiveResult(toIndustry, 1010, pick(IndustryTypeACTVActivity.class, toIndustry, R.id.industry_actv, SessionState.industryList.get(0).getName()));
        // Choosing an industry loads its jobs into SessionState.jobList, so the job picker waits
        // for that list.
        SignedInBackend.waitFor(() -> SessionState.jobList != null && !SessionState.jobList.isEmpty());
        String job = SessionState.jobList.get(0).getName();
        one.findViewById(R.id.job_type_actv).performClick();
        Intent toJob = shadowOf(one).getNextStartedActivity();
        // Request code 2020 returns the job result.
        shadowOf(one).receiveResult(toJob, 2020, pick(JobTypeACTVActivity.class, toJob, R.id.job_type_actv, job));
        return job;
    }

    @Test
    public void oneBackPressOnTheWorkDetailsScreenOnlyAsksForASecond() throws Exception {
        WorkDetailsActivity details = Robolectric.buildActivity(WorkDetailsActivity.class).setup().get();
        // A single back press only shows the toast asking for a second press.
        details.onBackPressed();
        assertEquals("Press back again to exit", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Three seconds pass with no second press, and the screen is still open after them.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(details.isFinishing());
    }

    @Test
    public void theDraggedMapPlacesTheWorkplaceAndAMonthlyPaydayKeepsItsWeek() throws Exception {
        // activeWorkplaceId is static and survives between tests, so it is cleared before the
        // wizard starts.
        SessionState.activeWorkplaceId = null;
        WorkDetailsActivity details = Robolectric.buildActivity(WorkDetailsActivity.class).setup().get();
        details.findViewById(R.id.button_next).performClick();
        StepOneActivity one = open(StepOneActivity.class, next(details));
        // Step one's industries load after it opens; pick needs them present.
        SignedInBackend.waitFor(() -> SessionState.industryList != null && !SessionState.industryList.isEmpty());
        nameIndustryAndJob(one);
        // the declaration skips the map step; back from step three, the user unticks it
        ((CheckBox) one.findViewById(R.id.declaration_check_box)).setChecked(true);
        one.findViewById(R.id.button_next).performClick();
        // With the declaration ticked, step one goes straight to step three, skipping the map.
        assertEquals(StepThreeActivity.class.getName(), next(one).getComponent().getClassName());
        ((CheckBox) one.findViewById(R.id.declaration_check_box)).setChecked(false);
        // Unticked, Next goes to the map step and submits again; the workplace checked later comes
        // from this second submit.
        one.findViewById(R.id.button_next).performClick();
        // the map step: the user drags the map to the workplace and confirms the address found there
        StepTwoActivity two = open(StepTwoActivity.class, next(one));
        // the map step asks for the location; the user declines
        shadowOf(two).clearNextStartedActivities();
        // The geocoder is set before the drag, so the address found under the map's new centre is
        // this one.
        MapStep.geocoderFinds("Harbour Road, Penzance TR18 4AA, UK", 50.1186, -5.5375);
        MapStep.drag(two);
        // The confirm dialog must name "Harbour Cafe" from step one and the address found under
        // the map.
        MapStep.confirm(two, "Harbour Cafe", "Harbour Road, Penzance TR18 4AA, UK");

        StepThreeActivity three = open(StepThreeActivity.class, next(two));
        three.findViewById(R.id.monthly_layout).performClick();
        StepFourMonthlyActivity four = open(StepFourMonthlyActivity.class, next(three));
        ((Spinner) four.findViewById(R.id.day_spinner)).setSelection(5);
        // With the day spinner at position 5 and radio3, step four describes the 3rd Friday, which
        // comes back saved as week "3" and day "Friday".
        four.findViewById(R.id.radio3).performClick();
        // Idling lets the spinner's listener and the radio's handler update the summary text.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("That is the 3rd Friday of every month.", ((TextView) four.findViewById(R.id.final_tv)).getText().toString());
        four.findViewById(R.id.button_next).performClick();
        StepFiveActivity five = open(StepFiveActivity.class, next(four));
        ((EditText) five.findViewById(R.id.input_amount)).setText("11.20");
        five.findViewById(R.id.button_next).performClick();
        // Waits until step five has saved and moved on, so the workplace exists before it is read.
        next(five);
        // the workplace made by the second submit (the first went to step three)
        java.util.List<com.telbeno.wac.model.workplace.Workplace> made = backend.api.getWorkplaces().execute().body().getWorkplaces();
        // The last workplace in the list is the one made by the second submit.
        String id = made.get(made.size() - 1).getId();
        com.telbeno.wac.model.workplace.Workplace saved = backend.api.getWorkplaceDetail(id).execute().body().getWorkplace();
        Address where = saved.getAddress();
        assertEquals("Harbour Road, Penzance TR18 4AA, UK", where.getFormatted_address());
        assertEquals("50.1186", where.getLat());
        assertEquals("-5.5375", where.getLng());
        PaymentDetailer pay = saved.getPayment_detailer();
        // A monthly payday keeps the chosen week in the saved user inputs.
        assertEquals("3", pay.getUser_inputs_json().getWeek());
        assertEquals("Friday", pay.getUser_inputs_json().getDay());
    }

    @Test
    public void theWizardSavesTheWorkplaceAndOpensTheDashboard() throws Exception {
        SessionState.activeWorkplaceId = null;
        WorkDetailsActivity details = Robolectric.buildActivity(WorkDetailsActivity.class).setup().get();
        details.findViewById(R.id.button_next).performClick();
        StepOneActivity one = open(StepOneActivity.class, next(details));
        SignedInBackend.waitFor(() -> SessionState.industryList != null && !SessionState.industryList.isEmpty());

        // Next on an empty step one shows the industry error and starts nothing.
        one.findViewById(R.id.button_next).performClick();
        assertEquals(View.VISIBLE, one.findViewById(R.id.industry_error_tv).getVisibility());
        assertNull(shadowOf(one).getNextStartedActivity());

        // The industry's name is captured before the pick, to compare with what the backend saved.
        String industry = SessionState.industryList.get(0).getName();
        String job = nameIndustryAndJob(one);
        one.findViewById(R.id.button_next).performClick();
        // the map step: the user searches the place, whose address stands in the search field
        StepTwoActivity two = open(StepTwoActivity.class, next(one));
        shadowOf(two).clearNextStartedActivities();
        MapStep.geocoderFinds("1 Quay Street, Falmouth TR11 3HH, UK", 50.1547, -5.0687);
        // search returns the field's text before the map settles, which is still the typed text
        // without the postcode.
        assertEquals("1 Quay Street, Falmouth", MapStep.search(two, "1 Quay Street, Falmouth"));
        // then the map settles on it and shows the address found there
        MapStep.confirm(two, "Harbour Cafe", "1 Quay Street, Falmouth TR11 3HH, UK");

        StepThreeActivity three = open(StepThreeActivity.class, next(two));
        // Choosing weekly leads to the weekly version of step four.
        three.findViewById(R.id.weekly_layout).performClick();
        StepFourWeeklyActivity four = open(StepFourWeeklyActivity.class, next(three));
        ((Spinner) four.findViewById(R.id.day_spinner)).setSelection(5);
        // Idling lets the spinner's selection reach the screen before Next reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        four.findViewById(R.id.button_next).performClick();

        StepFiveActivity five = open(StepFiveActivity.class, next(four));
        // Next with no wage shows "Please enter Hourly wage" and starts nothing.
        five.findViewById(R.id.button_next).performClick();
        assertEquals("Please enter Hourly wage", ((TextView) five.findViewById(R.id.amount_error_tv)).getText().toString());
        assertNull(shadowOf(five).getNextStartedActivity());
        ((EditText) five.findViewById(R.id.input_amount)).setText("11.20");
        five.findViewById(R.id.button_next).performClick();

        // Saving with a wage ends the wizard on the dashboard.
        assertEquals(DashboardActivity.class.getName(), next(five).getComponent().getClassName());
        // The first workplace is the only one this user has, the one the wizard just made.
        com.telbeno.wac.model.workplace.Workplace made = backend.api.getWorkplaces().execute().body().getWorkplaces().get(0);
        assertEquals("Harbour Cafe", made.getName());
        assertEquals(industry, made.getIndustry().getName());
        assertEquals(job, made.getJob().getName());
        com.telbeno.wac.model.workplace.Workplace saved = backend.api.getWorkplaceDetail(made.getId()).execute().body().getWorkplace();
        assertEquals("1 Quay Street, Falmouth TR11 3HH, UK", saved.getAddress().getFormatted_address());
        assertEquals("50.1547", saved.getAddress().getLat());
        assertEquals("-5.0687", saved.getAddress().getLng());
        PaymentDetailer pay = saved.getPayment_detailer();
        // The weekly interval chosen at step three comes back as payment interval id "4".
        assertEquals("4", pay.getPayment_interval_id());
        assertEquals("Friday", pay.getUser_inputs_json().getDay());
        // startsWith accepts "11.2" or "11.20", however the wage is formatted; the message shows
        // the value saved.
        assertTrue(pay.getHourly_pay(), pay.getHourly_pay().startsWith("11.2"));
    }
}
