/*
 * Lets the user edit the list of manual deductions on a payslip passed in through the intent and
 * send them to the server. The deduction rows live in one list that the RecyclerView adapter
 * displays. The adapter reports edits, checkbox toggles, deletions and additions back through the
 * listener methods, which update that list. Pressing update turns the list into nested form
 * parameters and uploads them. A successful response replaces the payslip and returns its detail
 * to the calling screen with result code 1001.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.home.PayslipDeduction;
import com.telbeno.wac.model.payslip.PayslipUpdateResponse;
import com.telbeno.wac.utils.custom.RestrictedFocusabilityScrollView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must be bound with ButterKnife before any method touches the view fields, which onCreate does
 * first.
 */
public class PaySlipManualDeductionActivity extends WacBaseActivity implements PaySlipManualDeductionAdapter.DeductionListener {

  @BindView(R.id.imgBack)
  ImageView imgBack;

  @BindView(R.id.rvDeduction)
  RecyclerView rvDeduction;

  @BindView(R.id.btnUpdate)
  Button btnUpdate;

  @BindView(R.id.nvMain)
  RestrictedFocusabilityScrollView nvMain;

  private FirebaseAnalytics analytics;
  private Context context;
  private PaySlip payslip;
  private String deductionType;
  private boolean isUkPayslip = false;
  private Bundle analyticsBundle;
  private PaySlipManualDeductionAdapter deductionAdapter;
  /**
   * Starts as null and stays null when the intent carries no payslip, which makes the update
   * button do nothing.
   */
  private ArrayList<PayslipDeduction> deductions;

  /**
   * The new row is appended at the end of the list, but the notifications name position and
   * position + 1. They describe the list correctly only when position is the last row.
   */
  private void addDeduction(int position) {
    deductions.add(new PayslipDeduction());

    for (int i = 0; i < deductions.size(); i++) {
      deductions.get(i).setSpinnerInitialized(false);
    }

    deductionAdapter.notifyItemChanged(position);
    deductionAdapter.notifyItemInserted(position + 1);
  }

  /**
   * Every row's spinner-initialized flag is cleared before the removal, the same as when a row is
   * added, and the whole adapter is then refreshed.
   */
  private void removeDeduction(int position) {
    for (int i = 0; i < deductions.size(); i++) {
      deductions.get(i).setSpinnerInitialized(false);
    }

    deductions.remove(position);
    deductionAdapter.notifyDataSetChanged();
  }

  private void returnResult() {
    Intent intent = new Intent();
    // The caller receives the payslip detail under the "paySlip" key, not the whole PaySlip
    // object.
    intent.putExtra("paySlip", payslip.getPayslipDetail());
    setResult(1001, intent);
    finish();
  }

  private void readIntentExtras() {
    if (getIntent().hasExtra("paySlip")) {
      payslip = getIntent().getParcelableExtra("paySlip");
      if (payslip != null) {
        // The country check must run before setupDeductions because the adapter is built with
        // isUkPayslip. For example, a country of "UK - England" lowercases to "uk - england" and
        // matches.
        if (payslip.getCountry() != null && payslip.getCountry().toLowerCase().contains("uk -")) {
          isUkPayslip = true;
        }

        setupDeductions(payslip);
      }
    }

    if (getIntent().hasExtra("deductionType")) {
      deductionType = getIntent().getStringExtra("deductionType");
    }
  }

  private void logScreenView() {
    // Uses the context field, so it must run after onCreate assigns it.
    analytics = FirebaseAnalytics.getInstance(this);
    analytics.setCurrentScreen(this, "CurrentScreen: Pay slip show", null);
    analyticsBundle = new Bundle();
    analyticsBundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    analyticsBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
    analytics.logEvent("pay_slip_show", analyticsBundle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_slip_manual_deduction);
    ButterKnife.bind(this);
    context = this;

    // Must follow ButterKnife.bind, because setupDeductions uses rvDeduction.
    readIntentExtras();
    setClickListeners();
    logScreenView();

    // The RecyclerView takes focus before any of its rows can.
    rvDeduction.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
  }

