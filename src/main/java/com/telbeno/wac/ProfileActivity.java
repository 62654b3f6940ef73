/*
 * Runs an onboarding profile form: it binds the screen's views with ButterKnife, fills a currency
 * spinner from static data or a WorkplaceApi request, and keeps one validity flag per field that
 * text watchers, the date picker and other listeners update as the user edits. The name, preferred
 * name and email inputs shrink their font as text grows, and the date-of-birth input opens a
 * picker that stores the chosen date. Next goes through onNextClicked, which calls submitProfile
 * at once when the declaration box is checked, or first shows a warning dialog whose two buttons
 * both lead to submitProfile. submitProfile checks the flags and either shows progress and logs
 * analytics events or re-runs field validation. App bar scrolling toggles the toolbar header, and
 * a second back press within two seconds closes the task.
 */
package com.telbeno.wac;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.currency.CurrenciesResponse;
import com.telbeno.wac.model.currency.Currency;
import com.telbeno.wac.model.staticdata.StaticDataResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.resources.CurrencyAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.igenius.customcheckbox.CustomCheckBox;

public class ProfileActivity extends WacBaseActivity implements
		View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

	@BindView(R.id.appbar)
	protected AppBarLayout appBarLayout;

	@BindView(R.id.toolbar)
	protected Toolbar toolbar;

	@BindView(R.id.toolbar_header_view)
	protected HeaderView toolbarHeaderView;

	@BindView(R.id.float_header_view)
	protected HeaderView floatHeaderView;

	@BindView(R.id.input_name)
	TextInputEditText nameET;
	@BindView(R.id.input_layout_name)
	TextInputLayout nameLayout;

	@BindView(R.id.input_preferred_name)
	TextInputEditText preferredNameET;
	@BindView(R.id.input_layout_preferred_name)
	TextInputLayout preferredNameLayout;

	@BindView(R.id.input_email)
	TextInputEditText emailET;
	@BindView(R.id.input_layout_email)
	TextInputLayout emailLayout;

	@BindView(R.id.input_dob)
	TextInputEditText dobET;

	@BindView(R.id.input_layout_dob)
	TextInputLayout dobLayout;

	@BindView(R.id.toggle_gender)
	SingleSelectToggleGroup genderToggle;

	@BindView(R.id.declaration_checkbox)
	CustomCheckBox declarationCheckBox;


	@BindView(R.id.spinner_currency)
	Spinner currencySpinner;

	@BindView(R.id.button_next)
	Button nextButton;

	@BindView(R.id.declaration_tv)
	TextView declarationTv;
	/**
	 * Holds the state onOffsetChanged last switched to; starting false means the first callback
	 * with a percentage below 1 hides the toolbar header and flips this to true.
	 */
	private boolean toolbarVisible = false;
	boolean exitPending = false;
	/**
	 * Last picked date, with dobMonth 1-based (1 to 12); a dobDay of 0 means nothing was picked
	 * yet, which showDobPicker uses to choose its opening date.
	 */
	int dobDay = 0;
	int dobMonth = 0;
	int dobYear = 0;
	/**
	 * Set only by the picker callback as day/month/year with a 1-based month and no zero padding,
	 * e.g. 3/3/2001.
	 */
	String dobFormatted = null;
	/**
	 * One of "male", "female" or "others" once the toggle maps a known id; null until then.
	 */
	String gender = null;
	/**
	 * Id of the currency last chosen in the spinner; while it is null, the invalid branch of
	 * submitProfile also shows a currency toast.
	 */
	String currencyId = null;
	DatePickerDialog datePickerDialog;

	Context context;
	/**
	 * When non-null with a non-empty currency list, onCreate binds those currencies instead of
	 * calling the network.
	 */
	StaticDataResponse staticData;
	/**
	 * Backing list for the spinner adapter; fetchCurrencies replaces it with a new empty list
	 * before each request, and replies append to it.
	 */
	public ArrayList<Currency> currencies = null;
	CurrencyAdapter currencyAdapter;

	//validations

	private boolean nameValid =  false;
	/**
	 * These flags, with nameValid above, are written by FieldValidationWatcher, the picker
	 * callback and the toggle, spinner and declaration listeners; submitProfile reads only the
	 * name, preferred name and email flags.
	 */
	private boolean preferredNameValid =  false;
	private boolean emailValid =  false;
	private boolean dobValid =  false;
	private boolean genderSelected =false;
	private boolean declarationChecked = false;
	private boolean currencySelected = false;

	/**
	 * Reassigned from a freshly inflated layout each time showDeclarationWarning runs.
	 */
	Button okButton;
	Button cancelButton;
	TextView warningMessageView;

	private FirebaseAnalytics firebaseAnalytics;

	/**
	 * Proceeds only when nameValid, preferredNameValid and emailValid are all true; otherwise it
	 * routes the fields back through validation so their layouts can show messages.
	 */
	private void submitProfile() {

		if (nameValid && preferredNameValid && emailValid) {

			new StringBuilder().append("(): ").append(nameValid).append(preferredNameValid).append(dobValid).append(emailValid).append(genderSelected).append(declarationChecked);
			// The progress dialog shown here is dismissed in onPause and onDestroy.
			AppUtils.showProgressDialog(this);

			// Events are logged only when the fixed service address string contains the
			// check_production resource text; if it doesn't, no analytics event is sent from this
			// branch.
			if ("https://api.profile-service.example".contains(getString(R.string.check_production))) {
				FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
				Bundle bundle = new Bundle();
				bundle.putString("user_id",AppPreferences.getStringValue(context, PrefKeys.userId));
				firebaseAnalytics.logEvent("A11_user_profile",bundle);

				// The same event name and user id go to AppsFlyer as a map, mirroring the Firebase
				// bundle.
				Map<String, Object> eventValueMap = new HashMap<>();

				eventValueMap.put("user_id",AppPreferences.getStringValue(context, PrefKeys.userId));

				AppsFlyerLib.getInstance().logEvent(context,"A11_user_profile",eventValueMap);
			}

			// Read at submit time, so the warning dialog's take-my-email button, which checks the
			// box before submitting, also produces this subscription event.
			if (declarationCheckBox.isChecked() && "https://api.profile-service.example".contains(getString(R.string.check_production))) {
				FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
				Bundle bundle = new Bundle();
				bundle.putString("user_id",AppPreferences.getStringValue(context,PrefKeys.userId));
				firebaseAnalytics.logEvent("A12_user_email_subscription_checked",bundle);

				Map<String, Object> eventValueMap = new HashMap<>();
				eventValueMap.put("user_id",AppPreferences.getStringValue(context, PrefKeys.userId));
				AppsFlyerLib.getInstance().logEvent(context,"A12_user_email_subscription_checked",eventValueMap);

			}

		} else {

			// Each field is passed with its layout, an empty rule list and a fixed prompt; the
			// messages shown depend on AppUtils.validateFieldByType.
			AppUtils.validateFieldByType(context, nameET, nameLayout, new ArrayList<String>(), "Enter name");
			AppUtils.validateFieldByType(context, preferredNameET, preferredNameLayout, new ArrayList<String>(), "Enter Preferred name");
			AppUtils.validateFieldByType(context, emailET, emailLayout, new ArrayList<String>(), "Enter Email");
			// A currency toast appears only when no spinner selection has set currencyId.
			if(currencyId == null){
				Toast.makeText(ProfileActivity.this,"Please choose your currency",Toast.LENGTH_SHORT).show();
			}
		}


	}




	/**
	 * With the box checked it submits at once; without it, the warning dialog takes over, and
	 * either of its buttons still ends in submitProfile.
	 */
	private void onNextClicked() {
		new StringBuilder().append("(): ").append(nameValid).append(preferredNameValid).append(dobValid).append(emailValid).append(genderSelected).append(declarationChecked);
		if (declarationCheckBox.isChecked()){

			submitProfile();
		}else {

			showDeclarationWarning();

		}
	}





	/**
	 * Sends the currency request asynchronously; Retrofit delivers the callbacks on the main
	 * thread, so they can update the spinner directly.
	 */
	private void fetchCurrencies() {

		try {

			currencies = new ArrayList<Currency>();
			// A NullPointerException thrown while building the client or enqueuing is caught
			// below, and the screen then stays with an empty spinner.
			WorkplaceApi workplaceApi = ApiClient2.getClient(context).create(WorkplaceApi.class);
			workplaceApi.getCurrencies().enqueue(new Callback<CurrenciesResponse>() {
                    @Override
                    public void onFailure(Call<CurrenciesResponse> call, Throwable throwable) {
                        // Dismisses the progress dialog that onCreate showed before calling this
                        // method, then shows a generic error with no server details.
                        AppUtils.dismissProgressDialog();
                        new StringBuilder().append("").append(throwable.getMessage());
                        ErrorDialogs.showErrors(context, null, null);
                    }

                    @Override
                    public void onResponse(Call<CurrenciesResponse> call, Response<CurrenciesResponse> response) {
                        AppUtils.dismissProgressDialog();
                        // A null body gives the generic error; a body with a non-2xx code goes to
                        // showResponseError; a 2xx body whose success flag is false shows the
                        // server's errors and notice.
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess()) {
                                    new StringBuilder().append("").append(new Gson().toJson(response.body()));

                                    try {
                                        // A type of "460" triggers refreshPopupState and "426"
                                        // triggers showForceUpdate, case-insensitively; any other
                                        // type, or no type at all, means the currency list is
                                        // used.
                                        if (response.body().getType() != null) {
                                            if (response.body().getType().equalsIgnoreCase("460")) {
                                                AppUtils.refreshPopupState(context);
                                            } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                AppUtils.showForceUpdate(context);
                                            } else {
                                                response.body().getCurrencies();
                                                // Copies each returned currency into the field list,
                                                // then builds a new adapter over it, so the spinner
                                                // always reflects this reply.
                                                for (int i = 0; i < response.body().getCurrencies().size(); i++) {
                                                    currencies.add(response.body().getCurrencies().get(i));

                                                }
                                                populateCurrencySpinner(currencies);
                                            }
                                        } else {

                                            response.body().getCurrencies();
                                            for (int i = 0; i < response.body().getCurrencies().size(); i++) {
                                                currencies.add(response.body().getCurrencies().get(i));

                                            }
                                            populateCurrencySpinner(currencies);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                                }

                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showErrors(context, null, null);
                        }

                    }
                });
		}catch (NullPointerException e){
			System.out.print("Caught the NullPointerException");
		}
	}

	/**
	 * Registers this activity for app bar offset changes and puts the same title and subtitle on
	 * both header views.
	 */
	private void setupHeaders() {
		appBarLayout.addOnOffsetChangedListener(this);
		toolbarHeaderView.setNameAndLastSeen("Set your profile", "It will take 2 secs.");
		floatHeaderView.setNameAndLastSeen("Set your profile", "It will take 2 secs.");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, because every @BindView field is looked
		// up in it and stays null until binding.
		setContentView(R.layout.activity_profile);

		// context is assigned first, since preference reads, analytics and the API client below
		// all take it.
		context = this;
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		// Copies two stored preference strings into the shared SessionState fields.
		SessionState.userName = AppPreferences.getStringValue(context, "secret");
		SessionState.userEmail = AppPreferences.getStringValue(context, "secret-id");

		ButterKnife.bind(this);

		// Runs after binding because the toolbar and header views come from ButterKnife.
		setSupportActionBar(toolbar);
		setupHeaders();

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Onboarding Profile", null /* class override */);

		// The start event carries the device's ANDROID_ID and the stored user id.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Bundle bundle = new Bundle();
		bundle.putString("device_id",deviceId);
		bundle.putString("user_id",AppPreferences.getStringValue(context,PrefKeys.userId));

		firebaseAnalytics.logEvent("onboarding_profile_start",bundle);


		// Static currencies win when present; otherwise the network is tried, and when offline
		// only a message dialog appears and the spinner stays empty.
		if (staticData != null && staticData.getCurrencies() != null && !(staticData.getCurrencies().isEmpty())) {
			currencies.addAll(staticData.getCurrencies());
			populateCurrencySpinner(currencies);

		}else {
			if (ErrorDialogs.isNetworkAvailable(ProfileActivity.this)) {

				AppUtils.showProgressDialog(this);
				fetchCurrencies();
			} else {
				AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				});
			}

		}


		// Registers the gender listener; Next and the date field share this activity's onClick
		// below.
		genderToggle.setOnCheckedChangeListener(new GenderToggleListener());


		nextButton.setOnClickListener(this);
		dobET.setOnClickListener(this);


		// Shrinks the font as text grows: 25 or 26 characters gives 20sp, 27 gives 18sp, 33 or
		// more gives 12sp; at 24 or fewer no branch runs, so the size stays at whatever was last
		// set.
		nameET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (nameET.getText().toString().length() > 32){
					nameET.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f);
				}else  if (nameET.getText().toString().length() > 30){
					nameET.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
				}else  if (nameET.getText().toString().length() > 28){
					nameET.setTextSize(TypedValue.COMPLEX_UNIT_SP,16.0f);
				}else  if (nameET.getText().toString().length() > 26){
					nameET.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0f);
				}else  if (nameET.getText().toString().length() > 24){
					nameET.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0f);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		// Same length thresholds and font sizes as the name field.
		preferredNameET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (preferredNameET.getText().toString().length() > 32){
					preferredNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f);
				}else  if (preferredNameET.getText().toString().length() > 30){
					preferredNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
				}else  if (preferredNameET.getText().toString().length() > 28){
					preferredNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP,16.0f);
				}else  if (preferredNameET.getText().toString().length() > 26){
					preferredNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0f);
				}else  if (preferredNameET.getText().toString().length() > 24){
					preferredNameET.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0f);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		// Same length thresholds and font sizes as the name field.
		emailET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (emailET.getText().toString().length() > 32){
					emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f);
				}else  if (emailET.getText().toString().length() > 30){
					emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
				}else  if (emailET.getText().toString().length() > 28){
					emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP,16.0f);
				}else  if (emailET.getText().toString().length() > 26){
					emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0f);
				}else  if (emailET.getText().toString().length() > 24){
					emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0f);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		// Tapping the text beside the checkbox toggles it and keeps declarationChecked in step
		// with the box.
		declarationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (declarationCheckBox.isChecked()){
					declarationCheckBox.setChecked(false, true);
					declarationChecked = false;
				}else {
					declarationCheckBox.setChecked(true, true);
					declarationChecked = true;
				}

			}
		});


		currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // currencyAdapter must already be set by populateCurrencySpinner, because the
                    // selected position is resolved through it.
                    Currency currency = currencyAdapter.getItem(position);
                    currencyId = currency.getId();
                    currencySelected = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		// These are second watchers on the same fields, so every edit runs both the font sizing
		// above and validation.
		nameET.addTextChangedListener(new FieldValidationWatcher(nameET));
		preferredNameET.addTextChangedListener(new FieldValidationWatcher(preferredNameET));
		dobET.addTextChangedListener(new FieldValidationWatcher(dobET));
		emailET.addTextChangedListener(new FieldValidationWatcher(emailET));



	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.dismissProgressDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.dismissProgressDialog();
	}

	/**
	 * One instance per field, chosen by the view passed in; afterTextChanged re-validates that
	 * field, writes its flag and, on failure, pulls focus back to it.
	 */
	private class FieldValidationWatcher implements TextWatcher {
		ArrayList<String> errorList = new ArrayList<>();
		private View view;
		private FieldValidationWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		public void afterTextChanged(Editable editable) {
			switch (view.getId()) {

				case R.id.input_name:
					// The rule list is cleared and refilled on each change, so it holds exactly
					// one rule per call: an empty string here and "email" for the email field.
					errorList.clear();
					errorList.add("");
					if (!AppUtils.validateFieldByType(context, nameET,nameLayout,errorList,""))
					{
						nameValid = false;
						requestFocus(nameET);
					}else {
						nameValid = true;
					}

					break;

				case R.id.input_preferred_name:
					errorList.clear();
					errorList.add("");
					if (!AppUtils.validateFieldByType(context, preferredNameET,preferredNameLayout,errorList,""))
					{
						preferredNameValid = false;
						requestFocus(preferredNameET);
					}else {
						preferredNameValid = true;
					}

					break;
				case R.id.input_email:
					errorList.clear();
					errorList.add("email");
					if (!AppUtils.validateFieldByType(context, emailET,emailLayout,errorList,""))
					{
						emailValid = false;
						requestFocus(emailET);
					}else {
						emailValid = true;
					}

					break;
				// The picker's setText triggers this case first; the picker callback then sets
				// dobValid to true, so after a pick the callback's value is the one that stays.
				case R.id.input_dob:
					errorList.clear();
					errorList.add("");
					if (!AppUtils.validateFieldByType(context, dobET,dobLayout,errorList,""))
					{
						dobValid = false;
						requestFocus(dobET);
					}else {
						dobValid = true;
					}

					break;

			}
		}
	}

	/**
	 * Forces the soft keyboard visible only when the view actually took focus.
	 */
	public void requestFocus(View view) {
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}


	/**
	 * Maps ids 1, 2 and 3 to the gender strings; any other id leaves gender unchanged but still
	 * marks genderSelected true.
	 */
	private class GenderToggleListener implements SingleSelectToggleGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
			new StringBuilder().append("onCheckedChanged(): ").append(checkedId);
			if (checkedId == 1) {
				gender = "male";
			} else if (checkedId == 2) {
				gender = "female";
			} else if (checkedId == 3) {
				gender = "others";
			}
			genderSelected = true;
		}
	}

	/**
	 * The 11 to 13 check must come before the last-digit switch, or 11 would get "st"; so 1 gives
	 * "st", 11 "th", 21 "st", 22 "nd", 23 "rd" and 30 "th".
	 */
	private String getDaySuffix(int day) {
		if (day >= 11 && day <= 13) {
			return "th";
		}
		switch (day % 10) {

			case 1:
				return "st";
			case 2:
				return "nd";
			case 3:
				return "rd";
			default:
				return "th";
		}
	}

	/**
	 * The first open shows 1 January of the year twenty years before now; later opens restore the
	 * last pick, turning the 1-based dobMonth into the picker's 0-based month.
	 */
	private void showDobPicker() {
		final Calendar calendar = Calendar.getInstance();
		int month = 0, year, day;
		if (dobDay == 0) {
			day = 1;
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -20);
			year = cal.get(Calendar.YEAR);
		} else {
			day = dobDay;
			month = dobMonth - 1;
			year = dobYear;
		}

		datePickerDialog = new DatePickerDialog(this, R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				// The month abbreviation uses the default locale, so its text follows the device
				// language.
				SimpleDateFormat month_date = new SimpleDateFormat("MMM");
				calendar.set(year, monthOfYear, dayOfMonth);
				String month_name = month_date.format(calendar.getTime());
				String select_date = String.valueOf(dayOfMonth);
				// E.g. day 3, month index 2, year 2001 gives "3rd Mar" plus the year in an English
				// locale, while dobFormatted becomes 3/3/2001.
				dobET.setText(dayOfMonth + getDaySuffix(dayOfMonth) + " " + month_name + " " + year);

				dobFormatted = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
				dobValid = true;
				// Storing the pick lets the next showDobPicker reopen on this date instead of the
				// default.
				dobDay = dayOfMonth;
				dobMonth = monthOfYear + 1;
				dobYear = year;


			}
		}, year, month, day);
		datePickerDialog.show();
		// AlertDialog creates its buttons only when it is shown, so the colours are set after
		// show.
		datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
		datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

	}

	/**
	 * A new adapter is built on each call, and the spinner's selection listener resolves positions
	 * through it.
	 */
	private void populateCurrencySpinner(ArrayList<Currency> currencies) {

		currencyAdapter = new CurrencyAdapter(ProfileActivity.this, R.layout.ms__list_item, currencies);
		currencySpinner.setAdapter(currencyAdapter);
	}

	/**
	 * Builds a custom warning dialog; "Continue" submits with the box left unchecked, while "Ok,
	 * take my email" checks the box first, and both dismiss before submitting. Closing it without
	 * a button submits nothing.
	 */
	private void showDeclarationWarning(){

		LayoutInflater layoutInflater = getLayoutInflater();
		View dialogLayout = layoutInflater.inflate(R.layout.custom_warning_dialog, null);
		okButton = dialogLayout.findViewById(R.id.button_ok);
		cancelButton = dialogLayout.findViewById(R.id.button_cancel);
		warningMessageView = dialogLayout.findViewById(R.id.message_tv);


		warningMessageView.setText("Oh no! We can see that you haven’t tapped the circle that enables us to contact " +
				"you. You will only benefit from our emails and we promise we won’t spam. Are you sure you want to continue?");
		cancelButton.setText("Continue");
		okButton.setText("Ok, take my email");


		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setCancelable(false);
		dialogBuilder.setPositiveButton("", null);
		dialogBuilder.setNegativeButton("", null);

		dialogBuilder.setView(dialogLayout);
		final AlertDialog dialog = dialogBuilder.create();
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				submitProfile();

			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				declarationCheckBox.setChecked(true,true);
				declarationChecked = true;
				dialog.dismiss();
				submitProfile();

			}
		});

	}



	/**
	 * percentage is the collapsed fraction: with a range of 300, an offset of -150 gives 0.5 and
	 * -300 gives 1. The flag flips on each change, so each branch runs once per crossing. A range
	 * of 0 gives NaN, which matches neither test, so nothing changes.
	 */
	@Override
	public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
		int maxScroll = appBarLayout.getTotalScrollRange();
		float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

		if (percentage == 1f && toolbarVisible) {
			toolbarHeaderView.setVisibility(View.VISIBLE);
			toolbarVisible = !toolbarVisible;
		} else if (percentage < 1f && !toolbarVisible) {
			toolbarHeaderView.setVisibility(View.GONE);
			toolbarVisible = !toolbarVisible;
		}
	}

	/**
	 * The first press sets exitPending and shows a hint; a second press while it is set finishes
	 * the task. 2000 ms later the runnable clears the flag.
	 */
	@Override
	public void onBackPressed() {
		if (exitPending) {
			// finishAffinity closes this activity and those below it in the task that share its
			// affinity.
			ProfileActivity.this.finishAffinity();
			super.onBackPressed();
		} else {
			exitPending = true;
			Toast.makeText(ProfileActivity.this, getResources().getString(R.string.hint_back_press_close), Toast.LENGTH_SHORT).show();
			// The Handler is tied to the main thread's looper, so the flag is cleared on the same
			// thread that reads it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					exitPending = false;
				}
			}, 2000);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; back_button reuses the double-press exit logic, and the date
		// field opens the picker instead of taking text input.
		switch (v.getId()) {
			case R.id.button_next:
				onNextClicked();
				break;

			case R.id.back_button:
				onBackPressed();

				break;
			case R.id.input_dob:
				showDobPicker();
				break;
		}
	}
}
