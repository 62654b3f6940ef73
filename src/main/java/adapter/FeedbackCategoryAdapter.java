/*
 * Feeds an array of feedback categories into a spinner-style list. The closed view and each
 * drop-down row are both inflated from the ms__list_item_otp layout and show the category name in
 * black. Count, item and id all come straight from the array, and the position doubles as the id.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.feedbackcategories.FeedbackCategories;

public class FeedbackCategoryAdapter extends ArrayAdapter<FeedbackCategories> {
    LayoutInflater inflater;
    private FeedbackCategories[] categories;
    private Context context;

    public FeedbackCategoryAdapter(Context context, int resource, FeedbackCategories[] categories) {
        super(context, resource, categories);
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused. With a null parent,
        // the layout's root layout parameters are not applied.
        convertView = inflater.inflate(R.layout.ms__list_item_otp, null);
        TextView text = convertView.findViewById(R.id.tv_tinted_spinner);
        text.setTextColor(context.getResources().getColor(R.color.app_black));
        text.setText(categories[position].getName());
        // Only drop-down rows get this 24-pixel left inset. setPadding takes pixels, so the
        // visible gap varies with screen density.
        text.setPadding(24, 0, 0, 0);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.ms__list_item_otp, null);
        TextView text = convertView.findViewById(R.id.tv_tinted_spinner);
        text.setText(categories[position].getName());
        text.setTextColor(context.getResources().getColor(R.color.app_black));
        return convertView;
    }

    @Override
    public FeedbackCategories getItem(int position) {
        return categories[position];
    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
