/*
 * Fills a grid from the caller's folder list, held by reference, so getCount and getView always
 * read its current contents. Every cell uses cell_item switched into its folder form.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.document.DocumentFolder;

import java.util.List;

/**
 * Grid of the folders a document can be moved into. Position i is folders.get(i), so the screen's
 * item clicks index the same list.
 */
public class DocumentFolderAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<DocumentFolder> folders;

    public DocumentFolderAdapter(Activity activity, List<DocumentFolder> folders) {
        this.activity = activity;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public DocumentFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.cell_item, parent, false);
        // cell_item holds both a folder layout and a file layout. Every cell, new or recycled, is
        // set to folder mode with its menu hidden, so a reused view never shows file parts.
        view.findViewById(R.id.folder_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.file_layout).setVisibility(View.GONE);
        view.findViewById(R.id.folder_menu).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.folder_name)).setText(folders.get(position).getName());
        return view;
    }
}
