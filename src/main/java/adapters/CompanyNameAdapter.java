/*
 * Keeps two lists. allAddresses is a copy taken once at construction, and every filter pass
 * searches it. addresses is the caller's own list; the rows read it, and publishResults empties
 * and refills it. performFiltering runs on the Filter's worker thread and only builds a new list,
 * while publishResults alone touches addresses on the main thread. convertResultToString gives the
 * text placed in the field when a suggestion is picked.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.Address;
import com.telbeno.wac.model.invoice.UserAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The company-name suggestions of the invoice's From and To screens: the saved addresses whose
 * name holds the typed text. Filtering narrows the very list the screen handed in, so the screen
 * reads the picked address at the row's position. When nothing matches, the one row is a
 * placeholder whose address id is "No data" and whose name is the typed text.
 */
public class CompanyNameAdapter extends BaseAdapter implements Filterable {
    /**
     * Marks the placeholder row: getView looks for it on the nested Address, and
     * convertResultToString looks for it on the UserAddress itself.
     */
    public static final String NO_DATA = "No data";

    private final LayoutInflater inflater;
    private final int resource;
    private final List<UserAddress> addresses;
    /**
     * Never changed after construction, so it always holds the full starting set even after
     * addresses has been narrowed.
     */
    private final List<UserAddress> allAddresses;

    public CompanyNameAdapter(Context context, int resource, List<UserAddress> addresses) {
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        // A null list becomes an empty one, so getCount is 0 and filtering can yield only the
        // placeholder.
        this.addresses = addresses == null ? new ArrayList<>() : addresses;
        this.allAddresses = new ArrayList<>(this.addresses);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public UserAddress getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(resource, parent, false);
        UserAddress address = addresses.get(position);
        // For the placeholder the row shows the typed text held in its nested Address instead of a
        // saved name.
        String name = address.getAddress() != null && NO_DATA.equals(address.getAddress().getId())
                ? address.getAddress().getName() : address.getName();
        ((TextView) row.findViewById(R.id.txtCompanyName)).setText(name);
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence typed) {
                // A null constraint counts as empty text. Empty text is contained in every name,
                // so it brings back every address whose name is not null.
                String text = typed == null ? "" : typed.toString().trim();
                List<UserAddress> matches = new ArrayList<>();
                for (UserAddress address : allAddresses) {
                    String name = address.getName();
                    // Both sides are lowercased with Locale.ROOT, so "ac" matches "Acme Ltd" and
                    // "Tracy", since contains looks anywhere in the name.
                    if (name != null && name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                        matches.add(address);
                    }
                }
                // Example: typing "zz" with no match gives one placeholder row showing "zz". Empty
                // text with no addresses gives no rows at all.
                if (matches.isEmpty() && !text.isEmpty()) {
                    Address typedName = new Address();
                    typedName.setId(NO_DATA);
                    typedName.setName(text);
                    matches.add(new UserAddress(NO_DATA, text, typedName));
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence typed, FilterResults results) {
                // Refilling the caller's list in place keeps its positions equal to row positions.
                addresses.clear();
                addresses.addAll((List<UserAddress>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                UserAddress address = (UserAddress) resultValue;
                // For the placeholder, the field gets the typed text stored in its nested Address.
                return NO_DATA.equals(address.getId()) ? address.getAddress().getName() : address.getName();
            }
        };
    }
}
