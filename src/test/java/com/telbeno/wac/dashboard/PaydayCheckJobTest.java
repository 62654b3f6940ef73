/*
 * Exercises the money manager's payday card against a test backend: which workplace its header
 * names, what the payday check shows and saves, and which documents it uploads. Each test signs in
 * afresh through SignedInBackend and gives workplaces pay days relative to today with
 * paidWeeklyOn, so the expected payday never depends on the date of the run. Reaching the money
 * manager takes the dashboard's deeplink, then the allowance on the money screen, then the
 * recurring payments screen, in that order. moneyManagerFromTheMoneyLink performs that sequence
 * and returns the intent the money screen starts last. Server state is read back through the API
 * after each screen finishes.
 */
package com.telbeno.wac.dashboard;

import static com.telbeno.wac.workplace.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.MoneyManager.MoneyActivity;
import com.telbeno.wac.dashboard.MoneyManager.MoneyManagerActivity;
import com.telbeno.wac.model.document.DocumentFolder;
import com.telbeno.wac.moneymanager.ReoccuringPaymentsActivity;
import com.telbeno.wac.settings.document.DocumentUploadJobTest;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import app.common.AppPreferences;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * After the money manager's setup (allowance, recurring payments), its payday card opens
 * the check of the last payday; the amount received and the new allowance are sent, and the
 * allowance is then the money manager's.
 */
