/*
 * Lists workplace invoice folders, split into active and disabled workplaces, each shown in a
 * two-column grid. onCreate binds the views, and init then creates both lists, attaches layout
 * managers and wires the header before loadWorkplaces fetches data. The response is appended into
 * those lists, and an adapter is attached per grid. A menu tap on a disabled folder opens a popup,
 * then a confirmation dialog, then deleteWorkplace. That method sends the workplace id to
 * updateWorkplaceInvoiceFolder and, on success, removes the row from disabledWorkplaces through
 * disabledAdapter. Both adapters report menu taps back to this activity.
 */
package com.telbeno.wac.settings.document;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.model.workplace.WorkplacesResponse;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.network.ApiClient;
import app.network.WorkplaceApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * Both adapters are given this activity as their listener, so menu taps from either grid arrive in
 * onItemClick.
 */
public class InvoiceWorkplaceListActivity extends WacBaseActivity implements InvoiceWorkplaceListAdapter.OnItemClickListener{

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.day_tv)
    TextView txtHeader;
    @BindView(R.id.txtSubHeading)
    TextView txtSubHeading;
    @BindView(R.id.txtShowHide)
    TextView txtShowHide;
    @BindView(R.id.imgShowHide)
    ImageView imgShowHide;
    @BindView(R.id.rvWorkplaceList)
    RecyclerView rvWorkplaceList;
    @BindView(R.id.rvDeletedWorkplaceList)
    RecyclerView rvDeletedWorkplaceList;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.rlShowHide)
    RelativeLayout rlShowHide;
    @BindView(R.id.llDeletedWorkplace)
    LinearLayout llDeletedWorkplace;
    @BindView(R.id.llMain)
    LinearLayout llMain;



    private Context context;

    /**
     * This list is shared with disabledAdapter. Removing an element here and then notifying that
     * adapter is how a deleted folder disappears from the grid.
     */
    private ArrayList<Workplace> disabledWorkplaces;
    /**
     * Both adapters stay null until showWorkplaces receives a non-empty list for their grid.
     */
    private InvoiceWorkplaceListAdapter adapter;
    private InvoiceWorkplaceListAdapter disabledAdapter;
    private ArrayList<Workplace> workplaces;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_workplace_list);
        // Views must be bound before init, since init immediately configures the RecyclerViews and
        // header views.
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init() {
        // Both lists are created before loading, because showWorkplaces appends into them and the
        // adapters keep these same instances.
        workplaces = new ArrayList<>();
        disabledWorkplaces = new ArrayList<>();

        // Each RecyclerView needs its own LayoutManager, since one LayoutManager cannot be
        // attached to two RecyclerViews.
        GridLayoutManager manager = new GridLayoutManager(context, 2,GridLayoutManager.VERTICAL,false);
        GridLayoutManager manager1 = new GridLayoutManager(context, 2,GridLayoutManager.VERTICAL,false);


        rvWorkplaceList.setLayoutManager(manager);
        rvDeletedWorkplaceList.setLayoutManager(manager1);

        setupListeners();
        setupHeader();
        // Loading runs last, so the response callback always finds the lists, managers and
        // listeners already set up.
        loadWorkplaces();
    }

    /**
     * The position indexes disabledWorkplaces. For example, with three disabled folders and
     * position 1, the request carries the id of the second folder. On success that element is
     * removed and the third folder moves up to index 1.
     */
    private void deleteWorkplace(int position) {
        AppUtils.showProgressDialog(context);

        // The id is read when the request is sent. The same position is used again in onResponse
        // to remove the entry locally.
        ApiClient.getClient(context).create(WorkplaceApi.class).updateWorkplaceInvoiceFolder(disabledWorkplaces.get(position).getId(),true).enqueue(new Callback<WorkplaceResponse>() {
            @Override
            public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                // Every callback path dismisses the progress dialog shown above before reporting
                // anything.
                AppUtils.dismissProgressDialog();
                ErrorDialogs.showError(context, null, null);

            }
            @Override
            public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                AppUtils.dismissProgressDialog();
                if (response.body() != null){
                    new StringBuilder().append("").append(response.code()).append("--").append(response.message());
                    if (response.isSuccessful()) {
                        // HTTP success alone is not enough: the body's own success flag decides
                        // whether the folder is treated as deleted.
                        if (response.body().getSuccess()) {
                            Toast.makeText(context, response.body().getNotice() + "", Toast.LENGTH_SHORT).show();
                            // The item is removed from the list before notifyItemRemoved, so the
                            // adapter's item count already matches when it animates the change.
                            disabledWorkplaces.remove(position);
                            disabledAdapter.notifyItemRemoved(position);
                        } else {
                            new StringBuilder().append("").append(response.body().getErrors());
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        new StringBuilder().append("").append(response.body().getErrors());
                        ErrorDialogs.showError(context, null, null);
                    }
                } else {
                    ErrorDialogs.showError(context, null, null);
                }
            }
        });
    }


    private void loadWorkplaces() {
        // The progress dialog is dismissed in onFailure and at the start of onResponse, so it
        // closes on both outcomes.
        AppUtils.showProgressDialog(context);
        try {
            ApiClient.getClient(context).create(WorkplaceApi.class).getWorkplaces().enqueue(new Callback<WorkplacesResponse>() {
                @Override
                public void onFailure(Call<WorkplacesResponse> call, Throwable throwable)
                {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(throwable.getMessage());
                    ErrorDialogs.showError(context, null, null);

                }
                @Override
                public void onResponse(Call<WorkplacesResponse> call, Response<WorkplacesResponse> response) {

                    AppUtils.dismissProgressDialog();
                    if (response.body() != null){
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));

                                try {
                                    // A type of 460 goes to AppUtils.refreshPopupState and 426 to
                                    // AppUtils.showForceUpdate, and in those two cases no lists
                                    // are shown. Any other type, or a null type, renders the
                                    // workplaces.
                                    if (response.body().getType()!= null){
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(context);
                                        } else if (response.body().getType().equalsIgnoreCase("426")){
                                            AppUtils.showForceUpdate(context);
                                        } else {
                                            showWorkplaces(response.body());
                                        }
                                    }else {
                                        showWorkplaces(response.body());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A body with success false reports its own errors and notice
                                // instead of the generic error.
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    }else {
                        ErrorDialogs.showError(context, null, null);
                    }
                }
            });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");

        }
    }

    /**
     * The response is appended to the lists created in init, which are not cleared here. For
     * example, two active and zero disabled workplaces fill the top grid, hide the disabled grid
     * and show llEmpty, and no toast appears.
     */
    private void showWorkplaces(WorkplacesResponse response) {
        llMain.setVisibility(View.VISIBLE);
        // An adapter is attached only when there is at least one active workplace. Otherwise that
        // grid has no adapter and shows nothing.
        if (response.getWorkplaces() != null && !response.getWorkplaces().isEmpty()) {
            workplaces.addAll(response.getWorkplaces());
            adapter = new InvoiceWorkplaceListAdapter(context, workplaces,this);
            rvWorkplaceList.setAdapter(adapter);
        }

        // rvDeletedWorkplaceList and llEmpty are toggled as a pair, so exactly one of them is
        // visible after every response.
        if (response.getDisabled_workplaces() != null && !response.getDisabled_workplaces().isEmpty()) {
            disabledWorkplaces.addAll(response.getDisabled_workplaces());
            rvDeletedWorkplaceList.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            disabledAdapter = new InvoiceWorkplaceListAdapter(context, disabledWorkplaces,this);
            rvDeletedWorkplaceList.setAdapter(disabledAdapter);
        } else {
            rvDeletedWorkplaceList.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
        // The notice toast appears only when both lists are still empty after appending.
        if(workplaces.isEmpty() && disabledWorkplaces.isEmpty()){
            Toast.makeText(context, response.getNotice(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupHeader() {
        txtHeader.setText(getString(R.string.invoices));
        txtSubHeading.setVisibility(View.VISIBLE);
        txtSubHeading.setText(getString(R.string.workplace_list));
        // The add button is hidden because this screen offers no way to create a workplace.
        addButton.setVisibility(View.GONE);
    }

    private void setupListeners() {
        backButton.setOnClickListener(view -> onBackClick(view));
        rlShowHide.setOnClickListener(view -> toggleDeletedWorkplaces(view));
    }

    /**
     * The label text serves as the toggle state. If it currently reads the show string, compared
     * without regard to case, the section expands and the label flips to hide; any other text
     * collapses it.
     */
    private void toggleDeletedWorkplaces(View view) {
        if (txtShowHide.getText().toString().equalsIgnoreCase(getString(R.string.show))){
            txtShowHide.setText(getString(R.string.hide));
            imgShowHide.setImageDrawable(getDrawable(R.drawable.ic_baseline_keyboard_arrow_up_24));
            llDeletedWorkplace.setVisibility(View.VISIBLE);
        } else {
            txtShowHide.setText(getString(R.string.show));
            imgShowHide.setImageDrawable(getDrawable(R.drawable.ic_baseline_keyboard_arrow_down_24));
            llDeletedWorkplace.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the menu icon act here. Folder taps are handled inside the adapter by
        // starting the invoice list screen.
        if(view.getId() == R.id.imgMenu){
            showPopupMenu(view, position);
        }
    }
    private void showPopupMenu(View view, int position) {
        // The themed wrapper applies popupOverflowMenu to the popup. MenuPopupHelper is used so
        // that setForceShowIcon can display icons next to the menu items.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.popupOverflowMenu);
        MenuBuilder popupMenu = new MenuBuilder(wrapper);
        MenuInflater inflater = new MenuInflater(wrapper);
        inflater.inflate(R.menu.menu_invoice_workplace_delete, popupMenu);
        MenuPopupHelper popup = new MenuPopupHelper(wrapper,popupMenu , view);
        popup.setForceShowIcon(true);

        popupMenu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
                // Returning true marks the delete item as handled. Any other item returns false
                // and is left to default handling.
                if (menuItem.getItemId() == R.id.delete){
                    confirmDelete(position);
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });
        popup.show();
    }

    /**
     * The dialog uses a custom layout whose own OK and cancel texts handle the clicks. The builder
     * buttons are given no listeners.
     */
    private void confirmDelete(int position) {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        final TextView okText = dialogView.findViewById(R.id.txtOk);
        final TextView cancelText = dialogView.findViewById(R.id.txtCancel);
        final TextView infoText = dialogView.findViewById(R.id.txtInformationText);
        final TextView headingText = dialogView.findViewById(R.id.txtInfoHeading);
        cancelText.setVisibility(View.VISIBLE);
        headingText.setText(getString(R.string.please_note));
        infoText.setText(getString(R.string.delete_invoice_folder_note));
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(dialogView);
        final AlertDialog dialog = builder.create();
        // A touch outside the dialog dismisses it without deleting anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so the progress dialog from
                // deleteWorkplace is not stacked on top of it.
                dialog.dismiss();
                deleteWorkplace(position);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
