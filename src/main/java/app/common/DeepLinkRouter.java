/*
 * Maps a deep-link URL to the screen it names and starts that screen from the given context. The
 * URL is compared, ignoring case, against a fixed set of link addresses. Most branches build an
 * Intent, often for DashboardActivity with a page_link extra, and some first set flags in
 * SessionState or AppPreferences. The review link starts a store view intent from buildViewIntent
 * and returns early. The rota and overtime links choose their screen by the size of
 * SessionState.workplaceList, and the subscription link hands the choice to
 * buildSubscriptionIntent. Any URL that matches none of the links opens DashboardActivity with no
 * extras.
 */
package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telbeno.wac.InAppBrowserActivity;
import com.telbeno.wac.dashboard.ClaimWelcomeGIftActivity;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.Record.AddRecordNewActivity;
import com.telbeno.wac.settings.ContactUsActivity;
import com.telbeno.wac.settings.InviteYourFriendActivity;
import com.telbeno.wac.settings.OvertimeRuleActivity;
import com.telbeno.wac.settings.SendFeedbackActivity;
import com.telbeno.wac.settings.document.DocumentsActivity;
import com.telbeno.wac.settings.rota.NewRotaShowActivity;
import com.telbeno.wac.settings.rota.RotaChooseStartDayActivity;
import com.telbeno.wac.settings.rota.RotaListingActivity;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;
import com.telbeno.wac.settings.workplace.WorkPlaceListingActivity;
import com.telbeno.wac.subscription.SubscriptionNewCodeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the screen that a deep link URL points to.
 */
public class DeepLinkRouter {

