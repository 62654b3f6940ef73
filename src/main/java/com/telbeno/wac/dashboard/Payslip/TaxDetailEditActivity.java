/*
 * Lets the user edit the country and tax code of a payslip's workplace tax detail. The payslip
 * comes in as the "paySlip" intent extra, and on success an updated payslip goes back under the
 * same key with RESULT_OK. onCreate fills the fields from the saved tax detail and attaches the
 * watchers. A country picked from a dialog backed by an asset file decides whether the tax code
 * field is shown and required. Saving checks the countrySelected, taxCodeRequired and
 * taxCodeFilled flags, then patches a completed payslip's tax code directly, or else updates the
 * workplace tax detail and fetches the payslip again.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.home.UserTaxDetail;
import com.telbeno.wac.model.invoice.Country;
import com.telbeno.wac.model.payslip.PayslipUpdateResponse;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import adapters.CountryAdapter;
import com.google.gson.reflect.TypeToken;

public class TaxDetailEditActivity extends WacBaseActivity implements View.OnClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.button_next)
    Button saveButton;
    @BindView(R.id.input_layout_country)
    TextInputLayout countryLayout;
    @BindView(R.id.input_country)
    TextInputEditText countryET;
    @BindView(R.id.input_layout_tax_code)
    TextInputLayout taxCodeLayout;
    @BindView(R.id.input_tax_code)
    TextInputEditText taxCodeET;
    @BindView(R.id.txtNote)
    TextView txtNote;
    /**
     * Set to this in onCreate; the Retrofit callbacks and dialogs below use it as their Context.
     */
    private Context context;
    /**
     * Raw country name as loaded or picked, before capitalization; onCountryItemClicked compares
     * it with "UK" to decide whether the user must confirm the change.
     */
    String selectedCountry;
    /**
     * True once a non-empty saved country is loaded or any country is picked; validateAndSave
     * refuses to save while it is false.
     */
    private boolean countrySelected = false;
    /**
     * Set by populateFromTaxDetail and then kept current by TaxCodeWatcher after every edit of the
     * tax code field.
     */
    private boolean taxCodeFilled = false;
    /**
     * Assigned only in setCountry, so a UK country loaded by populateFromTaxDetail leaves it false
     * until a country is picked from the dialog.
     */
    boolean taxCodeRequired;
    private PaySlip paySlip;
    /**
     * Shared buffer for AppUtils.validateFieldByType; setCountry and TaxCodeWatcher clear it and
     * add a single empty string before each call.
     */
    ArrayList<String> errorMessages = new ArrayList<>();
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Id of the saved workplace tax detail from populateFromTaxDetail; stays null when the payslip
     * has none and is sent as is with the update.
     */
    private String taxDetailId;
    /**
     * Copied from the payslip in onCreate; chooses which request validateAndSave makes.
     */
    private boolean payslipCompleted = false;

    private void onSaveClicked() {
        validateAndSave();
    }

    /**
     * The country is checked first and the tax code only when required. Example: "UK" is picked
     * and the tax code is empty, so taxCodeRequired is true and taxCodeFilled is false; the tax
     * code field gets "Enter Tax Code" and no request is sent.
     */
    private void validateAndSave() {
        if (countrySelected) {
            if (taxCodeRequired && !taxCodeFilled) {
                AppUtils.validateFieldByType(this, taxCodeET, taxCodeLayout, new ArrayList<>(), "Enter Tax Code");
            } else {
                // The progress dialog stays up until a callback of the chosen request dismisses
                // it.
                AppUtils.showProgressDialog(TaxDetailEditActivity.this);
                if (payslipCompleted) {
                    updatePayslipTaxCode();
                } else {
                    saveWorkplaceTaxDetail();
                }

            }
        } else {
            AppUtils.validateFieldByType(this, countryET, countryLayout, new ArrayList<>(), "Select Country");
        }
    }

    /**
     * Sends the workplace id, the country exactly as displayed (capitalized), the tax code text
     * and taxDetailId. On success it does not finish here; it chains to fetchPayslipById and
     * leaves the progress dialog up for that second request.
     */
    private void saveWorkplaceTaxDetail() {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2
                    .getClient(this)
                    .create(WorkplaceApi.class)
                    .updateWorkplaceTaxDetail(paySlip.getWorkplace_id(), countryET.getText().toString(), taxCodeET.getText().toString(), taxDetailId)
                    .enqueue(new Callback<WorkplaceResponse>() {
                        @Override
                        public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorDialog(context, null, null);
                        }

                        @Override
                        public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                            // Order of checks: a null body gives the generic error, a non-2xx
                            // response gives the error for its code, and a 2xx response whose
                            // success flag is false shows the server's errors and notice.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                                    if (response.body().getSuccess()) {
                                        fetchPayslipById(paySlip.getId());
                                    } else {
                                        ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                                        AppUtils.dismissProgressDialog();
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseErrorDialog(context, response.code(), response.body().getErrors());
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrorDialog(context, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * A completed payslip gets only its tax code sent, under the form key "payslip[tax_code]"; the
     * country is not sent on this path.
     */
    private void updatePayslipTaxCode() {
        AppUtils.showProgressDialog(context);

        try {
            final WorkplaceApi workplaceApi = ApiClient2
                    .getClient(context)
                    .create(WorkplaceApi.class);
            HashMap<String, Object> params = new HashMap<>();
            params.put("payslip[tax_code]", taxCodeET.getText().toString());

            workplaceApi.updatePayslipHashMap(paySlip.getId(), params).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                    // Dismissed first, so every branch below runs with the progress dialog already
                    // gone.
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                Toast.makeText(context, response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                // This local paySlip hides the field of the same name; the payslip
                                // returned by the server is what goes back to the caller.
                                PaySlip paySlip = response.body().getPayslip().getPayslipDetail();
                                if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null)
                                    paySlip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                                Intent intent = new Intent();
                                intent.putExtra("paySlip", paySlip);
                                // The caller receives the updated payslip under "paySlip" with
                                // RESULT_OK, and this screen closes.
                                setResult(Activity.RESULT_OK, intent);
                                finish();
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
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView and before any bound view field is used
        // below.
        setContentView(R.layout.activity_tax_detail_edit);
        ButterKnife.bind(this);
        context = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Tax Detail Edit  ", null);
        Bundle bundle = new Bundle();
        // The analytics event carries the device's ANDROID_ID and the stored user id.
        bundle.putString("device_id", Settings.Secure.getString(TaxDetailEditActivity.this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(TaxDetailEditActivity.this, PrefKeys.userId));
        firebaseAnalytics.logEvent("tax_detail_edit", bundle);

        dayTv.setText("Edit tax details");
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The "paySlip" extra is required, because getIsCompleted is called on it straight away.
        paySlip = getIntent().getParcelableExtra("paySlip");
        payslipCompleted = paySlip.getIsCompleted();
        if (paySlip.getWorkplaceTaxDetail() != null)
            populateFromTaxDetail(paySlip.getWorkplaceTaxDetail());
        countryET.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Shrinks the font as the name grows: more than 24 characters gives 20sp, more
                // than 26 gives 18, 28 gives 16, 30 gives 14 and 32 gives 12. Example: 29
                // characters falls through to the "> 28" case, so 16sp. At 24 or fewer the size is
                // not changed and keeps its last value.
                if (countryET.getText().toString().length() > 32) {
                    countryET
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else if (countryET.getText().toString().length() > 30) {
                    countryET
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else if (countryET.getText().toString().length() > 28) {
                    countryET
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (countryET.getText().toString().length() > 26) {
                    countryET
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (countryET.getText().toString().length() > 24) {
                    countryET
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }
        });

        taxCodeET.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Same size steps as the country field, applied to the tax code text.
                if (taxCodeET.getText().toString().length() > 32) {
                    taxCodeET
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else if (taxCodeET.getText().toString().length() > 30) {
                    taxCodeET
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else if (taxCodeET.getText().toString().length() > 28) {
                    taxCodeET
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (taxCodeET.getText().toString().length() > 26) {
                    taxCodeET
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (taxCodeET.getText().toString().length() > 24) {
                    taxCodeET
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }
        });
        // A second watcher on the same field; after each edit it revalidates the field and updates
        // taxCodeFilled.
        taxCodeET.addTextChangedListener(new TaxCodeWatcher(taxCodeET));
        countryET.setOnClickListener(view -> onCountryFieldClicked(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that may still be showing if the screen goes away while a
        // request is running.
        AppUtils.dismissProgressDialog();
    }

    private void onCountryFieldClicked(View view) {
        showCountryPicker();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared progress dialog whenever this screen leaves the foreground.
        AppUtils.dismissProgressDialog();
    }

    /**
     * Only v's visible display frame is used, not the layout bounds. The dialog is sized to 80% of
     * its width and 60% of its height; example: a 1080x1920 frame gives 864x1152.
     */
    private static void resizeCountryPicker(Dialog dialog, View v,
                                            int left, int top, int right, int bottom,
                                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect r = new Rect();
        v.getWindowVisibleDisplayFrame(r);
        double height = r.height() * 0.6;
        double width = r.width() * 0.8;
        dialog.getWindow().setLayout((int) width, (int) height);
    }

    /**
     * position indexes the countries list passed in. A saved name containing "UK", followed by a
     * pick that is not "UK" (case-insensitive), shows the warning about losing automatic
     * deductions. A saved name other than "UK", followed by a pick of "UK", shows the note about
     * the calculator. In both cases the country is applied only on OK. An empty saved country
     * always goes straight to setCountry. Example: saved "UK - England" and pick "France" leads to
     * the first dialog.
     */
    private void onCountryItemClicked(Dialog dialog, ArrayList countries,
                                      AdapterView<?> adapterView, View view, int position, long l) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(selectedCountry
        ) && selectedCountry.contains("UK") && !((Country) countries.get(position)).getCountryName().equalsIgnoreCase("UK")) {
            showCountryConfirmDialog("We will be unable to automatically calculate your deductions if you are taxed outside of the UK. You will be able to manually add your deductions.", ((Country) countries.get(position)).getCountryName(), dialog);
        } else if (!TextUtils.isEmpty(selectedCountry) && !selectedCountry.equalsIgnoreCase("UK") && ((Country) countries.get(position)).getCountryName().equalsIgnoreCase("UK")) {
            showCountryConfirmDialog("Please note - by updating the country to the UK, you can now choose from our automatic deduction calculator or you can continue to manually add deductions.", ((Country) countries.get(position)).getCountryName(), dialog);
        } else {
            setCountry(((Country) countries.get(position)).getCountryName());
            dialog.dismiss();
        }
    }

    private void setCountry(String countryName) {
        // The field shows the capitalized name, while selectedCountry keeps the raw name used in
        // later comparisons.
        String capitalizedCountryName = AppUtils.capitalizeWords(countryName);
        countryET.setText(capitalizedCountryName);
        selectedCountry = countryName;
        countrySelected = true;
        errorMessages.clear();
        errorMessages.add("");
        // A one-item list holding an empty string is passed so the "Select Country" error on the
        // country field is cleared.
        AppUtils.validateFieldByType(this, countryET, countryLayout, errorMessages, "Select Country");
        // Case-sensitive substring test: any name containing "UK" makes the tax code visible and
        // required, and shows the save button that a saved non-UK country hid.
        if (countryName.contains("UK")) {
            taxCodeLayout.setVisibility(View.VISIBLE);
            taxCodeRequired = true;
            txtNote.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            taxCodeLayout.setVisibility(View.GONE);
            taxCodeRequired = false;
            txtNote.setVisibility(View.GONE);
        }
    }

    /**
     * The asset JSON is read and parsed again each time the picker opens. The search box filters
     * the adapter on every keystroke, and a tap on a row hands off to onCountryItemClicked.
     */
    private void showCountryPicker() {
        String jsonString = loadCountriesJson();
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Country>>() {
        }.getType();
        final ArrayList countries = gson.fromJson(jsonString, type);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_contry_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The size is worked out again whenever the dialog's decor view lays out, from the visible
        // display frame at that moment.
        dialog.getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            resizeCountryPicker(dialog, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
        EditText editText = dialog.findViewById(R.id.edit_text);
        ListView listview = dialog.findViewById(R.id.rvCountry);
        CountryAdapter adapter = new CountryAdapter(this, R.layout.custom_country_text, countries);
        listview.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                adapter.getFilter().filter(cs);
            }
        });
        listview.setOnItemClickListener((adapterView, view, position, l) ->
                onCountryItemClicked(dialog, countries, adapterView, view, position, l));

    }

    /**
     * Reads the whole asset into a buffer of is.available() bytes and decodes it as UTF-8; on
     * IOException it prints the stack trace and returns null.
     */
    public String loadCountriesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("country_with_united_kingdom_state.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Fills the fields from the saved tax detail. The UK check here is a case-insensitive search
     * for "uk -", so "UK - Wales" matches but a plain "UK" does not; setCountry instead tests for
     * a case-sensitive "UK".
     */
    private void populateFromTaxDetail(UserTaxDetail taxDetail) {
        AnalyticsTracker.instance.setContext(this);
        countryET.setText(AppUtils.capitalizeWords(taxDetail.getCountry()));
        // A null or empty saved country leaves countrySelected false, so saving first asks the
        // user to choose a country.
        countrySelected = !TextUtils.isEmpty(taxDetail.getCountry());
        selectedCountry = taxDetail.getCountry();
        taxDetailId = taxDetail.getId();
        if (taxDetail.getCountry() != null && taxDetail.getCountry().toLowerCase().contains("uk -")) {
            taxCodeLayout.setVisibility(View.VISIBLE);
            // A completed payslip shows its own tax code, or empty text if it has none; otherwise
            // the tax detail's code is shown.
            if (paySlip.getIsCompleted())
                taxCodeET.setText(TextUtils.isEmpty(paySlip.getTaxCode()) ? "" : paySlip.getTaxCode());
            else
                taxCodeET.setText(taxDetail.getTaxCode());
            // Based on the tax detail's code in both cases, even when the field shows the
            // payslip's code.
            taxCodeFilled = !TextUtils.isEmpty(taxDetail.getTaxCode());
            txtNote.setVisibility(View.VISIBLE);
        } else {
            taxCodeLayout.setVisibility(View.GONE);
            txtNote.setVisibility(View.GONE);
            // For a saved non-UK country the save button is hidden, so this screen offers no save
            // action until a UK country is picked.
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; only the back and save buttons register this
        // listener.
        int viewId = view.getId();
        if (viewId == R.id.back_button) {
            onBackPressed();
        } else if (viewId == R.id.button_next) {
            onSaveClicked();
        }
    }

    /**
     * After each edit it checks that the watched view is the tax code field, then runs the
     * validation again. A failure clears taxCodeFilled, moves focus back to the field and keeps
     * the keyboard up; a pass sets taxCodeFilled.
     */
    private class TaxCodeWatcher implements TextWatcher {
        private View taxCodeView;

        private TaxCodeWatcher(View taxCodeView) {
            this.taxCodeView = taxCodeView;
        }

        public void afterTextChanged(Editable editable) {
            if (taxCodeView.getId() == R.id.input_tax_code) {
                errorMessages.clear();
                errorMessages.add("");
                if (!AppUtils.validateFieldByType(TaxDetailEditActivity.this, taxCodeET, taxCodeLayout, errorMessages, "")) {
                    taxCodeFilled = false;
                    requestFocus(taxCodeET);
                } else taxCodeFilled = true;
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    /**
     * The keyboard is forced visible only if the view actually took focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The selectedCountry parameter hides the field of the same name. Back and outside taps cannot
     * close the dialog, so the user must choose: OK applies the country through setCountry, and
     * Cancel only dismisses, keeping the previous country.
     */
    private void showCountryConfirmDialog(String msg, String selectedCountry, Dialog dialog) {
        View mCustomView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOK = mCustomView.findViewById(R.id.txtOk);
        TextView txtCancel = mCustomView.findViewById(R.id.txtCancel);
        TextView txtInformationText = mCustomView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = mCustomView.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);
        // The message is rendered as HTML with FROM_HTML_MODE_LEGACY.
        txtInformationText.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
        txtCancel.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(mCustomView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        txtCancel.setOnClickListener(view -> dismissDialogOnClick(alertDialog, view));
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                setCountry(selectedCountry);
            }
        });

    }

    private static void dismissDialogOnClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Second step after saveWorkplaceTaxDetail. It reloads the payslip so the caller gets one that
     * reflects the new tax detail, and it handles the result the same way as updatePayslipTaxCode
     * but without a toast.
     */
    private void fetchPayslipById(String id) {
        try {
            final WorkplaceApi workplaceApi = ApiClient2.getClient(context).create(WorkplaceApi.class);
            workplaceApi.getPayslipDetail(id).enqueue(new Callback<PayslipUpdateResponse>() {
                @Override
                public void onFailure(Call<PayslipUpdateResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(context, null, null);
                }

                @Override
                public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                    // Also ends the progress dialog left up by saveWorkplaceTaxDetail, before any
                    // branch runs.
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                PaySlip paySlip = response.body().getPayslip().getPayslipDetail();
                                if (paySlip.getPayslipAutoTaxDeductionPreferenceOptions() != null)
                                    paySlip.getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                                Intent intent = new Intent();
                                intent.putExtra("paySlip", paySlip);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                                AppUtils.dismissProgressDialog();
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
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }
}
