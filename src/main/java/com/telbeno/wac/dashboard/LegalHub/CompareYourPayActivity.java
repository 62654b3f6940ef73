/*
 * Shows a screen with a tax code hint link and, when a dispute was passed in, asks how much the
 * user was underpaid and sends that amount to the server. onCreate sets the layout, binds the
 * views and runs init. init reads the dispute from the launching intent's "myDispute" extra, wires
 * Back and Done, and builds the link. Done opens the amount dialog, or just closes if there is no
 * dispute. The dialog's OK hands the trimmed text to submitDispute; a successful reply carrying a
 * dispute logs analytics, returns the updated dispute with RESULT_OK and finishes the activity.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.DecimalInputFilter;
import app.common.ErrorDialogs;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompareYourPayActivity extends WacBaseActivity {

    /**
     * Created in init. The success callback in submitDispute uses it, so init must run before any
     * dispute is sent.
     */
    private FirebaseAnalytics m_FirebaseAnalytics;


    @BindView(R.id.txtWacRota)
    TextView txtWacRota;

    @BindView(R.id.txtCheckTaxCode)
    TextView txtCheckTaxCode;

    @BindView(R.id.action_tv)
    TextView action_tv;

    @BindView(R.id.cam_button)
    ImageView imgCam;

    @BindView(R.id.back_button)
    ImageView imgBack;

    @BindView(R.id.btnDone)
    Button btnDone;

    /**
     * Assigned to this activity in init. The progress dialog, API client, error dialogs and link
     * colour all use it, so nothing may touch it before init runs.
     */
    Context context;

    /**
     * Null unless the launching intent carried a "myDispute" extra. Its id selects which dispute
     * the request updates, and a successful reply replaces it with the server's copy.
     */
    private UserPayDispute userPayDispute;

    // Sends the disputed amount; on success returns the updated dispute to the caller
    private void submitDispute(String amount) {
        HashMap<String, String> params = new HashMap<>();
        // The map holds a single entry. For an input of 12.50 it is
        // {user_pay_dispute[earnings_disputed] = 12.50}.
        params.put("user_pay_dispute[earnings_disputed]", amount);
        // Both callbacks dismiss this progress dialog, so every outcome of the call clears it.
        AppUtils.showProgressDialog(context);
        try {
            // userPayDispute is non-null here because onDoneClicked only opens the amount dialog
            // when a dispute is present.
            Call<DisputeResponse> disputeCompleteCall = ApiClient2.getClient(context).create(WorkplaceApi.class).disputeCompleteWithValues(userPayDispute.getId(), params);

            // enqueue returns at once and the result arrives later in a callback, so nothing after
            // this call can depend on the reply.
            disputeCompleteCall.enqueue(new Callback<DisputeResponse>() {
                @Override
                public void onFailure(Call<DisputeResponse> apiCall, Throwable throwable) {
                    // Transport or parsing failures show the generic error and leave the screen
                    // open for another try.
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<DisputeResponse> apiCall, Response<DisputeResponse> rmResponse) {
                    AppUtils.dismissProgressDialog();
                    // The checks run from outer to inner: a missing body, then a non-2xx status,
                    // then a false success flag. The first two show the generic error; a false
                    // flag shows the server's own errors and notice instead.
                    if (rmResponse.body() != null) {
                        if (rmResponse.isSuccessful()) {
                            if (rmResponse.body().getSuccess()) {
                                String responseJson = new Gson().toJson(rmResponse.body());
                                // If the reply reports success but carries no dispute, nothing
                                // more happens and the screen stays open.
                                if (rmResponse.body().getUserPayDispute() != null) {
                                    Bundle bundle = new Bundle();
                                    // This one bundle, with step_done set to "step 3", goes to
                                    // Firebase and to both in-app trackers, so all three record
                                    // the same event.
                                    bundle.putString("step_done", "step 3");
                                    m_FirebaseAnalytics.logEvent("LH02_dispute_started", bundle);
                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH02_dispute_started, AppUtils.bundleToJson(bundle));
                                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH02_dispute_started, AppUtils.bundleToMap(bundle), bundle);
                                    // The server's dispute replaces the local copy before it goes
                                    // into the result. The caller therefore receives the updated
                                    // state under "myDispute", together with status=true.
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
     * Finishes without calling setResult, so the caller gets the default RESULT_CANCELED and no
     * data.
     */
    private void onBackClicked(View view){
        finish();
    }

    /**
     * With no dispute there is nothing to update, so Done acts like Back. Otherwise the amount
     * must be collected before any request is sent.
     */
    private void onDoneClicked(View view){
        if (userPayDispute!=null){
            showAmountDialog();
        }
        else{
            finish();
        }
    }

    private void showAmountDialog(){
        // Inflated with no parent because the dialog supplies its own container through setView.
        final View view = getLayoutInflater().inflate(R.layout.custom_popup_dispute, null);

        final TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
        final TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        final TextView txtInformationText = (TextView) view.findViewById(R.id.txtInformationText);
        final TextView txtCurrency = (TextView) view.findViewById(R.id.txtCurrency);
        final EditText edtAmount = (EditText) view.findViewById(R.id.edtAmount);
        final View view2 = view.findViewById(R.id.viewAmount);
        final LinearLayout llAmount = view.findViewById(R.id.llAmount);

        // The amount row, the view beneath it and the Cancel label are all made visible
        // explicitly, because this dialog needs each of them.
        llAmount.setVisibility(View.VISIBLE);
        view2.setVisibility(View.VISIBLE);
        txtCancel.setVisibility(View.VISIBLE);

        txtCancel.setText(getString(R.string.cancel));
        txtOk.setText(getString(R.string.ok));
        txtInformationText.setText("How much do you think you have been underpaid by?");
        txtCurrency.setText(AppPreferences.getStringValue(this, "currency_symbol"));

        // OK starts disabled and half transparent. Only the text watcher below turns it on.
        txtOk.setEnabled(false);
        txtOk.setAlpha(0.5F);

        // The filters run in order. The length filter caps the field at 8 characters, enough for
        // 12345.67, and DecimalInputFilter(5, 2) then checks the text.
        edtAmount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8), new DecimalInputFilter(5, 2)});

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The builder's own buttons get empty labels and no listeners. The OK and Cancel text
        // views in the custom view handle all the actions.
        builder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(view);

        final AlertDialog dialog = builder.create();
        // Tapping outside the dialog dismisses it without submitting anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The enabled state depends only on whether the field is empty. Text made only of
                // spaces still enables OK, which is why the click handler trims the value again.
                if (TextUtils.isEmpty(editable.toString())){
                    txtOk.setEnabled(false);
                    txtOk.setAlpha(0.5F);
                }
                else{
                    txtOk.setEnabled(true);
                    txtOk.setAlpha(1.0F);
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is trimmed before the check, so whitespace-only text is ignored and
                // the dialog stays open. Valid text closes the dialog first, and then the request
                // starts.
                if (!edtAmount.getText().toString().trim().isEmpty()) {
                    dialog.dismiss();
                    submitDispute(edtAmount.getText().toString().trim());
                }
            }
        });
    }

    private void init(){
        // Without this extra the field stays null, and Done simply closes the screen.
        if (getIntent().hasExtra("myDispute")){
            userPayDispute = getIntent().getParcelableExtra("myDispute");
        }
        // Must be set before the link span or any request uses context.
        context = this;
        action_tv.setText(getString(R.string.compare_your_records));

        // The camera icon is hidden on this screen.
        imgCam.setVisibility(View.GONE);
        m_FirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        m_FirebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Compare Your Pay", null);

        imgBack.setOnClickListener(v -> onBackClicked(v));
        btnDone.setOnClickListener(v -> onDoneClicked(v));

        // Makes "Use this great guide" a link
        SpannableStringBuilder link = new SpannableStringBuilder(
                "Ensure you are on the correct tax code on your actual payslip. Use this great guide to help.");
        // ACTION_VIEW hands the guide's web address to whichever app handles it. This only runs
        // when the linked words are tapped.
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.moneysavingexpert.com/family/check-tax-code/"));
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Underline and turquoise colour are applied on every redraw, replacing the
                // default link styling.
                textPaint.setUnderlineText(true);
                textPaint.setColor(context.getColor(R.color.turquoise));
            }
        }, 63, 83, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtCheckTaxCode.setText(link);
        // LinkMovementMethod routes taps to the ClickableSpan. Without it the text looks like a
        // link but does nothing.
        txtCheckTaxCode.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped words being shaded while pressed.
        txtCheckTaxCode.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up views in it. bind must in turn
        // come before init, which reads and wires the bound fields.
        setContentView(R.layout.activity_compare_your_pay);
        ButterKnife.bind(this);
        init();
    }
}
