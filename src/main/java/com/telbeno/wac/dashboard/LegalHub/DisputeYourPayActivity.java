/*
 * Drives a seven-step pay-dispute checklist screen whose look depends on the dispute record held
 * in userPayDispute. Startup binds views, registers result launchers and fetches the user's
 * disputes; the first one is stored and handed to applyDisputeState, which maps currentStep "1" to
 * "7" onto a chain of showState methods, each calling the one before it and then marking its own
 * step done. Cards open child screens whose results may send back an updated dispute, or they call
 * WorkplaceApi to start, undo, cancel, close or mark the dispute unresolved. Each of these calls
 * either redraws the screen from the server's copy or finishes the activity. The two email steps
 * are split into "tapped" and "sent" flags on the server: tapping records the tap and opens a
 * composer, and a later prompt asks the user to confirm the mail went out.
 */
package com.telbeno.wac.dashboard.LegalHub;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;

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
import com.telbeno.wac.settings.NotificationPreferencesActivity;
import com.telbeno.wac.settings.document.ViewPDFActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.DecimalInputFilter;
import app.common.ErrorDialogs;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so most bound views share the single onClick switch below. The
 * back arrow is the exception and uses its own method reference.
 */
public class DisputeYourPayActivity extends WacBaseActivity implements View.OnClickListener{

