/*
 * Lets the user reorder a group of picked images and hands the new order back to the caller.
 * onCreate reads the ImageEntry list and group id from the launching intent and turns each entry
 * into a local PhotoItem whose url is the entry's path. It shows these in a four-column drag grid,
 * with an ItemTouchHelper built from a touch callback on the adapter. Clicking the submit action's
 * view maps the adapter's order back to entries. The home button finishes without setting a
 * result.
 */
package com.telbeno.wac.utils.custom.multipleimageupload.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.utils.custom.multipleimageupload.view.DragRecycleView;
import com.telbeno.wac.utils.custom.multipleimageupload.view.PhotoAdapter;

import model.ImageEntry;
import model.PhotoItem;
import touch.PhotoTouchCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends WacBaseActivity implements View.OnClickListener {

    public TextView deleteView;
    private MenuItem submitItem;
    private TextView submitView;
    List<ImageEntry> photos;
    List<PhotoItem> selectedItems;
    PhotoAdapter adapter;

    private int groupId;

    /**
     * The entries follow the adapter's current order.
     */
    private void sendResult() {
        List<ImageEntry> imageLists = new ArrayList<>();

        // Each adapter photo is matched to the first entry whose path equals its url. Entries with
        // no matching photo are left out, and entries sharing a path all resolve to the first of
        // them.
        for (PhotoItem item : adapter.photos) {
            (new StringBuilder()).append("mdata  ").append(item.url);
            for (ImageEntry entry : photos) {
                if (entry.path.equals(item.url)) { imageLists.add(entry); break; }
            }
        }

        // Reuses the launching intent, so its other extras come back too. "extra_photos_url"
        // holds ImageEntry objects, as it was given.
        Intent intent = getIntent();
        intent.putExtra("extra_photos_url", (Serializable) imageLists);
        intent.putExtra("extra_image_group_id", groupId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initViews() {
        DragRecycleView dragView = findViewById(R.id.drag_view);
        deleteView = findViewById(R.id.delete);
        dragView.setLayoutManager(new GridLayoutManager(this, 4));
        dragView.setHasFixedSize(true);
        dragView.deleteView = deleteView;

        for (ImageEntry entry : photos) {
            String key = photoKey(entry.id);
            // The key is "image_" plus the entry id, so id 42 gives "image_42".
            PhotoItem item = new PhotoItem(entry.path, null, key, PhotoItem.Source.LOCAL);
            selectedItems.add(item);
        }

        adapter = new PhotoAdapter(this, selectedItems);
        dragView.setAdapter(adapter);

        PhotoTouchCallback callback = new PhotoTouchCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(dragView);
    }

    private void readExtras() {
        Intent intent = getIntent();
        // The launching intent must carry this extra: initViews iterates the list without a null
        // check. groupId defaults to 0 and is echoed back in the result.
        photos = (List<ImageEntry>) intent.getSerializableExtra("extra_photos_url");
        groupId = intent.getIntExtra("extra_image_group_id", 0);

    }

    private void setupSubmit(Menu menu) {
        submitItem = menu.findItem(R.id.action_submit);
        // The action view must contain text_image_submit. Submitting goes through this view's
        // click listener, not through onOptionsItemSelected.
        submitView = (TextView) submitItem.getActionView().findViewById(R.id.text_image_submit);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        readExtras();
        // selectedItems has to exist before initViews, which fills it.
        initSelectedItems();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_group_submit, menu);
        setupSubmit(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private String photoKey(final long id) {
        return "image_" + id;
    }

    public void initSelectedItems() {
        selectedItems = new ArrayList<>();
    }

    @Override
    public void onClick(final View v) {
        sendResult();
    }
}
