package com.telbeno.wac.dashboard.Record.invoice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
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

import adapters.CompanyNameAdapter;
import adapters.CountryAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the place-selection callback, so a pick from the address suggestion list arrives in
 * onPlaceSelected.
 */
public class InvoiceToActivity extends WacBaseActivity implements PlaceAutocompleteAdapter.PlaceSelectListener {

    ImageView backButton;
    ImageView addButton;
    AutoCompleteTextView autoCompleteCompanyName;
    RecyclerView recyclerView;
    AutoCompleteTextView autoCompleteAddressLine1;
    EditText editAddressLine2;
    EditText editCounty;
    EditText editTownCity;
    EditText editPostCodeUk;
    EditText editStreetAddress;
    EditText editFlatNo;
    EditText editCity;
    EditText editState;
    EditText editAddressLine1;
    EditText editPostCodeOther;
    TextView txtSelectCountry;
    Button btnNext;
    /**
     * Only one of this and llAddressOther is visible at a time; isUkAddress records which one.
     */
    LinearLayout llUkAddress;
    LinearLayout llAddressOther;
    TextView txtHeader;
   /**
    * Rebuilt by setupCompanyAdapter each time the addresses field is given a new list.
    */
   CompanyNameAdapter companyAdapter;
    private Context context;
    private String workplaceId;
    private String companyName;
    /**
     * Saved recipient addresses behind the company-name suggestions. onSuggestionClicked indexes
     * this list by the clicked position. The field is reassigned rather than updated in place, so
     * the adapter is rebuilt after each reassignment.
     */
    private ArrayList<UserAddress> addresses;
    private Typeface mediumTypeface;
    private Typeface regularTypeface;
    private Invoice invoice;
    private String invoiceId;
    /**
     * Registered in onCreate and used by submitInvoice to open the line item screen; its results
     * arrive in handleActivityResult.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    private String countryCode;
    /**
     * Stays null until a geocode succeeds, and the line-1 watcher checks for null before
     * filtering.
     */
    private PlaceAutocompleteAdapter addressAdapter;
    /**
     * Set with googlePlaceId by onPlaceSelected. saveAddress sends both only in the UK branch.
     */
    private LatLng location;
    private boolean suppressFilter = false;
    /**
     * Id of the saved address chosen through fillAddress. saveAddress sends it as to_address_id
     * when it is not empty.
     */
    private String addressId;

    /**
     * Trimmed snapshots of the form taken by updateNextButton. saveAddress reads these instead of
     * the views, so each group holds what the last check of that group saw.
     */
    private String country="", ukPostcode="",ukLine1="",ukLine2="",ukTown="",ukCounty="";
    private String otherLine1="",otherLine2="",otherCity="",otherState="",otherPostcode="";
    private String googlePlaceId="";
    private String sessionToken;
    /**
     * Saved-address response, taken from the intent extra or from loadAddresses.
     */
    private InvoiceAddressResponse addressResponse;
    /**
     * Called from onCreate after ButterKnife.bind and before resultLauncher is registered.
     * workplaceId starts from SessionState and is replaced by the invoice's own workplace id when
     * an invoice extra is present. loadAddresses reads workplaceId, so this must happen before
     * populateInvoice. The line-1 watcher is attached here, ahead of the other watchers.
     */
    private void init() {
        context = this;
        workplaceId = SessionState.recordWorkplaceId;
        addresses=new ArrayList<>();
        // Medium marks a field that holds text and regular an empty one. The field watchers below
        // switch between these two.
        mediumTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_medium.ttf"));
        regularTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_regular.ttf"));
        editAddressLine1.addTextChangedListener(addressTextWatcher);
        setupClickListeners();
        if (getIntent().hasExtra("invoice_details")){
            invoice = getIntent().getParcelableExtra("invoice_details");
            workplaceId = invoice.getWorkplaceId();
        }
        // populateInvoice runs before setupTextWatchers, so only the line-1 watcher fires on text
        // written by fillAddress. For that reason fillAddress calls updateNextButton itself to set
        // the button.
        populateInvoice();
        setupTextWatchers();
        initAnalytics();
    }



