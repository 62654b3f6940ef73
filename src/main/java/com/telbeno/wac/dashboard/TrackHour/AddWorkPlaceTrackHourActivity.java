/*
 * Screen that loads the user's workplaces from the server and lists them. onCreate binds views
 * and, when the network is available, calls loadWorkplaces; otherwise it only shows a no-internet
 * dialog. loadWorkplaces enqueues getWorkplaces, and its callbacks stop the shimmer placeholder.
 * Then, depending on the success flag and the type field, they show errors, call refreshPopupState
 * or showForceUpdate, or fill the list with a WorkplaceAdapter.
 */
package com.telbeno.wac.dashboard.TrackHour;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.WorkplacesResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.model.WorkplaceAdapter;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddWorkPlaceTrackHourActivity extends WacBaseActivity implements View.OnClickListener {

  @BindView(R.id.back_button)
  ImageView backButton;
  @BindView(R.id.action_tv)
  TextView actionTv;

  @BindView(R.id.cam_button)
  ImageView cameraButton;

  @BindView(R.id.rota_recycler_view)
  RecyclerView rotaRecyclerView;
  @BindView(R.id.shimmer_view_container)
  ShimmerFrameLayout shimmerViewContainer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_work_place_track_hour);
    // Binding must follow setContentView, because the fields are looked up in the layout that call
    // inflates.
    ButterKnife.bind(this);
    actionTv.setText("Job/s");
    backButton.setOnClickListener(this);
    cameraButton.setVisibility(View.GONE);
    if (ErrorDialogs.isNetworkAvailable(AddWorkPlaceTrackHourActivity.this)) {
      loadWorkplaces();
    } else {
      AppUtils.showMessageDialog(AddWorkPlaceTrackHourActivity.this, getString(R.string.error_no_internet),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Dismissing only closes the dialog; nothing is loaded and there is no retry
                  // from here.
                  dialog.cancel();
                }
              });
    }
  }

  private void loadWorkplaces() {
    try {
      // The NullPointerException catch covers only building and enqueueing the call; the callbacks
      // run later, outside this try.
      WorkplaceApi apiAuth = ApiClient2.getClient(AddWorkPlaceTrackHourActivity.this).create(WorkplaceApi.class);
      apiAuth.getWorkplaces().enqueue(new Callback<WorkplacesResponse>() {
        @Override
        public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
          // Both callbacks hide the shimmer first, so the placeholder goes away whatever the
          // outcome.
          shimmerViewContainer.stopShimmer();
          shimmerViewContainer.setVisibility(View.GONE);
          String message = "" + t.getMessage();
          ErrorDialogs.showErrors(AddWorkPlaceTrackHourActivity.this, null, null);
        }

        @Override
        public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
          shimmerViewContainer.stopShimmer();
          shimmerViewContainer.setVisibility(View.GONE);
          // Retrofit leaves body null for non-2xx responses, so those reach the generic error in
          // the final else.
          if (response.body() != null) {
            if (response.isSuccessful()) {
              // A false success flag shows the body's errors and notice instead of a list.
              if (response.body().getSuccess()) {
                String getWorkplaceResponse = "" + new Gson().toJson(response.body());
                try {
                  // A type value of "460" or "426" (any letter case) takes the popup or
                  // force-update path and no list is shown; any other non-null type falls through
                  // to the workplaces check.
                  if (response.body().getType() != null) {
                    if (response.body().getType().equalsIgnoreCase("460")) {
                      AppUtils.refreshPopupState(AddWorkPlaceTrackHourActivity.this);
                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                      AppUtils.showForceUpdate(AddWorkPlaceTrackHourActivity.this);
                    } else if (new JSONObject(new Gson().toJson(response.body())).has("workplaces")) {
                      // Only this branch stores the workplaces in preferences; the branch for a
                      // null type shows the list without saving it.
                      AppPreferences.saveWorkplaces(AddWorkPlaceTrackHourActivity.this, response.body().getWorkplaces());
                      final LinearLayoutManager layoutManager = new LinearLayoutManager(AddWorkPlaceTrackHourActivity.this);
                      rotaRecyclerView.setLayoutManager(layoutManager);
                      final WorkplaceAdapter workplaceAdapter = new WorkplaceAdapter(response.body().getWorkplaces(),
                              AddWorkPlaceTrackHourActivity.this,
                              AddWorkPlaceTrackHourActivity.this);
                      rotaRecyclerView.setAdapter(workplaceAdapter);
                    }
                  } else if (new JSONObject(new Gson().toJson(response.body())).has("workplaces")) {
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(AddWorkPlaceTrackHourActivity.this);
                    rotaRecyclerView.setLayoutManager(layoutManager);
                    final WorkplaceAdapter workplaceAdapter = new WorkplaceAdapter(response.body().getWorkplaces(),
                            AddWorkPlaceTrackHourActivity.this,
                            AddWorkPlaceTrackHourActivity.this);
                    rotaRecyclerView.setAdapter(workplaceAdapter);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              } else {
                ErrorDialogs.showErrors(AddWorkPlaceTrackHourActivity.this, response.body().getErrors(), response.body().getNotice());
              }
            } else {
              shimmerViewContainer.stopShimmer();
              shimmerViewContainer.setVisibility(View.GONE);
              String message = response.message();
              ErrorDialogs.showError(AddWorkPlaceTrackHourActivity.this, message, response.body().getErrors());
            }
          } else {
            // Reached when the body is null, which includes every non-2xx response.
            ErrorDialogs.showErrors(AddWorkPlaceTrackHourActivity.this, null, null);
          }
        }
      });
    } catch (NullPointerException npe) {
      System.out.print("Caught the NullPointerException");
    }
  }

  @Override
  public void onClick(View view) {
    // Only the back button has this activity as its click listener.
    if (view.getId() == R.id.back_button) {
      onBackPressed();
    }
  }
}
