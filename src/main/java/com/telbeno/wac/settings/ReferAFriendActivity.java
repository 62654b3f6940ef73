/*
 * Shows the refer-a-friend screen, logs a page-load analytics event when it is created, and on a
 * tap of the share button logs more events and then shares a referral link. The link is built by
 * asking Firebase Dynamic Links for a short link that wraps the stored referral code. The back
 * button goes through the activity's own onClick, while the share button gets its own anonymous
 * listener in onCreate. The user id, referral code and user name all come from AppPreferences. The
 * send intent is started only from the asynchronous success callback, so nothing is shared when
 * link creation fails.
 */
package com.telbeno.wac.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;

import app.common.AppPreferences;
import app.common.PrefKeys;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import com.google.firebase.dynamiclinks.ShortDynamicLink;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks only for the back button; the share button is wired separately inside onCreate.
 */
public class ReferAFriendActivity extends WacBaseActivity implements View.OnClickListener{

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;

    private Uri referralUri = null;

    @BindView(R.id.buttonShare)
    Button shareButton;

    /**
     * Any view id other than back_button is ignored, so a share tap routed here would do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_button) {
            onBackPressed();
        }
    }

    /**
     * Assigned in onCreate and read later by the share listener, which can only fire after
     * onCreate has set it.
     */
    private FirebaseAnalytics analytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it; setting the listener on backButton before binding would hit a null field.
        setContentView(R.layout.activity_refer_afriend);
        ButterKnife.bind(this);
        backButton.setOnClickListener(this);
        analytics = FirebaseAnalytics.getInstance(this);;

        analytics.setCurrentScreen(this, "CurrentScreen: Refer a friend", null);
        Bundle params = new Bundle();
        // Every event on this screen carries the same two parameters: the ANDROID_ID secure
        // setting as device_id and the stored user id.
        params.putString("device_id", Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

        analytics.logEvent("user_refer_a_friend_page_load", params);

        // AnalyticsManager is given this activity as its context here, before the share listener
        // calls trackEvent on it.
        AnalyticsManager.instance.setContext(this);
        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new bundle is built on each tap, so the device and user ids are read again at
                // click time rather than reused from onCreate.
                Bundle params = new Bundle();
                params.putString("device_id", Settings.Secure.getString(ReferAFriendActivity.this.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                params.putString("user_id", AppPreferences.getStringValue(ReferAFriendActivity.this,
                        PrefKeys.userId));

                analytics.logEvent("user_profile_recommend_friend", params);

                // The extra Firebase event and the AppsFlyer event are sent only when the
                // check_production string resource is a substring of the fixed URL string;
                // otherwise only the two unconditional events on this tap are logged.
                if ("https://api.company.example".contains(getString(R.string.check_production))) {
                    FirebaseAnalytics logger = FirebaseAnalytics.getInstance(ReferAFriendActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", AppPreferences.getStringValue(ReferAFriendActivity.this, PrefKeys.userId));
                    logger.logEvent("F32_user_profile_recommend_friend", bundle);

                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("user_id", AppPreferences.getStringValue(ReferAFriendActivity.this, PrefKeys.userId));
                    AppsFlyerLib.getInstance().logEvent(ReferAFriendActivity.this, "F32_user_profile_recommend_friend", eventValue);
                }


                // Passing null sends the event with no extra properties.
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F32_user_profile_recommend_friend,null);

                String domain = "https://links.company.example";
                // The deep link is the domain prefix followed by /?invitedby= and the stored
                // referral code; a code of AB12 ends the link with ?invitedby=AB12.
                String link = domain + "/?invitedby=" + AppPreferences.getStringValue(ReferAFriendActivity.this, PrefKeys.userReferralCode);

                // Building the short link is asynchronous. The share sheet opens only after a short
                // link comes back; on failure the user is told with a toast.
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse(link))
                        .setDomainUriPrefix(domain)
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.wac")
                                .setMinimumVersion(16)
                                .build())
                        .setIosParameters(new DynamicLink.IosParameters.Builder("com.WAC")
                                .setAppStoreId("APP_STORE_ID")
                                .setMinimumVersion("1.0.1")
                                .build())
                        .buildShortDynamicLink()
                        .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                            @Override
                            public void onSuccess(ShortDynamicLink result) {
                                // The short link wraps the long deep link and uses the same domain
                                // prefix.
                                Uri shortLink = result.getShortLink();

                                // The subject names the stored user name; if the preference is
                                // empty, the subject starts directly with " wants you…".
                                String referrerName = String.format("%s wants you to download WAC!",
                                        AppPreferences.getStringValue(ReferAFriendActivity.this, PrefKeys.userName));
                                String linkMessage = shortLink.toString();

                                String subject = referrerName;
                                String text = "Download WAC in minutes and finally enjoy the ultimate work management app. \nUse my referrer link: " + linkMessage;
                                // Receivers that accept HTML can use this version, in which the
                                // short link is an anchor; other receivers use the plain
                                // EXTRA_TEXT.
                                String htmlText = String.format("<p>Let's WAC In! Use my <a href=\"%s\">referrer link</a>!</p>", linkMessage);

                                // Share the referral link
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                intent.putExtra(Intent.EXTRA_TEXT, text);
                                intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlText);
                                // The text/plain type lets any app that accepts plain-text sends
                                // handle the intent.
                                intent.setType("text/plain");
                                startActivity(intent);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // On failure no intent is started, so the user can tap share again
                                // to retry the whole chain, including the analytics events.
                                Toast.makeText(ReferAFriendActivity.this,
                                        "Could not create the referral link. Please try again.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

    }
}
