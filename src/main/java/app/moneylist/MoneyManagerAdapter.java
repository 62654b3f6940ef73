/*
 * Lays out a money list in a RecyclerView as header rows and entry rows, with the header of the
 * visible section pinned through StickyHeaderAdapter. Each MoneyItem's viewType selects
 * HeaderHolder or ItemHolder, and header rows also read rowKind, where 1 shows a pay-day-unknown
 * block. Entry rows of type OneOff open a popup menu: edit passes the id through
 * SessionState.oneOffIdToEdit to EditOneOffActivity, and delete runs showDeleteDialog, then
 * deleteOneOff, whose confirmed success is reported to OnDeleteListener. It differs from
 * MoneyAdapter in the range check in isHeader, the pay-day-unknown handling, the clearing of an
 * unused total and the " | " date separator.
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

public class MoneyManagerAdapter extends ListAdapter<MoneyItem, RecyclerView.ViewHolder> implements StickyHeaderAdapter {

    /**
     * Refer to the views of the delete dialog built most recently; each showDeleteDialog call
     * overwrites all three.
     */
    TextView deleteTv, cancelTv, messageTv;
    /**
     * Told of each delete the server confirmed. The adapter keeps its list unchanged, so the owner
     * learns of the removal only here.
     */
    private OnDeleteListener listener;

    /**
     * Implemented by the list's owner and called once per successful delete, after the toast and
     * the analytics events.
     */
    public interface OnDeleteListener {
        void onDeleteConfirmed();
    }

    /**
     * The delete success path calls listener, so this is the form for lists that offer deleting.
     */
    public MoneyManagerAdapter(OnDeleteListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    /**
     * ListAdapter diffs each submitted list against the current one with these two checks, off the
     * main thread.
     */
    public static final DiffUtil.ItemCallback<MoneyItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<MoneyItem>() {
        @Override
        public boolean areItemsTheSame(MoneyItem oldItem, MoneyItem newItem) {
            // Identity is the title alone: an entry renamed between two lists is treated as
            // removed and added, and equal titles pair up with each other.
            return oldItem.title.equals(newItem.title);
        }

        @Override
        public boolean areContentsTheSame(MoneyItem oldItem, MoneyItem newItem) {
            // MoneyItem declares no equals, so this is reference equality, and every freshly built
            // item is rebound even when its values match.
            return Objects.equals(oldItem, newItem);
        }
    };

    /**
     * listener stays null with this form.
     */
    public MoneyManagerAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public int getItemViewType(int position) {
        // viewType is unboxed here; its value is what onCreateViewHolder receives as the viewType.
        return getItem(position).viewType;
    }

    @Override
    public Integer getHeaderPosition(Integer itemPosition) {
        // Walks back to the nearest header, testing only positions down to 1, and returns 0
        // unchecked when none is found. Example: with headers at 0 and 4, itemPosition 6 checks 6,
        // 5 and 4 and returns 4; itemPosition 2 checks 2 and 1 and returns 0.
        for (int i = itemPosition; i > 0; i--) {
            if (isHeader(i)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public Integer getHeaderLayout(Integer headerPosition) {
        // Pinned headers inflate the same item_header layout as inline header rows, so the same
        // view ids resolve in bindHeader.
        return R.layout.item_header;
    }

    @Override
    public void bindHeader(View v, Integer headerPosition) {
        // Sets only the title and, when showTotal is true, the total text on the pinned view. The
        // visibility of sumView and of the empty and pay-day-unknown blocks is left unchanged.
        TextView title = v.findViewById(R.id.title_header);
        TextView sumView = v.findViewById(R.id.sum_amount_tv);
        // With an empty list nothing is bound, and the pinned view keeps its old text.
        if (getItemCount() > 0) {
            final MoneyItem item = getItem(headerPosition);
            if (item != null) {
                title.setText(getItem(headerPosition).title);
                // Unlike HeaderHolder.bind, a false showTotal leaves the pinned sumView's earlier
                // text in place.
                if (getItem(headerPosition).showTotal) {
                    // The float goes through its string form into a Double and is formatted with
                    // two decimals. For example, 5 gives "5.0" and then 5.00, and 99.999 rounds to
                    // 100.00.
                    DecimalFormat format = new DecimalFormat("#0.00");
                    String s = new String(String.valueOf(getItem(headerPosition).total));
                    Double total = new Double(s);
                    System.out.println(format.format(total));
                    sumView.setText("Total : " + SessionState.countryCode + format.format(total));
                }
            }
        }
    }

    @Override
    public Boolean isHeader(Integer itemPosition) {
        // Positions at or past the end count as not a header. getHeaderPosition called with a
        // stale position after the list shrank therefore walks back past them instead of reaching
        // getItem.
        if (itemPosition >= getItemCount()) {
            return false;
        }
        return getItem(itemPosition).viewType.equals(ViewTypes.TYPE_HEADER);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // TYPE_HEADER is 2, and every other code binds through ItemHolder, matching the holder
        // types that onCreateViewHolder creates.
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
        // Only TYPE_HEADER inflates item_header; TYPE_POST, TYPE_FOOTER and any other code inflate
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
     * Views of one entry row, looked up once and reused as RecyclerView recycles the holder for
     * other items.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView amountView;
        public TextView timeView;
        ImageView iconView;
        LinearLayout menuLayout, itemLayout, payDayUnknownLayout;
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
            payDayUnknownLayout = itemView.findViewById(R.id.llPayDayUnknown);
            itemLayout = itemView.findViewById(R.id.llItem);
        }

        public void bind(MoneyItem item) {
            titleView.setText(item.title);
            amountView.setText(SessionState.countryCode + item.getAmount());
            // Only type OneOff, ignoring case, shows the menu. INVISIBLE keeps the menu's space on
            // the other rows.
            if (item.getType().equalsIgnoreCase("OneOff")) {
                menuLayout.setVisibility(View.VISIBLE);
            } else {
                menuLayout.setVisibility(View.INVISIBLE);
            }
            // Replaced on every bind and capturing the current item, so a recycled holder's menu
            // always acts on the item it now shows.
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
                                    // While AppPreferences reports that a sync is required, both
                                    // edit and delete show the Blocked feature popup instead, and
                                    // the selection is still reported as handled.
                                    if (!AppPreferences.isSyncRequired(view.getContext())) {
                                        // The one-off id is handed to EditOneOffActivity through
                                        // SessionState.oneOffIdToEdit, so it must be set before
                                        // the activity starts.
                                        SessionState.oneOffIdToEdit = String.valueOf(item.getOneOffId());
                                        view.getContext().startActivity(new Intent(view.getContext(), EditOneOffActivity.class));
                                    } else {
                                        AppUtils.checkFeaturePopup(view.getContext(), "Blocked");
                                    }
                                    return true;
                                case R.id.delete:
                                    if (!AppPreferences.isSyncRequired(view.getContext())) {
                                        // The holder's current adapter position is read at
                                        // selection time and passed on with the id.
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
                        public void onMenuModeChange(MenuBuilder menu) {
                        }
                    });

                    // Show the PopupMenu
                    menuHelper.show();
                }
            });

            // thumbUrl is treated as a date. Its day-of-month text must parse as an integer, or
            // parseInt throws NumberFormatException.
            String dayOfMonth = AppUtils.getDayOfMonthFromIso(item.getThumbUrl());
            int day = Integer.parseInt(dayOfMonth);
            if (item.getNote() != null) {
                // For day 3, the text reads "3rd ", then the month and year, then " | " and the
                // note.
                timeView.setText(day + ordinalSuffix(day) + AppUtils.formatMonthYear(item.getThumbUrl()) + " | " + item.getNote());
            } else {
                timeView.setText(day + ordinalSuffix(day) + AppUtils.formatMonthYear(item.getThumbUrl() + " | "));
            }

            // Unpaid rows remove the tick from the layout with GONE rather than leaving a blank
            // space.
            if (item.paid) {
                greenTickView.setVisibility(View.VISIBLE);
            } else {
                greenTickView.setVisibility(View.GONE);
            }

            // Picasso loads the icon asynchronously and shows loading_image_ until the icon
            // arrives.
            if (item.imageUrl != null) {
                Picasso.with(itemView.getContext())
                        .load(item.getImageUrl())
                        .placeholder(R.drawable.loading_image_)
                        .into(iconView);
            }
        }
    }

    /**
     * Views of one inline header row. Unlike bindHeader, its bind also drives the empty block and
     * the pay-day-unknown block.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView, sumView;
        LinearLayout emptyLayout, payDayUnknownLayout;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_header);
            emptyLayout = itemView.findViewById(R.id.empty_layout);
            // The item_header block that rowKind 1 makes visible.
            payDayUnknownLayout = itemView.findViewById(R.id.llPayDayUnknown);
            sumView = itemView.findViewById(R.id.sum_amount_tv);
        }

        public void bind(MoneyItem item) {
            titleView.setText(item.title);
            // Only a true showTotal shows a total. Otherwise the text is cleared and its visibility
            // stays as set in the layout or by an earlier bind.
            if (item.isShowTotal() == true) {
                new StringBuilder().append("").append(item.isShowTotal()).append(SessionState.countryCode).append(String.valueOf(item.getTotal()));
                // Worked example: a total of 12.5 is formatted as 12.50, so sumView reads "Total :
                // " followed by the country code and 12.50.
                DecimalFormat format = new DecimalFormat("#0.00");
                String s = new String(String.valueOf(item.getTotal()));
                Double total = new Double(s);
                System.out.println(format.format(total));
                sumView.setText("Total : " + SessionState.countryCode + format.format(total));
                sumView.setVisibility(View.VISIBLE);
            } else {
                sumView.setText("");
            }
            // Row kind 1 shows the pay-day-unknown block instead of the empty state
            if (item.rowKind == 1) {
                payDayUnknownLayout.setVisibility(View.VISIBLE);
            } else {
                // For any other rowKind the pay-day block is hidden, and the empty flag decides
                // emptyLayout: true hides it and false shows it. With rowKind 1, emptyLayout keeps
                // its earlier visibility.
                payDayUnknownLayout.setVisibility(View.GONE);
                if (item.isEmpty() == true) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the English ordinal ending plus a space. 11 to 13 always get th; other days go by
     * their last digit, so 1 gives st, 12 gives th, 22 gives nd, 23 gives rd, 30 gives th and 31
     * gives st.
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
        // A null oneOffId skips everything, with no progress dialog, no request and no message.
        if (oneOffId != null) {
            AppUtils.showProgressDialog(context);
            // The call is asynchronous. This catch covers only creating the client and enqueueing;
            // exceptions inside the callbacks happen later and are not caught here.
            try {
                ApiClient2.getClient(context).create(WorkplaceApi.class)
                        .deleteOneOff(String.valueOf(oneOffId))
                        .enqueue(new Callback<OneOffResponse>() {
                            @Override
                            public void onFailure(Call<OneOffResponse> call, Throwable t) {
                                // Both callbacks close the progress dialog before anything else,
                                // so it never outlives the request.
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showGenericError(context, null, null);
                            }

                            @Override
                            public void onResponse(Call<OneOffResponse> call, Response<OneOffResponse> response) {
                                AppUtils.dismissProgressDialog();
                                // Only response.body() non-null, response.isSuccessful() true and getSuccess()
                                // true count as success. Every other outcome shows an error
                                // dialog.
                                if (response.body() != null) {
                                    if (response.isSuccessful()) {
                                        if (response.body().getSuccess()) {
                                            // A null notice shows as the text "null", because it
                                            // is joined to an empty string.
                                            Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();

                                            // Analytics logging
                                            AnalyticsManager.instance.setContext(context);
                                            EventTracker.instance.setContext(context);
                                            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.E10_user_money_manager_delete_one_off, null);
                                            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.E10_user_money_manager_delete_one_off, null, null);

                                            // Rows change only through submitList, so the deleted
                                            // row stays visible until the listener's owner submits
                                            // a new list.
                                            listener.onDeleteConfirmed();

                                        } else {
                                            // A body whose success flag is false shows the
                                            // server's error list together with the HTTP code.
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
        // Builds the confirmation dialog from a custom layout and shows it at once. Only a tap on
        // the layout's delete text sends the request.
        LayoutInflater factory = LayoutInflater.from(context);
        View alertLayout = factory.inflate(R.layout.custom_delete_reoccuring_dialog, null);
        deleteTv = alertLayout.findViewById(R.id.delete_tv);
        cancelTv = alertLayout.findViewById(R.id.cancel_tv);
        messageTv = alertLayout.findViewById(R.id.message_tv);
        messageTv.setText("Are you sure you want to permanently delete this One-off?");
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        // The built-in buttons get empty labels and no listeners; deleteTv and cancelTv in the
        // custom layout carry the actions.
        alert.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(alertLayout);

        final AlertDialog dialog = alert.create();
        // Tapping outside the dialog dismisses it without deleting.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The dialog is dismissed before deleteOneOff shows its progress dialog and enqueues the
        // request.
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
