/*
 * Lets the user pick which workplace a payslip home-screen widget shows. onCreate marks the result
 * as cancelled and binds the views, then init sets up the list and, when the network is up,
 * fetches workplaces over Retrofit. The callback either fills the shared workplaces list or shows
 * the empty-state layout. Tapping a row stores the workplace id through AppPreferences and its
 * name in a separate preferences file, refreshes the widget and returns RESULT_OK with the widget
 * id. With no workplaces, the empty-state layout opens WorkPlaceStepOneActivity, and a result code
 * of 1000 from it triggers a fresh fetch.
 */
package com.telbeno.wac.widgets;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplacesResponse;
import com.telbeno.wac.settings.rota.WorkplaceAdapter;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The configuration screen for the {@link PayslipWidget PayslipWidget} AppWidget.
 */
public class PayslipWidgetConfigureActivity extends AppCompatActivity implements View.OnClickListener, WorkplaceAdapter.WorkplaceClickListener {

    private ProgressDialog progressDialog;
    private boolean stopped = false;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.cam_button)
    ImageView cameraButton;
    WorkplaceAdapter rotaAdapter;
    @BindView(R.id.rota_recycler_view)
    RecyclerView rotaRecyclerView;
    Context activityContext;
    @BindView(R.id.no_work_place_layout)
    LinearLayout noWorkPlaceLayout;
    private ActivityResultLauncher<Intent> stepOneLauncher;
    String rotaType = "";
    /**
     * Filled in place by loadWorkplaces (cleared, then refilled) and indexed by the tapped
     * position in onItemClick; init hands this same object to the adapter.
     */
    public ArrayList<Workplace> workplaces = new ArrayList<>();
    boolean pendingRefresh = false;
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; it is
     * used for the widget update and echoed back in the result.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    // Call Api for workplace
    private void loadWorkplaces() {
        // The try only covers building the client and enqueueing; the callbacks run later, so
        // exceptions thrown inside them are not caught here.
        try {
            WorkplaceApi api = ApiClient2.getClient(this).create(WorkplaceApi.class);
            api.getWorkplaces().enqueue(new Callback<WorkplacesResponse>() {
                @Override
                public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    String errorString = "" + t.getMessage();
                    // Failures go to the generic error dialog with no errors or notice; the
                    // Throwable's message is not passed on.
                    ErrorDialogs.showErrorDialog(PayslipWidgetConfigureActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    // Every branch below dereferences response.body(), so a missing body goes
                    // straight to the generic error dialog.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // getSuccess separates an API-level error, shown with the body's
                            // errors and notice, from a usable payload.
                            if (response.body().getSuccess()) {
                                Gson gsonResonse = new Gson();
                                // The body is turned back into JSON with Gson and parsed as a
                                // JSONObject only to test for a workplaces key, which decides
                                // between the list and the empty-state layout.
                                String STRINGRESPONSE = gsonResonse.toJson(response.body());
                                String errorString = "" + STRINGRESPONSE;
                                if (response.body().getType() != null) {
                                    // Type "460" calls AppUtils.refreshPopupState and "426" calls
                                    // AppUtils.showForceUpdate, compared case-insensitively; in
                                    // both cases the list is left untouched.
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(PayslipWidgetConfigureActivity.this);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(PayslipWidgetConfigureActivity.this);
                                    } else {
                                        // Any other type takes the same list path as a null type
                                        // below.
                                        try {
                                            JSONObject objectWorkplace = new JSONObject(STRINGRESPONSE);
                                            if (objectWorkplace.has("workplaces")) {
                                                // The list is published three ways: to SessionState,
                                                // to AppPreferences (where getSelectedWorkplaceId
                                                // later reads it), and into the workplaces field.
                                                SessionState.workplaceList = response.body().getWorkplaces();
                                                AppPreferences.saveWorkplaces(PayslipWidgetConfigureActivity.this, response.body().getWorkplaces());

                                                workplaces.clear();
                                                workplaces.addAll(response.body().getWorkplaces());
                                                // The adapter is notified after clear and addAll so
                                                // the rows redraw from the updated list.
                                                rotaAdapter.notifyDataSetChanged();
                                                noWorkPlaceLayout.setVisibility(View.GONE);
                                                rotaRecyclerView.setVisibility(View.VISIBLE);
                                            } else {
                                                noWorkPlaceLayout.setVisibility(View.VISIBLE);
                                                rotaRecyclerView.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            // A JSON parse failure is only logged; the shimmer is
                                            // already hidden, and neither the list nor the
                                            // empty-state layout changes.
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        JSONObject objectWorkplace = new JSONObject(STRINGRESPONSE);
                                        if (objectWorkplace.has("workplaces")) {
                                            SessionState.workplaceList = response.body().getWorkplaces();
                                            AppPreferences.saveWorkplaces(PayslipWidgetConfigureActivity.this, response.body().getWorkplaces());

                                            noWorkPlaceLayout.setVisibility(View.GONE);
                                            rotaRecyclerView.setVisibility(View.VISIBLE);
                                            workplaces.clear();
                                            workplaces.addAll(response.body().getWorkplaces());
                                            rotaAdapter.notifyDataSetChanged();
                                        } else {
                                            noWorkPlaceLayout.setVisibility(View.VISIBLE);
                                            rotaRecyclerView.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                ErrorDialogs.showErrorDialog(PayslipWidgetConfigureActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            // Reached only with a non-null body and an unsuccessful status; it
                            // shows the HTTP code with the body's errors.
                            ErrorDialogs.showHttpErrorDialog(PayslipWidgetConfigureActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(PayslipWidgetConfigureActivity.this, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        }


    }

    /**
     * Handles the result of WorkPlaceStepOneActivity; only result code 1000 restarts the shimmer
     * and refetches the list, and any other code leaves the screen as it is.
     */
    private void onStepOneResult(ActivityResult result) {
        result.getData();
        if (result.getResultCode() == 1000) {
            shimmerViewContainer.setVisibility(View.VISIBLE);
            shimmerViewContainer.startShimmer();
            loadWorkplaces();
        }
    }

    /**
     * Reads the saved id from AppPreferences. When none is saved, it falls back to the id of the
     * first saved workplace, and to an empty string when that list is null or empty. For example,
     * no saved id and saved workplaces with ids "12" and "7" return "12".
     */
    public static String getSelectedWorkplaceId(Context context) {
        String ss = AppPreferences.getStringValue(context, "appwidget_paySlip_workplace");
        if (ss == null) {
            if (AppPreferences.getWorkplaces(context) != null && !AppPreferences.getWorkplaces(context).isEmpty()) {
                ss = AppPreferences.getWorkplaces(context).get(0).getId();
            }
        }
        return (ss != null) ? ss : "";
    }

    /**
     * The name lives in the widget's own preferences file, not in AppPreferences. With nothing
     * saved it falls back to R.string.appwidget_text.
     */
    static String getSavedWorkplaceName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.telbeno.wac.widgets.PayslipWidget", Context.MODE_PRIVATE);
        String workName = prefs.getString("appwidget_paySlip_workplace", null);
        return (workName != null) ? workName : context.getString(R.string.appwidget_text);
    }

    /**
     * Written with apply(), which updates the in-memory preferences at once and persists them to
     * disk in the background.
     */
    static void saveWorkplaceName(Context context, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.telbeno.wac.widgets.PayslipWidget", Context.MODE_PRIVATE).edit();
        prefs.putString("appwidget_paySlip_workplace", text);
        prefs.apply();
    }

    /**
     * Stored under one fixed key whatever appWidgetId is, so each new choice replaces the previous
     * one.
     */
    static void saveWorkplaceId(Context context, int appWidgetId, String text) {
        AppPreferences.commitString(context, "appwidget_paySlip_workplace", text);
    }


    static void resetWidget(Context contxt, int appWidgetId) {
    }

    @Override
    public void onItemClick(View view, int position) {

        // Only taps on R.id.rota_layout are handled; position indexes workplaces, so it must fall
        // within the list as last loaded.
        switch (view.getId()) {
            case R.id.rota_layout:
                // Both the id and the name are saved before updateAppWidget runs.
                saveWorkplaceId(this, appWidgetId, workplaces.get(position).getId());
                saveWorkplaceName(this, workplaces.get(position).getName());
                // It is the responsibility of the configuration activity to update the app widget
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(PayslipWidgetConfigureActivity.this);
                PayslipWidget.updateAppWidget(PayslipWidgetConfigureActivity.this, appWidgetManager, appWidgetId);

                // Make sure we pass back the original appWidgetId
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // RESULT_OK replaces the RESULT_CANCELED set in onCreate, so the host keeps the
                // placed widget.
                setResult(RESULT_OK, resultValue);
                finish();

                break;

        }

    }

    public void init() {

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rotaRecyclerView.setLayoutManager(layoutManager);
        // rotaType must already hold the intent's value, which is why onCreate reads it before
        // calling init.
        rotaAdapter = new WorkplaceAdapter(workplaces, this, rotaType);
        rotaRecyclerView.setAdapter(rotaAdapter);
        rotaAdapter.setClickListener(this);
        // Offline, only a message dialog is shown and no request is made from here.
        if (ErrorDialogs.isNetworkAvailable(this)) {
            loadWorkplaces();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            // Work place click
            case R.id.no_work_place_layout:
                // The empty-state layout sets SessionState.workplaceSearchQuery and launches step
                // one through stepOneLauncher only when no sync is required; otherwise
                // AppUtils.checkFeaturePopup is shown with "Blocked".
                if (!AppPreferences.isSyncRequired(PayslipWidgetConfigureActivity.this)) {
                    SessionState.workplaceSearchQuery = "rota_listing";
                    stepOneLauncher.launch(new Intent(this, WorkPlaceStepOneActivity.class));
                } else {
                    AppUtils.checkFeaturePopup(PayslipWidgetConfigureActivity.this, "Blocked");
                }

                break;

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.payslip_widget_configure);
        // ButterKnife.bind must run after setContentView because it looks up the @BindView ids in
        // the inflated layout; every view field is null before it runs.
        ButterKnife.bind(this);
        activityContext = this;

        // Screen name
        actionTv.setText(getString(R.string.hint_jobs));

        // Binding
        backButton.setOnClickListener(this);
        cameraButton.setVisibility(View.GONE);
        noWorkPlaceLayout.setOnClickListener(this);

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 1);
            // The installed versionName is saved to preferences and SessionState; if the package
            // lookup fails, both keep their previous values.
            AppPreferences.commitString(this, "app_version", info.versionName);
            SessionState.appVersion = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Without this extra, rotaType stays the empty string.
        if (getIntent().hasExtra("rota_type")) {
            rotaType = getIntent().getStringExtra("rota_type");
        }

        init();
        // The Activity Result API requires registration before the activity is started, so it
        // happens in onCreate; the launcher is only used later from onClick.
        stepOneLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onStepOneResult);
        // Find the widget id from the intent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // This is read after init has already started the fetch, which works because
            // appWidgetId is only used once a row is tapped.
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shimmer animation when the screen leaves the foreground; onStepOneResult
        // restarts it when it reloads.
        shimmerViewContainer.stopShimmer();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        stopped = true;
    }


}
