/*
 * Lets the user pick which workplace a records home-screen widget shows. onCreate marks the result
 * as cancelled, binds the views and calls init, which attaches the list adapter and, when a
 * connection is available, fetches workplaces over the network. The fetch callback refills the
 * shared workplaces list, caches it in SessionState and AppPreferences, and switches between the
 * list and the empty-state layout. Tapping a row stores its id under one preference key, schedules
 * the widget's worker and returns RESULT_OK with the widget id. When the list is empty, the
 * empty-state layout opens the workplace-creation flow, and a returned result code of 1000
 * triggers a reload.
 */
package com.telbeno.wac.widgets;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

/**
 * The configuration screen for the {@link RecordsWidget RecordsWidget} AppWidget.
 */
public class RecordsWidgetConfigureActivity extends AppCompatActivity implements View.OnClickListener,
        WorkplaceAdapter.WorkplaceClickListener {

    /**
     * View fields are filled by ButterKnife.bind in onCreate, so they are null before that call
     * and again after the binding is unbound.
     */
    @BindView(R.id.action_tv)
    TextView actionTv;

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.cam_button)
    ImageView cameraButton;

    private ProgressDialog progressDialog;

    @BindView(R.id.no_work_place_layout)
    LinearLayout noWorkPlaceLayout;

    /**
     * Registered in onCreate. Its results go to onWorkPlaceResult, and it is only launched from
     * the empty-state layout click.
     */
    private ActivityResultLauncher<Intent> workPlaceLauncher;

    /**
     * Built in init around the workplaces list instance itself, so loadWorkplaces changes that
     * list in place and then only needs to notify the adapter.
     */
    WorkplaceAdapter rotaAdapter;

    @BindView(R.id.rota_recycler_view)
    RecyclerView rotaRecyclerView;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    Context context;

    private boolean stopped = false;

    /**
     * Empty by default. onCreate replaces it with the "rota_type" intent extra before init hands
     * it to the adapter.
     */
    String rotaType = "";
    /**
     * Backing list shared with the adapter. It is cleared and refilled, never reassigned, so the
     * adapter keeps reading the same instance.
     */
    public ArrayList<Workplace> workplaces = new ArrayList<>();
    boolean pending = false;

    /**
     * Starts an asynchronous Retrofit request. Every callback outcome hides the shimmer first, so
     * callers that want a loading state start the shimmer before calling this.
     */
    private void loadWorkplaces() {
        try {
            ApiClient2.getClient(this).create(WorkplaceApi.class).getWorkplaces()
                    .enqueue(new Callback<WorkplacesResponse>() {
                        @Override
                        public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
                            // Network or conversion failure: the loading placeholder is removed
                            // and a generic error dialog is shown with no error details.
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            String message = "" + t.getMessage();
                            ErrorDialogs.showErrors(RecordsWidgetConfigureActivity.this, null, null);
                        }

                        @Override
                        public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> apiResponse) {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            // This is entered for any non-2xx response, or for a 2xx response that
                            // has a body. Only a 2xx response with a null body reaches the generic
                            // error at the bottom.
                            if (apiResponse.body() != null || !apiResponse.isSuccessful()) {
                                if (apiResponse.isSuccessful()) {
                                    // When the success flag is false, the server's own errors and
                                    // notice are shown instead of touching the list.
                                    if (apiResponse.body().getSuccess()) {
                                        String response = "" + new com.google.gson.Gson().toJson(apiResponse.body());
                                        // A type of "460" or "426" goes to an AppUtils helper and
                                        // leaves the list untouched. Any other type, and a null
                                        // type, take the same list-refresh path.
                                        if (apiResponse.body().getType() != null) {
                                            if (apiResponse.body().getType().equalsIgnoreCase("460")) {
                                                AppUtils.refreshPopupState(RecordsWidgetConfigureActivity.this);
                                            } else if (apiResponse.body().getType().equalsIgnoreCase("426")) {
                                                AppUtils.showForceUpdate(RecordsWidgetConfigureActivity.this);
                                            } else {
                                                try {
                                                    // The body is serialized back to JSON so that the
                                                    // presence of a "workplaces" key can be tested. Gson
                                                    // leaves null fields out by default, so the key
                                                    // check depends on that list being non-null.
                                                    JSONObject jsonObject = new JSONObject(new com.google.gson.Gson().toJson(apiResponse.body()));
                                                    if (jsonObject.has("workplaces")) {
                                                        // The list is cached before the UI is updated.
                                                        // getSelectedWorkplaceId later reads this
                                                        // AppPreferences copy for its fallback.
                                                        SessionState.workplaceList = apiResponse.body().getWorkplaces();
                                                        AppPreferences.saveWorkplaces(RecordsWidgetConfigureActivity.this, apiResponse.body().getWorkplaces());
                                                        // The list is cleared, refilled and then notified.
                                                        // An empty but present list still shows the
                                                        // RecyclerView, because only a missing key shows the
                                                        // empty-state layout.
                                                        workplaces.clear();
                                                        workplaces.addAll(apiResponse.body().getWorkplaces());
                                                        rotaAdapter.notifyDataSetChanged();
                                                        noWorkPlaceLayout.setVisibility(View.GONE);
                                                        rotaRecyclerView.setVisibility(View.VISIBLE);
                                                    } else {
                                                        noWorkPlaceLayout.setVisibility(View.VISIBLE);
                                                        rotaRecyclerView.setVisibility(View.GONE);
                                                    }
                                                } catch (Exception error) {
                                                    error.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // Same refresh as the other type path, except the view
                                            // visibility is switched before the list is refilled.
                                            try {
                                                JSONObject jsonObject = new JSONObject(new com.google.gson.Gson().toJson(apiResponse.body()));
                                                if (jsonObject.has("workplaces")) {
                                                    SessionState.workplaceList = apiResponse.body().getWorkplaces();
                                                    AppPreferences.saveWorkplaces(RecordsWidgetConfigureActivity.this, apiResponse.body().getWorkplaces());
                                                    noWorkPlaceLayout.setVisibility(View.GONE);
                                                    rotaRecyclerView.setVisibility(View.VISIBLE);
                                                    workplaces.clear();
                                                    workplaces.addAll(apiResponse.body().getWorkplaces());
                                                    rotaAdapter.notifyDataSetChanged();
                                                } else {
                                                    noWorkPlaceLayout.setVisibility(View.VISIBLE);
                                                    rotaRecyclerView.setVisibility(View.GONE);
                                                }
                                            } catch (Exception error) {
                                                error.printStackTrace();
                                            }
                                        }
                                    } else {
                                        ErrorDialogs.showErrors(RecordsWidgetConfigureActivity.this, apiResponse.body().getErrors(), apiResponse.body().getNotice());
                                    }
                                } else {
                                    // Non-2xx response: shows the error for the HTTP code, passing
                                    // the body's errors when a body is present.
                                    shimmerViewContainer.stopShimmer();
                                    shimmerViewContainer.setVisibility(View.GONE);
                                    ErrorDialogs.showErrorForCode(RecordsWidgetConfigureActivity.this, apiResponse.code(), apiResponse.body() != null ? apiResponse.body().getErrors() : null);
                                }
                            } else {
                                ErrorDialogs.showErrors(RecordsWidgetConfigureActivity.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Only result code 1000 restarts the shimmer and reloads. Any other code, including a
     * cancelled return, leaves the screen as it is.
     */
    private void onWorkPlaceResult(ActivityResult result) {
        result.getData();
        if (result.getResultCode() == 1000) {
            shimmerViewContainer.setVisibility(View.VISIBLE);
            shimmerViewContainer.startShimmer();
            loadWorkplaces();
        }
    }

    // Falls back to the first stored workplace when none was chosen yet
    public static String getSelectedWorkplaceId(Context context) {
        String workPlaceId = AppPreferences.getStringValue(context, "appwidget_records_workplace");
        // Reads the same key that saveSelectedWorkplace writes. For example, with nothing saved
        // and stored workplaces [A, B], the result is A's id. With nothing saved and no stored
        // list, the result is "".
        if (workPlaceId == null && AppPreferences.getWorkplaces(context) != null && !AppPreferences.getWorkplaces(context).isEmpty()) {
            workPlaceId = AppPreferences.getWorkplaces(context).get(0).getId();
        }
        if (workPlaceId != null) {
            return workPlaceId;
        } else {
            return "";
        }
    }

    /**
     * Keeps the invalid-id sentinel until onCreate reads EXTRA_APPWIDGET_ID. onItemClick returns
     * whatever value is held at that moment.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onItemClick(View view, int position) {
        // Only clicks on the row's rota_layout view act. The position is used directly as an index
        // into workplaces.
        if (view.getId() == R.id.rota_layout) {
            final Context context = RecordsWidgetConfigureActivity.this;

            // The widget id is passed along but is not part of the preference key, so this choice
            // is shared by every records widget instance.
            saveSelectedWorkplace(context, appWidgetId, workplaces.get(position).getId());

            // It is the responsibility of the configuration activity to update the app widget
            RecordsWidget.scheduleWorker(context, AppWidgetManager.getInstance(context), appWidgetId);

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    }


    /**
     * Must run after ButterKnife.bind and after rotaType is read, because it uses the bound
     * RecyclerView and passes rotaType to the adapter.
     */
    public void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rotaRecyclerView.setLayoutManager(linearLayoutManager);
        rotaAdapter = new WorkplaceAdapter(workplaces, this, rotaType);
        rotaRecyclerView.setAdapter(rotaAdapter);
        rotaAdapter.setClickListener(this);

        // With no connection, only a dismissible message is shown. Nothing retries the fetch, and
        // the list stays empty.
        if (ErrorDialogs.isConnected(this)) {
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) {
            onBackPressed();
        } else if (id == R.id.no_work_place_layout) {
            // When no sync is required, the search-query marker is set in SessionState before the
            // creation screen opens. Otherwise the "Blocked" feature popup is shown.
            if (!AppPreferences.isSyncRequired(RecordsWidgetConfigureActivity.this)) {
                SessionState.workplaceSearchQuery = "rota_listing";
                workPlaceLauncher.launch(new Intent(this, WorkPlaceStepOneActivity.class));
            } else {
                AppUtils.checkFeaturePopup(this, "Blocked");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.records_widget_configure);
        // Must come before any use of the bound view fields below.
        ButterKnife.bind(this);
        context = RecordsWidgetConfigureActivity.this;
        actionTv.setText(getString(R.string.hint_jobs));
        backButton.setOnClickListener(this);
        cameraButton.setVisibility(View.GONE);
        noWorkPlaceLayout.setOnClickListener(this);

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(RecordsWidgetConfigureActivity.this, PrefKeys.userId));


        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            // The version name is saved to preferences and to SessionState. If the package is not
            // found, the error is only printed and both keep their previous values.
            info = manager.getPackageInfo(
                    this.getPackageName(), 1);
            AppPreferences.commitString(this, "app_version", info.versionName);
            SessionState.appVersion = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Read before init, since init passes rotaType into the adapter.
        if (getIntent().hasExtra("rota_type")) {
            rotaType = getIntent().getStringExtra("rota_type");
        }
        init();
        // AndroidX requires this registration before the activity is started. Clicks that launch
        // it can only arrive after onCreate, so registering it after init is still in time.
        workPlaceLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    onWorkPlaceResult(result);
                });
        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, appWidgetId stays invalid, and the OK result will carry that invalid id.
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any open progress dialog is dismissed so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shimmer animation while the activity is not in the foreground. The animation
        // is only restarted by onWorkPlaceResult.
        shimmerViewContainer.stopShimmer();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        stopped = true;
    }

    // Stores the chosen workplace for the records widget
    static void saveSelectedWorkplace(Context context, int appWidgetId, String workplaceId) {
        // A single fixed key is written, so each save overwrites the previous choice.
        AppPreferences.commitString(context, "appwidget_records_workplace", workplaceId);
    }

}
