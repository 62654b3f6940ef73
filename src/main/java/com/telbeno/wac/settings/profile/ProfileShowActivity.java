/*
 * Shows the signed-in user's profile read-only and routes to editing or account deletion. On
 * creation it binds views, logs screen analytics and calls init, which takes the currency list
 * from cached static data or, failing that, fetches it from the server. Once currencies are
 * stored, loadProfile fetches the user and applyLogin writes the result into the fields,
 * SessionState, AppPreferences and Firebase user properties. The edit screen is started through
 * editLauncher, and a returned login object passes through the same applyLogin. Both network calls
 * show a progress dialog first and dismiss it in their callbacks.
 */
package com.telbeno.wac.settings.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.User;
import com.telbeno.wac.model.currency.CurrenciesResponse;
import com.telbeno.wac.model.currency.Currency;
import com.telbeno.wac.model.staticdata.StaticDataResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import androidx.activity.result.contract.ActivityResultContracts;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;
import java.util.Locale;

import net.igenius.customcheckbox.CustomCheckBox;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileShowActivity extends WacBaseActivity implements View.OnClickListener {
  ImageView backButton, addButton;
  TextView dayTv, currencySpinner, txtDeleteAccount;
  Button editButton;
  StaticDataResponse staticData;
  TextInputEditText dobET, inputCurrency, inputGender, nameET, emailET, preferredNameET, phoneET;
  TextView declarationTv;
  CustomCheckBox declarationCheckBox;
  RadioButton maleRd, femaleRd, othersRd;
  TextInputLayout dobLayout, PhoneLayout;
  TextInputLayout preferredNameLayout, nameLayout, emailLayout;
  SingleSelectToggleGroup genderToggle;

  int dobDay = 0, dobMonth = 0, dobYear = 0;
  /**
   * Raw values from the last applyLogin, forwarded to the edit screen; they stay null until the
   * profile contains them.
   */
  String dobValue = null, gender = null, currencyId = null;
  /**
   * Filled by init or loadCurrencies and also assigned to SessionState.currencyList, so other
   * screens see the same list object.
   */
  public ArrayList<Currency> currencies = null;
  private boolean stopped = false;
  User user;
  private Context context;
  /**
   * Registered in onCreate and launched only from onClick, so it exists before any click can use
   * it.
   */
  ActivityResultLauncher<Intent> editLauncher;
  /**
   * Must be assigned before init runs, because applyLogin writes user properties through it.
   */
  private FirebaseAnalytics analytics;

  /**
   * Fetches currencies asynchronously; on a successful response it stores them and chains into
   * loadProfile, so on this path the profile is requested only after the currency list is in
   * place.
   */
  private void loadCurrencies() {
    try {
      // A fresh list per call, so a repeat fetch does not append to the previous result.
      currencies = new ArrayList<>();
      WorkplaceApi service = ApiClient2.getClient(context).create(WorkplaceApi.class);

      service.getCurrencies().enqueue(new Callback<CurrenciesResponse>() {
        @Override
        public void onResponse(@NonNull Call<CurrenciesResponse> call, @NonNull Response<CurrenciesResponse> response) {
          // Dismisses the dialog shown by init; the success path shows a new one before calling
          // loadProfile.
          AppUtils.dismissProgressDialog();
          if (response.body() != null) {
            //success
            if (response.isSuccessful()) {
              if (response.body().getSuccess()) {

                String Responseobj = new Gson().toJson(response.body());
                new StringBuilder().append("").append(Responseobj);
                // A response type of "460" or "426" diverts to the popup refresh or the
                // forced-update prompt and skips storing currencies; any other type stores them.
                if (response.body() != null && response.body().getType() != null) {
                  if (response.body().getType().equalsIgnoreCase("460")) {
                    AppUtils.refreshPopupState(context);
                  } else if (response.body().getType().equalsIgnoreCase("426")) {
                    AppUtils.showForceUpdate(context);
                  } else {
                    try {

                      response.body().getCurrencies();
                      currencies.addAll(response.body().getCurrencies());
                      SessionState.currencyList = currencies;
                      AppPreferences.saveCurrencies(context, currencies);
                      // Connectivity is rechecked before the second request; if it has dropped,
                      // only a dialog appears and the fields stay empty.
                      if (ErrorDialogs.isNetworkAvailable(context)) {
                        AppUtils.showProgressDialog(context);
                        loadProfile();
                      } else {
                        AppUtils.showMessageDialog(context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                          @Override public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                          }
                        });
                      }
                    } catch (Exception ex3) {
                      ex3.printStackTrace();
                    }
                  }
                } else {
                  // Same storing and chaining as the branch above, used when the body carries no
                  // type.
                  try {

                    response.body().getCurrencies();
                    currencies.addAll(response.body().getCurrencies());
                    SessionState.currencyList = currencies;
                    AppPreferences.saveCurrencies(context, currencies);
                    if (ErrorDialogs.isNetworkAvailable(context)) {
                      AppUtils.showProgressDialog(context);
                      loadProfile();
                    } else {
                      AppUtils.showMessageDialog(context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                        @Override public void onClick(final DialogInterface dialog, final int id) {
                          dialog.cancel();
                        }
                      });
                    }
                  } catch (Exception ex3) {
                    ex3.printStackTrace();
                  }
                }

              } else {
                // The server replied but flagged failure; its errors and notice are shown and no
                // profile load follows.
                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
              }
            } else {
              AppUtils.dismissProgressDialog();
              ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
            }
          } else {
            ErrorDialogs.showErrors(context, null, null);
          }
        }

        @Override
        public void onFailure(@NonNull Call<CurrenciesResponse> call, Throwable throwable) {
          AppUtils.dismissProgressDialog();
          new StringBuilder().append("").append(throwable.getMessage());

          ErrorDialogs.showErrors(context, null, null);
        }
      });

    } catch (NullPointerException ex) {
      System.out.print("Caught the NullPointerException");
    }

  }

  /**
   * Requests the current user and, when the server reports success, hands the Login to applyLogin.
   */
  private void loadProfile() {

    try {
      WorkplaceApi service = ApiClient2.getClient(context).create(WorkplaceApi.class);

      service.getUser().enqueue(new Callback<Login>() {
        @Override
        public void onResponse(@NonNull Call<Login> call, @NonNull Response<Login> response) {
          AppUtils.dismissProgressDialog();
          if (response.body() != null) {
            //success
            if (response.isSuccessful()) {
              if (response.body().getSuccess()) {
                String Responseobj = new Gson().toJson(response.body());
                new StringBuilder().append("getprofile").append(Responseobj);
                try {
                  // Any exception from applyLogin is printed here, so a malformed profile leaves
                  // the screen partly filled instead of propagating.
                  applyLogin(response.body());
                } catch (Exception ex) {
                  ex.printStackTrace();
                }
              } else {
                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
              }
            } else {
              AppUtils.dismissProgressDialog();
              ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
            }
          } else {
            ErrorDialogs.showErrors(context, null, null);
          }
        }

        @Override
        public void onFailure(@NonNull Call<Login> call, Throwable throwable) {
          AppUtils.dismissProgressDialog();
          new StringBuilder().append("").append(throwable.getMessage());

          ErrorDialogs.showErrors(context, null, null);
        }
      });

    } catch (NullPointerException ex) {
      System.out.print("Caught the NullPointerException");
    }

  }

  /**
   * Applies a Login to the screen and shared state; used both for the server response and for the
   * object returned by the edit screen.
   */
  private void applyLogin(Login loginObj) {

    // Stored first so the delete and edit actions can pass the user along even if later steps
    // throw.
    user = loginObj.getUser();
    try {
      // Round-tripping through Gson lets has() check which keys were serialized; Gson skips null
      // fields by default, so a missing key means the value was null.
      JSONObject mainObject = new JSONObject(new Gson().toJson(loginObj));
      JSONObject uniObject = mainObject.getJSONObject("user");
      if (uniObject.has("subscription_detail")) {

        AppPreferences.setLocationActive(context, loginObj.getUser().getSubscription().getSubscription().isIs_free_trial_disbled());
        AppPreferences.setBackgroundSyncOn(context, loginObj.getUser().getSubscription().getSubscription().isIs_freezed());
        AppPreferences.setAnnouncementSeen(context, loginObj.getUser().getSubscription().getSubscription().isGrace_period_available());
        AppPreferences.setTrialStarted(context, loginObj.getUser().getSubscription().isVisible());
        AppPreferences.commitString(context, PrefKeys.userVerifiedAt, loginObj.getUser().getVerified_at());
        AppPreferences.commitString(context, PrefKeys.userPayType, String.valueOf(loginObj.getUser().getPay_type()));
        AppPreferences.commitString(context, PrefKeys.userActivityState, String.valueOf(loginObj.getUser().getActivity_state()));
        AppPreferences.setLocationEnabled(context, loginObj.getUser().isSix_month_subscription_extention_available());
        AppPreferences.commitString(context, PrefKeys.userSubscriptionStatus, loginObj.getUser().getSubscription().getUser_status());

        // A second serialization of the same object, used only for the gender and dob key checks.
        JSONObject subscriptionObject = new JSONObject(new Gson().toJson(loginObj));
        if (subscriptionObject.getJSONObject("user").has("gender")) {
          if (loginObj.getUser().getGender() != null) {

            // Gender is reported as given, or as "not-selected" when the key is absent or the
            // value is null.
            analytics.setUserProperty("Gender", loginObj.getUser().getGender());
          } else {
            analytics.setUserProperty("Gender", "not-selected");
          }
        } else {
          analytics.setUserProperty("Gender", "not-selected");

        }
        if (subscriptionObject.getJSONObject("user").has("dob")) {
          if (loginObj.getUser().getDob() != null) {

            // Only the year of the date of birth is sent as a user property.
            analytics.setUserProperty("BirthYear", AppUtils.getYearFromIsoDate(loginObj.getUser().getDob()));
          } else {
            analytics.setUserProperty("BirthYear", "not-selected");

          }
        } else {
          analytics.setUserProperty("BirthYear", "not-selected");

        }

        // Region comes from the device locale, not from the profile.
        analytics.setUserProperty("Region_code", Locale.getDefault().getCountry());
        if (loginObj.getUser().isNotify_by_email()) {
          analytics.setUserProperty("Is_subscribed_email", "YES");
        } else {
          analytics.setUserProperty("Is_subscribed_email", "NO");
        }
        analytics.setUserProperty("UserPay", loginObj.getUser().getPay_type());
        analytics.setUserProperty("UserStatus", loginObj.getUser().getActivity_state());
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
    // Each field is written only when its value is non-null, so a field keeps its previous text
    // when the profile omits that value.
    if (loginObj.getUser().getName() != null) {
      nameET.setText(loginObj.getUser().getName());
    }
    if (loginObj.getUser().getPhone_details() != null) {
      // For country code 91 and number 12345 the field shows "+91 - 12345".
      String phone = "+" + loginObj.getUser().getPhone_details().getCountry_code() + " - " + loginObj.getUser().getPhone_details().getNumber();
      phoneET.setText(phone);
    }
    if (loginObj.getUser().getPreferred_name() != null) {
      preferredNameET.setText(loginObj.getUser().getPreferred_name());
    }
    if (loginObj.getUser().getEmail() != null) {
      emailET.setText(loginObj.getUser().getEmail());
    }
    if (loginObj.getUser().getDob() != null) {
      dobValue = loginObj.getUser().getDob();
      // Builds a display date: a day of 3 becomes "3rd", followed by the month abbreviation and
      // the year from AppUtils; the raw value is kept in dobValue for the edit screen.
      int day = Integer.parseInt(AppUtils.getDayOfMonthFromIsoDate(loginObj.getUser().getDob()));
      dobET.setText(day + getDaySuffix(day) + " " + AppUtils.getMonthAbbrevFromIsoDate(loginObj.getUser().getDob()) + " " + AppUtils.getYearFromIsoDate(loginObj.getUser().getDob()));
    }

    if (loginObj.getUser().getGender() != null) {
      gender = loginObj.getUser().getGender();
      String userGender = loginObj.getUser().getGender();
      // An empty gender string is still stored in gender but leaves the visible text unchanged.
      if (!TextUtils.isEmpty(userGender)) {
        inputGender.setText(AppUtils.capitalizeFirst(userGender));
      }
    }
    // The checkbox mirrors the email-notification flag; onCreate makes it unclickable, so it only
    // displays the value.
    if (loginObj.getUser().isNotify_by_email()) {
      declarationCheckBox.setChecked(true);
    } else {
      declarationCheckBox.setChecked(false);
    }

    if (loginObj.getUser().getCurrency_id() != null) {
      currencyId = loginObj.getUser().getCurrency_id();
      // The currency object is shared through SessionState and its id is kept for the edit screen;
      // the display text is symbol, " - ", name.
      SessionState.selectedCurrency = loginObj.getUser().getCurrency();
      inputCurrency.setText(loginObj.getUser().getCurrency().getSymbol() + " - " + loginObj.getUser().getCurrency().getName());

    }

    // The three review flags go both to SessionState for in-memory use and to AppPreferences as
    // "true" or "false" strings.
    SessionState.isReviewExternally = loginObj.getUser().isReview_externally();
    SessionState.isExternallyReviewed = loginObj.getUser().isExternally_reviewed();
    SessionState.isInternallyReviewed = loginObj.getUser().isInternally_reviewed();

    AppPreferences.commitString(context, PrefKeys.reviewExternally, String.valueOf(loginObj.getUser().isReview_externally()));
    AppPreferences.commitString(context, PrefKeys.externallyReviewed, String.valueOf(loginObj.getUser().isExternally_reviewed()));
    AppPreferences.commitString(context, PrefKeys.internallyReviewed, String.valueOf(loginObj.getUser().isInternally_reviewed()));


  }

  /**
   * Chooses where currencies come from: non-empty cached static data is used directly and the
   * profile is loaded next; otherwise currencies are fetched first. Without a network, either path
   * only shows a dialog.
   */
  private void init() {
    staticData = AppPreferences.getStaticData(this);
    // Null static data, a null list or an empty list all fall through to the network fetch.
    if (staticData != null && staticData.getCurrencies() != null && !staticData.getCurrencies().isEmpty()) {
      currencies = new ArrayList<>();
      currencies.addAll(staticData.getCurrencies());
      SessionState.currencyList = currencies;
      AppPreferences.saveCurrencies(context, currencies);
      if (ErrorDialogs.isNetworkAvailable(context)) {
        AppUtils.showProgressDialog(context);
        loadProfile();
      } else {
        AppUtils.showMessageDialog(context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
          @Override public void onClick(final DialogInterface dialog, final int id) {
            dialog.cancel();
          }
        });
      }
    } else {
      if (ErrorDialogs.isNetworkAvailable(this)) {
        AppUtils.showProgressDialog(context);
        loadCurrencies();

      } else {
        AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
          @Override public void onClick(final DialogInterface dialog, final int id) {
            dialog.cancel();
          }
        });
      }
    }
  }

  /**
   * Dispatches by view ID for the three listeners set in onCreate.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_button:
        onBackPressed();
        break;
      case R.id.txtDeleteAccount:
        // The delete screen opens only once a profile has been applied; before that the click does
        // nothing.
        if (user != null) {
          startActivity(new Intent(this, ProfileDeleteActivity.class).putExtra("userDetails", user));
        }
        break;
      case R.id.button_next:
        // Editing is allowed only when no sync is pending; otherwise a feature popup with the
        // argument "Blocked" is shown.
        if (!AppPreferences.isSyncRequired(context)) {
          EventTracker.instance.setContext(this);
          EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F02_user_profile_edit, null, null);
          AnalyticsManager.instance.setContext(this);
          AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F02_user_profile_edit, null);
          Intent profileEdit = new Intent(context, ProfileEditActivity.class);
          Bundle extras = new Bundle();
          extras.putString("name", nameET.getText().toString().trim());
          extras.putString("pref_name", preferredNameET.getText().toString().trim());
          extras.putString("dob_tv", dobET.getText().toString().trim());
          // String.valueOf turns an unset value into the text "null", which is what the edit
          // screen receives in that case.
          extras.putString("dob_val", String.valueOf(dobValue));
          extras.putString("gender", String.valueOf(gender));
          extras.putString("currency", String.valueOf(currencyId));
          extras.putString("currency_text", inputCurrency.getText().toString().trim());
          extras.putString("email", emailET.getText().toString().trim());
          extras.putBoolean("notify_email", declarationCheckBox.isChecked());
          extras.putParcelable("user", user);
          profileEdit.putExtras(extras);
          // Started through the launcher so that a RESULT_OK reply with login data comes back to
          // the callback registered in onCreate.
          editLauncher.launch(profileEdit);

        } else {
          AppUtils.checkFeaturePopup(context, "Blocked");
        }

        break;

    }
  }

  @Override
  protected void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);
    setContentView(R.layout.activity_profile_show);
    ButterKnife.bind(this);
    // context is assigned before init because init and both network callbacks use it.
    context = this;
    dayTv.setText("Profile");
    addButton.setVisibility(View.GONE);
    backButton.setOnClickListener(this);
    editButton.setOnClickListener(this);
    txtDeleteAccount.setOnClickListener(this);
    declarationCheckBox.setClickable(false);
    analytics = FirebaseAnalytics.getInstance(this);
    analytics.setCurrentScreen(this, "CurrentScreen: Profile Show  ", null);
    Bundle firebaseBundle = new Bundle();
    // Logs the device's Android ID and the stored user id with the profile_show event.
    firebaseBundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
    firebaseBundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
    analytics.logEvent("profile_show", firebaseBundle);
    AnalyticsManager.instance.setContext(this);
    EventTracker.instance.setContext(this);
    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F01_user_profile_show, null);
    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F01_user_profile_show, null, null);

    // init runs before the launcher registration below; the fetches it starts complete
    // asynchronously, and registerForActivityResult still runs within onCreate, before the
    // activity is started, as that API requires.
    init();
    editLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
          @Override
          public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {

              Intent intent = result.getData();
              // Both the key and a non-null value are required before applyLogin, so a missing or
              // empty extra leaves the screen as it was.
              if (intent != null && intent.hasExtra("login_data") && intent.getParcelableExtra("login_data") != null) {
                Login loginObj = intent.getParcelableExtra("login_data");
                applyLogin(loginObj);
              }
            }
          }
        });

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStop() {
    super.onStop();
    stopped = true;
  }

  /**
   * Returns the English ordinal suffix for a day number.
   */
  public String getDaySuffix(final int n) {
    // 11, 12 and 13 are checked first because their last digit would otherwise give "st", "nd" or
    // "rd".
    if (n >= 11 && n <= 13) {
      return "th";
    }
    // Uses the last digit: 21 gives "st", 22 "nd", 23 "rd", and 24 or 30 give "th".
    return switch (n % 10) {
      case 1 -> "st";
      case 2 -> "nd";
      case 3 -> "rd";
      default -> "th";
    };
  }
}