    private void updateNextButton(boolean isUk) {
        companyName = autoCompleteCompanyName.getText().toString().trim();
        country = txtSelectCountry.getText().toString().trim();
        boolean enabled = false;

        // The company name and the country must both be filled before any address field is
        // checked.
        if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(country)) {
            if (isUk) {
                ukPostcode = editPostCodeUk.getText().toString().trim();
                ukLine1 = editAddressLine1.getText().toString().trim();
                ukLine2 = editAddressLine2.getText().toString().trim();
                ukTown = editTownCity.getText().toString().trim();
                ukCounty = editCounty.getText().toString().trim();
                if (TextUtils.isEmpty(ukPostcode) || TextUtils.isEmpty(ukLine1) || TextUtils.isEmpty(ukTown)  ) {
                    enabled = false;
                } else {
                    enabled = true;
                }
            } else {
                otherLine1 = editStreetAddress.getText().toString().trim();
                otherLine2 = editFlatNo.getText().toString().trim();
                otherCity = editCity.getText().toString().trim();
                otherState = editState.getText().toString().trim();
                otherPostcode = editPostCodeOther.getText().toString().trim();
                if (TextUtils.isEmpty(otherLine1) || TextUtils.isEmpty(otherCity) || TextUtils.isEmpty(otherState) || TextUtils.isEmpty(otherPostcode)) {
                    enabled = false;
                } else {
                    enabled = true;
                }
            }
        }
        if (enabled) {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1f);
        } else {
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.5f);
        }
    }
    /**
     * Each watcher sets its field's font from whether the field is empty and re-runs
     * updateNextButton for the group the field belongs to. UK fields pass true and other-layout
     * fields pass false. The company name belongs to both layouts, so it passes isUkAddress.
     */
    private void setupTextWatchers() {
        autoCompleteCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // filterEnabled is false only right after fillAddress writes a "No data" entry's
                // name. That one change skips filtering, and the flag is set back to true so the
                // next keystroke filters again.
                if (filterEnabled) {
                    companyAdapter.getFilter().filter(charSequence);
                } else {
                    filterEnabled = true;
                }

                if (charSequence.length() == 0) {
                    autoCompleteCompanyName.setTypeface(regularTypeface);
                } else {
                    autoCompleteCompanyName.setTypeface(mediumTypeface);
                }
                updateNextButton(isUkAddress); // false for Other
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editPostCodeUk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    editPostCodeUk.setTypeface(regularTypeface);
                } else {
                    editPostCodeUk.setTypeface(mediumTypeface);
                }
                updateNextButton(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editAddressLine2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    editAddressLine2.setTypeface(regularTypeface);
                } else {
                    editAddressLine2.setTypeface(mediumTypeface);
                }
                updateNextButton(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editTownCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    editTownCity.setTypeface(regularTypeface);
                } else {
                    editTownCity.setTypeface(mediumTypeface);
                }
                updateNextButton(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editCounty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    editCounty.setTypeface(regularTypeface);
                } else {
                    editCounty.setTypeface(mediumTypeface);
                }
                updateNextButton(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editStreetAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    editStreetAddress.setTypeface(regularTypeface);
                } else {
                    editStreetAddress.setTypeface(mediumTypeface);
                }
                updateNextButton(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editFlatNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    editFlatNo.setTypeface(regularTypeface);
                } else {
                    editFlatNo.setTypeface(mediumTypeface);
                }
                updateNextButton(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    editCity.setTypeface(regularTypeface);
                } else {
                    editCity.setTypeface(mediumTypeface);
                }
                updateNextButton(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    editState.setTypeface(regularTypeface);
                } else {
                    editState.setTypeface(mediumTypeface);
                }
                updateNextButton(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editPostCodeOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    editPostCodeOther.setTypeface(regularTypeface);
                } else {
                    editPostCodeOther.setTypeface(mediumTypeface);
                }
                updateNextButton(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Geocoding starts when the UK postcode field loses focus with non-blank text. Each such
        // blur starts a new GeocodeTask.
        editPostCodeUk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {

                } else {
                    if (!TextUtils.isEmpty(editPostCodeUk.getText().toString().trim())) {
                        new GeocodeTask(editPostCodeUk.getText().toString().trim()).execute();
                    }
                }
            }
        });

        editAddressLine1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {

                } else {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                    }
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
     * Called from init, onNewIntent and handleActivityResult. Fills the header and form from the
     * invoice when there is one. It then takes saved addresses from the "invoice_to_addresses"
     * extra if that holds a non-empty list, and otherwise requests them from the server. Finally
     * it rebuilds the company adapter over the current list. The server request is asynchronous,
     * so the adapter built here holds the earlier list until loadAddresses rebuilds it.
     */
    private void populateInvoice() {
        addButton.setVisibility(View.GONE);
        if (invoice != null) {
            // invoiceId is assigned only here, so submitInvoice depends on an invoice having
            // arrived through the intent or an activity result.
            invoiceId = invoice.getId();
            txtHeader.setText("Invoice #" + invoice.getInvoiceNumber());
            if ( invoice.getWorkplaceAddress()!=null) {
                fillAddress(invoice.getWorkplaceAddress());
            }
        }
        if (getIntent().hasExtra("invoice_to_addresses")) {
            addressResponse = getIntent().getParcelableExtra("invoice_to_addresses");
            if (addressResponse != null && addressResponse.getWorkPlaceAddresses() != null && !addressResponse.getWorkPlaceAddresses().isEmpty()) {
                addresses.clear();
                addresses=new ArrayList<>(addressResponse.getWorkPlaceAddresses());
            }else {
                loadAddresses();
            }
        }else {
            loadAddresses();
        }
        setupCompanyAdapter();
    }

    /**
     * Set to false by fillAddress for a "No data" entry, and set back to true by the company-name
     * watcher.
     */
    boolean filterEnabled=true;
    /**
     * Called again whenever addresses is reassigned, so the adapter is built over the new list.
     * Picking a suggestion goes to onSuggestionClicked.
     */
    private void  setupCompanyAdapter() {
        companyAdapter = new CompanyNameAdapter(context,R.layout.custom_invoice_company_name, addresses);
        autoCompleteCompanyName.setAdapter(companyAdapter);
        autoCompleteCompanyName.setOnItemClickListener(this::onSuggestionClicked);
    }

    /**
     * Each opening parses the bundled country.json into Country objects with Gson. It shows them
     * in a dialog whose text field filters the list as the user types.
     */
    private void showCountryPicker() {
        String jsonStr = readCountryJson();
        ArrayList<Country> countryList = new Gson().fromJson(jsonStr, new com.google.gson.reflect.TypeToken<ArrayList<Country>>(){}.getType());
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_contry_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


        // Resizing runs on every layout change of the dialog window, so the size follows the
        // visible display frame, which shrinks, for example, when the keyboard opens.
        dialog.getWindow().getDecorView().addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    resizeCountryDialog(dialog, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                });


        EditText editText = dialog.findViewById(R.id.edit_text);
        ListView rvCountry = dialog.findViewById(R.id.rvCountry);
        CountryAdapter adapter = new CountryAdapter(context, R.layout.custom_country_text, countryList);
        rvCountry.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        rvCountry.setOnItemClickListener((parent, view, position, id) -> onCountrySelected(countryList, dialog, parent, view, position, id));
    }

    /**
     * Sizes the dialog to 80% of the visible frame's width and 60% of its height, truncated to
     * whole pixels. Example: a 1080 by 2000 frame gives 864 by 1200. Only v and dialog are used;
     * the bounds parameters come from the listener's signature.
     */
    private static void resizeCountryDialog(Dialog dialog, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Resize the dialog to the desired dimensions here
        double percentageHeight = 60; // 60% of the screen height
        double percentageWidth = 80;

        Rect displayRectangle = new Rect();
        v.getWindowVisibleDisplayFrame(displayRectangle);
        int windowHeight = displayRectangle.height();
        int windowWidth = displayRectangle.width();
        int newHeight = (int) (windowHeight * (percentageHeight / 100.0));
        int newWidth = (int) (windowWidth * (percentageWidth / 100.0));
        dialog.getWindow().setLayout(newWidth, newHeight);
    }

    /**
     * The tapped position is looked up in countryList. The name is compared with "United Kingdom"
     * ignoring case, and any other name shows the other layout. The button is then re-checked
     * against the group that is now visible.
     */
    private void onCountrySelected(ArrayList<Country> countryList, Dialog dialog, AdapterView<?> parent, View view, int i, long l) {
        txtSelectCountry.setTypeface(mediumTypeface);
        txtSelectCountry.setTextColor(getColor(R.color.invoiceSelectedTextColor));
        txtSelectCountry.setText(countryList.get(i).getCountryName());

        if (countryList.get(i).getCountryName().equalsIgnoreCase("United Kingdom")) {
            llUkAddress.setVisibility(View.VISIBLE);
            llAddressOther.setVisibility(View.GONE);
            isUkAddress=true;
        } else {
            llUkAddress.setVisibility(View.GONE);
            llAddressOther.setVisibility(View.VISIBLE);
            isUkAddress=false;
        }
        updateNextButton(isUkAddress);
        dialog.dismiss();
    }
    /**
     * Which address layout is showing. It starts false and is set by country selection and by
     * fillAddress; the company-name watcher reads it.
     */
    boolean isUkAddress=false;

    /**
     * Set in onTextChanged and cleared in afterTextChanged of the line-1 watcher.
     */
    boolean userTyping = false;
    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            userTyping = true;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (userTyping) {
                userTyping = false;
                String streetAddress = editable.toString();
                if (!streetAddress.equals("")) {
                    editAddressLine1.setTypeface(mediumTypeface);
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (!suppressFilter && addressAdapter != null) {
                        addressAdapter.getFilter().filter(editable.toString());
                    } else {
                        suppressFilter = false;
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    editAddressLine1.setTypeface(regularTypeface);
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
            updateNextButton(true);
        }
    };
    /**
     * The clicked position is used as an index into addresses.
     */
    private void onSuggestionClicked(AdapterView<?> adapterView, View view, int i, long l) {
        fillAddress(addresses.get(i));
    }

    /**
     * Copies a saved address into the form: first the name and country label, then the UK or other
     * field group according to the country name. Each field gets its value, or is cleared with the
     * regular font when the value is empty. An entry whose nested address id is "No data" only
     * puts its nested name into the company box and turns filterEnabled off so that write does not
     * refilter. A null address changes nothing.
     */
    private void fillAddress(UserAddress address) {
        if (address!=null && !address.getAddress().getId().equalsIgnoreCase("No data")) {
            companyName=address.getName();
            addressId=address.getId();
            autoCompleteCompanyName.setText(companyName);
            txtSelectCountry.setText(address.getAddress().getCountry());
            txtSelectCountry.setTextColor(getColor(R.color.invoiceSelectedTextColor));
            txtSelectCountry.setTypeface(mediumTypeface);
            autoCompleteCompanyName.setTextColor(getColor(R.color.invoiceSelectedTextColor));
            autoCompleteCompanyName.setTypeface(mediumTypeface);
            autoCompleteCompanyName.setSelection(autoCompleteCompanyName.getText().length());
            suppressFilter = true;
            if (address.getAddress().getCountry().equalsIgnoreCase("United Kingdom")) {
               isUkAddress=true;
                llUkAddress.setVisibility(View.VISIBLE);
                llAddressOther.setVisibility(View.GONE);
                // The postcode is geocoded before the fields are written. The task finishes later
                // on the main thread and can replace the town set below with the geocoded one.
                if (!TextUtils.isEmpty(address.getAddress().getPincode())) {
                    new GeocodeTask(address.getAddress().getPincode()).execute();
                }
                if (TextUtils.isEmpty(address.getAddress().getPincode())) {
                    editPostCodeUk.setText("");
                    editPostCodeUk.setTypeface(regularTypeface);
                } else {
                    editPostCodeUk.setText(address.getAddress().getPincode());
                    editPostCodeUk.setTypeface(mediumTypeface);
                }
                if (TextUtils.isEmpty(address.getAddress().getLine1())) {
                    editAddressLine1.setText("");
                    editAddressLine1.setTypeface(regularTypeface);
                } else {
                    editAddressLine1.setText(address.getAddress().getLine1());
                    editAddressLine1.setTypeface(mediumTypeface);
                }
                if (TextUtils.isEmpty(address.getAddress().getLine2())) {
                    editAddressLine2.setText("");
                    editAddressLine2.setTypeface(regularTypeface);
                } else {
                    editAddressLine2.setText(address.getAddress().getLine2());
                    editAddressLine2.setTypeface(mediumTypeface);
                }
                if (TextUtils.isEmpty(address.getAddress().getLocality())) {
                    editTownCity.setText("");
                    editTownCity.setTypeface(regularTypeface);
                } else {
                    editTownCity.setText(address.getAddress().getLocality());
                    editTownCity.setTypeface(mediumTypeface);
                }
                if (TextUtils.isEmpty(address.getAddress().getState())) {
                    editCounty.setText("");
                    editCounty.setTypeface(regularTypeface);
                } else {
                    editCounty.setText(address.getAddress().getState());
                    editCounty.setTypeface(mediumTypeface);
                }
                updateNextButton(true);
            } else {
               isUkAddress=false;
                llUkAddress.setVisibility(View.GONE);
                llAddressOther.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(address.getAddress().getPincode())) {
                    editPostCodeOther.setText("");
                    editPostCodeOther.setTypeface(regularTypeface);
                } else {
                    editPostCodeOther.setText(address.getAddress().getPincode());
                    editPostCodeOther.setTypeface(mediumTypeface);
                }
                if (TextUtils.isEmpty(address.getAddress().getLine1())) {
                    editStreetAddress.setText("");
                    editStreetAddress.setTypeface(regularTypeface);
                } else {
                    editStreetAddress.setText(address.getAddress().getLine1());
                    editStreetAddress.setTypeface(mediumTypeface);
                }
                if (TextUtils.isEmpty(address.getAddress().getLine2())) {
                    editFlatNo.setText("");
                    editFlatNo.setTypeface(regularTypeface);
                } else {
                    editFlatNo.setText(address.getAddress().getLine2());
                    editFlatNo.setTypeface(mediumTypeface);
                }
                if (TextUtils.isEmpty(address.getAddress().getLocality())) {
                    editCity.setText("");
                    editCity.setTypeface(regularTypeface);
                } else {
                    editCity.setText( address.getAddress().getLocality());
                    editCity.setTypeface(mediumTypeface);
                }
                if (TextUtils.isEmpty(address.getAddress().getState())) {
                    editState.setText("");
                    editState.setTypeface(regularTypeface);
                } else {
                    editState.setText(address.getAddress().getState());
                    editState.setTypeface(mediumTypeface);
                }
                updateNextButton(false);
            }
        }else if (address!=null && address.getAddress().getId().equalsIgnoreCase("No data")){
            autoCompleteCompanyName.setText(address.getAddress().getName());
            autoCompleteCompanyName.setSelection(autoCompleteCompanyName.getText().length());
            filterEnabled=false;
        }

    }
    /**
     * Looks up a postcode with the Google Geocoding web service off the main thread. Back on the
     * main thread it fills the town and builds place suggestions bounded to the first result's
     * bounds. The constructor argument is the text sent as the address query.
     */
    public class GeocodeTask extends AsyncTask<Void, Void, StringBuilder> {
        String address;

        public GeocodeTask(String pinCode) {
            this.address=pinCode;
        }

        @Override
        protected StringBuilder doInBackground(Void... voids) {
            try {
                StringBuilder response = new StringBuilder();
                // The postcode is URL-encoded as UTF-8 so spaces survive in the query. The key
                // comes from string resources.
                String urlString = "https://maps.googleapis.com/maps/api/geocode/json?address="+URLEncoder.encode(address, "UTF-8")+"&sensor=false&key="+ getString(R.string.google_maps_key);
                URL url = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStreamReader inputStream = new InputStreamReader(connection.getInputStream());
                char[] buffer = new char[1024];
                int bytesRead;
                // Reads the body in chunks of up to 1024 chars until read returns -1 at the end of
                // the stream.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    response.append(buffer, 0, bytesRead);
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure yields null, including an error status, which makes getInputStream
            // throw.
            return null;
        }

        /**
         * A null response throws inside the try and is caught, so the form stays as it was. Only
         * status "OK" is used. The town is the short name of the fourth address component of the
         * first result, and the suggestion adapter is rebuilt with that result's bounds.
         */
        @Override
        protected void onPostExecute(StringBuilder response) {
            super.onPostExecute(response);
            try {
                // Parse the response to fill in the town and set up address suggestions within its bounds
                GooglePlaceAddressResponse placeResponse = new Gson().fromJson(response.toString(), GooglePlaceAddressResponse.class);
                if (placeResponse.getStatus().equalsIgnoreCase("OK")) {
                    editTownCity.setText(placeResponse.getResults().get(0).getAddressComponents().get(3).getShortName());
                    editTownCity.setTypeface(mediumTypeface);
                    setupAddressSuggestions(placeResponse.getResults().get(0).getGeometry().getBounds());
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
     * Initializes the Places SDK with the maps key and replaces the suggestion adapter, so each
     * successful geocode puts in a new adapter scoped to its own bounds. This activity receives
     * the adapter's place picks through onPlaceSelected.
     */
    private void setupAddressSuggestions(Bounds bounds) {
        Places.initialize(this, getResources().getString(R.string.google_maps_key));
        new ArrayList<>();

        addressAdapter = new PlaceAutocompleteAdapter(this, sessionToken, countryCode, bounds);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter.setListener(this);
        recyclerView.setAdapter(addressAdapter);
        addressAdapter.notifyDataSetChanged();
    }

    /**
     * The event is logged as soon as the request is queued, before the server answers.
     */
    private void onNextClicked(View v) {
        saveAddress();
        trackAddressComplete();
    }

    /**
     * Builds the update body from the snapshot fields set by updateNextButton. The branch is
     * chosen by the country text, not by isUkAddress. The UK branch also sends lat, lng and
     * google_place_id when a place was picked; the other branch never does.
     */
    private void saveAddress() {
        HashMap<String, Object> invoiceToMap = new HashMap();
        // addressId is set only by fillAddress from a saved address, so an address typed in by
        // hand is sent without an id.
        if (!TextUtils.isEmpty(addressId)) {
            invoiceToMap.put("invoice[to_address_attributes][to_address_id]", addressId);
        }
        invoiceToMap.put("invoice[to_address_attributes][country]", country);
        invoiceToMap.put("invoice[to_address_attributes][name]", companyName);

        if (country.equalsIgnoreCase("United Kingdom")) {
            String formattedAddress="";
            if (!TextUtils.isEmpty(ukLine1)) {
                formattedAddress=ukLine1+", ";
                formattedAddress+=(TextUtils.isEmpty(ukLine2)) ? "" : ukLine2+", ";
                formattedAddress+=ukTown+", ";
                formattedAddress+=(TextUtils.isEmpty(ukCounty) ? "" : ukCounty+", ");
                formattedAddress+=country+" - "+ukPostcode;
            }
            invoiceToMap.put("invoice[to_address_attributes][pincode]", ukPostcode);
            invoiceToMap.put("invoice[to_address_attributes][line1]", ukLine1);
            invoiceToMap.put("invoice[to_address_attributes][line2]", ukLine2);
            invoiceToMap.put("invoice[to_address_attributes][formatted_address]", formattedAddress);

            invoiceToMap.put("invoice[to_address_attributes][locality]", ukTown);
            invoiceToMap.put("invoice[to_address_attributes][state]", ukCounty);

            if (location!=null) {
                invoiceToMap.put("invoice[to_address_attributes][lat]", location.latitude);
                invoiceToMap.put("invoice[to_address_attributes][lng]", location.longitude);
            }
            if (!TextUtils.isEmpty(googlePlaceId)) {
                invoiceToMap.put("invoice[to_address_attributes][google_place_id]", googlePlaceId);
            }
        } else {
            String formattedAddress="";
            // Here formatted_address is built only when the street address is present, flat first when given.
            // Example: "Apt 4", "5 Main St", "Springfield", "IL", "62701" with country "United
            // States" gives "Apt 4, 5 Main St, Springfield, IL, United States - 62701".
            if (!TextUtils.isEmpty(otherLine1)) {
                formattedAddress=(TextUtils.isEmpty(otherLine2)) ? "" : otherLine2+", ";
                formattedAddress+=otherLine1+", ";
                formattedAddress+=otherCity+", ";
                formattedAddress+=otherState+", ";
                formattedAddress+=country+" - "+otherPostcode;
            }
            invoiceToMap.put("invoice[to_address_attributes][pincode]", otherPostcode);
            invoiceToMap.put("invoice[to_address_attributes][line1]", otherLine1);
            invoiceToMap.put("invoice[to_address_attributes][line2]", otherLine2);
            invoiceToMap.put("invoice[to_address_attributes][locality]", otherCity);
            invoiceToMap.put("invoice[to_address_attributes][state]", otherState);
            invoiceToMap.put("invoice[to_address_attributes][formatted_address]", formattedAddress);

        }
        String ss=invoiceToMap.toString();
        submitInvoice(invoiceToMap);
    }

    /**
     * Fetches the saved addresses for workplaceId. A successful body with a non-empty list
     * replaces addresses and rebuilds the company adapter, while an empty list keeps the current
     * suggestions. A body reporting failure shows its errors and notice. A missing body or a
     * network failure shows a generic error.
     */
    private void loadAddresses() {
        try {
            WorkplaceApi api = ApiClient2.getClient(context).create(WorkplaceApi.class);
            Call<InvoiceAddressResponse> call = api.getWorkplaceAddress(workplaceId);
            call.enqueue(new Callback<InvoiceAddressResponse>() {
                @Override
                public void onResponse(Call<InvoiceAddressResponse> call, Response<InvoiceAddressResponse> response) {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            String ss = "--" + new Gson().toJson(response.body());
                            if (response.body().isSuccess()) {
                                addressResponse=response.body();
                                if (addressResponse.getWorkPlaceAddresses() != null && !addressResponse.getWorkPlaceAddresses().isEmpty()) {
                                    addresses.clear();
                                    addresses=addressResponse.getWorkPlaceAddresses();
                                    setupCompanyAdapter();
                                }
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<InvoiceAddressResponse> call, Throwable t) {
                    ErrorDialogs.showError(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Reads country.json from assets in one read sized by available() and decodes it as UTF-8.
     * Returns null after printing the stack trace on IOException.
     */
    public String readCountryJson() {
        try {
            InputStream inputStream = getAssets().open("country.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Order matters: bind the views, run init, which uses them, then register the launcher.
     * Registering in onCreate puts it before the activity starts, as the Activity Result API
     * requires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_to);
        ButterKnife.bind(this);
        context = this;
        init();
        resultLauncher = this.registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
    }

    /**
     * Replacing the stored intent makes populateInvoice read the new extras, including
     * "invoice_to_addresses". Only an intent with an invoice extra causes a refill.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("invoice_details")){
            invoice = getIntent().getParcelableExtra("invoice_details");
            populateInvoice();
        }
    }

    /**
     * Result code 1000 from the line item screen finishes this screen with the same code. An
     * invoice in the returned data refills the form. The two checks run independently of each
     * other.
     */
    private void handleActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == 1000) {
            finishWithSuccess();
        }
        if (data!=null && data.hasExtra("invoice_details")){
            invoice = data.getParcelableExtra("invoice_details");
            populateInvoice();
        }
    }


    private void onBackClicked(View v) {
        onBackPressed();
    }
    private void onCountryClicked(View v) {
        showCountryPicker();
    }

    /**
     * Shows a progress dialog and sends the map with updateInvoice for invoiceId. On success the
     * returned invoice replaces the local one, and the line item screen opens with it through
     * resultLauncher. A body reporting failure shows its errors; a missing body or a network
     * failure shows a generic error.
     */
    private void submitInvoice(HashMap<String, Object> map) {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi api = ApiClient2.getClient(context).create(WorkplaceApi.class);
            Call<InvoiceResponse> call = api.updateInvoice(invoiceId, map);
            call.enqueue(new Callback<InvoiceResponse>() {
                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            String ss = "--" + new Gson().toJson(response.body());
                            if (response.body().isSuccess()) {
                                invoice=response.body().getInvoice();
                                resultLauncher.launch(new Intent(context, InvoiceLineItemActivity.class).putExtra("invoice_details", response.body().getInvoice()));
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * suppressFilter is set first so that the line-1 write below hides the suggestion list instead
     * of refiltering.
     */
    @Override
    public void onPlaceSelected(Place place) {
        suppressFilter = true;
        List<AddressComponent> addressComponents = place.getAddressComponents().asList();
        Map<String, String> addressMap = new HashMap<>();

        // Extract address components into a Map for easier access
        for (AddressComponent component : addressComponents) {
            // Each component is keyed by its first type. A later component with the same first
            // type overwrites an earlier one.
            addressMap.put(component.getTypes().get(0), component.getName());
        }

        if (addressMap.containsKey("administrative_area_level_2")) {
            editCounty.setText(addressMap.get("administrative_area_level_2"));
        }

        if (addressMap.containsKey("street_number")) {
            editAddressLine1.setText(addressMap.getOrDefault("street_number", ""));
            if (addressMap.containsKey("route")) {
                editAddressLine2.setText(addressMap.get("route"));
            }
        } else if (addressMap.containsKey("route")) {
            editAddressLine1.setText(addressMap.get("route"));
            editAddressLine2.setText("");
        }

        editAddressLine1.setSelection(editAddressLine1.getText().length());
        location=place.getLatLng();
        googlePlaceId=place.getId();
    }

    /**
     * Filled in initAnalytics with the device and user ids; trackAddressComplete clears it before
     * use.
     */
    Bundle analyticsParams;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Called at the end of init, so firebaseAnalytics and analyticsParams exist before
     * trackAddressComplete can run. It stores the device's ANDROID_ID and the saved user id,
     * points both tracking helpers at this activity, and sets the current screen name for Firebase
     * Analytics.
     */
    private void initAnalytics() {
        analyticsParams = new Bundle();
        analyticsParams.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsParams.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.setContext(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Invoice To", null);

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
    }

    /**
     * Logs the address-complete event to Firebase Analytics with no parameters, and to the two
     * helpers with the bundle converted to JSON and to a map.
     */
    public void trackAddressComplete() {
        analyticsParams.clear();
        firebaseAnalytics.logEvent("IN04_invoice_to_address_complete", null);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.IN04_invoice_to_address_complete, AppUtils.bundleToJson(analyticsParams));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.IN04_invoice_to_address_complete, AppUtils.bundleToMap(analyticsParams), analyticsParams);
    }

    /**
     * 1000 is the same code handleActivityResult checks, so a success reported by the line item
     * screen passes back through this screen.
     */
    public void finishWithSuccess() {
        setResult(1000, new android.content.Intent());
        finish();
    }
    /**
     * Returns the current invoice as RESULT_OK; submitInvoice may have replaced it with the
     * server's copy.
     */
    public void finishWithInvoice() {
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("invoice_details", invoice);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back, including the header back button, returns the invoice instead of a cancelled result.
     */
    @Override
    public void onBackPressed() {
        finishWithInvoice();
    }
}
