/*
 * Startup screen that resets several per-session flags, records the device locale, time zone and
 * id, and increments launch counters. It also collects deep links from four sources: AppsFlyer,
 * Firebase Dynamic Links, OneSignal notification opens and a "deeplink" intent extra. Each
 * onResume checks the network and asks the server for version info. A forced update opens
 * ForceUpdateActivity. Otherwise the notification permission is checked on Android 13+, and
 * scheduleNavigation waits splashDelayMs before routing to onboarding, profile completion or
 * routeByDeepLink. The async callbacks write deepLinkPath and pendingDeepLink, and the delayed
 * runnable reads them, so only links that arrive within the delay affect routing.
 */
package com.telbeno.wac;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.VersionUpdateResponse;
import com.telbeno.wac.settings.InviteYourFriendActivity;
import com.telbeno.wac.settings.document.DocumentsActivity;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;
import com.telbeno.wac.settings.workplace.WorkPlaceListingActivity;
import com.telbeno.wac.subscription.SubscriptionNewCodeActivity;

import com.android.billingclient.api.PurchasesUpdatedListener;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.DeepLinkRouter;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class SplashScreenActivity extends WacBaseActivity
        implements
        PurchasesUpdatedListener {

    /**
     * Delay in milliseconds between scheduling navigation and routing. It also gives the
     * asynchronous deep-link callbacks time to fill their fields.
     */
    private static int splashDelayMs = 3000;
    Context context;
    @BindView(R.id.version_tv)
    TextView versionCode;
    /**
     * Set by scheduleNavigation. checkNotificationPermission and onPermissionResult test it so
     * that they do not post a second delayed route. fetchVersionInfo's pre-Android-13 path and
     * navigateToServerDownOrNext call scheduleNavigation without testing it.
     */
    boolean navigationScheduled = false;
    /**
     * Registered as a field initializer, which meets the AndroidX rule that result launchers be
     * registered before the activity is started. The granted or denied result goes to
     * onPermissionResult.
     */
    ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> onPermissionResult(isGranted));
    /**
     * Path of the intent's data URI. It is set only by the Firebase dynamic-link callback and is
     * checked first by routeByDeepLink.
     */
    private String deepLinkPath;
    private JSONObject jsonPayload;
    /**
     * Full deep link from the AppsFlyer listener, a OneSignal launch URL or the "deeplink" intent
     * extra. Whichever source writes last wins. routeByDeepLink hands it to DeepLinkRouter when no
     * known path matches.
     */
    private String pendingDeepLink;
    /**
     * Marks navigation as scheduled, then posts the routing decision after splashDelayMs on a
     * Handler bound to the calling thread's looper. The order of checks matters: a non-user always
     * goes to onboarding, even with a deep link pending, and a user with an incomplete profile
     * goes to ProfileStepOneActivity before any deep link is considered.
     */
    private void scheduleNavigation() {
        navigationScheduled = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppPreferences.isUser(SplashScreenActivity.this)) {
                    AnalyticsManager.instance.init();
                    startActivity(new Intent(SplashScreenActivity.this, OnBoardingActivity.class));
                    SplashScreenActivity.this.finish();
                } else if (AppPreferences.isProfileIncomplete(SplashScreenActivity.this)) {
                    Intent intent = new Intent(SplashScreenActivity.this, ProfileStepOneActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The stored "currency_symbol" is copied into SessionState.countryCode before
                    // routing, so the screen opened next can read it from there.
                    SessionState.countryCode = AppPreferences.getStringValue(SplashScreenActivity.this, "currency_symbol");
                    routeByDeepLink();
                }
            }
        }, splashDelayMs);
    }

    /**
     * When offline, the dialog's button only cancels the dialog. Nothing further happens on this
     * screen until the next onResume calls this method again.
     */
    private void checkInternetAndProceed() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            fetchVersionInfo();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
    }

    /**
     * Sends the platform "android" and the installed versionName to the version endpoint. The
     * response decides between a forced update, an error dialog, the server-down screen and normal
     * navigation.
     */
    private void fetchVersionInfo() {
        try {
            WorkplaceApi api = ApiClient.getClient(this).create(WorkplaceApi.class);
            api.getVersionUpdate("android",
                            getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName)
                    .enqueue(new Callback<VersionUpdateResponse>() {
                        @Override
                        public void onResponse(Call<VersionUpdateResponse> call, Response<VersionUpdateResponse> response) {
                            // A 500 is handled before the body is inspected and is treated like a
                            // network failure: server-down screen for non-users, normal navigation
                            // for users.
                            if (response.code() == 500) {
                                navigateToServerDownOrNext();
                                return;
                            }
                            // Retrofit leaves body() null for unsuccessful responses, so any
                            // non-500 error status also takes the else branch to
                            // navigateToServerDownOrNext.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        // The server's include_workplace_onboarding_flow flag is
                                        // stored through setSyncInProgress before any routing, so
                                        // screens opened later see the current value.
                                        AppPreferences.setSyncInProgress(SplashScreenActivity.this,
                                                        response.body().getVersion_update().isInclude_workplace_onboarding_flow());
                                        // On a forced update, ForceUpdateActivity opens and
                                        // navigation is never scheduled, so this screen does not
                                        // route further.
                                        if (response.body().getVersion_update().isForce_update()) {
                                            startActivity(new Intent(SplashScreenActivity.this, ForceUpdateActivity.class));
                                        } else {
                                            // From API 33 (TIRAMISU), posting notifications needs
                                            // a runtime permission, so navigation waits for that
                                            // check. Older versions schedule navigation directly.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                checkNotificationPermission();
                                            } else {
                                                scheduleNavigation();
                                            }
                                        }
                                    } else {
                                        // success=false shows the server's errors and notice.
                                        // Navigation is not scheduled.
                                        ErrorDialogs.showErrors(SplashScreenActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    ErrorDialogs.showErrorsWithCode(SplashScreenActivity.this, response.code(),
                                            response.body().getErrors());
                                }
                            } else {
                                navigateToServerDownOrNext();
                            }
                        }

                        @Override
                        public void onFailure(Call<VersionUpdateResponse> call, Throwable throwable) {
                            // Transport failures, such as a timeout or no route, take the same
                            // path as a 500.
                            navigateToServerDownOrNext();
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early once navigation is scheduled. If notifications are already enabled it
     * schedules navigation right away; otherwise it launches the system permission request, whose
     * answer arrives at onPermissionResult.
     */
    private void checkNotificationPermission() {
        if (navigationScheduled) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean granted = NotificationManagerCompat.from(
                    SplashScreenActivity.this).areNotificationsEnabled();
            if (granted) {
                // already granted → schedule 3s then navigate
                scheduleNavigation();
            } else {
                notificationPermissionLauncher.launch(
                        Manifest.permission.POST_NOTIFICATIONS
                );
            }
        }
    }

    /**
     * Chooses the subscription screen. An active subscription, or an active account that also has
     * background location active, opens SubscriptionNewCodeActivity. Any other case opens
     * SubscriptionDetailsActivityIap; for example, an active account without background location
     * gets the details screen.
     */
    private void openSubscriptionScreen() {
        if (AppUtils.isSubscriptionActive(context)) {
            startActivity(new Intent(context, SubscriptionNewCodeActivity.class));
        } else {
            if (AppUtils.isAccountActive(context) && AppPreferences.isBackgroundLocationActive(
                    context)) {
                startActivity(new Intent(context, SubscriptionNewCodeActivity.class));
            } else {
                startActivity(new Intent(context, SubscriptionDetailsActivityIap.class));
            }
        }
    }

    /**
     * A server problem blocks only people who are not yet users; they see
     * ServerDownMessageActivity and navigation is not scheduled. Signed-in users continue through
     * the normal delayed routing.
     */
    private void navigateToServerDownOrNext() {
        if (!AppPreferences.isUser(this)) {
            startActivity(new Intent(this, ServerDownMessageActivity.class));
        } else scheduleNavigation();
    }

    /**
     * A denial is only recorded in preferences. Navigation is scheduled whether or not the
     * permission was granted, unless it already has been.
     */
    private void onPermissionResult(Boolean isGranted) {
        if (!isGranted) {
            AppPreferences.setNotificationPermissionDenied(this, true);
        }

        if (!navigationScheduled) scheduleNavigation();
    }

    /**
     * Keeps the launch URL of a tapped notification for routing. A null URL leaves any earlier
     * pendingDeepLink in place.
     */
    private void onNotificationOpened(OSNotificationOpenedResult result) {
        final String deepLink = result.getNotification().getLaunchURL();
        if (deepLink != null) {
            pendingDeepLink = deepLink;
        }
    }

    /**
     * Routes a signed-in user with a complete profile. A Firebase path is matched
     * case-insensitively against a fixed list, so "/Documents" opens DocumentsActivity. An unknown
     * path falls back to pendingDeepLink, then to the plain dashboard. With no path,
     * pendingDeepLink or the dashboard is used. Every branch finishes the splash screen.
     */
    private void routeByDeepLink() {
        if (deepLinkPath != null) {
            if (deepLinkPath.equalsIgnoreCase("/addworkplace")) {
                startActivity(new Intent(this, WorkPlaceListingActivity.class));
            } else if (deepLinkPath.equalsIgnoreCase("/documents")) {
                startActivity(new Intent(this, DocumentsActivity.class));
            } else if (deepLinkPath.equalsIgnoreCase("/basic_rights")) {
                Intent intent = new Intent(this, InAppBrowserActivity.class);
                intent.putExtra("url", "https://www.workapp.example/your-rights");
                intent.putExtra("heading", "Basic employee rights");
                startActivity(intent);
            } else if (deepLinkPath.equalsIgnoreCase("/review")) {
                Intent intent = new Intent(this, InAppBrowserActivity.class);
                intent.putExtra("url", " https://play.google.com/store/apps/details?id=com.telbeno.wac");
                intent.putExtra("heading", "Review");
                startActivity(intent);
            } else if (deepLinkPath.equalsIgnoreCase("/money_manager")) {
                // The dashboard receives the extra "deeplink" with the value "deeplink" for the
                // money-manager path.
                Intent dashboardIntent = new Intent(this, DashboardActivity.class);
                dashboardIntent.putExtra(
                        "deeplink",
                        "deeplink"
                );
                startActivity(dashboardIntent);
            } else if (deepLinkPath.equalsIgnoreCase("/subscriptions")) {
                // The stored auth token is copied into SessionState before the subscription checks
                // and the screens they open.
                SessionState.authToken = AppPreferences.getAuthToken(this);
                openSubscriptionScreen();
            } else if (deepLinkPath.equalsIgnoreCase("/invite")) {
                startActivity(new Intent(this, InviteYourFriendActivity.class));
            } else if (deepLinkPath.equalsIgnoreCase("/profile")) {
                Intent intent = new Intent(
                        this,
                        DashboardActivity.class
                );
                // The profile path opens the dashboard with page_link="profile" instead of a
                // separate screen.
                intent.putExtra(
                        "page_link",
                        "profile"
                );
                startActivity(intent);
            } else if (pendingDeepLink != null) {
                DeepLinkRouter.handleDeepLink(this, pendingDeepLink);
                finish();
            } else {
                startActivity(new Intent(this, DashboardActivity.class));
            }
            finish();
        } else {
            // With no Firebase path, pendingDeepLink decides. For example, a tapped notification's
            // launch URL goes to DeepLinkRouter; otherwise the dashboard opens.
            if (pendingDeepLink != null) {
                DeepLinkRouter.handleDeepLink(this, pendingDeepLink);
                finish();
            } else {
                Intent dashboardIntent = new Intent(this, DashboardActivity.class);
                startActivity(dashboardIntent);
                finish();
            }
        }
    }

    /**
     * Runs once per instance. The five flags are reset to false so that the dashboard, records and
     * popups each start fresh for this launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);
        // Kept for openSubscriptionScreen, whose checks and intents use this field.
        context = this;

        AppPreferences.setDashboardLoaded(this, false);
        AppPreferences.setRecordsLoaded(context, false);
        AppPreferences.setPopupShown(context, false);
        AppPreferences.setReminderShown(context, false);
        AppPreferences.setDialogShown(context, false);
    }

    /**
     * setIntent makes the next onResume read the new intent, both for the Firebase lookup and for
     * the "deeplink" extra. Without it, those would still see the old intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * The whole startup sequence runs on every resume: session values, deep-link listeners,
     * counters, version label and the network-then-version check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TimeZone tz = TimeZone.getDefault();
        // The locale is fixed to "en" whatever the device setting. It is saved with the time zone
        // under the HTTP_LOCALE and HTTP_TIMEZONE keys below.
        SessionState.localeTag = "en";
        // The default zone's ID, for example "Europe/Berlin", not an offset.
        SessionState.zoneId = tz.getID();
        // The ANDROID_ID is kept in SessionState and also saved under PrefKeys.keyDeviceId.
        SessionState.androidId =
                Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        AppPreferences.saveString(this, PrefKeys.keyDeviceId,
                SessionState.androidId);
        AppPreferences.saveString(this, "HTTP_LOCALE",
                SessionState.localeTag);
        AppPreferences.saveString(this, "HTTP_TIMEZONE",
                SessionState.zoneId);

        // Analytics are given the application context, not the activity, before init.
        AnalyticsManager.instance.setContext(getApplicationContext());
        AnalyticsManager.instance.init();

        AnalyticsTracker.instance.setContext(this);
        jsonPayload = new JSONObject();
        // A non-empty deep-link value is appended to the link template and stored as
        // pendingDeepLink. A "uid" in the click event goes to SessionState.referrerId. Any
        // exception here, including a null deep link, is swallowed.
        AppsFlyerLib
                .getInstance()
                .subscribeForDeepLink(new DeepLinkListener() {

                    @Override
                    public void onDeepLinking(DeepLinkResult deepLinkResult) {

                        DeepLink deepLinkObj = deepLinkResult.getDeepLink();

                        try {
                            JSONObject payload =
                                    deepLinkObj.getClickEvent();

                            // Optional custom deep-link value
                            String customDeepLinkValue =
                                    deepLinkResult.getDeepLink().getDeepLinkValue();

                            if (!TextUtils.isEmpty(customDeepLinkValue)) {
                                pendingDeepLink = "https://links.example/ONELINK_TEMPLATE_ID/" + customDeepLinkValue;
                            }

                            // The uid is read only when the click event carries one. A link
                            // without uid leaves any referrerId set earlier, for example by the
                            // Firebase callback, unchanged.
                            if (payload.has("uid")) {

                                String referrerId = deepLinkObj.getStringValue("uid");

                                SessionState.referrerId = referrerId;
                                new StringBuilder().append("The referrerID is: ").append(referrerId);

                            }

                        } catch (Exception e) {
                            new StringBuilder().append("There's been an error: ").append(e.toString());
                        }

                    }

                });

        // deepLinkPath is set only when dynamic-link data exists and the intent carries data. The
        // "invitedby" value also goes to SessionState.referrerId, so whichever of the two
        // callbacks runs later wins.
        FirebaseDynamicLinks.getInstance().getDynamicLink(this.getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri dynamicLink = null;
                        // A null result, meaning no dynamic link, leaves both deepLinkPath and the
                        // referrer untouched.
                        if (pendingDynamicLinkData != null) {
                            dynamicLink = pendingDynamicLinkData.getLink();
                            if (getIntent().getData() != null) {
                                deepLinkPath = getIntent().getData().getPath();
                            }
                        }
                        if (dynamicLink != null) {
                            String referrer = dynamicLink.getQueryParameter("invitedby");
                            new StringBuilder().append("").append(dynamicLink);
                            new StringBuilder().append("--").append(dynamicLink.getBooleanQueryParameter("invitedby",
                                    false));
                            new StringBuilder().append("").append(referrer);

                            // May be null when the link has no invitedby parameter, which
                            // overwrites any earlier referrer.
                            SessionState.referrerId = referrer;
                        }

                    }
                });

        // Registered again on every resume. Tapped notifications feed pendingDeepLink through
        // onNotificationOpened.
        OneSignal.setNotificationOpenedHandler(this::onNotificationOpened);
        // Bump the launch counters of a signed-in user
        if (AppPreferences.isUser(this)) {

            // Each counter increments only when its feature flag is on and the stored count is at
            // least 0. A count of 4 becomes 5, while a negative count stays as it is.
            if (AppPreferences.isFirstLaunchCounterEnabled(this) && AppPreferences.getAppOpenCount(this) >= 0) {
                AppPreferences.setLaunchCountUpdated(this, true);
                AppPreferences.saveAppOpenCount(this,
                        AppPreferences.getAppOpenCount(this) + 1);
            }

            // The extra-trial counter follows the same rule, independently of the first. Either
            // update sets the launch-count-updated flag.
            if (AppPreferences.isSecondLaunchCounterEnabled(this) && AppPreferences.getExtraTrialAppOpenCount(this) >= 0) {
                AppPreferences.setLaunchCountUpdated(this, true);
                AppPreferences.saveExtraTrialAppOpenCount(this,
                        AppPreferences.getExtraTrialAppOpenCount(this) + 1);
            }
        }

        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), PackageManager.GET_ACTIVITIES);
            // Shown as "Ver." plus the version name, e.g. "Ver.2.1.0". The same name is saved
            // under "app_version" and in SessionState.appVersion.
            versionCode.setText("Ver." + info.versionName);
            AppPreferences.saveString(this, "app_version", info.versionName);
            SessionState.appVersion = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The intent extra sets pendingDeepLink before the version check starts. The AppsFlyer or
        // OneSignal callbacks can still overwrite it before the delayed routing reads it.
        if (getIntent().hasExtra(("deeplink"))) {
            pendingDeepLink = getIntent().getStringExtra(("deeplink"));
        }
        // Starts the chain: network check, version request, then permission and navigation.
        checkInternetAndProceed();
    }

    /**
     * Required by PurchasesUpdatedListener; purchase updates are ignored on this screen.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }

}
