/*
 * Shows the user's workplaces as a selectable list and hands the chosen one back to the calling
 * screen. onCreate binds views and logs analytics, then init checks the network, builds the
 * RecyclerView and calls loadWorkplaces. The request callback hides the shimmer and then either
 * hands special type codes to AppUtils, shows an error dialog, or passes the body to
 * showWorkplaces. showWorkplaces rebuilds the parallel lists records and workplaces. Row taps come
 * back through onRecordSelected, which tracks selectedWorkplace and enables Done. Done returns the
 * workplace under the "workplace" extra with RESULT_OK, and back returns RESULT_OK with no extra.
 */
package com.telbeno.wac.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplacesResponse;

import app.common.AppUtils;
import app.common.AppPreferences;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.network.ApiClient;
import app.network.WorkplaceApi;
import app.moneylist.ViewTypes;
import com.telbeno.wac.dashboard.Record.SelectableWorkplaceItem;
import app.stickyheader.StickyHeaderDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and also the adapter's callback and record-select
 * listener; setupRecyclerView passes this in all three roles.
 */
public class DefaultJobSelectionActivity extends WacBaseActivity implements View.OnClickListener, WorkPlaceRecordAdapter.WorkPlaceRecordCallbacks,WorkPlaceRecordAdapter.OnRecordSelectListener{

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.cam_button)
    ImageView cameraButton;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the last body given to showWorkplaces.
     */
    WorkplacesResponse workplacesResponse;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;
    FirebaseAnalytics analytics;
    /**
     * Carries device_id and user_id for the screen-show event logged in setupAnalytics.
     */
    Bundle analyticsBundle;

    @BindView(R.id.btnDone)
    Button btnDone;

    private WorkPlaceRecordAdapter adapter;

    private LinearLayoutManager layoutManager;

    private StickyHeaderDecoration selectionHelper;

    boolean initialized = false;

    /**
     * records and workplaces are kept index-aligned: each header row in records is matched by an
     * empty Workplace, so one position addresses the same entry in both lists.
     */
    List<SelectableWorkplaceItem> records = new ArrayList<>();
    List<Workplace> workplaces = new ArrayList<>();
    /**
     * Null until a row is turned on, and a later deselect does not clear it; Done does nothing
     * while it is null.
     */
    Workplace selectedWorkplace;


    /**
     * The request runs asynchronously and its result arrives later in one of the callbacks below,
     * so the try/catch here covers only building and enqueueing the call, not the response
     * handling.
     */
    private void loadWorkplaces() {

        try {
            Call<WorkplacesResponse> dataCall = ApiClient.from(this).create(WorkplaceApi.class).getWorkplaces();
            dataCall.enqueue(new Callback<WorkplacesResponse>() {
                @Override
                public void onFailure(Call<WorkplacesResponse> call, Throwable throwable) {

                    // The shimmer is stopped first on both callback paths, so the loading
                    // placeholder does not stay over a finished request.
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);

                    new StringBuilder().append("").append(throwable.getMessage());

                    // A network or conversion failure gets the generic error dialog with no server
                    // messages.
                    ErrorDialogs.showApiError(DefaultJobSelectionActivity.this, null,null);

                }

                @Override
                public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // A 2xx reply with a body still needs success to be true; otherwise
                            // the server's errors and notice are shown instead of the list.
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));

                                try {

                                    // The type codes "460" and "426", compared case-insensitively,
                                    // go to AppUtils handlers and the list is not shown; a null
                                    // type or any other type shows the list.
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {

                                            AppUtils.refreshPopupState(DefaultJobSelectionActivity.this);

                                        } else if (response.body().getType().equalsIgnoreCase("426")) {

                                            AppUtils.showForceUpdate(DefaultJobSelectionActivity.this);

                                        } else {
                                            showWorkplaces(response.body());
                                        }
                                    } else {

                                        showWorkplaces(response.body());

                                    }

                                } catch (Exception e) {
                                    // Any exception thrown by showWorkplaces or by the AppUtils
                                    // handlers is only printed here and goes no further.
                                    e.printStackTrace();
                                }


                            } else {


                                ErrorDialogs.showApiError(DefaultJobSelectionActivity.this, response.body().getErrors(),response.body().getNotice());

                            }
                        } else {


                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            // response.body() was checked non-null above, so getErrors() is reached
                            // safely here.
                            ErrorDialogs.showResponseError(DefaultJobSelectionActivity.this, response.code(), response.body().getErrors());

                        }


                    } else {


                        // A non-2xx status carries its errors in errorBody(), which gets the
                        // code-specific error; a null body otherwise gets the generic error.
                        if (!response.isSuccessful()) {
                            // If errorBody() cannot be read or parsed, the catch leaves
                            // errorResponse null and the dialog is shown with null errors and only
                            // the status code.
                            WorkplacesResponse errorResponse = null;
                            try {
                                errorResponse = new Gson().fromJson(response.errorBody().charStream(), WorkplacesResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ErrorDialogs.showResponseError(DefaultJobSelectionActivity.this, response.code(),
                                    errorResponse != null ? errorResponse.getErrors() : null);
                        } else {
                            ErrorDialogs.showApiError(DefaultJobSelectionActivity.this, null,null);
                        }

                    }

                }
            });
        }catch (NullPointerException e){
            // Only an NPE thrown while building or enqueueing the call is caught. It is printed,
            // no dialog or list appears, and the shimmer keeps running.
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Must run before loadWorkplaces, because showWorkplaces calls submitList on the adapter
     * created here; init keeps that order.
     */
    private void setupRecyclerView() {

        adapter = new WorkPlaceRecordAdapter();
        layoutManager = new LinearLayoutManager(this);
        adapter = new WorkPlaceRecordAdapter(this,this);
        adapter.setRecordSelectListener(this);
        recyclerView.setLayoutManager(layoutManager);
        selectionHelper = new StickyHeaderDecoration(adapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Logs the screen and a default_job_selection_show event tagged with the device id and the
     * stored user id. It then gives this activity as context to the AnalyticsManager and
     * EventTracker instances.
     */
    private void setupAnalytics() {
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Default Job selection", null);

        analyticsBundle = new Bundle();
        analyticsBundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        analytics.logEvent("default_job_selection_show", analyticsBundle);
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
    }

    /**
     * Rebuilds both lists from the body and pushes records to the adapter. For example, two
     * workplaces and one disabled workplace give records [header, w0, w1, header, d0] and
     * workplaces [empty, w0, w1, empty, d0], five entries each, so position 4 selects d0.
     */
    private void showWorkplaces(WorkplacesResponse body) {

        workplacesResponse = body;

        JSONObject jsonObject = null;
        try {
            // The body is turned back into JSON only to test which list keys are present. Gson
            // leaves null fields out by default, so a null list skips its group instead of
            // throwing on size().
            jsonObject = new JSONObject(new Gson().toJson(body));

            // Clearing first makes a repeated call replace the rows rather than append to them.
            records.clear();
            workplaces.clear();

                // An empty list adds nothing, not even its header.
                if (jsonObject.has("workplaces") && body.getWorkplaces().size() > 0) {


                   SelectableWorkplaceItem headerItem = new SelectableWorkplaceItem(null,"Deleted Workplaces",null, false, ViewTypes.TYPE_HEADER,false,false,null);
                    records.add(headerItem);
                   // An empty Workplace is added opposite the header row so that the two lists
                   // keep the same indices.
                   workplaces.add(new Workplace());

                    new StringBuilder().append("").append(new Gson().toJson(body.getWorkplaces()));
                    for (int i = 0; i < body.getWorkplaces().size(); i++) {

                        SelectableWorkplaceItem record = null;
                        // When address_id is set, the row's subtitle is the address's first line,
                        // which needs getAddress() to be non-null; without an address_id the
                        // subtitle is empty.
                        if (body.getWorkplaces().get(i).getAddress_id() != null) {

                             record = new SelectableWorkplaceItem(
                                    body.getWorkplaces().get(i).getId(),
                                    body.getWorkplaces().get(i).getName(),
                                    body.getWorkplaces().get(i).getAddress().getLine1(),
                                    false, ViewTypes.TYPE_POST,false,body.getWorkplaces().get(i).isSelected(),body.getWorkplaces().get(i));

                        } else {

                             record = new SelectableWorkplaceItem(
                                    body.getWorkplaces().get(i).getId(),
                                    body.getWorkplaces().get(i).getName(), "",
                                    false, ViewTypes.TYPE_POST,false,body.getWorkplaces().get(i).isSelected(),body.getWorkplaces().get(i));

                        }

                        records.add(record);

                        workplaces.add(body.getWorkplaces().get(i));


                    }

                }



                if (jsonObject.has("disabled_workplaces") && body.getDisabled_workplaces().size() > 0) {



                    // The disabled group is built the same way, except that its header and rows
                    // pass true as the fourth argument, and its header also passes true as the
                    // sixth.
                    SelectableWorkplaceItem headerItem = new SelectableWorkplaceItem(null,"Deleted Workplaces",null, true, ViewTypes.TYPE_HEADER,true,false,null);
                    records.add(headerItem);

                    workplaces.add(new Workplace());
                    new StringBuilder().append("").append(new Gson().toJson(body.getDisabled_workplaces()));

                    for (int i = 0; i < body.getDisabled_workplaces().size(); i++) {


                        SelectableWorkplaceItem record = null;

                        if (body.getDisabled_workplaces().get(i).getAddress_id() != null) {

                             record = new SelectableWorkplaceItem(
                                    body.getDisabled_workplaces().get(i).getId(),
                                    body.getDisabled_workplaces().get(i).getName(),
                                    body.getDisabled_workplaces().get(i).getAddress().getLine1(),
                                     true, ViewTypes.TYPE_POST,false,body.getDisabled_workplaces().get(i).isSelected(),body.getDisabled_workplaces().get(i));

                        } else {

                             record = new SelectableWorkplaceItem(
                                    body.getDisabled_workplaces().get(i).getId(),
                                    body.getDisabled_workplaces().get(i).getName(), "",
                                     true, ViewTypes.TYPE_POST,false,body.getDisabled_workplaces().get(i).isSelected(),body.getDisabled_workplaces().get(i));

                        }

                        records.add(record);
                        workplaces.add(body.getDisabled_workplaces().get(i));


                    }

                }


            // records is the same list object on every call and is mutated in place;
            // notifyDataSetChanged then redraws all rows.
            adapter.submitList(records);

            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }



    }



    /**
     * When offline, only a dismissable message is shown: the RecyclerView is not set up, nothing
     * is fetched and nothing retries.
     */
    private void init() {
        if (ErrorDialogs.isNetworkAvailable(DefaultJobSelectionActivity.this)) {
            setupRecyclerView();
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
    public void onRecordSelected(View v, int position, boolean isSelected) {
        // position indexes records, header rows included. The adapter sends false for the row it
        // leaves and then true for the tapped row, so the row's flag follows isSelected and
        // selectedWorkplace takes the workplace of the row turned on; other rows keep their flags.
        records.get(position).setSelected(isSelected);
        if (isSelected) {
            selectedWorkplace = records.get(position).getWorkPlace();
        }
        adapter.submitList(records);
        adapter.notifyDataSetChanged();
        // This is the only place in the class that enables Done, and it does so after any
        // selection change, including a row turned off.
        btnDone.setEnabled(true);
        btnDone.setAlpha(1.0f);
    }

    /**
     * Both the system back and back_button end here with RESULT_OK and no extra, so the caller
     * tells a cancel from a choice by the missing "workplace" extra.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.btnDone:

                // Pressing Done with no selected workplace leaves the screen open and returns
                // nothing.
                if(selectedWorkplace!=null){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("workplace",selectedWorkplace);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }

                break;



        }
    }

    /**
     * ButterKnife.bind must come before any view is used; init runs last so that the listeners are
     * in place before data can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_job_selection);
        ButterKnife.bind(this);
        setupAnalytics();
        actionTv.setText("Job/s");
        backButton.setOnClickListener(this);
        cameraButton.setVisibility(View.GONE);
        btnDone.setOnClickListener(this);


        init();
    }
}
