package com.telbeno.wac.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbeno.wac.InAppBrowserActivity;
import com.telbeno.wac.PaymentHistoryActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.login.LoginActivity;
import com.telbeno.wac.settings.ContactUsActivity;
import com.telbeno.wac.settings.NotificationPreferencesActivity;
import com.telbeno.wac.settings.SettingsActivity;
import com.telbeno.wac.settings.profile.ProfileShowActivity;
import com.telbeno.wac.settings.rota.RotaListingActivity;
import com.telbeno.wac.settings.rota.RotaViewEditActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppPreferences;
import app.common.PrefKeys;

/**
 * The dashboard's profile link opens the profile menu; the privacy policy opens in the
 * in-app browser with its back, forward and bookmark items, a rating is sent once and then thanked
 * for, and logout ends the session and returns to login. The rows into settings, rota, overtime,
 * notifications and payment history show and open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuJobTest {
    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900361");
        String currency = backend.api.getCurrencies().execute().body().getCurrencies().get(0).getId();
        backend.api.updateUserContact("Sam", "sam@example.com", "true").execute();
        backend.api.updateUserGenderDobCurrency("male", "1990-04-02", currency).execute();
        AppPreferences.saveLoginState(backend.context, true, "mobile");
        // what LoginActivity saved when the user signed in
        AppPreferences.saveStaticData(backend.context, backend.api.getStaticData().execute().body());
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static Intent started(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        SignedInBackend.waitFor(() -> {
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(activity).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        assertNotNull(screen.getSimpleName() + " was not started", found[0]);
        return found[0];
    }

    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void webPagesRatingAndLogout() throws Exception {
        Intent toDashboard = new Intent(backend.context, DashboardActivity.class).putExtra("page_link", "profile");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup().get();
        Intent toMenu = started(dashboard, ProfileFragmentActivity.class);
        ProfileFragmentActivity menu = Robolectric.buildActivity(ProfileFragmentActivity.class, toMenu).setup().get();

        menu.findViewById(R.id.privacy_policy_tv).performClick();
        Intent toPage = started(menu, InAppBrowserActivity.class);
        assertEquals(backend.server.baseUrl() + "pages/privacy_policy", toPage.getStringExtra("url"));
        InAppBrowserActivity page = Robolectric.buildActivity(InAppBrowserActivity.class, toPage).setup().get();
        assertEquals(toPage.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu pageMenu = ((androidx.appcompat.widget.Toolbar) page.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Back Forward Bookmark", pageMenu.findItem(R.id.action_back).getTitle() + " " + pageMenu.findItem(R.id.action_forward).getTitle() + " " + pageMenu.findItem(R.id.action_bookmark).getTitle());

        menu.findViewById(R.id.review_tv).performClick();
        AlertDialog review = latestDialog();
        ((RatingBar) review.findViewById(R.id.ratingBar1)).setRating(4);
        ((EditText) review.findViewById(R.id.comments_et)).setText("Handy");
        review.findViewById(R.id.button_next).performClick();
        SignedInBackend.waitFor(() -> "true".equals(AppPreferences.getStringValue(backend.context, PrefKeys.internallyReviewed)));
        assertEquals("true", AppPreferences.getStringValue(backend.context, PrefKeys.internallyReviewed));
        menu.findViewById(R.id.review_tv).performClick();
        assertEquals(menu.getString(R.string.thanks_for_review), ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        menu.findViewById(R.id.Contactus_tv).performClick();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, started(menu, ContactUsActivity.class)).setup().get();
        ViewGroup emailRow = contact.findViewById(R.id.llEmail);
        assertEquals("Email", ((TextView) contact.findViewById(R.id.tvGmail)).getText().toString());
        assertTrue(emailRow.getHeight() > 0);
        emailRow.performClick();
        assertEquals("mailto:support@example.invalid", shadowOf(contact).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.logout_tv).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInBackend.waitFor(() -> "Logged out".equals(String.valueOf(((TextView) latestDialog().findViewById(android.R.id.message)).getText())));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(menu, LoginActivity.class);
        assertTrue(menu.isFinishing());
        assertFalse(AppPreferences.isUser(backend.context));
        assertTrue(TextUtils.isEmpty(AppPreferences.getSessionToken(backend.context)));
    }

    @Test
    public void settingsRotaAndNotificationRowsShowAndOpenTheirScreens() throws Exception {
        Intent toDashboard = new Intent(backend.context, DashboardActivity.class).putExtra("page_link", "profile");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup().get();
        ProfileFragmentActivity menu = Robolectric.buildActivity(ProfileFragmentActivity.class, started(dashboard, ProfileFragmentActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup settingsRow = menu.findViewById(R.id.llSettings);
        assertTrue(settingsRow.getHeight() > 0);
        assertEquals("Settings", ((TextView) settingsRow.getChildAt(0)).getText().toString());
        String[][] rows = {{"rotaTv", "Rota"}, {"weeklyRotaTv", "Weekly rota"}, {"txtOvertime", "Overtime rules"}, {"notifications_tv", "Notifications and location"}};
        for (String[] row : rows) {
            TextView view = menu.findViewById(menu.getResources().getIdentifier(row[0], "id", menu.getPackageName()));
            assertTrue(row[0], view.getHeight() > 0);
            assertEquals(row[1], view.getText().toString());
        }
        menu.findViewById(R.id.rotaTv).performClick();
        started(menu, RotaViewEditActivity.class);
        menu.findViewById(R.id.weeklyRotaTv).performClick();
        assertEquals("weekly", started(menu, RotaListingActivity.class).getStringExtra("rota_type"));
        menu.findViewById(R.id.notifications_tv).performClick();
        started(menu, NotificationPreferencesActivity.class);

        settingsRow.performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started(menu, SettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String[][] settingsRows = {{"llProfile", "Profile"}, {"llJob", "Workplaces"}, {"llRota", "Rota"}, {"llOvertime", "Overtime rules"}, {"llPermission", "Notifications and location"}};
        for (String[] row : settingsRows) {
            ViewGroup view = settings.findViewById(settings.getResources().getIdentifier(row[0], "id", settings.getPackageName()));
            assertTrue(row[0], view.getHeight() > 0);
            assertEquals(row[1], ((TextView) view.getChildAt(0)).getText().toString());
        }
        settings.findViewById(R.id.llProfile).performClick();
        started(settings, ProfileShowActivity.class);
    }

    @Test
    public void paymentHistoryRowOpensThePaymentHistory() throws Exception {
        Intent toDashboard = new Intent(backend.context, DashboardActivity.class).putExtra("page_link", "profile");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup().get();
        ProfileFragmentActivity menu = Robolectric.buildActivity(ProfileFragmentActivity.class, started(dashboard, ProfileFragmentActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView row = menu.findViewById(R.id.payment_history_tv);
        assertTrue(row.getHeight() > 0);
        assertEquals("Payment history", row.getText().toString());
        row.performClick();
        Robolectric.buildActivity(PaymentHistoryActivity.class, started(menu, PaymentHistoryActivity.class)).setup();
        SignedInBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
