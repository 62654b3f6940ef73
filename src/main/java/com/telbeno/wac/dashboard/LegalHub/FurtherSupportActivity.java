/*
 * Shows a screen with two tappable links and, when a dispute was passed in, sends that dispute's
 * id to the server's dispute-complete call when Done is pressed. onCreate sets the layout, binds
 * the views and runs init. init reads the dispute from the "myDispute" extra, wires Back and Done,
 * and builds both link texts. Done sends the request at once, with no extra input. A successful
 * reply carrying a dispute logs an analytics event, returns the updated dispute with RESULT_OK and
 * closes the screen; without a dispute, Done just closes.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FurtherSupportActivity extends WacBaseActivity {

    /**
     * Created in init. The success callback needs it, so init must run before any request is sent.
     */
    private FirebaseAnalytics m_FirebaseAnalytics;

    @BindView(R.id.txtUkForm)
    TextView txtUkForm;

    @BindView(R.id.txtBottomClickHere)
    TextView txtBottomClickHere;

    @BindView(R.id.action_tv)
    TextView action_tv;

    @BindView(R.id.cam_button)
    ImageView imgCam;

    @BindView(R.id.back_button)
    ImageView imgBack;

    @BindView(R.id.btnDone)
    Button btnDone;

    /**
     * Set to this activity in init. The progress and error dialogs, the API client and the link
     * colour all use it, so it must be set before any of them runs.
     */
    Context context;

    /**
     * Null unless the launching intent carried "myDispute". Its id picks the dispute to update,
     * and a successful reply replaces it.
     */
    private UserPayDispute userPayDispute;

    // Marks this dispute step as done; on success returns the updated dispute to the caller
    private void submitFurtherSupport() {
        // Both callbacks dismiss this dialog again, so each outcome clears the progress indicator.
        AppUtils.showProgressDialog(context);
        try {
            // Only the dispute id is sent with this request; there are no form values.
            Call<DisputeResponse> disputeCompleteCall = ApiClient2.getClient(context).create(WorkplaceApi.class).disputeComplete(userPayDispute.getId());

            // The request runs asynchronously. This method returns at once, and the result arrives
            // later in the callback.
            disputeCompleteCall.enqueue(new Callback<DisputeResponse>() {
                @Override
                public void onFailure(Call<DisputeResponse> apiCall, Throwable throwable) {
                    // Transport or parsing failures show the generic error and leave the screen
                    // open.
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<DisputeResponse> apiCall, Response<DisputeResponse> rmResponse) {
                    AppUtils.dismissProgressDialog();
                    // A missing body or a non-2xx status shows the generic error. A false success
                    // flag shows the server's errors and notice instead.
                    if (rmResponse.body() != null) {
                        if (rmResponse.isSuccessful()) {
                            if (rmResponse.body().getSuccess()) {
                                String responseJson = new Gson().toJson(rmResponse.body());
                                // A successful reply without a dispute only clears the progress
                                // dialog and leaves the screen as it is.
                                if (rmResponse.body().getUserPayDispute() != null) {
                                    Bundle bundle = new Bundle();
                                    // step_done is recorded as "step 7" under the same event name
                                    // in Firebase and in both in-app trackers.
                                    bundle.putString("step_done", "step 7");
                                    m_FirebaseAnalytics.logEvent("LH02_dispute_started", bundle);
                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH02_dispute_started, AppUtils.bundleToJson(bundle));
                                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH02_dispute_started, AppUtils.bundleToMap(bundle), bundle);
                                    // The server's dispute replaces the local one before it goes
                                    // into the result under "myDispute", together with
                                    // status=true.
                                    userPayDispute = rmResponse.body().getUserPayDispute();
                                    Intent intent = new Intent();
                                    intent.putExtra("status", true);
                                    intent.putExtra("myDispute", userPayDispute);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                ErrorDialogs.showError(context, rmResponse.body().getErrors(), rmResponse.body().getNotice());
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
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED and no data.
     */
    private void onBackClicked(View view){
        finish();
    }

    /**
     * Done needs a dispute id to send. With none, it behaves like Back.
     */
    private void onDoneClicked(View view){
        if (userPayDispute!=null){
            submitFurtherSupport();
        }
        else {
            finish();
        }
    }

    private void init(){
        if (getIntent().hasExtra("myDispute")){
            // Without this extra the field stays null, and Done only closes the screen.
            userPayDispute = getIntent().getParcelableExtra("myDispute");
        }
        context = this;
        action_tv.setText(getString(R.string.further_support));

        // The camera icon is hidden on this screen.
        imgCam.setVisibility(View.GONE);
        m_FirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        m_FirebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Further Support", null);

        imgBack.setOnClickListener(v -> onBackClicked(v));
        btnDone.setOnClickListener(v -> onDoneClicked(v));

        // Makes "completing this form" a link
        SpannableStringBuilder link = new SpannableStringBuilder(
                "Contact ACAS to claim against your employer by completing this form.");
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // ACTION_VIEW hands the claim page's web address to whichever app handles it. This
                // runs only when the linked words are tapped.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.acas.org.uk/making-a-claim-to-an-employment-tribunal"));
                startActivity(intent);


            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Underline and turquoise colour are applied on every redraw, in place of the
                // default link style.
                textPaint.setUnderlineText(true);
                textPaint.setColor(context.getColor(R.color.turquoise));
            }
        }, 47, 67, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtUkForm.setText(link);
        // LinkMovementMethod is what routes taps to the span; without it the link would not
        // respond.
        txtUkForm.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight avoids shading the link while it is pressed.
        txtUkForm.setHighlightColor(Color.TRANSPARENT);


        // Makes "here" a link
        SpannableStringBuilder link2 = new SpannableStringBuilder(
                "If you’re outside of the UK, follow the link here to find further support.");
        link2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // Opens the further-support page through ACTION_VIEW when "here" is tapped.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://support.example/further-support/"));
                startActivity(intent);


            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(true);
                textPaint.setColor(context.getColor(R.color.turquoise));
            }
        }, 45, 49, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtBottomClickHere.setText(link2);
        txtBottomClickHere.setMovementMethod(LinkMovementMethod.getInstance());
        // This second text view gets the same movement method and highlight, so its link also
        // responds to taps without shading.
        txtBottomClickHere.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before ButterKnife.bind looks up views in it, and bind must come
        // before init uses the bound fields.
        setContentView(R.layout.activity_further_support);
        ButterKnife.bind(this);
        init();
    }
}
