/*
 * Backs a RecyclerView list of MoneyCalendarItem rows. ListAdapter diffs each submitted list
 * through DIFF_CALLBACK, and onCreateViewHolder and onBindViewHolder choose a holder by the item's
 * viewType. getHeaderPosition, getHeaderLayout, bindHeader and isHeader supply the sticky header.
 * Post rows whose recordType is OneOff get a popup menu: Edit passes the one-off id to
 * EditOneOffActivity through SessionState.oneOffIdToEdit, and Delete opens a confirmation dialog,
 * sends the delete request and, on success, asks the OnDeleteListener to reload. Amounts and
 * differences are prefixed with SessionState.countryCode, and the dialog's TextViews live in
 * adapter fields shared by every dialog shown.
 */
package com.telbeno.wac.moneymanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.model.money.OneOffResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;

import app.moneylist.ViewTypes;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.stickyheader.StickyHeaderAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows header rows and payment rows in one list, and also supplies the sticky header. An item's
 * viewType decides its row type.
 */
public class MoneyManagerAdapter extends ListAdapter<MoneyCalendarItem, RecyclerView.ViewHolder> implements StickyHeaderAdapter {

    /**
     * Views of the most recently shown delete dialog; each showDeleteDialog call overwrites them
     * before it attaches its click listeners.
     */
    TextView deleteTv, cancelTv, messageTv;
    /**
     * Set only by the one-argument constructor, and used only after a successful delete.
     */
    private OnDeleteListener listener;
    /**
     * Chains to the no-argument constructor so the diff callback is installed before the listener
     * is stored.
     */
    public MoneyManagerAdapter(OnDeleteListener listener) {
        this();
        this.listener=listener;
    }

    /**
     * Lets the owner reload its data after a one-off is deleted, because the adapter never removes
     * the row itself.
     */
    public interface OnDeleteListener {
        void refresh();
    }




    /**
     * Items are matched by title, so two entries with the same title count as the same row. Their
     * contents are then compared with equals.
     */
    public static final DiffUtil.ItemCallback<MoneyCalendarItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<MoneyCalendarItem>() {
        @Override
        public boolean areContentsTheSame(@NonNull MoneyCalendarItem oldItem, @NonNull MoneyCalendarItem newItem) {
            return (oldItem.equals(newItem));
        }
        @Override
        public boolean areItemsTheSame(@NonNull MoneyCalendarItem oldItem, @NonNull MoneyCalendarItem newItem) {
            // title must not be null on the old item, or this throws.
            return (oldItem.title.equals(newItem.title));
        }
    };



    /**
     * ListAdapter needs the item callback at construction. It uses DIFF_CALLBACK to decide which
     * rows change when a new list is submitted.
     */
    public MoneyManagerAdapter() {
        super(DIFF_CALLBACK);

    }

