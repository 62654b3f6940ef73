/*
 * Shows the check-in screen for tracking hours. On creation it asks the server for the user's
 * check-in status and switches among three layouts: no workplace, a workplace with a found shift,
 * and a workplace with no shift. checkIn picks one of two requests by
 * SessionState.isWorkplacePreselected, and both callbacks hand a successful body to
 * applyCheckInResponse. That method fills the workplace fields later read by the click handlers
 * and writes ids back into SessionState for the next request. onStop sets a flag so that onResume
 * repeats the request, and a pending WAC-in from SessionState opens the countdown screen once a
 * response has been applied.
 */
package com.telbeno.wac.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.TrackHour.AddWorkPlaceTrackHourActivity;
import com.telbeno.wac.model.trackhours.CheckInResponse;
import com.telbeno.wac.settings.rota.NewRotaShowActivity;
import com.telbeno.wac.settings.rota.RotaChooseStartDayActivity;
import com.telbeno.wac.settings.workplace.steps.WorkPlaceStepOneActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;

import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

public class WACFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.yes_fab_btn)
    FloatingActionLayout yesButton;
    @BindView(R.id.top_header_layout)
    RelativeLayout topHeaderLayout;
    @BindView(R.id.work_place_layout)
    LinearLayout workPlaceLayout;
    @BindView(R.id.no_work_place_layout)
    LinearLayout noWorkPlaceLayout;
    @BindView(R.id.work_place_unknown_shift_layout)
    LinearLayout workPlaceUnknownShiftLayout;
    @BindView(R.id.add_workspace_btn)
    Button addWorkPlaceButton;
    @BindView(R.id.change_workplace_unknown_shift_button)
    Button changeWorkPlaceUnknownButton;
    @BindView(R.id.change_workplace_button)
    Button changeWorkplaceButton;
    @BindView(R.id.update_rota_tv)
    TextView updateRotaTv;
    @BindView(R.id.ready_to_wac_tv)
    TextView readyToWACTv;
    @BindView(R.id.work_place_name_tv)
    TextView workPlaceName;
    @BindView(R.id.next_shift_start_in_tv)
    TextView nextShiftStartInTv;
    @BindView(R.id.work_place_name_unknown_shift_tv)
    TextView workPlaceNameUnknownShift;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerViewContainer;

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * This is only ever assigned false in this class; buildTrackHourJson sends it as
     * is_location_enabled.
     */
    private boolean isLocationEnabled;

    // Set once the fragment has been stopped, so the check-in state is reloaded when it comes back.
    private boolean refreshOnResume = false;

    Boolean firstTimeFlag = false;
    int counter = 0;
    /**
     * This is the request code for CountDownTimerActivity, used both by the yes button and by the
     * pending WAC-in path in applyCheckInResponse.
     */
    private final int COUNTDOWN_REQUEST_CODE = 1;
    /**
     * Before each launch of AddWorkPlaceTrackHourActivity this code is also stored in
     * SessionState.workplacePickerResultCode.
     */
    private final int CHANGE_WORKPLACE_REQUEST_CODE = 1010;
    private final int REFRESH_PAGE_REQUST_CODE = 2020;

    /**
     * workPlaceId, workPlaceNameValue and hourlyPay stay null until applyCheckInResponse handles a
     * response with a workplace; the rota click sends whatever they hold at that moment, nulls
     * included.
     */
    String workPlaceId;
    String workPlaceNameValue;
    String hourlyPay;
    /**
     * hasRota and rotaPosition are set only in the no-shift branch of applyCheckInResponse, and
     * they decide which rota screen update_rota_tv opens.
     */
    String rotaPosition = null;
    boolean hasRota = Boolean.FALSE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wac, container, false);
        // This fills every @BindView field through WACFragment_ViewBinding. It must run before the
        // listener calls below, because the fields are null until then.
        ButterKnife.bind(this, view);

        EventTracker.instance.setContext(getActivity());
        AnalyticsManager.instance.setContext(getActivity());
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D01_user_track_hours_before_wac_in, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D01_user_track_hours_before_wac_in, null, null);
        SessionState.appVersion = AppPreferences.getStringValue(getActivity(), "app_version");
        isLocationEnabled =false;
        yesButton.setOnClickListener(this);
        addWorkPlaceButton.setOnClickListener(this);
        changeWorkplaceButton.setOnClickListener(this);
        changeWorkPlaceUnknownButton.setOnClickListener(this);
        updateRotaTv.setOnClickListener(this);
        AnalyticsManager.instance.setContext(getActivity());
        // This only starts the request; Retrofit delivers the callback later on the main thread,
        // after this method has returned the view.
        checkIn();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "CurrentScreen: WAC", null);
        return view;
    }

    /**
     * Requests check-in status with no workplace argument and is used when
     * SessionState.isWorkplacePreselected is false. Its response handling matches
     * fetchCheckInForWorkplace line for line.
     */
    private void fetchCheckIn() {
        // The catch covers only the synchronous setup, that is, client creation and enqueue.
        // Exceptions thrown inside the callbacks happen later and are not caught by it.
        try {
            final WorkplaceApi api = ApiClient2.getClient(getActivity())
                    .create(WorkplaceApi.class);
            Call<CheckInResponse> call = api.checkIn();
            call.enqueue(new Callback<CheckInResponse>() {
                @Override
                public void onFailure(Call<CheckInResponse> call, Throwable t) {
                    // On a network or conversion failure the shimmer is hidden and a generic error
                    // dialog is shown, and the screen layouts stay as they were.
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    String errorMessage = t.getMessage() + "";
                    ErrorDialogs.showErrorDialog(getActivity(), null, null);
                }

                @Override
                public void onResponse(Call<CheckInResponse> call, Response<CheckInResponse> response) {

                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    AppUtils.dismissProgressDialog();
                    // Every later branch reads response.body(), so this null check has to stay first.
                    if (response.body() == null) {
                        ErrorDialogs.showErrorDialog(getActivity(), null, null);
                    } else {
                        if (response.isSuccessful()) {
                            // A body with success false shows the server's errors and notice; a
                            // true one goes on to the type check.
                            if (response.body().getSuccess()) {
                                String sucesModelStringP = new Gson().toJson(response.body()) + "";
                                // The type codes "460" and "426" are compared ignoring case. Each
                                // is handled by its own AppUtils call without applying the
                                // response, so the layouts are not updated; a null or any other
                                // type applies the body.
                                if (response.body().getType()!=null){
                                    if(response.body().getType().equalsIgnoreCase("460")){
                                        AppUtils.refreshPopupState(getActivity());
                                    }else if(response.body().getType().equalsIgnoreCase("426")){
                                        AppUtils.showForceUpdate(getActivity());
                                    }else{
                                        applyCheckInResponse(response.body());
                                    }
                                }else {
                                    applyCheckInResponse(response.body());
                                }

                            } else {
                                ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {

                            // response.body() is known to be non-null here from the check above, so
                            // its errors can be passed on.
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showResponseErrorDialog(getActivity(), response.code(),
                                    response.body().getErrors());

                        }

                    }
                }
            });
        }catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
        }
    }
    /**
     * Builds the analytics payload for a WAC-in: the industry and job names of the first
     * SessionState workplace whose id equals workPlaceId, plus is_location_enabled. Objects.equals
     * is null-safe, so a null workPlaceId matches a workplace with a null id. If getIndustry or
     * getJob returns null, the exception is swallowed, which can leave industry_type set without
     * job_type. With no match or a null list, only is_location_enabled is sent.
     */
    private JSONObject buildTrackHourJson() {
        JSONObject responseData = new JSONObject();
        if (SessionState.workplaceList != null) {
            for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                if (Objects.equals(SessionState.workplaceList.get(i).getId(), workPlaceId)) {
                    try {
                        responseData.put("industry_type", SessionState.workplaceList.get(i).getIndustry().getName());
                        responseData.put("job_type", SessionState.workplaceList.get(i).getJob().getName());
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
        }
        try {
            responseData.put("is_location_enabled", isLocationEnabled);
        } catch (Exception ignored) {
        }
        return responseData;
    }

    /**
     * Same as fetchCheckIn, but it sends SessionState.activeWorkplaceId, which applyCheckInResponse
     * sets to the workplace id.
     */
    private void fetchCheckInForWorkplace() {
        // As in fetchCheckIn, the catch covers only building and enqueuing the call, not the
        // callbacks.
        try{
            final WorkplaceApi api = ApiClient2.getClient(getActivity())
                    .create(WorkplaceApi.class);
            // The id is read when the call is built, so a later change to
            // SessionState.activeWorkplaceId does not alter a request already queued.
            Call<CheckInResponse> call = api.checkInWithWorkplace(SessionState.activeWorkplaceId);
            call.enqueue(new Callback<CheckInResponse>() {
                @Override
                public void onFailure(Call<CheckInResponse> call, Throwable t) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    String errorMessage = t.getMessage() + "";
                    ErrorDialogs.showErrorDialog(getActivity(), null, null);
                }

                @Override
                public void onResponse(Call<CheckInResponse> call, Response<CheckInResponse> response) {

                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    AppUtils.dismissProgressDialog();
                    if (response.body() == null) {
                        ErrorDialogs.showErrorDialog(getActivity(), null, null);
                    } else {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                String sucesModelStringP = new Gson().toJson(response.body()) + "";
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(getActivity());
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(getActivity());
                                    } else {
                                        applyCheckInResponse(response.body());
                                    }
                                } else {
                                    applyCheckInResponse(response.body());
                                }

                            } else {
                                ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {

                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            ErrorDialogs.showResponseErrorDialog(getActivity(), response.code(),
                                    response.body().getErrors());

                        }

                    }
                }
            });
        }catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * The request is chosen by SessionState.isWorkplacePreselected. With no network nothing is requested,
     * a dismissable message is shown, and the screen keeps its current state.
     */
    private void checkIn() {
        if(SessionState.isWorkplacePreselected){
            if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                fetchCheckInForWorkplace();
            } else {
                AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // cancel only closes the dialog and nothing retries the request
                                // here; the next onResume after a stop calls checkIn again.
                                dialog.cancel();
                            }
                        });
            }
        }else{
            if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                fetchCheckIn();
            } else {
                AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
            }
        }

    }

    /**
     * Switches the screen to one of three layouts from a successful body and records the workplace
     * details the click handlers use. Any exception here is caught and printed, for example a null
     * check_in_details, workplace, payment details or rotum, or a shift_start_in that is not a
     * number. That can leave the layouts partly switched and later assignments, such as the
     * SessionState ids, skipped.
     */
    private void applyCheckInResponse(CheckInResponse response) {
        try {
            // With no workplace, the header takes the wac_screen_height dimension and only the
            // no-workplace layout is shown. The fields and the SessionState ids keep their
            // previous values.
            if (!response.isIs_workplace_found()) {
                topHeaderLayout.getLayoutParams().height=(int)getResources().getDimension(R.dimen.wac_screen_height);
                topHeaderLayout.requestLayout();
                noWorkPlaceLayout.setVisibility(View.VISIBLE);
                workPlaceLayout.setVisibility(View.GONE);
                workPlaceUnknownShiftLayout.setVisibility(View.GONE);
                yesButton.setVisibility(View.GONE);
                readyToWACTv.setVisibility(View.GONE);
            } else {
                // In the shift-found branch the header height is not set, so it keeps whatever a
                // previous branch or the layout gave it.
                if (response.getCheck_in_details().isIs_shift_found()) {
                    yesButton.setVisibility(View.VISIBLE);
                    readyToWACTv.setVisibility(View.VISIBLE);
                    noWorkPlaceLayout.setVisibility(View.GONE);
                    workPlaceLayout.setVisibility(View.VISIBLE);
                    workPlaceUnknownShiftLayout.setVisibility(View.GONE);
                    workPlaceName.setText(response.getWorkplace().getName());
                    workPlaceId = response.getWorkplace().getId();
                    workPlaceNameValue = response.getWorkplace().getName();
                    hourlyPay = response.getWorkplace().getPayment_detailer().getHourly_pay();
                    // shift_start_in is treated as seconds: it is truncated to an int and divided
                    // by 60 for whole minutes. For example, "5430" gives 90 minutes, which is over
                    // 60, so it shows "Starts in 01h 30m". "1800" gives "Starts in 30 minutes",
                    // and exactly "3600" gives 60, which is not over 60, so it shows "Starts in 60
                    // minutes".
                    double min = Double.parseDouble(response.getCheck_in_details().getShift_start_in());
                    String numberLog = "number" + min;
                    int sec1 = (int) min;
                    int minutes = sec1 / 60;
                    String minutesLog = "minutes" + minutes;
                    if (minutes > 60) {
                        int hours = minutes / 60;
                        int sec = sec1 % 60;
                        minutes = minutes % 60;
                        nextShiftStartInTv.setText("Starts in "+ String.format("%02d", hours) + "h " + String.format("%02d", minutes) + "m");
                    } else if(min>0){
                        nextShiftStartInTv.setText("Starts in "+ minutes + " minutes");
                    }else {
                        // Integer division truncates toward zero, so "-5430" gives -90 minutes.
                        // Negated to 90, which is over 60, it shows "Started 01h 30m ago".
                        int minute;
                        minute=-minutes;
                        if (minute>60){
                            int hours = minute/60;
                            int sec = sec1 % 60;
                            minute = minute % 60;
                            nextShiftStartInTv.setText("Started "+  String.format("%02d", hours) + "h " + String.format("%02d", minute) + "m ago");
                        }else{
                            nextShiftStartInTv.setText("Started "+ minute + " minutes ago");
                        }

                    }
                    // activeWorkplaceId is what fetchCheckInForWorkplace sends on the next load.
                    SessionState.checkInRotaId=response.getRotum().getId();
                    SessionState.activeWorkplaceId=response.getWorkplace().getId();
                } else {
                    // No shift found: checkInRotaId is cleared and the header uses the second
                    // height dimension.
                    SessionState.checkInRotaId = "";
                    yesButton.setVisibility(View.VISIBLE);
                    readyToWACTv.setVisibility(View.VISIBLE);
                    topHeaderLayout.getLayoutParams().height=(int)getResources().getDimension(R.dimen.wac_screen_height_2);
                    topHeaderLayout.requestLayout();
                    noWorkPlaceLayout.setVisibility(View.GONE);
                    workPlaceLayout.setVisibility(View.GONE);
                    workPlaceUnknownShiftLayout.setVisibility(View.VISIBLE);
                    workPlaceNameUnknownShift.setText(response.getWorkplace().getName());
                    SessionState.activeWorkplaceId=response.getWorkplace().getId();
                    workPlaceId = response.getWorkplace().getId();
                    workPlaceNameValue = response.getWorkplace().getName();
                    hourlyPay = response.getWorkplace().getPayment_detailer().getHourly_pay();
                    // hasRota needs both rota_detail and its week_start_day to be non-null.
                    // Otherwise rotaPosition is reset to null, so a value from an earlier response
                    // is not sent to the rota screen.
                    if(response.getWorkplace().getRota_detail()!=null && response.getWorkplace().getRota_detail().getWeek_start_day()!=null){
                        hasRota=true;
                        // Rota screen position of the week's start day: Sunday = 1 ... Saturday = 7
                        switch (response.getWorkplace().getRota_detail().getWeek_start_day()){
                            case "Sunday":
                                rotaPosition="1";
                                break;
                            case "Monday":
                                rotaPosition="2";
                                break;
                            case "Tuesday":
                                rotaPosition="3";
                                break;
                            case "Wednesday":
                                rotaPosition="4";
                                break;
                            case "Thursday":
                                rotaPosition="5";
                                break;
                            case "Friday":
                                rotaPosition="6";
                                break;
                            case "Saturday":
                                rotaPosition="7";
                                break;
                            // The switch matches exact, case-sensitive day names, so anything
                            // else, such as "sunday", gives "0".
                            default:
                                rotaPosition="0";
                                break;   }
                    }else{
                        hasRota=false;
                        rotaPosition=null;
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This runs even if the layout code above threw. The flag is cleared before launching, so
        // the countdown opens at most once per WAC-in request. The in-status is written before
        // the null check on the activity.
        if (!SessionState.isOfflineMode) {
            if (SessionState.pendingWacIn) {
                SessionState.pendingWacIn = false;
                AppPreferences.setInStatus(getActivity(), true, "wac_in_status");
                if (getActivity() != null) {
                    Intent i = new Intent(getActivity(), CountDownTimerActivity.class);
                    startActivityForResult(i, COUNTDOWN_REQUEST_CODE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes_fab_btn:
                // While AppPreferences.isSyncRequired is true, WAC-in and adding a workplace are
                // blocked and a feature popup named "Blocked" is shown instead. Changing workplace
                // and the rota link are not checked.
                if(!AppPreferences.isSyncRequired(getActivity())){
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D02_user_track_hours_wac_in, buildTrackHourJson());
                    // The in-status is written before the countdown screen starts, in the same
                    // order as the pending WAC-in path in applyCheckInResponse.
                    AppPreferences.setInStatus(getActivity(), true, "wac_in_status");
                    Intent i = new Intent(getActivity(), CountDownTimerActivity.class);
                    startActivityForResult(i, COUNTDOWN_REQUEST_CODE);
                }else{
                    AppUtils.checkFeaturePopup(getActivity(),"Blocked");
                }

                break;
            case R.id.add_workspace_btn: {
                if(!AppPreferences.isSyncRequired(getActivity())){
                    SessionState.workplaceSearchQuery = "WACFragment";
                    Intent i = new Intent(getActivity(), WorkPlaceStepOneActivity.class);
                    startActivity(i);
                }else{
                    AppUtils.checkFeaturePopup(getActivity(),"Blocked");
                }


                break;
            }
            case R.id.change_workplace_button: {
                // Both change buttons run the same code, which stores the request code in
                // SessionState before launching the picker for a result.
                SessionState.workplacePickerResultCode=CHANGE_WORKPLACE_REQUEST_CODE;
                Intent i = new Intent(getActivity(), AddWorkPlaceTrackHourActivity.class);
                startActivityForResult(i, CHANGE_WORKPLACE_REQUEST_CODE);
                break;
            }
            case R.id.change_workplace_unknown_shift_button: {
                SessionState.workplacePickerResultCode=CHANGE_WORKPLACE_REQUEST_CODE;
                Intent i = new Intent(getActivity(), AddWorkPlaceTrackHourActivity.class);
                startActivityForResult(i, CHANGE_WORKPLACE_REQUEST_CODE);
                break;
            }
            case R.id.update_rota_tv:
                // Without a rota, RotaChooseStartDayActivity gets id, name and hourly_pay. With
                // one, NewRotaShowActivity also gets position, the day number set in
                // applyCheckInResponse, and it gets the id under the key workplace_id instead of
                // id.
                if(!hasRota){
                    Intent i= new Intent(getActivity(), RotaChooseStartDayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",workPlaceId);
                    bundle.putString("name",workPlaceNameValue);
                    bundle.putString("hourly_pay",hourlyPay);
                    i.putExtras(bundle);
                    startActivity(i);
                }else{
                    Intent i= new Intent(getActivity(), NewRotaShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("position",rotaPosition);
                    bundle.putString("name",workPlaceNameValue);
                    bundle.putString("workplace_id",workPlaceId);
                    bundle.putString("hourly_pay",hourlyPay);
                    i.putExtras(bundle);
                    startActivity(i);
                }
                break;

            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer restarts on every resume; only the fetch callbacks stop and hide it.
        shimmerViewContainer.startShimmer();
        // This is false on the first resume after creation, because onCreateView has already
        // requested the status. It is true after any stop, so returning from another screen
        // reloads the status.
        if (refreshOnResume) {
            checkIn();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is never cleared, so every resume after the first stop requests the status
        // again.
        refreshOnResume = true;
    }

}
