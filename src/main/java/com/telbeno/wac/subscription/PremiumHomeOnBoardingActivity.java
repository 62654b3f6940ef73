/*
 * Shows a swipeable set of offer pages with tab indicators, and logs a page-load event with the
 * device and user ids to Firebase Analytics. The "newFlowForOldUser" extra picks the title and is
 * passed on to the subscription dialog. Next opens that dialog as a non-cancelable fragment; close
 * goes through the normal back handling. Next is enabled when page index 3 is selected.
 */
package com.telbeno.wac.subscription;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;

import app.common.AppPreferences;
import app.common.PrefKeys;

import com.telbeno.wac.subscription.OfferPagerAdapter;

public class PremiumHomeOnBoardingActivity extends AppCompatActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPagerOffer)
    ViewPager2 viewPagerOffer;
    @BindView(R.id.buttonNext)
    Button buttonNext;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    /**
     * Defaults to true, so without the extra the screen shows the old-user title and passes true
     * to the dialog.
     */
    boolean newFlowForOldUser = true;
    Context context;
    private FirebaseAnalytics analytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_home_on_boarding);
        // Must follow setContentView so that the bound ids exist.
        ButterKnife.bind(this);
        context = this;

        //Adding Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Premium Home Onboard", null);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);
        Bundle bundle = new Bundle();
        // The event carries the device's ANDROID_ID and the stored user id, under the keys
        // device_id and user_id.
        bundle.putString("device_id", (Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID)));
        bundle.putString("user_id", (AppPreferences.getStringValue(context, PrefKeys.userId)));
        analytics.logEvent("subscription_home_onboarding_page_load", bundle);

        OfferPagerAdapter offerPagerAdapter = new OfferPagerAdapter(this);
        viewPagerOffer.setAdapter(offerPagerAdapter);
        // attach() requires the adapter to be set first; the empty strategy leaves the tabs
        // without text, one tab per page.
        new TabLayoutMediator(tabLayout, viewPagerOffer,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

                    }
                }
        ).attach();
        if (getIntent().hasExtra("newFlowForOldUser")) {
            // The false default applies only if the extra exists but is not a boolean.
            newFlowForOldUser = getIntent().getBooleanExtra("newFlowForOldUser", false);
        }

        if (newFlowForOldUser) {
            txtTitle.setText(getString(R.string.dont_lose_access_to_wac_premium));
        } else {
            txtTitle.setText(getString(R.string.whats_new_in_wac_premium));
        }
        //Listeners for click events and page swipes; the Next button is enabled on the last page
        buttonNext.setOnClickListener(this::showSubscriptionDialog);
        imgClose.setOnClickListener(this::closeScreen);
        viewPagerOffer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Index 3 is the fourth page; nothing here disables Next again, so swiping back
                // keeps it enabled.
                if (position == 3) {
                    buttonNext.setAlpha(1.0f);
                    buttonNext.setEnabled(true);
                }
            }
        });
    }

    private void showSubscriptionDialog(View view) {
        // context holds this activity, so the cast yields the activity's own fragment manager.
        FragmentManager ft = ((AppCompatActivity) context).getSupportFragmentManager();
        DialogFragment dialogFragment =  SubscriptionNewDialogFragment.newInstance("old_user_flow",newFlowForOldUser);
        // Not cancelable: back presses and taps outside the dialog leave it open.
        dialogFragment.setCancelable(false);
        dialogFragment.show(ft,"FullscreenDialog");
    }

    private void closeScreen(View view) {
        onBackPressed();
    }
}
