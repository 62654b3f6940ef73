/*
 * Checks payslips built from recorded shifts: what the estimate screen works out, and how the
 * payslip viewer pages and applies deductions. Before each test a bare BackendServer is started
 * and its base URL is written to the ApiClient2 preferences so that app calls reach it.
 * signInInPounds then replaces that server with the signed-in SignedInBackend's own, so
 * stopBackend always stops the server in use. Each test records shifts relative to the coming
 * Friday and goes from the Home tab's payslip card through estimateWithCutOffAndTaxCode to the
 * estimate screen. After the estimate is saved, it resumes the dashboard so that the card opens
 * the viewer instead.
 */
package com.telbeno.wac.dashboard.Payslip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.NewCutOffActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Map;

import app.common.AppPreferences;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/**
 * The payslip viewer pages through the payslips of the tax year and opens on the one it
 * was given.
 */
@RunWith(RobolectricTestRunner.class)
public class PayslipViewerJobTest {

    private BackendServer server;
    private Context context;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer(0).start();
        context = RuntimeEnvironment.getApplication();
        // commit writes the base URL synchronously, so it is in place before any client reads the
        // preferences.
        context.getSharedPreferences(ApiClient2.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ApiClient2.BASE_URL_KEY, server.baseUrl()).commit();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Records one shift for the workplace on the given day, with in and out in 12-hour form such
     * as "09:00 AM".
     */
    private static void shift(SignedInBackend backend, String workplaceId, LocalDate day, String in, String out) throws Exception {
        String date = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        Map<String, String> record = new HashMap<>();
        record.put("track_hour[workplace_id]", workplaceId);
        record.put("track_hour[wac_in_at]", date + " " + in);
        record.put("track_hour[temp_wac_out_at]", date + " " + out);
        backend.api.addRecord(record).execute();
    }

    /**
     * The two overloads read a TextView's text, one from an activity and one from a fragment's
     * page view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Signs in a paid user who pays in pounds, and stores what sign-in (OTPActivity) stores for a
     * UK number with pounds.
     */
    private SignedInBackend signInInPounds(String phone) throws Exception {
        // The server from startBackend is stopped before SignedInBackend starts its own, and the
        // field takes the new server so stopBackend stops it.
        server.stop();
        SignedInBackend backend = new SignedInBackend(phone);
        server = backend.server;
        // The user is marked as paid on the server before the profile is filled in.
        server.setPaid(phone, true);
        // The first currency offered is the one given to the user.
        String currency = backend.api.getCurrencies().execute().body().getCurrencies().get(0).getId();
        backend.api.updateUserContact("Sam", "sam@example.com", "false").execute();
        backend.api.updateUserGenderDobCurrency("female", "1990-04-02", currency).execute();
        AppPreferences.saveLoginState(context, true, "mobile");
        AppPreferences.saveString(context, PrefKeys.countryCode, "44");
        AppPreferences.commitString(context, "currency_symbol", "£");
        SessionState.countryCode = "£";
        return backend;
    }

