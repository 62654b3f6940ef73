/*
 * Drives the in-app workplace wizard screen by screen against a signed-in test backend. Each
 * step's button or layout is clicked, next catches the intent that click started, and open checks
 * its target class and runs it. What the screens saved is then read back through the backend's
 * API. Shared static SessionState links the steps: tests clear activeWorkplaceId first and wait
 * for industryList to fill before using step one. The device geocoder is swapped for
 * MapStep.DeviceGeocoder, and its answer is set with MapStep.geocoderFinds before the map step
 * searches or is dragged.
 */
package com.telbeno.wac.settings.workplace;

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

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.Address;
import com.telbeno.wac.model.PaymentDetailer;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepFiveActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepFourDateActivityNew;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepFourForWeeklyActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepFourWeeklyActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepThreeActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepTwoActivity;
import com.telbeno.wac.workplace.IndustryTypeACTVActivity;
import com.telbeno.wac.workplace.JobTypeACTVActivity;
import com.telbeno.wac.workplace.MapStep;
import com.telbeno.wac.workplace.OnboardingWorkplaceWizardJobTest;
import com.telbeno.wac.workplace.SignedInBackend;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.SessionState;

/**
 * From the workplace list's add button, the in-app wizard takes a name, an industry and a
 * job (step one, which first refuses an empty form), the place (step two: a searched place, or the
 * map dragged to it, confirmed with the address found there), the pay interval (step three:
 * weekly), its day (step four) and the hourly wage (step five, which refuses an empty wage), and
 * ends on the list, which then shows the new workplace.
 * The declaration skips the map step; the four-weekly step lists the last 28 days and takes the last payday.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapStep.DeviceGeocoder.class)
public class InAppWorkplaceWizardJobTest {
    /**
     * A fresh backend per test; its api field reads back what the screens saved, and stop releases
     * it after each test.
     */
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900242");
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Polls until the activity's shadow reports a started intent, since a click may start the next
     * screen only after a backend call answers. The one-element array carries the intent out of
     * the lambda, which cannot assign a local. Each call consumes the intent it returns, so a
     * second call waits for a later one.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        SignedInBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Fails at once if the intent targets another class than expected, then builds that activity
     * with the intent and runs it through its lifecycle up to visible.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theDraggedMapPlacesTheWorkplaceAndTheFourWeeklyCalendarTakesTheLastPayday() throws Exception {
        // SessionState is static and outlives a test, so a workplace id left by an earlier test is
        // cleared before the list opens.
        SessionState.activeWorkplaceId = null;
        WorkPlaceListingActivity list = Robolectric.buildActivity(WorkPlaceListingActivity.class).setup().get();
        list.findViewById(R.id.add_fab).performClick();
        WorkPlaceStepOneActivity one = open(WorkPlaceStepOneActivity.class, next(list));
        // nameIndustryAndJob picks from SessionState.industryList, so step one is used only once
        // the backend has filled it.
        SignedInBackend.waitFor(() -> SessionState.industryList != null && !SessionState.industryList.isEmpty());
        OnboardingWorkplaceWizardJobTest.nameIndustryAndJob(one);
        // the declaration skips the map step; back from step three, the user unticks it
        ((CheckBox) one.findViewById(R.id.declaration_check_box)).setChecked(true);
        one.findViewById(R.id.button_next).performClick();
        // The target is only asserted, not opened, so the same step-one screen stays in use for
        // the unticked retry.
        assertEquals(WorkPlaceStepThreeActivity.class.getName(), next(one).getComponent().getClassName());
        ((CheckBox) one.findViewById(R.id.declaration_check_box)).setChecked(false);
        // The step-three intent was consumed above, so the next call returns the one this click
        // starts.
        one.findViewById(R.id.button_next).performClick();
        // the map step asks for the location; the user declines, drags the map to the workplace and
        // confirms the address found there
        WorkPlaceStepTwoActivity two = open(WorkPlaceStepTwoActivity.class, next(one));
        // Drops whatever the map screen started while being created, so next(two) later returns
        // only the intent started after confirming.
        shadowOf(two).clearNextStartedActivities();
        // Set before the drag so the lookup at the dragged point returns this address and these
        // coordinates.
        MapStep.geocoderFinds("12 Canal Street, Manchester M1 3HE, UK", 53.4774, -2.2353);
        MapStep.drag(two);
        MapStep.confirm(two, "Harbour Cafe", "12 Canal Street, Manchester M1 3HE, UK");

        WorkPlaceStepThreeActivity three = open(WorkPlaceStepThreeActivity.class, next(two));
        // The last workplace in the list is taken as the one just made; its address is read from
        // the detail call.
        java.util.List<com.telbeno.wac.model.workplace.Workplace> made = backend.api.getWorkplaces().execute().body().getWorkplaces();
        Address where = backend.api.getWorkplaceDetail(made.get(made.size() - 1).getId()).execute().body().getWorkplace().getAddress();
        assertEquals("12 Canal Street, Manchester M1 3HE, UK", where.getFormatted_address());
        assertEquals("53.4774", where.getLat());
        // The coordinates come back as strings with the same digits the geocoder was given.
        assertEquals("-2.2353", where.getLng());
        three.findViewById(R.id.for_weekly_layout).performClick();
        WorkPlaceStepFourForWeeklyActivity four = open(WorkPlaceStepFourForWeeklyActivity.class, next(three));
        RecyclerView days = four.findViewById(R.id.rvCalender);
        // Waits for at least 28 day cells: the last cell is today and the one 27 places before it
        // is 27 days earlier, which together cover the 28 days checked below.
        SignedInBackend.waitFor(() -> days.getChildCount() > 27);
        LocalDate today = LocalDate.now();
        TextView lastDay = days.getChildAt(days.getChildCount() - 1).findViewById(R.id.txtCutOffDate);
        assertEquals(String.valueOf(today.getDayOfMonth()), lastDay.getText().toString());
        assertEquals(String.valueOf(today.minusDays(27).getDayOfMonth()), ((TextView) days.getChildAt(days.getChildCount() - 28).findViewById(R.id.txtCutOffDate)).getText().toString());
        lastDay.performClick();
        int d = today.getDayOfMonth();
        // Ordinal suffix for the day: 12 gives "th" because its tens digit is 1, 22 gives "nd"
        // from 22 % 10 = 2, and 1 gives "st".
        String th = d / 10 == 1 ? "th" : new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"}[d % 10];
        // The month name uses Locale.ENGLISH, so the expected text does not depend on the default
        // locale.
        assertEquals("That was the " + d + th + " " + today.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH),
                ((TextView) four.findViewById(R.id.final_tv)).getText().toString());
        four.findViewById(R.id.button_next).performClick();
        WorkPlaceStepFiveActivity five = open(WorkPlaceStepFiveActivity.class, next(four));
        // Step five has opened and has not closed itself; the test ends here.
        assertFalse(five.isFinishing());
    }

    /** From the list's add button through step one, whose ticked declaration skips the map step. */
    private static WorkPlaceStepThreeActivity stepThreeWithTheDeclaration() throws InterruptedException {
        SessionState.activeWorkplaceId = null;
        WorkPlaceListingActivity list = Robolectric.buildActivity(WorkPlaceListingActivity.class).setup().get();
        list.findViewById(R.id.add_fab).performClick();
        WorkPlaceStepOneActivity one = open(WorkPlaceStepOneActivity.class, next(list));
        SignedInBackend.waitFor(() -> SessionState.industryList != null && !SessionState.industryList.isEmpty());
        OnboardingWorkplaceWizardJobTest.nameIndustryAndJob(one);
        ((CheckBox) one.findViewById(R.id.declaration_check_box)).setChecked(true);
        one.findViewById(R.id.button_next).performClick();
        return open(WorkPlaceStepThreeActivity.class, next(one));
    }

    @Test
    public void theSalaryCalculatorWritesTheWageWithADecimalPointInACommaLocale() throws Exception {
        // Gives the account a currency before the wizard reads it; the calculator's text below
        // carries its symbol.
        backend.chooseCurrency();
        WorkPlaceStepThreeActivity three = stepThreeWithTheDeclaration();
        three.findViewById(R.id.weekly_layout).performClick();
        WorkPlaceStepFourWeeklyActivity four = open(WorkPlaceStepFourWeeklyActivity.class, next(three));
        ((Spinner) four.findViewById(R.id.day_spinner)).setSelection(5);
        // Spinner selection callbacks are posted to the main looper, so it is run until idle
        // before next is clicked, or the chosen day might not be applied yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        four.findViewById(R.id.button_next).performClick();
        WorkPlaceStepFiveActivity five = open(WorkPlaceStepFiveActivity.class, next(four));
        java.util.Locale locale = java.util.Locale.getDefault();
        // The German locale writes decimals with a comma; the test checks that the wage still
        // reaches step five with a point. The finally block restores the old default so later
        // tests keep their locale.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            // 20000 a year at 40 hours a week
            five.findViewById(R.id.on_salary_layout).performClick();
            Dialog calculator = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((EditText) calculator.findViewById(R.id.input_amount)).setText("20000");
            ((EditText) calculator.findViewById(R.id.input_hours_per_week)).setText("40");
            calculator.findViewById(R.id.button_calculate_popup).performClick();
            // The dialog's own text also uses a point despite the German default locale.
            assertEquals("Your hourly wage is \u00a39.61/hr", ((TextView) calculator.findViewById(R.id.hourly_wage_tv)).getText().toString());
            // A second press of the same button closes the dialog and hands the wage to step five,
            // as the wait on isShowing and the field check below show.
            calculator.findViewById(R.id.button_calculate_popup).performClick();
            SignedInBackend.waitFor(() -> !calculator.isShowing());
        } finally {
            java.util.Locale.setDefault(locale);
        }
        // The calculated wage lands in step five's wage field in point form.
        assertEquals("9.61", ((EditText) five.findViewById(R.id.input_amount)).getText().toString());
    }

    @Test
    public void aDayTappedAfterTheLastDayOfTheMonthIsThePayday() throws Exception {
        WorkPlaceStepThreeActivity three = stepThreeWithTheDeclaration();
        // This layout leads to the date-based step four rather than a weekly one.
        three.findViewById(R.id.date_layout).performClick();
        WorkPlaceStepFourDateActivityNew four = open(WorkPlaceStepFourDateActivityNew.class, next(three));
        // This opens a dialog that has a button with the same id, which is clicked next. The test
        // name says a day tapped after this becomes the payday.
        four.findViewById(R.id.buttonLastDayId).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.buttonLastDayId).performClick();
        RecyclerView days = four.findViewById(R.id.rvCalender);
        // Child 14 is the fifteenth cell counting from zero, hence "15th" on screen and "15"
        // stored below.
        days.getChildAt(14).findViewById(R.id.txtCutOffDate).performClick();
        assertEquals("That is 15th day of every month .", ((TextView) four.findViewById(R.id.final_tv)).getText().toString());
        four.findViewById(R.id.button_next).performClick();
        open(WorkPlaceStepFiveActivity.class, next(four));
        // Taking the last workplace as the new one, its payment details store a fixed date type
        // and the day 15.
        java.util.List<com.telbeno.wac.model.workplace.Workplace> made = backend.api.getWorkplaces().execute().body().getWorkplaces();
        PaymentDetailer pay = backend.api.getWorkplaceDetail(made.get(made.size() - 1).getId()).execute().body().getWorkplace().getPayment_detailer();
        assertEquals("fixed", pay.getUser_inputs_json().getDate_type());
        assertEquals("15", pay.getUser_inputs_json().getDate());
    }

    @Test
    public void theWizardAddsAWorkplaceThatTheListShows() throws Exception {
        SessionState.activeWorkplaceId = null;
        WorkPlaceListingActivity list = Robolectric.buildActivity(WorkPlaceListingActivity.class).setup().get();
        list.findViewById(R.id.add_fab).performClick();
        WorkPlaceStepOneActivity one = open(WorkPlaceStepOneActivity.class, next(list));
        SignedInBackend.waitFor(() -> SessionState.industryList != null && !SessionState.industryList.isEmpty());

        // With an empty form, the industry error shows and no screen is started.
        one.findViewById(R.id.button_next).performClick();
        assertEquals(View.VISIBLE, one.findViewById(R.id.industry_error_tv).getVisibility());
        assertNull(shadowOf(one).getNextStartedActivity());

        // Read before nameIndustryAndJob runs, which returns the job it chose; both names are
        // compared with the saved workplace at the end.
        String industry = SessionState.industryList.get(0).getName();
        String job = OnboardingWorkplaceWizardJobTest.nameIndustryAndJob(one);
        one.findViewById(R.id.button_next).performClick();
        // the map step: the user searches the place, whose address stands in the search field
        WorkPlaceStepTwoActivity two = open(WorkPlaceStepTwoActivity.class, next(one));
        // As in the dragged-map test, whatever the map screen started on creation is dropped so
        // next(two) returns the confirmed step's intent.
        shadowOf(two).clearNextStartedActivities();
        MapStep.geocoderFinds("3 Market Place, Leeds LS1 6DT, UK", 53.7965, -1.5410);
        // MapStep.search returns the search field's text, which keeps the typed query rather than
        // the full geocoded address.
        assertEquals("3 Market Place, Leeds", MapStep.search(two, "3 Market Place, Leeds"));
        // then the map settles on it and shows the address found there
        MapStep.confirm(two, "Harbour Cafe", "3 Market Place, Leeds LS1 6DT, UK");

        WorkPlaceStepThreeActivity three = open(WorkPlaceStepThreeActivity.class, next(two));
        three.findViewById(R.id.weekly_layout).performClick();
        WorkPlaceStepFourWeeklyActivity four = open(WorkPlaceStepFourWeeklyActivity.class, next(three));
        ((Spinner) four.findViewById(R.id.day_spinner)).setSelection(5);
        // Runs the posted spinner callback so position 5 is applied before next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        four.findViewById(R.id.button_next).performClick();

        WorkPlaceStepFiveActivity five = open(WorkPlaceStepFiveActivity.class, next(four));
        // An empty wage shows the error text and starts nothing.
        five.findViewById(R.id.button_next).performClick();
        assertEquals("Please enter Hourly wage", ((TextView) five.findViewById(R.id.amount_error_tv)).getText().toString());
        assertNull(shadowOf(five).getNextStartedActivity());
        ((EditText) five.findViewById(R.id.input_amount)).setText("11.20");
        // With a wage entered, the wizard finishes on the workplace list.
        five.findViewById(R.id.button_next).performClick();

        WorkPlaceListingActivity shown = open(WorkPlaceListingActivity.class, next(five));
        RecyclerView rows = shown.findViewById(R.id.rotaRecyclerView);
        // The new workplace, then the row that heads the (empty) archived ones.
        SignedInBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        // This user has only the one workplace, so index 0 is the one the wizard made.
        com.telbeno.wac.model.workplace.Workplace made = backend.api.getWorkplaces().execute().body().getWorkplaces().get(0);
        assertEquals("Harbour Cafe", made.getName());
        assertEquals(industry, made.getIndustry().getName());
        assertEquals(job, made.getJob().getName());
        com.telbeno.wac.model.workplace.Workplace saved = backend.api.getWorkplaceDetail(made.getId()).execute().body().getWorkplace();
        assertEquals("3 Market Place, Leeds LS1 6DT, UK", saved.getAddress().getFormatted_address());
        assertEquals("53.7965", saved.getAddress().getLat());
        // The longitude loses its trailing zero (-1.5410 becomes "-1.541"), while the latitude
        // keeps all four digits.
        assertEquals("-1.541", saved.getAddress().getLng());
        PaymentDetailer pay = saved.getPayment_detailer();
        assertEquals("4", pay.getPayment_interval_id());
        // Spinner position 5 is stored as "Friday".
        assertEquals("Friday", pay.getUser_inputs_json().getDay());
        // startsWith accepts both "11.2" and "11.20", and the failure message shows the stored
        // value.
        assertTrue(pay.getHourly_pay(), pay.getHourly_pay().startsWith("11.2"));
    }
}
