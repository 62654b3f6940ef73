/*
 * Shows the user's workplaces as a two-column grid of folders, reusing the invoice workplace list
 * layout. onCreate sets up the header and the grid, then loadWorkplaces fetches the list through
 * WorkplaceApi behind a progress dialog. On success, showWorkplaces refills the shared workplaces
 * list and attaches an adapter that reads from it. Failures go to ErrorDialogs and leave the grid
 * without an adapter.
 */
package com.telbeno.wac.settings.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplacesResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The payslips folder of the documents vault: one folder per workplace. Tapping one opens
 * PayslipListActivity with the workplace's "workplace_id" and "workplace_name" extras.
 */
public class PayslipWorkplaceListActivity extends WacBaseActivity {

    /**
     * This is the one list the adapter reads. It is cleared and refilled in place rather than
     * replaced, so getItemCount and onBindViewHolder always see its current contents.
     */
    private final ArrayList<Workplace> workplaces = new ArrayList<>();
    private RecyclerView rvWorkplaceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The invoice workplace list layout is reused, so the parts it needs only for invoices
        // (the add button and the deleted-workplace row) are hidden below.
        setContentView(R.layout.activity_invoice_workplace_list);
        ((TextView) findViewById(R.id.day_tv)).setText(getString(R.string.payslips));
        TextView subHeading = findViewById(R.id.txtSubHeading);
        subHeading.setVisibility(View.VISIBLE);
        subHeading.setText(getString(R.string.workplace_list));
        findViewById(R.id.add_button).setVisibility(View.GONE);
        findViewById(R.id.llDeletedWorkplace).setVisibility(View.GONE);
        findViewById(R.id.back_button).setOnClickListener(view -> onBackPressed());
        rvWorkplaceList = findViewById(R.id.rvWorkplaceList);
        rvWorkplaceList.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        loadWorkplaces();
    }

    private void loadWorkplaces() {
        final Context context = this;
        // Both callback paths, response and failure, dismiss this dialog first, so it never
        // outlives the request.
        AppUtils.showProgressDialog(context);
        ApiClient2.getClient(context).create(WorkplaceApi.class).getWorkplaces().enqueue(new Callback<WorkplacesResponse>() {
            @Override
            public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {
                AppUtils.dismissProgressDialog();
                // Branch order matters. The null body is checked first because every later branch
                // calls methods on response.body() and would throw on null.
                if (response.body() == null) {
                    ErrorDialogs.showError(context, null, null);
                } else if (!response.isSuccessful()) {
                    ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                } else if (!response.body().getSuccess()) {
                    // A 2xx answer whose success flag is false shows the server's errors and
                    // notice instead of the list.
                    ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                } else {
                    showWorkplaces(response.body());
                }
            }

            @Override
            public void onFailure(Call<WorkplacesResponse> call, Throwable t) {
                // Network errors and bodies that cannot be converted end here. Both arguments are
                // null, so the dialog gets no server text.
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showError(context, null, null);
            }
        });
    }

    private void showWorkplaces(WorkplacesResponse response) {
        // The main area is made visible only here, on a successful answer; the error paths never
        // reach this call.
        findViewById(R.id.llMain).setVisibility(View.VISIBLE);
        workplaces.clear();
        // A null workplace list is treated as empty instead of failing.
        if (response.getWorkplaces() != null) {
            workplaces.addAll(response.getWorkplaces());
        }
        // With no workplaces, the server's notice is shown as a short toast, and the grid still
        // gets an adapter that reports zero items.
        if (workplaces.isEmpty()) {
            Toast.makeText(this, response.getNotice(), Toast.LENGTH_SHORT).show();
        }
        // A new adapter is created per successful load. loadWorkplaces is called only from
        // onCreate, so in practice there is a single one.
        rvWorkplaceList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass. Inflating with a
                // null parent drops the item layout's own root layout params, so the cell takes
                // the layout manager's defaults.
                return new RecyclerView.ViewHolder(View.inflate(parent.getContext(), R.layout.custom_invoice_workplace_list_item, null)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Workplace workplace = workplaces.get(position);
                ((TextView) holder.itemView.findViewById(R.id.txtFolderName)).setText(workplace.getName());
                ((ImageView) holder.itemView.findViewById(R.id.imgMenu)).setVisibility(View.GONE);
                // The workplace is captured per bind, so a recycled holder gets a listener for its
                // new position, and the old one is replaced.
                holder.itemView.findViewById(R.id.llFolder).setOnClickListener(view ->
                        startActivity(new Intent(PayslipWorkplaceListActivity.this, PayslipListActivity.class)
                                .putExtra("workplace_name", workplace.getName())
                                .putExtra("workplace_id", workplace.getId())));
            }

            @Override
            public int getItemCount() {
                // Counts the shared list, which is why that list is refilled in place rather than
                // swapped.
                return workplaces.size();
            }
        });
    }
}