    /**
     * From the Home tab's payslip card to the estimate screen, with the cut-off set to the list's
     * fourth day and the tax code 1257L, and the deductions to be entered by hand.
     */
    private static AddPaySlipEstimateActivity estimateWithCutOffAndTaxCode(DashboardActivity dashboard) throws InterruptedException {
        // The card's pager may be absent or empty until Home has loaded, so both are awaited.
        SignedInBackend.waitFor(() -> dashboard.findViewById(R.id.viewPagerPayslip) != null
                && ((ViewPager) dashboard.findViewById(R.id.viewPagerPayslip)).getChildCount() > 0);
        // Intents left over from the dashboard's startup are dropped, so the next started intent
        // comes from the card.
        shadowOf(dashboard).clearNextStartedActivities();
        ((ViewPager) dashboard.findViewById(R.id.viewPagerPayslip)).getChildAt(0).findViewById(R.id.wac_pay_slip_layout).performClick();
        AddPaySlipEstimateActivity estimate = Robolectric.buildActivity(AddPaySlipEstimateActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        estimate.findViewById(R.id.txtAddCutOffDay).performClick();
        // The cut-off screen is started for a result, and its intent is kept to hand the result
        // back below.
        ShadowActivity.IntentForResult cut = shadowOf(estimate).getNextStartedActivityForResult();
        NewCutOffActivity cutOff = Robolectric.buildActivity(NewCutOffActivity.class, cut.intent).setup().get();
        ((Spinner) cutOff.findViewById(R.id.dateSpinner)).setSelection(3);
        // Done is clicked only once it is enabled after the selection.
        SignedInBackend.waitFor(() -> cutOff.findViewById(R.id.btnDone).isEnabled());
        cutOff.findViewById(R.id.btnDone).performClick();
        SignedInBackend.waitFor(cutOff::isFinishing);
        // The cut-off result reaches the estimate screen through receiveResult, as when that
        // screen returns.
        shadowOf(estimate).receiveResult(cut.intent, shadowOf(cutOff).getResultCode(), shadowOf(cutOff).getResultIntent());
        ((EditText) estimate.findViewById(R.id.editTextTaxCode)).setText("1257L");
        estimate.findViewById(R.id.llDoNotAutoCalculate).performClick();
        return estimate;
    }

    /**
     * From the Home tab's payslip card: a weekly workplace's payslip holds the shifts of its
     * week (to the Friday it pays on), and the tax code and figures to date the estimate screen
     * sends give its income tax and National Insurance. Back on the Home tab, with the cut-off and
     * tax code set, the card opens the tax year's payslips on this week's.
     */
    @Test
    public void theHomeCardsPayslipIsWorkedOutFromTheWeeksShiftsAndTheTaxCode() throws Exception {
        SignedInBackend backend = signInInPounds("+447700900417");
        String cafe = backend.createWorkplace("Cafe Blue");
        backend.api.putWorkplaceHourlyPay(cafe, RequestBody.create(MediaType.parse("text/plain"), "25.00")).execute();
        // The coming Friday, or today if it is a Friday, is the payday. The pay period runs from
        // payday minus 6 to payday, so the shifts on minus 6 and minus 4 fall in it and the one on
        // minus 7 falls in last week's.
        LocalDate payday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
        shift(backend, cafe, payday.minusDays(6), "09:00 AM", "05:00 PM");
        shift(backend, cafe, payday.minusDays(7), "09:00 AM", "05:00 PM"); // last week's payslip
        // 10:00 AM to 02:30 PM is 4h 30m, which with the 8h shift makes 12h 30m.
        shift(backend, cafe, payday.minusDays(4), "10:00 AM", "02:30 PM");

        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = home.get();
        AddPaySlipEstimateActivity estimate = estimateWithCutOffAndTaxCode(dashboard);
        estimate.findViewById(R.id.llDoNotAutoCalculate).performClick();
        ((EditText) estimate.findViewById(R.id.editTextGrossPayment)).setText("2400.00");
        ((TextView) estimate.findViewById(R.id.editTextTotalTaxPayment)).setText("180.00");
        shadowOf(estimate).clearNextStartedActivities();
        estimate.findViewById(R.id.btnNext).performClick();
        // Next saves the estimate and then opens the payslip; the wait lasts until that start.
        SignedInBackend.waitFor(() -> shadowOf(estimate).peekNextStartedActivity() != null);
        Intent opened = shadowOf(estimate).getNextStartedActivity();
        assertEquals(DocumentPaySlipViewActivity.class.getName(), opened.getComponent().getClassName());
        DocumentPaySlipViewActivity slip = Robolectric.buildActivity(DocumentPaySlipViewActivity.class, opened).setup().get();

        // 8h and 4h 30m at 25.00; tax 20% and NI 8% above a week's 12,570 / 52
        assertEquals("Cafe Blue", text(slip, R.id.txtWorkplaceName));
        // 12h 30m at 25.00 is 312.50. A week's allowance of 12,570 / 52 is 241.73, which leaves
        // 70.77; tax at 20% is 14.15 and NI at 8% is 5.66, so net pay is 312.50 − 14.15 − 5.66 =
        // 292.69.
        assertEquals("£312.50", text(slip, R.id.txtGrossAmount));
        assertEquals("12h 30m", text(slip, R.id.txtHoursWorked));
        assertEquals("£14.15", text(slip, R.id.txtTaxAmount));
        assertEquals("£5.66", text(slip, R.id.txtNationalInsuranceAmount));
        assertEquals("£292.69", text(slip, R.id.txtEstimateNetPay));

        ViewPager card = dashboard.findViewById(R.id.viewPagerPayslip);
        // The adapter in use is kept so that the wait below can tell when resuming has set a new
        // one.
        PagerAdapter before = card.getAdapter();
        // Pausing and resuming the dashboard leads it to set a new adapter on the card, which now
        // reflects the saved estimate.
        home.pause().resume();
        SignedInBackend.waitFor(() -> card.getAdapter() != before && card.getChildCount() > 0);
        shadowOf(dashboard).clearNextStartedActivities();
        card.getChildAt(0).findViewById(R.id.wac_pay_slip_layout).performClick();
        Intent opensViewer = shadowOf(dashboard).getNextStartedActivity();
        // With the cut-off and tax code saved, the card opens the viewer rather than the estimate
        // screen.
        assertEquals(PaySlipViewActivity.class.getName(), opensViewer.getComponent().getClassName());
        PaySlipViewActivity viewer = Robolectric.buildActivity(PaySlipViewActivity.class, opensViewer).setup().get();
        // last week's payslip is in the same tax year unless 6 April falls between the two paydays
        LocalDate april6 = LocalDate.of(payday.getYear(), 4, 6);
        // Example: if payday minus 7 is before 6 April and payday is on or after it, a new tax
        // year starts between them. Only this week's payslip is then in the year, so there is one
        // page, shown at 0. Otherwise last week's payslip comes first and this week's is page 1 of
        // 2.
        int page = payday.minusDays(7).isBefore(april6) && !payday.isBefore(april6) ? 0 : 1;
        ViewPager2 pages = viewer.findViewById(R.id.viewpager);
        assertEquals(page + 1, pages.getAdapter().getItemCount());
        assertEquals(page, pages.getCurrentItem());
        // ViewPager2's fragment adapter tags each page's fragment with "f" and its item id, which
        // here is the position.
        Fragment shown = viewer.getSupportFragmentManager().findFragmentByTag("f" + page);
        // The page's fields fill after the fragment loads its payslip, so the period text is
        // awaited before any assertion.
        SignedInBackend.waitFor(() -> shown.getView() != null && !text(shown.getView(), R.id.txtPayPeriod).isEmpty());
        // The period is formatted in the default locale: payday minus 6, a dash, then payday, each
        // as dd MMM yyyy.
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.getDefault());
        assertEquals(payday.minusDays(6).format(day) + " - " + payday.format(day), text(shown.getView(), R.id.txtPayPeriod));
        assertEquals("£312.50", text(shown.getView(), R.id.txtGrossAmount));
        assertEquals("12h 30m", text(shown.getView(), R.id.txtHoursWorked));
        assertEquals("£292.69", text(shown.getView(), R.id.txtEstimateNetPay));
    }

