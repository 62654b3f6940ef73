package com.telbeno.wac.moneymanager;

import static com.telbeno.wac.workplace.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.MoneyManager.MoneyActivity;
import com.telbeno.wac.dashboard.MoneyManager.MoneyManagerActivity;
import com.telbeno.wac.dashboard.MoneyManager.MoneyManagerPayDayActivity;
import com.telbeno.wac.settings.rota.WeeklyRotaEditJobTest;
import com.telbeno.wac.settings.workplace.WorkPlaceListingActivity;
import com.telbeno.wac.settings.workplace.WorkPlaceShowActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.Locale;

import app.common.AppPreferences;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The money manager the home tab's money card opens first asks for an allowance: Next with an empty
 * amount shows the screen's message; a typed amount is saved and the recurring payments step opens. Done there opens
 * the money manager, where a one-off added for today is listed with its amount and opens for editing from its menu.
 * Back home, the card shows that bill and opens the money manager straight away.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyAllowanceJobTest {

    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900181");
        backend.chooseCurrency();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void emptyAllowanceIsRefusedAndATypedOneIsSaved() throws Exception {
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = home.get();
        Intent opened = tapMoneyCard(dashboard);
        assertEquals(MoneyActivity.class.getName(), opened.getComponent().getClassName());
        home.pause().stop();
        ActivityController<MoneyActivity> controller = Robolectric.buildActivity(MoneyActivity.class, opened).setup();
        MoneyActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.button_next).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.button_next).performClick();
        TextView error = activity.findViewById(R.id.amount_error_tv);
        assertEquals(activity.getString(R.string.please_enter_an_allowance), error.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.input_amount)).setText("640.00");
        activity.findViewById(R.id.button_next).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReoccuringPaymentsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(640.0, Double.parseDouble(backend.api.moneyDetail().execute().body().getMoney_detail().getAllowance()), 0.001);

        // Done ends the set-up and the money manager opens; a one-off added for today is listed and opens for editing
        ReoccuringPaymentsActivity steps = Robolectric.buildActivity(ReoccuringPaymentsActivity.class, next).setup().get();
        controller.pause().stop();
        steps.findViewById(R.id.button_done).performClick();
        waitFor(steps::isFinishing);
        controller.restart().resume();
        Intent manager = shadowOf(activity).getNextStartedActivity();
        MoneyManagerActivity money = Robolectric.buildActivity(MoneyManagerActivity.class, manager).setup().get();
        money.findViewById(R.id.add_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_one_off_tv).performClick();
        AddOneOffActivity oneOff = Robolectric.buildActivity(AddOneOffActivity.class, shadowOf(money).getNextStartedActivity()).setup().get();
        ((EditText) oneOff.findViewById(R.id.input_what_is_it)).setText("Concert");
        ((EditText) oneOff.findViewById(R.id.input_bill_charge)).setText("45.50");
        oneOff.findViewById(R.id.input_select).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        oneOff.findViewById(R.id.button_save).performClick();
        waitFor(oneOff::isFinishing);
        MoneyManagerActivity list = Robolectric.buildActivity(MoneyManagerActivity.class, manager).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        View row = WeeklyRotaEditJobTest.row(rows, 1);
        assertEquals("£45.50", ((TextView) row.findViewById(R.id.amount_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.menu_button_layout).getVisibility());
        row.findViewById(R.id.menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        EditOneOffActivity edit = Robolectric.buildActivity(EditOneOffActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView date = edit.findViewById(R.id.input_select);
        waitFor(() -> date.getText().length() > 0);
        assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(new Date()), date.getText().toString());

        // back home, the money card shows the bill and now opens the money manager
        home.restart().resume();
        waitFor(() -> ((TextView) dashboard.findViewById(R.id.bills_amount_tv)).getText().length() > 0);
        assertEquals("£45.50", ((TextView) dashboard.findViewById(R.id.bills_amount_tv)).getText().toString());
        assertEquals(MoneyManagerActivity.class.getName(), tapMoneyCard(dashboard).getComponent().getClassName());
    }

    @Test
    public void thePaydayMoneyManagerShowsTheDaysLeftAndTheNextPayDate() throws Exception {
        // a workplace paid weekly, its next payday three days from today
        LocalDate payday = weeklyWorkplacePaidIn3Days();

        // the money manager is set up from the home card: an allowance, then Done on the recurring payments
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = home.get();
        Intent opened = tapMoneyCard(dashboard);
        home.pause().stop();
        ActivityController<MoneyActivity> controller = Robolectric.buildActivity(MoneyActivity.class, opened).setup();
        MoneyActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.button_next).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.input_amount)).setText("640.00");
        activity.findViewById(R.id.button_next).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ReoccuringPaymentsActivity steps = Robolectric.buildActivity(ReoccuringPaymentsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        controller.pause().stop();
        steps.findViewById(R.id.button_done).performClick();
        waitFor(steps::isFinishing);

        // the workplace's details are looked at (Profile, workplaces), which fetches its payday
        lookAtTheWorkplace();

        // back home, the money card opens the payday money manager
        home.restart().resume();
        waitFor(() -> AppPreferences.isTimerRunning(backend.context));
        Intent manager = tapMoneyCard(dashboard);
        assertEquals(MoneyManagerPayDayActivity.class.getName(), manager.getComponent().getClassName());
        MoneyManagerPayDayActivity money = Robolectric.buildActivity(MoneyManagerPayDayActivity.class, manager).setup().get();
        TextView date = money.findViewById(R.id.next_pay_day_date);
        waitFor(() -> date.getText().length() > 0);
        assertEquals("3 Days", ((TextView) money.findViewById(R.id.next_payday_tv)).getText().toString());
        assertEquals(payday.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())), date.getText().toString());
        // the card of the last payday, four days ago, with no shift in its pay period
        assertEquals("You’ve had a payday for £0.00", ((TextView) money.findViewById(R.id.payDayCardHeadingTv)).getText().toString());
    }

    @Test
    public void anUpcomingPaydayIsCountedDownAfterAPaydayWasSeen() throws Exception {
        // a workplace paid weekly, its next payday three days from today, looked at before the money manager is set up
        LocalDate payday = weeklyWorkplacePaidIn3Days();
        lookAtTheWorkplace();

        // the home card opens the allowance step, which counts the days to that payday
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Intent opened = tapMoneyCard(dashboard);
        assertEquals(MoneyActivity.class.getName(), opened.getComponent().getClassName());
        MoneyActivity activity = Robolectric.buildActivity(MoneyActivity.class, opened).setup().get();
        waitFor(() -> activity.findViewById(R.id.button_next).getVisibility() == View.VISIBLE);
        assertEquals("3 Days", ((TextView) activity.findViewById(R.id.days_count_tv)).getText().toString());
        assertEquals("until you get paid", ((TextView) activity.findViewById(R.id.day_header_des_tv)).getText().toString());
    }

    /** Mill Lane Cafe, paid weekly on the weekday three days from today; returns that payday. */
    private LocalDate weeklyWorkplacePaidIn3Days() throws Exception {
        LocalDate payday = LocalDate.now().plusDays(3);
        String cafe = backend.createWorkplace("Mill Lane Cafe");
        backend.api.putWorkplacePaymentDetailer(cafe, RequestBody.create(MediaType.parse("text/plain"), "4"),
                RequestBody.create(MediaType.parse("text/plain"), "{\"day\":\"" + payday.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + "\"}")).execute();
        return payday;
    }

    /** The workplace's details are looked at (Profile, workplaces), which fetches its payday. */
    private void lookAtTheWorkplace() throws Exception {
        WorkPlaceListingActivity list = Robolectric.buildActivity(WorkPlaceListingActivity.class).setup().get();
        RecyclerView workplaces = list.findViewById(R.id.rotaRecyclerView);
        waitFor(() -> workplaces.getAdapter() != null && workplaces.getAdapter().getItemCount() == 2);
        list.onItemAction(0, "normal");
        Robolectric.buildActivity(WorkPlaceShowActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        waitFor(() -> AppPreferences.isTrialStarted(backend.context));
    }

    private static Intent tapMoneyCard(DashboardActivity dashboard) throws InterruptedException {
        // home is shown once the check-in status has answered
        waitFor(() -> dashboard.findViewById(R.id.bills_card) != null);
        shadowOf(dashboard).clearNextStartedActivities();
        dashboard.findViewById(R.id.bills_card).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }
}
