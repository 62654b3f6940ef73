/*
 * Drives the profile tab. onCreateView inflates and binds the layout, caches static data and the
 * review flags, and makes this fragment the click listener for its rows and icons. It also creates
 * the Firebase logger and the activity-result launcher that later handlers use. onClick switches
 * on the tapped view id, logs analytics to Firebase and the app's own trackers, then opens a
 * screen, an in-app browser page or an outside app. Review and logout are the multi-step flows: a
 * custom rating dialog posts a multipart form, and logout calls the server before wiping local
 * state and restarting at login.
 */
package com.telbeno.wac.dashboard;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.AnalyticsTracker;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.InAppBrowserActivity;
import com.telbeno.wac.PaymentHistoryActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.SubscriptionGraceIapActivity;
import com.telbeno.wac.dashboard.LegalHub.LegalHubActivity;
import com.telbeno.wac.login.LoginActivity;
import com.telbeno.wac.model.Logout;
import com.telbeno.wac.model.review.ReviewResponse;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.settings.ContactUsActivity;
import com.telbeno.wac.settings.InviteYourFriendActivity;
import com.telbeno.wac.settings.NotificationPreferencesActivity;
import com.telbeno.wac.settings.OvertimeRuleActivity;
import com.telbeno.wac.settings.SettingsActivity;
import com.telbeno.wac.settings.document.DocumentsActivity;
import com.telbeno.wac.settings.rota.RotaListingActivity;
import com.telbeno.wac.settings.rota.RotaViewEditActivity;
import com.telbeno.wac.settings.subscription.SubscriptionDetailActivity;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;
import com.telbeno.wac.settings.workplace.WorkPlaceListingActivity;
import com.telbeno.wac.subscription.SubscriptionNewCodeActivity;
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

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import com.tbruyelle.rxpermissions2.RxPermissions;

import pub.devrel.easypermissions.EasyPermissions;

