/*
 * Shows contact options and an FAQ link, driven by a StaticDataResponse read from preferences.
 * When a cached response exists, onCreate uses its contact email and link to show or hide the two
 * contact rows. When none exists, loadStaticData fetches one asynchronously and stores it in both
 * preferences and the staticData field. The FAQ span and the row taps all read staticData at tap
 * time and do nothing while it is null. onResume writes the locale tag, time zone and device ID
 * into SessionState and preferences on every resume.
 */
package com.telbeno.wac.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.InAppBrowserActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.staticdata.StaticDataResponse;

import app.network.ApiClient;
import app.network.WorkplaceApi;
import app.common.AppPreferences;
import app.common.PrefKeys;
import app.common.SessionState;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.ivWhatsapp)
    ImageView ivWhatsapp;
    @BindView(R.id.arrowId)
    ImageView arrow;
    @BindView(R.id.View1)
    View whatsAppDivider;
    @BindView(R.id.arrow_1)
    ImageView emailArrow;
    @BindView(R.id.ivEmail)
    ImageView ivEmail;
    @BindView(R.id.View)
    View emailDivider;
    @BindView(R.id.tvWhatsapp)
    TextView tvWhatsapp;
    @BindView(R.id.tvGmail)
    TextView tvGmail;
    @BindView(R.id.llWhatsApp)
    LinearLayout llWhatsApp;
    @BindView(R.id.llEmail)
    LinearLayout llEmail;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.cam_button)
    ImageView cameraButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.txtContactUsDesc)
    TextView txtContactUsDesc;

    /**
     * Null until a cached or fetched response is available; every tap handler checks it before
     * reading from it.
     */
    StaticDataResponse staticData;
    /**
     * These two fields are set only on the cached path in onCreate and only drive row visibility;
     * onClick reads the values from staticData again.
     */
    private String emailAddress;
    private String whatsAppLink;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
        context = this;
        actionTv.setText("Contact us");
        cameraButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);

        staticData = AppPreferences.getStaticData(context);
        // The span covers indices 33 to 37 of this 37-character sentence, which is exactly the
        // trailing "FAQs"; editing the text means recomputing both offsets.
        SpannableStringBuilder str = new SpannableStringBuilder("For quick answers, check out our FAQs");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View tv) {
                // Tapping before any static data exists does nothing.
                if (staticData == null)
                    return;
                Intent intent = new Intent(context, InAppBrowserActivity.class);
                intent.putExtra("url", staticData.getCmsPages().getFaq().getUrl());
                intent.putExtra("heading", "FAQs");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link turquoise with no underline, overriding the default link style.
                ds.setUnderlineText(false);
                ds.setColor(context.getColor(R.color.turquoise));
            }
        };
        // EXCLUSIVE_INCLUSIVE lets text appended right after "FAQs" join the span, while text
        // inserted before it does not.
        str.setSpan(clickableSpan, 33, 37, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtContactUsDesc.setText(str);
        // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpan; the
        // transparent highlight hides the default pressed-state background.
        txtContactUsDesc.setMovementMethod(LinkMovementMethod.getInstance());
        txtContactUsDesc.setHighlightColor(Color.TRANSPARENT);

        // With no cached data, the contact rows keep the visibility set in the layout, and the
        // fetch result only lands in staticData.
        if (staticData == null) {
            loadStaticData();
        } else {
            emailAddress = staticData.getContactUs().getEmail();
            // TextUtils.isEmpty is true for both null and "", so a missing email hides all four
            // email views together.
            if (TextUtils.isEmpty(emailAddress)) {
                tvGmail.setVisibility(View.GONE);
                ivEmail.setVisibility(View.GONE);
                emailDivider.setVisibility(View.GONE);
                emailArrow.setVisibility(View.GONE);
            } else {
                emailArrow.setVisibility(View.VISIBLE);
                tvGmail.setVisibility(View.VISIBLE);
                ivEmail.setVisibility(View.VISIBLE);
                emailDivider.setVisibility(View.VISIBLE);
            }
            whatsAppLink = staticData.getContactUs().getWhatsUp();

            // The same rule applies to the link: null or empty hides its icon, text, arrow and
            // divider.
            if (TextUtils.isEmpty(whatsAppLink)) {
                ivWhatsapp.setVisibility(View.GONE);
                tvWhatsapp.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                whatsAppDivider.setVisibility(View.GONE);
            } else {
                whatsAppDivider.setVisibility(View.VISIBLE);
                ivWhatsapp.setVisibility(View.VISIBLE);
                tvWhatsapp.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.VISIBLE);
            }

        }
        backButton.setOnClickListener(this);
        // Both rows go through onClick, which picks the action by view ID.
        llEmail.setOnClickListener(this);
        llWhatsApp.setOnClickListener(this);
    }

    private void loadStaticData() {
        // The call is enqueued, so this method returns at once; Retrofit delivers the callback on
        // the main thread, which keeps the write to staticData in order with the tap handlers.
        try {
            Call<StaticDataResponse> call = ApiClient.get(this).create(WorkplaceApi.class).getStaticData();
            call.enqueue(new Callback<StaticDataResponse>() {
                @Override
                public void onResponse(Call<StaticDataResponse> call, Response<StaticDataResponse> response) {
                    // The response is kept only when a body exists, the HTTP status is a success
                    // and the body's own success flag is true; saving it to preferences makes
                    // later launches take the cached path.
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            AppPreferences.saveStaticData(context, response.body());
                            staticData = response.body();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StaticDataResponse> call, Throwable t) {
                    String errMessage = "" + t.getMessage();
                }
            });
        } catch (NullPointerException ne) {
            // Only a NullPointerException thrown while building or enqueuing the call lands here;
            // errors in the callbacks arrive later and are not covered.
            System.out.print("Caught the NullPointerException");
        }
    }

    private void openEmail(String email) {
        try {
            // ACTION_VIEW with a mailto: URI lets any app that handles that scheme open a draft to
            // the given address; if no such app exists, startActivity throws
            // ActivityNotFoundException and a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, "email_subject");
            intent.putExtra(Intent.EXTRA_TEXT, "email_body");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ContactUsActivity.this, "Email app not installed in your phone", Toast.LENGTH_SHORT).show();
        }
    }

    public void openWhatsApp(String wLink) {
        try {
            // throws if WhatsApp is not installed
            getPackageManager().getPackageInfo("com.whatsapp", 1);
            // Reached only when the package lookup above succeeded; the link is then opened with
            // ACTION_VIEW by whichever app claims its URI.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(wLink));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(ContactUsActivity.this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row reads its value from staticData at tap time, so a response that arrived through
        // loadStaticData is also used; while staticData is null, the tap is ignored.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.llEmail:
                if (staticData != null)
                    openEmail(staticData.getContactUs().getEmail());
                break;
            case R.id.llWhatsApp:
                if (staticData != null)
                    openWhatsApp(staticData.getContactUs().getWhatsUp());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume overwrites these values: the fixed locale tag "en", the default zone's ID
        // such as "Europe/London", and the device's ANDROID_ID. Each goes first into SessionState
        // and then into preferences under the three keys below.
        TimeZone tz = TimeZone.getDefault();
        SessionState.localeTag = "en";
        SessionState.zoneId = tz.getID();
        SessionState.androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AppPreferences.commitString(this, PrefKeys.keyDeviceId, SessionState.androidId);
        AppPreferences.commitString(this, "HTTP_LOCALE", SessionState.localeTag);
        AppPreferences.commitString(this, "HTTP_TIMEZONE", SessionState.zoneId);
    }
}
