/*
 * Shows the payslips of one tax year in a ViewPager2, opening on the payslip named in the intent,
 * and hands the latest PaySlip back to the caller when the user leaves. handleIntent reads the
 * extras, builds the pager, sets the gross amount and logs a screen view; it runs from onCreate
 * and again from onNewIntent. The held paySlip is replaced by pages through onPaySlipBound and by
 * the tax detail screen's result, and onBackPressed returns it with result code 1001 along with
 * the position extra received at launch.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.home.PaySlip;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.SessionState;

import java.util.ArrayList;
import java.util.stream.IntStream;

import adapters.PaySlipPagerAdapter;

public class PaySlipViewActivity extends WacBaseActivity implements PayslipFragment.PayslipFragmentListener {

    @BindView(R.id.viewpager)
    ViewPager2 viewpager;

    @BindView(R.id.txtGrossAmount)
    TextView txtGrossAmount;

    @BindView(R.id.backButton)
    ImageButton backButton;

    @BindView(R.id.settingButton)
    ImageButton settingButton;

    private Context context;
    private PaySlip paySlip;

    private int position;
    private ArrayList<String> tabNames = new ArrayList<>();
    private ActivityResultLauncher<Intent> activityResultLauncher;
    private boolean resultHandled = false;

    /**
     * Analytics source is homepage by default and document when a position extra arrives, and an
     * in_source extra overrides both because it is read last.
     */
    private String inSource = "homepage";

    private void returnResultAndFinish() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("paySlip", paySlip);
        resultIntent.putExtra("position", position);
        setResult(1001, resultIntent);
        finish();
    }

    private void handleIntent(Intent intent) {
        // Stays 0 when the tax year list is empty, so the pager then opens at page 0.
        int selectedPayslip = 0;
        if (intent.hasExtra("redirectFrom") && intent.getStringExtra("redirectFrom").equalsIgnoreCase("widget")) {
            // Widget launches take the currency symbol from stored preferences, before the gross
            // amount below is drawn with it.
            SessionState.countryCode = AppPreferences.getStringValue(getApplicationContext(), "currency_symbol");
        }
        if (intent.hasExtra("paySlip")){
            paySlip = intent.getParcelableExtra("paySlip");
            int totalTabCount = paySlip.getPayslipsInTaxYear().length;
            if(totalTabCount != 0){
                // Finds the index of the first tax-year id equal to the payslip's own id, or -1:
                // with ids 101, 102, 103, id 102 gives page 1, while id 104 gives -1 and the last
                // page, 2.
                selectedPayslip = IntStream.range(0,paySlip.getPayslipsInTaxYear().length).filter(this::isSelectedPayslip).findFirst().orElse(-1);
            }
            viewpager.setAdapter(new PaySlipPagerAdapter(this,intent,totalTabCount,paySlip.getPayslipsInTaxYear()));


            // Open the given payslip, or the last one of the tax year when it isn't listed
            if(selectedPayslip != -1) {
                viewpager.setCurrentItem(selectedPayslip,false);
            }else{
                viewpager.setCurrentItem(paySlip.getPayslipsInTaxYear().length - 1,false);
            }

            if(paySlip != null && paySlip.getPayslipType() != null ) {
                txtGrossAmount.setText(SessionState.countryCode + paySlip.getTotal_amount());
            }
        }

        if (intent.hasExtra("position")){
            inSource = "document";
            position = intent.getIntExtra("position", 0);
        }

        if (intent.hasExtra("in_source")){
            inSource = intent.getStringExtra("in_source");
        }

        trackScreenView();
    }

    /**
     * Only the held PaySlip is replaced; the pager and the gross amount text are left as they
     * were.
     */
    private void onPaySlipResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null && data.hasExtra("paySlip")) {
            PaySlip updatedPaySlip = data.getParcelableExtra("paySlip");
            this.paySlip = updatedPaySlip;
        }
    }

    private void onBackButtonClicked (View view){
        if(AppUtils.isSubscriptionActive(context)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("premium_feature_locked", true);
            setResult(RESULT_OK, resultIntent);
            finish();
        }else {
            onBackPressed();
        }
    }

    private void onSettingButtonClicked (View view){
       if(AppUtils.isSubscriptionActive(context)){
           AppUtils.showLockedFeatureDialog(context,"payslip_setting_button");
        }else{
           Intent intent=new Intent(context, TaxDetailEditActivity.class);
           intent.putExtra("paySlip",paySlip);
           activityResultLauncher.launch(intent);
        }
    }


    /**
     * Sends the same in_source bundle to both trackers, setting each one's context first.
     */
    private void trackScreenView(){
        Bundle bundle=new Bundle();
        bundle.putString("in_source", inSource);
        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);

        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.TX07_payslip_view,AppUtils.bundleToMap(bundle),bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.TX07_payslip_view, AppUtils.bundleToJson(bundle));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound and context set before handleIntent runs, because it fills the views
        // and passes context to the trackers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip_view);
        ButterKnife.bind(this);
        context = this;

        handleIntent(getIntent());

        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),result -> onPaySlipResult(result));

        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        backButton.setOnClickListener(view -> onBackButtonClicked(view));
        settingButton.setOnClickListener(view -> onSettingButtonClicked(view));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the pager and logs another view; inSource keeps its previous value
        // when the new intent has neither a position nor an in_source extra.
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back returns the result in place of the default behaviour, so the caller always receives
        // the latest PaySlip and position.
        returnResultAndFinish();
    }
    private boolean isSelectedPayslip (int i){
        // Integer.parseInt needs a numeric payslip id; any other id throws a NumberFormatException
        // out of handleIntent.
        return paySlip.getPayslipsInTaxYear()[i] == Integer.parseInt(paySlip.getId());
    }
    @Override
    public void onPaySlipBound(PaySlip paySlip) {
        // A null from a page is ignored, so the last known payslip is kept.
        if (paySlip != null) {
            this.paySlip = paySlip;
        }
    }


}
