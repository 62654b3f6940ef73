/*
 * Shows the user's workplaces in a list and sends a tapped workplace to a rota screen chosen by
 * the launching intent, or to an overtime rule editor. onCreate reads the intent extras through
 * handleIntent. init then builds the adapter over the shared workplaces list and fetches
 * workplaces from the server, switching between a shimmer placeholder, the list and an empty-state
 * layout. Each fetched list is also stored in SessionState.workplaceList and AppPreferences, and
 * onResume copies SessionState.workplaceList back in after a start-day screen set refreshPending.
 * A share button asks the server for a rota link and hands it to a system share intent, and two
 * result launchers reload the list or replace one row when other screens return.
 */
package com.telbeno.wac.settings.rota;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsTracker;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.shareRota.RotaShareResponse;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplacesResponse;
import com.telbeno.wac.settings.OvertimeRuleActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as click listener both for its own header views and, through WorkplaceAdapter, for each
 * row; rows report to onItemClick with their adapter position.
 */
public class RotaListingActivity extends WacBaseActivity implements View.OnClickListener, WorkplaceAdapter.WorkplaceClickListener {

    /**
     * Backing list handed to the adapter in init. It is cleared and refilled in place, never
     * replaced, so the adapter keeps the same instance and every change must be followed by a
     * notify call.
     */
    public ArrayList<Workplace> workplaces = new ArrayList<>();
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.action_tv)
    TextView actionTv;
    @BindView(R.id.cam_button)
    ImageView cameraButton;
    @BindView(R.id.no_work_place_layout)
    LinearLayout noWorkPlaceLayout;
    @BindView(R.id.rota_recycler_view)
    RecyclerView rotaRecyclerView;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;
    @BindView(R.id.imgPremium)
    ImageView imgPremium;
    @BindView(R.id.btnShareRota)
    TextView btnShareRota;
    @BindView(R.id.rlRotaShare)
    RelativeLayout rlRotaShare;
    WorkplaceAdapter adapter;
    Context context;
    String comeFrom;
    /**
     * Set from the rota_type extra. It is passed to the adapter and decides in onItemClick which
     * screen a tapped row opens; an empty value falls through to the rota_detail check.
     */
    String rotaType = "";
    /**
     * Set just before RotaChooseStartDayActivity is opened, so that onResume reloads the rows from
     * SessionState.workplaceList when the user comes back.
     */
    boolean refreshPending = false;
    /**
     * Forwarded as in_source to the next rota screens; the intent's in_source extra replaces this
     * default when present.
     */
    String inSource = "profile_rota";
    boolean firstLoad = true;

    private ProgressDialog mProgressDialog;
    private FirebaseAnalytics analytics;
    private boolean mStopped = false;
    private ActivityResultLauncher<Intent> workplacelaunch;
    private ActivityResultLauncher<Intent> overtimelaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rota_listing);
        ButterKnife.bind(this);
        context = this;
        actionTv.setText(getString(R.string.hint_jobs));
        backButton.setOnClickListener(this);
        cameraButton.setVisibility(View.GONE);
        noWorkPlaceLayout.setOnClickListener(this);
        analytics = FirebaseAnalytics.getInstance(this);

        analytics.setCurrentScreen(this, "CurrentScreen: Rota List Workplaces", null);

        Bundle bundle = new Bundle();
        // Tags the screen event with the device's ANDROID_ID and the stored user id.
        bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.USER_ID));
        analytics.logEvent("rota_list_workplaces", bundle);


        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // The version name is cached both in preferences and in SessionState; if the package
            // lookup fails, both keep their previous values.
            info = manager.getPackageInfo(this.getPackageName(), 1);
            AppPreferences.commitString(this, "app_version", info.versionName);
            SessionState.appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // handleIntent must run before init, because init passes rotaType into the adapter it
        // builds.
        handleIntent(getIntent());

        init();
        // Launchers must be registered during onCreate, before the activity is started, or
        // registerForActivityResult throws. workplacelaunch, used for the workplace-creation
        // screen, delivers to onRotaResult, while overtimelaunch delivers to onWorkplaceResult.
        workplacelaunch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onRotaResult);
        overtimelaunch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onWorkplaceResult);
    }

    /**
     * Also rerun from onNewIntent. Extras missing from a later intent leave the earlier values in
     * place, and the share button is only ever made visible here, never hidden.
     */
    private void handleIntent(Intent intent) {
        // The share row appears only when exactly one workplace is saved locally; zero, or two or
        // more, hide it.
        if (AppPreferences.getWorkplaces(getApplicationContext()).size() == 1) {
            rlRotaShare.setVisibility(View.VISIBLE);
        } else {
            rlRotaShare.setVisibility(View.GONE);
        }
        if (intent.hasExtra("rota_type")) {
            rotaType = intent.getStringExtra("rota_type");
        }
        if (intent.hasExtra("redirectFrom") && intent.getStringExtra("redirectFrom").equalsIgnoreCase("widget")) {
            fromWidget = true;
        }
        if (intent.hasExtra("in_source")) {
            inSource = intent.getStringExtra("in_source");
            // The share button shows only when no rota_type was given and the source is the
            // profile or homepage rota card. For example, in_source "HomePage_Rota_Card" still
            // matches, because the comparison ignores case.
            if (TextUtils.isEmpty(rotaType) && (inSource.equalsIgnoreCase("profile_rota") || inSource.equalsIgnoreCase("homepage_rota_card"))) {
                btnShareRota.setVisibility(View.VISIBLE);
            }

        }
        if (intent.hasExtra("comeFrom")) {
            comeFrom = intent.getStringExtra("comeFrom");
        }

    }

    /**
     * Asks the server for a share link and, on success with a non-null link, passes it to
     * shareLink; failures show an API or HTTP error dialog. Both callbacks dismiss the progress
     * dialog before doing anything else.
     */
    private void shareRota() {
        AppUtils.showProgressDialog(context);

        // The button disabled by onShareClick is enabled again as soon as the request is queued,
        // not when it completes.
        btnShareRota.setEnabled(true);
        try {
            ApiClient2.getInstance(context).create(WorkplaceApi.class).getRotaShare().enqueue(new Callback<RotaShareResponse>() {

                @Override
                public void onFailure(Call<RotaShareResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    String json1 = "" + t.getMessage();
                    ErrorDialogs.showApiError(context, null, null);
                }

                @Override
                public void onResponse(Call<RotaShareResponse> call, Response<RotaShareResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // A null body is reported as an API error and ends handling here, so the
                    // branches below can dereference the body.
                    if (response.body() == null) {
                        ErrorDialogs.showApiError(context, null, null);
                        return;
                    }
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            String json = "" + new Gson().toJson(response.body());
                            try {
                                if (response.body().getLink() != null) {
                                    shareLink(response.body().getLink());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The server answered but flagged failure; its errors and notice are
                            // shown to the user.
                            ErrorDialogs.showApiError(context, response.body().getErrors(), response.body().getNotice());
                        }
                    } else {
                        ErrorDialogs.showHttpError(context, response.code(), response.body().getErrors());
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Fetches the workplace list asynchronously. Both callbacks stop and hide the shimmer first,
     * so the placeholder does not outlive the request.
     */
    private void loadWorkplaces() {
        try {
            ApiClient2.getInstance(this).create(WorkplaceApi.class).getWorkplaces().enqueue(new Callback<WorkplacesResponse>() {

                @Override
                public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    String json1 = "" + t.getMessage();
                    ErrorDialogs.showApiError(RotaListingActivity.this, null, null);
                }

                @Override
                public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    if (response.body() == null) {
                        ErrorDialogs.showApiError(RotaListingActivity.this, null, null);
                        return;
                    }
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            String json = "" + new Gson().toJson(response.body());

                            // A type of 460 or 426 triggers the popup refresh or the forced-update
                            // screen instead of a list update. Any other type, or no type, reaches
                            // the same list update in either branch.
                            if (response.body().getType() != null) {
                                if (response.body().getType().equalsIgnoreCase("460")) {
                                    AppUtils.refreshPopupState(RotaListingActivity.this);
                                } else if (response.body().getType().equalsIgnoreCase("426")) {
                                    AppUtils.showForceUpdate(RotaListingActivity.this);
                                } else {


                                    try {
                                        // Round-tripping the body through Gson shows whether
                                        // workplaces was present. Gson leaves out null fields by
                                        // default, so a missing list shows the empty layout, while
                                        // an empty list still serializes as [] and shows an empty
                                        // recycler.
                                        JSONObject object3 = new JSONObject(new Gson().toJson(response.body()));

                                        if (object3.has("workplaces")) {
                                            // The list is shared through SessionState and
                                            // preferences before the adapter's list is refilled;
                                            // onResume later reads SessionState.workplaceList
                                            // back.
                                            SessionState.workplaceList = response.body().getWorkplaces();
                                            AppPreferences.saveWorkplaces(RotaListingActivity.this, response.body().getWorkplaces());
                                            workplaces.clear();
                                            workplaces.addAll(response.body().getWorkplaces());
                                            adapter.notifyDataSetChanged();
                                            noWorkPlaceLayout.setVisibility(View.GONE);
                                            rotaRecyclerView.setVisibility(View.VISIBLE);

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
                                    JSONObject object = new JSONObject(new Gson().toJson(response.body()));

                                    if (object.has("workplaces")) {
                                        SessionState.workplaceList = response.body().getWorkplaces();
                                        AppPreferences.saveWorkplaces(RotaListingActivity.this, response.body().getWorkplaces());
                                        noWorkPlaceLayout.setVisibility(View.GONE);
                                        rotaRecyclerView.setVisibility(View.VISIBLE);
                                        workplaces.clear();
                                        workplaces.addAll(response.body().getWorkplaces());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        noWorkPlaceLayout.setVisibility(View.VISIBLE);
                                        rotaRecyclerView.setVisibility(View.GONE);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        } else {
                            ErrorDialogs.showApiError(RotaListingActivity.this, response.body().getErrors(), response.body().getNotice());
                        }
                    } else {
                        shimmerViewContainer.stopShimmer();
                        shimmerViewContainer.setVisibility(View.GONE);
                        ErrorDialogs.showHttpError(RotaListingActivity.this, response.code(), response.body().getErrors());
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    boolean fromWidget = false;

    /**
     * Connects the recycler to the shared workplaces list and loads it only when the network is
     * available. Offline, a dismissible message appears and the list stays empty until another
     * load.
     */
    public void init() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        rotaRecyclerView.setLayoutManager(manager);
        adapter = new WorkplaceAdapter(workplaces, RotaListingActivity.this, rotaType);
        rotaRecyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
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
        // Share and premium clicks use method references rather than going through onClick's id
        // switch.
        btnShareRota.setOnClickListener(this::onShareClick);
        imgPremium.setOnClickListener(this::onPremiumClick);

    }

    /**
     * When AppUtils.isSubscriptionActive reports true, the locked-feature dialog is shown instead.
     * Otherwise the button is disabled, the share event is logged to both trackers, and shareRota
     * runs.
     */
    private void onShareClick(View view) {

        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "share_live_rota");
        } else {
            btnShareRota.setEnabled(false);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SHARE_ROTA_WITH_FRIENDS, null);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SHARE_ROTA_WITH_FRIENDS, null, null);
            shareRota();

        }
    }

    /**
     * Tapping the premium badge shows the same locked-feature dialog under the same condition that
     * makes onResume show the badge; otherwise it does nothing.
     */
    private void onPremiumClick(View view) {
        if (AppUtils.isSubscriptionActive(context)) {
            AppUtils.showLockedFeatureDialog(context, "share_live_rota");
        }
    }

    /**
     * Receives results from the workplace-creation screen opened in onClick. Only result code 1000
     * restarts the shimmer and refetches; any other code, including a cancel, leaves the list as
     * it is.
     */
    private void onRotaResult(ActivityResult result) {
        Intent data = result.getData();
        int resultCode = result.getResultCode();
        // A workplace was added: reload the list
        if (resultCode == 1000) {
            shimmerViewContainer.setVisibility(View.VISIBLE);
            shimmerViewContainer.startShimmer();
            loadWorkplaces();
        }
    }

    /**
     * Receives the overtime screen's result: the edited workplace replaces the row at the returned
     * position, which defaults to 0 if that extra is absent.
     */
    private void onWorkplaceResult(ActivityResult result) {
        Intent data = result.getData();
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The data returned by the second activity from the intent
            int position = data.getIntExtra("position", 0);
            Workplace workplaceObj = data.getParcelableExtra("workplace");
            boolean isDoneButtonPressed = data.getBooleanExtra("isDoneButtonPressed", false);
            workplaces.set(position, workplaceObj);

            // When Done was pressed, the same data is passed up as this activity's own RESULT_OK
            // result and the activity finishes; otherwise only the changed row is redrawn.
            if (isDoneButtonPressed) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Builds a share intent carrying a plain-text body, made of the string resource followed
     * directly by the link, and an HTML version with the link as the anchor target. It is started
     * directly, without a chooser.
     */
    private void shareLink(String link) {
        String shareBody = getString(R.string.rota_share_message) + link;
        String htmlText = String.format("<p>Let's WAC In! Use my <a href=\"%s\">Rota</a>!</p>", link);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Rota");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, htmlText);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }


    /**
     * Handles the header clicks registered in onCreate: back and the empty-state layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.no_work_place_layout:
                // Adding a workplace opens the first setup step only when no sync is required. The
                // SessionState search query marks where the flow started, and the result returns
                // through workplacelaunch to onRotaResult. Otherwise a Blocked feature popup is
                // shown.
                if (!AppPreferences.isSyncRequired(this)) {
                    SessionState.workplaceSearchQuery = "rota_listing";
                    workplacelaunch.launch(new Intent(this,
                            WorkPlaceStepOneActivity.class));
                } else {
                    AppUtils.checkFeaturePopup(this, "Blocked");
                }

                break;

        }
    }

    /**
     * Routes a tapped row. An overtime origin opens the overtime rule editor; otherwise rotaType
     * and the presence of rota details pick the rota screen.
     */
    @Override
    public void onItemClick(View v, int pos) {
        switch (v.getId()) {


            case R.id.rota_layout:
                // The position and workplace go out as extras and come back in onWorkplaceResult,
                // which writes the edited workplace to that same index.
                if (!TextUtils.isEmpty(comeFrom) && comeFrom.equalsIgnoreCase("overtime")) {
                    overtimelaunch.launch(new Intent(context, OvertimeRuleActivity.class)
                            .putExtra("position", pos)
                            .putExtra("workplace", workplaces.get(pos)));
                } else {


                    try {
                        // Serializing the workplace with Gson lets has("rota_detail") test whether
                        // rota details are non-null, since Gson skips null fields by default.
                        JSONObject object1 = new JSONObject(new Gson().toJson(workplaces.get(pos)));
                        // The tapped workplace's name and id are stored in SessionState before any
                        // branch, so they are set even when no screen opens.
                        SessionState.workplaceName = workplaces.get(pos).getName();
                        SessionState.workplaceId = workplaces.get(pos).getId();
                        if (!TextUtils.isEmpty(rotaType) && rotaType.equalsIgnoreCase("weekly")) {
                            startActivity(new Intent(context, WeeklyRotaListingActivity.class)
                                    .putExtra("workplace_id", workplaces.get(pos).getId())
                                    .putExtra("come_from", "profile"));
                        } else if (!TextUtils.isEmpty(rotaType) && rotaType.equalsIgnoreCase("changeRotaWeek")) {
                            // Changing the week start goes through the start-day screen with
                            // redirectFrom set to the rota type, and flags a reload for onResume.
                            refreshPending = true;
                            Intent intent = new Intent(context, RotaChooseStartDayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("redirectFrom", rotaType);
                            bundle.putString("id", workplaces.get(pos).getId());
                            bundle.putString("name", workplaces.get(pos).getName());
                            bundle.putString("hourly_pay", workplaces.get(pos).getPayment_detailer().getHourly_pay());
                            intent.putExtras(bundle);
                            intent.putExtra("in_source", inSource);
                            intent.putExtra("workplace", workplaces.get(pos));
                            startActivity(intent);
                        } else if (object1.has("rota_detail")) {
                            if (workplaces.get(pos).getRota_detail().getWeek_start_day() != null) {
                                SessionState.rotaWorkplaceId = workplaces.get(pos).getId();
                                // Week start day as 1 (Sunday) to 7 (Saturday); 0 for an unknown day
                                int position = 0;
                                // The string switch is case-sensitive: "Wednesday" gives 3 and is
                                // sent as "4", while "wednesday" or any other text gives -1 and is
                                // sent as "0".
                                switch (workplaces.get(pos).getRota_detail().getWeek_start_day()) {

                                    case "Sunday":
                                        position = 0;
                                        break;
                                    case "Monday":
                                        position = 1;
                                        break;
                                    case "Tuesday":
                                        position = 2;
                                        break;
                                    case "Wednesday":
                                        position = 3;
                                        break;
                                    case "Thursday":
                                        position = 4;
                                        break;
                                    case "Friday":
                                        position = 5;
                                        break;
                                    case "Saturday":
                                        position = 6;
                                        break;
                                    default:
                                        position = -1;
                                        break;
                                }

                                Intent intent = new Intent(context, NewRotaShowActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("position", String.valueOf(position + 1));
                                bundle.putString("name", workplaces.get(pos).getName());
                                bundle.putString("workplace_id", workplaces.get(pos).getId());
                                bundle.putString("hourly_pay", workplaces.get(pos).getPayment_detailer().getHourly_pay());
                                intent.putExtras(bundle);
                                intent.putExtra("in_source", inSource);
                                // After the rota view starts, this list activity is finished, so
                                // Back from the rota view does not return to it.
                                startActivity(intent);

                                ((Activity) context).finish();
                            }

                        } else {
                            // Workplaces without rota details must pick a start day first; the
                            // reload flag makes onResume pick up any change made there.
                            refreshPending = true;
                            Intent intent = new Intent(context, RotaChooseStartDayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", workplaces.get(pos).getId());
                            bundle.putString("name", workplaces.get(pos).getName());
                            bundle.putString("hourly_pay", workplaces.get(pos).getPayment_detailer().getHourly_pay());
                            intent.putExtras(bundle);
                            intent.putExtra("in_source", inSource);
                            intent.putExtra("workplace", workplaces.get(pos));
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Dismisses mProgressDialog if it is showing, as onPause and onStop also do.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shimmer animation while paused; a fetch still in flight hides the shimmer
        // itself when its callback arrives.
        shimmerViewContainer.stopShimmer();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The premium badge is checked again on each resume, so a subscription change made
        // elsewhere shows on return.
        if(AppUtils.isSubscriptionActive(context)){
            imgPremium.setVisibility(View.VISIBLE);
        }else{
            imgPremium.setVisibility(View.GONE);
        }
        // Refills rows from SessionState.workplaceList only after a start-day screen was opened
        // and only if rows were already showing; with an empty list the flag stays set.
        if (refreshPending && workplaces != null && workplaces.size() > 0) {
            workplaces.clear();
            workplaces.addAll(SessionState.workplaceList);
            adapter.notifyDataSetChanged();
            refreshPending = false;
        }


    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mStopped = true;
    }


}
