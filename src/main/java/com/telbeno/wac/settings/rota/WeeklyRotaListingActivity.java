/*
 * Lists a workplace's saved weekly rotas and lets the user open one. onCreate binds the views and
 * reads the workplace id and come_from extras. When the network is available it calls the listing
 * API and fills a RecyclerView with the result through showRota. Tapping an item opens
 * WeeklyRotaViewActivity through rotaLauncher. The returned result either forwards a rota list to
 * this screen's caller and finishes, or removes the returned weekly rota from the list at its
 * position.
 */
package com.telbeno.wac.settings.rota;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.Rota;
import com.telbeno.wac.model.workplace.WeeklyRotaListResponse;
import com.telbeno.wac.model.workplace.WeeklyRotum;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import androidx.activity.result.contract.ActivityResultContracts;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class WeeklyRotaListingActivity extends WacBaseActivity implements View.OnClickListener, WeeklyRotaAdapter.WeeklyRotaClickListener {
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

    /**
     * Set in init(); onItemClick builds its intent with it, so items must not be clicked before
     * init has run.
     */
    private Context context;
    /**
     * Set by showRota to the list being displayed; onItemClick indexes into it.
     */
    private List<WeeklyRotum> rotaList;
    ActivityResultLauncher<Intent> rotaLauncher;
    @BindView(R.id.txtNoWeeklyRota)
    TextView txtNoWeeklyRota;
    WeeklyRotaAdapter adapter;
    /**
     * Holds the latest API result. showRota is called with this list, so it is the same object as
     * rotaList, and the removal in the result callback also shrinks what onItemClick indexes.
     */
    List<WeeklyRotum> weeklyRotaList;
    String workplaceId;
    /**
     * startDate and endDate stay empty unless come_from is rota_edit; either way they are
     * forwarded to the view screen.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Stays null when the come_from extra is absent; it is passed to the adapter and to the view
     * screen unchanged.
     */
    private String comeFrom;

    /**
     * Passes the rota list and popup flag returned by the view screen back to whoever started this
     * activity, so a result can travel up through the chain of screens.
     */
    private void returnResultAndFinish(List<Rota> rotaList, boolean isShowSubscriptionPopup) {
        Intent explicitResult = new Intent();
        explicitResult.putParcelableArrayListExtra("rota", (ArrayList<? extends Parcelable>) rotaList);
        explicitResult.putExtra("isShowSubscriptionPopup", isShowSubscriptionPopup);
        setResult(Activity.RESULT_OK, explicitResult);
        finish();
    }

    /**
     * Must run before init(), because loadWeeklyRota sends workplaceId in its request.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("workplace_id")) {
            workplaceId = getIntent().getStringExtra("workplace_id");
        }
        if (getIntent().hasExtra("come_from")) {
            comeFrom = getIntent().getStringExtra("come_from");
            // Only a rota_edit caller supplies a date range; for any other come_from value the
            // dates stay empty.
            if (comeFrom.equalsIgnoreCase("rota_edit")) {
                startDate = getIntent().getStringExtra("start_date");
                endDate = getIntent().getStringExtra("end_date");
            }
        }
    }

    /**
     * The list is fetched asynchronously, and every callback path stops and hides the shimmer
     * before it shows a list or an error.
     */
    private void loadWeeklyRota() {
        try {
            ApiClient2.getClient(WeeklyRotaListingActivity.this).create(WorkplaceApi.class).listWeeklyRota(workplaceId)
                    .enqueue(new Callback<WeeklyRotaListResponse>() {
                @Override
                public void onResponse(Call<WeeklyRotaListResponse> call, Response<WeeklyRotaListResponse> response) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    // The order of checks is: null body gives a generic error; an unsuccessful
                    // HTTP status gives an HTTP error; success false gives the API's errors and
                    // notice; otherwise the type field decides between two special actions and
                    // showing the list.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                if (response.body().getType() != null) {
                                    // Two type codes trigger app-wide actions instead of showing
                                    // the list: a popup state refresh or a forced update prompt.
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(WeeklyRotaListingActivity.this);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(WeeklyRotaListingActivity.this);
                                    } else {
                                        weeklyRotaList = response.body().getWeeklyRota();
                                        if (weeklyRotaList != null && !weeklyRotaList.isEmpty()) {
                                            showRota(weeklyRotaList);
                                        } else {
                                            // An empty or missing list only reveals the no-rota
                                            // message; the recycler view stays in whatever state
                                            // it already had.
                                            txtNoWeeklyRota.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // A null type is treated like any type that is not special,
                                    // and the list is shown.
                                    weeklyRotaList = response.body().getWeeklyRota();
                                    if (weeklyRotaList != null && !weeklyRotaList.isEmpty()) {
                                        showRota(weeklyRotaList);
                                    } else {
                                        txtNoWeeklyRota.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                ErrorDialogs.showApiError(WeeklyRotaListingActivity.this, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            shimmerViewContainer.stopShimmer();
                            shimmerViewContainer.setVisibility(View.GONE);
                            // The body is non-null on this path because of the outer check, so its
                            // errors are passed along with the raw error body.
                            ErrorDialogs.showHttpError(WeeklyRotaListingActivity.this, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showApiError(WeeklyRotaListingActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WeeklyRotaListResponse> call, Throwable t) {
                    shimmerViewContainer.stopShimmer();
                    shimmerViewContainer.setVisibility(View.GONE);
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showApiError(WeeklyRotaListingActivity.this, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * A new layout manager and adapter are created on each call, so calling this again replaces
     * the whole list rather than updating it.
     */
    private void showRota(List<WeeklyRotum> rotaList) {
        try {
            if (rotaList != null && !rotaList.isEmpty()) {
                this.rotaList = rotaList;
                rotaRecyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                rotaRecyclerView.setLayoutManager(layoutManager);
                // The adapter receives comeFrom and this activity as its item click listener, so
                // taps come back to onItemClick.
                adapter = new WeeklyRotaAdapter(rotaList, this, comeFrom, this);
                rotaRecyclerView.setAdapter(adapter);
            } else {
                rotaRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bounds check ignores taps at positions outside rotaList. The position is sent along so
     * the result can say which entry to remove.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            if (rotaList.size() > position) {
                Intent i = new Intent(context, WeeklyRotaViewActivity.class).putExtra("start_date", startDate).putExtra("end_date", endDate)
                        .putExtra("come_from", comeFrom).putExtra("workplace_id", workplaceId).putExtra("weekly_rota_position", position)
                        .putExtra("weekly_rota", rotaList.get(position));
                rotaLauncher.launch(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
        context = this;
        // Without a network no request is made; the dialog just closes, leaving the shimmer
        // showing and the list empty.
        if (ErrorDialogs.isNetworkAvailable(WeeklyRotaListingActivity.this)) {
            loadWeeklyRota();
        } else {
            AppUtils.showMessageDialog(WeeklyRotaListingActivity.this, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button: {
                onBackPressed();
                break;
            }
        }
    }

    /**
     * The order matters: views are bound before use, and extras are read before init() starts the
     * request. The launcher is registered here in onCreate, as registerForActivityResult requires,
     * and before any item can be tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_rota_listing);
        ButterKnife.bind(this);
        actionTv.setText(getString(R.string.weekly_rota));
        backButton.setOnClickListener(this);
        cameraButton.setVisibility(View.GONE);
        readIntentExtras();
        init();
        rotaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // THERE ARE NO request codes
                            Intent data = result.getData();
                            // A returned rota list takes priority: it is forwarded at once and
                            // this screen finishes, with the popup flag defaulting to false when
                            // absent.
                            if (data != null && data.hasExtra("rota") && data.getParcelableArrayListExtra("rota") != null) {
                                boolean isShowSubscriptionPopup = false;
                                if (data.hasExtra("isShowSubscriptionPopup")) {
                                    isShowSubscriptionPopup = data.getBooleanExtra("isShowSubscriptionPopup", false);
                                }
                                returnResultAndFinish(data.<Rota>getParcelableArrayListExtra("rota"), isShowSubscriptionPopup);
                            } else if (data != null && data.hasExtra("weeklyRota") && data.getParcelableExtra("weeklyRota") != null) {
                                if (weeklyRotaList != null && !weeklyRotaList.isEmpty()) {
                                    int position = data.getIntExtra("weekly_rota_position", 0);
                                    weeklyRotaList.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    // Once the last entry is gone, the no-rota message is shown.
                                    if (weeklyRotaList.isEmpty()) {
                                        txtNoWeeklyRota.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }
}