    /**
     * Deductions of a manual payslip: the payslip viewer opens the deductions screen, where
     * the user fills a deduction, adds a second one and saves both. Back on the viewer, the net pay
     * is the gross pay less both, and it stays so when the viewer comes to the front again.
     */
    @Test
    public void deductionsAddedFromTheViewerStayOnItsNetPay() throws Exception {
        SignedInBackend backend = signInInPounds("+447700900419");
        String cafe = backend.createWorkplace("Cafe Blue");
        backend.api.putWorkplaceHourlyPay(cafe, RequestBody.create(MediaType.parse("text/plain"), "25.00")).execute();
        LocalDate payday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
        shift(backend, cafe, payday.minusDays(6), "09:00 AM", "05:00 PM");
        // With no shift on payday minus 7, this week's payslip is the only one, so the viewer
        // opens it as f0.
        shift(backend, cafe, payday.minusDays(4), "10:00 AM", "02:30 PM");

        // the cut-off and the tax code, with the deductions entered by hand
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = home.get();
        AddPaySlipEstimateActivity estimate = estimateWithCutOffAndTaxCode(dashboard);
        shadowOf(estimate).clearNextStartedActivities();
        estimate.findViewById(R.id.btnNext).performClick();
        // The estimate screen starting its next screen marks that the save has finished.
        SignedInBackend.waitFor(() -> shadowOf(estimate).peekNextStartedActivity() != null);

        ViewPager card = dashboard.findViewById(R.id.viewPagerPayslip);
        // The adapter in use is kept so that the wait can tell when resuming the dashboard has
        // replaced it.
        PagerAdapter before = card.getAdapter();
        home.pause().resume();
        SignedInBackend.waitFor(() -> card.getAdapter() != before && card.getChildCount() > 0);
        shadowOf(dashboard).clearNextStartedActivities();
        card.getChildAt(0).findViewById(R.id.wac_pay_slip_layout).performClick();
        ActivityController<PaySlipViewActivity> viewing = Robolectric.buildActivity(PaySlipViewActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        PaySlipViewActivity viewer = viewing.get();
        Fragment shown = viewer.getSupportFragmentManager().findFragmentByTag("f0");
        SignedInBackend.waitFor(() -> shown.getView() != null && !text(shown.getView(), R.id.txtEstimateNetPay).isEmpty());
        // With no tax or NI figures entered, the net pay equals the gross: 8h plus 4h 30m at 25.00
        // is 312.50.
        assertEquals("£312.50", text(shown.getView(), R.id.txtEstimateNetPay));

        // Add deduction starts the deductions screen for a result, which is handed back to the
        // viewer below.
        shown.getView().findViewById(R.id.txtAddDeduction).performClick();
        ShadowActivity.IntentForResult add = shadowOf(viewer).getNextStartedActivityForResult();
        PaySlipManualDeductionActivity deductions = Robolectric.buildActivity(PaySlipManualDeductionActivity.class, add.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = deductions.findViewById(R.id.rvDeduction);
        ((EditText) com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest.row(rows, 0).findViewById(R.id.editDeductionName)).setText("Uniform");
        ((EditText) com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest.row(rows, 0).findViewById(R.id.editDeduction)).setText("12.50");
        com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest.row(rows, 0).findViewById(R.id.txtAddAnotherDeduction).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Deduction 2", text(com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest.row(rows, 1), R.id.txtDeductionHeading));
        ((EditText) com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest.row(rows, 1).findViewById(R.id.editDeductionName)).setText("Parking");
        ((EditText) com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest.row(rows, 1).findViewById(R.id.editDeduction)).setText("7.50");
        // Update saves both deductions, and the screen finishing marks that the save is done.
        deductions.findViewById(R.id.btnUpdate).performClick();
        SignedInBackend.waitFor(deductions::isFinishing);

        // back on the viewer: 312.50 less 12.50 and 7.50
        viewing.pause();
        shadowOf(viewer).receiveResult(add.intent, shadowOf(deductions).getResultCode(), shadowOf(deductions).getResultIntent());
        viewing.resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 312.50 − 12.50 − 7.50 = 292.50.
        assertEquals("£292.50", text(shown.getView(), R.id.txtEstimateNetPay));
    }
}
