/*
 * Checks that the invite deep link opens InviteYourFriendActivity and that the screen shows the
 * referral count from the backend. The test registers two numbers with the signed-in user's
 * referral code and routes the link from a plain activity through DeepLinkRouter. It then builds
 * the screen from the started intent and polls until the count text arrives.
 */
package com.telbeno.wac.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.DeepLinkRouter;

/** /go/invite opens the invite screen, which shows how many friends joined with the user's code. */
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
        // Two registrations with the user's code make the expected count 2.
        backend.api.registrationNumber("+447700900372", code).execute();
        backend.api.registrationNumber("+447700900373", code).execute();

        // The splash hands the link to the router (see DeepLinkJobTest).
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.handleDeepLink(splash, "https://links.example/go/invite");
        // The router only starts the screen; the intent is taken here and built into the activity
        // below.
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(InviteYourFriendActivity.class.getName(), opened.getComponent().getClassName());
        InviteYourFriendActivity invite = Robolectric.buildActivity(InviteYourFriendActivity.class, opened).setup().get();
        TextView count = invite.findViewById(R.id.txtReferUserCount);
        // The count loads asynchronously; the text starts with this phrase only once it has
        // arrived.
        SignedInBackend.waitFor(() -> count.getText().toString().startsWith("You’ve helped"));

        // With 2 registrations the sentence reads "2 friends".
        assertEquals("You’ve helped 2 friends feel more financially secure.", count.getText().toString());
    }
}