    @Override
    public int getItemViewType(int position) {
        // viewType is the row's view type. A value equal to ViewTypes.TYPE_HEADER gives a
        // header row, and any other value gives a post row.
        return Integer.valueOf(getItem(position).viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder built this holder for the same view type that
        // is checked here.
        if (getItemViewType(position) == ViewTypes.TYPE_HEADER) {
            ((HeaderViewHolder) holder).bind(getItem(position));
        } else{
            ((PostViewHolder) holder).bind(getItem(position));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header rows inflate item_calendar_header, and every other view type inflates item_post.
        if (viewType == ViewTypes.TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_header, parent, false);
            return new HeaderViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
            return new PostViewHolder(view);
        }

    }

    /**
     * Walks back from itemPosition to the nearest header at an index above 0. If none is found, 0
     * is returned, and index 0 itself is never tested. Example: with headers at 0 and 5,
     * itemPosition 7 checks 7, 6 and 5 and returns 5. itemPosition 3 checks 3, 2 and 1, finds no
     * header and returns 0.
     */
    @Override
    public Integer getHeaderPosition(Integer itemPosition) {
        Integer headerPosition = 0;
        for (Integer i = itemPosition; i > 0; i--){
            if (isHeader(i)){
                headerPosition = i;
                break;
            }
        }
        return headerPosition;
    }


    /**
     * The pinned header uses item_header whatever headerPosition is, so its layout differs from
     * the in-list header row.
     */
    @Override
    public Integer getHeaderLayout(Integer headerPosition) {
        return R.layout.item_header;
    }


    /**
     * The item_header layout must contain a title_header TextView. It shows the title of the item
     * at the position getHeaderPosition returned.
     */
    @Override
    public void bindHeader(View header, Integer headerPosition) {
        ((TextView) header.findViewById(R.id.title_header)).setText(getItem(headerPosition).title);

    }

    @Override
    public Boolean isHeader(Integer itemPosition) {
        // Compares the boxed viewType with equals, whereas onBindViewHolder compares the int view
        // type with ==.
        return getItem(itemPosition).viewType.equals(ViewTypes.TYPE_HEADER);
    }

    /**
     * Row for a calendar header: a title, an empty-state block and an optional date button.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView dateView;
        RelativeLayout showDateButton;
        LinearLayout emptyLayout;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_header);
            showDateButton = view.findViewById(R.id.show_date_button);
            dateView = view.findViewById(R.id.date_tv);
            emptyLayout = view.findViewById(R.id.empty_layout);
        }

        /**
         * emptyLayout is hidden for active rows and shown for the rest. In both cases the date
         * button, with startDate as its text, appears only when the row is paid.
         */
        public void bind(MoneyCalendarItem row) {
            titleView.setText(row.title);
            if (row.isActive()) {
                emptyLayout.setVisibility(View.GONE);


            if (row.paid){
                showDateButton.setVisibility(View.VISIBLE);
                dateView.setText(row.startDate);
            } else {
                showDateButton.setVisibility(View.GONE);
            }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                if (row.paid){
                    showDateButton.setVisibility(View.VISIBLE);
                    dateView.setText(row.startDate);
                } else {
                    showDateButton.setVisibility(View.GONE);
                }

            }
            // The click does not depend on the row. It resets the calendar of the instance
            // returned by ReOccuringCalendarActivity.getInstance().
            showDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReOccuringCalendarActivity.getInstance().resetCalendar();
                }
            });
        }
    }

    /**
     * Row for one payment: title, amount, date line, allowance difference, icon and an options
     * menu.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, amountView, timeView;
        ImageView iconView;
        public TextView differenceView;
        LinearLayout menuButtonLayout;
        ImageView menuButton;

        public PostViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_post);
            amountView = view.findViewById(R.id.amount_tv);
            timeView = view.findViewById(R.id.time_tv);
            iconView = view.findViewById(R.id.icon_iv);
            differenceView = view.findViewById(R.id.difference_tv);
            menuButtonLayout = view.findViewById(R.id.menu_button_layout);
            menuButton = view.findViewById(R.id.menu_button);
        }

        public void bind(MoneyCalendarItem row) {

            titleView.setText(row.getTitle());
            // A "Balance update" row always shows its amount. Other rows show the prefix plus
            // "--.--" only when the amount string is exactly "0.00", so "0" or "0.0" would be
            // shown as they are.
            if (!row.getTitle().equalsIgnoreCase("Balance update")){
                if (row.getPayAmount().equalsIgnoreCase("0.00")){
                    amountView.setText(SessionState.countryCode + "--.--");
                } else {
                    amountView.setText(SessionState.countryCode + row.getPayAmount());
                }
            } else{
                amountView.setText(SessionState.countryCode + row.getPayAmount());
            }
            // The menu is offered only for rows whose recordType is "OneOff", in any case. INVISIBLE
            // rather than GONE keeps the row's layout width.
            if (row.getRecordType().equalsIgnoreCase("OneOff")){
                menuButtonLayout.setVisibility(View.VISIBLE);
            } else {
                menuButtonLayout.setVisibility(View.INVISIBLE);
            }
            // Builds the popup from menu_money_manager each time it is clicked, anchored to the
            // button, with icons forced visible.
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the built string is never used
                    new StringBuilder().append("--").append(row.getRecordTypeId());
                    MenuBuilder menuBuilder = new MenuBuilder(view.getContext());
                    MenuInflater inflater = new MenuInflater(view.getContext());
                    inflater.inflate(R.menu.menu_money_manager, menuBuilder);
                    MenuPopupHelper menuPopupHelper = new MenuPopupHelper(view.getContext(), menuBuilder, view);
                    menuPopupHelper.setForceShowIcon(true);
                    menuBuilder.setCallback(new MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.delete:
                                    // The adapter position is read when the item is chosen, not
                                    // when the row was bound.
                                    showDeleteDialog(view.getContext(),row.getRecordTypeId(),getAdapterPosition());
                                    break;

                                case R.id.edit:
                                    // Edit opens only when no sync is pending. The item's
                                    // one-off id is handed over through
                                    // SessionState.oneOffIdToEdit as a string.
                                    if (!AppPreferences.isSyncRequired(view.getContext())) {
                                        SessionState.oneOffIdToEdit = String.valueOf(row.getRecordTypeId());
                                        view.getContext().startActivity(new Intent(view.getContext(), EditOneOffActivity.class));
                                    } else {
                                        AppUtils.checkFeaturePopup(view.getContext(), "Blocked");


                                    }

                                    break;

                                // Returning false tells the menu that any other item was not
                                // handled here.
                                default:
                                    return false;
                            }
                            return true;
                        }

                        @Override
                        public void onMenuModeChange(MenuBuilder menu) {

                        }
                    });
                    menuPopupHelper.show();
                }
            });

            // getPayDate must hold a date whose day part parses as an int, or parseInt throws.
            int day = Integer.parseInt(AppUtils.getDayOfMonthFromIso(row.getPayDate()));
            // The date line is the day number, its suffix, AppUtils.formatMonthYear of the pay
            // date, then " . " and the provider. Example: day 2 gives "2nd " followed by the
            // formatted month and year.
            if (row.getProvider() != null) {

                timeView.setText(day + ordinalSuffix(day) + AppUtils.formatMonthYear(row.getPayDate()) + " . " + row.getProvider());
            } else {
                timeView.setText(day + ordinalSuffix(day) + AppUtils.formatMonthYear(row.getPayDate() + " . "));

            }


            // In Java, 0.0 != -0.0 is false, so any zero difference hides the view, whether its
            // sign is positive or negative.
            if (row.getAllowanceDifference() != -0.0) {
                differenceView.setVisibility(View.VISIBLE);

                // Negative values have their sign moved in front of the currency prefix and are
                // shown in orange. Example: -12.5 becomes "-" + countryCode + "12.5". Positive
                // values keep their double text and are shown in turquoise.
                if (row.getAllowanceDifference() < 0.0) {
                    double diff = row.getAllowanceDifference();
                    diff = -diff;
                    differenceView.setText("-" + SessionState.countryCode + diff);
                    differenceView.setTextColor(itemView.getContext().getColor(R.color.app_orange));

                } else {
                    differenceView.setText(SessionState.countryCode + row.getAllowanceDifference());
                    differenceView.setTextColor(itemView.getContext().getColor(R.color.turquoise));
                }
            } else {
                differenceView.setVisibility(View.GONE);
            }



            // The icon is loaded only when iconUrl is set.
            if (row.iconUrl != null)
                Picasso.with(itemView.getContext()).load(row.getIconUrl()).placeholder(R.drawable.loading_image_).into(iconView);

        }
    }

    /**
     * 11, 12 and 13 are tested before the last-digit switch, so 11 gives "th" while 21 gives "st",
     * 22 "nd", 23 "rd" and 30 "th". Each suffix ends with a space that separates it from the month
     * text.
     */
    private String ordinalSuffix(int day) {
        if (day >= 11 && day <= 13)
            return "th ";
        switch (day % 10) {
            case 1:
                return "st ";
            case 2:
                return "nd ";
            case 3:
                return "rd ";
        }
        return "th ";
    }

    /**
     * The positive and negative buttons have empty labels, so the dialog's own delete_tv and
     * cancel_tv TextViews act as its buttons. Their listeners are attached after show(), to the
     * views inflated in this call.
     */
    private void showDeleteDialog(final  Context context, final Integer id,final  int position){
        AlertDialog.Builder alert = null;
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_delete_reoccuring_dialog, null);
        deleteTv = view.findViewById(R.id.delete_tv);
        cancelTv = view.findViewById(R.id.cancel_tv);
        messageTv = view.findViewById(R.id.message_tv);
        messageTv.setText("Are you sure you want to permanently delete this One-off?");
        alert = new AlertDialog.Builder(context);
        alert.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)

                .setView(view);
        final AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, and the progress dialog in
                // deleteOneOff takes over.
                dialog.dismiss();
                deleteOneOff(id,context,position);

            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when id is null. Otherwise it shows a progress dialog and enqueues an
     * asynchronous delete with the id as a string. Each callback dismisses the progress dialog
     * first.
     */
    private void deleteOneOff(Integer id, final Context context, int position) {

        if (id != null) {

            AppUtils.showProgressDialog(context);
            try {
                // The catch covers only building and enqueueing the call. The callbacks run later,
                // outside this try.
                ApiClient2.with(context).create(WorkplaceApi.class).deleteOneOff(String.valueOf(id)).enqueue(new Callback<OneOffResponse>() {
                    @Override
                    public void onFailure(Call<OneOffResponse> call, Throwable t) {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showGenericError(context, null, null);
                    }

                    @Override
                    public void onResponse(Call<OneOffResponse> call, Response<OneOffResponse> apiResponse) {
                        AppUtils.dismissProgressDialog();
                        // A body with getSuccess() true leads to a toast with the notice,
                        // analytics events and a reload. A body with success false shows the
                        // server's errors along with the HTTP code, and a missing body shows the
                        // generic error.
                        if (apiResponse.body() != null) {
                            if (apiResponse.isSuccessful()) {

                                if (apiResponse.body().getSuccess()) {

                                    Toast.makeText(context, "" + apiResponse.body().getNotice(), Toast.LENGTH_SHORT).show();
                                    // Each tracker is given the context before it logs the delete
                                    // event.
                                    AnalyticsManager.instance.setContext(context);
                                    EventTracker.instance.setContext(context);
                                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E10_user_money_manager_delete_one_off, null);
                                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E10_user_money_manager_delete_one_off, null, null);

                                    listener.refresh();

                                } else {
                                    ErrorDialogs.showError(context, apiResponse.code(), apiResponse.body().getErrors());

                                }
                            } else {
                                ErrorDialogs.showGenericError(context, null, null);
                            }


                        } else {
                            ErrorDialogs.showGenericError(context, null, null);
                        }

                    }
                });

            } catch (NullPointerException ex) {
                System.out.print("Caught the NullPointerException");
            }

        }
    }


}