    /**
     * A link matches only as a whole string, so a query string or trailing slash falls through to
     * the dashboard default. url must not be null, since the first comparison calls
     * equalsIgnoreCase on it.
     */
    public static void handleDeepLink(Context context, String url) {

        // Every branch but the review link assigns mIntent before the shared launch at the end.
        Intent mIntent;
        if (url.equalsIgnoreCase("https://links.example/go/documents")) {
            // Subscribers get the documents page inside DashboardActivity through the page_link
            // extra; others open DocumentsActivity directly.
            if (AppUtils.isSubscriptionActive(context)){
                mIntent = new Intent(context, DashboardActivity.class);
                mIntent.putExtra("page_link", "documents");
            }else {
                mIntent = new Intent(context, DocumentsActivity.class);
            }
        }
        else if(url.equalsIgnoreCase("https://links.example/go/review")) {
            try {
                context.startActivity(buildViewIntent("market://details",context));
            } catch (ActivityNotFoundException anfe) {
                // The same listing is tried again as an https store page, which a browser can
                // open.
                mIntent = buildViewIntent("https://play.google.com/store/apps/details", context);
                context.startActivity(mIntent);
            }
            // The return is required: on the try path mIntent is never assigned, and the review
            // intent has already been started.
            return;
        } else if (url.equalsIgnoreCase("https://links.example/go/moneyManager")) {
            mIntent = new Intent(context, DashboardActivity.class);
            mIntent.putExtra("appsflyer", "appsflyer");
        } else if (url.equalsIgnoreCase("https://links.example/go/basicrights")) {
            mIntent = new Intent(context, InAppBrowserActivity.class);
            mIntent.putExtra("url", "https://www.company.example/basic_employee_rights");
            mIntent.putExtra("heading", "My employee rights");

        } else if (url.equalsIgnoreCase("https://links.example/go/addworkplace")) {
            mIntent = new Intent(context, WorkPlaceListingActivity.class);
        } else if (url.equalsIgnoreCase("https://links.example/go/records")) {
            // The flag is set in SessionState rather than put as an extra, so it travels outside
            // the intent; the stored bulk-import popup flag is also reset to false.
            SessionState.shouldOpenRecords = true;
            mIntent = new Intent(context, DashboardActivity.class);
            AppPreferences.setBulkImportPopupShown(context, false);
        } else if (url.equalsIgnoreCase("https://links.example/go/addrecord")) {
            mIntent = new Intent(context, AddRecordNewActivity.class);
            // All three record flags are cleared before launch, so none keeps a value left from an
            // earlier flow.
            SessionState.isRecordFromNotification = false;
            SessionState.isRecordFromDashboard = false;
            SessionState.isRecordPaid = false;
        } else if (url.equalsIgnoreCase("https://links.example/go/contactus")) {
            mIntent = new Intent(context, ContactUsActivity.class);
            AppPreferences.setBulkImportPopupShown(context, false);

        } else if (url.equalsIgnoreCase("https://links.example/go/invite")) {
            mIntent = new Intent(context, InviteYourFriendActivity.class);

        } else if (url.equalsIgnoreCase("https://links.example/go/profile")) {
            mIntent = new Intent(context, DashboardActivity.class);
            mIntent.putExtra("page_link", "profile");
        } else if (url.equalsIgnoreCase("https://links.example/go/home")) {
            mIntent = new Intent(context, DashboardActivity.class);

        } else if (url.equalsIgnoreCase("https://links.example/go/wacIn")) {
            mIntent = new Intent(context, DashboardActivity.class);
            mIntent.putExtra("page_link", "wac_in");

        } else if (url.equalsIgnoreCase("https://links.example/go/feedback")) {
            mIntent = new Intent(context, SendFeedbackActivity.class);

        } else if (url.equalsIgnoreCase("https://links.example/go/giftClaim")) {
            mIntent = new Intent(context, ClaimWelcomeGIftActivity.class);

        } else if (url.equalsIgnoreCase("https://links.example/go/paySlip")) {
            mIntent = new Intent(context, DashboardActivity.class);
            mIntent.putExtra("page_link", "pay_slip");

        } else if (url.equalsIgnoreCase("https://links.example/go/rota")) {
            // This listing intent is the default; a single workplace replaces it below. The branches below for
            // several or no workplaces assign the same screen again.
            mIntent = new Intent(context, RotaListingActivity.class);

            // Exactly one workplace opens its rota or the start-day picker; zero or several keep
            // the rota listing.
            if (SessionState.workplaceList.size() > 0) {
                if (SessionState.workplaceList.size() == 1) {
                    // Both the active and the selected workplace ids are set to the single
                    // workplace's id.
                    SessionState.activeWorkplaceId =SessionState.workplaceList.get(0).getId();
                    SessionState.selectedWorkplaceId = SessionState.workplaceList.get(0).getId();
                    try {
                        // Gson serializes the list and the first object is checked for a
                        // rota_detail key; Gson leaves out null fields by default, so the key is
                        // present only when that workplace's rota detail is not null.
                        JSONArray jsonArray = new JSONArray(new com.google.gson.Gson().toJson(SessionState.workplaceList));
                        JSONObject jsnobject = jsonArray.getJSONObject(0);
                        // The intent built here replaces the rota listing as the one launched.
                        if (jsnobject.has("rota_detail")) {
                            Intent rotaIntent = mIntent = new Intent(context, NewRotaShowActivity.class);
                            Bundle bundle = new Bundle();
                            // The week start day maps, ignoring case, to 1 for Sunday through 7
                            // for Saturday; "wednesday" gives 4, and any other text gives 2, the
                            // Monday value. The initial 1 is always replaced by one of the
                            // branches below.
                            int position = 1;
                            if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Sunday"))
                                position = 1;
                            else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Monday"))
                                position = 2;
                            else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Tuesday"))
                                position = 3;
                            else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Wednesday"))
                                position = 4;
                            else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Thursday"))
                                position = 5;
                            else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Friday"))
                                position = 6;
                            else if (SessionState.workplaceList.get(0).getRota_detail().getWeek_start_day().equalsIgnoreCase("Saturday"))
                                position = 7;
                            else
                                position = 2;

                            // Bundle values here are all strings, so the position travels as its
                            // decimal text, such as "4".
                            bundle.putString("position", String.valueOf(position));
                            bundle.putString("name", SessionState.workplaceList.get(0).getName());
                            bundle.putString("workplace_id", SessionState.workplaceList.get(0).getId());
                            bundle.putString("hourly_pay", SessionState.workplaceList.get(0).getPayment_detailer().getHourly_pay());
                            rotaIntent.putExtras(bundle);

                        } else {
                            // Without a rota detail the start-day picker opens, with the workplace
                            // id under the key id rather than workplace_id.
                            Intent rotaIntent = mIntent = new Intent(context, RotaChooseStartDayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", SessionState.workplaceList.get(0).getId());
                            bundle.putString("name", SessionState.workplaceList.get(0).getName());
                            bundle.putString("hourly_pay", SessionState.workplaceList.get(0).getPayment_detailer().getHourly_pay());
                            rotaIntent.putExtras(bundle);
                        }

                    } catch (JSONException e) {
                        // If serializing or reading the first object fails, the trace is printed
                        // and the rota listing intent assigned above is the one launched.
                        e.printStackTrace();
                    }

                } else {
                    mIntent = new Intent(context, RotaListingActivity.class);
                }
            } else {
                mIntent = new Intent(context, RotaListingActivity.class);
            }

            // in_source is added to whichever intent was chosen above.
            mIntent.putExtra("in_source", "notification_tapped");
        } else if (url.equalsIgnoreCase("https://links.example/go/emailInvite")) {
            mIntent = new Intent(context, InviteYourFriendActivity.class);
            mIntent.putExtra("inviteFrom", "email");
        }else if (url.equalsIgnoreCase("https://links.example/go/pushInvite")) {
            mIntent = new Intent(context, InviteYourFriendActivity.class);
            mIntent.putExtra("inviteFrom", "push");
        }
        else if (url.equalsIgnoreCase("https://links.example/go/overtime")) {
            // Subscribers open the overtime page inside the dashboard; others go by workplace
            // count, and a single workplace opens its overtime rules directly.
            if (AppUtils.isSubscriptionActive(context)) {
                mIntent = new Intent(context, DashboardActivity.class);
                mIntent.putExtra("page_link", "overtime");
            } else {

                if (SessionState.workplaceList.size() > 0) {
                    if (SessionState.workplaceList.size() == 1) {
                        mIntent = new Intent(context, OvertimeRuleActivity.class);
                        // The Workplace object itself is put as an extra, which compiles only
                        // because Workplace is Serializable or Parcelable.
                        mIntent.putExtra("workplace", SessionState.workplaceList.get(0));

                    } else {
                        mIntent = new Intent(context, RotaListingActivity.class);
                        mIntent.putExtra("comeFrom", "overtime");
                        mIntent.putExtra("in_source", "profile_overtime");
                    }
                } else {
                    mIntent = new Intent(context, RotaListingActivity.class);
                    mIntent.putExtra("comeFrom", "overtime");
                    mIntent.putExtra("in_source", "profile_overtime");
                }
                // A later putExtra with the same key replaces the earlier value, so each
                // non-subscriber intent here carries in_source "notification_tapped", including
                // those given "profile_overtime" above.
                mIntent.putExtra("in_source", "notification_tapped");
            }
        } else if (url.equalsIgnoreCase("https://links.example/go/faqs")) {
            mIntent = new Intent(context, InAppBrowserActivity.class);
            mIntent.putExtra("url", "https://company.example/faqs/");
            mIntent.putExtra("heading", "FAQs");
        } else if (url.equalsIgnoreCase("https://links.example/go/subscription")) {
            // The choice between the two subscription screens is made in buildSubscriptionIntent.
            mIntent = buildSubscriptionIntent(context);

        } else if (url.equalsIgnoreCase("https://links.example/go/getonthis")) {
            mIntent = new Intent(context, DashboardActivity.class);
            mIntent.putExtra("page_link", "get_on_this");
        } else if (url.equalsIgnoreCase("https://links.example/go/legalhub")) {
            mIntent = new Intent(context, DashboardActivity.class);
            mIntent.putExtra("page_link", "legal_hub");
        } else if (url.equalsIgnoreCase("https://links.example/go/disputepay")) {
            mIntent = new Intent(context, DashboardActivity.class);
            mIntent.putExtra("page_link", "dispute_pay");
        }  else {
            // Any other URL, including an empty one, opens the dashboard with no extras.
            mIntent = new Intent(context, DashboardActivity.class);
        }

        // This single launch serves every link except review, which started its own intent.
        if (context != null && mIntent != null) {
            context.startActivity(mIntent);
        }


    }

    /**
     * SubscriptionNewCodeActivity opens for an active subscription, or for an active account with
     * background location on; SubscriptionDetailsActivityIap opens in every other case. The
     * subscription test comes first, so the location setting matters only when no subscription is
     * active.
     */
    public static Intent buildSubscriptionIntent(Context context) {
        if (AppUtils.isSubscriptionActive(context)) {
            return new Intent(context, SubscriptionNewCodeActivity.class);
        } else if (AppUtils.isAccountActive(context)) {
            boolean backgroundLocationState = AppPreferences.isBackgroundLocationActive(context);
            if (backgroundLocationState) {
                return new Intent(context, SubscriptionNewCodeActivity.class);
            } else {
                return new Intent(context, SubscriptionDetailsActivityIap.class);
            }
        } else {
            return new Intent(context, SubscriptionDetailsActivityIap.class);
        }
    }

    private static Intent buildViewIntent(String url, Context context) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", url, context.getPackageName())))
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }
}
