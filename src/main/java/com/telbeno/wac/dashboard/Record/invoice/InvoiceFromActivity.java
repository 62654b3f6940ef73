/*
 * Collects the sender ("from") address for an invoice and saves it before moving on to the
 * recipient screen. The user picks a company name from saved addresses or types one, picks a
 * country from a bundled JSON list, and fills either a UK address block or a general one. On
 * create, init binds the views and listeners, loads the invoice passed in the intent, fetches the
 * user's saved addresses and the workplace's recipient addresses over Retrofit, and sets up
 * analytics. Field edits run updateNextButtonState, which copies the field text into string fields
 * and enables Next only when the required fields are filled; submitFromAddress then posts those
 * strings and launches InvoiceToActivity. For UK addresses, geocoding a postcode fills the town
 * and sets the bounds for Google Places suggestions, and picking a suggestion fills the address
 * lines.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.geocodeaddress.Bounds;
import com.telbeno.wac.model.geocodeaddress.GooglePlaceAddressResponse;
import com.telbeno.wac.model.invoice.Country;
import com.telbeno.wac.model.invoice.Invoice;
import com.telbeno.wac.model.invoice.InvoiceAddressResponse;
import com.telbeno.wac.model.invoice.InvoiceResponse;
import com.telbeno.wac.model.invoice.UserAddress;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import adapters.CompanyNameAdapter;
import adapters.CountryAdapter;

import com.google.gson.reflect.TypeToken;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InvoiceFromActivity extends WacBaseActivity implements PlaceAutocompleteAdapter.PlaceSelectListener {
	/**
	 * Holds the device and user IDs set in initAnalytics; trackAddressComplete clears it before
	 * logging, so those IDs are not in the completion event's parameters.
	 */
	Bundle analyticsParams;
	private Context context;
	private String workplaceId;
	private FirebaseAnalytics firebaseAnalytics;
	@BindView(R.id.llUkAddress)
	LinearLayout llUkAddress;
	@BindView(R.id.llAddressOther)
	LinearLayout llAddressOther;
	@BindView(R.id.backButton)
	ImageView backButton;
	@BindView(R.id.addButton)
	ImageView addButton;
	@BindView(R.id.editAddressLine1)
	EditText editAddressLine1;
	@BindView(R.id.editAddressLine2)
	EditText editAddressLine2;
	@BindView(R.id.editStreetAddress)
	EditText editStreetAddress;
	@BindView(R.id.editFlatNo)
	EditText editFlatNo;
	@BindView(R.id.editCity)
	EditText editCity;
	@BindView(R.id.editState)
	EditText editState;
	@BindView(R.id.editCounty)
	EditText editCounty;
	@BindView(R.id.editTownCity)
	EditText editTownCity;
	@BindView(R.id.editPostCodeOther)
	EditText editPostCodeOther;
	@BindView(R.id.editPostCodeUk)
	EditText editPostCodeUk;
	@BindView(R.id.btnNext)
	Button btnNext;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.autoCompleteCompanyName)
	AutoCompleteTextView autoCompleteCompanyName;
	@BindView(R.id.txtSelectCountry)
	TextView txtSelectCountry;
	@BindView(R.id.txtHeader)
	TextView txtHeader;
	private Typeface mediumFont, regularFont;
	private ActivityResultLauncher<Intent> activityResultLauncher;
	private com.telbeno.wac.dashboard.Record.invoice.PlaceAutocompleteAdapter addressAdapter;
	private boolean placeSelected = false;
	/**
	 * Trimmed copies of the field text, refreshed by updateNextButtonState; submitFromAddress
	 * reads these strings, not the views, so they are only as current as the last check for the
	 * selected block.
	 */
	private String country = "", ukPostCode = "", ukLine1 = "", ukLine2 = "", ukTownCity = "", ukCounty = "";
	private String otherStreetAddress = "", otherFlatNo = "", otherCity = "", otherState = "", otherPostCode = "";
	/**
	 * Coordinates of the last chosen Places suggestion; sent only with UK addresses and only when
	 * a suggestion was picked.
	 */
	private LatLng location;
	private String searchType;
	private String searchCountry;
	@BindView(R.id.autoCompleteAddressLine1)
	AutoCompleteTextView autoCompleteAddressLine1;
	private String googlePlaceId = "";
	private ArrayList<UserAddress> userAddresses;
	CompanyNameAdapter companyNameAdapter;
	/**
	 * True while the UK block is shown; the company-name watcher passes it on so that typing a
	 * name re-checks the right block.
	 */
	boolean ukSelected = false;
	String companyNameText = "";
	/**
	 * When false, the company-name watcher skips one filter pass and sets it back to true.
	 */
	boolean filterCompanyName = true;
	private Invoice invoice;
	private String companyName;
	boolean addressTextChanged = false;
	/**
	 * ID of the chosen saved address; sent as from_address_id only when non-empty, otherwise the
	 * address goes up without an ID.
	 */
	private String addressId;
	private String invoiceId;
	private InvoiceAddressResponse fromAddressResponse;
	/**
	 * Recipient addresses for the workplace; not shown here, only forwarded as an extra when
	 * InvoiceToActivity is launched.
	 */
	private InvoiceAddressResponse toAddressResponse;
	/**
	 * On non-empty text, shows the suggestion list and filters the Places adapter. If a place was
	 * just picked, or no adapter exists yet because no postcode has been geocoded, it hides the
	 * list instead. On empty text it hides the list and returns to the regular font.
	 */
	private TextWatcher addressTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			addressTextChanged = true;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (addressTextChanged) {
				addressTextChanged = false;
				if (!s.toString().equals("")) {
					editAddressLine1.setTypeface(mediumFont);
					if (recyclerView.getVisibility() == View.GONE) {
						recyclerView.setVisibility(View.VISIBLE);
					}
					if (!placeSelected && addressAdapter != null) {
						addressAdapter.getFilter().filter(s.toString());
					} else {
						placeSelected = false;
						recyclerView.setVisibility(View.GONE);
					}
				} else {
					editAddressLine1.setTypeface(regularFont);
					if (recyclerView.getVisibility() == View.VISIBLE) {
						recyclerView.setVisibility(View.GONE);
					}
				}
			}
			updateNextButtonState(true);
		}
	};

	/**
	 * Loads the user's saved addresses for the company-name dropdown. Only a successful response
	 * with a non-empty list replaces userAddresses, so an empty result keeps whatever was loaded
	 * from the intent. A false success flag shows the server's errors and notice; a missing body
	 * or network failure shows a generic error.
	 */
	private void fetchFromAddresses() {
		try {
			WorkplaceApi api = ApiClient2.getInstance(context)
					.create(WorkplaceApi.class);
			api.getUserAddress().enqueue(new Callback<InvoiceAddressResponse>() {
				@Override
				public void onResponse(Call<InvoiceAddressResponse> call, Response<InvoiceAddressResponse> response) {
					if (response.body() != null) {
						if (response.isSuccessful()) {
							new StringBuilder().append("--").append(new Gson().toJson(response.body()));
							if (response.body().isSuccess()) {
								fromAddressResponse = response.body();
								if (fromAddressResponse.getUserAddresses() != null
										&& !fromAddressResponse.getUserAddresses().isEmpty()) {
									userAddresses.clear();
									userAddresses = fromAddressResponse.getUserAddresses();
									// Rebuilt so the dropdown is built from the newly assigned
									// list.
									setupCompanyNameAdapter();
								}
							} else {//failure - 1
								ErrorDialogs.showErrors(context,
										response.body()
												.getErrors(),
										response.body()
												.getNotice());
							}
						} else {//failure - 2
							AppUtils.dismissProgressDialog();
							ErrorDialogs.showResponseErrors(context,
									response.code(),
									response.body()
											.getErrors());
						}
					} else {//failure - 3
						ErrorDialogs.showErrors(context, null, null);
					}
				}

				@Override
				public void onFailure(Call<InvoiceAddressResponse> call,
									  Throwable throwable) {
					//failure - 4
					ErrorDialogs.showErrors(context, null, null);
				}
			});
		} catch (NullPointerException e) {
			System.out.print("Caught the NullPointerException");
		}
	}

	/**
	 * Fetches the recipient addresses for workplaceId and only stores them; if Next succeeds
	 * before this returns, toAddressResponse is still null when it is forwarded.
	 */
	private void fetchToAddresses() {
		try {
			WorkplaceApi api = ApiClient2.getInstance(context)
					.create(WorkplaceApi.class);
			api.getWorkplaceAddress(workplaceId)
					.enqueue(new Callback<InvoiceAddressResponse>() {
						@Override
						public void onResponse(Call<InvoiceAddressResponse> call, Response<InvoiceAddressResponse> response) {
							if (response.body() != null) {
								if (response.isSuccessful()) {
									new StringBuilder().append("--").append(new Gson().toJson(response.body()));
									if (response.body().isSuccess()) {
										toAddressResponse = response.body();
									} else {//failure - 1
										ErrorDialogs.showErrors(context,
												response.body()
														.getErrors(),
												response.body()
														.getNotice());
									}
								} else {//failure - 2
									AppUtils.dismissProgressDialog();
									ErrorDialogs.showResponseErrors(context,
											response.code(),
											response.body()
													.getErrors());
								}
							} else {//failure - 3
								ErrorDialogs.showErrors(context, null, null);
							}
						}

						@Override
						public void onFailure(Call<InvoiceAddressResponse> call,
											  Throwable throwable) {
							//failure - 4
							ErrorDialogs.showErrors(context, null, null);
						}
					});
		} catch (NullPointerException e) {
			System.out.print("Caught the NullPointerException");
		}
	}

	/**
	 * Builds the parameter bundle from the device ID and stored user ID, gives both trackers the
	 * activity as context, and records the screen name in Firebase.
	 */
	private void initAnalytics() {
		analyticsParams = new Bundle();
		analyticsParams.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
		analyticsParams.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
		com.telbeno.wac.EventTracker.instance.setContext(this);
		com.telbeno.wac.AnalyticsManager.instance.setContext(this);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		firebaseAnalytics.setCurrentScreen(this,
				"CurrentScreen: Invoice From",
				null /* class override */);
		com.telbeno.wac.EventTracker.instance.setContext(context);
		com.telbeno.wac.AnalyticsManager.instance.setContext(context);
	}

	/**
	 * Called after each successful postcode geocode. It replaces any earlier adapter with one
	 * limited to the geocoded result's bounds and registers this activity as the listener that
	 * receives the chosen Place.
	 */
	private void setupAddressSuggestions(Bounds bounds) {

		// Initialize Places SDK
		Places.initialize(this,
				getResources().getString(R.string.google_maps_key));

		List<String> suggestions = new ArrayList<>();
		addressAdapter = new com.telbeno.wac.dashboard.Record.invoice.PlaceAutocompleteAdapter(this, searchCountry, searchType, bounds);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		addressAdapter.setListener(this);
		recyclerView.setAdapter(addressAdapter);

		addressAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles the result from InvoiceToActivity. Result code 1000 means the flow finished, so this
	 * screen finishes with the same code. Otherwise any returned invoice replaces the current one
	 * and refills the form.
	 */
	private void handleInvoiceResult(ActivityResult result) {
		Intent data = result.getData();
		if (result.getResultCode() == 1000) {
			finishWithSuccess();
		}
		if (data != null) {
			if (data.hasExtra("invoice_details")) {
				invoice = data.getParcelableExtra("invoice_details");
				loadInvoiceData();
			}
		}
	}

	private void onCompanyItemClicked(AdapterView<?> adapterView, View view, int i, long l) {
		// The clicked dropdown position is used directly as the index into userAddresses.
		fillAddress(userAddresses.get(i));
	}

	private void setupCompanyNameAdapter() {
		companyNameAdapter = new CompanyNameAdapter(context, R.layout.custom_invoice_company_name, userAddresses);
		autoCompleteCompanyName.setAdapter(companyNameAdapter);
		autoCompleteCompanyName.setOnItemClickListener((parent, view, position, id) -> onCompanyItemClicked(parent, view, position, id));
	}

	/**
	 * Parses country.json into Country objects and shows them in a dialog whose search box filters
	 * the list as the user types; choosing an entry sets the country and switches between the UK
	 * and general blocks.
	 */
	private void showCountryPicker() {
		final String json = loadCountriesJson();
		// The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
		// build Country objects rather than untyped maps.
		final java.lang.reflect.Type listType = new TypeToken<ArrayList<Country>>() {
		}
				.getType();
		final ArrayList<Country> countries = new Gson().fromJson(json, listType);

		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.custom_contry_picker);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Fires on every layout of the dialog's window, including when the keyboard shrinks the
		// visible frame, so the dialog is resized each time.
		dialog.getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			resizeCountryDialog(dialog, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
		});
		dialog.show();

		EditText edtFilterCont = (EditText) dialog
				.findViewById(R.id.edit_text);

		ListView rvCountry = dialog.findViewById(R.id.rvCountry);
		CountryAdapter countryAdapter = new CountryAdapter(context, R.layout.custom_country_text, countries);
		rvCountry.setAdapter(countryAdapter);
		edtFilterCont.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				countryAdapter
						.getFilter()
						.filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		rvCountry.setOnItemClickListener((parent, itemView, position, id) -> onCountrySelected(countries, dialog, parent, itemView, position, id));
	}

	/**
	 * Sizes the dialog to 80% of the visible frame's width and 60% of its height. For example, a
	 * 1080×1920 frame gives 864×1152 pixels. Only v is read; the other parameters come from the
	 * listener signature.
	 */
	private static void resizeCountryDialog(Dialog alertDialog, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		Rect r = new Rect();
		v.getWindowVisibleDisplayFrame(r);

		//changes the dialog's size
		double height = r.height() * 0.60;
		double width = r.width() * 0.80;
		alertDialog.getWindow().setLayout((int) width, (int) height);
	}

	/**
	 * Writes the chosen name into the country field, shows the UK block only for a
	 * case-insensitive "United Kingdom" match, and re-checks Next against the block now shown.
	 */
	private void onCountrySelected(final ArrayList<Country> countries, Dialog dialog, AdapterView<?> parent, View view, int position, long id) {
		txtSelectCountry.setTypeface(mediumFont);
		txtSelectCountry.setTextColor(getColor(R.color.invoiceSelectedTextColor));
		txtSelectCountry.setText(countries
				.get(position)
				.getCountryName());
		// The same name comparison is used in fillAddress and submitFromAddress, so all three must
		// agree on this spelling.
		if (countries
				.get(position)
				.getCountryName()
				.equalsIgnoreCase("United Kingdom")) {
			llUkAddress.setVisibility(View.VISIBLE);
			llAddressOther.setVisibility(View.GONE);
			ukSelected = true;
		} else {
			llUkAddress.setVisibility(View.GONE);
			llAddressOther.setVisibility(View.VISIBLE);
			ukSelected = false;
		}
		updateNextButtonState(ukSelected);
		dialog.dismiss();
	}

	/**
	 * Handles three cases. A real saved address fills the name, ID, country and the block that
	 * matches its country. An entry whose address ID is "No data" only puts its name in the
	 * company field. Null changes nothing.
	 */
	private void fillAddress(UserAddress userAddress) {
		if (userAddress != null && !userAddress.getAddress()
				.getId()
				.equalsIgnoreCase("No data")) {
			companyName = userAddress.getName();
			addressId = userAddress.getId();
			// Setting this text fires the company-name watcher, which filters the dropdown and
			// re-checks Next before the fields below are filled.
			autoCompleteCompanyName.setText(companyName);
			txtSelectCountry.setText(userAddress.getAddress()
					.getCountry());
			txtSelectCountry.setTextColor(getColor(R.color.invoiceSelectedTextColor));
			txtSelectCountry.setTypeface(mediumFont);
			autoCompleteCompanyName.setTextColor(getColor(R.color.invoiceSelectedTextColor));
			autoCompleteCompanyName.setTypeface(mediumFont);
			// Set cursor to the end of the text
			autoCompleteCompanyName.setSelection(autoCompleteCompanyName.getText().length());
			if (userAddress.getAddress()
					.getCountry()
					.equalsIgnoreCase("United Kingdom")) {
				ukSelected = true;
				llUkAddress.setVisibility(View.VISIBLE);
				llAddressOther.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(userAddress.getAddress()
						.getPincode())) {
					// The geocode finishes later on the main thread, so when it succeeds its town
					// replaces the locality written a few steps below.
					new GeocodeAddressTask(userAddress.getAddress()
							.getPincode()).execute();
				}
				if (TextUtils.isEmpty(userAddress.getAddress()
						.getPincode())) {
					editPostCodeUk.setText("");
					editPostCodeUk.setTypeface(regularFont);
				} else {
					editPostCodeUk.setText(userAddress.getAddress()
							.getPincode());
					editPostCodeUk.setTypeface(mediumFont);
				}
				if (TextUtils.isEmpty(userAddress.getAddress()
						.getLine1())) {
					editAddressLine1.setText("");
					editAddressLine1.setTypeface(regularFont);
				} else {
					editAddressLine1.setText(userAddress.getAddress()
							.getLine1());
					editAddressLine1.setTypeface(mediumFont);
				}
				if (TextUtils.isEmpty(userAddress.getAddress()
						.getLine2())) {
					editAddressLine2.setText("");
					editAddressLine2.setTypeface(regularFont);
				} else {
					editAddressLine2.setText(userAddress.getAddress()
							.getLine2());
					editAddressLine2.setTypeface(mediumFont);
				}
				if (TextUtils.isEmpty(userAddress.getAddress()
						.getLocality())) {
					editTownCity.setText("");
					editTownCity.setTypeface(regularFont);
				} else {
					editTownCity.setText(userAddress.getAddress()
							.getLocality());
					editTownCity.setTypeface(mediumFont);
				}
				if (TextUtils.isEmpty(userAddress.getAddress()
						.getState())) {
					editCounty.setText("");
					editCounty.setTypeface(regularFont);
				} else {
					editCounty.setText(userAddress.getAddress()
							.getState());
					editCounty.setTypeface(mediumFont);
				}
				// A final check after all UK fields are set, since each setText above ran a check
				// with only some fields filled.
				updateNextButtonState(true);
			} else {
				ukSelected = false;
				llUkAddress.setVisibility(View.GONE);
				llAddressOther.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(userAddress.getAddress()
						.getPincode())) {
					editPostCodeOther.setText("");
					editPostCodeOther.setTypeface(regularFont);
				} else {
					editPostCodeOther.setText(userAddress.getAddress()
							.getPincode());
					editPostCodeOther.setTypeface(mediumFont);
				}
				if (TextUtils.isEmpty(userAddress.getAddress()
						.getLine1())) {
					editStreetAddress.setText("");
					editStreetAddress.setTypeface(regularFont);
				} else {
					editStreetAddress.setText(userAddress.getAddress()
							.getLine1());
					editStreetAddress.setTypeface(mediumFont);
				}
				if (TextUtils.isEmpty(userAddress.getAddress()
						.getLine2())) {
					editFlatNo.setText("");
					editFlatNo.setTypeface(regularFont);
				} else {
					editFlatNo.setText(userAddress.getAddress()
							.getLine2());
					editFlatNo.setTypeface(mediumFont);
				}
				if (TextUtils.isEmpty(userAddress.getAddress()
						.getLocality())) {
					editCity.setText("");
					editCity.setTypeface(regularFont);
				} else {
					editCity.setText(userAddress.getAddress()
							.getLocality());
					editCity.setTypeface(mediumFont);
				}
				if (TextUtils.isEmpty(userAddress.getAddress()
						.getState())) {
					editState.setText("");
					editState.setTypeface(regularFont);
				} else {
					editState.setText(userAddress.getAddress()
							.getState());
					editState.setTypeface(mediumFont);
				}
				// The same final check for the general block, which requires street, city, state
				// and postcode.
				updateNextButtonState(false);
			}
		} else if (userAddress != null && userAddress.getAddress()
				.getId()
				.equalsIgnoreCase("No data")) {
			autoCompleteCompanyName.setText(userAddress.getAddress()
					.getName());
			// Set cursor to the end of the text
			autoCompleteCompanyName.setSelection(autoCompleteCompanyName.getText().length());
			// The setText above already ran the watcher with the flag still true, so this false
			// only makes the next change to the company name skip its filter pass.
			filterCompanyName = false;
		}
	}

	private void onCountryClicked(View view) {
		showCountryPicker();
	}

	private void onBackClicked(View view) {
		onBackPressed();
	}

	/**
	 * The tracking event is logged as soon as the request is queued, whether or not the update
	 * later succeeds.
	 */
	private void onNextClicked(View view) {
		submitFromAddress();
		trackAddressComplete();
	}

	/**
	 * Each address watcher switches between the regular and medium fonts depending on whether the
	 * field is empty, then re-checks Next. UK fields pass true, general fields pass false, and the
	 * company name passes ukSelected.
	 */
	private void setupTextWatchers() {
		autoCompleteCompanyName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				companyNameText = s.toString();
				if (filterCompanyName) {
					// Not null here because init calls loadInvoiceData, which ends in
					// setupCompanyNameAdapter, before this method adds the watcher.
					companyNameAdapter
							.getFilter()
							.filter(s);
				} else {
					filterCompanyName = true;
				}
				if (s.length() == 0) {
					autoCompleteCompanyName.setTypeface(regularFont);
				} else {
					autoCompleteCompanyName.setTypeface(mediumFont);
				}
				updateNextButtonState(ukSelected);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editPostCodeUk.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					editPostCodeUk.setTypeface(regularFont);
				} else {
					editPostCodeUk.setTypeface(mediumFont);
				}
				updateNextButtonState(true);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editAddressLine2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					editAddressLine2.setTypeface(regularFont);
				} else {
					editAddressLine2.setTypeface(mediumFont);
				}
				updateNextButtonState(true);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editTownCity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					editTownCity.setTypeface(regularFont);
				} else {
					editTownCity.setTypeface(mediumFont);
				}
				updateNextButtonState(true);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editCounty.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					editCounty.setTypeface(regularFont);
				} else {
					editCounty.setTypeface(mediumFont);
				}
				updateNextButtonState(true);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editStreetAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					editStreetAddress.setTypeface(regularFont);
				} else {
					editStreetAddress.setTypeface(mediumFont);
				}
				updateNextButtonState(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editFlatNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					editFlatNo.setTypeface(regularFont);
				} else {
					editFlatNo.setTypeface(mediumFont);
				}
				updateNextButtonState(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editCity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					editCity.setTypeface(regularFont);
				} else {
					editCity.setTypeface(mediumFont);
				}
				updateNextButtonState(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editState.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					editState.setTypeface(regularFont);
				} else {
					editState.setTypeface(mediumFont);
				}
				updateNextButtonState(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editPostCodeOther.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					editPostCodeOther.setTypeface(regularFont);
				} else {
					editPostCodeOther.setTypeface(mediumFont);
				}
				updateNextButtonState(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editPostCodeUk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A geocode runs only when the UK postcode loses focus with non-blank text; each
				// such blur starts a new task.
				if (!hasFocus) {
					if (!TextUtils.isEmpty(editPostCodeUk.getText()
							.toString()
							.trim())) {
						new GeocodeAddressTask(editPostCodeUk.getText()
								.toString()
								.trim()).execute();
					}
				}
			}
		});

		editAddressLine1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && recyclerView.getVisibility() == View.VISIBLE) {
					recyclerView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setupClickListeners() {
		backButton.setOnClickListener(this::onBackClicked);
		btnNext.setOnClickListener(this::onNextClicked);
		txtSelectCountry.setOnClickListener(this::onCountryClicked);
	}

	/**
	 * Hides the add button, and if an invoice is present, records its ID, sets the header to its
	 * number and fills the form from its address. Saved addresses come from the intent when it
	 * carries a non-empty list; otherwise they are fetched. The adapter built at the end starts
	 * from the current list, and a fetch that succeeds later replaces it.
	 */
	private void loadInvoiceData() {
		addButton.setVisibility(View.GONE);
		if (invoice != null) {
			invoiceId = invoice.getId();
			txtHeader.setText("Invoice #" + invoice.getInvoiceNumber());
			if (invoice.getUserAddress() != null) {
				fillAddress(invoice.getUserAddress());
			}
		}
		if (getIntent().hasExtra("invoice_from_addresses")) {
			fromAddressResponse = getIntent().getParcelableExtra("invoice_from_addresses");
			if (fromAddressResponse != null && fromAddressResponse.getUserAddresses() != null
					&& !fromAddressResponse.getUserAddresses().isEmpty()) {
				userAddresses.clear();
				// Copied into a new list, so later changes to userAddresses do not touch the
				// response's list.
				userAddresses = new ArrayList<>(fromAddressResponse.getUserAddresses());
			} else {
				fetchFromAddresses();
			}
		} else {
			fetchFromAddresses();
		}
		setupCompanyNameAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_from);
		// Binding must come before init, because init reads and wires the bound views at once.
		ButterKnife.bind(this);
		init();
		activityResultLauncher = registerForActivityResult(new StartActivityForResult(), (result) -> handleInvoiceResult(result));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes the later getIntent calls in loadInvoiceData read this
		// intent's extras, not the original ones.
		setIntent(intent);
		if (intent.hasExtra("invoice_details")) {
			invoice = getIntent().getParcelableExtra("invoice_details");
			loadInvoiceData();
		}
	}

	/**
	 * The order matters: context and userAddresses must exist before loadInvoiceData uses them,
	 * the fonts before any watcher or fill sets a typeface, and workplaceId must be final before
	 * fetchToAddresses reads it.
	 */
	private void init() {
		context = this;
		workplaceId = SessionState.recordWorkplaceId;
		userAddresses = new ArrayList<>();
		mediumFont = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_medium.ttf"));
		regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_regular.ttf"));
		editAddressLine1.addTextChangedListener(addressTextWatcher);
		if (getIntent().hasExtra("invoice_details")) {
			fetchFromAddresses();
			invoice = getIntent().getParcelableExtra("invoice_details");
			// An invoice in the intent overrides the session's workplace ID, and the recipient
			// fetch below uses the overriding value.
			workplaceId = invoice.getWorkplaceId();
		}
		setupClickListeners();
		loadInvoiceData();
		fetchToAddresses();
		setupTextWatchers();
		initAnalytics();
	}

	private void submitFromAddress() {
		HashMap<String, Object> params = new HashMap<>();
		if (!TextUtils.isEmpty(addressId)) {
			params.put("invoice[from_address_attributes][from_address_id]", addressId);
		}
		params.put("invoice[from_address_attributes][country]", country);
		params.put("invoice[from_address_attributes][name]", companyName);
		if (country.equalsIgnoreCase("United Kingdom")) {
			String fullUkAddress = "";
			if (!TextUtils.isEmpty(ukLine1)) {
				fullUkAddress = ukLine1 + ", " +
						(TextUtils.isEmpty(ukLine2) ? "" : ukLine2 + ", ")
						+
						ukTownCity + ", " +
						((TextUtils.isEmpty(ukCounty)) ? "" : ukCounty + ", ") +
						country + " - "
						+ ukPostCode;
			}
			params.put("invoice[from_address_attributes][pincode]", ukPostCode);
			params.put("invoice[from_address_attributes][line1]", ukLine1);
			params.put("invoice[from_address_attributes][line2]", ukLine2);
			params.put("invoice[from_address_attributes][formatted_address]", fullUkAddress);
			params.put("invoice[from_address_attributes][locality]", ukTownCity);
			params.put("invoice[from_address_attributes][state]", ukCounty);
			// Coordinates and place ID are sent only for UK addresses and only after a suggestion
			// was chosen; a postcode geocode alone sets neither.
			if (location != null) {
				params.put("invoice[from_address_attributes][lat]", location.latitude);
				params.put("invoice[from_address_attributes][lng]", location.longitude);
			}
			if (!TextUtils.isEmpty(googlePlaceId)) {
				params.put("invoice[from_address_attributes][google_place_id]", googlePlaceId);
			}
		} else {
			String fullUkAddress = "";
			// Here the formatted address exists only when the street address is filled, and the
			// flat number is added only when filled. Example: "Flat 2", "Main Rd", "Pune", "MH", "India" and
			// "411001" give "Flat 2, Main Rd, Pune, MH, India- 411001".
			if (!TextUtils.isEmpty(otherStreetAddress)) {
				fullUkAddress = (TextUtils.isEmpty(otherFlatNo) ? "" : otherFlatNo + ", ") +
						otherStreetAddress + ", " +
						otherCity + ", " +
						otherState + ", " + country + "- "
						+ otherPostCode;
			}
			params.put("invoice[from_address_attributes][pincode]", otherPostCode);
			params.put("invoice[from_address_attributes][line1]", otherStreetAddress);
			params.put("invoice[from_address_attributes][line2]", otherFlatNo);
			params.put("invoice[from_address_attributes][locality]", otherCity);
			params.put("invoice[from_address_attributes][state]", otherState);
			params.put("invoice[from_address_attributes][formatted_address]", fullUkAddress);
		}
		params.toString();
		updateInvoice(params);
	}

	/**
	 * Shows a progress dialog and sends the update for invoiceId. On success it keeps the returned
	 * invoice and launches InvoiceToActivity through the launcher, so that screen's result comes
	 * back to handleInvoiceResult. The progress dialog is dismissed at the start of onResponse and
	 * in onFailure.
	 */
	private void updateInvoice(HashMap<String, Object> params) {
		AppUtils.showProgressDialog(context);
		try {
			WorkplaceApi api = ApiClient2.getInstance(context).create(WorkplaceApi.class);
			api.updateInvoice(invoiceId, params).enqueue(new Callback<InvoiceResponse>() {
				@Override
				public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
					AppUtils.dismissProgressDialog();
					if (response.body() != null) {
						if (response.isSuccessful()) {
							new StringBuilder().append("--").append(new Gson().toJson(response.body()));
							if (response.body().isSuccess()) {
								invoice = response.body().getInvoice();
								activityResultLauncher.launch(new Intent(context, InvoiceToActivity.class).putExtra("invoice_to_addresses", toAddressResponse).putExtra("invoice_details", response.body().getInvoice()));
							} else {//failure - 1
								ErrorDialogs.showErrors(context,
										response.body()
												.getErrors(),
										response.body()
												.getNotice());
							}
						} else {//failure - 2
							AppUtils.dismissProgressDialog();
							ErrorDialogs.showResponseErrors(context,
									response.code(),
									response.body()
											.getErrors());
						}
					} else {//failure - 3
						ErrorDialogs.showErrors(context, null, null);
					}
				}

				@Override
				public void onFailure(Call<InvoiceResponse> call,
									  Throwable throwable) {
					//failure - 4
					AppUtils.dismissProgressDialog();
					ErrorDialogs.showErrors(context, null, null);
				}
			});
		} catch (NullPointerException e) {
			System.out.print("Caught the NullPointerException");
		}
	}

	/**
	 * Re-reads the company name and country on every call, but only the block chosen by the flag,
	 * so the other block's snapshot strings keep their last values. For example, country "France"
	 * with street, city and postcode filled but state empty leaves Next disabled at half opacity.
	 */
	private void updateNextButtonState(boolean ukAddress) {
		boolean isValid = false;
		companyName = autoCompleteCompanyName.getText()
				.toString()
				.trim();
		country = txtSelectCountry.getText()
				.toString()
				.trim();
		if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(country)) {
			if (ukAddress) {
				ukPostCode = editPostCodeUk.getText()
						.toString()
						.trim();
				ukLine1 = editAddressLine1.getText()
						.toString()
						.trim();
				ukLine2 = editAddressLine2.getText()
						.toString()
						.trim();
				ukTownCity = editTownCity.getText()
						.toString()
						.trim();
				ukCounty = editCounty.getText()
						.toString()
						.trim();
				if (!TextUtils.isEmpty(ukPostCode) && !TextUtils.isEmpty(ukLine1) && !TextUtils.isEmpty(ukTownCity)) {
					isValid = true;
				}
			} else {
				otherStreetAddress = editStreetAddress.getText()
						.toString()
						.trim();
				otherFlatNo = editFlatNo.getText()
						.toString()
						.trim();
				otherCity = editCity.getText()
						.toString()
						.trim();
				otherState = editState.getText()
						.toString()
						.trim();
				otherPostCode = editPostCodeOther.getText()
						.toString()
						.trim();
				if (!TextUtils.isEmpty(otherStreetAddress) && !TextUtils.isEmpty(otherCity) && !TextUtils.isEmpty(otherState) && !TextUtils.isEmpty(otherPostCode)) {
					isValid = true;
				}
			}
		}
		if (isValid) {
			btnNext.setEnabled(true);
			btnNext.setAlpha(1f);
		} else {
			btnNext.setEnabled(false);
			btnNext.setAlpha(0.5f);
		}
	}

	@Override
	public void onPlaceSelected(Place place) {
		placeSelected = true;
		List<AddressComponent> addressComponents = place.getAddressComponents()
				.asList();
		Map<String, String> addressMap = new HashMap<>();

		for (AddressComponent component : addressComponents) {
			addressMap.put(component.getTypes()
					.get(0), component.getName());
		}
		if (addressMap.containsKey("administrative_area_level_2")) {
			String county = addressMap.get("administrative_area_level_2");
			editCounty.setText(county);
		}
		if (addressMap.containsKey("street_number")) {
			String streetNumber = addressMap.getOrDefault("street_number", "");
			editAddressLine1.setText(streetNumber);
			if (addressMap.containsKey("route")) {
				String route = addressMap.get("route");
				editAddressLine2.setText(route);
			}
		} else if (addressMap.containsKey("route")) {
			String route = addressMap.get("route");
			editAddressLine1.setText(route);
			editAddressLine2.setText("");
		}
		// Set cursor to the end of the text
		editAddressLine1.setSelection(editAddressLine1.getText().length());
		// Kept for submitFromAddress, which sends both values with the UK address.
		location = place.getLatLng();
		googlePlaceId = place.getId();
	}

	/**
	 * Geocodes a postcode away from the main thread, then fills the town and sets up suggestion
	 * bounds on the main thread. A failed request returns null, and any failure while parsing or
	 * indexing the result, including a null body or too few address components, is caught and
	 * printed, leaving the fields unchanged.
	 */
	public class GeocodeAddressTask extends AsyncTask<Void, Void, StringBuilder> {
		String address;

		public GeocodeAddressTask(String address) {
			this.address = address;
		}

		@Override
		protected StringBuilder doInBackground(Void... params) {
			StringBuilder stringBuilder = new StringBuilder();
			try {
				// The address is URL-encoded, so a postcode with a space becomes a valid query
				// value.
				String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8") + "&sensor=false&key=" + getString(R.string.google_maps_key);
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				InputStreamReader in = new InputStreamReader(conn.getInputStream());
				char[] buff = new char[1024];
				int len;
				// Reads the response in 1024-character chunks until read returns -1 at the end of
				// the stream.
				while ((len = in.read(buff)) != -1)
					stringBuilder.append(buff, 0, len);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return stringBuilder;
		}

		@Override
		protected void onPostExecute(StringBuilder s) {
			super.onPostExecute(s);
			try {
				Gson gson = new Gson();
				// use StringBuilder directly
				GooglePlaceAddressResponse googlePlaceAddressResponse = gson.fromJson(s.toString(), GooglePlaceAddressResponse.class);
				// Only an "OK" status is used; the town comes from the short name at index 3 of
				// the first result's components.
				if (googlePlaceAddressResponse.getStatus()
						.equalsIgnoreCase("OK")) {
					editTownCity.setText(googlePlaceAddressResponse.getResults()
							.get(0)
							.getAddressComponents()
							.get(3)
							.getShortName());
					editTownCity.setTypeface(mediumFont);
					setupAddressSuggestions(googlePlaceAddressResponse.getResults()
							.get(0)
							.getGeometry()
							.getBounds());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			cancel(true);
		}
	}

	/**
	 * Result code 1000 is the same value this activity's handleInvoiceResult treats as completion,
	 * so each screen in the chain finishes in turn.
	 */
	public void finishWithSuccess() {
		Intent data = new Intent();
		setResult(1000, data);
		finish();
	}

	/**
	 * Back always returns RESULT_OK with the current invoice, which is the one returned by the
	 * last successful update or passed back from the next screen.
	 */
	public void returnInvoiceResult() {
		Intent data = new Intent();
		data.putExtra("invoice_details", invoice);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		returnInvoiceResult();
	}

	/**
	 * Reads the whole asset into a buffer sized from available() and decodes it as UTF-8; returns
	 * null if the asset cannot be read.
	 */
	public String loadCountriesJson() {
		try {
			InputStream inputStream = getAssets().open("country.json");

			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();

			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Logs the completion event to Firebase with no parameters and to both trackers with the
	 * just-cleared bundle, so all three receive it without device or user IDs.
	 */
	public void trackAddressComplete() {
		analyticsParams.clear();
		firebaseAnalytics.logEvent("IN03_invoice_from_address_complete",
				null);
		com.telbeno.wac.AnalyticsManager.instance.trackEvent(com.telbeno.wac.AnalyticsManager.AnalyticsEvent.IN03_invoice_from_address_complete, AppUtils.bundleToJson(analyticsParams));
		com.telbeno.wac.EventTracker.instance.logEvent(com.telbeno.wac.EventTracker.AnalyticsEvent.IN03_invoice_from_address_complete, AppUtils.bundleToMap(analyticsParams), analyticsParams);
	}
}
