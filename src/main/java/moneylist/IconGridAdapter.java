/*
 * A BaseAdapter that draws each SelectIconGrid as a square ImageView. getView reuses the recycled
 * cell if there is one and sizes new cells at 64 dp. It then picks the local drawable, a Picasso
 * load of the icon's path, or the loading placeholder, in that order of preference.
 */
package moneylist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.telbeno.wac.R;
import com.telbeno.wac.model.SelectIconGrid;

import java.util.ArrayList;

/**
 * Grid adapter of the icon picker: one square image a cell, the local drawable when the icon is
 * saved locally, else the server icon loaded from its url.
 */
public class IconGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<SelectIconGrid> icons;

    public IconGridAdapter(Activity activity, ArrayList<SelectIconGrid> icons) {
        this.activity = activity;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid hands back a cell it created earlier, which is always an ImageView here, so the
        // cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            // 64 dp in pixels: at density 2.0 the cell is 128 by 128.
            int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        SelectIconGrid icon = icons.get(position);
        if (icon.isSavedLocally() && icon.getIcon() != null) {
            // A recycled cell may still have a Picasso load running for its old icon. Cancelling
            // it stops that load from landing over the local drawable.
            Picasso.with(activity).cancelRequest(imageView);
            imageView.setImageDrawable(icon.getIcon());
        } else if (icon.getPath() != null && !icon.getPath().isEmpty()) {
            // Picasso shows the placeholder until the url loads and ties the request to this view,
            // so a later load into the same cell replaces it.
            Picasso.with(activity).load(icon.getPath()).placeholder(R.drawable.loading_image_).into(imageView);
        } else {
            // With no local drawable and no usable path, the placeholder alone is shown.
            imageView.setImageResource(R.drawable.loading_image_);
        }
        return imageView;
    }
}