  private void onBackClicked(View view) {
    onBackPressed();
  }

  private void onUpdateClicked(View view) {
    if (deductions != null && !deductions.isEmpty()) {
      submitPayslip();
    }
  }

  private void setClickListeners() {
    imgBack.setOnClickListener(v -> onBackClicked(v));
    btnUpdate.setOnClickListener(v -> onUpdateClicked(v));
  }

  private void setupDeductions(PaySlip payslip) {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    rvDeduction.setLayoutManager(linearLayoutManager);

    deductions = new ArrayList<>();

    // Always leaves at least one row, blank when the payslip has no deductions, so the user has
    // something to edit.
    if (payslip.getPayslipDeductions() != null && !payslip.getPayslipDeductions().isEmpty()) {
      deductions.addAll(payslip.getPayslipDeductions());
    }

    if (deductions.isEmpty()) {
      deductions.add(new PayslipDeduction());
    }

    // getTotal_amount must parse as a double, or this throws NumberFormatException while the
    // activity is being created.
    deductionAdapter = new PaySlipManualDeductionAdapter(context, deductions,
        Double.parseDouble(payslip.getTotal_amount()), isUkPayslip);
    deductionAdapter.setListener(this);
    rvDeduction.setAdapter(deductionAdapter);

    deductionAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        // Posted so that layout has placed the new row first. positionStart - 1 is passed because
        // scrollToItem adds one back.
        rvDeduction.post(() -> scrollToItem(positionStart - 1));
      }

      @Override
      public void onItemRangeRemoved(int fromPosition, int toPosition) {
        super.onItemRangeRemoved(fromPosition, toPosition);
        rvDeduction.scrollToPosition(fromPosition);
      }

