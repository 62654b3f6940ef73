/*
 * Shows the user's workplaces in a swipeable list and lets them open, archive, restore,
 * permanently delete or reactivate each one, sending every change to the server through
 * WorkplaceApi with asynchronous Retrofit callbacks. Loading runs from init to loadWorkplaces. A
 * successful reply rebuilds the shared `workplaces` list in three parts: active workplaces, then
 * one blank header entry, then disabled workplaces. It then installs a new adapter and swipe
 * helper and refreshes the home-screen widgets. Archive and restore replies rebuild the list
 * through populateWorkplaces. The options menu switches listMode and the adapter mode into a
 * selection mode, onItemAction and the confirm button act on the selection, and back press returns
 * both to "normal". The active workplaces are also copied into SessionState.workplaceList and
 * AppPreferences.
 */
package com.telbeno.wac.settings.workplace;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.model.workplace.WorkplacesResponse;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.widgets.PayslipWidget;
import com.telbeno.wac.widgets.RecordsWidget;
import com.telbeno.wac.widgets.RotaMediumWidget;
import com.telbeno.wac.widgets.RotaSmallWidget;
import com.telbeno.wac.widgets.RotaWeekWidget;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.common.WorkplaceSwipeCallback;


import app.network.ApiClient;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the header, fab and empty-state views. It is the adapter's
 * row-action listener and the popup-menu item listener. Most UI state lives in the fields below
 * and is rewritten after each server reply, so any method that touches `workplaces` must run after
 * the first successful load has assigned it.
 */
