/*
 * Shows the payslips of one workplace in a two-column grid and lets the user open them or act on
 * them through a popup menu. onCreate binds the views and calls init, which reads the workplace id
 * from the intent and starts an asynchronous list request. The response fills the shared paySlips
 * list and creates the adapter, which reports row clicks back through onItemClick. Those clicks
 * launch detail screens through two result launchers, whose results update or remove entries at
 * the returned position. A delete goes through a confirmation dialog and a server call before the
 * row is removed locally.
 */
package com.telbeno.wac.settings.document;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.Payslip.DocumentPaySlipViewActivity;
import com.telbeno.wac.dashboard.Record.invoice.InvoiceSummaryActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.payslip.PayslipListResponse;
import com.telbeno.wac.model.payslip.PayslipUpdateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class PayslipListActivity extends WacBaseActivity implements PayslipListAdapter.OnItemClickListener {
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.day_tv)
    TextView txtHeader;
    @BindView(R.id.txtSubHeading)
    TextView txtSubHeading;
    @BindView(R.id.rvPayslipList)
    RecyclerView rvPayslipList;


    /**
     * Holds the activity itself and is set in onCreate before init runs, because init, the request
     * callbacks, dialogs and toasts all use it.
     */
    private Context context;
    /**
     * Backing list handed to the adapter by reference. Every position from the adapter, the menu
     * or a result intent indexes into it, so each removal here is followed by a matching adapter
     * notification.
     */
    private ArrayList<PaySlip> paySlips;
    /**
     * Stays null until a load returns a non-empty list; the result handlers and the delete
     * callback call it.
     */
    private PayslipListAdapter adapter;
    /**
     * Results from the view screen go to handleDeleteResult.
     */
    private ActivityResultLauncher<Intent> viewInvoiceLauncher;
    /**
     * Results from the payslip document screen go to handlePayslipResult.
     */
    private ActivityResultLauncher<Intent> documentViewLauncher;
    /**
     * Taken from the "workplace_id" extra and sent as the only argument of the list request.
     */
    String workplaceId;
    /**
     * Set to false by the share menu item and to true by the download item.
     */
    boolean isDownloading;

    boolean isProcessing = false;


    //----------------------------------------------------------------------------------------------
    //  Init
    //----------------------------------------------------------------------------------------------
    private void init() {

        // The list is created before the extra check, so it is never null even when no workplace
        // id arrives. Without that extra, no layout manager, header or back handler is set up and
        // no request is made.
        paySlips = new ArrayList<>();
        if (getIntent().hasExtra("workplace_id")) {
            workplaceId = getIntent().getStringExtra("workplace_id");
            String workplace_name = getIntent().getStringExtra("workplace_name");

            txtSubHeading.setText(workplace_name);

            // Two columns, scrolling vertically, not reversed.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
            rvPayslipList.setLayoutManager(layoutManager);
            setupBackButton();
            setupHeader();

            // The request is only enqueued here. Retrofit delivers its callback later on the main
            // thread, after onCreate has registered both launchers.
            loadPayslips();
        }
    }
    //----------------------------------------------------------------------------------------------
    //   WS calls
    //----------------------------------------------------------------------------------------------


    private void loadPayslips() {
        // Both callbacks dismiss this progress dialog before doing anything else.
        AppUtils.showProgressDialog(context);
        try {
            // The try covers only building and enqueuing the call; it does not cover exceptions
            // thrown later inside the callbacks.
            ApiClient2.getClient(context).create(WorkplaceApi.class).getWorkplacePayslips(workplaceId)
                    .enqueue(new Callback<PayslipListResponse>() {
                        @Override
                        public void onFailure(Call<PayslipListResponse> call, Throwable throwable) {
                            AppUtils.dismissProgressDialog();
                            String throwableError = "" + throwable.getMessage();

                            // A transport failure shows the generic error dialog with no specific
                            // errors or notice.
                            ErrorDialogs.showErrorDialog(context, null, null);

                        }

                        @Override
                        public void onResponse(Call<PayslipListResponse> call, Response<PayslipListResponse> response) {
                            AppUtils.dismissProgressDialog();

                            // Retrofit gives a null body for a non-2xx response or for empty
                            // content, and that case falls to the generic error dialog at the end.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    // The success flag is set true just before it is read, so
                                    // every 2xx response with a body goes to showPayslips.
                                    response.body().setSuccess(true);

                                    if (response.body().isSuccess()) {

                                        String resStr = "" + new Gson().toJson(response.body());

                                        // Any exception from showPayslips is printed and
                                        // swallowed, leaving the list as it was.
                                        try {
                                            showPayslips(response.body());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ErrorDialogs.showErrorDialog(context, response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    ErrorDialogs.showResponseErrorDialog(context, response.code(), response.body().getErrors());
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(context, null, null);
                            }

                        }
                    });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Result from the view screen. When the returned data carries "position", that entry is
     * removed and the adapter is notified, so rows and list stay aligned. A cancelled result or
     * one without data changes nothing.
     */
    private void handleDeleteResult(ActivityResult result) {
        Intent intent = result.getData();
        if (intent != null && intent.hasExtra("position")) {
            int position = intent.getIntExtra("position", 0);

            paySlips.remove(position);

            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * Result from the document screen. The parcel returned under "paySlip" replaces the detail of
     * the entry at "position", and only that row is redrawn. If "paySlip" is present but
     * "position" is absent, index 0 is updated.
     */
    private void handlePayslipResult(ActivityResult result) {
        Intent intent = result.getData();
        if (intent != null && intent.hasExtra("paySlip")) {
            int position = intent.getIntExtra("position", 0);
            PaySlip paySlip = intent.getParcelableExtra("paySlip");

            paySlips.get(position).setPayslipDetail(paySlip);

            adapter.notifyItemChanged(position);
        }
    }


    /**
     * Builds a popup from menu_invoice_file, themed with popupOverflowMenu and anchored at the
     * tapped view, with icons forced on. The row position is captured when the menu opens and is
     * read again when an item is chosen.
     */
    private void showItemMenu(View view, final int position) {

        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.popupOverflowMenu);
        MenuBuilder menuBuilder = new MenuBuilder(ctw);
        MenuInflater inflater = new MenuInflater(ctw);
        inflater.inflate(R.menu.menu_invoice_file, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(ctw, menuBuilder, view);
        optionsMenu.setForceShowIcon(true);


        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                // The entry is looked up at selection time, so it reflects the list as it is when
                // the item is tapped.
                PaySlip paySlip = paySlips.get(position);

                switch (item.getItemId()) {
                    case R.id.view:
                        // The position travels as "invoice_position" and the entry as
                        // "invoice_details". The result comes back through handleDeleteResult,
                        // which looks for "position".
                        viewInvoiceLauncher.launch(new Intent(context, ViewInvoiceActivity.class).putExtra("invoice_position", position).putExtra("invoice_details", paySlip));

                        return true;
                    case R.id.edit:
                        // Edit starts the summary screen with only the id and waits for no result.
                        startActivity(new Intent(context, InvoiceSummaryActivity.class).putExtra("invoice_id", paySlip.getId()));
                        return true;
                    case R.id.share:

                        isDownloading = false;

                        return true;
                    case R.id.download:

                        isDownloading = true;

                        return true;
                    case R.id.delete:
                        // Deleting always asks for confirmation first; the server call happens
                        // only from the dialog's OK button.
                        showDeleteDialog(position);
                        return true;
                    default:
                        // Returning false leaves unknown items unhandled, so other menu handling
                        // can still act on them.
                        return false;
                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });

        optionsMenu.show();
    }


    /**
     * Uses a fixed payslip title, shows the subheading that holds the workplace name, and hides
     * the add button.
     */
    private void setupHeader() {
        txtHeader.setText(getString(R.string.payslips));
        txtSubHeading.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
    }


    //----------------------------------------------------------------------------------------------
    //   Initialize Payslip list
    //----------------------------------------------------------------------------------------------

    private void showPayslips(PayslipListResponse payslipListResponse) {
        // A null or empty list only shows a toast and leaves adapter null. Otherwise the items are
        // appended to the existing list and a new adapter is attached, so calling this twice would
        // show both batches.
        if (payslipListResponse.getPayslips() != null && !payslipListResponse.getPayslips().isEmpty()) {
            paySlips.addAll(payslipListResponse.getPayslips());
            adapter = new PayslipListAdapter(context, paySlips, PayslipListActivity.this);
            rvPayslipList.setAdapter(adapter);
        } else {
            Toast.makeText(context, "Payslips not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The id is read from the entry at position when the request is built. The success branch
     * later removes whatever entry sits at that same index.
     */
    private void deletePayslip(int position) {
        AppUtils.showProgressDialog(context);
        ApiClient2.getClient(context).create(WorkplaceApi.class).deletePayslip((paySlips.get(position).getId()))
                .enqueue(new Callback<PayslipUpdateResponse>() {
                    @Override
                    public void onFailure(Call<PayslipUpdateResponse> call, Throwable throwable) {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorDialog(context, null, null);
                    }

                    @Override
                    public void onResponse(Call<PayslipUpdateResponse> call, Response<PayslipUpdateResponse> response) {
                        AppUtils.dismissProgressDialog();
                        // A 2xx response whose body reports success shows the server notice and
                        // removes the row. A body reporting failure shows its errors with the HTTP
                        // code. Any other outcome shows the generic error dialog.
                        if (response.body() != null) {

                            String resStr = "" + response.code() + "--" + response.message();

                            if (response.isSuccessful()) {
                                if (response.body().isSuccess()) {
                                    Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();

                                    paySlips.remove(position);
                                    adapter.notifyItemRemoved(position);
                                } else {
                                    String errorMessage = "" + response.body().getErrors();
                                    ErrorDialogs.showResponseErrorDialog(context, response.code(), response.body().getErrors());
                                }
                            } else {
                                String errorMessage = "" + response.body().getErrors();
                                ErrorDialogs.showErrorDialog(context, null, null);
                            }
                        } else {
                            ErrorDialogs.showErrorDialog(context, null, null);
                        }
                    }
                });
    }

    /**
     * Asks for confirmation inside the custom_popup_information layout. That layout's own OK and
     * Cancel text views serve as the buttons, so the builder's empty-label buttons carry no
     * listeners.
     */
    private void showDeleteDialog(int position) {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);

        final TextView btnOk = dialogView.findViewById(R.id.txtOk);
        final TextView btnCancel = dialogView.findViewById(R.id.txtCancel);
        final TextView txtInformationText = dialogView.findViewById(R.id.txtInformationText);
        final TextView txtInfoHeading = dialogView.findViewById(R.id.txtInfoHeading);

        btnCancel.setVisibility(View.VISIBLE);
        txtInfoHeading.setText(getString(R.string.please_note));
        txtInformationText.setText(getString(R.string.delete_invoice_pdf_note));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();

        // A tap outside the dialog closes it without deleting.
        alertDialog.setCanceledOnTouchOutside(true);


        //finally show it
        alertDialog.show();


        // The listeners are attached after show() and capture both the dialog and the position. OK
        // dismisses the dialog and then starts the server delete.
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                deletePayslip(position);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The adapter passes the clicked child view, and its id decides the action: rlFolder opens the
     * payslip, imgMenu opens the popup menu, and any other id is ignored.
     */
    @Override
    public void onItemClick(View view, int i) {
        switch (view.getId()) {

            case R.id.rlFolder:
                // When the tax-deduction preference options exist, they are prepared before the
                // detail is put into the intent.
                if (paySlips.get(i).getPayslipDetail().getPayslipAutoTaxDeductionPreferenceOptions() != null) {
                    paySlips.get(i).getPayslipDetail().getPayslipAutoTaxDeductionPreferenceOptions().setObjectDataToArrayList();
                }

                // Sends the row position, the source tag "document" and the entry's detail.
                // handlePayslipResult reads "position" and "paySlip" back from the result.
                documentViewLauncher.launch(new Intent(context, DocumentPaySlipViewActivity.class).putExtra("position", i).putExtra("in_source", "document").putExtra("paySlip", paySlips.get(i).getPayslipDetail()));
                break;

            case R.id.imgMenu:
                showItemMenu(view, i);
                break;

            default:
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    //   OnCreate
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife binds, or the annotated fields could not be
        // found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payslip_list);
        ButterKnife.bind(this);

        context = this;

        init();

        // Launchers must be registered before the activity reaches STARTED, or the Activity Result
        // API throws. onCreate meets that rule, and the pending list request cannot use them
        // before this runs.
        viewInvoiceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleDeleteResult(result));


        documentViewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handlePayslipResult(result));

    }

    //----------------------------------------------------------------------------------------------
    //   Button Clicks
    //----------------------------------------------------------------------------------------------
    private void onBackClicked(View view) {
        onBackPressed();
    }


    //----------------------------------------------------------------------------------------------
    //   Setup
    //----------------------------------------------------------------------------------------------
    private void setupBackButton() {
        // The back arrow behaves like the system back action.
        backButton.setOnClickListener(view -> onBackClicked(view));
    }


}
