/*
 * Grid adapter that shows one icon per document item, reusing row views through a holder kept in
 * each view's tag. The first cell always shows a new-folder icon. PDF items show a fresh copy of
 * the icon the row layout was inflated with, and image items show their medium file decoded from
 * disk.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbeno.wac.R;

import app.document.DocumentItem;

import java.util.ArrayList;

public class FolderImageAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<DocumentItem> items;
    boolean enabled = false;

    public FolderImageAdapter(Activity activity, ArrayList<DocumentItem> items) {
        this.items = items;
        this.activity = activity;
    }


    public static class ViewHolder {
        public ImageView icon;
        public TextView folderName;
        /**
         * Constant state of the icon, captured at inflation before any image is set, so later
         * binds can restore the layout's default as a separate drawable.
         */
        public Drawable.ConstantState defaultIcon;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        final LayoutInflater inflater = activity
                .getLayoutInflater();

        final DocumentItem item = items.get(position);
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_image_gridview_row, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) vi.findViewById(R.id.icon_iv);
            holder.folderName = (TextView) vi.findViewById(R.id.folder_name);
            Drawable layoutIcon = holder.icon.getDrawable();
            holder.defaultIcon = layoutIcon == null ? null : layoutIcon.getConstantState();

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Position 0 is drawn as the new-folder cell, whatever item sits there.
        if (position == 0) {
            holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_folder_new));
        } else {

            if (item.getType().equalsIgnoreCase(
                    "pdf")) {
                // PDF items show the layout's default icon
                holder.icon.setImageDrawable(holder.defaultIcon == null ? null : holder.defaultIcon.newDrawable());

            } else if (item.getType().equalsIgnoreCase(
                    "image")) {

                // decodeFile returns null when the path can't be decoded, which leaves the icon
                // empty. Decoding runs on the calling thread for every bind.
                Bitmap bitmap = BitmapFactory.decodeFile(item.getImage().getMedium());
                holder.icon.setImageBitmap(bitmap);
            }
        }


        return vi;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int id) {
        // Returns the item's string form, not the DocumentItem itself.
        return String.valueOf(items.get(id));
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }
}
