/*
 * Shows the user's referral count, subscription text and earned free months, and lets the user
 * share a referral link. onCreate binds the views, sets a font from assets, attaches itself as the
 * click listener and then calls init. init checks the network: with no connection only a
 * dismissable message appears; otherwise a progress dialog opens and loadReferralData fetches the
 * user asynchronously through Retrofit. The callbacks dismiss the progress dialog and then either
 * fill the views through showReferralInfo or show an error dialog. The share button builds a short
 * Firebase Dynamic Link and hands it to a system share intent.
 */
package com.telbeno.wac.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.action_tv)
    TextView actionTV;

    @BindView(R.id.referral_tv)
    TextView referralTv;

    @BindView(R.id.count_tv)
    TextView countTv;

    @BindView(R.id.subscription_tv)
    TextView subscriptionTv;

    @BindView(R.id.earned_tv)
    TextView earnedTv;

    @BindView(R.id.buttonShare)
    Button buttonShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        ButterKnife.bind(this);
        // The format yields the asset path fonts/avenir_next_demi_bold.ttf; Locale.US keeps the
        // formatting independent of the device locale.
        Typeface demiBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        referralTv.setTypeface(demiBoldFont);
        backButton.setOnClickListener(this);
        buttonShare.setOnClickListener(this);

        init();
    }

    private void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this);
            loadReferralData();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
    }

    private void loadReferralData() {
        try {
            WorkplaceApi workplaceApi = ApiClient2.from(this).create(WorkplaceApi.class);
            Call<Login> dutyCall = workplaceApi.getUser();
            // enqueue runs the request off the main thread and calls onResponse or onFailure
            // later, so the progress dialog opened in init is dismissed inside each callback.
            dutyCall.enqueue(new Callback<Login>() {
                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(SubscriptionActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<Login> call, Response<Login> loadingResponse) {
                    AppUtils.dismissProgressDialog();
                    // Checks run in this order: a missing body gives a generic error dialog; a
                    // body whose success flag is false shows its errors and notice; only a
                    // successful call with success true reaches showReferralInfo.
                    if (loadingResponse.body() != null) {
                        if (loadingResponse.isSuccessful()) {
                            if (loadingResponse.body().getSuccess()) {
                                // An exception thrown while filling the views, such as a referral
                                // count that is not a number, is printed, and the screen keeps
                                // whatever had already been set.
                                try {
                                    showReferralInfo(loadingResponse.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(SubscriptionActivity.this, loadingResponse.body().getErrors(), loadingResponse.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(SubscriptionActivity.this, loadingResponse.code(), loadingResponse.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(SubscriptionActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }

    private void showReferralInfo(Login result) {
        countTv.setText(result.getUser().getReferral_count());
        subscriptionTv.setText(result.getUser().getSubscription().getSubscription().getSubscription_text());
        // A count above 1 takes the plural. For example, "3" gives " months " and the text "You
        // have earned <b>3</b>  months free subscription from referrals.", while "1" or "0" gives
        // " month ". A non-numeric count throws NumberFormatException here, after countTv and
        // subscriptionTv are already set.
        String monthStr = Integer.parseInt(result.getUser().getReferral_count()) > 1 ? " months " : " month ";
        String toDisplay = "You have earned <b>" + result.getUser().getReferral_count() + "</b> " + monthStr + "free subscription from referrals.";
        // Html.fromHtml renders the <b> tags, so the count appears in bold.
        earnedTv.setText(Html.fromHtml(toDisplay));
    }

    @Override
    public void onClick(View v) {
        // Only the back and share buttons are handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.buttonShare:
                shareReferralLink();
                break;
        }
    }

    private void shareReferralLink() {
        String referralLink = "https://referral.example/?invitedby=";
        // The stored referral code becomes the invitedby query value of the long link that the
        // short link points to.
        referralLink += AppPreferences.getStringValue(this, PrefKeys.userReferralCode);
        // buildShortDynamicLink returns a Task, so the share sheet opens only from the success
        // listener, once the short link exists. The Android parameters set a minimum app version
        // code of 16 for opening the link in the app.
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(referralLink))
                .setDomainUriPrefix("https://referral.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.telbeno.wac")
                                .setMinimumVersion(16)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.WAC")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .setMinimumVersion("1.0.1")
                                .build())
                .buildShortDynamicLink()
                .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                    @Override
                    public void onSuccess(ShortDynamicLink shortDynamicLink) {
                        Uri shortLink = shortDynamicLink.getShortLink();
                        String referrerName = String.format("%s wants you to download WAC!", AppPreferences.getStringValue(SubscriptionActivity.this, PrefKeys.userName));
                        String shortLinkStr = shortLink.toString();
                        String subjectString = "Download WAC in minutes and finally enjoy the ultimate work management app. \nUse my referrer link: " + shortLinkStr;
                        String htmlTextString = String.format("<p>Let's WAC In! Use my <a href=\"%s\">referrer link</a>!</p>", shortLinkStr);

                        // The intent carries the user's name in the subject, a plain-text message
                        // with the short link, and an HTML variant; the text/plain type lets any
                        // plain-text share target accept it.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, referrerName);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, subjectString);
                        shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, htmlTextString);
                        shareIntent.setType("text/plain");
                        startActivity(shareIntent);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(SubscriptionActivity.this,
                                "Could not create the referral link. Please try again.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
