/*
 * Referral screen that shows a base referral link, fetches how many friends the user has referred,
 * and lets the user copy or share the link. onCreate picks the base link from the optional
 * inviteFrom extra, which also becomes the inviteSource sent with the share analytics event. The
 * displayed link carries no user parameter; copyReferralLink and shareReferral each append "?uid="
 * plus the referral code read from preferences. The count request runs asynchronously behind a
 * progress dialog and fills txtReferUserCount when it succeeds.
 */
package com.telbeno.wac.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.ReferralCountResponse;

import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteYourFriendActivity extends WacBaseActivity {
    Context context;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.txtReferLink)
    TextView txtReferLink;
    @BindView(R.id.imgReferLink)
    ImageView imgReferLink;
    @BindView(R.id.txtReferUserCount)
    TextView txtReferUserCount;
    @BindView(R.id.btnInvite)
    Button btnInvite;

    String referUrl = "https://invite.example/app/refer";
    boolean fromPushReferral = false;
    /**
     * Defaults to "profile" when the screen is opened without an inviteFrom extra.
     */
    String inviteSource = "profile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_your_friend);
        ButterKnife.bind(this);
        context = this;
        bindClickListeners();
        fetchReferralCount();
        if (getIntent().hasExtra("inviteFrom")) {
            inviteSource = getIntent().getStringExtra("inviteFrom");
            // Matching is case-insensitive, so "PUSH" also selects the push link; any other value
            // keeps the default link but is still reported as the invite source.
            if (inviteSource.equalsIgnoreCase("push")) {
                referUrl = "https://invite.example/app/pushrefer";
            } else if (inviteSource.equalsIgnoreCase("email")) {
                referUrl = "https://invite.example/app/referemail";
            }
        }
        txtReferLink.setText(referUrl);
    }

    private void bindClickListeners() {
        // Method references route each view to its own private handler instead of a shared onClick
        // switch.
        imgBack.setOnClickListener(this::onBackClicked);
        imgReferLink.setOnClickListener(this::onCopyLinkClicked);
        btnInvite.setOnClickListener(this::onInviteClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onCopyLinkClicked(View v) {
        copyReferralLink(txtReferLink.getText().toString());
    }

    private void onInviteClicked(View v) {
        shareReferral();
    }

    private void fetchReferralCount() {
        // onResponse and onFailure both dismiss this dialog as their first step.
        AppUtils.showProgressDialog(context);
        try {
            Call<ReferralCountResponse> call = ApiClient2.get(context).create(WorkplaceApi.class).referralCount();
            call.enqueue(new Callback<ReferralCountResponse>() {
                @Override
                public void onResponse(Call<ReferralCountResponse> call, Response<ReferralCountResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            String gettingresp = "--" + new Gson().toJson(response.body());
                            if (response.body().isSuccess()) {
                                int count = response.body().getReferralCount();
                                // For count 1 this gives "You’ve helped 1 friend feel more
                                // financially secure."; any other count, including 0, uses
                                // "friends".
                                String str = "You’ve helped " +
                                        count + ((count == 1) ? " friend feel more financially secure." : " friends feel more financially secure.");
                                Spannable WordtoSpan = new SpannableString(str);
                                String subStr = "You’ve helped " + count;
                                // Offset 14 is the length of "You’ve helped " (the ’ is one char),
                                // so the bold run covers just the number; for a count of 12 it
                                // spans indices 14 to 16.
                                WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 14, subStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                txtReferUserCount.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
                            } else {
                                // A body whose success flag is false carries its own errors and
                                // notice, which are shown instead of the count.
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            // Reached only when a body exists but the HTTP status is not a
                            // success; the error body and the body's errors are both passed on.
                            ErrorDialogs.showApiError(context, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        // A missing body gets the generic error dialog with no details.
                        ErrorDialogs.showErrors(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<ReferralCountResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(context, null, null);
                }
            });
        } catch (NullPointerException ne) {
            // Only exceptions thrown while building or enqueuing the call land here, not those
            // from the callbacks.
            System.out.print("Caught the NullPointerException");
        }
    }

    private void shareReferral() {
        String userId = AppPreferences.getStringValue(context, PrefKeys.userReferralCode);
        // With referral code "AB12", the shared link is the selected base link followed by
        // "?uid=AB12".
        String referrerUrl = referUrl + "?uid=" + userId;
        Bundle bundle = new Bundle();
        bundle.putString("inviteFrom", inviteSource);

        // Both trackers get the context before their events are sent; the same bundle, holding
        // inviteFrom, goes as JSON to one and as a map plus the bundle to the other.
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.RF03_user_tapped_on_invite_button, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.RF03_user_tapped_on_invite_button, AppUtils.bundleToMap(bundle), bundle);

        // The subject embeds the stored user name through %s.
        String referSubject = String.format("%s wants you to download WAC!", AppPreferences.getStringValue(context, PrefKeys.userName));
        String referBody = "I'm using an app called WAC to keep track of my hours, rota and loads more. I wanted to refer you as I thought you'd find it as useful as I do. It's a game-changer for hourly paid work! I also wanted to help them stay free by spreading the word, \nhere is my referral link: " + referrerUrl;
        String referHtmlBody = String.format("<p>Let's WAC In! Use my <a href=\"%s\">referrer link</a>!</p>", referrerUrl);
        // ACTION_SEND with type text/plain is started directly, so the system resolves which
        // sharing apps are offered; the plain body and the HTML body both carry the same uid link.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, referSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, referBody);
        shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, referHtmlBody);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Called with the displayed base link. The uid suffix is appended here, the result goes on the
     * clipboard as plain text labelled "key", and a short toast confirms it.
     */
    public void copyReferralLink(String textToCopy) {
        String userId = AppPreferences.getStringValue(context, PrefKeys.userReferralCode);
        textToCopy = textToCopy + "?uid=" + userId;
        if (!textToCopy.isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("key", textToCopy);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "No text to be copied", Toast.LENGTH_SHORT).show();
        }
    }
}