public class WorkPlaceListingActivity extends WacBaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, WorkPlaceListAdapter.OnWorkPlaceActionListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.camera_button)
    ImageView cameraButton;
    @BindView(R.id.add_fab)
    FloatingActionButton fab;
    @BindView(R.id.no_work_place_layout)
    LinearLayout noWorkPlaceLayout;
    @BindView(R.id.rotaRecyclerView)
    RecyclerView rotaRecyclerView;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;
    @BindView(R.id.tv_action)
    TextView actionTv;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.img_premium_add_job)
    ImageView imgPremiumAddJob;

    /**
     * Set to this activity in onCreate before init runs. The progress dialog, API client and
     * dialog helpers use it, so nothing that needs it may run before onCreate assigns it.
     */
    private Context context;
    /**
     * Backs the adapter row by row, so a list index is also an adapter position. It is null until
     * the first successful load. After a load it holds at least the blank header entry, which has
     * an empty state and no id set.
     */
    ArrayList<Workplace> workplaces;
    WorkPlaceListAdapter workplaceAdapter;
    /**
     * Index of the single selected row while in "change_active_job" mode. Entering that mode from
     * the options menu resets it to 0.
     */
    int selectedIndex;
    /**
     * Becomes true in onStop, so the next onResume reloads the list. The first onResume after
     * onCreate does not load a second time.
     */
    private boolean needsRefresh = false;
    /**
     * Set to true by both buttons of the update-job dialog.
     */
    boolean workplaceChanged = false;
    /**
     * Copy of the adapter mode: "normal", "restore_job", "archive_job" or "change_active_job".
     * onConfirmClick reads it to choose between restore and archive.
     */
    String listMode;
    /**
     * Replaced on every attachSwipeHelper call, which happens after each rebuild of the adapter.
     */
    WorkplaceSwipeCallback swipeCallback;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Dismissed in onPause, onStop and onDestroy when it is non-null and showing. The network
     * calls here show and hide progress through AppUtils instead.
     */
    private ProgressDialog progressDialog;

    /**
     * Redraws every placed home-screen widget after the workplace data changes. For each of the
     * five widget providers it asks AppWidgetManager for the ids of placed instances. When there
     * is at least one, it creates the provider and calls its onUpdate directly with those ids, so
     * the redraw happens in this process without a broadcast. Providers with no placed instances
     * are skipped.
     */
    private void updateWidgets() {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        int[] rotaMediumIds = widgetManager.getAppWidgetIds(new ComponentName(this, RotaMediumWidget.class));
        if (rotaMediumIds.length > 0) {
            RotaMediumWidget rotaMediumWidget = new RotaMediumWidget();
            rotaMediumWidget.onUpdate(this, widgetManager, rotaMediumIds);
        }

        int[] rotaSmallIds = widgetManager.getAppWidgetIds(new ComponentName(this, RotaSmallWidget.class));
        if (rotaSmallIds.length > 0) {
            RotaSmallWidget rotaSmallWidget = new RotaSmallWidget();
            rotaSmallWidget.onUpdate(this, widgetManager, rotaSmallIds);
        }

        int[] rotaWeekIds = widgetManager.getAppWidgetIds(new ComponentName(this, RotaWeekWidget.class));
        if (rotaWeekIds.length > 0) {
            RotaWeekWidget rotaWeekWidget = new RotaWeekWidget();
            rotaWeekWidget.onUpdate(this, widgetManager, rotaWeekIds);
        }

        int[] payslipIds = widgetManager.getAppWidgetIds(new ComponentName(this, PayslipWidget.class));
        if (payslipIds.length > 0) {
            PayslipWidget payslipWidget = new PayslipWidget();
            payslipWidget.onUpdate(this, widgetManager, payslipIds);
        }

        int[] recodsIds = widgetManager.getAppWidgetIds(new ComponentName(this, RecordsWidget.class));
        if (recodsIds.length > 0) {
            RecordsWidget recordsWidget = new RecordsWidget();
            recordsWidget.onUpdate(this, widgetManager, recodsIds);
        }
    }

    /**
     * Loads only when ErrorDialogs reports a network. Otherwise it shows a no-internet dialog
     * whose button just cancels it, and no retry happens until a later onResume finds needsRefresh
     * set. It passes false because the shimmer, not a progress dialog, is the indicator on this
     * path.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(this)) {
            loadWorkplaces(false);
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
        }
    }

    /**
     * Permanently deletes one workplace on the server. The caller has already removed the row from
     * `workplaces` and the adapter, so a successful reply does not rebuild the list; it only
     * handles the special response types and refreshes the widgets. The progress dialog opened
     * here is dismissed in both callbacks.
     */
    private void deleteWorkplace(String workplaceId) {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi wpApi = ApiClient.getInstance(this).create(WorkplaceApi.class);
            wpApi.deleteWorkplacePermanently(workplaceId).enqueue(new Callback<WorkplacesResponse>() {
                @Override
                public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
                    // The shimmer is stopped and hidden before the body is inspected, so it ends
                    // on every reply, including error replies.
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String data = "" + new Gson().toJson(response.body());

                                // Only after success is the type checked. Type "460" leads to
                                // AppUtils.refreshPopupState and "426" to
                                // AppUtils.showForceUpdate, both compared without regard to case.
                                // Any other type, or none, does nothing more here.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(WorkPlaceListingActivity.this);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(WorkPlaceListingActivity.this);
                                    }
                                }
                                updateWidgets();
                            } else {
                                // The server answered with success false, so its own error list
                                // and notice are shown.
                                ErrorDialogs.showErrors(WorkPlaceListingActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            // The HTTP status was not a success, so the raw error body is passed
                            // along with any errors parsed from the body.
                            ErrorDialogs.showResponseError(WorkPlaceListingActivity.this, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        // Reached when the body could not be parsed or was absent. A generic error
                        // is shown.
                        ErrorDialogs.showErrors(WorkPlaceListingActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    String message = "" + t.getMessage();
                    ErrorDialogs.showErrors(WorkPlaceListingActivity.this, null, null);
                }
            });
        } catch (NullPointerException err) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Archives the workplaces named in the map, whose keys look like "workplace[0][id]",
     * "workplace[1][id]" and so on. The server reply carries the full list, so a successful reply
     * is passed to populateWorkplaces to rebuild the screen from it.
     */
    private void archiveWorkplaces(HashMap<String, String> rotaDetailsMap) {
        AppUtils.showProgressDialog(context);
        try {
            String json = rotaDetailsMap.toString();
            WorkplaceApi wpApi = ApiClient.getInstance(this).create(WorkplaceApi.class);
            wpApi.disableWorkplaces(rotaDetailsMap).enqueue(new Callback<WorkplacesResponse>() {
                @Override
                public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String data = "" + new Gson().toJson(response.body());

                                // A reply with the "460" or "426" type runs only its special
                                // handler and leaves the list as it was. Any other type, or none,
                                // rebuilds the list from the reply.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(WorkPlaceListingActivity.this);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(WorkPlaceListingActivity.this);
                                    } else {
                                        populateWorkplaces(response);
                                    }
                                } else {
                                    populateWorkplaces(response);
                                }
                                // Widgets are refreshed after any successful reply, whichever
                                // branch ran.
                                updateWidgets();
                            } else {
                                ErrorDialogs.showErrors(WorkPlaceListingActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showResponseError(WorkPlaceListingActivity.this, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(WorkPlaceListingActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    String message = "" + t.getMessage();
                    ErrorDialogs.showErrors(WorkPlaceListingActivity.this, null, null);
                }
            });
        } catch (NullPointerException err) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Restores, or re-enables, the workplaces named in the map through updateWorkplaces. The keys
     * use the same "workplace[i][id]" form as archiving, and the reply is handled exactly as in
     * archiveWorkplaces.
     */
    private void restoreWorkplaces(HashMap<String, String> rotaDetailsMap) {
        AppUtils.showProgressDialog(context);
        try {
            String json = rotaDetailsMap.toString();
            WorkplaceApi wpApi = ApiClient.getInstance(this).create(WorkplaceApi.class);
            wpApi.updateWorkplaces(rotaDetailsMap).enqueue(new Callback<WorkplacesResponse>() {
                @Override
                public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String data = "" + new Gson().toJson(response.body());
                                // Same type handling as archiving: "460" and "426" run their
                                // handlers only, and every other case rebuilds the list through
                                // populateWorkplaces.
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(WorkPlaceListingActivity.this);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(WorkPlaceListingActivity.this);
                                    } else {
                                        populateWorkplaces(response);
                                    }
                                } else {
                                    populateWorkplaces(response);
                                }
                                updateWidgets();
                            } else {
                                ErrorDialogs.showErrors(WorkPlaceListingActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showResponseError(WorkPlaceListingActivity.this, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(WorkPlaceListingActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    AppUtils.dismissProgressDialog();
                    String message = "" + t.getMessage();
                    ErrorDialogs.showErrors(WorkPlaceListingActivity.this, null, null);
                }
            });
        } catch (NullPointerException err) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Fetches the complete workplace list and rebuilds the screen from it. Pass true only when a
     * progress dialog is already open: activateWorkplace leaves its dialog open on success and
     * relies on this call to close it. init passes false and relies on the shimmer alone.
     */
    private void loadWorkplaces(boolean isToShowProgress) {
        try {
            WorkplaceApi wpApi = ApiClient.getInstance(this).create(WorkplaceApi.class);
            wpApi.getWorkplaces().enqueue(new Callback<WorkplacesResponse>() {
                @Override
                public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    // The progress dialog is dismissed only when the caller opened one. Otherwise
                    // this would close a dialog this load never showed.
                    if (isToShowProgress) AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String data = "" + new Gson().toJson(response.body());

                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(WorkPlaceListingActivity.this);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(WorkPlaceListingActivity.this);
                                    } else {
                                        // Like the untyped branch below, this branch starts a
                                        // new list.
                                        try {
                                            workplaces = new ArrayList<>();
                                            // The body is serialised back to JSON so the code can
                                            // test which keys are present. Gson leaves out null
                                            // fields by default, so a key is absent exactly when
                                            // that list was null in the parsed reply.
                                            JSONObject dataObj = new JSONObject(new Gson().toJson(response.body()));
                                            if (dataObj.has("workplaces")) {
                                                noWorkPlaceLayout.setVisibility(View.GONE);
                                                rotaRecyclerView.setVisibility(View.VISIBLE);
                                                // Active workplaces go first, so their indices come
                                                // before the header entry.
                                                workplaces.addAll(response.body().getWorkplaces());
                                                imgMenu.setVisibility(View.VISIBLE);
                                            } else {
                                                // With no active-workplaces key, both the premium
                                                // add-job icon and the options menu icon are hidden.
                                                imgPremiumAddJob.setVisibility(View.GONE);
                                                imgMenu.setVisibility(View.GONE);
                                            }
                                            // Blank separator placed between active and disabled
                                            // workplaces. It gets only an empty state, so
                                            // isCompleted and the "Disabled" checks never match
                                            // it. getMovementFlags refuses to swipe any row whose
                                            // id is null.
                                            Workplace workplaceHeader = new Workplace();
                                            workplaceHeader.setState("");
                                            workplaces.add(workplaceHeader);
                                            if (dataObj.has("disabled_workplaces")) {
                                                noWorkPlaceLayout.setVisibility(View.GONE);
                                                rotaRecyclerView.setVisibility(View.VISIBLE);
                                                // Disabled workplaces follow the header, so every
                                                // disabled row's index is greater than the header's.
                                                workplaces.addAll(response.body().getDisabled_workplaces());
                                                imgMenu.setVisibility(View.VISIBLE);
                                            }
                                            if (!workplaces.isEmpty()) {
                                                LinearLayoutManager layoutManager = new LinearLayoutManager(WorkPlaceListingActivity.this);
                                                rotaRecyclerView.setLayoutManager(layoutManager);
                                                // Only the active workplaces are stored in
                                                // SessionState and AppPreferences; disabled ones
                                                // stay in this screen's list alone. A missing list
                                                // is stored as an empty list, which keeps
                                                // SessionState.workplaceList non-null after any
                                                // successful load.
                                                if (response.body().getWorkplaces() != null) {
                                                    SessionState.workplaceList = response.body().getWorkplaces();
                                                    AppPreferences.saveWorkplaces(WorkPlaceListingActivity.this, response.body().getWorkplaces());
                                                } else {
                                                    SessionState.workplaceList = new ArrayList<>();
                                                    AppPreferences.saveWorkplaces(WorkPlaceListingActivity.this, new ArrayList<>());
                                                }
                                                // A new adapter is built over the new list and
                                                // starts in "normal" mode, and listMode is reset to
                                                // match. Any selection mode that was active before
                                                // the reload is dropped.
                                                workplaceAdapter = new WorkPlaceListAdapter(workplaces, WorkPlaceListingActivity.this);
                                                workplaceAdapter.setMode("normal");
                                                listMode = "normal";
                                                workplaceAdapter.setListener(WorkPlaceListingActivity.this);
                                                rotaRecyclerView.setAdapter(workplaceAdapter);
                                                workplaceAdapter.notifyDataSetChanged();

                                                // The swipe helper holds the adapter it was built
                                                // with, so it must be attached again after every
                                                // adapter swap.
                                                attachSwipeHelper();
                                            } else {
                                                noWorkPlaceLayout.setVisibility(View.VISIBLE);
                                                rotaRecyclerView.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        // Same steps as the typed branch above: new list, active
                                        // workplaces, header entry, disabled workplaces, then a
                                        // new adapter and swipe helper.
                                        workplaces = new ArrayList<>();
                                        JSONObject dataObj = new JSONObject(new Gson().toJson(response.body()));
                                        if (dataObj.has("workplaces")) {
                                            noWorkPlaceLayout.setVisibility(View.GONE);
                                            rotaRecyclerView.setVisibility(View.VISIBLE);
                                            workplaces.addAll(response.body().getWorkplaces());
                                            imgMenu.setVisibility(View.VISIBLE);
                                        } else {
                                            imgPremiumAddJob.setVisibility(View.GONE);
                                            imgMenu.setVisibility(View.GONE);
                                        }
                                        Workplace workplaceHeader = new Workplace();
                                        workplaceHeader.setState("");
                                        workplaces.add(workplaceHeader);
                                        if (dataObj.has("disabled_workplaces")) {
                                            noWorkPlaceLayout.setVisibility(View.GONE);
                                            rotaRecyclerView.setVisibility(View.VISIBLE);
                                            workplaces.addAll(response.body().getDisabled_workplaces());
                                            imgMenu.setVisibility(View.VISIBLE);
                                        }
                                        if (!workplaces.isEmpty()) {
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(WorkPlaceListingActivity.this);
                                            rotaRecyclerView.setLayoutManager(layoutManager);
                                            // Stores the active workplaces only, or an empty list
                                            // when the reply had none.
                                            if (response.body().getWorkplaces() != null) {
                                                SessionState.workplaceList = response.body().getWorkplaces();
                                                AppPreferences.saveWorkplaces(WorkPlaceListingActivity.this, response.body().getWorkplaces());
                                            } else {
                                                SessionState.workplaceList = new ArrayList<>();
                                                AppPreferences.saveWorkplaces(WorkPlaceListingActivity.this, new ArrayList<>());
                                            }
                                            workplaceAdapter = new WorkPlaceListAdapter(workplaces, WorkPlaceListingActivity.this);
                                            workplaceAdapter.setMode("normal");
                                            listMode = "normal";
                                            workplaceAdapter.setListener(WorkPlaceListingActivity.this);
                                            rotaRecyclerView.setAdapter(workplaceAdapter);
                                            workplaceAdapter.notifyDataSetChanged();
                                            // Attached again because the adapter was just
                                            // replaced.
                                            attachSwipeHelper();
                                        } else {
                                            noWorkPlaceLayout.setVisibility(View.VISIBLE);
                                            rotaRecyclerView.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs after every successful load, including the "460" and "426"
                                // replies that leave the list unchanged.
                                updateWidgets();
                            } else {
                                ErrorDialogs.showErrors(WorkPlaceListingActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showResponseError(WorkPlaceListingActivity.this, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(WorkPlaceListingActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    if (isToShowProgress) AppUtils.dismissProgressDialog();
                    String message = "" + t.getMessage();
                    ErrorDialogs.showErrors(WorkPlaceListingActivity.this, null, null);
                }
            });
        } catch (NullPointerException err) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Click handler for the premium add-job icon: it shows the locked-feature dialog for "add_job"
     * only when AppUtils.isSubscriptionActive returns true, and otherwise does nothing.
     */
    private void onAddJobClick(View view) {
        if (AppUtils.isSubscriptionActive(this)) {
            AppUtils.showLockedFeatureDialog(this, "add_job");
        }
    }

    /**
     * Opens the options popup anchored on the menu icon.
     */
    private void onMenuClick(View view) {
        showOptionsMenu(imgMenu);
    }

    /**
     * Sends the rows checked in restore or archive mode as one request. Selected rows are
     * renumbered from 0 in list order. For example, if rows 2 and 5 are selected the map is
     * {"workplace[0][id]": id of row 2, "workplace[1][id]": id of row 5}. With nothing selected
     * the map stays empty, although onItemAction keeps the button disabled in that case.
     */
    private void onConfirmClick(View view) {
        HashMap<String, String> rotaDetailsMap = new HashMap<>();
        if (!workplaces.isEmpty()) {
            List<Workplace> selectedWorkplaces = workplaces.stream()
                    .filter(Workplace::isSelected)
                    .collect(Collectors.toList());

            for (int i = 0; i < selectedWorkplaces.size(); i++) {
                Workplace work = selectedWorkplaces.get(i);
                rotaDetailsMap.put("workplace[" + i + "][id]", work.getId());
            }
        }
        // Only the two selection modes that show the confirm button send a request. For any other
        // listMode a click does nothing.
        if (listMode.equalsIgnoreCase("restore_job")) {
            restoreWorkplaces(rotaDetailsMap);
        } else if (listMode.equalsIgnoreCase("archive_job")) {
            archiveWorkplaces(rotaDetailsMap);
        }
    }

    /**
     * Exact, case-sensitive match on "Completed"; the state must not be null. onResume uses this
     * to decide whether the premium add-job icon shows.
     */
    private static boolean isCompleted(Workplace workplace) {
        return workplace.getState().equals("Completed");
    }

    /**
     * Re-enables one workplace on the server. On success the progress dialog opened here stays
     * open, and loadWorkplaces(true) both reloads the list and dismisses it. On every other path
     * the dialog is dismissed here before the error is shown.
     */
    private void activateWorkplace(String workplaceId) {
        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi wpApi = ApiClient.getInstance(context).create(WorkplaceApi.class);
            wpApi.reEnableWorkplace(workplaceId).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // Serialises the reply into a local string that nothing else in this
                            // method reads.
                            String wpResponse = "--" + new Gson().toJson(response.body());
                            if (response.body().getSuccess()) {
                                // The reply for a single workplace does not contain the whole
                                // list, so the full list is fetched again instead of calling
                                // populateWorkplaces.
                                loadWorkplaces(true);
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrors(WorkPlaceListingActivity.this.context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(WorkPlaceListingActivity.this.context, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrors(WorkPlaceListingActivity.this.context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(WorkPlaceListingActivity.this.context, null, null);
                }
            });
        } catch (NullPointerException err) {
            System.out.print("Caught the NullPointerException");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place_listing);
        ButterKnife.bind(this);
        context = this;
        // Fixed screen title, set in code.
        actionTv.setText("Job/s");
        backButton.setOnClickListener(this);
        cameraButton.setVisibility(View.GONE);
        fab.setOnClickListener(this);
        noWorkPlaceLayout.setOnClickListener(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Records the screen name and a "workplace_list" event that carries the device's
        // ANDROID_ID and the stored user id.
        firebaseAnalytics.setCurrentScreen(WorkPlaceListingActivity.this, "CurrentScreen: Workplace List  ", null);
        Bundle params = new Bundle();
        params.putString("device_id", android.provider.Settings.Secure.getString(this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("workplace_list", params);
        // The shared trackers are given this context before they log the screen event.
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F03_user_profile_workplace_list, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F03_user_profile_workplace_list, null, null);

        // Reads this app's version name and stores it in preferences and SessionState. If the
        // package lookup fails, only the stack trace is printed and loading continues.
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            AppPreferences.commitString(this, "app_version", pi.versionName);
            SessionState.appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Starts the first load, or shows the no-internet dialog.
        init();

        imgPremiumAddJob.setOnClickListener(this::onAddJobClick);
        imgMenu.setOnClickListener(this::onMenuClick);
        btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog if it is still showing, since the activity is being
        // destroyed.
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Stops the shimmer animation while the activity is hidden. onResume starts it again.
        super.onPause();
        shimmerViewContainer.stopShimmer();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerViewContainer.startShimmer();
        // Icon rule: before any load, or with an empty list, the icon shows whenever a
        // subscription is active. With a loaded list it shows only when a subscription is active
        // and at least one row is "Completed". For example: active subscription with one Completed
        // row gives VISIBLE; active subscription with no Completed row gives GONE; no active
        // subscription always gives GONE.
        boolean isSubscriptionActive = AppUtils.isSubscriptionActive(this);
        boolean anyCompletedWorkplace = workplaces != null && !workplaces.isEmpty() && workplaces.stream().anyMatch(WorkPlaceListingActivity::isCompleted);
        if (workplaces != null && !workplaces.isEmpty()) {
            if (!isSubscriptionActive) {
                imgPremiumAddJob.setVisibility(View.GONE);
            } else if (anyCompletedWorkplace) {
                imgPremiumAddJob.setVisibility(View.VISIBLE);
            } else {
                imgPremiumAddJob.setVisibility(View.GONE);
            }
        } else {
            if (isSubscriptionActive) {
                imgPremiumAddJob.setVisibility(View.VISIBLE);
            } else {
                imgPremiumAddJob.setVisibility(View.GONE);
            }
        }
        // needsRefresh is set only by onStop, so the first onResume does not repeat the load that
        // onCreate already started. It is never cleared here, so each later resume reloads again.
        if (needsRefresh) {
            init();
        }
    }

    @Override
    protected void onStop() {
        // Marks the list as stale so the next onResume reloads it. Workplaces may have been added
        // or edited on another screen meanwhile.
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        needsRefresh = true;
    }

    /**
     * Creates the swipe behaviour for the current adapter and attaches a new ItemTouchHelper to
     * the RecyclerView. Swipes remove the row from the local list at once, before the server call,
     * and the server reply then rebuilds or reloads the list.
     */
    private void attachSwipeHelper() {
        swipeCallback = new WorkplaceSwipeCallback(context, workplaceAdapter) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The swiped row's position in the adapter, which is also its index in
                // `workplaces`.
                int position = viewHolder.getAdapterPosition();
                HashMap<String, String> rotaDetailsMap = new HashMap<>();

                // getMovementFlags allows a right swipe only on "Disabled" rows, so this branch
                // handles re-enabling a workplace.
                if (direction == ItemTouchHelper.RIGHT) {
                    // While the premium add-job icon is visible, a right swipe asks first through
                    // the update-job dialog and leaves the row in place. Otherwise the row is
                    // removed and restored on the server straight away.
                    if (imgPremiumAddJob.getVisibility() == View.VISIBLE) {
                        showUpdateJobDialog(workplaces.get(position).getId(), position);
                    } else {

                        rotaDetailsMap.put("workplace[0][id]", workplaces.get(position).getId());
                        workplaces.remove(position);
                        workplaceAdapter.notifyItemRemoved(position);
                        restoreWorkplaces(rotaDetailsMap);
                    }
                } else if (direction == ItemTouchHelper.LEFT) {
                    // A left swipe on a row that is not disabled archives it at once. A left swipe
                    // on a disabled row asks before deleting it permanently.
                    if (!workplaces.get(position).getState().equalsIgnoreCase("Disabled")) {
                        rotaDetailsMap.put("workplace[0][id]", workplaces.get(position).getId());
                        workplaces.remove(position);
                        workplaceAdapter.notifyItemRemoved(position);
                        archiveWorkplaces(rotaDetailsMap);
                    } else {
                        showDeleteConfirmDialog(viewHolder.getAdapterPosition(), workplaceAdapter, workplaces);
                    }
                }
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // -1 is RecyclerView.NO_POSITION, which a holder reports while it is being laid
                // out or removed. Returning no flags prevents a lookup with an invalid index.
                if (viewHolder.getAdapterPosition() == -1) {
                    return 0;
                }
                // Rows with a null id cannot be swiped in either direction.
                if (workplaces.get(viewHolder.getAdapterPosition()).getId() == null) {
                    return 0;
                }
                // Active rows may be swiped left only, to archive them. Disabled rows may be
                // swiped right to restore or left to delete.
                if (!workplaces.get(viewHolder.getAdapterPosition()).getState().equalsIgnoreCase("Disabled")) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
                } else {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        // Each call attaches a new helper to the same RecyclerView.
        itemTouchHelper.attachToRecyclerView(rotaRecyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.add_fab:
                // The premium add-job icon doubles as the gate: while it is visible, adding a job
                // shows the locked-feature dialog instead of opening the add flow.
                if (imgPremiumAddJob.getVisibility() == View.VISIBLE) {
                    AppUtils.showLockedFeatureDialog(this, "add_job");
                } else {
                    if (!AppPreferences.isSyncRequired(this)) {
                        // The add events go to Firebase and AppsFlyer only when the fixed address
                        // string contains the check_production string resource.
                        if ("https://api.app-backend.example".contains(this.getString(R.string.check_production))) {
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                            mFirebaseAnalytics.logEvent("F04_user_profile_workplace_add", bundle);


                            Map<String, Object> props = new HashMap<>();
                            props.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                            AppsFlyerLib.getInstance().logEvent(this, "F04_user_profile_workplace_add", props);

                            Bundle params = new Bundle();
                            params.putString("device_id", android.provider.Settings.Secure.getString(this.getContentResolver(),
                                    android.provider.Settings.Secure.ANDROID_ID));
                            params.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
                            this.firebaseAnalytics.logEvent("workplace_add_clicked", params);
                        }
                        try {
                            JSONObject params = new JSONObject();
                            // The flag records whether SessionState.workplaceList has been set.
                            // After any successful load it is non-null, even when empty, so the
                            // flag is then true.
                            if (SessionState.workplaceList == null) {
                                params.put("is_any_old_work_added", false);

                            } else {
                                params.put("is_any_old_work_added", true);

                            }

                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F04_user_profile_workplace_add, params);
                        } catch (Exception e) {

                        }

                        Intent intent = new Intent(this, WorkPlaceStepOneActivity.class);
                        startActivity(intent);
                    } else {
                        AppUtils.checkFeaturePopup(this, "Blocked");
                    }
                }
                break;
            case R.id.no_work_place_layout:
                if (!AppPreferences.isSyncRequired(this)) {
                    Intent intent1 = new Intent(this, WorkPlaceStepOneActivity.class);
                    startActivity(intent1);
                } else {
                    AppUtils.checkFeaturePopup(this, "Blocked");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (fab.getVisibility() == View.GONE) {
            workplaceAdapter.setMode("normal");
            listMode = "normal";
            btnConfirm.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
            imgMenu.setVisibility(View.VISIBLE);
            if (AppUtils.isSubscriptionActive(context)) {
                imgPremiumAddJob.setVisibility(View.VISIBLE);
            }
        } else {
            // SessionState.workplaceSearchQuery marks how this screen was reached. It is cleared
            // before navigating, so a later back press takes the default path.
            if (!TextUtils.isEmpty(SessionState.workplaceSearchQuery)) {
                // Coming back from the records screen restarts DashboardActivity as the only
                // activity in a new task. The other markers just start the dashboard on top.
                if (SessionState.workplaceSearchQuery.equals("backfrom_recordFragment")) {
                    SessionState.workplaceSearchQuery = null;
                    Intent dashIntent = new Intent(this, DashboardActivity.class);
                    dashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(dashIntent);
                } else if (SessionState.workplaceSearchQuery.equals("WACFragment")) {
                    SessionState.workplaceSearchQuery = null;
                    Intent dashIntent = new Intent(this, DashboardActivity.class);
                    startActivity(dashIntent);
                } else {
                    SessionState.workplaceSearchQuery = null;
                    Intent dashIntent = new Intent(this, DashboardActivity.class);
                    startActivity(dashIntent);
                }
            } else {
                // With no marker set, back behaves as usual and finishes this activity.
                super.onBackPressed();
            }
        }
    }

    /**
     * Called by the adapter when a row is tapped, with the adapter's current mode. The position is
     * used as an index into `workplaces`, which is always the list the adapter was built with.
     */
    @Override
    public void onItemAction(int position, String mode) {
        switch (mode) {
            case "normal":
                // "normal": stores the row's id as the active workplace in SessionState and opens
                // its detail screen, passing the id and name.
                if (!workplaces.isEmpty()) {
                    Workplace work = workplaces.get(position);
                    SessionState.activeWorkplaceId = work.getId();
                    Intent intent = new Intent(context, WorkPlaceShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", work.getId());
                    bundle.putString("name", work.getName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
            case "change_active_job":
                // "change_active_job": tapping the already selected row toggles it, while tapping
                // another row moves the single selection there. For example, with row 0 selected,
                // a tap on row 0 clears it. A tap on row 3 clears row 0, selects row 3 and sets
                // selectedIndex to 3.
                if (!workplaces.isEmpty()) {
                    Workplace currentWork = workplaces.get(position);
                    if (selectedIndex == position) {
                        currentWork.setSelected(!currentWork.isSelected());
                        workplaceAdapter.notifyItemChanged(position, currentWork);
                    } else {
                        Workplace previousWork = workplaces.get(selectedIndex);
                        previousWork.setSelected(false);
                        workplaceAdapter.notifyItemChanged(selectedIndex, previousWork);
                        currentWork.setSelected(true);
                        workplaceAdapter.notifyItemChanged(position, currentWork);
                        selectedIndex = position;
                    }
                    // When the tap has left no row selected, the tapped workplace is archived;
                    // otherwise it is restored. Either reply rebuilds the list through
                    // populateWorkplaces, which puts the adapter back in "normal" mode.
                    if (workplaces.stream().noneMatch(Workplace::isSelected)) {
                        HashMap<String, String> rotaDetailsMap = new HashMap<>();
                        rotaDetailsMap.put("workplace[0][id]", currentWork.getId());
                        archiveWorkplaces(rotaDetailsMap);
                    } else {
                        HashMap<String, String> rotaDetailsMap = new HashMap<>();
                        rotaDetailsMap.put("workplace[0][id]", currentWork.getId());
                        restoreWorkplaces(rotaDetailsMap);
                    }
                }
                break;

            case "restore_job":
                if (!workplaces.isEmpty()) {
                    Workplace work = workplaces.get(position);
                    // "restore_job": only "Disabled" rows can be checked. The confirm button is
                    // enabled, at full opacity, while at least one row is checked, and dimmed to
                    // 0.4 with nothing checked.
                    if (work.getState().equalsIgnoreCase("Disabled")) {
                        work.setSelected(!work.isSelected());
                        workplaces.set(position, work);
                        workplaceAdapter.notifyItemChanged(position, work);
                        if (workplaces.stream().anyMatch(Workplace::isSelected)) {
                            btnConfirm.setEnabled(true);
                            btnConfirm.setAlpha(1.0F);
                        } else {
                            btnConfirm.setEnabled(false);
                            btnConfirm.setAlpha(0.4F);
                        }
                    }
                }
                break;

            case "archive_job":
                if (!workplaces.isEmpty()) {
                    Workplace work = workplaces.get(position);
                    // "archive_job": only "Completed" rows can be checked, with the same rule for
                    // enabling the confirm button.
                    if (work.getState().equalsIgnoreCase("Completed")) {
                        work.setSelected(!work.isSelected());
                        workplaces.set(position, work);
                        workplaceAdapter.notifyItemChanged(position, work);
                        if (workplaces.stream().anyMatch(Workplace::isSelected)) {
                            btnConfirm.setEnabled(true);
                            btnConfirm.setAlpha(1.0F);
                        } else {
                            btnConfirm.setEnabled(false);
                            btnConfirm.setAlpha(0.4F);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the options popup with icons. With an active subscription it offers only changing the
     * active job; without one it offers archive and restore. The item callback is set right after
     * show(), before any item can be picked, and each choice switches the adapter and listMode
     * into the matching mode.
     */
    private void showOptionsMenu(View view) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        MenuInflater inflater = new MenuInflater(this);
        if (AppUtils.isSubscriptionActive(context)) {
            inflater.inflate(R.menu.menu_change_active_job, menuBuilder);
        } else {
            inflater.inflate(R.menu.menu_archive_restore_job, menuBuilder);
        }
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this, menuBuilder, view);
        menuPopupHelper.setForceShowIcon(true);
        menuPopupHelper.show();
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }

            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    // Enters restore mode: the confirm button appears disabled and dimmed until a
                    // row is checked. The fab is hidden, which onBackPressed reads as "a selection
                    // mode is active".
                    case R.id.restore_job:
                        // Handle the click event on this menu item

                        workplaceAdapter.setMode("restore_job");
                        listMode = "restore_job";
                        btnConfirm.setVisibility(View.VISIBLE);
                        btnConfirm.setAlpha(0.4f);
                        btnConfirm.setEnabled(false);
                        fab.setVisibility(View.GONE);
                        imgMenu.setVisibility(View.GONE);
                        return true;
                    case R.id.archive_job:
                        // Handle the click event on this menu item
                        workplaceAdapter.setMode("archive_job");
                        listMode = "archive_job";
                        btnConfirm.setVisibility(View.VISIBLE);
                        btnConfirm.setAlpha(0.4f);
                        btnConfirm.setEnabled(false);
                        fab.setVisibility(View.GONE);
                        imgMenu.setVisibility(View.GONE);
                        return true;
                    case R.id.change_active_job:
                        // Handle the click event on this menu item
                        workplaceAdapter.setMode("change_active_job");
                        listMode = "change_active_job";
                        selectedIndex = 0;
                        Workplace work = workplaces.get(0);
                        work.setSelected(true);
                        workplaceAdapter.notifyItemChanged(0, work);
                        imgMenu.setVisibility(View.GONE);
                        imgPremiumAddJob.setVisibility(View.GONE);
                        fab.setVisibility(View.GONE);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Asks before permanently deleting a swiped disabled row. The row stays in the list while the
     * dialog is open, and the dialog's own text views act as its buttons. The back key cannot
     * dismiss it, but a tap outside can.
     */
    private void showDeleteConfirmDialog(int position, WorkPlaceListAdapter workplaceAdapter, ArrayList<Workplace> workplaces) {
        LayoutInflater liAlertDialog = getLayoutInflater();
        View viewDialogView = liAlertDialog.inflate(R.layout.custom_delete_record_dialog, null);
        TextView deleteTV = viewDialogView.findViewById(R.id.delete_tv);
        TextView cancelTV = viewDialogView.findViewById(R.id.cancel_tv);
        TextView messageTV = viewDialogView.findViewById(R.id.message_tv);

        Workplace work = workplaces.get(position);
        String message = getString(R.string.job_delete_message);
        deleteTV.setText(getString(R.string.confirm));
        messageTV.setText(message);

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null)
                .setView(viewDialogView);

        final androidx.appcompat.app.AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vw) {
                // Confirm removes the row locally first, then asks the server to delete it by id.
                // deleteWorkplace does not rebuild the list on success.
                Workplace currentWork = workplaces.get(position);
                workplaces.remove(position);
                workplaceAdapter.notifyItemRemoved(position);
                deleteWorkplace(currentWork.getId());
                dialog.dismiss();
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel puts the item back at the same index and signals a remove followed by an
                // insert, so the RecyclerView redraws the row that the swipe had moved off screen.
                Workplace currentWork = workplaces.get(position);
                workplaceAdapter.notifyItemRemoved(position);
                workplaces.set(position, currentWork);
                workplaceAdapter.notifyItemInserted(position);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown on a right swipe while the premium add-job icon is visible. The dialog cannot be
     * dismissed by back or by an outside tap, so one of its two buttons must be used.
     */
    private void showUpdateJobDialog(String workplaceId, int position) {
        LayoutInflater liAlertDialog = getLayoutInflater();
        View dialogView = liAlertDialog.inflate(R.layout.custom_home_popup_information, null);

        TextView txtOk = dialogView.findViewById(R.id.txtOk);
        TextView txtInformationText = dialogView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = dialogView.findViewById(R.id.txtInfoHeading);
        TextView txtCancel = dialogView.findViewById(R.id.txtCancel);
        LinearLayout llHeading = dialogView.findViewById(R.id.llHeading);

        llHeading.setVisibility(View.GONE);
        txtCancel.setVisibility(View.VISIBLE);
        txtInfoHeading.setVisibility(View.GONE);
        txtInformationText.setText(getString(R.string.update_job_desc));
        txtOk.setText(getString(R.string.subscribe_now));
        txtCancel.setText(getString(R.string.update_job));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogView);

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subscribe button keeps the workplace disabled: the row is redrawn in place
                // after the swipe, and the locked-feature dialog opens.
                dialog.dismiss();
                Workplace currentWork = workplaces.get(position);
                workplaceAdapter.notifyItemRemoved(position);
                workplaces.set(position, currentWork);
                workplaceAdapter.notifyItemInserted(position);
                workplaceChanged = true;
                AppUtils.showLockedFeatureDialog(context, "select_default_job_restore_pop_pup");
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update-job button removes the row locally, then re-enables the workplace on
                // the server; activateWorkplace then reloads the full list.
                dialog.dismiss();
                Workplace currentWork = workplaces.get(position);
                workplaces.remove(position);
                workplaceAdapter.notifyItemRemoved(position);
                workplaceChanged = true;
                activateWorkplace(workplaceId);
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.restore_job:
                return false;
            case R.id.archive_job:
                return false;
            case R.id.change_active_job:
                return false;
            default:
                return false;
        }
    }

    /**
     * Rebuilds the screen from an archive or restore reply. It clears the existing list in place
     * and resets the controls to "normal" mode: fab shown, confirm button hidden, premium icon set
     * by subscription state. It then builds the list exactly as loadWorkplaces does. `workplaces`
     * must already be non-null, which holds after any successful load; exceptions are only
     * printed.
     */
    public void populateWorkplaces(Response<WorkplacesResponse> response) {
        try {
            workplaces.clear();
            fab.setVisibility(View.VISIBLE);
            if (btnConfirm.getVisibility() == View.VISIBLE) {
                btnConfirm.setVisibility(View.GONE);
            }
            if (AppUtils.isSubscriptionActive(context)) {
                imgPremiumAddJob.setVisibility(View.VISIBLE);
            } else {
                imgPremiumAddJob.setVisibility(View.GONE);
            }
            // Key presence in the serialised body decides which sections are added, because Gson
            // leaves out null lists.
            JSONObject dataObj = new JSONObject(new Gson().toJson(response.body()));
            if (dataObj.has("workplaces")) {
                noWorkPlaceLayout.setVisibility(View.GONE);
                rotaRecyclerView.setVisibility(View.VISIBLE);
                workplaces.addAll(response.body().getWorkplaces());
                imgMenu.setVisibility(View.VISIBLE);
            } else {
                imgPremiumAddJob.setVisibility(View.GONE);
                imgMenu.setVisibility(View.GONE);
            }
            // The same blank header entry as in loadWorkplaces separates active and disabled
            // workplaces.
            Workplace workplaceHeader = new Workplace();
            workplaceHeader.setState("");
            workplaces.add(workplaceHeader);
            if (dataObj.has("disabled_workplaces")) {
                noWorkPlaceLayout.setVisibility(View.GONE);
                rotaRecyclerView.setVisibility(View.VISIBLE);
                workplaces.addAll(response.body().getDisabled_workplaces());
                imgMenu.setVisibility(View.VISIBLE);
            }
            if (!workplaces.isEmpty()) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(WorkPlaceListingActivity.this);
                rotaRecyclerView.setLayoutManager(layoutManager);
                // Stores only the active workplaces, or an empty list when the reply had none.
                if (response.body().getWorkplaces() != null) {
                    SessionState.workplaceList = response.body().getWorkplaces();
                    AppPreferences.saveWorkplaces(WorkPlaceListingActivity.this, response.body().getWorkplaces());
                } else {
                    SessionState.workplaceList = new ArrayList<>();
                    AppPreferences.saveWorkplaces(WorkPlaceListingActivity.this, new ArrayList<>());
                }
                // A new adapter is built over the same list object that was just cleared and
                // refilled, and the swipe helper is attached again for it.
                workplaceAdapter = new WorkPlaceListAdapter(workplaces, WorkPlaceListingActivity.this);
                workplaceAdapter.setMode("normal");
                listMode = "normal";
                workplaceAdapter.setListener(WorkPlaceListingActivity.this);
                rotaRecyclerView.setAdapter(workplaceAdapter);
                workplaceAdapter.notifyDataSetChanged();
                attachSwipeHelper();
            } else {
                noWorkPlaceLayout.setVisibility(View.VISIBLE);
                rotaRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
