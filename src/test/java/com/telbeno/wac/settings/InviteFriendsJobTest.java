package com.telbeno.wac.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.login.LoginActivity;
import com.telbeno.wac.login.OTPActivity;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.DeepLinkRouter;

/**
 * /go/invite opens the invite screen, which shows how many friends joined with the user's code
 * and shares an invitation in the user's name.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsJobTest {
    private SignedInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new SignedInBackend("+447700900371");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theInviteScreenCountsTheFriendsWhoJoined() throws Exception {
        String code = backend.api.getUser().execute().body().getUser().getUser_referral_code();
        backend.api.registrationNumber("+447700900372", code).execute();
        backend.api.registrationNumber("+447700900373", code).execute();

        // The splash hands the link to the router (see DeepLinkJobTest).
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.handleDeepLink(splash, "https://links.example/go/invite");
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(InviteYourFriendActivity.class.getName(), opened.getComponent().getClassName());
        InviteYourFriendActivity invite = Robolectric.buildActivity(InviteYourFriendActivity.class, opened).setup().get();
        TextView count = invite.findViewById(R.id.txtReferUserCount);
        SignedInBackend.waitFor(() -> count.getText().toString().startsWith("You’ve helped"));

        assertEquals("You’ve helped 2 friends feel more financially secure.", count.getText().toString());
    }

    /**
     * Signed in through LoginActivity and OTPActivity, the user's invitation carries the name the
     * sign-in stored, also once the home screen has checked in.
     */
    @Test
    public void theInvitationCarriesTheUsersNameAfterTheHomeScreenLoads() throws Exception {
        String currency = backend.api.getCurrencies().execute().body().getCurrencies().get(0).getId();
        backend.api.updateUserProfile("Sam", null, "female", "1990-04-02", "sam@example.com", currency, "false").execute();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile)).setText("7700900371");
        login.findViewById(R.id.button_next).performClick();
        Intent[] next = new Intent[1];
        SignedInBackend.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, next[0]).setup().get();
        ((EditText) otp.findViewById(R.id.input_otp)).setText(backend.server.otpFor("+447700900371"));
        otp.findViewById(R.id.button_next).performClick();
        SignedInBackend.waitFor(() -> (next[0] = shadowOf(otp).getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        Robolectric.buildActivity(DashboardActivity.class, next[0]).setup();
        // the home screen's check-in holds its progress dialog until the backend answers
        SignedInBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.handleDeepLink(splash, "https://links.example/go/invite");
        InviteYourFriendActivity invite = Robolectric.buildActivity(InviteYourFriendActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        invite.findViewById(R.id.btnInvite).performClick();
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals("Sam wants you to download WAC!", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
