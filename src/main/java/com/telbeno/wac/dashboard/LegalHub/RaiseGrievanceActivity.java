/*
 * Explains how to raise a grievance by email and, when Done is tapped, can report the dispute step
 * to the server as complete. init reads an optional UserPayDispute from the "myDispute" extra. The
 * tappable word in the help text opens a mail chooser filled from that dispute, or with empty
 * fields when there is none. Done simply closes the screen unless the dispute's current step is
 * "5". In that case submitDispute calls disputeComplete, and if it succeeds with a dispute in the
 * reply, it returns that dispute to the caller with RESULT_OK.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppUtils;
import app.common.ErrorDialogs;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.legalHub.DisputeResponse;
import com.telbeno.wac.model.legalHub.UserPayDispute;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RaiseGrievanceActivity extends WacBaseActivity {

    @BindView(R.id.cam_button)
    ImageView imgCam;
    @BindView(R.id.back_button)
    ImageView imgBack;
    @BindView(R.id.action_tv)
    TextView action_tv;

    @BindView(R.id.txtSendMail)
    TextView txtSendMail;
    @BindView(R.id.btnDone)
    Button btnDone;

    Context context;
    private FirebaseAnalytics analytics;
    /**
     * Null when the launching intent had no "myDispute" extra. After a successful completion it is
     * replaced by the server's copy.
     */
    private UserPayDispute dispute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_grievance);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        if (getIntent().hasExtra("myDispute"))
            dispute = getIntent().getParcelableExtra("myDispute");
        context = this;
        action_tv.setText(getString(R.string.how_to_raise_grievance));
        imgCam.setVisibility(View.GONE);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this,"CurrentScreen: Raise Grievance", null);

        imgBack.setOnClickListener(this::onBackClicked);
        btnDone.setOnClickListener(this::onDoneClicked);

        // The span offsets below index into this exact sentence, so any change to the wording
        // means counting the offsets again.
        SpannableStringBuilder sb = new SpannableStringBuilder("Usually, you must send a formal email to raise your concern. Tap here to send now.");
        // CLICKABLE PART
        ClickableSpan doNotLetGoSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                // The context field was assigned earlier in init, before this span can ever be
                // drawn.
                ds.setColor(context.getColor(R.color.turquoise));
            }

            @Override
            public void onClick(View view) {
                // With no dispute, the mail opens with an empty cc, subject and body, because
                // sendGrievanceEmail turns each null into "".
                if (dispute == null) sendGrievanceEmail(null, null, null);
                else sendGrievanceEmail(dispute.getMail3Cc(), dispute.getMail3Subject(), dispute.getMail3Body());
            }
        };
        // span covers the word "here"
        int start = 65;
        int end = 69;
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at index 69 would become part of the link,
        // while text inserted at index 65 would not.
        sb.setSpan(doNotLetGoSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtSendMail.setText(sb);
        // LinkMovementMethod is what passes taps on to the ClickableSpan. Without it the underline
        // is drawn but tapping does nothing. The transparent highlight hides the tint shown while
        // the link is pressed.
        txtSendMail.setMovementMethod(LinkMovementMethod.getInstance());
        txtSendMail.setHighlightColor(Color.TRANSPARENT);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onDoneClicked(View view) {
        // When a dispute is present, getCurrentStep must not be null here. The step is compared
        // against "5" ignoring case, and any other value just closes the screen.
        if (dispute != null && dispute.getCurrentStep().equalsIgnoreCase("5")) submitDispute();
        else finish();
    }

    private void submitDispute() {
        // Every callback path below dismisses this dialog before doing anything else.
        AppUtils.showProgressDialog(context);
        try {
            // enqueue runs the request asynchronously, and Retrofit on Android delivers the
            // callbacks on the main thread, so they can touch the UI directly.
            ApiClient2.getClient(context).create(WorkplaceApi.class).disputeComplete(dispute.getId())
                    .enqueue(new Callback<DisputeResponse>() {
                        @Override
                        public void onFailure(Call<DisputeResponse> call, Throwable throwable) {
                            AppUtils.dismissProgressDialog();
                            // A network or conversion failure shows the generic error dialog with
                            // no server text.
                            ErrorDialogs.showError(context, null, null);
                        }

                        @Override
                        public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                            AppUtils.dismissProgressDialog();
                            // A null response.body() or a false response.isSuccessful() shows an error dialog
                            // with no details. A false getSuccess() shows the server's errors and
                            // notice.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        // If the reply succeeds but has no dispute, the dialog is
                                        // dismissed and the screen stays open with no message.
                                        if (response.body().getUserPayDispute() != null) {
                                            Bundle bundle = new Bundle();
                                            // The event uses the same name as the dispute start
                                            // event, with "step 6" marking this step.
                                            bundle.putString("step_done","step 6");
                                            analytics.logEvent("LH02_dispute_started",bundle);
                                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH02_dispute_started,AppUtils.bundleToJson(bundle));
                                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH02_dispute_started,AppUtils.bundleToMap(bundle),bundle);
                                            // The updated dispute is returned under the same
                                            // "myDispute" key that init reads, together with
                                            // status true.
                                            dispute = response.body().getUserPayDispute();
                                            Intent intent = new Intent();
                                            intent.putExtra("status", true);
                                            intent.putExtra("myDispute", dispute);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    } else {
                                        ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    ErrorDialogs.showError(context, null, null);
                                }
                            } else {
                                ErrorDialogs.showError(context, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Builds a mailto URI with no recipient address, so the user chooses the recipient in the mail
     * app. Only cc, subject and body are filled in.
     */
    private void sendGrievanceEmail(String cc, String subject, String body) {
        // Ensure we never send null values
        if (body == null) body = "";
        if (cc == null) cc = "";
        if (subject == null) subject = "";

        // Subject and body are percent-encoded, so for example "Pay issue" becomes "Pay%20issue".
        // cc is appended as it is, so it must already be valid inside a URI query.
        String uriText =
                "mailto:" + "?cc=" + cc +
                        "&subject=" + Uri.encode(subject) +
                        "&body=" + Uri.encode(body);

        // ACTION_SENDTO with mailto data limits the chooser to apps that handle mail.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(uriText));

        try {
            // The chooser is always shown. If no app can handle the intent, startActivity throws
            // ActivityNotFoundException, which is turned into a toast.
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        } catch (ActivityNotFoundException ex) {
            showToast("Mail app not found");
        }
    }

    private void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
