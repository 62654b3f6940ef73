/*
 * Shows a seven-day rota starting at the date given in the launching intent, and lets the user
 * save that week under a name. onCreate binds the views, wires the clicks, then init loads fonts,
 * reads the dates, logs analytics and watches the name field. loadWeekRota fills rotaList with
 * seven dated placeholders, which is the same list the adapter displays, then fetchRota asks the
 * server for that range and swaps in entries whose dates match. updateSaveButtonState allows
 * saving only after a non-empty rota has been stored in rotaResponse and a name is typed.
 * createWeeklyRota then sends the same startDate and endDate with the name, and closes the screen
 * on success.
 */
package com.telbeno.wac.settings.rota;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.CreateWeeklyRotaResponse;
import com.telbeno.wac.model.workplace.Rota;
import com.telbeno.wac.model.workplace.RotaWithoutHolidayResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.rota.ui.RotaListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeeklyRotaSaveActivity extends WacBaseActivity {

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.imgInfo)
    ImageView imgInfo;

    @BindView(R.id.rvRotaShow)
    RecyclerView rvRotaShow;

    @BindView(R.id.txtHeading)
    TextView txtHeading;

    @BindView(R.id.txtSubHeading)
    TextView txtSubHeading;

    @BindView(R.id.editWeekName)
    AppCompatEditText editWeekName;

    @BindView(R.id.btnSave)
    Button btnSave;

    Typeface regularFont;
    Typeface mediumFont;
    Typeface demiBoldFont;

    /**
     * Set only by fetchRota, and only when the server returns at least one rota entry; null means
     * nothing usable has loaded yet.
     */
    RotaWithoutHolidayResponse rotaResponse;
    /**
     * Holds the seven day entries shown by the adapter; the same list instance is reused so the
     * adapter's reference stays valid.
     */
    ArrayList<Rota> rotaList;
    /**
     * Both are in dd/MM/yyyy form; buildWeekDays rewrites them from the first and seventh day
     * before any request reads them.
     */
    String startDate, endDate;

    private Context context;
    private FirebaseAnalytics firebaseAnalytics;
    private RotaListAdapter adapter;


    // Saving is allowed only once the rota has loaded and a week name is entered
    private void updateSaveButtonState() {
        boolean hasRota = rotaResponse != null;
        // Trimming means a name made only of spaces counts as empty, so "   " keeps the button
        // disabled.
        boolean hasWeekName = !TextUtils.isEmpty(editWeekName.getText().toString().trim());
        if (hasRota && hasWeekName) {
            btnSave.setEnabled(true);
            btnSave.setAlpha(1f);
        } else {
            btnSave.setEnabled(false);
            btnSave.setAlpha(0.5f);
        }
    }

    private void loadDatesFromIntent() {
        // The list is created before the extra is checked, so it exists even when no dates are
        // passed; in that case nothing loads and rotaResponse stays null.
        rotaList = new ArrayList<>();
        if (getIntent().hasExtra("start_date")) {
            startDate = getIntent().getStringExtra("start_date");
            endDate = getIntent().getStringExtra("end_date");
            // The end_date read here is replaced inside loadWeekRota by the start date plus six
            // days.
            loadWeekRota();
        }
    }

    private void init() {
        // The medium and demi-bold faces are swapped on the name field by the watcher below to
        // mark empty versus filled text.
        regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_regular.ttf"));
        mediumFont = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_medium.ttf"));
        demiBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        // This runs before the layout manager is set; the adapter is attached in buildWeekDays,
        // and the list draws once both are present.
        loadDatesFromIntent();
        logScreenView();
        rvRotaShow.setLayoutManager(new LinearLayoutManager(this));
        editWeekName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // This checks the untrimmed text, so a name of only spaces shows in demi-bold even
                // though saving stays disabled.
                if (TextUtils.isEmpty(s.toString())) {
                    editWeekName.setTypeface(mediumFont);
                } else {
                    editWeekName.setTypeface(demiBoldFont);
                }
                // Recomputed on every edit so the button follows the field as the user types or
                // clears it.
                updateSaveButtonState();
            }
        });
    }

    /**
     * Shows a progress dialog, posts the workplace id, the normalised week range and the trimmed
     * name, and on a body reporting success shows its notice and finishes; a body reporting
     * failure shows its errors and notice, and a missing body or network failure shows a generic
     * error.
     */
    private void createWeeklyRota(String rotaName) {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi api = ApiClient2.getClient(context).create(WorkplaceApi.class);
            api.createWeeklyRota(
                    SessionState.activeWorkplaceId,
                    startDate,
                    endDate,
                    rotaName
            ).enqueue(new Callback<CreateWeeklyRotaResponse>() {
                @Override
                public void onResponse(Call<CreateWeeklyRotaResponse> call, Response<CreateWeeklyRotaResponse> response) {
                    // This request never starts the shimmer; stopping it here hides any shimmer
                    // still left from the rota load.
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                new StringBuilder().append("").append(new com.google.gson.Gson().toJson(response.body()));
                                Toast.makeText(context, response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<CreateWeeklyRotaResponse> call, Throwable t) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showError(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            // This catch covers only building and enqueueing the call; the callbacks run later,
            // outside it.
            System.out.print("Caught the NullPointerException");
        }
    }

    private void setClickListeners() {
        backButton.setOnClickListener(v -> onBackClicked(v));
        imgInfo.setOnClickListener(v -> onInfoClicked(v));
        btnSave.setOnClickListener(v -> onSaveClicked(v));
    }

    /**
     * The workplace id logged here is SessionState.activeWorkplaceId, the same value sent to both
     * rota requests.
     */
    private void logScreenView() {
        // Runs from init once per activity creation, so the event marks opening the screen, not a
        // save.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: " + "Weekly Rota Save ", null);
        Bundle bundle = new Bundle();
        // device_id is the platform's ANDROID_ID, and user_id comes from the stored preference
        // read through context, which onCreate sets before init.
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        bundle.putString("work_place_id", SessionState.activeWorkplaceId);
        firebaseAnalytics.logEvent("weekly_rota_save", bundle);
    }

    // Replaces the placeholder day entries with the loaded rota entries of the same date
    private void updateRotaItems(RotaWithoutHolidayResponse rotaWithoutHolidayResponse) {
        // Dates are compared as strings, so server entries must use the yyyy-MM-dd form of the
        // placeholders to match; unmatched entries are dropped, and if two server entries share a
        // date the later one wins. For example, an entry dated like the third placeholder replaces
        // index 2 and refreshes only that row.
        for (int i = 0; i < rotaWithoutHolidayResponse.getRota().size(); i++) {
            for (int j = 0; j < rotaList.size(); j++) {
                if (rotaList.get(j).getRota_date().equalsIgnoreCase(rotaWithoutHolidayResponse.getRota().get(i).getRota_date())) {
                    rotaList.set(j, rotaWithoutHolidayResponse.getRota().get(i));
                    adapter.notifyItemChanged(j);
                }
            }
        }
    }

    /**
     * Requests the range with the "no_hol_sick" filter; a type of "460" or "426" diverts to the
     * matching AppUtils call, while any other type or a null type applies the rota.
     */
    private void fetchRota() {
        try {
            WorkplaceApi api = ApiClient2.getClient(context).create(WorkplaceApi.class);
            api.rotaBase(
                    SessionState.activeWorkplaceId,
                    startDate,
                    endDate,
                    "no_hol_sick"
            ).enqueue(new Callback<RotaWithoutHolidayResponse>() {
                @Override
                public void onResponse(Call<RotaWithoutHolidayResponse> call, Response<RotaWithoutHolidayResponse> response) {
                    // Stops the shimmer started by loadWeekRota on every response, before the body
                    // is inspected.
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                new StringBuilder().append("").append(new com.google.gson.Gson().toJson(response.body()));
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(context);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(context);
                                    } else {
                                        try {
                                            // An empty rota leaves rotaResponse null and saving
                                            // disabled; the catch absorbs exceptions such as a
                                            // null rota list.
                                            if (response.body().getRota().size() > 0) {
                                                rotaResponse = response.body();
                                                updateRotaItems(response.body());
                                                updateSaveButtonState();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Same handling as the branch above, for a response with no
                                    // type.
                                    try {
                                        if (response.body().getRota().size() > 0) {
                                            rotaResponse = response.body();
                                            updateRotaItems(response.body());
                                            updateSaveButtonState();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<RotaWithoutHolidayResponse> call, Throwable t) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showError(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Shows the given text in a custom information layout with its heading hidden; the layout's
     * own OK text closes it.
     */
    private void showInfoPopup(String desc) {
        LayoutInflater inflatelayout = getLayoutInflater();
        View customLayout = inflatelayout.inflate(R.layout.custom_popup_information, null);
        TextView ok = customLayout.findViewById(R.id.txtOk);
        TextView information_text = customLayout.findViewById(R.id.txtInformationText);
        TextView infoHeading = customLayout.findViewById(R.id.txtInfoHeading);
        infoHeading.setVisibility(View.GONE);
        information_text.setText(desc);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        // Empty labels leave the dialog's standard buttons hidden, so the custom layout is the
        // only visible content.
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(customLayout);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        // Set after create so a touch outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Attached after show; the listener captures the local dialog so it closes the same
        // instance.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void loadWeekRota() {
        shimmerViewContainer.startShimmer();
        shimmerViewContainer.setVisibility(View.VISIBLE);
        // Intent dates are expected in dd/MM/yyyy; the start date's parse result becomes the first
        // day of the week.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date aDate = null;
        try {
            aDate = simpleDateFormat.parse(startDate);
            simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar startCal;
        startCal = Calendar.getInstance();
        startCal.setTime(aDate);
        // buildWeekDays must run before fetchRota, because it rewrites startDate and endDate that
        // the request sends. Starting on day 29 of a 31-day month, for example, the days are 29,
        // 30, 31, 1, 2, 3 and 4, and endDate becomes day 4 of the next month.
        buildWeekDays(startCal);
        fetchRota();
    }

    // Fills the list with seven empty day entries starting at the given date
    @SuppressLint("SimpleDateFormat")
    public void buildWeekDays(Calendar cal) {
        // Clearing instead of replacing keeps the list instance the adapter already holds, so
        // notifyDataSetChanged below shows the new entries.
        rotaList.clear();
        for (int i = 0; i < 7; i++) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("d");
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat apiFormat = new SimpleDateFormat("dd/MM/yyyy");
            String day = dateFormat.format(cal.getTime());
            SimpleDateFormat viewDateFormat;
            // Picks the ordinal suffix from the last digits: 1, 21, 31 get "st"; 2, 22 get "nd";
            // 3, 23 get "rd"; 11, 12, 13 and all other days get "th".
            if (day.endsWith("1") && !day.endsWith("11")) {
                viewDateFormat = new SimpleDateFormat("EE d'st'");
            } else if (day.endsWith("2") && !day.endsWith("12")) {
                viewDateFormat = new SimpleDateFormat("EE d'nd'");
            } else if (day.endsWith("3") && !day.endsWith("13")) {
                viewDateFormat = new SimpleDateFormat("EE d'rd'");
            } else {
                viewDateFormat = new SimpleDateFormat("EE d'th'");
            }
            Rota rota = new Rota();
            // The yyyy-MM-dd date is the key updateRotaItems matches server entries against.
            rota.setRota_date(dateFormat2.format(cal.getTime()));
            rotaList.add(rota);
            // The first and seventh days become the range in dd/MM/yyyy form, the format the
            // requests send.
            if (i == 0) {
                startDate = apiFormat.format(cal.getTime());
            } else if (i == 6){
                endDate = apiFormat.format(cal.getTime());
            }
            // The caller's Calendar is advanced in place and ends seven days after where it
            // started.
            cal.add(Calendar.DATE, 1);
        }
        // The adapter is created on the first call only; later calls refresh the existing one.
        if (adapter == null) {
            adapter = new RotaListAdapter(this, rotaList);
            rvRotaShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rota_save);
        // Binding must come before setClickListeners and init, since both read the bound view
        // fields.
        ButterKnife.bind(this);
        // context is set before init because the rota request and the analytics preference lookup
        // both read it.
        context = this;
        setClickListeners();
        init();
    }

    private void onBackClicked(View v) { onBackPressed(); }

    private void onInfoClicked(View v) {
        showInfoPopup(getString(R.string.weekly_rota_info));
    }

    private void onSaveClicked(View v) {
        // The name is trimmed the same way updateSaveButtonState trims it before judging it
        // non-empty.
        createWeeklyRota(editWeekName.getText().toString().trim());
    }
}
