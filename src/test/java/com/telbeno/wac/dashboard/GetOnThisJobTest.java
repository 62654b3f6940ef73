/*
 * Hosts GetOnThisFragment in a bare FragmentActivity and taps its proceed button twice. The first
 * tap comes while the package manager resolves nothing for the page's view intent, and expects no
 * activity to start. The second comes after a browser is registered for that intent, and expects
 * the started intent to carry the page's address.
 */
package com.telbeno.wac.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.telbeno.wac.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "Get On This" tab opens the perks page in a browser, and does nothing when no app
 * can show it.
 */
@RunWith(RobolectricTestRunner.class)
public class GetOnThisJobTest {

    @Test
    public void proceedOpensThePerksPageOnlyWhenABrowserExists() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its button can be found straight afterwards.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GetOnThisFragment()).commitNow();

        host.findViewById(R.id.btnProceed).performClick();
        // With nothing able to handle the page, the tap starts no activity.
        assertNull(shadowOf(host).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://perks-portal.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a handler for this view intent, so the second tap finds an app that can open
        // the page.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(view, browser);
        host.findViewById(R.id.btnProceed).performClick();
        assertEquals("https://perks-portal.example/", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