import app.ads.InsightsManager;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Fields marked with BindView are filled by ButterKnife.bind in onCreateView and stay null
     * until then, so no handler that touches them may run before the view has been created.
     */
    @BindView(R.id.documents_layout)
    LinearLayout documentsLayout;
    @BindView(R.id.documents_tv)
    TextView documentsTv;

    @BindView(R.id.logout_tv)
    TextView logoutTv;
    @BindView(R.id.llLegalHub)
    LinearLayout llLegalHub;
    @BindView(R.id.llSettings)
    LinearLayout llSettings;
    @BindView(R.id.txtSetting)
    TextView txtSetting;
    @BindView(R.id.txtLegalHub)
    TextView txtLegalHub;
    @BindView(R.id.review_tv)
    TextView reviewTv;
    @BindView(R.id.Contactus_tv)
    TextView contactusTv;
    @BindView(R.id.basic_rights_tv)
    TextView basicRightsTv;
    @BindView(R.id.privacy_policy_tv)
    TextView privacyPolicyTv;
    @BindView(R.id.terms_and_conditions_tv)
    TextView termsAndConditionsTv;
    @BindView(R.id.subscription_tv)
    TextView subscriptionTv;
    @BindView(R.id.imgFacebook)
    ImageView imgFacebook;
    @BindView(R.id.imgInstagram)
    ImageView imgInstagram;
    @BindView(R.id.imgLinkedIn)
    ImageView imgLinkedIn;
    @BindView(R.id.imgTiktok)
    ImageView imgTiktok;
    @BindView(R.id.imgTwitter)
    ImageView imgTwitter;
    @BindView(R.id.llInviteYourFriend)
    LinearLayout llInviteYourFriend;
    @BindView(R.id.payment_history_tv)
    TextView paymentHistoryTv;
    @BindView(R.id.imgDocument)
    ImageView imgDocument;
    @BindView(R.id.txtSupportArticle)
    TextView txtSupportArticle;
    @BindView(R.id.llFaq)
    LinearLayout llFaq;
    @BindView(R.id.txtFaq)
    TextView txtFaq;
    @BindView(R.id.imgPremium)
    ImageView imgPremium;
    @BindView(R.id.txtInviteYourFriend)
    TextView txtInviteYourFriend;
    /**
     * Views of the review dialog, looked up again each time showReviewDialog inflates a new
     * layout. submitReview reads commentsEditText from here after the dialog is dismissed, so
     * these fields always hold the views of the most recently shown dialog.
     */
    RatingBar ratingBar;
    EditText commentsEditText;
    Button nextButton;
    ImageView faceImage;
    /**
     * Static data read from preferences in onCreateView. The employee rights, privacy policy,
     * terms and FAQ cases take their page URLs from its CMS pages, so those taps need this object
     * and the matching page entries to be present.
     */
    StaticDataResponse staticData;

    @BindView(R.id.subscription_visibility_layout)
    LinearLayout subscriptionVisibilityLayout;
    /**
     * Created in onCreateView. logFirebaseEvent, trackTabOpened, openFaq, openPlayStoreReview and
     * most onClick cases log through it, so they all rely on the view having been created first.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Registered in onCreateView with the StartActivityForResult contract. openOvertimeRules
     * launches through it, and each result is handed to handleActivityResult.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Appends this app's package name as the id query parameter to the given store details base.
     * For example, base B and package P give B?id=P. NO_HISTORY keeps the store page from staying
     * in the back stack once the user leaves it, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a
     * task of its own rather than on top of this one.
     */
    private Intent buildStoreIntent(String baseUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", baseUrl, getActivity().getPackageName())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * Nothing opens when the shared workplace list is empty. With exactly one workplace, that
     * workplace is passed as the workplace extra straight to OvertimeRuleActivity. With two or
     * more, the rota listing opens instead, with comeFrom set to overtime and in_source set to
     * profile_overtime. Both paths go through activityResultLauncher.
     */
    private void openOvertimeRules(String source) {
        if (SessionState.workplaceList.size() > 0) {
            if (SessionState.workplaceList.size() == 1) {
                activityResultLauncher.launch(new Intent(getActivity(), OvertimeRuleActivity.class).putExtra("workplace", SessionState.workplaceList.get(0)));


            } else {
                Intent overtimeIntent = new Intent(getActivity(), RotaListingActivity.class);
                overtimeIntent.putExtra("comeFrom", "overtime");
                overtimeIntent.putExtra("in_source", "profile_overtime");
                activityResultLauncher.launch(overtimeIntent);
            }
        }
    }

    /**
     * Logs the named event with the device's ANDROID_ID and the stored user id. This is the same
     * two-key bundle that most onClick cases build inline before their own Firebase events.
     */
    private void logFirebaseEvent(String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Sends SA01 to both EventTracker and AnalyticsManager with an empty bundle. The bundle is
     * converted to a map for the first and to JSON for the second, because the two trackers take
     * different argument types.
     */
    private void logSupportArticleTapped() {
        Bundle bundle = new Bundle();
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SA01_support_article_tapped,
                AppUtils.bundleToMap(bundle),
                bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SA01_support_article_tapped,
                AppUtils.bundleToJson(bundle));
    }

    /**
     * Each call inflates a fresh layout and stores its views in the fields, so the listeners below
     * and submitReview work on this dialog's views. The AlertDialog's own positive and negative
     * buttons get empty labels and no listeners, so submitting goes through the layout's next
     * button. setCanceledOnTouchOutside(true) is called after create, so a tap outside the dialog
     * closes it without submitting.
     */
    private void showReviewDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_add_review_dialog, null);
        ratingBar = (RatingBar) dialogView.findViewById(R.id.ratingBar1);
        nextButton = (Button) dialogView.findViewById(R.id.button_next);
        commentsEditText = (EditText) dialogView.findViewById(R.id.comments_et);
        faceImage = (ImageView) dialogView.findViewById(R.id.face_image_iv);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The shared rating field is reset to 5.0 for every new dialog. Pressing next without
        // touching the bar therefore submits review[rating]=5.0, even if a rating was chosen in an
        // earlier, closed dialog.
        rating = "5.0";

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating1, boolean fromUser) {
                // Float.toString turns the bar's value into text such as 3.0, which the switch
                // below compares as a string. A fractional value such as 3.5 matches no case and
                // falls to default, so the face image keeps whatever it showed before, while
                // rating still becomes 3.5 and is what gets submitted.
                rating = Float.toString(rating1);

                // One face image per whole star
                switch (rating) {
                    case "1.0":
                        faceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_rating_1));
                        break;
                    case "2.0":
                        faceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_rating_2));
                        break;
                    case "3.0":
                        faceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_rating_3));
                        break;
                    case "4.0":
                        faceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_rating_4));
                        break;
                    case "5.0":
                        faceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_rating_5));
                        break;
                    default:
                        break;
                }
            }
        });

        // The dialog is dismissed before submitReview runs. submitReview then reads the comment
        // from the stored commentsEditText field, which still refers to this dismissed dialog's
        // EditText, so the typed text is not lost.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitReview();
            }
        });
    }

    /**
     * Redraws all five home-screen widget types. For each provider, AppWidgetManager is asked for
     * the ids of its placed instances. Only when there is at least one does the method call
     * onUpdate on a new provider instance with those ids. logout calls this after wiping
     * preferences and session state, so the placed widgets are redrawn after the account data is
     * gone.
     */
    private void updateAllWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());

        ComponentName rotaWidget = new ComponentName(getActivity(), RotaMediumWidget.class);
        int[] widgetIds1 = appWidgetManager.getAppWidgetIds(rotaWidget);
        // A provider with no placed widgets is skipped, so onUpdate is never called with an empty
        // id array. The four blocks below follow the same pattern.
        if (widgetIds1.length > 0) {
            new RotaMediumWidget().onUpdate(getActivity(), appWidgetManager, widgetIds1);
        }

        ComponentName rotaWidgetSmall = new ComponentName(getActivity(), RotaSmallWidget.class);
        int[] widgetIds2 = appWidgetManager.getAppWidgetIds(rotaWidgetSmall);
        if (widgetIds2.length > 0) {
            new RotaSmallWidget().onUpdate(getActivity(), appWidgetManager, widgetIds2);
        }

        ComponentName rotaWeekWidget = new ComponentName(getActivity(), RotaWeekWidget.class);
        int[] weekIds = appWidgetManager.getAppWidgetIds(rotaWeekWidget);
        if (weekIds.length > 0) {
            new RotaWeekWidget().onUpdate(getActivity(), appWidgetManager, weekIds);
        }

        ComponentName payslipWidget = new ComponentName(getActivity(), PayslipWidget.class);
        int[] payslipIds = appWidgetManager.getAppWidgetIds(payslipWidget);
        if (payslipIds.length > 0) {
            new PayslipWidget().onUpdate(getActivity(), appWidgetManager, payslipIds);
        }

        ComponentName recordsWidget = new ComponentName(getActivity(), RecordsWidget.class);
        int[] recordIds = appWidgetManager.getAppWidgetIds(recordsWidget);
        if (recordIds.length > 0) {
            new RecordsWidget().onUpdate(getActivity(), appWidgetManager, recordIds);
        }
    }

    /**
     * Shows a progress dialog, then builds a multipart form. review[rating] is always sent, taken
     * from the rating field. review[comment] is added only when the box is not empty. The length
     * check runs on the untrimmed text, but the value sent is trimmed. For example, rating 4.0
     * with comment " ok " sends review[rating]=4.0 and review[comment]=ok.
     */
    private void submitReview() {
        AppUtils.showProgressDialog(getActivity());

        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("review[rating]", rating);

            if (commentsEditText.getText().toString().length() > 0) {
                builder.addFormDataPart("review[comment]", commentsEditText.getText().toString().trim());
            }

            MultipartBody requestBody = builder.build();

            // The request runs asynchronously through ApiClient2. Both callbacks dismiss the
            // progress dialog shown above before showing anything else. A network failure shows
            // the generic error dialog.
            ApiClient2.getClient(getActivity()).create(WorkplaceApi.class).createReview(requestBody).enqueue(new Callback<ReviewResponse>() {
                @Override
                public void onFailure(Call<ReviewResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(getActivity(), null, null);
                }

                @Override
                public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                    AppUtils.dismissProgressDialog();

                    // Without a body, only the generic error dialog is shown. With a 2xx response
                    // and success true, the server notice is toasted. The internallyReviewed flag
                    // is then saved both to preferences and to SessionState, so the next review
                    // tap in onClick shows the thank-you message instead of this dialog. After
                    // that, review_success is logged with the device and user ids.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().getSuccess()) {
                                Toast.makeText(getActivity(), "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                AppPreferences.commitString(getActivity(), PrefKeys.internallyReviewed, "true");
                                SessionState.isInternallyReviewed = true;

                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                                firebaseAnalytics.logEvent("review_success", bundle);
                            } else {
                                // The server answered but reported failure. Its error list and
                                // notice are shown together, and the reviewed flag stays
                                // unchanged, so the dialog can be offered again.
                                ErrorDialogs.showErrors(getActivity(), response.body().getErrors(),
                                        response.body().getNotice());
                            }
                        } else {
                            // A non-2xx response that still carries a body shows errors chosen by
                            // the HTTP status code.
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showCodeErrors(getActivity(), response.code(),
                                    response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(getActivity(), null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Calls the server's logout endpoint behind a progress dialog. Local state is cleared only on
     * a 2xx response with success true, and only after the user dismisses the notice dialog. A
     * failure, a missing body or success false leaves every stored value in place and shows an
     * error instead.
     */
    private void logout() {
        AppUtils.showProgressDialog(getActivity());
        try {
            ApiClient2.getClient(getActivity()).create(WorkplaceApi.class).logout().enqueue(new Callback<Logout>() {
                @Override
                public void onFailure(Call<Logout> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(getActivity(), null, null);
                }

                @Override
                public void onResponse(Call<Logout> call, Response<Logout> response) {
                    AppUtils.dismissProgressDialog();

                    // The logout event is sent to Firebase for any response that has a body,
                    // before success is checked. It therefore records attempts that the server
                    // then rejects.
                    if (response.body() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                        bundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                        firebaseAnalytics.logEvent("logout", bundle);

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                AppUtils.showMessageDialog(getActivity(), response.body().getNotice(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Tear-down runs in this order. The tracker is flushed and
                                        // reset. The default page index goes back to 1.
                                        // Preferences are wiped. AnalyticsManager is refreshed and
                                        // its external user id removed. The cached workplace list
                                        // and referrer are nulled. Insights user data is cleared.
                                        // Last, the widgets are redrawn, so they update only after
                                        // all account data has been cleared.
                                        AnalyticsTracker.instance.flushAndReset();
                                        SessionState.defaultPageIndex = 1;
                                        AppPreferences.resetPrefs(getActivity());
                                        AnalyticsManager.instance.refresh();
                                        AnalyticsManager.instance.removeExternalUserId();
                                        SessionState.workplaceList = null;
                                        SessionState.referrerId = null;
                                        InsightsManager.getInstance().clearUserData();
                                        updateAllWidgets();

                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        // NEW_TASK with CLEAR_TASK removes every activity in the
                                        // existing task before the login screen starts, so Back
                                        // from login cannot return to the signed-in screens. The
                                        // host activity is also finished explicitly.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                            } else {
                                // success false on a 2xx response shows the body's errors chosen
                                // by the HTTP status code. A non-2xx response falls to the generic
                                // error dialog below.
                                ErrorDialogs.showCodeErrors(getActivity(), response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showErrors(getActivity(), null, null);
                        }
                    } else {
                        ErrorDialogs.showErrors(getActivity(), null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Rating text sent as review[rating]. showReviewDialog sets it to 5.0, and each change on the
     * bar replaces it with Float.toString of the new value.
     */
    String rating = null;

    /**
     * Receives the single combined result from the RxPermissions request in onCreateView, which is
     * true only when every requested permission was granted. In that case, if EasyPermissions
     * still reports write storage as missing, it asks again for just that permission with the
     * photo-picker rationale and request code 123. When the result is false, it does nothing.
     */
    private void requestStoragePermission(Boolean isGranted) {
        if (isGranted && !EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.rationale_photo_picker), 123,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void handleActivityResult(ActivityResult result) {
        result.getData();
        result.getResultCode();
    }

    /**
     * First tries the app-specific URI, restricted to the given package, so only that app may
     * handle it. If no activity matches, for example because the app is not installed,
     * startActivity throws ActivityNotFoundException. The fallback web URL is then opened with no
     * package set, so any viewer can take it.
     */
    private void openSocialLink(String appUrl, String packageName, String fallbackUrl) {
        try {
            Uri uri = Uri.parse(appUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse(fallbackUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Sends one profile_screen event to three sinks. Firebase gets the bundle, AnalyticsManager
     * gets it as JSON, and EventTracker gets it as a map plus the bundle. For example,
     * trackTabOpened("rota") records tab_opened=rota in all three.
     */
    public void trackTabOpened(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("tab_opened", type);
        firebaseAnalytics.logEvent("profile_screen", bundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.profile_screen,
                AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.profile_screen,
                AppUtils.bundleToMap(bundle),
                bundle);
    }

    /**
     * Only logs F38 to Firebase, AnalyticsManager and EventTracker, each with an empty bundle. The
     * llFaq case in onClick opens the FAQ page itself right after calling this.
     */
    public void openFaq() {
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("F38_user_faq_tapped", bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F38_user_faq_tapped, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F38_user_faq_tapped,
                AppUtils.bundleToMap(bundle),
                bundle);
    }

    /**
     * Dispatches on the tapped view's id. In most cases one or more analytics events are logged
     * and then a screen is started. Where the screen comes first, as for privacy and terms, the
     * events still run in the same call. A tap whose id matches no case does nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent;


        switch (view.getId()) {
            case R.id.documents_layout:
                if (AppUtils.isSubscriptionActive(getActivity())) {
                    AppUtils.showLockedFeatureDialog(getActivity(), "profile_documents");
                } else {
                    trackTabOpened("documents");

                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                    firebaseAnalytics.logEvent("documents_clicked", bundle);

                    intent = new Intent(getActivity(), DocumentsActivity.class);
                    startActivity(intent);
                }
                break;

            // Tracks the rota tab and the F24 event, then opens RotaViewEditActivity.
            // AnalyticsManager gets this activity as context again just before trackEvent.
            case R.id.rotaTv:
                trackTabOpened("rota");

                Bundle rotaBundle = new Bundle();
                rotaBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                rotaBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("rota_clicked", rotaBundle);
                AnalyticsManager.instance.setContext(getActivity());
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F24_user_profile_rota_start, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F24_user_profile_rota_start,
                        null,
                        null);
                intent = new Intent(getActivity(), RotaViewEditActivity.class);
                startActivity(intent);
                break;

            // Logs weekly_rota_clicked, then opens the rota listing with rota_type set to weekly.
            case R.id.weeklyRotaTv:
                Bundle weeklyBundle = new Bundle();
                weeklyBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                weeklyBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("weekly_rota_clicked", weeklyBundle);

                intent = new Intent(getActivity(), RotaListingActivity.class).putExtra("rota_type", "weekly");
                startActivity(intent);
                break;

            case R.id.basic_rights_tv:
                trackTabOpened("basic employee rights");

                // These two sinks (FirebaseAnalytics and AppsFlyer) log only when the fixed base URL
                // contains the check_production string resource. The AnalyticsManager and Firebase
                // events below fire regardless.
                if ("https://api.exampleapp.example".contains(getString(R.string.check_production))) {
                    FirebaseAnalytics logger = FirebaseAnalytics.getInstance(getActivity());
                    Bundle forAppsFlyer = new Bundle();
                    forAppsFlyer.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                    logger.logEvent("F23_user_profile_basic_employee_rights", forAppsFlyer);
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                    AppsFlyerLib.getInstance().logEvent(getActivity(),
                            "F23_user_profile_basic_employee_rights", eventValue);
                }

                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F23_user_profile_basic_employee_rights, null);

                Bundle basicRightsBundle = new Bundle();
                basicRightsBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                basicRightsBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("employee_right", basicRightsBundle);

                intent = new Intent(getActivity(), InAppBrowserActivity.class);
                // The page URL comes from the basic employee rights entry in staticData's CMS
                // pages. The heading shown by InAppBrowserActivity is passed separately as a fixed
                // string.
                intent.putExtra("url", staticData.getCmsPages().getBasic_employee_rights().getUrl());
                intent.putExtra("heading", "My employee rights");
                startActivity(intent);
                break;

            case R.id.Contactus_tv:
                trackTabOpened("contact us");

                Bundle contactBundle = new Bundle();
                contactBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                contactBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("feedback_clicked", contactBundle);

                // Logs the tab and feedback_clicked, then opens ContactUsActivity.
                Intent i = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(i);
                break;

            case R.id.work_place_layout:
                trackTabOpened("job/s");

                Bundle workplaceBundle = new Bundle();
                workplaceBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                workplaceBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("workplace_clicked", workplaceBundle);

                // The workplace row is tracked under the label job/s, and the Firebase event is
                // workplace_clicked.
                intent = new Intent(getActivity(), WorkPlaceListingActivity.class);
                startActivity(intent);
                break;

            case R.id.notifications_tv:
                trackTabOpened("app permissions");

                Bundle notificationsBundle = new Bundle();
                notificationsBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                notificationsBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("app_permissions_clicked", notificationsBundle);

                // The notifications row is tracked as app permissions and opens
                // NotificationPreferencesActivity.
                intent = new Intent(getActivity(), NotificationPreferencesActivity.class);
                startActivity(intent);
                break;

            case R.id.review_tv:
                trackTabOpened("love it? leave a review");

                Bundle reviewBundle = new Bundle();
                reviewBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                reviewBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("review_clicked", reviewBundle);

                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F31_user_profile_review, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F31_user_profile_review,
                        null,
                        null);

                // Review routing. isReviewExternally, read from the reviewExternally preference, sends
                // the user to the store. Otherwise isInternallyReviewed, read from internallyReviewed
                // and also set after a successful in-app review, shows a thank-you message. The
                // in-app dialog opens only when both flags are false.
                if (!SessionState.isReviewExternally) {
                    if (SessionState.isInternallyReviewed) {
                        AppUtils.showMessageDialog(getActivity(), getString(R.string.thanks_for_review), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                    } else {
                        // The review dialog is shown first, and review_show is logged only on this
                        // path. A user who has already reviewed sees the thank-you message and no
                        // review_show event.
                        showReviewDialog();

                        Bundle showReviewBundle = new Bundle();
                        showReviewBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                        showReviewBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                        firebaseAnalytics.logEvent("review_show", showReviewBundle);
                    }
                } else {
                    // openPlayStoreReview logs its own Firebase event and then opens the store
                    // listing, with a web fallback when no store app handles it.
                    openPlayStoreReview();
                }
                break;

            // Each social icon follows the same pattern. It tracks the tab, logs a Firebase click
            // event through logFirebaseEvent, then calls openSocialLink with an app URI, the app's
            // package name, and a web URL that opens if the app cannot handle it.
            case R.id.imgFacebook:
                trackTabOpened("facebook");
                logFirebaseEvent("facebook_clicked");
                openSocialLink("", "com.facebook.katana",
                        "https://www.facebook.com/exampleapp");
                break;

            case R.id.imgInstagram:
                trackTabOpened("instagram");
                logFirebaseEvent("instagram_clicked");
                openSocialLink("https://instagram.com/exampleapp", "com.instagram.android",
                        "https://instagram.com/exampleapp");
                break;

            case R.id.imgLinkedIn:
                trackTabOpened("linkedin");
                logFirebaseEvent("linked_in_clicked");
                openSocialLink("https://www.linkedin.com/in/exampleapp", "com.linkedin.android",
                        "https://www.linkedin.com/company/exampleapp/");
                break;

            case R.id.imgTiktok:
                trackTabOpened("tik tok");
                logFirebaseEvent("tiktok_clicked");
                openSocialLink("http://vm.tiktok.com/exampleapp", "com.zhiliaoapp.musically",
                        "http://vm.tiktok.com/exampleapp");
                break;

            case R.id.imgTwitter:
                trackTabOpened("twitter");
                logFirebaseEvent("twitter_clicked");
                openSocialLink("twitter://user?user_id=exampleapp", "com.twitter.android",
                        "https://twitter.com/exampleapp");
                break;

            // The click is logged before openOvertimeRules runs, so it is recorded even when the
            // workplace list is empty and nothing opens.
            case R.id.txtOvertime:
                trackTabOpened("overtime rules");
                Bundle overtimeBundle = new Bundle();
                overtimeBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                overtimeBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("overtime_click", overtimeBundle);
                openOvertimeRules("");
                break;

            // The F35 logout events are sent before connectivity is checked. With a network, the
            // confirmation dialog's first listener runs logout and the second just cancels.
            // Without one, dismissing the no-internet message also finishes the host activity.
            case R.id.logout_tv:
                Bundle toLogout = new Bundle();
                toLogout.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                toLogout.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("logout_clicked", toLogout);

                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F35_user_profile_logout, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F35_user_profile_logout,
                        null,
                        null);

                if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                    AppUtils.showLogoutDialog(getActivity(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logout();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                } else {
                    AppUtils.showMessageDialog(getActivity(),
                            getString(R.string.error_no_internet),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    getActivity().finish();
                                }
                            });
                }
                break;

            case R.id.llLegalHub:
                // Opens the legal hub directly, with no analytics event.
                intent = new Intent(getActivity(), LegalHubActivity.class);
                startActivity(intent);
                break;

            case R.id.llSettings:
                Bundle llSettings = new Bundle();
                llSettings.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                llSettings.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("settings_clicked", llSettings);
                Intent profilePage = new Intent(getActivity(), SettingsActivity.class);
                startActivity(profilePage);
                break;

            case R.id.subscription_tv:
                // Marks the user as likely to know about subscriptions before any routing, so the
                // flag is set even when the stored status is null and nothing opens.
                AnalyticsManager.instance.setUserFlag("is_likely_to_know_about_subscription", true);

                Bundle subscriptionBundle = new Bundle();
                subscriptionBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                subscriptionBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("subscription_clicked", subscriptionBundle);

                // F33 carries JSON metadata with the stored subscription status and a fixed page
                // type. A JSONException from put only skips this event; the routing below still
                // runs.
                try {
                    JSONObject metaData = new JSONObject();
                    metaData.put("user_status", AppPreferences.getStringValue(getActivity(), PrefKeys.userSubscriptionStatus));
                    metaData.put("page_type", "Subscription page");
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33_user_profile_subscription, metaData);
                } catch (Exception e) {
                    //swallow the exception
                }

                // The stored status is compared case-insensitively, so IN_GRACE matches in_grace.
                // in_free_trial, cancelled, in_referral and any unlisted value all open
                // SubscriptionNewCodeActivity. is_subscribed and in_payment_grace choose between
                // the detail screens using SessionState.authToken. in_grace opens
                // SubscriptionGraceIapActivity. A null status opens nothing.
                if (AppPreferences.getStringValue(getActivity(), PrefKeys.userSubscriptionStatus) != null) {
                    String value = AppPreferences.getStringValue(getActivity(), PrefKeys.userSubscriptionStatus);

                    if (value.equalsIgnoreCase("in_free_trial")) {
                        intent = new Intent(getActivity(), SubscriptionNewCodeActivity.class);
                        startActivity(intent);
                    } else if (value.equalsIgnoreCase("is_subscribed")) {
                        // A null authToken opens SubscriptionDetailActivity, and any other value
                        // opens the IAP details screen.
                        if (SessionState.authToken == null) {
                            intent = new Intent(getActivity(), SubscriptionDetailActivity.class);
                        } else {
                            intent = new Intent(getActivity(), SubscriptionDetailsActivityIap.class);
                        }
                        startActivity(intent);
                    } else if (value.equalsIgnoreCase("in_grace")) {
                        startActivity(new Intent(getActivity(), SubscriptionGraceIapActivity.class));
                    } else if (value.equalsIgnoreCase("cancelled")) {
                        intent = new Intent(getActivity(), SubscriptionNewCodeActivity.class);
                        startActivity(intent);
                    } else if (value.equalsIgnoreCase("in_payment_grace")) {
                        if (SessionState.authToken == null) {
                            Toast.makeText(getActivity(), "platform is null", Toast.LENGTH_SHORT).show();
                            intent = new Intent(getActivity(), SubscriptionDetailActivity.class);
                        } else {
                            intent = new Intent(getActivity(), SubscriptionDetailsActivityIap.class);
                        }
                        startActivity(intent);
                    } else if (value.equalsIgnoreCase("in_referral")) {
                        intent = new Intent(getActivity(), SubscriptionNewCodeActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), SubscriptionNewCodeActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.payment_history_tv:
                // Opens payment history directly, with no analytics event.
                intent = new Intent(getActivity(), PaymentHistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.privacy_policy_tv:
                trackTabOpened("privacy policy");

                // The page is opened before the events are logged. Its URL comes from staticData's
                // privacy policy entry.
                intent = new Intent(getActivity(), InAppBrowserActivity.class);
                intent.putExtra("url", staticData.getCmsPages().getPrivacy_policy().getUrl());
                intent.putExtra("heading", "Privacy Policy");
                startActivity(intent);

                Bundle privacyBundle = new Bundle();
                privacyBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                privacyBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("privacy_policy", privacyBundle);

                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F36_user_profile_privacy_policy, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F36_user_profile_privacy_policy,
                        null,
                        null);
                break;

            case R.id.terms_and_conditions_tv:
                trackTabOpened("terms and conditions");

                // Same order as the privacy case: the terms page from staticData opens first, then
                // Firebase, AnalyticsManager and EventTracker each record the tap.
                intent = new Intent(getActivity(), InAppBrowserActivity.class);
                intent.putExtra("url", staticData.getCmsPages().getTerms_and_conditions().getUrl());
                intent.putExtra("heading", "Terms and Conditions");
                startActivity(intent);

                Bundle termsBundle = new Bundle();
                termsBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                termsBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("terms_and_conditions", termsBundle);

                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F37_user_profile_terms_and_conditions, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F37_user_profile_terms_and_conditions,
                        null,
                        null);
                break;

            case R.id.llInviteYourFriend:
                trackTabOpened("invite your friends");

                // Logs invite_friend_clicked with the device and user ids, then opens
                // InviteYourFriendActivity.
                Bundle inviteBundle = new Bundle();
                inviteBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                inviteBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("invite_friend_clicked", inviteBundle);

                intent = new Intent(getActivity(), InviteYourFriendActivity.class);
                startActivity(intent);
                break;

            case R.id.llFaq:
                // openFaq only logs. This case then opens the FAQ URL from staticData in the
                // in-app browser with the heading FAQs.
                openFaq();

                intent = new Intent(getActivity(), InAppBrowserActivity.class);
                intent.putExtra("url", staticData.getCmsPages().getFaq().getUrl());
                intent.putExtra("heading", "FAQs");
                startActivity(intent);
                break;

            case R.id.txtSupportArticle:
                trackTabOpened("support articles");

                // Unlike the other browser pages, this URL is a fixed string rather than a
                // staticData entry. After launch, two more events follow: Firebase
                // support_article_clicked with device and user ids, then SA01 through
                // logSupportArticleTapped.
                intent = new Intent(getActivity(), InAppBrowserActivity.class);
                intent.putExtra("url", "https://blog.exampleapp.example/blog/");
                intent.putExtra("heading", getString(R.string.support_article));
                startActivity(intent);

                Bundle supportArticleBundle = new Bundle();
                supportArticleBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                supportArticleBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
                firebaseAnalytics.logEvent("support_article_clicked", supportArticleBundle);

                logSupportArticleTapped();
                break;
        }
    }

    /**
     * Steps here depend on order. ButterKnife.bind must run before any bound field is touched.
     * staticData, the tracker contexts and firebaseAnalytics are set before the view is returned,
     * so they are ready before any tap can reach onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View base = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, base);
        staticData = AppPreferences.getStaticData(getActivity());

        // Makes this fragment the listener for the nineteen rows and icons below, so each of their
        // taps is routed through onClick by view id.
        documentsLayout.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        llSettings.setOnClickListener(this);
        llLegalHub.setOnClickListener(this);
        contactusTv.setOnClickListener(this);
        reviewTv.setOnClickListener(this);
        basicRightsTv.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);
        termsAndConditionsTv.setOnClickListener(this);
        subscriptionTv.setOnClickListener(this);
        paymentHistoryTv.setOnClickListener(this);
        llInviteYourFriend.setOnClickListener(this);
        imgLinkedIn.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        imgInstagram.setOnClickListener(this);
        imgTiktok.setOnClickListener(this);
        imgTwitter.setOnClickListener(this);
        txtSupportArticle.setOnClickListener(this);
        llFaq.setOnClickListener(this);

        // The three trackers get this activity as context before any event is sent from this
        // screen.
        AnalyticsManager.instance.setContext(getActivity());
        EventTracker.instance.setContext(getActivity());
        AnalyticsTracker.instance.setContext(getActivity());

        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // The demi-bold font is loaded from assets once per view creation and applied to every row
        // label below. Locale.US keeps the formatted asset path the same on every device locale.
        Typeface typeFaceBold = Typeface.createFromAsset(getActivity().getApplicationContext()
                .getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        // Boolean.parseBoolean returns true only for the text true, ignoring case. A missing or
        // empty preference therefore reads as false. These flags drive the review routing in
        // onClick, and submitReview later sets isInternallyReviewed to true without re-reading
        // preferences.
        SessionState.isReviewExternally = Boolean.parseBoolean(AppPreferences.getStringValue(getActivity(), PrefKeys.reviewExternally));
        SessionState.isInternallyReviewed = Boolean.parseBoolean(AppPreferences.getStringValue(getActivity(), PrefKeys.internallyReviewed));
        SessionState.isExternallyReviewed = Boolean.parseBoolean(AppPreferences.getStringValue(getActivity(), PrefKeys.externallyReviewed));

        logoutTv.setTypeface(typeFaceBold);
        txtSetting.setTypeface(typeFaceBold);
        txtLegalHub.setTypeface(typeFaceBold);
        documentsTv.setTypeface(typeFaceBold);
        basicRightsTv.setTypeface(typeFaceBold);
        reviewTv.setTypeface(typeFaceBold);
        subscriptionTv.setTypeface(typeFaceBold);
        paymentHistoryTv.setTypeface(typeFaceBold);
        contactusTv.setTypeface(typeFaceBold);
        txtInviteYourFriend.setTypeface(typeFaceBold);
        txtSupportArticle.setTypeface(typeFaceBold);
        txtFaq.setTypeface(typeFaceBold);

        // Copies the stored app_version string into SessionState each time the view is created.
        SessionState.appVersion = AppPreferences.getStringValue(getActivity(), "app_version");

        // Requests write storage, camera and read storage each time the view is created.
        // RxPermissions emits one combined boolean, which goes to requestStoragePermission.
        new RxPermissions(requireActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::requestStoragePermission);

        // The Activity Result API requires registration before the fragment reaches STARTED, which
        // is why this happens during view creation. openOvertimeRules depends on this launcher
        // existing.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(result)
        );

        // The same subscription check used by the documents case sets the row's look. When it
        // returns true, the text colour and icon switch to their premium variants and the premium
        // badge is shown. Otherwise the plain colour and icon are used, and the badge is GONE so
        // it takes no space.
        if (AppUtils.isSubscriptionActive(getActivity())) {
            documentsTv.setTextColor(getActivity().getColor(R.color.premiumColor));
            imgDocument.setImageDrawable(getActivity().getDrawable(R.drawable.ic_document_premium));
            imgPremium.setVisibility(View.VISIBLE);
        } else {
            documentsTv.setTextColor(getActivity().getColor(R.color.app_black));
            imgDocument.setImageDrawable(getActivity().getDrawable(R.drawable.ic_document));
            imgPremium.setVisibility(View.GONE);
        }

        return base;
    }

    /**
     * Logs review_from_menu_android with device and user ids, then tries the market scheme, which
     * needs a store app installed. If no activity handles it, ActivityNotFoundException triggers
     * the same details page over https in a browser. Both intents come from buildStoreIntent, so
     * both carry this package's id and the same task flags.
     */
    public void openPlayStoreReview() {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
        firebaseAnalytics.logEvent("review_from_menu_android", bundle);

        try {
            startActivity(buildStoreIntent("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(buildStoreIntent("https://play.google.com/store/apps/details"));
        }
    }
}
