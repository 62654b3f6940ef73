/*
 * Shows a list of industries that can be narrowed by a text query. The constructor keeps the
 * caller's list as the displayed list and copies its contents into a snapshot. filter rebuilds the
 * displayed list from that snapshot and refreshes the view. getView, getItem and getCount all read
 * the displayed list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telbeno.wac.R;
import com.telbeno.wac.model.industry.Industry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IndustryAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<Industry> industries;
    private ArrayList<Industry> arraylist;
    Context context;

    public IndustryAdapter(Context context, List<Industry> industries) {
        this.context = context;
        this.industries = industries;
        inflater = LayoutInflater.from(context);
        // The snapshot is taken only here, so items added to the caller's list later are dropped
        // by the next filter call.
        this.arraylist = new ArrayList<Industry>();
        this.arraylist.addAll(industries);

    }

    /**
     * Edits the list passed to the constructor in place. An empty query restores every snapshot
     * entry. Otherwise matching is a case-insensitive substring test, so "ban" keeps both
     * "Banking" and "Urban Transport".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        industries.clear();
        if (charText.length() == 0) {
            industries.addAll(arraylist);
        } else {
            for (Industry industry : arraylist) {
                if (industry.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    industries.add(industry);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_industry, null);
            viewHolder.nameView = convertView.findViewById(R.id.industry_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(industries.get(position).getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty string forces string concatenation, so id and name run together with
                // no separator; id 7 and "Retail" show "7Retail".
                Toast.makeText(context, industries.get(position).getId() + "" + industries.get(position).getName(), Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }


    @Override
    public Industry getItem(int position) {
        return industries.get(position);

    }

    @Override
    public int getCount() {
        return industries.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        TextView nameView;
    }
}
