/*
 * Lets the user pick workplaces from a server list and hands the choice back to the calling screen
 * as an activity result. onCreate binds the views and sets up analytics. When online, it also
 * builds the list and starts an asynchronous fetch. The response is flattened into listItems and
 * the parallel workplaces list, with a header row before each group, and passed to
 * WorkPlaceAdapter. Taps come back through onItemClick, which either ends the screen at once or
 * toggles a row; refreshSelectionState then recomputes the comma-joined selectedIds and the
 * select-all and Done controls. Select-all rewrites the selected flags on the stored response and
 * rebuilds the list from it.
 */
package com.telbeno.wac.dashboard.Record;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplacesResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.moneylist.ViewTypes;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.stickyheader.StickyHeaderDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for picking workplaces. A tap that is not a single tap returns one workplace's id and
 * name at once. A single tap toggles that row instead. In selection mode, Done returns all chosen
 * ids joined by commas. Both paths finish with result code SessionState.workplacePickerResultCode.
 */
public class AddWorkListingForRecordActivity extends WacBaseActivity implements View.OnClickListener, WorkPlaceAdapter.WorkPlaceHost, WorkPlaceAdapter.OnItemClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.cam_button)
    ImageView cameraButton;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgSelectAll)
    ImageView imgSelectAll;
    @BindView(R.id.txtSelectMultipleWorkplace)
    TextView txtSelectMultipleWorkplace;
    @BindView(R.id.rlSelectWorkplace)
    RelativeLayout rlSelectWorkplace;
    @BindView(R.id.btnDone)
    Button btnDone;
    /**
     * Tracks what the next select-all tap does: when true the tap clears every row, when false it
     * selects every row.
     */
    boolean allSelected = false;
    /**
     * Rows handed to the adapter, header rows included, so index i here is adapter position i.
     */
    List<SelectableWorkplaceItem> listItems = new ArrayList<>();
    /**
     * Kept in step with listItems: each header row adds an empty Workplace, so
     * workplaces.get(position) matches the tapped row, which the cut-off check in onItemClick
     * relies on.
     */
    List<Workplace> workplaces = new ArrayList<>();
    private WorkPlaceAdapter workplaceAdapter;
    private LinearLayoutManager layoutManager;
    private StickyHeaderDecoration selectionHelper;
    /**
     * Read from the record_view_type extra in onCreate and null when the extra is absent; the
     * value pay cycle hides multi-select and gates taps on the cut-off check.
     */
    String recordViewType;
    /**
     * Comma-joined ids of the selected rows, rebuilt from scratch by refreshSelectionState and
     * returned by Done.
     */
    private String selectedIds;
    /**
     * Last response shown; select-all edits its flags and rebuilds the list from it, and does
     * nothing while this is still null.
     */
    WorkplacesResponse workplacesResponse;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    /**
     * Both are created in initAnalytics, which onCreate calls before anything that logs an event.
     */
    FirebaseAnalytics analytics;
    Bundle analyticsBundle;
    /**
     * Collects the ids of the selected workplaces and updates the select-all icon
     * and the state of the done button.
     */
    private void refreshSelectionState() {
        selectedIds = "";
        boolean allSelected = true;

        // Only TYPE_POST rows count, so headers, whose id is null, never enter the string or clear
        // the all-selected flag. Example: rows a (selected), b (not selected), c (selected) give
        // selectedIds a,c and the unselected icon.
        for (SelectableWorkplaceItem x : listItems) {
            if (x.selected && Objects.equals(x.viewType, ViewTypes.TYPE_POST)) {
                selectedIds = selectedIds.isEmpty() ? x.id : (selectedIds + "," + x.id);
            } else if (!x.selected && Objects.equals(x.viewType, ViewTypes.TYPE_POST)) {
                allSelected = false;
            }
        }

        // The selected icon shows only when no item row is unselected, which also holds when there
        // are no item rows at all.
        if (allSelected) {
            imgSelectAll.setImageDrawable(getDrawable(R.drawable.workplace_selected_icon));
        } else {
            imgSelectAll.setImageDrawable(getDrawable(R.drawable.workplace_un_selected_icon));
        }

        // Done is disabled and dimmed while nothing is selected, so a tap on it returns a
        // non-empty id list.
        if (TextUtils.isEmpty(selectedIds)) {
            btnDone.setEnabled(false);
            btnDone.setAlpha(0.4f);
        } else {
            btnDone.setEnabled(true);
            btnDone.setAlpha(1.0f);
        }
    }

    /**
     * Counts ids by splitting selectedIds on commas, so a,c gives 2; refreshSelectionState must
     * have run first so that selectedIds is set.
     */
    private int getSelectedCount() {
        String selected = selectedIds;
        return selected.split(",").length;
    }


    private void loadWorkplaces() {
        try {
            // Retrofit's enqueue runs the request off the main thread and delivers the callbacks
            // back on it, which is why they can touch views directly.
            ApiClient2.getClient(this).create(WorkplaceApi.class).getWorkplaces().enqueue(new Callback<WorkplacesResponse>() {
                @Override
                public void onFailure(final Call<WorkplacesResponse> call, final Throwable throwable) {
                    // A network failure hides the loading shimmer and shows the generic error
                    // dialog, leaving the list empty.
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    new StringBuilder().append("").append(throwable.getMessage());
                    ErrorDialogs.showErrors(AddWorkListingForRecordActivity.this, null, null);
                }

                @Override
                public void onResponse(final Call<WorkplacesResponse> call, final Response<WorkplacesResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    // There are three outcomes. A missing body gives the generic error. An HTTP
                    // success whose success flag is false shows the body's errors and notice. A
                    // body with a non-success HTTP code goes to showResponseErrors along with that
                    // code.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {
                                    if (response.body().getType() != null) {
                                        // Types 460 and 426 hand control to AppUtils instead of
                                        // showing the list; any other type, or no type, populates
                                        // it.
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(AddWorkListingForRecordActivity.this);
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(AddWorkListingForRecordActivity.this);
                                        } else {
                                            populateWorkplaces(response.body());

                                        }
                                    } else {
                                        populateWorkplaces(response.body());

                                    }
                                } catch (Exception e) {
                                    // An exception while building the list is only printed, so
                                    // whatever rows were already added stay as they are.
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrors(AddWorkListingForRecordActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showResponseErrors(AddWorkListingForRecordActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(AddWorkListingForRecordActivity.this, null, null);
                    }
                }
            });

        } catch (final NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Must run before populateWorkplaces, which uses workplaceAdapter; init calls it before the
     * fetch starts.
     */
    private void setupRecyclerView() {
        workplaceAdapter = new WorkPlaceAdapter();
        layoutManager = new LinearLayoutManager(AddWorkListingForRecordActivity.this);
        workplaceAdapter = new WorkPlaceAdapter(AddWorkListingForRecordActivity.this, AddWorkListingForRecordActivity.this);
        workplaceAdapter.setOnItemClickListener(AddWorkListingForRecordActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        selectionHelper = new StickyHeaderDecoration(workplaceAdapter);
        recyclerView.setAdapter(workplaceAdapter);
    }

    /**
     * Sets the selected flag on every active and disabled workplace in the stored response. It
     * then rebuilds the rows so each item copies the new flag, and recomputes selectedIds and the
     * controls.
     */
    private void applySelectionToAll(WorkplacesResponse response, boolean isChecked) {

        if (response.getWorkplaces() != null && !response.getWorkplaces().isEmpty()) {
            for (int i = 0; i < response.getWorkplaces().size(); i++) {
                response.getWorkplaces().get(i).setSelected(isChecked);
            }
        }
        if (response.getDisabled_workplaces() != null && !response.getDisabled_workplaces().isEmpty()) {
            for (int i = 0; i < response.getDisabled_workplaces().size(); i++) {
                response.getDisabled_workplaces().get(i).setSelected(isChecked);
            }
        }
        populateWorkplaces(response);
        refreshSelectionState();
    }

    /**
     * Device id and user id go only into the screen-shown event; sendSelectionAnalytics clears
     * this bundle before reusing it.
     */
    private void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(AddWorkListingForRecordActivity.this, "CurrentScreen: Workplace selection", null /* class override */);
        analyticsBundle = new Bundle();
        analyticsBundle.putString("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.USER_ID));
        analytics.logEvent("multiple_workplace_selection_show", analyticsBundle);
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
    }

    /**
     * Rebuilds listItems and workplaces: a header, then one row per active workplace, then a
     * header, then one row per disabled workplace. Example: 2 active and 1 disabled give 5 rows at
     * positions 0 to 4, with headers at 0 and 3.
     */
    private void populateWorkplaces(WorkplacesResponse response) {
        workplacesResponse = response;
        try {
            // The response is turned into JSON only to test which lists are present; with Gson's
            // default settings a null field is left out, so has() guards the size() call beside
            // it.
            JSONObject jObj = new JSONObject(new Gson().toJson(response));
            // Clearing both lists together keeps their indices aligned for onItemClick.
            listItems.clear();
            workplaces.clear();
            if (jObj.has("workplaces") && response.getWorkplaces().size() > 0) {
                SelectableWorkplaceItem item = new SelectableWorkplaceItem(null, "Deleted Workplaces", null, false, ViewTypes.TYPE_HEADER, false, false, null);
                listItems.add(item);
                workplaces.add(new Workplace());
                new StringBuilder().append("").append(new Gson().toJson(response.getWorkplaces()));
                // Set Workplaces
                for (int i = 0; i < response.getWorkplaces().size(); i++) {
                    Workplace w = response.getWorkplaces().get(i);
                    SelectableWorkplaceItem item11;
                    // The address line is read only when address_id is set; otherwise the row gets
                    // an empty address.
                    if (response.getWorkplaces().get(i).getAddress_id() != null) {
                        item11 = new SelectableWorkplaceItem(response.getWorkplaces().get(i).getId(), response.getWorkplaces().get(i).getName(), response.getWorkplaces().get(i).getAddress().getLine1(), false, ViewTypes.TYPE_POST, false, response.getWorkplaces().get(i).isSelected(), w);
                    } else {
                        item11 = new SelectableWorkplaceItem(response.getWorkplaces().get(i).getId(), response.getWorkplaces().get(i).getName(), "", false, ViewTypes.TYPE_POST, false, response.getWorkplaces().get(i).isSelected(), w);
                    }
                    listItems.add(item11);
                    workplaces.add(response.getWorkplaces().get(i));
                }
            }
            // Set Disabled Workplaces
            if (jObj.has("disabled_workplaces") && response.getDisabled_workplaces().size() > 0) {
                // Disabled rows are built the same way as active ones but with true as the fourth
                // constructor argument.
                SelectableWorkplaceItem item = new SelectableWorkplaceItem(null, "Deleted Workplaces", null, true, ViewTypes.TYPE_HEADER, true, false, null);
                listItems.add(item);
                workplaces.add(new Workplace());
                new StringBuilder().append("").append(new Gson().toJson(response.getDisabled_workplaces()));
                for (int i = 0; i < response.getDisabled_workplaces().size(); i++) {
                    Workplace w = response.getDisabled_workplaces().get(i);
                    SelectableWorkplaceItem item1;
                    if (response.getDisabled_workplaces().get(i).getAddress_id() != null) {
                        item1 = new SelectableWorkplaceItem(response.getDisabled_workplaces().get(i).getId(), response.getDisabled_workplaces().get(i).getName(), response.getDisabled_workplaces().get(i).getAddress().getLine1(), true, ViewTypes.TYPE_POST, false, response.getDisabled_workplaces().get(i).isSelected(), w);
                    } else {
                        item1 = new SelectableWorkplaceItem(response.getDisabled_workplaces().get(i).getId(), response.getDisabled_workplaces().get(i).getName(), "", true, ViewTypes.TYPE_POST, false, response.getDisabled_workplaces().get(i).isSelected(), w);
                    }
                    listItems.add(item1);
                    workplaces.add(response.getDisabled_workplaces().get(i));
                }
            }
            // The same listItems instance is passed every time, and notifyDataSetChanged makes the
            // adapter redraw all rows.
            workplaceAdapter.submitList(listItems);
            workplaceAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a modal message that closes only through its own Ok text, because back presses and
     * outside touches are disabled and the dialog's buttons have empty labels.
     */
    private void showInformationPopup(final String infoText) {
        View dialogView = AddWorkListingForRecordActivity.this.getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = dialogView.findViewById(R.id.txtOk);
        TextView txtInformationText = dialogView.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = dialogView.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);
        txtInformationText.setText(infoText);
        AlertDialog.Builder builder = new AlertDialog.Builder(AddWorkListingForRecordActivity.this);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets up the list and loads the workplaces, or shows a message when there is no internet.
     */
    private void init() {
        // Offline, neither the adapter nor the fetch is set up, so the list stays empty and
        // workplaceAdapter stays null.
        if (ErrorDialogs.isInternetAvailable(this)) {
            setupRecyclerView();
            loadWorkplaces();
        } else {
            AppUtils.showMessageDialog(this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //this remove the dialog
                            dialog.cancel();

                        }
                    }
            );
        }
    }


    @Override
    public void onItemClick(View view, int position, boolean isSingleTap) {
        // In pay cycle mode, a row whose workplace has no cut-off set only opens an info popup,
        // whether or not the tap is a single tap.
        if (recordViewType != null && recordViewType.equalsIgnoreCase("pay cycle") && !workplaces.get(position).isCutOffSet()) {
            String infoText = "We need to know your cut-off day to set your Pay Cycle.\nHead to Home > WAC Payslip Estimate > Add details.";
            showInformationPopup(infoText);
        } else {
            if (isSingleTap) {
                // Flips this row's flag, redraws, and then recomputes selectedIds and the controls
                // from the new flags.
                listItems.get(position).setSelected(!listItems.get(position).isSelected());
                workplaceAdapter.submitList(listItems);
                workplaceAdapter.notifyDataSetChanged();
                refreshSelectionState();
            } else {
                // Stores the id in SessionState.activeWorkplaceId as well as returning the id and
                // the name.
                SessionState.activeWorkplaceId = listItems.get(position).getId();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("work_place_id", listItems.get(position).getId());
                returnIntent.putExtra("work_place_name", listItems.get(position).getName());
                // The result code is SessionState.workplacePickerResultCode, not RESULT_OK, and callers
                // read it that way.
                setResult(SessionState.workplacePickerResultCode, returnIntent);
                finish();
            }
        }

    }

    /**
     * Reports how many ids Done returns to Firebase and to the two trackers; for example, a,c
     * gives workplace_count 2. Clearing the bundle first drops the device_id and user_id that
     * initAnalytics put there.
     */
    public void sendSelectionAnalytics() {
        String count = String.valueOf(getSelectedCount());
        analyticsBundle.clear();
        analyticsBundle.putString("workplace_count", count);
        analytics.logEvent("C08_user_selected_multiple_workplace", analyticsBundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C08_user_selected_multiple_workplace, AppUtils.bundleToJson(analyticsBundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C08_user_selected_multiple_workplace, AppUtils.bundleToMap(analyticsBundle), analyticsBundle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.imgSelectAll:
                // Flips the allSelected field and applies the new value to every workplace; before
                // the first response arrives, the tap does nothing.
                if (workplacesResponse != null) {
                    if (allSelected) {
                        allSelected = false;
                        applySelectionToAll(workplacesResponse, false);
                        imgSelectAll.setImageDrawable(getDrawable(R.drawable.workplace_un_selected_icon));
                    } else {
                        allSelected = true;
                        applySelectionToAll(workplacesResponse, true);
                        imgSelectAll.setImageDrawable(getDrawable(R.drawable.workplace_selected_icon));
                    }
                }
                break;
            case R.id.txtSelectMultipleWorkplace:
                // Enters multi-select: the label switches to the select-all text, the select-all
                // icon and Done appear, and the adapter redraws in selection mode if it exists.
                txtSelectMultipleWorkplace.setText(getString(R.string.select_all));
                imgSelectAll.setVisibility(View.VISIBLE);
                btnDone.setVisibility(View.VISIBLE);
                if (workplaceAdapter != null) {
                    workplaceAdapter.setSelectionMode(true);
                    workplaceAdapter.submitList(listItems);
                    workplaceAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btnDone:
                // Returns selectedIds under the same work_place_id key as a single pick, but as a
                // comma-joined list and without a name.
                sendSelectionAnalytics();
                Intent returnIntentFinal = new Intent();
                returnIntentFinal.putExtra("work_place_id", selectedIds);
                setResult(SessionState.workplacePickerResultCode, returnIntentFinal);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work_listing_for_record);
        // Views must be bound before any of the lines below use them.
        ButterKnife.bind(AddWorkListingForRecordActivity.this);
        initAnalytics();
        actionTv.setText("Job/s");
        backButton.setOnClickListener(this);
        cameraButton.setVisibility(View.GONE);
        rlSelectWorkplace.setOnClickListener(this);
        imgSelectAll.setOnClickListener(this);
        txtSelectMultipleWorkplace.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        // init starts the fetch before recordViewType is read; this works because onItemClick,
        // which reads it, can only run after onCreate returns.
        init();
        if (getIntent().hasExtra("record_view_type")) {
            recordViewType = getIntent().getStringExtra("record_view_type");
            if (recordViewType.equalsIgnoreCase("pay cycle")) {
                txtSelectMultipleWorkplace.setVisibility(View.GONE);
            }
        }

        // An active subscription hides the multi-select bar.
        if (AppUtils.isSubscriptionActive(this)) {
            rlSelectWorkplace.setVisibility(View.GONE);
        } else {
            rlSelectWorkplace.setVisibility(View.VISIBLE);
        }

        // A legal_hub redirect hides the bar whatever the subscription state, because this check
        // runs last.
        if (getIntent().hasExtra("redirect_from") && getIntent().getStringExtra("redirect_from").equalsIgnoreCase("legal_hub")) {
            rlSelectWorkplace.setVisibility(View.GONE);
        }
    }
}
