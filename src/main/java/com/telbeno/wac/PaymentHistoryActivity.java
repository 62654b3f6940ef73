/*
 * Fetches the user's current plan details and past payments from the server once, when the screen
 * is created, and shows them. onCreate binds the views, creates an empty list and shows a progress
 * dialog, then loadPaymentHistory queues an asynchronous request. Its callback dismisses the
 * dialog and then does one of three things: shows an error, runs an app-level action for certain
 * response types, or passes the body to populateHistory. populateHistory fills the three text
 * views and builds the list adapter from the entries it collected. The list has to exist before
 * the request starts, because the callback appends to it.
 */
package com.telbeno.wac;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.PaymentHistoryAdapter;
import com.telbeno.wac.model.paymentinterval.PaymentHistory;
import com.telbeno.wac.model.paymentinterval.PaymentHistoryResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class PaymentHistoryActivity extends WacBaseActivity {

    /**
     * ButterKnife.bind in onCreate assigns each annotated field from the layout, so these fields
     * are null until then.
     */
    @BindView(R.id.descriptionId)
    TextView description;
    @BindView(R.id.pendingDayId)
    TextView pendingDay;
    @BindView(R.id.nextBillDateId)
    TextView nextBillDate;
    @BindView(R.id.rvId)
    RecyclerView recyclerView;

    /**
     * Holds the entries copied out of the response; the adapter is built over this same list.
     */
    private ArrayList<PaymentHistory> paymentHistoryList;
    private PaymentHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        // Has to come after setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        paymentHistoryList = new ArrayList<>();
        // The dialog stays visible until one of the callback branches dismisses it.
        AppUtils.showProgressDialog(this);
        loadPaymentHistory();
    }

    private void loadPaymentHistory() {
        try {
            // enqueue sends the request in the background and calls back later, so this method
            // returns at once and the screen is filled only in onResponse.
            ApiClient2.getClient(this).create(WorkplaceApi.class)
                    .getPaymentHistory()
                    .enqueue(new Callback<PaymentHistoryResponse>() {
                        @Override
                        public void onFailure(Call<PaymentHistoryResponse> call, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(t.getMessage());
                            // A network failure shows a generic error with no server errors or
                            // notice attached.
                            ErrorDialogs.showError(PaymentHistoryActivity.this, null, null);
                        }

                        @Override
                        public void onResponse(Call<PaymentHistoryResponse> call, Response<PaymentHistoryResponse> response) {
                            AppUtils.dismissProgressDialog();
                            // Checks run in order: a body must be present, then the HTTP status
                            // must be successful, then the body's own success flag must be true;
                            // each failed check leads to a different error dialog.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        try {
                                            // Some response types call for an app-level action instead of showing the history
                                            if (response.body().getType() != null) {
                                                // The comparison ignores case; a type of "460" or
                                                // "426" runs its app-level action and skips
                                                // populateHistory, while any other type, or none,
                                                // shows the history.
                                                if (response.body().getType().equalsIgnoreCase("460")) {
                                                    AppUtils.refreshPopupState(PaymentHistoryActivity.this);
                                                } else if (response.body().getType().equalsIgnoreCase("426")) {
                                                    AppUtils.showForceUpdate(PaymentHistoryActivity.this);
                                                } else {
                                                    populateHistory(response.body());
                                                }
                                            } else {
                                                populateHistory(response.body());
                                            }

                                        } catch (Exception ex) {
                                            // An exception thrown while handling a successful body
                                            // is only printed, so the screen stays unfilled and no
                                            // dialog appears.
                                            ex.printStackTrace();
                                        }

                                    } else {
                                        ErrorDialogs.showError(PaymentHistoryActivity.this, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showHttpError(PaymentHistoryActivity.this, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showError(PaymentHistoryActivity.this, null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    private void populateHistory(PaymentHistoryResponse response) {
        // Plan details are optional; without them the three text views keep their layout defaults.
        if (response.getOngoing_plan_details() != null) {
            nextBillDate.setText(response.getOngoing_plan_details().getNext_billing());
            pendingDay.setText(response.getOngoing_plan_details().getDays_pending());
            description.setText(response.getOngoing_plan_details().getCurrent_plan());
        }

        // Copies the entries in order; a null or empty list adds nothing.
        if (response.getPayment_history() != null && response.getPayment_history().size() != 0) {
            for (int i = 0; i < response.getPayment_history().size(); i++) {
                paymentHistoryList.add(response.getPayment_history().get(i));
            }
        }

        // The layout manager and adapter are set only when at least one entry exists; otherwise
        // the recycler view gets no adapter and shows nothing.
        if (paymentHistoryList.size() != 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new PaymentHistoryAdapter(this, paymentHistoryList);
            recyclerView.setAdapter(adapter);
        }

    }
}
