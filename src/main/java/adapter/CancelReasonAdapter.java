/*
 * Both the closed spinner and its dropdown are drawn by getView. getItem and getCount read the
 * constructor's array directly, so spinner position i is always reasons[i].
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.subscriptionsancellationreasons.SubscriptionCancellation;

/**
 * The cancellation reasons of the cancel-subscription dialog's spinner: one row per reason,
 * showing its name, inflated from the row layout given to the constructor.
 */
public class CancelReasonAdapter extends ArrayAdapter<SubscriptionCancellation> {
    private final LayoutInflater inflater;
    private final int resource;
    private final SubscriptionCancellation[] reasons;

    public CancelReasonAdapter(Context context, int resource, SubscriptionCancellation[] reasons) {
        super(context, resource, reasons);
        this.resource = resource;
        this.reasons = reasons;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is offered. The name is set on every call because a
        // reused row still shows the text of the reason it held before.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }
        TextView text = convertView.findViewById(R.id.tv_tinted_spinner);
        text.setText(reasons[position].getName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown rows use the same layout and text as the closed view.
        return getView(position, convertView, parent);
    }

    @Override
    public SubscriptionCancellation getItem(int position) {
        // Gives the typed reason straight from the array, so callers need no cast.
        return reasons[position];
    }

    @Override
    public int getCount() {
        return reasons.length;
    }
}
