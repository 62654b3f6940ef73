/*
 * Runs the main dashboard: the bottom navigation bar, the large in-screen button and the floating
 * button each swap fragments in R.id.frame_container through replaceFragment. onCreate and
 * onNewIntent read intent extras (notification "goTo", "page_link", widget "redirectFrom" and
 * "action", record flags, deeplink markers) to pick the first screen or start another activity,
 * and otherwise call init, which requests check-in status and static data. The check-in response
 * fills static SessionState fields and preferences that later routing and the fragments read, most
 * visibly isOfflineMode, which chooses TrackHoursFragment over WACFragment. Premium state is shown
 * by swapping the icons of menu items 3 and 4 in onResume, onPremiumLockChanged and the video
 * result callback. EventBus is registered from onStart to onStop, so the sticky load event is only
 * delivered while the activity is started.
 */
package com.telbeno.wac.dashboard;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.LegalHub.DisputeYourPayActivity;
import com.telbeno.wac.dashboard.LegalHub.LegalHubFragment;
import com.telbeno.wac.dashboard.MoneyManager.MoneyActivity;
import com.telbeno.wac.dashboard.MoneyManager.MoneyManagerActivity;
import com.telbeno.wac.dashboard.MoneyManager.MoneyManagerPayDayActivity;
import com.telbeno.wac.dashboard.Payslip.AddPaySlipEstimateActivity;
import com.telbeno.wac.dashboard.Payslip.DocumentPaySlipViewActivity;
import com.telbeno.wac.dashboard.Record.RecordFragment;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.PayslipDeeplinkResponse;
import com.telbeno.wac.model.eventbus.EventBusForLoadFragment;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.model.trackhours.CheckInResponse;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;
import com.telbeno.wac.settings.workplace.WorkPlaceListingActivity;
import com.telbeno.wac.subscription.SubscriptionNewCodeActivity;
import com.telbeno.wac.subscription.SubscriptionNewDialogFragment;
import com.telbeno.wac.subscription.VideoPlayerActivity;
import com.telbeno.wac.widgets.PayslipWidget;
import com.telbeno.wac.widgets.RecordsWidget;
import com.telbeno.wac.widgets.RotaMediumWidget;
import com.telbeno.wac.widgets.RotaSmallWidget;
import com.telbeno.wac.widgets.RotaWeekWidget;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends WacBaseActivity implements HomeFragmentNew.HomeListener,
        SubscriptionNewDialogFragment.CloseListener {

    /**
     * Assigned in onCreate and returned by getInstance, so callers get whichever DashboardActivity
     * ran onCreate most recently, even if a newer one replaced an older one on screen.
     */
    static DashboardActivity instance = null;

    private FirebaseAnalytics analytics;
    private final int requestCodeMisc = 1101;
    /**
     * onActivityResult compares the result code it receives, not the request code, against
     * requestCodeTrackHours, requestCodeWorkplace and requestCodeRecord. For example a returned
     * result code of 1010 opens WACFragment with the workplace from the returned data.
     */
    private final int requestCodeTrackHours = 1;
    private final int requestCodeWorkplace = 1010;
    private final int requestCodeYear = 2020;
    private final int requestCodeRecord = 3030;
    /**
     * Armed by the first back press and cleared by a delayed Runnable 2000 ms later; a second
     * press while it is true finishes through super.onBackPressed.
     */
    boolean backPressed = false;
    /**
     * Set to this at the start of onCreate; network callbacks, updateWidgets and
     * showSubscriptionDialog use it, so it must be assigned before any of them run.
     */
    Context context;
    private ProgressDialog progressDialog;
    /**
     * Becomes true only when both location permissions are granted and the GPS provider is
     * enabled; nothing in this class sets it back to false.
     */
    boolean locationGranted = false;

    /**
     * Bound by ButterKnife.bind in onCreate. The code addresses menu items by position and pairs 0
     * with wac_home, 1 with wac_record, 2 with wac_time, 3 with get_on_this and 4 with legal_hub,
     * so reordering the menu resource changes which item those getItem calls touch.
     */
    @BindView(R.id.bottomNavBar)
    BottomNavigationView bottomNavBar;

    @BindView(R.id.fabWacIn)
    FloatingActionButton fabWacIn;

    @BindView(R.id.wac_in_button_large)
    ImageView wacInButtonLarge;

    @BindView(R.id.wac_button_small)
    ImageView wacButtonSmall;

    // Refreshes the premium badges on the bottom navigation after the onboarding video flow
    private ActivityResultLauncher<Intent> premiumResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                // registerForActivityResult is called during field initialisation, which is before
                // the activity starts, as the Activity Result API requires. Results other than
                // RESULT_OK leave the icons unchanged.
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // A result without the "isPremiumLocked" extra reads as true, which
                        // selects the premium badge drawables below.
                        boolean isPremiumLocked = result.getData().getBooleanExtra("isPremiumLocked", true);
                        // Clearing the tint list lets the drawables show their own colours instead
                        // of the bar's tint.
                        bottomNavBar.setItemIconTintList(null);
                        if (isPremiumLocked) {
                            bottomNavBar.getMenu().getItem(3).setIcon(getDrawable(R.drawable.ic_get_on_this_premium));
                            bottomNavBar.getMenu().getItem(4).setIcon(getDrawable(R.drawable.ic_legal_hub_premium));
                        } else {
                            bottomNavBar.getMenu().getItem(3).setIcon(getDrawable(R.drawable.dashboard_get_on_this_selector));
                            bottomNavBar.getMenu().getItem(4).setIcon(getDrawable(R.drawable.dashboard_legal_hub_selector));
                        }
                    }
                }
            });
    
    // Track the currently selected tab index to restore it after dialog close
    private int selectedTabIndex = 0; // 0 = Home, 1 = Record

    /**
     * Cancels the notification with this id that was posted without a tag; used when a launching
     * intent carries "notificationId" so the tapped notification disappears.
     */
    private void cancelNotification(int notifyId) {
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
    }

    /**
     * Uses ApiClient rather than ApiClient2, shows no progress dialog and no error dialog; only a
     * successful response whose body reports success is written to preferences, and any failure
     * leaves the previously saved static data in place.
     */
    private void fetchStaticData() {
        try {
            WorkplaceApi apiService =
                    ApiClient.getInstance(this).create(WorkplaceApi.class);
            Call<StaticDataResponse> call = apiService.getStaticData();
            call.enqueue(new Callback<StaticDataResponse>() {
                @Override
                public void onResponse(Call<StaticDataResponse> call, Response<StaticDataResponse> response) {
                    if ((response.body() != null) && (response.isSuccessful())) {
                        if(response.body().isSuccess() == true) {
                            AppPreferences.saveStaticData(DashboardActivity.this, response.body());
                        }
                    }
                }
                @Override
                public void onFailure(Call<StaticDataResponse> call, Throwable t) {
                    String errorMessage = "" + t.getMessage();
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Reached from the "subscription" notification route, which shows the shared progress dialog
     * before calling it; every callback path dismisses that dialog. A successful body is handed to
     * routeSubscription, and anything it throws is printed so the callback still returns normally.
     */
    private void fetchUserLogin() {
        try {
            WorkplaceApi apiService =
                    ApiClient2.getInstance(this).create(WorkplaceApi.class);
            Call<Login> call = apiService.getUser();
            call.enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    AppUtils.dismissProgressDialog();
                    if ((response.body() != null)) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String userLogin = "" + new Gson().toJson(response.body());
                                try {
                                    routeSubscription(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The server answered but reported failure, so its own errors and
                                // notice are shown.
                                ErrorDialogs.showErrorDialog(DashboardActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            // Non-2xx status with a parsed body: the raw error body and the body's
                            // errors go to the API error dialog.
                            ErrorDialogs.showApiErrorDialog(DashboardActivity.this, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(DashboardActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String errorMessage = "" + t.getMessage();
                    ErrorDialogs.showErrorDialog(DashboardActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Shows the shared progress dialog, then enqueues the check-in request. The response decides
     * the onboarding video, the active workplace, offline tracking mode and which fragment to
     * show, and then refreshes home-screen widgets. The three SessionState assignments at the end
     * run straight after enqueue, before any callback.
     */
    private void fetchCheckInStatus() {
        AppUtils.showProgressDialog(DashboardActivity.this);
        try {
            WorkplaceApi apiService =
                    ApiClient2.getInstance(this).create(WorkplaceApi.class);
            Call<CheckInResponse> call = apiService.checkIn();
            call.enqueue(new Callback<CheckInResponse>() {
                @Override
                public void onResponse(Call<CheckInResponse> call, Response<CheckInResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if ((response.body() != null)) {
                        if (response.isSuccessful()) {
                            String userLogin = "" + new Gson().toJson(response.body());
                            String errors = "" + response.body().getErrors();
                            if (response.body().getSuccess()) {
                                String userLogin2 = "" + new Gson().toJson(response.body());
                                SessionState.breakType = "Sunday";
                                AppPreferences.saveString(context, PrefKeys.launchedDate, response.body().getPremiumLaunchOfferEndDate());
                                AppPreferences.saveString(context, PrefKeys.oldUserOnboardingVideoUrl, response.body().getOld_user_onboarding_vid_url());
                                // This stored flag is read again by routeSubscription and by the
                                // "referral_subscription" routes when choosing between
                                // SubscriptionNewCodeActivity and SubscriptionDetailsActivityIap.
                                AppPreferences.setBackgroundLocationActive(context, response.body().getUser().isIs_free_trial_old_user());
                                // The two video branches are exclusive. Onboarding not closed on
                                // an old trial user launches the video with newFlowForOldUser
                                // false; closed but second stage still open launches it with true.
                                // In both cases the result returns through premiumResultLauncher
                                // to update the tab icons.
                                if (!response.body().getUser().isIs_onboarding_subscription_closed() &&
                                        response.body().getUser().isIs_free_trial_old_user()) {
                                    /*--new flow for old users---*/

                                    Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("newFlowForOldUser", false).
                                            putExtra("source", "old_user_flow");
                                    premiumResultLauncher.launch(intent);
                                } else if (response.body().getUser().isIs_onboarding_subscription_closed() &&
                                        response.body().getUser().isIs_free_trial_old_user() &&
                                        !response.body().getUser().isIs_onboarding_subscription_closed2()) {
                                    /*--follow-up flow for old users---*/

                                    Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("newFlowForOldUser", true).
                                            putExtra("source", "old_user_flow");
                                    premiumResultLauncher.launch(intent);
                                }

                                // Workplace id and tracking mode are only updated when a workplace
                                // was found; otherwise isOfflineMode keeps whatever value it had,
                                // and the home fragment is shown.
                                if(response.body().isIs_workplace_found()) {
                                    SessionState.activeWorkplaceId = response.body().getWorkplace().getId();
                                    // When the check-in is trackable, the "isTodayShiftStarted"
                                    // preference is written as "true" and offline mode is switched
                                    // on. The false branch does not rewrite that preference, so an
                                    // earlier "true" stays stored.
                                    if (response.body().getCheck_in_details().isIs_trackable()) {
                                        AppPreferences.commitString(DashboardActivity.this, "isTodayShiftStarted", String.valueOf(response.body().getCheck_in_details().isIs_trackable()));
                                        SessionState.isOfflineMode = true;
                                        AppPreferences.setShiftTrackingStarted(DashboardActivity.this,true);
                                    } else {
                                        SessionState.isOfflineMode = false;
                                        AppPreferences.setShiftTrackingStarted(DashboardActivity.this,false);
                                    }
                                    // Routes from the current intent using the isOfflineMode just
                                    // computed. Unlike onCreate, the break and wac-out routes here
                                    // copy the matching "...Clicked" extras into the pending flags
                                    // instead of setting them to true. A goTo value other than
                                    // these four replaces no fragment here.
                                    if (getIntent().getExtras() != null) {
                                        if (getIntent().getExtras().getBoolean("isFromNotification")) {
                                            if (getIntent().hasExtra("notificationId")) {
                                                int notificationId = getIntent().getExtras().getInt("notificationId");
                                                cancelNotification(notificationId);
                                                //--- To cancel only this notification
                                            }
                                            if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("wacIn")) {

                                                String isTodayShiftStarted = "goTo - wacIn--->" + AppPreferences.getStringValue(DashboardActivity.this, "isTodayShiftStarted");

                                                wacInButtonLarge.setVisibility(View.GONE);
                                                if (SessionState.isOfflineMode) {
                                                    SessionState.trackScreenSource = "notification";
                                                    replaceFragment(new TrackHoursFragment());
                                                } else {
                                                    AppPreferences.commitString(DashboardActivity.this, "isWACInClickedFromNotifcation", String.valueOf(getIntent().getExtras().getBoolean("wacInClicked")));
                                                    SessionState.wacScreenSource = "notification";
                                                    SessionState.pendingWacIn = getIntent().getExtras().getBoolean("wacInClicked");
                                                    replaceFragment(new WACFragment());
                                                }
                                                // Clearing checkable on every item leaves no tab
                                                // highlighted while a tracking screen is showing;
                                                // tapping a tab makes its own item checkable again
                                                // in the navigation listener.
                                                int menuSize = bottomNavBar.getMenu().size();
                                                for (int i = 0; i < menuSize; i++) {
                                                    bottomNavBar.getMenu().getItem(i).setCheckable(false);
                                                }
                                            } else if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("endBreak")) {
                                                SessionState.trackScreenSource = "notification";
                                                SessionState.pendingEndBreak = getIntent().getExtras().getBoolean("endBreakClicked");
                                                wacInButtonLarge.setVisibility(View.GONE);
                                                replaceFragment(new TrackHoursFragment());
                                            } else if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("wacOut")) {
                                                SessionState.trackScreenSource = "notification";
                                                SessionState.pendingWacOut = getIntent().getExtras().getBoolean("wacOutClicked");
                                                wacInButtonLarge.setVisibility(View.GONE);
                                                replaceFragment(new TrackHoursFragment());
                                            } else if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("startBreak")) {
                                                SessionState.trackScreenSource = "notification";
                                                SessionState.pendingStartBreak = getIntent().getExtras().getBoolean("startBreakClicked");
                                                wacInButtonLarge.setVisibility(View.GONE);
                                                replaceFragment(new TrackHoursFragment());
                                            }
                                        } else {

                                            HomeFragmentNew Hfn = new HomeFragmentNew();
                                            Hfn.setListener(DashboardActivity.this);
                                            replaceFragment(Hfn);
                                        }
                                    } else {
                                        HomeFragmentNew Hfn = new HomeFragmentNew();
                                        Hfn.setListener(DashboardActivity.this);
                                        replaceFragment(Hfn);
                                    }
                                }else{
                                    HomeFragmentNew Hfn = new HomeFragmentNew();
                                    Hfn.setListener(DashboardActivity.this);
                                    replaceFragment(Hfn);

                                }
                                // Runs after every successful check-in, whether or not a workplace
                                // was found, so placed widgets redraw from the new session state.
                                updateWidgets();
                            } else {
                                ErrorDialogs.showErrorDialog(DashboardActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            String errors = "" + response.body().getErrors();
                            ErrorDialogs.showApiErrorDialog(DashboardActivity.this, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(DashboardActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<CheckInResponse> call, Throwable t) {
                    // A failed request still places the home fragment so the container has
                    // content; no error dialog is shown on this path.
                    HomeFragmentNew Hfn = new HomeFragmentNew();
                    Hfn.setListener(DashboardActivity.this);
                    replaceFragment(Hfn);
                    AppUtils.dismissProgressDialog();
                    String errorMessage = "" + t.getMessage();
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
        // These run synchronously after enqueue, so they reflect what is already stored in
        // preferences, not this response.
        SessionState.userName = AppPreferences.getStringValue(DashboardActivity.this, "secret");
        SessionState.userEmail = AppPreferences.getStringValue(DashboardActivity.this, "secret-id");
        SessionState.countryCode = AppPreferences.getStringValue(DashboardActivity.this, "currency_symbol");
    }

    /**
     * The final isPremiumUser value comes from the LOCATION_PROVIDERS_ALLOWED lookup, which runs
     * regardless of permissions. Example: permissions granted and GPS on, but the setting reads
     * null, so locationGranted ends true while isPremiumUser ends false.
     */
    private void checkLocationEnabled() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationGranted = true;
                SessionState.isPremiumUser = true;
            }
        }
        String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (locationProviders != null) {
            SessionState.isPremiumUser = true;
        } else {
            SessionState.isPremiumUser = false;
        }
    }

    /**
     * Called from the "pay_slip" page link only when isSubscriptionActive is false. Multiple
     * workplaces open the workplace list. Otherwise the first payslip decides: a cut-off day with
     * tax detail opens DocumentPaySlipViewActivity, a cut-off day without tax detail or no cut-off
     * day opens AddPaySlipEstimateActivity. A null or empty payslip list opens nothing.
     */
    private void openPayslipDeeplink() {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi apiService =
                    ApiClient2.getInstance(context).create(WorkplaceApi.class);
            Call<PayslipDeeplinkResponse> call = apiService.getPayslipDeeplink();
            call.enqueue(new Callback<PayslipDeeplinkResponse>() {
                @Override
                public void onResponse(Call<PayslipDeeplinkResponse> call, Response<PayslipDeeplinkResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if ((response.body() != null)) {
                        if (response.isSuccessful()) {
                            String userLogin = "--" + new Gson().toJson(response.body());
                            if (response.body().isSuccess()) {
                                if (response.body() != null) {
                                    if(response.body().isHaveMultipleWorkplace()) {
                                        startActivity(new Intent(context, WorkPlaceListingActivity.class));
                                    }else{
                                        if(response.body().getPayslips()!=null && !response.body().getPayslips().isEmpty()) {
                                            List<PaySlip> paySlip = response.body().getPayslips();
                                            Intent intent = null;
                                            // The bundle is filled only for the estimate screen
                                            // (payslip plus workplace name); for the view screen
                                            // it stays empty, and putExtras below merges it either
                                            // way.
                                            Bundle data = new Bundle();
                                            if(paySlip.get(0).isHave_cut_off_day()) {
                                                if (paySlip.get(0).getWorkplaceTaxDetail() == null) {
                                                    //open add pay slip estimates
                                                    intent = new Intent(context, AddPaySlipEstimateActivity.class);
                                                    data.putParcelable("paySlip", paySlip.get(0));
                                                    data.putString("work_place_name", paySlip.get(0).getWorkplace_name());
                                                } else {
                                                    intent = new Intent(context, DocumentPaySlipViewActivity.class);
                                                    // The payslip's country is copied from its workplace
                                                    // tax detail before it is sent, so the view screen
                                                    // has it on the payslip itself.
                                                    paySlip.get(0).setCountry(paySlip.get(0).getWorkplaceTaxDetail().getCountry());
                                                    intent.putExtra("paySlip", paySlip.get(0));
                                                }
                                            }else{
                                                //workplace missing cut off day
                                                intent = new Intent(context, AddPaySlipEstimateActivity.class);
                                                data.putParcelable("paySlip", paySlip.get(0));
                                                data.putString("work_place_name", paySlip.get(0).getWorkplace_name());
                                            }
                                            // Every screen opened here receives "homepage" as its
                                            // "in_source" extra.
                                            intent.putExtra("in_source", "homepage");
                                            intent.putExtras(data);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiErrorDialog(context, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<PayslipDeeplinkResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Selecting wac_home fires the navigation listener only when it is already attached; from
     * onCreate it is not yet attached, from onNewIntent it is. The explicit replace afterwards
     * puts a HomeFragmentNew without setListener on screen. The activity then opens
     * MoneyManagerPayDayActivity when the timer runs and the trial started, MoneyManagerActivity
     * when only the timer runs, and MoneyActivity otherwise.
     */
    void openMoneyManager() {
        bottomNavBar.setSelectedItemId(R.id.wac_home);
        replaceFragment(new HomeFragmentNew());
        if (AppPreferences.isTimerRunning(DashboardActivity.this)) {
            if (AppPreferences.isTrialStarted(DashboardActivity.this)) {
                startActivity(new Intent(DashboardActivity.this, MoneyManagerPayDayActivity.class));
            } else {
                startActivity(new Intent(DashboardActivity.this, MoneyManagerActivity.class));
            }
        } else {
            startActivity(new Intent(DashboardActivity.this, MoneyActivity.class));
        }
    }

    /**
     * Counts comma-separated parts. "12" gives one part and returns true; "12,34" gives two and
     * returns false; "12," also returns true because String.split drops trailing empty strings. A
     * null id would throw, so the caller checks emptiness first.
     */
    private boolean isSingleWorkplace(String workPlaceId) {
        if (workPlaceId.split(",").length == 1) {
            //only 1 wp
            return true;
        }
        return false;
    }

    /**
     * The final setSelectedItemId runs the navigation listener. For wac_time that replaces the
     * fragment again and sets wacScreenSource to "homepage", so "homepage" is the value left
     * after this method. It also makes item 2 checkable again after the loop cleared it.
     */
    private void handleWacIn(View view) {
        wacInButtonLarge.setVisibility(View.GONE);
        if (SessionState.isOfflineMode) {
            SessionState.trackScreenSource = "homepage";
            replaceFragment(new TrackHoursFragment());
        } else {
            SessionState.wacScreenSource = "wac_button";
            replaceFragment(new WACFragment());
        }
        int size = bottomNavBar.getMenu().size();
        for (int i = 0; i < size; i++) {
            bottomNavBar.getMenu().getItem(i).setCheckable(false);
        }
        bottomNavBar.setSelectedItemId(R.id.wac_time);
    }

    /**
     * Static so other screens can log the event without an activity instance. Both trackers
     * receive the context before logging, and the same bundle is converted to JSON for
     * AnalyticsManager and to a map for EventTracker.
     */
    public static void trackGetOnThisOpened(Context context, String source) {
        Bundle data = new Bundle();
        data.putString("source", source);

        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.MP01_get_on_this_opened, AppUtils.bundleToJson(data));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.MP01_get_on_this_opened, AppUtils.bundleToMap(data), data);
    }

    /**
     * Serialises the Login model back to JSON to test whether the "user" object carries a
     * "subscription_detail" key; Gson omits null fields by default, so with no subscription object
     * nothing is stored or started. A missing or null "user" makes getJSONObject throw, which is
     * caught and printed.
     */
    private void routeSubscription(Login payDayListResponse) {
        try {
            JSONObject u = new JSONObject(new Gson().toJson(payDayListResponse));
            JSONObject user = u.getJSONObject("user");
            if (user.has("subscription_detail")) {
                // Copies four subscription fields into four preference setters exactly as paired
                // here, plus the user status string.
                AppPreferences.setNotificationEnabled(this, payDayListResponse.getUser().getSubscription().getSubscription().isIs_free_trial_disbled());
                AppPreferences.setBackgroundSyncOn(this, payDayListResponse.getUser().getSubscription().getSubscription().isIs_freezed());
                AppPreferences.setAnnouncementSeen(this, payDayListResponse.getUser().getSubscription().getSubscription().isGrace_period_available());
                AppPreferences.setTutorialDone(this, payDayListResponse.getUser().getSubscription().isVisible());
                AppPreferences.commitString(this, PrefKeys.userSubscriptionStatus,
                        payDayListResponse.getUser().getSubscription().getUser_status());
                SessionState.authToken = payDayListResponse.getUser().getSubscription().getPlatform();
                // Three-way choice shared with the "referral_subscription" routes: a true
                // isSubscriptionActive opens SubscriptionNewCodeActivity, an active account with
                // the background-location flag also does, and everything else opens
                // SubscriptionDetailsActivityIap.
                if (AppUtils.isSubscriptionActive(context)) {
                    Intent intent = new Intent(context, SubscriptionNewCodeActivity.class);
                    startActivity(intent);
                } else {
                    if (AppUtils.isAccountActive(DashboardActivity.this) &&
                            AppPreferences.isBackgroundLocationActive(DashboardActivity.this)) {
                        Intent intent = new Intent(context, SubscriptionNewCodeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SubscriptionDetailsActivityIap.class);
                        startActivity(intent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the tapped source, then shows the full-screen dialog, always created with
     * "locked_feature_tapped" whatever the source. This activity is its close listener, so
     * dismissing it runs onClose.
     */
    private void showSubscriptionDialog(String source) {
        AppUtils.logLockedFeatureTapped(context, source);
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        SubscriptionNewDialogFragment subscriptionUpdateDialogFragmentNew =
                SubscriptionNewDialogFragment.newInstance("locked_feature_tapped",
                        false);
        subscriptionUpdateDialogFragmentNew.setCloseListener(this);
        subscriptionUpdateDialogFragmentNew.show(fragmentManager, "FullscreenDialog");
    }

    /**
     * For each of the five widget providers, asks for the ids of placed instances and calls that
     * provider's onUpdate directly in this process; a provider with zero placed widgets is
     * skipped.
     */
    private void updateWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, RotaMediumWidget.class));
        if (ids.length > 0) {
            RotaMediumWidget myWidget = new RotaMediumWidget();
            myWidget.onUpdate(context, appWidgetManager, ids);
        }

        ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, RotaSmallWidget.class));
        if (ids.length > 0) {
            RotaSmallWidget myWidget = new RotaSmallWidget();
            myWidget.onUpdate(context, appWidgetManager, ids);
        }

        ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, RotaWeekWidget.class));
        if (ids.length > 0) {
            RotaWeekWidget myWidget = new RotaWeekWidget();
            myWidget.onUpdate(context, appWidgetManager, ids);
        }

        ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, PayslipWidget.class));
        if (ids.length > 0) {
            PayslipWidget myWidget = new PayslipWidget();
            myWidget.onUpdate(context, appWidgetManager, ids);
        }

        ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, RecordsWidget.class));
        if (ids.length > 0) {
            RecordsWidget myWidget = new RecordsWidget();
            myWidget.onUpdate(context, appWidgetManager, ids);
        }
    }
    
    @Override
    public void onPremiumLockChanged(boolean isPremiumUnlocked) {
        if (isPremiumUnlocked) {
            // Show premium badge icons
            bottomNavBar.setItemIconTintList(null);
            bottomNavBar.getMenu().getItem(3).setIcon(getDrawable(R.drawable.ic_get_on_this_premium));
            bottomNavBar.getMenu().getItem(4).setIcon(getDrawable(R.drawable.ic_legal_hub_premium));
        } else {
            // Show normal selector icons
            bottomNavBar.setItemIconTintList(null);
            bottomNavBar.getMenu().getItem(3).setIcon(getDrawable(R.drawable.dashboard_get_on_this_selector));
            bottomNavBar.getMenu().getItem(4).setIcon(getDrawable(R.drawable.dashboard_legal_hub_selector));
        }
    }
    
    // Track if bottom navigation item selection should be suppressed
    boolean suppressNavigation = false;
    
    /**
     * Example: on Record, the user taps Legal Hub while isSubscriptionActive is true; the dialog
     * opens and selectedTabIndex stays 1. Closing it reselects wac_record while suppressNavigation
     * is true, so the listener returns early and only the highlighted tab changes; the fragment
     * already shown stays. Time, Get On This and Legal Hub never change selectedTabIndex.
     */
    @Override
    public void onClose(boolean isPremium) {
        // Suppress listener while we change the selection
        suppressNavigation = true;
        
        // When dialog is closed, restore the bottom navigation to the last selected tab (Home or Record)
        
        if (selectedTabIndex == 0) {
            // Restore Home tab
            bottomNavBar.setSelectedItemId(R.id.wac_home);
        } else if (selectedTabIndex == 1) {
            // Restore Record tab
            bottomNavBar.setSelectedItemId(R.id.wac_record);
        }
        
        // Re-enable listener
        suppressNavigation = false;
    }

    /**
     * Each request has its own network check. With no connection both checks fail and each opens
     * its own no-internet dialog, and no fragment is placed by this method.
     */
    public void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            fetchCheckInStatus();
        } else {
            AppUtils.showMessageDialog(DashboardActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
        }

        if (ErrorDialogs.isNetworkAvailable(this)) {

            fetchStaticData();

        } else {
            AppUtils.showMessageDialog(DashboardActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
        }
    }


    /**
     * The TrackHours branch adds its transaction to the back stack, unlike replaceFragment, so
     * back returns to the previous fragment. The Workplace and Record branches read extras from
     * data, so those results must carry an Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        String requestLogger = "--" + requestCode + "--" + responseCode;

        if (responseCode == requestCodeTrackHours) {
            SessionState.trackScreenSource = "homepage";
            TrackHoursFragment fragment = new TrackHoursFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (responseCode == requestCodeWorkplace) {
            SessionState.isWorkplacePreselected = true;
            SessionState.activeWorkplaceId = data.getStringExtra("work_place_id");
            SessionState.wacScreenSource = "homepage";
            replaceFragment(new WACFragment());
        } else if (responseCode == requestCodeRecord) {
            String work_place_id = data.getStringExtra("work_place_id");
            // Example: "7,9" is not a single id, so activeWorkplaceId keeps its value, yet
            // RecordFragment still receives the full "7,9" string.
            if (!TextUtils.isEmpty(work_place_id) && isSingleWorkplace(work_place_id)) {
                // only a single workplace id is kept as the selected workplace
                SessionState.activeWorkplaceId = work_place_id;
            }
            replaceFragment(RecordFragment.newInstance(work_place_id));
        }
    }

    /**
     * The first press only shows the toast and arms the flag, even when a back-stack entry exists
     * from onActivityResult; a second press within 2000 ms goes to super, which pops that entry or
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (backPressed) {
            super.onBackPressed();
            return;
        }

        backPressed = true;

        Toast.makeText(this, getResources().getString(R.string.hint_back_press_close), Toast.LENGTH_SHORT).show();

        // Handler() with no looper argument binds to the calling thread's looper, here the main
        // thread, so the reset runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressed = false;
            }
        }, 2000);
    }

    /**
     * setContentView and ButterKnife.bind must precede the intent routing, which uses the bound
     * views. The navigation listener is attached at the end, so setSelectedItemId calls during
     * routing only mark a tab and do not replace fragments or update selectedTabIndex.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context = this;
        analytics = FirebaseAnalytics.getInstance(this);
        checkLocationEnabled();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        ButterKnife.bind(this);
        instance = this;

        // The locale tag is fixed to "en" while the zone id comes from the device default, for
        // example "Europe/London"; both are committed for later requests to read.
        TimeZone tz = TimeZone.getDefault();
        SessionState.localeTag = "en";
        SessionState.zoneId = tz.getID();
        AppPreferences.commitString(DashboardActivity.this, "HTTP_LOCALE", SessionState.localeTag);
        AppPreferences.commitString(DashboardActivity.this, "HTTP_TIMEZONE", SessionState.zoneId);

        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            // versionName is kept both in preferences and in SessionState.appVersion. A failed
            // lookup is only printed, and neither value is then written.
            AppPreferences.commitString(DashboardActivity.this, "app_version", info.versionName);
            SessionState.appVersion = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Crash reports are tagged with the stored user id; an unset id passes whatever
        // getStringValue returns for a missing key.
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getStringValue(this, PrefKeys.userId));

        // HTTP_LOCALE and HTTP_TIMEZONE were committed just above, so localeTag and zoneId read
        // back the same values; the other fields come from what earlier sessions stored.
        SessionState.userName = AppPreferences.getStringValue(this, "secret");
        SessionState.userEmail = AppPreferences.getStringValue(this, "secret-id");
        SessionState.localeTag = AppPreferences.getStringValue(this, "HTTP_LOCALE");
        SessionState.zoneId = AppPreferences.getStringValue(this, "HTTP_TIMEZONE");
        SessionState.countryCode = AppPreferences.getStringValue(this, "currency_symbol");
        SessionState.shiftStartText = AppPreferences.getStringValue(this, PrefKeys.userPrefName);

        String secretData = "secret" + SessionState.userEmail + "secret " + SessionState.userName + "http locale" + SessionState.localeTag + "http timezone" + SessionState.zoneId + "current " + "";
        initPlaceholder();
        String email = "secret" + SessionState.userName + "secretid = " + SessionState.userEmail;

        // Routing order: notification first, then record flags, deeplink and appsflyer markers,
        // page links, widget redirects, and init only when nothing matched. A notification launch
        // or any matched page link does not call init, so check-in status and static data are not
        // requested on those paths. Comparisons use equalsIgnoreCase, so "WACIN" routes like
        // "wacIn".
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("isFromNotification")) {
                if (getIntent().hasExtra("notificationId")) {
                    cancelNotification(getIntent().getExtras().getInt("notificationId"));
                    //--- To cancel only this notification
                }
                // A separate if rather than part of the chain; "wacIncard" does not match "wacIn",
                // so one of the two branches can run for a given value.
                if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("wacIncard")) {
                    SessionState.wacScreenSource = "notification";
                    replaceFragment(new WACFragment());
                }
                // Check-in has not run yet at this point, so isOfflineMode is whatever
                // SessionState already held in this process.
                if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("wacIn")) {
                    String isTodayShiftStarted = "goTo - wacIn--->" + AppPreferences.getStringValue(DashboardActivity.this, "isTodayShiftStarted");

                    wacInButtonLarge.setVisibility(View.GONE);
                    if (SessionState.isOfflineMode) {
                        SessionState.trackScreenSource = "notification";
                        replaceFragment(new TrackHoursFragment());
                    } else {
                        AppPreferences.commitString(DashboardActivity.this, "isWACInClickedFromNotifcation", String.valueOf(getIntent().getExtras().getBoolean("wacInClicked")));
                        SessionState.wacScreenSource = "notification";
                        SessionState.pendingWacIn = getIntent().getExtras().getBoolean("wacInClicked");
                        replaceFragment(new WACFragment());
                    }
                    int menuSize = bottomNavBar.getMenu().size();
                    for (int i = 0; i < menuSize; i++) {
                        bottomNavBar.getMenu().getItem(i).setCheckable(false);
                    }
                } else if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("endBreak")) {
                    // Here the pending flag is set to true unconditionally, while the check-in
                    // routing copies the "endBreakClicked" extra.
                    SessionState.pendingEndBreak = true;
                    wacInButtonLarge.setVisibility(View.GONE);
                    SessionState.trackScreenSource = "notification";
                    replaceFragment(new TrackHoursFragment());
                } else if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("startBreak")) {
                    // startBreak also forces offline mode, so later wac-in actions choose
                    // TrackHoursFragment until check-in sets the mode again.
                    SessionState.pendingStartBreak = true;
                    SessionState.isOfflineMode = true;
                    wacInButtonLarge.setVisibility(View.GONE);
                    SessionState.trackScreenSource = "notification";
                    replaceFragment(new TrackHoursFragment());
                } else if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("wacOut")) {
                    SessionState.trackScreenSource = "notification";
                    SessionState.pendingWacOut = true;
                    wacInButtonLarge.setVisibility(View.GONE);
                    replaceFragment(new TrackHoursFragment());
                } else if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("subscription")) {
                    SessionState.isRotaDeleted = true;
                    // The progress dialog shown here is dismissed by fetchUserLogin's callbacks.
                    AppUtils.showProgressDialog(this);
                    HomeFragmentNew Hfn = new HomeFragmentNew();
                    Hfn.setListener(DashboardActivity.this);
                    replaceFragment(Hfn);
                    fetchUserLogin();
                }else if (getIntent().getExtras().getString("goTo").equalsIgnoreCase("referral_subscription")) {
                    // Makes the same three-way choice as routeSubscription, but from locally
                    // stored state without a network request.
                    SessionState.isOvertimeEnabled = true;
                    if (AppUtils.isSubscriptionActive(DashboardActivity.this)) {
                        Intent intent = new Intent(context, SubscriptionNewCodeActivity.class);
                        startActivity(intent);
                    } else {
                        if (AppUtils.isAccountActive(DashboardActivity.this) &&
                                AppPreferences.isBackgroundLocationActive(DashboardActivity.this)) {
                            Intent intent = new Intent(context, SubscriptionNewCodeActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, SubscriptionDetailsActivityIap.class);
                            startActivity(intent);
                        }
                    }
                }
            } else if (getIntent().getExtras().getBoolean("isShowRecordFragment")) {
                // Missing "isShowPremiumPopup" or "isShowReviewPopup" extras read as false, so a
                // plain record launch gets a fragment with no popups.
                boolean shouldShowPremium = false;
                if (getIntent().hasExtra("isShowPremiumPopup")) {
                    shouldShowPremium = getIntent().getExtras().getBoolean("isShowPremiumPopup");
                }
                // Forward the premium popup flag to RecordFragment
                if (getIntent().getExtras().getBoolean("isShowReviewPopup")) {
                    replaceFragment(RecordFragment.newInstanceWithPopups(true, shouldShowPremium));
                    // The listener is not attached yet, so selectRecordTab only marks the tab and
                    // the popup-flag fragment placed above stays on screen.
                    selectRecordTab();
                } else {
                    replaceFragment(RecordFragment.newInstanceWithPopups(false, shouldShowPremium));
                    selectRecordTab();
                }
            } else if (getIntent().getExtras().getString("deeplink") != null && getIntent().getExtras().getString("deeplink").equalsIgnoreCase("deeplink")) {
                openMoneyManager();
            } else if (getIntent().getExtras().getString("appsflyer") != null && getIntent().getExtras().getString("appsflyer").equalsIgnoreCase("appsflyer")) {
                openMoneyManager();
            } else if (getIntent().getExtras().getString("page_link") != null && getIntent().getExtras().getString("page_link").equalsIgnoreCase("profile")) {
                // Home is placed first so that returning from ProfileFragmentActivity lands on it.
                wacInButtonLarge.setVisibility(View.VISIBLE);
                bottomNavBar.setSelectedItemId(R.id.wac_home);
                replaceFragment(new HomeFragmentNew());
                startActivity(new Intent(this, ProfileFragmentActivity.class));
            } else if (getIntent().getExtras().getString("page_link") != null && getIntent().getExtras().getString("page_link").equalsIgnoreCase("wac_in")) {
                // Unlike the notification wacIn route, no pending wac-in flag is set here.
                wacInButtonLarge.setVisibility(View.GONE);
                if (SessionState.isOfflineMode) {
                    SessionState.trackScreenSource = "notification";
                    replaceFragment(new TrackHoursFragment());
                } else {
                    SessionState.wacScreenSource = "notification";
                    replaceFragment(new WACFragment());
                }
                int menuSize = bottomNavBar.getMenu().size();
                for (int i = 0; i < menuSize; i++) {
                    bottomNavBar.getMenu().getItem(i).setCheckable(false);
                }
            } else if (getIntent().getExtras().getString("page_link") != null && getIntent().getExtras().getString("page_link").equalsIgnoreCase("pay_slip")) {
                wacInButtonLarge.setVisibility(View.VISIBLE);
                // Item 1 is made checkable while the home fragment is shown.
                bottomNavBar.getMenu().getItem(1).setCheckable(true);
                HomeFragmentNew Hfn = new HomeFragmentNew();
                Hfn.setListener(this);
                replaceFragment(Hfn);
                if (!AppUtils.isSubscriptionActive(this)) {
                    openPayslipDeeplink();
                }
            } else if(getIntent().getExtras().getString("redirectFrom") != null && getIntent().getStringExtra("redirectFrom").equalsIgnoreCase("widget")) {
                // Only the "wac_in" action is handled; any other widget action leaves the
                // container without a fragment from this branch. The workplace from the widget is
                // preselected only in online mode.
                if(getIntent().getExtras().getString("action") != null && getIntent().getStringExtra("action").equalsIgnoreCase("wac_in")) {
                    wacInButtonLarge.setVisibility(View.GONE);
                    if (SessionState.isOfflineMode) {
                        SessionState.trackScreenSource = "widget";
                        replaceFragment(new TrackHoursFragment());
                    } else {
                        SessionState.wacScreenSource = "widget";
                        SessionState.isWorkplacePreselected = true;
                        SessionState.activeWorkplaceId = getIntent().getExtras().getString("workplace_id");
                        replaceFragment(new WACFragment());
                    }
                    int menuSize = bottomNavBar.getMenu().size();
                    for (int i = 0; i < menuSize; i++) {
                        bottomNavBar.getMenu().getItem(i).setCheckable(false);
                    }
                }
            } else if(getIntent().getExtras().getString("redirectFrom") != null && getIntent().getStringExtra("redirectFrom").equalsIgnoreCase("record_widget")) {
                if(getIntent().getExtras().getString("action") != null && getIntent().getStringExtra("action").equalsIgnoreCase("weekly_view")) {
                    wacInButtonLarge.setVisibility(View.VISIBLE);
                    // Checks the Record item directly; the listener is not attached yet, so no
                    // extra fragment is created. weekStartDay is only overwritten when the extra
                    // is present.
                    bottomNavBar.getMenu().getItem(1).setChecked(true);
                    String workplaceId = getIntent().getExtras().getString("workplace_id");
                    if (getIntent().hasExtra("selected_rota_week_day")) {
                        SessionState.weekStartDay = getIntent().getStringExtra("selected_rota_week_day");
                    }

                    RecordFragment fragment = (RecordFragment) RecordFragment.newInstanceWithWeekView(workplaceId, true);
                    replaceFragment(fragment);
                }
            } else if (getIntent().getExtras().getString("page_link") != null && getIntent().getExtras().getString("page_link").equalsIgnoreCase("legal_hub")) {
                // Throughout this class a true isSubscriptionActive result is the case that shows
                // the subscription dialog and premium icons, while false opens the feature
                // directly.
                if (AppUtils.isSubscriptionActive(this)) {
                    bottomNavBar.setSelectedItemId(R.id.wac_home);
                    replaceFragment(new HomeFragmentNew());
                    showSubscriptionDialog("legal_hub");
                } else {
                    bottomNavBar.setSelectedItemId(R.id.legal_hub);
                    wacInButtonLarge.setVisibility(View.GONE);
                    LegalHubFragment fragment = new LegalHubFragment("deeplink");
                    replaceFragment(fragment);
                }
            } else if (getIntent().getExtras().getString("page_link") != null && getIntent().getExtras().getString("page_link").equalsIgnoreCase("get_on_this")) {
                if (AppUtils.isSubscriptionActive(this)) {
                    bottomNavBar.setSelectedItemId(R.id.wac_home);
                    replaceFragment(new HomeFragmentNew());
                    showSubscriptionDialog("get_on_this");
                } else {
                    bottomNavBar.setSelectedItemId(R.id.get_on_this);
                    GetOnThisFragment fragment = new GetOnThisFragment("deeplink");
                    replaceFragment(fragment);
                    bottomNavBar.getMenu().getItem(3).setCheckable(true);
                    trackGetOnThisOpened(context, "deeplink");
                }
            } else if (getIntent().getExtras().getString("page_link") != null && getIntent().getExtras().getString("page_link").equalsIgnoreCase("dispute_pay")) {
                bottomNavBar.setSelectedItemId(R.id.wac_home);
                replaceFragment(new HomeFragmentNew());
                if(AppUtils.isSubscriptionActive(this)) {
                    showSubscriptionDialog("legal_hub");
                }else{
                    Intent intent = new Intent(this, DisputeYourPayActivity.class);
                    startActivity(intent);
                }

            } else if (getIntent().getExtras().getString("page_link") != null && getIntent().getExtras().getString("page_link").equalsIgnoreCase("overtime")) {
                // Only a true isSubscriptionActive result acts here; otherwise this branch places
                // no fragment and calls nothing else.
                if (AppUtils.isSubscriptionActive(this)) {
                    bottomNavBar.setSelectedItemId(R.id.wac_home);
                    replaceFragment(new HomeFragmentNew());
                    showSubscriptionDialog("profile_overtime");
                }
            } else if (getIntent().getExtras().getString("page_link") != null && getIntent().getExtras().getString("page_link").equalsIgnoreCase("documents")) {
                if (AppUtils.isSubscriptionActive(this)) {
                    bottomNavBar.setSelectedItemId(R.id.wac_home);
                    replaceFragment(new HomeFragmentNew());
                    showSubscriptionDialog("profile_documents");
                }
            } else {
                init();
            }
        } else {
            // Each flag is reset after use, so a later launch without extras falls through to
            // init.
            if(SessionState.isRefreshing) {
                openMoneyManager();
                SessionState.isRefreshing=false;
            }
            else if (SessionState.shouldOpenRecords) {
                // Navigate to Records tab
                wacInButtonLarge.setVisibility(View.VISIBLE);
                selectRecordTab();
                // Replace current fragment with RecordFragment without special popup flags
                replaceFragment(new RecordFragment());
                SessionState.shouldOpenRecords = false;
                // Resets the bulk-import popup preference so it can show again on the records
                // screen.
                AppPreferences.setBulkImportPopupShown(context,false);
            }else
            init();
        }

        // This matches handleWacIn but does not select the wac_time tab. The fragment is therefore
        // replaced once, and wacScreenSource stays "wac_button".
        wacInButtonLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    wacInButtonLarge.setVisibility(View.GONE);
                    if (SessionState.isOfflineMode) {
                        SessionState.trackScreenSource = "homepage";
                        replaceFragment(new TrackHoursFragment());
                    } else {
                        SessionState.wacScreenSource = "wac_button";
                        replaceFragment(new WACFragment());
                    }
                int menuSize = bottomNavBar.getMenu().size();
                for (int i = 0; i < menuSize; i++) {
                    bottomNavBar.getMenu().getItem(i).setCheckable(false);
                }
            }
        });

        // The floating button, unlike the large button, also selects the wac_time tab through
        // handleWacIn.
        fabWacIn.setOnClickListener(view -> handleWacIn(view));

        // Returning true marks the tapped item as selected; the default case returns false,
        // leaving the selection unchanged for ids not handled here.
        bottomNavBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // If navigation is suppressed (e.g., during dialog close), ignore
                if (suppressNavigation) {
                    return true;
                }
                
                switch (item.getItemId()) {
                    case R.id.wac_home:
                        selectedTabIndex = 0; // Track that we're on Home tab
                        // Every tab except wac_time shows the large button again after a tracking
                        // screen hid it.
                        wacInButtonLarge.setVisibility(View.VISIBLE);
                        bottomNavBar.getMenu().getItem(0).setCheckable(true);
                        HomeFragmentNew Hfn = new HomeFragmentNew();
                        Hfn.setListener(DashboardActivity.this);
                        replaceFragment(Hfn);
                        return true;

                    case R.id.wac_record:
                        wacInButtonLarge.setVisibility(View.VISIBLE);
                        bottomNavBar.getMenu().getItem(1).setCheckable(true);
                        RecordFragment recordFragment = new RecordFragment();
                        replaceFragment(recordFragment);
                        selectedTabIndex = 1; // Track that we're on Record tab
                        return true;

                    // Both source fields are set to "homepage" in offline mode, so whichever
                    // screen reads them sees the tab as the entry point.
                    case R.id.wac_time:
                        bottomNavBar.getMenu().getItem(2).setCheckable(true);
                        Fragment currentFragment = null;

                        if (SessionState.isOfflineMode) {
                            SessionState.trackScreenSource = "homepage";
                            SessionState.wacScreenSource = "homepage";
                            currentFragment = new TrackHoursFragment();
                        } else {
                            SessionState.wacScreenSource = "homepage";
                            currentFragment = new WACFragment();
                        }
                        replaceFragment(currentFragment);
                        return true;
                    case R.id.get_on_this:
                        // Clearing checkable before opening the dialog stops the locked tab from
                        // being shown as selected; onClose then restores Home or Record.
                        if (AppUtils.isSubscriptionActive(context)) {
                            bottomNavBar.getMenu().getItem(3).setCheckable(false);
                            showSubscriptionDialog("get_on_this");
                        } else {
                            bottomNavBar.getMenu().getItem(3).setCheckable(true);
                            GetOnThisFragment fragment = new GetOnThisFragment("menu_bar");
                            replaceFragment(fragment);
                            trackGetOnThisOpened(context, "menu_bar");
                        }
                        return true;
                    case R.id.legal_hub:
                        if (AppUtils.isSubscriptionActive(context)) {
                            bottomNavBar.getMenu().getItem(4).setCheckable(false);
                            showSubscriptionDialog("legal_hub");
                        } else {
                            bottomNavBar.getMenu().getItem(4).setCheckable(true);
                            LegalHubFragment legalHubFragment = new LegalHubFragment("menu_bar");
                            replaceFragment(legalHubFragment);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

    }


    public void afterFragmentLoad() {
    }

    private void initPlaceholder() {
    }

    /**
     * commitAllowingStateLoss lets network callbacks replace fragments after onSaveInstanceState
     * without throwing, at the cost that such a change can be dropped on restore. No back-stack
     * entry is added, so back does not return to the replaced fragment.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // The shared progress dialog is dismissed before super.onDestroy so it does not stay
        // attached to a destroyed window.
        AppUtils.dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Sticky and delivered on the main thread, so an event posted before onStart arrives at
     * registration. Example: sync in progress, onboarding done and a two-item workplaceList opens
     * MoneyManagerPayDayActivity; an empty list opens MoneyManagerActivity; no sync opens
     * MoneyActivity. Removing the sticky event afterwards stops it from firing again on the next
     * onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusForLoadFragment(EventBusForLoadFragment event) {
        Intent intent;
        wacInButtonLarge.setVisibility(View.VISIBLE);
        // Colours the Get On This icon with a fixed colour filter on the drawable the menu item
        // currently holds.
        bottomNavBar.getMenu().getItem(3).getIcon().setColorFilter(Color.parseColor("#12cea8"), PorterDuff.Mode.SRC_IN);
        afterFragmentLoad();
        if (SessionState.isSyncInProgress) {
            if (SessionState.isOnboardingDone) {
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0)
                    intent = new Intent(this, MoneyManagerPayDayActivity.class);
                else
                    intent = new Intent(this, MoneyManagerActivity.class);
            } else {
                intent = new Intent(this, MoneyManagerActivity.class);
            }
        } else {
            intent = new Intent(this, MoneyActivity.class);
        }
        startActivity(intent);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Once the listener is attached, this also replaces the fragment with a plain RecordFragment
     * and sets selectedTabIndex to 1.
     */
    public void selectRecordTab() {
        wacInButtonLarge.setVisibility(View.VISIBLE);
        bottomNavBar.setSelectedItemId(R.id.wac_record);
    }

    /**
     * Selection runs first; the wac_time case does not touch the large button, so hiding it
     * afterwards leaves it hidden.
     */
    public void selectTimeTab() {
        bottomNavBar.setSelectedItemId(R.id.wac_time);
        wacInButtonLarge.setVisibility(View.GONE);
    }

    public static DashboardActivity getInstance() {
        return instance;
    }

    /**
     * setIntent is called first, so getIntent() elsewhere returns this newer intent. That includes
     * the notification routing in fetchCheckInStatus. The navigation
     * listener is attached by now, so each setSelectedItemId below also replaces the fragment
     * through it. The explicit replaceFragment that follows runs afterwards, so its fragment is
     * the one left on screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getExtras() != null) {
            if (intent.getExtras().getBoolean("isFromNotification")) {
                if (intent.hasExtra("notificationId")) {
                    cancelNotification(intent.getExtras().getInt("notificationId"));
                }
                if (intent.getExtras().getString("goTo").equalsIgnoreCase("wacIncard")) {
                    SessionState.wacScreenSource = "notification";
                    replaceFragment(new WACFragment());
                }
                // isOfflineMode here reflects the latest check-in or earlier notification routes,
                // not a fresh request.
                if (intent.getExtras().getString("goTo").equalsIgnoreCase("wacIn")) {
                    String isTodayShiftStarted = "goTo - wacIn--->" + AppPreferences.getStringValue(DashboardActivity.this, "isTodayShiftStarted");
                    wacInButtonLarge.setVisibility(View.GONE);
                    if (SessionState.isOfflineMode) {
                        SessionState.trackScreenSource = "notification";
                        replaceFragment(new TrackHoursFragment());
                    } else {
                        AppPreferences.commitString(DashboardActivity.this, "isWACInClickedFromNotifcation", String.valueOf(intent.getExtras().getBoolean("wacInClicked")));
                        SessionState.wacScreenSource = "notification";
                        SessionState.pendingWacIn = intent.getExtras().getBoolean("wacInClicked");
                        replaceFragment(new WACFragment());
                    }
                    int menuSize = bottomNavBar.getMenu().size();
                    for (int i = 0; i < menuSize; i++) {
                        bottomNavBar.getMenu().getItem(i).setCheckable(false);
                    }
                } else if (intent.getExtras().getString("goTo").equalsIgnoreCase("endBreak")) {
                    SessionState.pendingEndBreak = true;
                    wacInButtonLarge.setVisibility(View.GONE);
                    SessionState.trackScreenSource = "notification";
                    replaceFragment(new TrackHoursFragment());
                } else if (intent.getExtras().getString("goTo").equalsIgnoreCase("startBreak")) {
                    SessionState.pendingStartBreak = true;
                    SessionState.isOfflineMode = true;
                    wacInButtonLarge.setVisibility(View.GONE);
                    SessionState.trackScreenSource = "notification";
                    replaceFragment(new TrackHoursFragment());
                } else if (intent.getExtras().getString("goTo").equalsIgnoreCase("wacOut")) {
                    SessionState.trackScreenSource = "notification";
                    SessionState.pendingWacOut = true;
                    wacInButtonLarge.setVisibility(View.GONE);
                    replaceFragment(new TrackHoursFragment());
                } else if (intent.getExtras().getString("goTo").equalsIgnoreCase("subscription")) {
                    SessionState.isRotaDeleted = true;
                    AppUtils.showProgressDialog(this);
                    HomeFragmentNew Hfn = new HomeFragmentNew();
                    Hfn.setListener(DashboardActivity.this);
                    replaceFragment(Hfn);
                    fetchUserLogin();
                }else if (intent.getExtras().getString("goTo").equalsIgnoreCase("referral_subscription")) {
                    SessionState.isOvertimeEnabled = true;
                    if (AppUtils.isSubscriptionActive(DashboardActivity.this)) {
                        Intent intents = new Intent(context, SubscriptionNewCodeActivity.class);
                        startActivity(intents);
                    } else {
                        if (AppUtils.isAccountActive(DashboardActivity.this) &&
                                AppPreferences.isBackgroundLocationActive(DashboardActivity.this)) {
                            Intent intents = new Intent(context, SubscriptionNewCodeActivity.class);
                            startActivity(intents);
                        } else {
                            Intent intents = new Intent(context, SubscriptionDetailsActivityIap.class);
                            startActivity(intents);
                        }
                    }

                }

            } else if (intent.getExtras().getBoolean("isShowRecordFragment")) {
                boolean shouldShowPremium = false;
                if (intent.hasExtra("isShowPremiumPopup")) {
                    shouldShowPremium = intent.getExtras().getBoolean("isShowPremiumPopup");
                }
                // Forward the premium popup flag to RecordFragment
                if (intent.getExtras().getBoolean("isShowReviewPopup")) {
                    // Here the listener is attached and selectRecordTab runs after this replace,
                    // so its plain RecordFragment is committed after the popup-flag one.
                    replaceFragment(RecordFragment.newInstanceWithPopups(true, shouldShowPremium));
                    selectRecordTab();
                } else {
                    replaceFragment(RecordFragment.newInstanceWithPopups(false, shouldShowPremium));
                    selectRecordTab();
                }
            } else if (intent.getExtras().getString("deeplink") != null && intent.getExtras().getString("deeplink").equalsIgnoreCase("deeplink")) {
                openMoneyManager();
            } else if (intent.getExtras().getString("appsflyer") != null && intent.getExtras().getString("appsflyer").equalsIgnoreCase("appsflyer")) {
                openMoneyManager();
            } else if (intent.getExtras().getString("page_link") != null && intent.getExtras().getString("page_link").equalsIgnoreCase("profile")) {
                // Unlike onCreate, this route starts ProfileFragmentActivity without selecting
                // Home or replacing the current fragment.
                startActivity(new Intent(this, ProfileFragmentActivity.class));
            } else if (intent.getExtras().getString("page_link") != null && intent.getExtras().getString("page_link").equalsIgnoreCase("wac_in")) {
                wacInButtonLarge.setVisibility(View.GONE);
                if (SessionState.isOfflineMode) {
                    SessionState.trackScreenSource = "notification";
                    replaceFragment(new TrackHoursFragment());
                } else {
                    SessionState.wacScreenSource = "notification";
                    replaceFragment(new WACFragment());
                }
                int menuSize = bottomNavBar.getMenu().size();
                for (int i = 0; i < menuSize; i++) {
                    bottomNavBar.getMenu().getItem(i).setCheckable(false);
                }
            } else if (intent.getExtras().getString("page_link") != null && intent.getExtras().getString("page_link").equalsIgnoreCase("pay_slip")) {
                wacInButtonLarge.setVisibility(View.VISIBLE);
                bottomNavBar.getMenu().getItem(1).setCheckable(true);
                HomeFragmentNew Hfn = new HomeFragmentNew();
                Hfn.setListener(this);
                replaceFragment(Hfn);
                if (!AppUtils.isSubscriptionActive(this)) {
                    openPayslipDeeplink();
                }
            } else if (intent.getExtras().getString("page_link") != null && intent.getExtras().getString("page_link").equalsIgnoreCase("legal_hub")) {
                if (AppUtils.isSubscriptionActive(this)) {
                    bottomNavBar.setSelectedItemId(R.id.wac_home);
                    replaceFragment(new HomeFragmentNew());
                    showSubscriptionDialog("legal_hub");
                } else {
                    bottomNavBar.setSelectedItemId(R.id.legal_hub);
                    wacInButtonLarge.setVisibility(View.GONE);
                    LegalHubFragment fragment = new LegalHubFragment("deeplink");
                    replaceFragment(fragment);
                }
            } else if (intent.getExtras().getString("page_link") != null && intent.getExtras().getString("page_link").equalsIgnoreCase("get_on_this")) {
                if (AppUtils.isSubscriptionActive(this)) {
                    bottomNavBar.setSelectedItemId(R.id.wac_home);
                    replaceFragment(new HomeFragmentNew());
                    showSubscriptionDialog("get_on_this");
                } else {
                    bottomNavBar.setSelectedItemId(R.id.get_on_this);
                    GetOnThisFragment fragment = new GetOnThisFragment("deeplink");
                    replaceFragment(fragment);
                    bottomNavBar.getMenu().getItem(3).setCheckable(true);
                    trackGetOnThisOpened(context, "deeplink");
                }
            } else if(intent.getExtras().getString("redirectFrom") != null && intent.getStringExtra("redirectFrom").equalsIgnoreCase("widget")) {
                if(intent.getExtras().getString("action") != null && intent.getStringExtra("action").equalsIgnoreCase("wac_in")) {
                    wacInButtonLarge.setVisibility(View.GONE);
                    if (SessionState.isOfflineMode) {
                        SessionState.trackScreenSource = "widget";
                        replaceFragment(new TrackHoursFragment());
                    } else {
                        SessionState.wacScreenSource = "widget";
                        SessionState.isWorkplacePreselected = true;
                        SessionState.activeWorkplaceId = intent.getExtras().getString("workplace_id");
                        replaceFragment(new WACFragment());
                    }
                    int menuSize = bottomNavBar.getMenu().size();
                    for (int i = 0; i < menuSize; i++) {
                        bottomNavBar.getMenu().getItem(i).setCheckable(false);
                    }
                }
            } else if(intent.getExtras().getString("redirectFrom") != null && intent.getStringExtra("redirectFrom").equalsIgnoreCase("record_widget")) {
                if(intent.getExtras().getString("action") != null && intent.getStringExtra("action").equalsIgnoreCase("weekly_view")) {
                    wacInButtonLarge.setVisibility(View.VISIBLE);
                    bottomNavBar.getMenu().getItem(1).setChecked(true);
                    String workplaceId = intent.getExtras().getString("workplace_id");
                    if (intent.hasExtra("selected_rota_week_day")) {
                        SessionState.weekStartDay = intent.getStringExtra("selected_rota_week_day");
                    }

                    RecordFragment fragment = (RecordFragment) RecordFragment.newInstanceWithWeekView(workplaceId, true);
                    replaceFragment(fragment);
                }
            } else if (intent.getExtras().getString("page_link") != null && intent.getExtras().getString("page_link").equalsIgnoreCase("dispute_pay")) {
                bottomNavBar.setSelectedItemId(R.id.wac_home);
                replaceFragment(new HomeFragmentNew());
                if(AppUtils.isSubscriptionActive(this)) {
                    showSubscriptionDialog("legal_hub");
                }else{
                    Intent intentss = new Intent(this, DisputeYourPayActivity.class);
                    startActivity(intentss);
                }

            }  else if (intent.getExtras().getString("page_link") != null && intent.getExtras().getString("page_link").equalsIgnoreCase("overtime")) {
                if (AppUtils.isSubscriptionActive(this)) {
                    bottomNavBar.setSelectedItemId(R.id.wac_home);
                    replaceFragment(new HomeFragmentNew());
                    showSubscriptionDialog("profile_overtime");
                }
            } else if (intent.getExtras().getString("page_link") != null && intent.getExtras().getString("page_link").equalsIgnoreCase("documents")) {
                if (AppUtils.isSubscriptionActive(this)) {
                    bottomNavBar.setSelectedItemId(R.id.wac_home);
                    replaceFragment(new HomeFragmentNew());
                    showSubscriptionDialog("profile_documents");
                }
            } else {
                init();
            }
        } else {
            // Same fallbacks as onCreate; selectRecordTab now triggers the listener, and the
            // explicit RecordFragment replace after it is the one left on screen.
            if (SessionState.isRefreshing) {
                openMoneyManager();
                SessionState.isRefreshing = false;
            } else if (SessionState.shouldOpenRecords) {
                // Navigate to Records tab
                wacInButtonLarge.setVisibility(View.VISIBLE);
                selectRecordTab();
                // Replace current fragment with RecordFragment without special popup flags
                replaceFragment(new RecordFragment());
                SessionState.shouldOpenRecords = false;
                AppPreferences.setBulkImportPopupShown(context,false);
            } else
                init();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Runs on every resume, so a device timezone change or a return from the subscription screens
     * is picked up: locale, zone and the device's ANDROID_ID are recommitted, and items 3 and 4
     * get premium or normal icons.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TimeZone tz = TimeZone.getDefault();
        SessionState.localeTag = "en";
        SessionState.zoneId = tz.getID();
        SessionState.androidId = Settings.Secure.getString(DashboardActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        AppPreferences.commitString(DashboardActivity.this, PrefKeys.keyDeviceId, SessionState.androidId);
        AppPreferences.commitString(DashboardActivity.this, "HTTP_LOCALE", SessionState.localeTag);
        AppPreferences.commitString(DashboardActivity.this, "HTTP_TIMEZONE", SessionState.zoneId);

        if (AppUtils.isSubscriptionActive(context)) {
            bottomNavBar.setItemIconTintList(null);
            bottomNavBar.getMenu().getItem(3).setIcon(getDrawable(R.drawable.ic_get_on_this_premium));
            bottomNavBar.getMenu().getItem(4).setIcon(getDrawable(R.drawable.ic_legal_hub_premium));
        } else {
            bottomNavBar.setItemIconTintList(null);
            bottomNavBar.getMenu().getItem(3).setIcon(getDrawable(R.drawable.dashboard_get_on_this_selector));
            bottomNavBar.getMenu().getItem(4).setIcon(getDrawable(R.drawable.dashboard_legal_hub_selector));
        }
    }

    /**
     * Registration in onStart pairs with unregistration in onStop; EventBus throws when a
     * subscriber registers twice, so the pair must stay balanced.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