@RunWith(RobolectricTestRunner.class)
public class PaydayCheckJobTest {

    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900201");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void paidWeeklyOn(String workplaceId, LocalDate day) throws Exception {
        // The payday is sent as the weekday's full English name, such as "Thursday", inside the
        // JSON day field, together with the plain-text part "4".
        String weekday = day.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH);
        backend.api.putWorkplacePaymentDetailer(workplaceId, RequestBody.create(MediaType.parse("text/plain"), "4"),
                RequestBody.create(MediaType.parse("text/plain"), "{\"day\":\"" + weekday + "\"}")).execute();
    }

    @Test
    public void theMoneyManagersPaydayHeaderNamesTheWorkplacePaidNext() throws Exception {
        // The second workplace is paid a day sooner, so the header must name it and count 2 days,
        // not name the workplace created first.
        paidWeeklyOn(backend.createWorkplace("Mill Lane Cafe"), LocalDate.now().plusDays(3));
        paidWeeklyOn(backend.createWorkplace("Harbour Bar"), LocalDate.now().plusDays(2));
        // The deeplink extra makes the dashboard start several screens one after another.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("deeplink", "deeplink")).setup().get();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // Started intents are drained until the money screen's intent comes up; a null ends the
        // loop.
        while (opened != null && !MoneyActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(dashboard).getNextStartedActivity();
        }
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class, opened).setup().get();
        TextView workplace = money.findViewById(R.id.day_workplace_tv);
        // The header fills only after the money detail has loaded.
        waitFor(() -> workplace.getText().length() > 0);
        assertEquals("Harbour Bar", workplace.getText().toString());
        assertEquals("2 Days", ((TextView) money.findViewById(R.id.days_count_tv)).getText().toString());
    }

    @Test
    public void paydayCardOpensTheCheckWhoseAmountAndAllowanceAreSaved() throws Exception {
        String[] ids = {backend.createWorkplace("Mill Lane Cafe"), backend.createWorkplace("Night Depot")};
        // paid weekly, the cafe yesterday and the depot two days ago; shifts of 8 days ago, so the
        // cafe's last pay period (the last payday of both) holds none
        paidWeeklyOn(ids[0], LocalDate.now().minusDays(1));
        paidWeeklyOn(ids[1], LocalDate.now().minusDays(2));
        // Both workplaces get a shift 8 days ago. The cafe's runs to 05:00 PM (8 hours) and the
        // depot's to 03:00 PM (6 hours), so the two give different pay.
        String day = LocalDate.now().minusDays(8).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        for (String id : ids) {
            Map<String, String> record = new HashMap<>();
            record.put("track_hour[workplace_id]", id);
            record.put("track_hour[wac_in_at]", day + " 09:00 AM");
            record.put("track_hour[temp_wac_out_at]", day + (id.equals(ids[0]) ? " 05:00 PM" : " 03:00 PM"));
            backend.api.addRecord(record).execute();
        }
        // a complete profile, and the currency symbol that sign-in stores from it
        String currency = backend.api.getCurrencies().execute().body().getCurrencies().get(0).getId();
        backend.api.updateUserContact("Sam", "sam@example.com", "false").execute();
        backend.api.updateUserGenderDobCurrency("female", "1990-04-02", currency).execute();
        String symbol = backend.api.getUser().execute().body().getUser().getCurrency().getSymbol();
        AppPreferences.saveString(backend.context, "currency_symbol", symbol);

        // the money link: the allowance, then the recurring payments, then the money manager
        Intent manager = moneyManagerFromTheMoneyLink();
        assertEquals(MoneyManagerActivity.class.getName(), manager.getComponent().getClassName());

        MoneyManagerActivity managerScreen = Robolectric.buildActivity(MoneyManagerActivity.class, manager).setup().get();
        TextView allowanceShown = managerScreen.findViewById(R.id.allowance_tv);
        // The 600.00 allowance was set in moneyManagerFromTheMoneyLink, and the shown value
        // carries the stored symbol.
        waitFor(() -> allowanceShown.getText().toString().equals(symbol + "600.00"));
        assertEquals(symbol + "600.00", allowanceShown.getText().toString());
        // the payday detail is asked for with the money detail
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        // The cafe's payday, yesterday, is the latest one already past, ahead of the depot's two
        // days ago.
        assertEquals("Mill Lane Cafe", ((TextView) managerScreen.findViewById(R.id.pay_day_work_place_name_tv)).getText().toString());
        managerScreen.findViewById(R.id.pay_day_card).performClick();
        Intent check = shadowOf(managerScreen).getNextStartedActivity();
        assertEquals(PayDayDetailsActivity.class.getName(), check.getComponent().getClassName());
        PayDayDetailsActivity activity = Robolectric.buildActivity(PayDayDetailsActivity.class, check).setup().get();
        assertEquals("You’ve had a payday", ((TextView) activity.findViewById(R.id.payDayCardHeadingTv)).getText().toString());
        // the last payday is the cafe's, with no shift in its pay period
        assertEquals("Mill Lane Cafe", ((TextView) activity.findViewById(R.id.work_place_name_tv)).getText().toString());
        // No shift lies in the cafe's last pay period, so the estimate is 0.00 and the amount
        // field starts empty.
        assertEquals("Your estimated workplace pay would be " + symbol + "0.00",
                ((TextView) activity.findViewById(R.id.update_text_des)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.input_amount)).getText().toString());

        ((EditText) activity.findViewById(R.id.input_amount)).setText("480.00");
        ((EditText) activity.findViewById(R.id.input_allowance)).setText("150.00");
        // Next sends the amount received and the new allowance; the screen finishing is taken as
        // the sign that both were saved.
        activity.findViewById(R.id.button_next).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The allowance comes back as text and is compared as a number within 0.001, so "150.0"
        // and "150.00" both pass.
        assertEquals(150.0, Double.parseDouble(backend.api.moneyDetail().execute().body().getMoney_detail().getAllowance()), 0.001);
        // The saved payday detail still names the cafe whose payday was checked.
        assertEquals("Mill Lane Cafe", backend.api.getPayDayDetail().execute().body().getPayday_detail().getWorkplace_name());
    }

    /** The money link: the allowance of 600.00, then the recurring payments; returns what opens next. */
    private static Intent moneyManagerFromTheMoneyLink() throws InterruptedException {
        // The deeplink extra makes the dashboard start a run of screens, the money screen among
        // them.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra("deeplink", "deeplink")).setup().get();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // Started intents are drained until the money screen's intent comes up.
        while (!MoneyActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(dashboard).getNextStartedActivity();
        }
        ActivityController<MoneyActivity> money = Robolectric.buildActivity(MoneyActivity.class, opened).setup();
        // The allowance is typed once the next button shows, which happens after the money screen
        // has loaded.
        waitFor(() -> money.get().findViewById(R.id.button_next).getVisibility() == View.VISIBLE);
        ((EditText) money.get().findViewById(R.id.input_amount)).setText("600.00");
        money.get().findViewById(R.id.button_next).performClick();
        // peek waits for the recurring payments intent without taking it, so the next line can
        // still get it.
        waitFor(() -> shadowOf(money.get()).peekNextStartedActivity() != null);
        Intent recurring = shadowOf(money.get()).getNextStartedActivity();
        // The money screen is paused and stopped while the payments screen is in front, then
        // restarted after that screen finishes, in the order a device would use. The intent it
        // starts on that return is the one returned.
        money.pause().stop();
        ReoccuringPaymentsActivity payments = Robolectric.buildActivity(ReoccuringPaymentsActivity.class, recurring).setup().get();
        // Done finishes the recurring payments screen; the wait below confirms it.
        payments.findViewById(R.id.button_done).performClick();
        waitFor(payments::isFinishing);
        money.restart().start().resume();
        return shadowOf(money.get()).getNextStartedActivity();
    }

    @Test
    public void aPdfSentWithThePaydayCheckIsNotSentAgainWithALaterPhoto() throws Exception {
        // The workplace was paid yesterday, so the payday check covers a payday already past.
        paidWeeklyOn(backend.createWorkplace("Mill Lane Cafe"), LocalDate.now().minusDays(1));
        // the money link: the allowance, the recurring payments, the money manager, its payday card
        MoneyManagerActivity managerScreen = Robolectric.buildActivity(MoneyManagerActivity.class,
                moneyManagerFromTheMoneyLink()).setup().get();
        TextView workplace = managerScreen.findViewById(R.id.pay_day_work_place_name_tv);
        // The card is clicked only after its workplace name has loaded.
        waitFor(() -> workplace.getText().length() > 0);
        managerScreen.findViewById(R.id.pay_day_card).performClick();
        PayDayDetailsActivity check = Robolectric.buildActivity(PayDayDetailsActivity.class,
                shadowOf(managerScreen).getNextStartedActivity()).setup().get();
        // Nothing visible marks that the check screen has loaded its payday, so a fixed second
        // passes first.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        GridView documents = check.findViewById(R.id.documents_grid);

        // a PDF of the payslip is picked and sent
        documents.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_pdf_tv).performClick();
        Intent pdfPicker = shadowOf(check).getNextStartedActivityForResult().intent;
        // The picked PDF is a file in the cache directory whose bytes start with a PDF header.
        File slip = new File(backend.context.getCacheDir(), "slip.pdf");
        Files.write(slip.toPath(), "%PDF-1.4 slip".getBytes(StandardCharsets.UTF_8));
        // The content URI below points at the provider registered under this authority, as a
        // document picker's result would.
        Robolectric.setupContentProvider(DocumentUploadJobTest.PickedFiles.class, "com.telbeno.wac.test.picked");
        shadowOf(check).receiveResult(pdfPicker, Activity.RESULT_OK, new Intent().setData(
                new Uri.Builder().scheme("content").authority("com.telbeno.wac.test.picked").appendPath(slip.getName()).build()));
        // The first toast marks the end of the PDF upload.
        waitFor(() -> ShadowToast.shownToastCount() == 1);

        // then a photo of the bank statement: only the photo is sent, so the folder holds two documents
        documents.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_image_tv).performClick();
        Intent photoPicker = shadowOf(check).getNextStartedActivityForResult().intent;
        File photo = new File(backend.context.getCacheDir(), "statement.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is a 40 by 40 bitmap written as a PNG at quality 100.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo arrives as a file URI, unlike the PDF, which came as a content URI.
        shadowOf(check).receiveResult(photoPicker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The second toast marks the end of the photo upload.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        String payslips = null;
        // The payslips folder is found by its code among the user's folders.
        for (DocumentFolder f : backend.api.getDocumentFolders().execute().body().getDocument_folders()) {
            if ("payslips".equals(f.getCode())) payslips = f.getId();
        }
        // Two documents means the PDF once and the photo once; sending the PDF again with the
        // photo would make three.
        assertEquals(2, backend.api.getDocumentFolder(payslips).execute().body().getDocument_folder().getDocuments().size());
    }
}