      // Scrolls the outer scroll view to the row following the given position.
      private void scrollToItem(int toPosition) {
        // getChildAt indexes the row views currently attached to the RecyclerView.
        View child = rvDeduction.getChildAt(toPosition + 1);
        if (child == null) {
          return;
        }
        float y = rvDeduction.getY() + child.getY();
        nvMain.smoothScrollTo(0, (int) y);
      }
    });
  }

  private void submitPayslip() {
    HashMap<String, Object> params = new HashMap<>();

    for (int i = 0; i < deductions.size(); i++) {
      // If any row's name is blank after trimming, the method returns without uploading anything.
      if (TextUtils.isEmpty(deductions.get(i).getName().toString().trim())) {
        return;
      } else {
        // Keys follow a nested-attribute form, for example
        // "payslip[payslip_deductions_attributes][0][name]" for the first row.
        params.put("payslip[payslip_deductions_attributes][" + i + "][name]",
            deductions.get(i).getName());
      }

      params.put("payslip[payslip_deductions_attributes][" + i + "][position]", i);

      params.put("payslip[payslip_deductions_attributes][" + i + "][deduction_type]",
          deductions.get(i).getDeductionType());

      // Only one value is sent: the percent for "by_percent" rows, and the amount for every other
      // type.
      if (deductions.get(i).getDeductionType().equalsIgnoreCase("by_percent")) {
        params.put("payslip[payslip_deductions_attributes][" + i + "][deduction_percent]",
            deductions.get(i).getDeductionPercent());
      } else {
        params.put("payslip[payslip_deductions_attributes][" + i + "][deduction_amount]",
            deductions.get(i).getDeductionAmount());
      }

      // Rows with an empty id or an id of "0" are sent without an id key.
      if (!TextUtils.isEmpty(deductions.get(i).getId()) && !deductions.get(i).getId().equalsIgnoreCase("0")) {
        params.put("payslip[payslip_deductions_attributes][" + i + "][id]", deductions.get(i).getId());
      }

      if (deductions.get(i).isEnable_ni()) {
        params.put("payslip[payslip_deductions_attributes][" + i + "][ni_not_paid]",
            deductions.get(i).getNiNotPaid());
      }
    }

    // The value of deductionType is not used. Any non-empty value marks the payslip as "manual".
    if (!TextUtils.isEmpty(deductionType)) {
      params.put("payslip[payslip_type]", "manual");
    }

    uploadPayslip(params);
  }

  private void uploadPayslip(HashMap<String, Object> paramMap) {
    // The progress dialog is dismissed in each callback path.
    AppUtils.showProgressDialog(context);

    try {
      ApiClient2.getClient(context)
          .create(WorkplaceApi.class)
          .updatePayslipHashMap(payslip.getId(), paramMap)
          .enqueue(new Callback<PayslipUpdateResponse>() {

            @Override
            public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
              AppUtils.dismissProgressDialog();
              ErrorDialogs.showErrorDialog(context, null, null);
            }

            @Override
            public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
              AppUtils.dismissProgressDialog();

              if (response.body() != null) {
                if (response.isSuccessful()) {
                  new StringBuilder().append("--").append(new Gson().toJson(response.body()));

                  // On success the response's payslip replaces the field before returnResult reads
                  // its detail. The auto-tax preference options are converted to lists when
                  // present.
                  if (response.body().isSuccess()) {
                    payslip = response.body().getPayslip();
                    if (payslip.getPayslipDetail().getPayslipAutoTaxDeductionPreferenceOptions() != null) {
                      payslip.getPayslipDetail().getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                    }
                    returnResult();
                  } else {
                    ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                  }
                } else {
                  AppUtils.dismissProgressDialog();
                  ErrorDialogs.showResponseErrorDialog(context, response.code(), response.body().getErrors());
                }
              } else {
                ErrorDialogs.showErrorDialog(context, null, null);
              }

            }
          });
    } catch (NullPointerException ne) {
      System.out.print("Caught the NullPointerException");
    }
  }

  @Override
  public void onFieldTextChanged(View target, int position, String updatedText) {
    // Changes to the deduction apply directly to the row object held in the list.
    PayslipDeduction deduction = deductions.get(position);

    switch (target.getId()) {
      case R.id.editDeductionName:
        deductions.get(position).setName(updatedText);
        break;

      case R.id.editDeduction:
        // Text must be an optionally signed decimal ending in a digit, such as "12" or "-.5".
        // Anything else, including empty text, resets the row to percent "0" and amount "0.00".
        if (updatedText.matches("[+-]?\\d*\\.?\\d+")) {
          if (deduction.getDeductionType().equalsIgnoreCase("by_amount")) {
            deduction.setDeductionPercent("0");
            if (TextUtils.isEmpty(updatedText)) {
              deduction.setDeductionAmount("0.00");
            } else {
              deduction.setDeductionAmount(updatedText);
            }
          } else {
            if (TextUtils.isEmpty(updatedText)) {
              deduction.setDeductionPercent("0.00");
            } else {
              deduction.setDeductionPercent(updatedText);
            }
            // For a total of "200" and a percent of "12.5", the amount is 200 * 12.5 / 100 = 25,
            // formatted as "25.00".
            deduction.setDeductionAmount(new DecimalFormat("0.00")
                .format(Double.parseDouble(payslip.getTotal_amount()) *
                    Double.parseDouble(deduction.getDeductionPercent()) / 100));
          }
        } else {
          deduction.setDeductionPercent("0");
          deduction.setDeductionAmount("0.00");
        }
        deductions.set(position, deduction);
        break;
    }
  }

  @Override
  public void onItemToggled(View target, int position, boolean checked) {
    switch (target.getId()) {
      case R.id.checkboxNationalInsurance:
        deductions.get(position).setNiNotPaid(checked);
        break;

      case R.id.imgDeductionDelete:
        removeDeduction(position);
        break;

      case R.id.txtAddAnotherDeduction:
        addDeduction(position);
        break;
    }
  }
}