    /**
     * Root content container. It stays GONE from init until applyDisputeState first runs, so a
     * user with no dispute loaded never sees the checklist.
     */
    @BindView(R.id.llMainLayout)
    LinearLayout llMainLayout;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.cvNotification)
    CardView cvNotification;
    @BindView(R.id.imgArrowNotification)
    ImageView imgArrowNotification;
    @BindView(R.id.txtDetailNotification)
    TextView txtDetailNotification;
    @BindView(R.id.cvGenerateReport)
    CardView cvGenerateReport;
    @BindView(R.id.txtPdfAttached)
    TextView txtPdfAttached;
    @BindView(R.id.txtReportPayPeriodDates)
    TextView txtReportPayPeriodDates;
    @BindView(R.id.imgArrowGenerateReport)
    ImageView imgArrowGenerateReport;
    @BindView(R.id.cvCompareWacPay)
    CardView cvCompareWacPay;
    @BindView(R.id.txtDetailCompareWacPay)
    TextView txtDetailCompareWacPay;
    @BindView(R.id.imgArrowCompareWacPay)
    ImageView imgArrowCompareWacPay;
    @BindView(R.id.cvRaiseDispute)
    CardView cvRaiseDispute;
    @BindView(R.id.imgArrowRaiseDispute)
    ImageView imgArrowRaiseDispute;
    @BindView(R.id.txtRaiseDisputeDate)
    TextView txtRaiseDisputeDate;
    @BindView(R.id.cvReplyToResponse)
    CardView cvReplyToResponse;
    @BindView(R.id.txtReplyDate)
    TextView txtReplyDate;
    @BindView(R.id.imgArrowReplyToResponse)
    ImageView imgArrowReplyToResponse;
    @BindView(R.id.cvRaiseGrievance)
    CardView cvRaiseGrievance;
    @BindView(R.id.imgArrowRaiseGrievance)
    ImageView imgArrowRaiseGrievance;
    @BindView(R.id.cvFurtherSupport)
    CardView cvFurtherSupport;
    @BindView(R.id.imgArrowFurtherSupport)
    ImageView imgArrowFurtherSupport;
    /**
     * Undo control. It is disabled and half transparent at step 1 and enabled from step 2 upward.
     * A disabled view gets no clicks, so undoLastStep cannot run from step 1.
     */
    @BindView(R.id.txtUndo)
    TextView txtUndo;
    @BindView(R.id.txtCancel)
    TextView txtCancel;
    /**
     * Opens the resolved dialog, which either closes the dispute with a recovered amount or marks
     * it unresolved. Both paths finish the activity on success.
     */
    @BindView(R.id.btnResolved)
    LinearLayout btnResolved;
    @BindView(R.id.action_tv)
    TextView action_tv;

    /**
     * Per-step status icons. They are switched between the checked and the plain circle drawable
     * by setIconChecked and setIconUnchecked.
     */
    @BindView(R.id.icon_notification)
    ImageView iconNotification;
    @BindView(R.id.icon_generate_report)
    ImageView iconGenerateReport;
    @BindView(R.id.icon_compare_wac_pay)
    ImageView iconCompareWacPay;
    @BindView(R.id.icon_raise_dispute)
    ImageView iconRaiseDispute;
    @BindView(R.id.icon_reply_to_response)
    ImageView iconReplyToResponse;
    @BindView(R.id.icon_raise_grievance)
    ImageView iconRaiseGrievance;
    @BindView(R.id.icon_further_support)
    ImageView iconFurtherSupport;

    /**
     * Set to this activity in init. It is passed to the progress dialog, the API client and the
     * error dialogs from inside network callbacks.
     */
    private Context context;
    private FirebaseAnalytics analytics;
    /**
     * The dispute the screen currently reflects. It is null until loadDisputes or a child-screen
     * result supplies one, and every successful server response replaces it. The API methods read
     * its id when they build their call, so they need it set first.
     */
    private UserPayDispute userPayDispute = null;

    /**
     * One launcher per child screen whose result can change the dispute. All are registered in
     * init during onCreate, which the Activity Result API requires to happen before the activity
     * is started.
     */
    private ActivityResultLauncher<Intent> notificationLauncher;
    private ActivityResultLauncher<Intent> reportLauncher;
    private ActivityResultLauncher<Intent> compareLauncher;
    private ActivityResultLauncher<Intent> grievanceLauncher;
    private ActivityResultLauncher<Intent> furtherSupportLauncher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dispute_your_pay);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Sets up the screen in a fixed order: title, click listeners, analytics, initial undo and
     * layout state, result launchers, and finally the network load whose callback draws the real
     * state.
     */
    private void init() {
        action_tv.setText(getString(R.string.dispute_your_pay));
        context = DisputeYourPayActivity.this;
        setupClickListeners();
        analytics = FirebaseAnalytics.getInstance(this);
        // Reports this screen to Firebase Analytics under a fixed screen name.
        analytics.setCurrentScreen(this, "CurrentScreen: Dispute Your Pay", null);

        txtUndo.setEnabled(false);
        txtUndo.setAlpha(0.5f);
        llMainLayout.setVisibility(GONE);

        // Each launcher routes its ActivityResult to a matching handler. The handlers share one
        // pattern: use a returned dispute if there is one, otherwise reload from the server.
        notificationLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onNotificationResult(result)
        );
        reportLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onReportResult(result)
        );
        compareLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onCompareResult(result)
        );
        grievanceLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onGrievanceResult(result)
        );
        furtherSupportLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onFurtherSupportResult(result)
        );
        // Runs last so that the launchers and listeners already exist when the response arrives
        // and applyDisputeState draws the steps.
        loadDisputes();
    }

    /**
     * Runs each time the screen returns to the foreground, such as coming back from the email app
     * that a card tap opened. If a mail is recorded as tapped but not sent, the user is asked to
     * confirm it was sent. For example, mail1Tapped true with mail1Sent false shows the type 1
     * prompt. Nothing happens while no dispute is loaded yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(userPayDispute != null){
            if ((!userPayDispute.getMail1Sent()) && (userPayDispute.getMail1Tapped())) {
                showSentConfirmDialog(1);
            }
            if ((!userPayDispute.getMail2Sent()) && (userPayDispute.getMail2Tapped())) {
                showSentConfirmDialog(2);
            }
        }
    }

    /**
     * Handles the return from notification preferences. It acts only when the child sent back an
     * intent with "status" true. If that intent carries "myDispute", it becomes the current
     * dispute and is drawn at once; otherwise the list is fetched again. A plain back press with
     * no result intent leaves the screen as it is.
     */
    private void onNotificationResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();

        if (data != null) {
            boolean status = data.getBooleanExtra("status", false);
            if (status) {
                if (data.hasExtra("myDispute")) {
                    // The extra is read as a Parcelable and cast, so the child must put a
                    // UserPayDispute under "myDispute".
                    userPayDispute = (UserPayDispute) data.getParcelableExtra("myDispute");
                    applyDisputeState(userPayDispute);
                }else{
                    loadDisputes();
                }
            }
        }
    }

    /**
     * Result handler for the job-report screen. It follows the same rule: a returned dispute
     * replaces the current one, a bare success triggers a full reload, and anything else is
     * ignored.
     */
    private void onReportResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();

        if (data != null) {
            boolean status = data.getBooleanExtra("status", false);
            if (status) {
                if (data.hasExtra("myDispute")) {
                    userPayDispute = (UserPayDispute) data.getParcelableExtra("myDispute");
                    applyDisputeState(userPayDispute);
                }else{
                    loadDisputes();
                }
            }
        }
    }

    /**
     * Result handler for the compare screen. It is only reached when the compare card itself was
     * tapped, because the compare arrow uses a plain startActivity.
     */
    private void onCompareResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();

        if (data != null) {
            boolean status = data.getBooleanExtra("status", false);
            if (status) {
                if (data.hasExtra("myDispute")) {
                    userPayDispute = (UserPayDispute) data.getParcelableExtra("myDispute");
                    applyDisputeState(userPayDispute);
                }else{
                    loadDisputes();
                }
            }
        }
    }

    /**
     * Result handler for the grievance screen. It is reached only through the grievance card's
     * launcher, not through its arrow.
     */
    private void onGrievanceResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();

        if (data != null) {
            boolean status = data.getBooleanExtra("status", false);
            if (status) {
                if (data.hasExtra("myDispute")) {
                    userPayDispute = (UserPayDispute) data.getParcelableExtra("myDispute");
                    applyDisputeState(userPayDispute);
                }else{
                    loadDisputes();
                }
            }
        }
    }

    /**
     * Result handler for the further-support screen. Only the card launch is wired to it; the
     * arrow launch starts the screen without a callback.
     */
    private void onFurtherSupportResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();

        if (data != null) {
            boolean status = data.getBooleanExtra("status", false);
            if (status) {
                if (data.hasExtra("myDispute")) {
                    userPayDispute = (UserPayDispute) data.getParcelableExtra("myDispute");
                    applyDisputeState(userPayDispute);
                }else{
                    loadDisputes();
                }
            }
        }
    }

    /**
     * Wires every tappable view in the layout to onClick. Arrows and detail texts are visible only
     * once their step is done, so their cases fire only in that state.
     */
    private void setupClickListeners() {
        imgBack.setOnClickListener(this::onBackClicked);

        cvNotification.setOnClickListener(this);
        imgArrowNotification.setOnClickListener(this);
        cvGenerateReport.setOnClickListener(this);
        txtPdfAttached.setOnClickListener(this);
        imgArrowGenerateReport.setOnClickListener(this);
        cvCompareWacPay.setOnClickListener(this);
        imgArrowCompareWacPay.setOnClickListener(this);
        cvRaiseGrievance.setOnClickListener(this);
        imgArrowRaiseGrievance.setOnClickListener(this);
        cvFurtherSupport.setOnClickListener(this);
        imgArrowFurtherSupport.setOnClickListener(this);

        imgArrowRaiseDispute.setOnClickListener(this);
        cvRaiseDispute.setOnClickListener(this);

        imgArrowReplyToResponse.setOnClickListener(this);
        cvReplyToResponse.setOnClickListener(this);

        // The undo listener is attached even while txtUndo is disabled. The view's enabled flag
        // decides whether it actually receives clicks.
        txtUndo.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        btnResolved.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id. Several cards and arrows share a case, while some pairs
     * differ: a card may use a result launcher where its arrow uses startActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgArrowNotification:
            case R.id.cvNotification:
                // Passes "redirect_from" and the current dispute to the preferences screen. The
                // dispute extra is null if the list has not loaded yet.
                notificationLauncher.launch(
                        new Intent(this, NotificationPreferencesActivity.class)
                                .putExtra("redirect_from", "legal_hub")
                                .putExtra("myDispute", userPayDispute)
                );
                break;

            case R.id.imgArrowGenerateReport:
            case R.id.cvGenerateReport:
                reportLauncher.launch(
                        new Intent(this, GenerateJobReportActivity.class)
                                .putExtra("myDispute", userPayDispute)
                );
                break;
            // Opens the attached report only when the dispute, its pdf attachment and that
            // attachment's original value are all non-null. The value goes into a Bundle under
            // "file" for ViewPDFActivity; in any other case the tap does nothing.
            case R.id.txtPdfAttached:
                if(userPayDispute != null) {
                    if (userPayDispute.getPdfAttachment() != null) {
                        if (userPayDispute.getPdfAttachment().getOriginal() != null) {
                            Intent intent = new Intent(context, ViewPDFActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("file", userPayDispute.getPdfAttachment().getOriginal());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
                break;
            // The arrow opens the compare screen with no dispute extra and no result handler, so
            // returning from it does not redraw this screen.
            case R.id.imgArrowCompareWacPay:
                startActivity(new Intent(DisputeYourPayActivity.this, CompareYourPayActivity.class));
                break;
            // The card passes the dispute and waits for a result, so onCompareResult can redraw or
            // reload afterwards.
            case R.id.cvCompareWacPay:
                compareLauncher.launch(
                        new Intent(this, CompareYourPayActivity.class)
                                .putExtra("myDispute", userPayDispute)
                );
                break;
            // Passes the dispute but uses startActivity, so whatever the grievance screen returns
            // is not handled here.
            case R.id.imgArrowRaiseGrievance:
                startActivity(
                        new Intent(DisputeYourPayActivity.this, RaiseGrievanceActivity.class)
                                .putExtra("myDispute", userPayDispute)
                );
                break;
            case R.id.cvRaiseGrievance:
                grievanceLauncher.launch(
                        new Intent(this, RaiseGrievanceActivity.class)
                                .putExtra("myDispute", userPayDispute)
                );
                break;
            case R.id.cvFurtherSupport:
                furtherSupportLauncher.launch(
                        new Intent(this, FurtherSupportActivity.class)
                                .putExtra("myDispute", userPayDispute)
                );
                break;
            // Opens further support with no dispute extra and no result callback.
            case R.id.imgArrowFurtherSupport:
                startActivity(
                        new Intent(DisputeYourPayActivity.this, FurtherSupportActivity.class)
                );
                break;
            case R.id.txtUndo:
                undoLastStep();
                break;
            case R.id.txtCancel:
                showCancelDialog();
                break;
            // Once a mail step is done, its arrow only opens an email app of the user's choice
            // without drafting a message.
            case R.id.imgArrowRaiseDispute:
            case R.id.imgArrowReplyToResponse:
                openEmailApp();
                break;
            // A card tap records the tap on the server first. The composer opens only after the
            // server replies with the dispute's mail fields. A tap that fails on the server shows
            // an error dialog and opens no composer.
            case R.id.cvRaiseDispute:
                try{
                    updateMailTapped(true, 1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.cvReplyToResponse:
                try{
                    updateMailTapped(true, 2);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btnResolved:
                showResolvedDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Redraws the whole checklist from the given dispute. The notification card is updated first
     * and the main layout is revealed. The step string then picks the deepest showState method,
     * which calls every earlier one in turn. A null step, or any value outside "1" to "7", leaves
     * only the notification card updated. The step methods read the userPayDispute field, not this
     * parameter, so callers assign the field before calling.
     */
    private void applyDisputeState(UserPayDispute dispute) {
        // This may call completeFirstStep when the overlay was shown and the step is still null. A
        // successful reply then calls back into this method with the server's dispute.
        updateNotificationCard();
        llMainLayout.setVisibility(VISIBLE);

        if (dispute.getCurrentStep() != null) {
            switch (dispute.getCurrentStep()) {
                case "1":
                    showStateNotification();
                    break;
                case "2":
                    showStateGenerateReport();
                    break;
                case "3":
                    showStateCompare();
                    break;
                case "4":
                    showStateRaiseDispute();
                    break;
                case "5":
                    showStateReply();
                    break;
                case "6":
                    showStateGrievance();
                    break;
                case "7":
                    showStateFurtherSupport();
                    break;
            }
        }
    }

    /**
     * Step 1 baseline. Undo is disabled, the notification step is drawn as done, the report card
     * is offered, and every later card, arrow, detail text and icon is hidden or unchecked.
     */
    @SuppressLint("SetTextI18n")
    private void showStateNotification() {
        txtUndo.setAlpha(0.5f);
        txtUndo.setEnabled(false);
        imgArrowNotification.setVisibility(VISIBLE);
        txtDetailNotification.setVisibility(VISIBLE);
        cvNotification.setVisibility(GONE);
        cvGenerateReport.setVisibility(VISIBLE);

        // Called after the lines above so that it can override them. With the overlay not yet
        // shown and the step "1", it shows the notification card again and hides the report card,
        // which leaves the notification card as the only thing to tap.
        updateNotificationCard();

        txtPdfAttached.setVisibility(GONE);
        txtReportPayPeriodDates.setVisibility(GONE);
        imgArrowGenerateReport.setVisibility(GONE);
        setIconUnchecked(iconGenerateReport);

        cvCompareWacPay.setVisibility(GONE);
        imgArrowCompareWacPay.setVisibility(GONE);
        txtDetailCompareWacPay.setVisibility(GONE);
        setIconUnchecked(iconCompareWacPay);

        cvRaiseDispute.setVisibility(GONE);
        imgArrowRaiseDispute.setVisibility(GONE);
        txtRaiseDisputeDate.setVisibility(GONE);
        setIconUnchecked(iconRaiseDispute);

        cvReplyToResponse.setVisibility(GONE);
        imgArrowReplyToResponse.setVisibility(GONE);
        txtReplyDate.setVisibility(GONE);
        setIconUnchecked(iconReplyToResponse);

        cvRaiseGrievance.setVisibility(GONE);
        cvRaiseGrievance.setVisibility(GONE);
        imgArrowRaiseGrievance.setVisibility(GONE);
        setIconUnchecked(iconRaiseGrievance);

        cvFurtherSupport.setVisibility(GONE);
        cvFurtherSupport.setVisibility(GONE);
        imgArrowFurtherSupport.setVisibility(GONE);
        setIconUnchecked(iconFurtherSupport);
    }

    /**
     * Step 2 view. Undo is enabled, the report step is drawn done with its pay-period text, the
     * compare card is offered, and steps 4 to 7 are reset to hidden and unchecked. This reset lets
     * the later steps start from a clean state each time they build on it.
     */
    @SuppressLint("SetTextI18n")
    private void showStateGenerateReport() {
        txtUndo.setAlpha(1f);
        txtUndo.setEnabled(true);
        cvGenerateReport.setVisibility(GONE);
        txtPdfAttached.setVisibility(VISIBLE);
        txtReportPayPeriodDates.setVisibility(VISIBLE);
        imgArrowGenerateReport.setVisibility(VISIBLE);
        setIconChecked(iconGenerateReport);

        // Both dates are read as yyyy-MM-dd and rewritten as dd MMM yyyy by AppUtils.reformatDate.
        // The result is shown as "- start - end".
        txtReportPayPeriodDates.setText("- " + AppUtils.reformatDate(userPayDispute.getStartDate(), "yyyy-MM-dd", "dd MMM yyyy")
                + " - " + AppUtils.reformatDate(userPayDispute.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));

        cvCompareWacPay.setVisibility(VISIBLE);
        imgArrowCompareWacPay.setVisibility(GONE);
        txtDetailCompareWacPay.setVisibility(GONE);
        setIconUnchecked(iconCompareWacPay);

        cvRaiseDispute.setVisibility(GONE);
        imgArrowRaiseDispute.setVisibility(GONE);
        txtRaiseDisputeDate.setVisibility(GONE);
        setIconUnchecked(iconRaiseDispute);

        cvReplyToResponse.setVisibility(GONE);
        imgArrowReplyToResponse.setVisibility(GONE);
        txtReplyDate.setVisibility(GONE);
        setIconUnchecked(iconReplyToResponse);

        cvRaiseGrievance.setVisibility(GONE);
        cvRaiseGrievance.setVisibility(GONE);
        imgArrowRaiseGrievance.setVisibility(GONE);
        setIconUnchecked(iconRaiseGrievance);

        cvFurtherSupport.setVisibility(GONE);
        cvFurtherSupport.setVisibility(GONE);
        imgArrowFurtherSupport.setVisibility(GONE);
        setIconUnchecked(iconFurtherSupport);
    }

    /**
     * Step 3 view. It draws step 2 first, then marks compare done, shows the estimated
     * underpayment and offers the raise-dispute card.
     */
    private void showStateCompare() {
        showStateGenerateReport();

        cvCompareWacPay.setVisibility(GONE);
        imgArrowCompareWacPay.setVisibility(VISIBLE);
        txtDetailCompareWacPay.setVisibility(VISIBLE);
        setIconChecked(iconCompareWacPay);

        // The disputed earnings come as a string, are parsed as a double and formatted with two
        // decimals after SessionState.countryCode. For example, "12.5" becomes "12.50". A string
        // that does not parse throws NumberFormatException from Double.parseDouble.
        if(userPayDispute.getEarningsDisputed()!=null){
            String estimatedUnderPayment = "Estimated underpayment: "+ SessionState.countryCode + new DecimalFormat("0.00")
                    .format(Double.parseDouble(userPayDispute.getEarningsDisputed()));
            txtDetailCompareWacPay.setText(estimatedUnderPayment);
        }

        cvRaiseDispute.setVisibility(VISIBLE);

        // If mail 1 was tapped but not yet confirmed, the confirmation prompt appears whenever
        // step 3 or a later step is drawn.
        if ((!userPayDispute.getMail1Sent()) && (userPayDispute.getMail1Tapped())) {
            showSentConfirmDialog(1);
        }
    }

    /**
     * Step 4 view. Step 4 counts as done only once mail1Sent is true. Until then the raise-dispute
     * card stays visible, so the user can send the first mail again.
     */
    private void showStateRaiseDispute() {
        showStateCompare();

        if(userPayDispute.getMail1Sent()){
            cvRaiseDispute.setVisibility(GONE);
            imgArrowRaiseDispute.setVisibility(VISIBLE);
            txtRaiseDisputeDate.setVisibility(VISIBLE);
            setIconChecked(iconRaiseDispute);
            // The sent date is reformatted like the pay-period dates and prefixed with "Sent on ".
            String date = "Sent on " + AppUtils.reformatDate(userPayDispute.getMail1SentAt(), "yyyy-MM-dd", "dd MMM yyyy");
            txtRaiseDisputeDate.setText(date);

            // The reply card is offered only after mail 1 is sent, so step 5 can never show before
            // step 4.
            cvReplyToResponse.setVisibility(VISIBLE);

            if ((!userPayDispute.getMail2Sent()) && (userPayDispute.getMail2Tapped())) {
                showSentConfirmDialog(2);
            }
        }

    }

    /**
     * Step 5 view. It draws step 4, then marks the reply done only when mail2Sent is true, and
     * only then offers the grievance card.
     */
    private void showStateReply() {
        showStateRaiseDispute();

        if(userPayDispute.getMail2Sent()) {
            cvReplyToResponse.setVisibility(GONE);
            imgArrowReplyToResponse.setVisibility(VISIBLE);
            txtReplyDate.setVisibility(VISIBLE);
            setIconChecked(iconReplyToResponse);
            String date = "Sent on " + AppUtils.reformatDate(userPayDispute.getMail2SentAt(), "yyyy-MM-dd", "dd MMM yyyy");
            txtReplyDate.setText(date);

            cvRaiseGrievance.setVisibility(VISIBLE);
        }
    }

    /**
     * Step 6 view. Grievance is marked done without checking a flag, and further support is
     * offered.
     */
    private void showStateGrievance() {
        showStateReply();

        cvRaiseGrievance.setVisibility(GONE);
        imgArrowRaiseGrievance.setVisibility(VISIBLE);
        setIconChecked(iconRaiseGrievance);

        cvFurtherSupport.setVisibility(VISIBLE);
    }

    /**
     * Step 7 view. It draws step 6 and marks further support done; this is the deepest state, and
     * no later card is offered.
     */
    private void showStateFurtherSupport() {
        showStateGrievance();

        cvFurtherSupport.setVisibility(GONE);
        imgArrowFurtherSupport.setVisibility(VISIBLE);
        setIconChecked(iconFurtherSupport);
    }

    /**
     * Asks the user to confirm cancelling the dispute, using the shared custom_popup_dispute
     * layout. The left button is labelled with the undo string but only closes the dialog, while
     * Yes calls cancelDispute. Tapping outside the dialog also closes it with no action.
     */
    private void showCancelDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.custom_popup_dispute, null);

        final TextView txtOk = v.findViewById(R.id.txtOk);
        // This local shadows the txtCancel field and refers to the button inside the popup view,
        // not the one on the screen.
        final TextView txtCancel = v.findViewById(R.id.txtCancel);
        final TextView txtInformationText = v.findViewById(R.id.txtInformationText);

        txtCancel.setVisibility(VISIBLE);


        txtCancel.setText(getString(R.string.undo));
        txtOk.setText(getString(R.string.yes));

        txtInformationText.setText("Are you sure you want to cancel? You will lose any progress made.");

        // The builder's positive and neutral buttons get empty labels and null listeners. The
        // popup's own TextViews carry the actual actions.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(v);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        txtCancel.setOnClickListener(view -> {
            alertDialog.dismiss();
        });

        txtOk.setOnClickListener(view -> {
            alertDialog.dismiss();
            cancelDispute();
        });
    }

    /**
     * Resolution dialog in the same popup layout, with the amount row made visible. "Close
     * dispute" sends the typed recovered earnings to closeDispute. "Unresolved" calls
     * markUnresolved straight away, without needing an amount.
     */
    private void showResolvedDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.custom_popup_dispute, null);

        final TextView txtOk = v.findViewById(R.id.txtOk);
        final TextView txtCancel = v.findViewById(R.id.txtCancel);
        final TextView txtInformationText = v.findViewById(R.id.txtInformationText);
        final TextView txtCurrency = v.findViewById(R.id.txtCurrency);
        final EditText edtAmount = v.findViewById(R.id.edtAmount);
        View viewAmount = v.findViewById(R.id.viewAmount);
        LinearLayout llAmount = v.findViewById(R.id.llAmount);

        llAmount.setVisibility(VISIBLE);
        viewAmount.setVisibility(VISIBLE);
        txtCancel.setVisibility(VISIBLE);


        txtCancel.setText(getString(R.string.unresolved));
        txtOk.setText(getString(R.string.close_dispute));

        txtInformationText.setText("What are the total earnings recovered from this dispute?");
        // The currency label is read from app preferences under "currency_symbol". The
        // underpayment text on the main screen uses SessionState.countryCode instead.
        txtCurrency.setText(AppPreferences.getStringValue(this, "currency_symbol"));
        // Input filters run in array order: first a cap of eight characters in total, then
        // DecimalInputFilter built with 5 and 2.
        edtAmount.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(8),
                new DecimalInputFilter(5, 2)
        });
        // Close stays disabled until the amount field has text.
        txtOk.setEnabled(false);
        txtOk.setAlpha(0.5f);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(v);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty does not trim, so a single space enables Close. The click
                // handler below trims and ignores that case.
                if(TextUtils.isEmpty(editable.toString())){
                    txtOk.setEnabled(false);
                    txtOk.setAlpha(0.5f);
                }else{
                    txtOk.setEnabled(true);
                    txtOk.setAlpha(1f);
                }
            }
        });

        txtCancel.setOnClickListener(view -> {
            alertDialog.dismiss();
            markUnresolved();
        });

        txtOk.setOnClickListener(view -> {
            // The amount is checked after trimming but passed on untrimmed, exactly as typed.
            if(!edtAmount.getText().toString().trim().isEmpty()){
                alertDialog.dismiss();
                closeDispute(edtAmount.getText().toString());
            }
        });
    }

    /**
     * Asks whether mail 1 (type 1) or mail 2 (any other type) was really sent. The undo-labelled
     * button sets the tapped flag back to false on the server, and Yes records the mail as sent.
     * Outside taps do not close this prompt, so the user has to pick one.
     */
    private void showSentConfirmDialog(int type) {
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.custom_popup_dispute, null);

        final TextView txtOk = v.findViewById(R.id.txtOk);
        final TextView txtCancel = v.findViewById(R.id.txtCancel);
        final TextView txtInformationText = v.findViewById(R.id.txtInformationText);

        txtCancel.setVisibility(VISIBLE);


        txtCancel.setText(getString(R.string.undo));
        txtOk.setText(getString(R.string.yes));

        if(type == 1){
            txtInformationText.setText(getString(R.string.have_you_sent_first_email));
        }else{
            txtInformationText.setText(getString(R.string.have_you_sent_second_email));
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(v);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        txtCancel.setOnClickListener(view -> {
            alertDialog.dismiss();
            // Called with tapped false, updateMailTapped stores the flag and opens no composer;
            // the screen is not redrawn here.
            updateMailTapped(false, type);
        });

        txtOk.setOnClickListener(view -> {
            alertDialog.dismiss();
            markMailSent(type);
        });
    }

    /**
     * Opens an email app with no message drafted. It asks the package manager which activities
     * handle a mailto view intent. When the list is empty, nothing happens. Otherwise the first
     * app's launch intent becomes the chooser's target and each remaining app is added as a
     * labelled initial intent, so the chooser lists every mail app found.
     */
    private void openEmailApp() {
        String emailUrl = "mailto:";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(emailUrl));
        PackageManager pm = getPackageManager();

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);

        // Check if there are any email apps available
        if (appList.size() > 0) {
            intent =  pm.getLaunchIntentForPackage(appList.get(0).activityInfo.packageName);
            intent = Intent.createChooser(intent, "Open email");
            // Create launch intents for the remaining email apps
            List<LabeledIntent> intentList = new ArrayList<>();
            // Starts at index 1 because index 0 is already the chooser's target intent.
            for (int i = 1; i < appList.size(); i++) {
                ResolveInfo app = appList.get(i);
                String packageName = app.activityInfo.packageName;
                Intent appIntent = pm.getLaunchIntentForPackage(packageName);
                // LabeledIntent shows the app's own label and icon in the chooser, with the
                // package name as its source.
                intentList.add(new LabeledIntent(appIntent, packageName, app.loadLabel(pm), app.icon));
            }
            // Add the intents to the chooser dialog
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
            try {
                startActivity(intent);
            } catch(ActivityNotFoundException e) { showToast("Mail app not found"); }
        }
    }

    /**
     * Opens a composer through ACTION_SENDTO with a mailto URI. The address sits in the cc
     * parameter, and the part before "?" is empty, so no To recipient is set. Subject and body go
     * through Uri.encode, which turns a space into %20; the cc value is inserted as is.
     */
    private void sendEmail(String email, String subject, String body){
        String mailto = "mailto:?cc=" + email + "&subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(mailto));

        try {
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        } catch(ActivityNotFoundException e) { showToast("Mail app not found"); }
    }
    /**
     * Short toast helper, used when no activity can handle an email intent.
     */
    private void showToast(String data) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
    }

    /**
     * Back arrow handler; it gives the same result as the system back action.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Stores the tapped flag for mail 1 or 2 as a form field. For example, type 2 with tapped true
     * sends "user_pay_dispute[mail_2_tapped]" = "true". On a successful reply the returned dispute
     * replaces the current one. Only when tapped is true does it open the composer with the
     * server-supplied cc, subject and body, which is why the mail text always comes from the
     * latest server copy.
     */
    private void updateMailTapped(boolean tapped, int type) {
        HashMap<String, String> params = new HashMap<>();
        if(type == 1){
            params.put("user_pay_dispute[mail_1_tapped]", String.valueOf(tapped));
        }else{
            params.put("user_pay_dispute[mail_2_tapped]", String.valueOf(tapped));
        }
        // A progress dialog is shown before the call, and every callback path dismisses it first.
        AppUtils.showProgressDialog(context);
        // The try covers only building and enqueueing the call. The callbacks run later, outside
        // it.
        try {
            ApiClient2.getInstance(context)
                    .create(WorkplaceApi.class)
                    .disputeAction(userPayDispute.getId(),params)
                    .enqueue(new Callback<DisputeResponse>() {
                        @Override
                        public void onFailure(Call<DisputeResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }
                        @Override
                        public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                            AppUtils.dismissProgressDialog();

                            // Reply handling shared by all API methods here. A null body or a
                            // non-success HTTP status shows a generic error. A body with success
                            // false shows the server's errors and notice. Only success true goes
                            // on to use the returned dispute.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        if(response.body().getUserPayDispute()!=null){
                                            userPayDispute = response.body().getUserPayDispute();
                                            if(tapped){
                                                if(type == 1){
                                                    sendEmail(userPayDispute.getMail1Cc(),userPayDispute.getMail1Subject(),userPayDispute.getMail1Body() );
                                                }else{
                                                    sendEmail(userPayDispute.getMail2Cc(),userPayDispute.getMail2Subject(),userPayDispute.getMail2Body() );

                                                }
                                            }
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
     * Asks the server to step the dispute back one step, then redraws from the reply. Undo is
     * enabled only from step 2 upward, so step 1 is never undone from here.
     */
    private void undoLastStep() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context)
                    .create(WorkplaceApi.class)
                    .disputeUndo(userPayDispute.getId())
                    .enqueue(new Callback<DisputeResponse>() {
                        @Override
                        public void onFailure(Call<DisputeResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }
                        @Override
                        public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                            AppUtils.dismissProgressDialog();

                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        if(response.body().getUserPayDispute()!=null){
                                            Bundle bundle = new Bundle();
                                            // The step is read before the field is replaced below,
                                            // so analytics records the step being undone, not the
                                            // one the server returns.
                                            bundle.putString("step_done", "step " + userPayDispute.getCurrentStep());
                                            analytics.logEvent("LH05_undo_dispute", bundle);
                                            // Each event goes to three sinks: Firebase Analytics,
                                            // AnalyticsManager as JSON and EventTracker as a map
                                            // plus the bundle. The same triple appears in every
                                            // logging method here.
                                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH05_undo_dispute, AppUtils.bundleToJson(bundle));
                                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH05_undo_dispute, AppUtils.bundleToMap(bundle), bundle);

                                            userPayDispute = response.body().getUserPayDispute();
                                            applyDisputeState(userPayDispute);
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
     * Tells the server that the dispute has started. updateNotificationCard calls it once the
     * overlay has been shown while the dispute still has no step. On success it logs step 1 as
     * done and redraws from the returned dispute, which now has a step, so the call does not
     * repeat.
     */
    private void completeFirstStep() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context)
                    .create(WorkplaceApi.class)
                    .startDispute(userPayDispute.getId())
                    .enqueue(new Callback<DisputeResponse>() {
                        @Override
                        public void onFailure(Call<DisputeResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }
                        @Override
                        public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                            AppUtils.dismissProgressDialog();

                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        if(response.body().getUserPayDispute()!=null){
                                            Bundle bundle = new Bundle();
                                            bundle.putString("step_done", "step 1");
                                            analytics.logEvent("LH02_dispute_started", bundle);
                                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH02_dispute_started, AppUtils.bundleToJson(bundle));
                                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH02_dispute_started, AppUtils.bundleToMap(bundle), bundle);

                                            userPayDispute = response.body().getUserPayDispute();
                                            applyDisputeState(userPayDispute);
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
     * Closes the dispute with the recovered amount string and leaves the screen on success. The
     * field is replaced before the analytics bundle is built, so "step_marked_resolved" shows the
     * step from the server's reply.
     */
    private void closeDispute(String amount) {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context)
                    .create(WorkplaceApi.class)
                    .disputeResolution(userPayDispute.getId(),amount)
                    .enqueue(new Callback<DisputeResponse>() {
                        @Override
                        public void onFailure(Call<DisputeResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }
                        @Override
                        public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                            AppUtils.dismissProgressDialog();

                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        if(response.body().getUserPayDispute()!=null){
                                            new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                            userPayDispute = response.body().getUserPayDispute();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("step_marked_resolved", "step " + userPayDispute.getCurrentStep());
                                            // The amount is put into the label, so an entry of
                                            // "25.5" is logged as "close_dispute(25.5)".
                                            bundle.putString("resolved_type_selected", "close_dispute("+ amount +")");
                                            analytics.logEvent("LH03_marked_resolved", bundle);
                                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH03_marked_resolved, AppUtils.bundleToJson(bundle));
                                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH03_marked_resolved, AppUtils.bundleToMap(bundle), bundle);

                                            // Finishing returns to the previous screen rather than
                                            // redrawing a dispute that has ended.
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
     * Marks the dispute unresolved and leaves the screen. It logs the same event name as closing,
     * told apart by "resolved_type_selected" = "unresolved".
     */
    private void markUnresolved() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context)
                    .create(WorkplaceApi.class)
                    .disputeUnresolution(userPayDispute.getId())
                    .enqueue(new Callback<DisputeResponse>() {
                        @Override
                        public void onFailure(Call<DisputeResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }
                        @Override
                        public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                            AppUtils.dismissProgressDialog();

                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        if(response.body().getUserPayDispute() != null){
                                            new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                            userPayDispute = response.body().getUserPayDispute();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("step_marked_resolved", "step " + userPayDispute.getCurrentStep());
                                            bundle.putString("resolved_type_selected", "unresolved");
                                            analytics.logEvent("LH03_marked_resolved", bundle);
                                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH03_marked_resolved, AppUtils.bundleToJson(bundle));
                                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH03_marked_resolved, AppUtils.bundleToMap(bundle), bundle);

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
     * Confirms mail 1 or 2 as sent, then redraws, so the step 4 or step 5 branch now shows the
     * sent date and the next card. Analytics is logged on any success-true reply, even when no
     * dispute comes back. Type 1 logs "step 4" and any other type logs "step 5", both under the
     * dispute-started event.
     */
    private void markMailSent(int type) {
        HashMap<String, String> params = new HashMap<>();
        if(type == 1){
            params.put("user_pay_dispute[mail_1_sent]", String.valueOf(true));
        }else{
            params.put("user_pay_dispute[mail_2_sent]", String.valueOf(true));
        }
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context)
                    .create(WorkplaceApi.class)
                    .disputeAction(userPayDispute.getId(),params)
                    .enqueue(new Callback<DisputeResponse>() {
                        @Override
                        public void onFailure(Call<DisputeResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }
                        @Override
                        public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                            AppUtils.dismissProgressDialog();

                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        if(response.body().getUserPayDispute()!=null){
                                            userPayDispute = response.body().getUserPayDispute();
                                            applyDisputeState(userPayDispute);
                                        }
                                        Bundle bundle = new Bundle();
                                        if(type == 1){
                                            bundle.putString("step_done", "step 4");
                                        }else{
                                            bundle.putString("step_done", "step 5");
                                        }
                                        analytics.logEvent("LH02_dispute_started", bundle);
                                        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH02_dispute_started, AppUtils.bundleToJson(bundle));
                                        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH02_dispute_started, AppUtils.bundleToMap(bundle), bundle);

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
     * Cancels the dispute after the user confirms. On success it logs the step that the server's
     * reply reports and finishes the activity.
     */
    private void cancelDispute() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context)
                    .create(WorkplaceApi.class)
                    .disputeCancel(userPayDispute.getId())
                    .enqueue(new Callback<DisputeResponse>() {
                        @Override
                        public void onFailure(Call<DisputeResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }
                        @Override
                        public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                            AppUtils.dismissProgressDialog();

                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        if(response.body().getUserPayDispute()!=null){
                                            userPayDispute = response.body().getUserPayDispute();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("step_marked_cancelled", "step " + userPayDispute.getCurrentStep());
                                            analytics.logEvent("LH04_cancelled_dispute", bundle);
                                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.LH04_cancelled_dispute, AppUtils.bundleToJson(bundle));
                                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.LH04_cancelled_dispute, AppUtils.bundleToMap(bundle), bundle);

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
     * Fetches the user's disputes and shows only the first entry of the list. An empty list leaves
     * the main layout hidden and the field unchanged. It runs at startup and whenever a child
     * screen reports success without sending a dispute back.
     */
    private void loadDisputes() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getInstance(context)
                    .create(WorkplaceApi.class)
                    .Disputes()
                    .enqueue(new Callback<DisputeResponse>() {
                        @Override
                        public void onFailure(Call<DisputeResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, null, null);
                        }
                        @Override
                        public void onResponse(Call<DisputeResponse> call, Response<DisputeResponse> response) {
                            AppUtils.dismissProgressDialog();

                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                        if(response.body().getUserPayDisputeLists().size() > 0){
                                            userPayDispute = response.body().getUserPayDisputeLists().get(0);
                                            applyDisputeState(userPayDispute);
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
     * Sets the notification row from two inputs: the overlay-shown preference and the dispute's
     * step. Overlay shown: the row is drawn done, and a loaded dispute with no step triggers
     * completeFirstStep. Overlay not shown: any step other than "1" shows the arrow and detail but
     * keeps the icon unchecked; step "1" shows the card and hides the report card; a missing
     * dispute or step shows the card only.
     */
    private void updateNotificationCard() {
        if (AppPreferences.isOverlayShown(this)) {
            cvNotification.setVisibility(GONE);
            imgArrowNotification.setVisibility(VISIBLE);
            txtDetailNotification.setVisibility(VISIBLE);
            setIconChecked(iconNotification);
            if(userPayDispute!=null) {
                if (userPayDispute.getCurrentStep() == null) {
                    completeFirstStep();
                }
            }

        } else {
            // equalsIgnoreCase against "1" works here like equals, since the step strings used are
            // digits.
            if(userPayDispute!=null && userPayDispute.getCurrentStep()!=null && !userPayDispute.getCurrentStep().equalsIgnoreCase("1")){
                cvNotification.setVisibility(GONE);
                imgArrowNotification.setVisibility(VISIBLE);
                txtDetailNotification.setVisibility(VISIBLE);
            }else if(userPayDispute!=null && userPayDispute.getCurrentStep()!=null && userPayDispute.getCurrentStep().equalsIgnoreCase("1")){
                cvNotification.setVisibility(VISIBLE);
                cvGenerateReport.setVisibility(GONE);
                imgArrowNotification.setVisibility(GONE);
                txtDetailNotification.setVisibility(GONE);
            } else{
                cvNotification.setVisibility(VISIBLE);
                imgArrowNotification.setVisibility(GONE);
                txtDetailNotification.setVisibility(GONE);
            }
            setIconUnchecked(iconNotification);
        }
    }

    /**
     * Context.getDrawable(int) resolves the drawable against the current theme. The two helpers
     * only swap images and never change visibility.
     */
    private void setIconChecked(ImageView icon) {
        icon.setImageDrawable(getDrawable(R.drawable.ic_checked_legale_hub));
    }

    private void setIconUnchecked(ImageView icon) {
        icon.setImageDrawable(getDrawable(R.drawable.ic_circle_green));
    }
}
