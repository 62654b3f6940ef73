/*
 * Shows a money list in a RecyclerView as section header rows followed by entry rows, and pins the
 * header of the current section through the StickyHeaderAdapter methods. Rows come from the
 * MoneyItem list given to ListAdapter. Each row's viewType picks HeaderHolder or ItemHolder in
 * onCreateViewHolder, and onBindViewHolder makes the same choice when it casts. Entry rows of type
 * OneOff get a popup menu: edit hands the id to EditOneOffActivity through SessionState, and
 * delete runs showDeleteDialog, then deleteOneOff, then a server call whose success is reported to
 * OnDeleteListener. The adapter never removes a row itself, and amounts and totals are prefixed
 * with SessionState.countryCode.
 */
package app.moneylist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.stickyheader.StickyHeaderAdapter;

import com.squareup.picasso.Picasso;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.model.money.OneOffResponse;
import com.telbeno.wac.moneymanager.EditOneOffActivity;

import java.text.DecimalFormat;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyAdapter extends ListAdapter<MoneyItem, RecyclerView.ViewHolder> implements StickyHeaderAdapter {

    /**
     * Views of the delete dialog built most recently; each showDeleteDialog call reassigns all
     * three, so they always refer to the latest dialog.
     */
    TextView deleteTv, cancelTv, messageTv;
    /**
     * Receives each delete the server confirmed. The adapter leaves its own list unchanged, so
     * this callback is where the owner learns that a row is gone.
     */
    private OnDeleteListener listener;

    /**
     * Implemented by the list's owner and called once per successful delete, after the success
     * toast and the analytics events.
     */
    public interface OnDeleteListener {
        void onDeleteConfirmed();
    }

    /**
     * A successful delete calls listener, so use this form wherever the delete menu can be
     * reached.
     */
    public MoneyAdapter(OnDeleteListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    /**
     * Shared by both constructors; ListAdapter uses these two checks to diff each submitted list
     * against the current one, off the main thread.
     */
    public static final DiffUtil.ItemCallback<MoneyItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<MoneyItem>() {
        @Override
        public boolean areItemsTheSame(MoneyItem oldItem, MoneyItem newItem) {
            // Row identity is the title alone, so entries or sections with equal titles are
            // matched with each other. A null title on the old item throws.
            return oldItem.title.equals(newItem.title);
        }

        @Override
        public boolean areContentsTheSame(MoneyItem oldItem, MoneyItem newItem) {
            // MoneyItem declares no equals, so this compares references. An item rebuilt with
            // identical values counts as changed and is rebound; only the same instance counts as
            // unchanged.
            return Objects.equals(oldItem, newItem);
        }
    };

    /**
     * Leaves listener null.
     */
    public MoneyAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's viewType is unboxed here and becomes the viewType passed to
        // onCreateViewHolder; 2 (TYPE_HEADER) means header.
        return getItem(position).viewType;
    }

    @Override
    public Integer getHeaderPosition(Integer itemPosition) {
        // Walks back from itemPosition to the nearest header, checking only down to position 1,
        // and returns 0 unchecked if none is found. Example: with headers at 0 and 5, itemPosition
        // 7 checks 7, 6 and 5 and returns 5; itemPosition 3 checks 3, 2 and 1 and returns 0.
        for (int i = itemPosition; i > 0; i--) {
            if (isHeader(i)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Integer getHeaderLayout(Integer headerPosition) {
        // Pinned headers inflate item_header just as inline header rows do, so bindHeader can look
        // up the same view ids as HeaderHolder.
        return R.layout.item_header;
    }

    @Override
    public void bindHeader(View v, Integer headerPosition) {
        // Fills the pinned header view v from the item at headerPosition. Unlike
        // HeaderHolder.bind, it sets only the title and the total text, and never changes
        // visibility or the empty block.
        TextView title = v.findViewById(R.id.title_header);
        TextView sumView = v.findViewById(R.id.sum_amount_tv);
        try {
            // A headerPosition at or past the end, such as after the list shrank, binds nothing,
            // and the pinned view keeps its old text.
            if (headerPosition >= getItemCount()) {

            } else {
                if (getItem(headerPosition) != null) {
                    title.setText(getItem(headerPosition).title);
                    // When showTotal is false, sumView's text is not changed, so it keeps what an
                    // earlier bind wrote.
                    if (getItem(headerPosition).showTotal) {
                        // The float total is turned into its string and parsed as a Double before
                        // formatting with two decimals. For example, 12.5 becomes "12.5" and then
                        // 12.50, 0.1 becomes 0.10, and 1234.567 becomes 1234.57 with no grouping
                        // separator.
                        DecimalFormat format = new DecimalFormat("#0.00");
                        String s = new String(String.valueOf(getItem(headerPosition).total));
                        Double total = new Double(s);
                        System.out.println(format.format(total));
                        sumView.setText("Total : " + SessionState.countryCode + format.format(total));
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Only ArrayIndexOutOfBoundsException is caught here; it is printed, and the pinned
            // view keeps its earlier contents.
            e.printStackTrace();
        }

    }

    @Override
    public Boolean isHeader(Integer itemPosition) {
        // Compares the row's viewType with TYPE_HEADER using equals. There is no range check here,
        // so callers must pass a position inside the list.
        return getItem(itemPosition).viewType.equals(ViewTypes.TYPE_HEADER);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Case 2 is TYPE_HEADER and every other code binds as an entry. The casts hold because
        // onCreateViewHolder creates a HeaderHolder for exactly that code.
        switch (getItemViewType(position)) {
            case 2:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.bind(getItem(position));
                break;

            default:
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.bind(getItem(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_HEADER gets item_header; TYPE_POST, TYPE_FOOTER and any other code inflate
        // item_post.
        if (viewType == ViewTypes.TYPE_HEADER) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            return new HeaderHolder(header);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
            return new ItemHolder(view);
        }
    }

    /**
     * Views of one item_post row, looked up once. RecyclerView reuses the holder for other items,
     * so bind sets the menu and tick visibility on both branches.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView amountView;
        public TextView timeView;
        ImageView iconView;
        LinearLayout menuLayout;
        ImageView greenTickView, menuButton;

        public ItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_post);
            amountView = itemView.findViewById(R.id.amount_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            iconView = itemView.findViewById(R.id.icon_iv);
            greenTickView = itemView.findViewById(R.id.green_tick_day_passed);
            menuLayout = itemView.findViewById(R.id.menu_button_layout);
            menuButton = itemView.findViewById(R.id.menu_button);
        }

        public void bind(MoneyItem item) {
            titleView.setText(item.title);
            amountView.setText(SessionState.countryCode + item.getAmount());
            // The menu appears only for items whose type equals OneOff, ignoring case. INVISIBLE
            // rather than GONE keeps the menu's space in the row.
            if (item.getType().equalsIgnoreCase("OneOff")) {
                menuLayout.setVisibility(View.VISIBLE);
            } else {
                menuLayout.setVisibility(View.INVISIBLE);
            }

            // A new listener replaces the previous one on every bind and captures the current
            // item, so a recycled row's menu acts on the item it now shows.
            menuButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new StringBuilder().append("--").append(item.getOneOffId());
                    MenuBuilder popupMenu = new MenuBuilder(view.getContext());
                    MenuInflater inflater = new MenuInflater(view.getContext());
                    inflater.inflate(R.menu.menu_money_manager, popupMenu);

                    final MenuPopupHelper menuHelper = new MenuPopupHelper(view.getContext(), popupMenu, view);
                    // Makes the popup draw the icons of the menu entries.
                    menuHelper.setForceShowIcon(true);

                    popupMenu.setCallback(new MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.edit:
                                    // Both edit and delete are refused while AppPreferences
                                    // reports that a sync is required. The Blocked feature popup
                                    // is shown instead, and the selection still counts as handled.
                                    if (!AppPreferences.isSyncRequired(view.getContext())) {
                                        // EditOneOffActivity receives the id through
                                        // SessionState.oneOffIdToEdit, so it must be set before
                                        // startActivity.
                                        SessionState.oneOffIdToEdit = String.valueOf(item.getOneOffId());
                                        view.getContext().startActivity(new Intent(view.getContext(), EditOneOffActivity.class));
                                    } else {
                                        AppUtils.checkFeaturePopup(view.getContext(), "Blocked");
                                    }
                                    return true;
                                case R.id.delete:
                                    if (!AppPreferences.isSyncRequired(view.getContext())) {
                                        // getAdapterPosition is read when the entry is chosen, not
                                        // when the row was bound, so it reflects the row's current
                                        // place.
                                        showDeleteDialog(view.getContext(), item.getOneOffId(), getAdapterPosition());
                                    } else {
                                        AppUtils.checkFeaturePopup(view.getContext(), "Blocked");
                                    }
                                    return true;
                                default:
                                    return false;
                            }
                        }

                        @Override
                        public void onMenuModeChange(@NonNull MenuBuilder menu) {
                        }
                    });

                    // Show the PopupMenu
                    menuHelper.show();
                }
            });

            // thumbUrl is read as a date here: its day of month starts the line, and
            // formatMonthYear supplies the rest.
            String dayOfMonth = AppUtils.getDayOfMonthFromIso(item.getThumbUrl());
            // Integer.parseInt throws NumberFormatException if the day text is not a plain
            // integer, so thumbUrl must hold a date that the helper can read.
            int day = Integer.parseInt(dayOfMonth);

            if (item.getNote() != null) {
                // For day 22, the line starts with "22nd ", continues with the formatted month and
                // year, and ends with " . " and the note.
                timeView.setText(day + ordinalSuffix(day) + AppUtils.formatMonthYear(item.getThumbUrl()) + " . " + item.getNote());
            } else {
                timeView.setText(day + ordinalSuffix(day) + AppUtils.formatMonthYear(item.getThumbUrl() + " . "));
            }

            // Unpaid rows use GONE, so the tick gives up its space.
            if (item.paid) {
                greenTickView.setVisibility(View.VISIBLE);
            } else {
                greenTickView.setVisibility(View.GONE);
            }
            // Picasso loads the icon asynchronously into iconView and shows loading_image_ until
            // the icon arrives.
            if (item.imageUrl != null) {
                Picasso.with(itemView.getContext())
                        .load(item.getImageUrl())
                        .placeholder(R.drawable.loading_image_)
                        .into(iconView);
            }
        }

    }

    /**
     * Views of one inline item_header row. The pinned copy of the same layout is filled separately
     * by bindHeader.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView, sumView;
        LinearLayout emptyLayout;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_header);
            emptyLayout = itemView.findViewById(R.id.empty_layout);
            sumView = itemView.findViewById(R.id.sum_amount_tv);
        }

        public void bind(MoneyItem item) {
            titleView.setText(item.title);
            // sumView is shown only when showTotal is true, and hidden otherwise.
            if (item.isShowTotal()) {
                new StringBuilder().append("").append(item.isShowTotal()).append(SessionState.countryCode).append(String.valueOf(item.getTotal()));
                DecimalFormat format = new DecimalFormat("#0.00");
                String s = new String(String.valueOf(item.getTotal()));
                Double total = new Double(s);
                System.out.println(format.format(total));
                sumView.setText("Total : " + SessionState.countryCode + format.format(total));
                sumView.setVisibility(View.VISIBLE);
            } else {
                sumView.setVisibility(View.GONE);
            }
            // emptyLayout is hidden when the item's empty flag is true and shown when the flag is
            // false.
            if (item.isEmpty()) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the English ordinal ending for a day, with a trailing space so the month text can
     * follow directly. 11, 12 and 13 are caught first and get th; otherwise the last digit
     * decides: 1 and 21 give st, 2 and 22 give nd, 3 and 23 give rd, and 14 and 20 give th.
     */
    private String ordinalSuffix(int day) {
        String suffix;
        if (day >= 11 && day <= 13) {
            suffix = "th ";
        } else {
            switch (day % 10) {
                case 1:
                    suffix = "st ";
                    break;
                case 2:
                    suffix = "nd ";
                    break;
                case 3:
                    suffix = "rd ";
                    break;
                default:
                    suffix = "th ";
            }
        }
        return suffix;
    }


    //*****   OneOff Delete   ****//
    private void deleteOneOff(Integer oneOffId, final Context context, int adapterPosition) {
        // A null oneOffId does nothing at all: no progress dialog, no request and no message.
        if (oneOffId != null) {
            AppUtils.showProgressDialog(context);
            // The request runs asynchronously. This catch covers only building and enqueueing the
            // call; exceptions thrown later inside the callbacks are not caught here.
            try {
                ApiClient2.getClient(context).create(WorkplaceApi.class)
                        .deleteOneOff(String.valueOf(oneOffId))
                        .enqueue(new Callback<OneOffResponse>() {
                            @Override
                            public void onFailure(@NonNull Call<OneOffResponse> call, Throwable t) {
                                // Both callbacks dismiss the progress dialog first, so it closes
                                // on every outcome.
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showGenericError(context, null, null);
                            }

                            @Override
                            public void onResponse(@NonNull Call<OneOffResponse> call, @NonNull Response<OneOffResponse> response) {
                                AppUtils.dismissProgressDialog();
                                // Success needs response.body() non-null, response.isSuccessful() true and
                                // getSuccess() true. Anything else ends in an error dialog.
                                if (response.body() != null) {
                                    if (response.isSuccessful()) {
                                        if (response.body().getSuccess()) {
                                            // String concatenation turns a null notice into the
                                            // text "null" instead of throwing.
                                            Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();

                                            // Analytics logging
                                            AnalyticsManager.instance.setContext(context);
                                            EventTracker.instance.setContext(context);
                                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E10_user_money_manager_delete_one_off, null);
                                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E10_user_money_manager_delete_one_off, null, null);

                                            // ListAdapter changes its rows only through
                                            // submitList, so the row disappears only when the
                                            // listener's owner submits a new list.
                                            listener.onDeleteConfirmed();

                                        } else {
                                            // A body that reports failure shows the server's
                                            // errors together with the HTTP code.
                                            ErrorDialogs.showApiErrors(context, response.code(), response.body().getErrors());
                                        }
                                    } else {
                                        ErrorDialogs.showGenericError(context, null, null);
                                    }
                                } else {
                                    ErrorDialogs.showGenericError(context, null, null);
                                }

                            }
                        });
            } catch (NullPointerException e) {
                System.out.print("Caught the NullPointerException");
            }
        }
    }

    /*****   Show Delete Dialog   ****/
    private void showDeleteDialog(Context context, Integer oneOffId, int adapterPosition) {
        // Builds and shows the confirmation dialog from a custom layout. The request is sent only
        // when the layout's delete text is tapped.
        LayoutInflater factory = LayoutInflater.from(context);
        View alertLayout = factory.inflate(R.layout.custom_delete_reoccuring_dialog, null);
        deleteTv = alertLayout.findViewById(R.id.delete_tv);
        cancelTv = alertLayout.findViewById(R.id.cancel_tv);
        messageTv = alertLayout.findViewById(R.id.message_tv);
        messageTv.setText("Are you sure you want to permanently delete this One-off?");
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        // The dialog's own buttons get empty labels and no listeners; the actions sit on deleteTv
        // and cancelTv inside the custom layout.
        alert.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(alertLayout);

        final AlertDialog dialog = alert.create();
        // A touch outside the dialog closes it without deleting, just as cancel does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The confirmation is dismissed before deleteOneOff shows its progress dialog and sends
        // the request.
        deleteTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                deleteOneOff(oneOffId, context, adapterPosition);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
