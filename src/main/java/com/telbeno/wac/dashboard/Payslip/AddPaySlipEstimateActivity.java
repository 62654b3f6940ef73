/*
 * Collects the tax setup for a payslip estimate: the country, a UK tax code, optional year-to-date
 * gross and tax figures, and the workplace cut-off configuration. onCreate reads the payslip from
 * the intent extras, binds views and registers a launcher. Results from that launcher rewrite the
 * payslip's cut-off fields and rebind the screen. Next either fetches the payslip detail straight
 * away, when the workplace already has tax detail, or it validates the inputs, posts the workplace
 * tax detail and then fetches the payslip detail. Both paths end by opening the document view and
 * finishing this screen. Fields such as country, isUk, autoCalculate and taxCode carry state
 * between the listeners, validation and submission.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.CustomCutOffActivity;
import com.telbeno.wac.dashboard.NewCutOffActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.date.DateModel;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.invoice.Country;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.payslip.PayslipUpdateResponse;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.widgets.PayslipWidget;

import adapters.CountryAdapter;
import app.network.ApiClient;
import app.network.WorkplaceApi;
import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AddPaySlipEstimateActivity extends WacBaseActivity
{

	/**
	 * Replaced by the "in_source" extra in onCreate when present, and sent as the in_source
	 * parameter on every workplace submission.
	 */
	String inSource = "homepage";
	/**
	 * Set by the country picker, or by the stored country code "44" in initViews. It decides
	 * whether the UK section shows, whether a tax code and figures are validated, and whether they
	 * are submitted.
	 */
	boolean isUk = false;
	public ArrayList <DateModel> cutOffDates = null;
	public ArrayList <DateModel> payCycleDates = null;
	/**
	 * Workplace returned by the cut-off screen; only its cut-off fields are copied into paySlip.
	 */
	Workplace selectedWorkplace;
	/**
	 * Comes either from the payslip in bindPaySlip or from a "customPayCycle" result; bindPaySlip
	 * shows "multiple" only when this is non-null.
	 */
	PayCycle payCycle;
	/**
	 * Registered in onCreate and used by openCutOffScreen; every result it returns is handled by
	 * onCutOffResult.
	 */
	private ActivityResultLauncher <Intent> cutOffLauncher;
	@BindView (R.id.llCountry)
	LinearLayout llCountry;
	@BindView (R.id.llUkAddress)
	LinearLayout llUkAddress;
	@BindView (R.id.llStep1)
	LinearLayout llStep1;
	@BindView (R.id.backButton)
	ImageView backButton;
	@BindView (R.id.btnNext)
	Button btnNext;
	@BindView (R.id.txtCountry)
	TextView txtCountry;
	@BindView (R.id.txtStepCountry)
	TextView txtStepCountry;
	@BindView (R.id.txtStepTaxCode)
	TextView txtStepTaxCode;
	@BindView (R.id.txtStepTotalGrossPayTD)
	TextView txtStepTotalGrossPayTD;
	@BindView (R.id.txtStepTotalTaxPayTD)
	TextView txtStepTotalTaxPayTD;
	@BindView (R.id.editTextTaxCode)
	EditText editTextTaxCode;
	@BindView (R.id.editTextGrossPayment)
	EditText editTextGrossPayment;
	@BindView (R.id.editTextTotalTaxPayment)
	TextView editTextTotalTaxPayment;
	@BindView (R.id.txtCurrency)
	TextView txtCurrency;
	@BindView (R.id.txtTotalTaxCurrency)
	TextView txtTotalTaxCurrency;
	@BindView (R.id.llAutoPaySteps)
	LinearLayout llAutoPaySteps;
	@BindView (R.id.llDoNotAutoCalculate)
	LinearLayout llDoNotAutoCalculate;
	@BindView (R.id.txtCutOffDayTitle)
	TextView txtCutOffDayTitle;
	@BindView (R.id.txtDoNotAutoCalculate)
	TextView txtDoNotAutoCalculate;
	@BindView (R.id.cbDoNotAutoCalculate)
	CheckBox cbDoNotAutoCalculate;
	@BindView (R.id.imgCountryQuestionMark)
	ImageView imgCountryQuestionMark;
	@BindView (R.id.imgTaxCodeQuestionMark)
	ImageView imgTaxCodeQuestionMark;
	@BindView (R.id.imgTaxedQuestionMark)
	ImageView imgTaxedQuestionMark;
	@BindView (R.id.imgTotalTaxQuestionMark)
	ImageView imgTotalTaxQuestionMark;
	@BindView (R.id.txtWorkplaceName)
	TextView txtWorkplaceName;
	/**
	 * Arrives through the "paySlip" extra. Cut-off results change it in place, and on a successful
	 * detail fetch it is replaced by the server copy before being passed to the next screen.
	 */
	private PaySlip paySlip;
	private FirebaseAnalytics firebaseAnalytics;

	@BindView (R.id.txtAddCutOffDay)
	TextView txtAddCutOffDay;
	@BindView (R.id.spinnerText)
	TextView spinnerText;
	@BindView (R.id.txtCutOffDay)
	TextView txtCutOffDay;
	/**
	 * Copied from the payslip in bindPaySlip. The value "end_of_project" hides step 1 and lifts
	 * the cut-off requirement in validateInputs.
	 */
	String paymentIntervalCode;
	String paymentDate;
	Bundle extras;
	@BindView (R.id.imgEditCutOff)
	ImageView imgEditCutOff;

	String paymentDateType;
	/**
	 * Mirrors the checked state of cbDoNotAutoCalculate. True (checked) hides the year-to-date
	 * fields and submits payslip_type "manual"; false submits "automatic" together with both
	 * year-to-date figures.
	 */
	boolean autoCalculate = true;
	@BindView (R.id.viewBelowSpinner)
	View viewBelowSpinner;
	/**
	 * Set to this activity at the start of initViews; dialogs, toasts and network callbacks rely
	 * on it, so initViews must run before any of them.
	 */
	private Context context;
	/**
	 * Taken from the payslip flag in onCreate. When true, the country section is hidden and Next
	 * skips validation and submission entirely.
	 */
	private boolean workplaceTaxDetail;
	/**
	 * Copied from the payslip in bindPaySlip; it is the workplace that updateWorkplaceValues
	 * targets.
	 */
	String workplaceId = null;
	String previousWorkplaceId = null;
	boolean hasPendingUpdate = false;
	String pendingValue = null;
	String workplaceName = null;
	/**
	 * Stays null until the stored country code or the picker sets it; validateInputs rejects a
	 * null value when the workplace has no tax detail.
	 */
	String country = null;
	/**
	 * These three are filled from the inputs by validateInputs just before submitWorkplace reads
	 * them.
	 */
	String grossPayTillDate = null;
	String taxCode         = null;
	String totalTaxTillDate = null;
	int selectedIndex = 0;

	/**
	 * A returned "workplace" copies its cut-off type, last-day code and day into the payslip and
	 * marks a non-custom workplace cut-off. A "customPayCycle" extra marks a custom cut-off with
	 * an empty day and all cut-off flags set. If both are present, the custom branch runs second
	 * and its values stand. A "premium_feature_locked" extra closes this screen, and a result
	 * without a data intent changes nothing.
	 */
	private void onCutOffResult(androidx.activity.result.ActivityResult result) {
		android.content.Intent data = result.getData();
		if ((data != null)) {
			selectedWorkplace = data.getParcelableExtra("workplace");
			if ((selectedWorkplace != null)) {
				paySlip.setCutOffType(selectedWorkplace.getCutOffType());
				paySlip.setCutOffLwd(selectedWorkplace.getCutOffLwd());
				paySlip.setIsWpCutOffSet(true);
				paySlip.setIsCustomCutOff(false);
				paySlip.setCut_off_day(selectedWorkplace.getCut_off_day());
				bindPaySlip(paySlip);
			}
			if (data.hasExtra("customPayCycle")) {
				payCycle = data.getParcelableExtra("customPayCycle");
				paySlip.setCutOffType("custom");
				paySlip.setCut_off_day("");
				paySlip.setIsWpCutOffSet(true);
				paySlip.setIsPsCutOffSet(true);
				paySlip.setIsCustomCutOff(true);
				paySlip.setPayCycle(payCycle);
				bindPaySlip(paySlip);
			}
			if (data.hasExtra("premium_feature_locked")) {
				finish();
			}
		}
	}

	// Sizes the country picker to 80% of the visible width and 60% of the visible height
	private static void adjustCountryDialogSize(android.app.Dialog dialog, android.view.View contentView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		android.graphics.Rect displayRect = new android.graphics.Rect();
		contentView.getWindowVisibleDisplayFrame(displayRect);
		// Worked example: a visible frame of 1080 by 2000 pixels gives a dialog 864 wide and 1200
		// high, with fractions dropped by the int casts. Because it runs on every layout change of
		// the decor view, the size follows later changes to the visible frame.
		double dialogHeight = (displayRect.height() * 0.6);
		double dialogWidth = (displayRect.width() * 0.8);
		dialog.getWindow().setLayout(((int)dialogWidth), ((int)dialogHeight));
	}

	/**
	 * Stores the chosen country name. Any name containing "UK" counts as a UK country, which shows
	 * the UK tax section and turns on the UK checks and parameters.
	 */
	private void onCountrySelected(ArrayList countryList, android.app.Dialog dialog, android.widget.AdapterView parent, android.view.View view, int position, long id) {
		txtCountry.setText(((com.telbeno.wac.model.invoice.Country)countryList.get(position)).getCountryName());
		txtCountry.setTextColor(getColor(R.color.app_black));
		country = ((com.telbeno.wac.model.invoice.Country)countryList.get(position)).getCountryName();
		if (((com.telbeno.wac.model.invoice.Country)countryList.get(position)).getCountryName().contains("UK")) {
			llUkAddress.setVisibility(android.view.View.VISIBLE);
			isUk = true;
		} else {
			llUkAddress.setVisibility(android.view.View.GONE);
			isUk = false;
		}
		dialog.dismiss();
	}

	/**
	 * With existing workplace tax detail, it only refreshes the payslip and moves on, showing a
	 * progress dialog. Otherwise the inputs must pass validation before the workplace tax detail
	 * is posted.
	 */
	private void onNextClicked(View view) {
		if (workplaceTaxDetail) {
			if ((paySlip != null)) {

				updatePaySlip(paySlip.getId(), true);
			}
		} else {
			if (validateInputs()) {

				submitWorkplace();
			}
		}
	}

	/**
	 * A NullPointerException raised while starting the request is swallowed after a console print,
	 * so the screen keeps working.
	 */
	private void checkSession() {
		try {
			turnOffPayslipPopup();
		} catch (NullPointerException e) {
			System.out.print("Caught the NullPointerException");
		}
	}

	/**
	 * Sends updatePayslipPopup(false) to the server. Success produces no visible change; an
	 * unsuccessful flag, an HTTP error or a failure is shown through ErrorDialogs.
	 */
	private void turnOffPayslipPopup() {

		WorkplaceApi api = ApiClient.getClient(context).create(WorkplaceApi.class);
		Call <Login> call = api.updatePayslipPopup(false);
		call.enqueue(new Callback <Login>() {
			@Override
			public void onResponse(Call <Login> call, Response <Login> response) {
				if ((response.body() != null)) {
					if (response.isSuccessful()) {
						if (!response.body().getSuccess()) {
							ErrorDialogs.showApiError(context, response.body().getErrors(), response.body().getNotice());
						}
					} else {
						ErrorDialogs.showHttpError(context, response.errorBody(), response.body().getErrors());
					}
				} else {
					ErrorDialogs.showApiError(context, null, null);

				}
			}

			@Override
			public void onFailure(Call <Login> call, Throwable t) {
				ErrorDialogs.showApiError(context, null, null);
			}
		});
	}

	private void showCountryPicker() {

		// The asset JSON is parsed by Gson into the list that both the adapter and the click
		// handler index.
		String json = readCountriesJson();
		ArrayList <Country> countryList = new Gson().fromJson(json, new TypeToken <ArrayList <com.telbeno.wac.model.invoice.Country>>() {
		}.getType());
		Dialog dialog = new Dialog(this.context);
		dialog.setContentView(R.layout.custom_contry_picker);
		// A transparent window background lets the dialog layout's own shape show instead of the
		// default frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		// Sizing is applied from a layout-change listener rather than once, so it uses the frame
		// measured after the dialog is shown.
		dialog.getWindow().getDecorView().addOnLayoutChangeListener((contentView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> adjustCountryDialogSize(dialog, contentView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

		EditText search = dialog.findViewById(R.id.edit_text);

		ListView listView = (ListView) dialog.findViewById(R.id.rvCountry);
		CountryAdapter adapter = new CountryAdapter(context, R.layout.custom_country_text, countryList);

		listView.setAdapter(adapter);
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// The adapter's Filter narrows the visible countries on each keystroke;
				// Filter.filter performs its work asynchronously.
				adapter.getFilter().filter(cs);
			}

		});
		listView.setOnItemClickListener((parent, view, position, id) -> onCountrySelected(countryList, dialog, parent, view, position, id));
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this::onBackClicked);
		btnNext.setOnClickListener(this::onNextClicked);
		txtCountry.setOnClickListener(this::onCountryClicked);
		imgEditCutOff.setOnClickListener(AddPaySlipEstimateActivity::onEmptyClick);
		imgCountryQuestionMark.setOnClickListener(this::onCountryHelpClicked);
		imgTaxCodeQuestionMark.setOnClickListener(this::onTaxCodeHelpClicked);
		imgTaxedQuestionMark.setOnClickListener(this::onGrossPayHelpClicked);
		imgTotalTaxQuestionMark.setOnClickListener(this::onTotalTaxHelpClicked);
		txtAddCutOffDay.setOnClickListener(this::openCutOffFromDay);
		txtCutOffDay.setOnClickListener(this::openCutOffFromDate);
		// This replaces the no-op listener set on imgEditCutOff a few lines earlier, so tapping
		// the edit icon opens the cut-off screen. The add text, the cut-off value and the edit
		// icon all lead to openCutOffScreen.
		imgEditCutOff.setOnClickListener(this::openCutOffFromEdit);
	}

	/**
	 * Turns the payslip's cut-off state into visibility and labels. A custom cut-off shows
	 * "multiple" or "Add"; an empty last-day code shows the numeric day; "lwd" and "ldm" show
	 * their named labels. Any other last-day code leaves the labels as they were. With no
	 * workplace cut-off, only the "Add" entry shows, and an active subscription also hides the
	 * country and UK sections.
	 */
	private void bindPaySlip(PaySlip paySlip) {
		if ((paySlip != null)) {
			payCycle = (paySlip.getPayCycle() != null) ? paySlip.getPayCycle() : null;
			workplaceId = paySlip.getWorkplace_id();
			paymentIntervalCode = paySlip.getPayment_interval_code();
			// The payment detailer and its user inputs must be non-null here, because both are
			// dereferenced without checks.
			paymentDate = paySlip.getPayment_detailer().getUser_inputs_json().getDate();
			paymentDateType = paySlip.getPayment_detailer().getUser_inputs_json().getDate_type();
			if (paySlip.isIsWpCutOffSet()) {
				txtCutOffDay.setVisibility(android.view.View.VISIBLE);
				txtAddCutOffDay.setVisibility(android.view.View.GONE);
				imgEditCutOff.setVisibility(android.view.View.VISIBLE);
				spinnerText.setVisibility(android.view.View.VISIBLE);
				viewBelowSpinner.setVisibility(android.view.View.VISIBLE);
				if (paySlip.isIsCustomCutOff()) {
					txtCutOffDayTitle.setText("Cut-off day/date/custom");
					spinnerText.setText("current paycycle");
					// "multiple" needs both the payslip-level flag and a stored pay cycle;
					// otherwise the value prompts "Add" in turquoise.
					if (paySlip.isIsPsCutOffSet() && (payCycle != null)) {
						txtCutOffDay.setText(getString(R.string.multiple));
						txtCutOffDay.setTextColor(getColor(R.color.app_black));
					} else {
						txtCutOffDay.setText("Add");
						txtCutOffDay.setTextColor(getColor(R.color.turquoise));
					}
				} else {
					if (android.text.TextUtils.isEmpty(paySlip.getCutOffLwd())) {
						txtCutOffDay.setText(paySlip.getCut_off_day());
						txtCutOffDay.setTextColor(getColor(R.color.app_black));
						txtCutOffDayTitle.setText("Cut-off day/date");
						spinnerText.setText("days before payday");
					} else {
						if (paySlip.getCutOffLwd().equalsIgnoreCase("lwd")) {
							txtCutOffDay.setText(getString(R.string.last_working_day));
							txtCutOffDay.setTextColor(getColor(R.color.app_black));
							txtCutOffDayTitle.setText("Cut-off day/date");
							spinnerText.setText("");
						} else {
							if (paySlip.getCutOffLwd().equalsIgnoreCase("ldm")) {
								txtCutOffDay.setText(getString(R.string.last_day_of_month));
								txtCutOffDay.setTextColor(getColor(R.color.app_black));
								txtCutOffDayTitle.setText("Cut-off day/date");
								spinnerText.setText("");
							}
						}
					}
				}
			} else {
				txtCutOffDay.setVisibility(android.view.View.GONE);
				txtAddCutOffDay.setVisibility(android.view.View.VISIBLE);
				imgEditCutOff.setVisibility(android.view.View.GONE);
				spinnerText.setVisibility(android.view.View.GONE);
				viewBelowSpinner.setVisibility(android.view.View.GONE);
				if (AppUtils.isSubscriptionActive(context)) {
					llUkAddress.setVisibility(android.view.View.GONE);
					llCountry.setVisibility(android.view.View.GONE);
				}
			}
			// paymentIntervalCode must be non-null here. End-of-project payslips hide step 1, so
			// the remaining steps are renumbered 1 to 4.
			if (paymentIntervalCode.equalsIgnoreCase("end_of_project")) {
				llStep1.setVisibility(android.view.View.GONE);
				txtStepCountry.setText("Step 1...");
				txtStepTaxCode.setText("Step 2...");
				txtStepTotalGrossPayTD.setText("Step 3...");
				txtStepTotalTaxPayTD.setText("Step 4...");
			}
		}
	}

	/**
	 * The argument is shown as HTML text and not looked up as a key, so "Country" appears
	 * literally. The heading is hidden, links are made tappable, and the dialog can only be closed
	 * with its OK text.
	 */
	private void showInfoPopup(String type) {

		android.view.View mView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
		TextView txtOk = (TextView)mView.findViewById(R.id.txtOk);
		TextView txtInformationText = (TextView)mView.findViewById(R.id.txtInformationText);
		TextView txtInfoHeading = (TextView)mView.findViewById(R.id.txtInfoHeading);
		String data = "";
		txtInfoHeading.setVisibility(android.view.View.GONE);
		data = type;
		txtInformationText.setText(android.text.Html.fromHtml(data, android.text.Html.FROM_HTML_MODE_LEGACY));
		txtInformationText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
		txtInformationText.setLinkTextColor(Color.parseColor("#3366CC"));
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(mView);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Fetches the payslip detail by id. On success it replaces paySlip, finishes this screen and
	 * opens DocumentPaySlipViewActivity with the detail. submitWorkplace passes false because its
	 * own progress dialog is still up. Every response or failure path here dismisses the progress
	 * dialog.
	 */
	private void updatePaySlip(String paySlip_id, boolean showProgress) {
		if (showProgress) {
			AppUtils.showProgressDialog(this.context);
		}
		try {
			WorkplaceApi api = ApiClient.getClient(this.context).create(WorkplaceApi.class);
			Call <PayslipUpdateResponse> call = api.getPayslipDetail(paySlip_id);
			call.enqueue(new Callback <PayslipUpdateResponse>() {
				@Override
				public void onFailure(Call <PayslipUpdateResponse> call, Throwable t) {
					AppUtils.dismissProgressDialog();
					ErrorDialogs.showApiError(context, null, null);
				}

				@Override
				public void onResponse(Call <PayslipUpdateResponse> call, Response <PayslipUpdateResponse> response) {
					AppUtils.dismissProgressDialog();
					if ((response.body() != null)) {
						if (response.isSuccessful()) {
							if (response.body().isSuccess()) {
								paySlip = response.body().getPayslip();
								// The auto tax deduction options are converted to list form before
								// the detail is put into the intent, so the next screen receives
								// them converted.
								if (paySlip.getPayslipDetail().getPayslipAutoTaxDeductionPreferenceOptions() != null) {
									paySlip.getPayslipDetail().getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
								}
								// Finishing before the next screen starts removes this screen from
								// the back stack, so Back from the document view does not return
								// here.
								finish();
								startActivity(new Intent(context, DocumentPaySlipViewActivity.class).putExtra("paySlip", paySlip.getPayslipDetail()));

							} else {
								ErrorDialogs.showApiError(context, response.body().getErrors(), response.body().getNotice());

							}

						} else {
							AppUtils.dismissProgressDialog();
							ErrorDialogs.showHttpError(context, response.errorBody(), response.body().getErrors());

						}
					} else {
						ErrorDialogs.showApiError(context, null, null);

					}
				}


			});
		} catch (NullPointerException e) {
			System.out.print("Caught the NullPointerException");
		}
	}

	/**
	 * One-time notice that can be closed by touching outside it or by tapping the close icon.
	 */
	private void showUpdateInfoPopup() {
		android.view.View mView = getLayoutInflater().inflate(R.layout.custom_popup_payslip_update_info, null);
		ImageView imgClose = (ImageView)mView.findViewById(R.id.imgClose);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(mView);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		imgClose.setOnClickListener(view -> dismissDialog(dialog, view));
	}

	/**
	 * Refreshes every placed PayslipWidget by calling its onUpdate directly with all widget ids;
	 * nothing happens when none are placed.
	 */
	private void updatePayslipWidget() {
		android.appwidget.AppWidgetManager appWidgetManager = android.appwidget.AppWidgetManager.getInstance(this);
		int[] ids = appWidgetManager.getAppWidgetIds(new android.content.ComponentName(this, PayslipWidget.class));
		if (ids.length > 0) {
			new PayslipWidget().onUpdate(this, appWidgetManager, ids);
		}
	}

	/**
	 * Builds form parameters with nested bracket keys. in_source is always included, and country
	 * is added when the workplace lacks tax detail. A UK country adds the tax code and a payslip
	 * type. Example: UK with the checkbox unchecked sends in_source, country, tax_code,
	 * payslip_type "automatic" and both year-to-date figures; a checked box sends "manual" without
	 * the figures.
	 */
	private void submitWorkplace() {
		AppUtils.showProgressDialog(context);
		try {
			WorkplaceApi api = ApiClient.getClient(this).create(WorkplaceApi.class);
			java.util.HashMap <String, Object> params = new java.util.HashMap <String, Object>();
			params.put("workplace[workplace_tax_detail_attributes][in_source]", inSource);
			if (!workplaceTaxDetail) {
				params.put("workplace[workplace_tax_detail_attributes][country]", country);
			}
			if (isUk && !workplaceTaxDetail) {
				params.put("workplace[workplace_tax_detail_attributes][tax_code]", taxCode);
				if (!autoCalculate) {
					params.put("workplace[workplace_tax_detail_attributes][payslip_type]", "automatic");
					params.put("workplace[workplace_tax_detail_attributes][gross_salary_till_last_paycycle]", grossPayTillDate);
					params.put("workplace[workplace_tax_detail_attributes][tax_paid_till_last_paycycle]", totalTaxTillDate);
				} else {
					params.put("workplace[workplace_tax_detail_attributes][payslip_type]", "manual");
				}
			}

			Call <WorkplaceResponse> call = api.updateWorkplaceValues(workplaceId, params);
			call.enqueue(new Callback <WorkplaceResponse>() {
				@Override
				public void onFailure(Call <WorkplaceResponse> call, Throwable t) {
					AppUtils.dismissProgressDialog();
					ErrorDialogs.showApiError(context, null, null);
				}

				@Override
				public void onResponse(Call <WorkplaceResponse> call, Response <WorkplaceResponse> response) {
					if ((response.body() != null)) {
						if (response.isSuccessful()) {
							if (response.body().getSuccess()) {

								// The progress dialog stays up until updatePaySlip's own call
								// dismisses it. The widget refresh runs at once and does not wait
								// for that fetch.
								updatePaySlip(paySlip.getId(), false);
								updatePayslipWidget();
							} else {
								AppUtils.dismissProgressDialog();
								ErrorDialogs.showApiError(context, response.body().getErrors(), response.body().getNotice());

							}
						} else {
							AppUtils.dismissProgressDialog();
							ErrorDialogs.showHttpError(context, response.errorBody(), response.body().getErrors());

						}
					} else {
						AppUtils.dismissProgressDialog();
						ErrorDialogs.showApiError(context, null, null);

					}
				}


			});
		} catch (NullPointerException e) {
			System.out.print("Caught the NullPointerException");
		}
	}

	/**
	 * Only "by_date" asks for a date; null, empty, "by_day" and any other type all produce the day
	 * message.
	 */
	private String getCutOffErrorMessage(String cutOffType) {
		if (TextUtils.isEmpty(cutOffType)) {
			return "Please select the Day of Cut-off";
		} else if (cutOffType.equalsIgnoreCase("by_date")) {
			return "Please select the Date of Cut-off";
		} else if (cutOffType.equalsIgnoreCase("by_day")) {
			return "Please select the Day of Cut-off";
		}
		return "Please select the Day of Cut-off";
	}

	/**
	 * Requires a non-null payslip. A "custom" type opens CustomCutOffActivity with the workplace
	 * id, name and creation time; any other type opens NewCutOffActivity. Both get the payslip and
	 * the "pay_slip_estimate" origin, and both return through cutOffLauncher.
	 */
	private void openCutOffScreen() {
		if (!TextUtils.isEmpty(paySlip.getCutOffType()) && paySlip.getCutOffType().equalsIgnoreCase("custom")) {
			Intent intent = new Intent(context, CustomCutOffActivity.class);
			intent.putExtra("come_from", "pay_slip_estimate");
			intent.putExtra("paySlip", paySlip);
			intent.putExtra("workplace_id", paySlip.getWorkplace_id());
			intent.putExtra("workplace_name", paySlip.getWorkplace_name());
			intent.putExtra("workplace_created_at", paySlip.getWorkplaceCreatedAt());
			cutOffLauncher.launch(intent);
		} else {
			Intent intent = new Intent(context, NewCutOffActivity.class);
			intent.putExtra("paySlip", paySlip);
			intent.putExtra("come_from", "pay_slip_estimate");
			cutOffLauncher.launch(intent);
		}
	}


	/**
	 * Records the screen name and logs "set_pay_slip_details_set" with the device's ANDROID_ID and
	 * the stored user id.
	 */
	private void logScreenAnalytics() {
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: WAC Cut off", null /* class override */);
		Bundle bundle = new Bundle();
		bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
		firebaseAnalytics.logEvent("set_pay_slip_details_set", bundle);
	}

	/**
	 * Runs before setClickListeners and analytics because it sets context. Visibility is applied
	 * in layers: the stored code "44" defaults to UK - England, existing tax detail hides country
	 * and UK, and an active subscription hides UK. bindPaySlip then applies the cut-off state
	 * last.
	 */
	private void initViews() {
		context = this;
		llUkAddress.setVisibility(android.view.View.GONE);
		txtWorkplaceName.setText(workplaceName);
		txtCurrency.setText(SessionState.countryCode);
		txtTotalTaxCurrency.setText(SessionState.countryCode);
		String countryCode = AppPreferences.getStringValue(this, PrefKeys.countryCode);
		if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase("44")) {
			country = "UK - England";
			txtCountry.setText("UK - England");
			txtCountry.setTextColor(getColor(R.color.app_black));
			llUkAddress.setVisibility(android.view.View.VISIBLE);
			isUk = true;
		}
		if (workplaceTaxDetail) {
			llCountry.setVisibility(android.view.View.GONE);
			llUkAddress.setVisibility(android.view.View.GONE);
		}
		if (AppUtils.isSubscriptionActive(context)) {
			llUkAddress.setVisibility(android.view.View.GONE);
		}
		bindPaySlip(paySlip);
		llAutoPaySteps.setVisibility(android.view.View.GONE);
		txtDoNotAutoCalculate.setText(Html.fromHtml(getString(R.string.do_not_auto_calculate_tax_deductions)));
		cbDoNotAutoCalculate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
				if (isChecked) {
					llAutoPaySteps.setVisibility(android.view.View.GONE);
					autoCalculate = true;
				} else {
					llAutoPaySteps.setVisibility(android.view.View.VISIBLE);
					autoCalculate = false;
				}
				// Both year-to-date inputs are cleared on every toggle, so figures typed under one
				// mode are not carried into the other.
				editTextGrossPayment.setText("");
				editTextTotalTaxPayment.setText("");
			}
		});
		llDoNotAutoCalculate.setOnClickListener(this::toggleDoNotAutoCalculate);
		// CompoundButton notifies its listener only when the checked state actually changes, so
		// this call triggers it only if the box starts out checked.
		cbDoNotAutoCalculate.setChecked(false);
		// The update notice shows once: the local flag is cleared and the server is told to stop
		// showing the popup as well.
		if (AppPreferences.isPayslipUpdateShown(context)) {
			showUpdateInfoPopup();
			AppPreferences.setPayslipUpdateShown(context, false);
			checkSession();
		}
	}

	/**
	 * Reads the inputs into fields first, so submitWorkplace sends exactly what was checked.
	 * Checks run in order: cut-off (unless end of project), country, UK tax code, then both
	 * figures when auto calculation is off. Example: UK with the box unchecked, a tax code entered
	 * and gross pay empty stops at "Please enter gross pay till date". A non-UK country needs only
	 * the country and the cut-off.
	 */
	private boolean validateInputs() {
		taxCode = editTextTaxCode.getText().toString();
		grossPayTillDate = editTextGrossPayment.getText().toString();
		totalTaxTillDate = editTextTotalTaxPayment.getText().toString();

		// A null payslip also fails here, and it gets the default day message.
		if (paySlip == null || (!"end_of_project".equalsIgnoreCase(paymentIntervalCode) && !paySlip.isIsWpCutOffSet())) {
			showToast(getCutOffErrorMessage(paySlip != null ? paySlip.getCutOffType() : null));
			return false;
		}
		if (!workplaceTaxDetail) {
			if (country == null) {
				showToast("Please select the Country");
				return false;
			} else {
				if (isUk && TextUtils.isEmpty(taxCode)) {
					showToast("Please enter the Tax Code");
					return false;
				} else if (isUk && !autoCalculate && TextUtils.isEmpty(grossPayTillDate)) {
					showToast("Please enter gross pay till date");
					return false;
				} else if (isUk && !autoCalculate && TextUtils.isEmpty(totalTaxTillDate)) {
					showToast("Please enter total tax pay till date");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reads the whole asset into a buffer sized from available() with a single read, then decodes
	 * it as UTF-8. An IOException prints its trace and returns null.
	 */
	public String readCountriesJson() {
		try {
			InputStream is = getAssets().open("country_with_united_kingdom_state.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * Views are bound before any listener is attached. The intent must carry extras, because
	 * getExtras() is dereferenced without a check. The result launcher has to be registered here,
	 * before the activity starts, as the Activity Result API requires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_pay_slip_estimate);
		ButterKnife.bind(this);
		extras = getIntent().getExtras();
		paySlip = extras.getParcelable("paySlip");
		workplaceName = extras.getString("work_place_name");
		// A missing payslip is treated as having no workplace tax detail.
		workplaceTaxDetail = (paySlip != null) ? paySlip.isWorkplaceTaxDetailFlag() : false;
		if (getIntent().hasExtra("in_source")) {
			inSource = getIntent().getStringExtra("in_source");
		}
		editTextGrossPayment.addTextChangedListener(new TextWatcher() {

			// The currency label uses the hint colour while the amount is empty and normal text
			// colour once anything is typed; the total tax watcher below does the same.
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					txtCurrency.setTextColor(getColor(R.color.app_black_hint));
				} else {
					txtCurrency.setTextColor(getColor(R.color.app_black));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});
		editTextTotalTaxPayment.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					txtTotalTaxCurrency.setTextColor(getColor(R.color.app_black_hint));
				} else {
					txtTotalTaxCurrency.setTextColor(getColor(R.color.app_black));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});
		cutOffLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCutOffResult(result));
		initViews();
		setClickListeners();
		logScreenAnalytics();
	}

	private void openCutOffFromDay(View view) {
		openCutOffScreen();
	}

	private void openCutOffFromDate(View view) {
		openCutOffScreen();
	}

	private void openCutOffFromEdit(View view) {
		openCutOffScreen();
	}

	private void onBackClicked(android.view.View view) {
		onBackPressed();
	}

	private void onCountryClicked(android.view.View view) {
		showCountryPicker();
	}

	private static void onEmptyClick(android.view.View view) {
	}

	private void onCountryHelpClicked(android.view.View view) {
		// The literal string "Country" is shown as the popup text, unlike the other help icons,
		// which pass string resources.
		showInfoPopup("Country");
	}

	private void onTaxCodeHelpClicked(View view) {
		showInfoPopup(getString(R.string.tax_code_info));
	}

	private void onGrossPayHelpClicked(View view) {
		showInfoPopup(getString(R.string.gross_pay_td_info));
	}

	private void onTotalTaxHelpClicked(View view) {
		showInfoPopup(getString(R.string.total_tax_paid_td_info));
	}


	private static void dismissDialog(AlertDialog dialog, android.view.View view) {
		dialog.dismiss();
	}

	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Tapping anywhere on the row flips the checkbox, which runs the change listener set in
	 * initViews.
	 */
	private void toggleDoNotAutoCalculate(android.view.View view) {
		cbDoNotAutoCalculate.setChecked(!cbDoNotAutoCalculate.isChecked());
	}
}
