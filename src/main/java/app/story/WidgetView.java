/*
 * Builds a horizontal row with one vertical item per story, holding a circular thumbnail and the
 * story's name. A tap loads slide indices through AttributeValueLoader, then opens a StoryDialog
 * on the same stories list, starting at the tapped story.
 */
package app.story;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

import app.attributes.AttributeValueLoader;
import app.model.Story;
import app.model.WidgetConfig;
import app.ui.ViewUtils;

/**
 * A stories widget: a row of story thumbnails with their names. A tap opens the stories from that
 * one, each at the slide last viewed.
 */
public class WidgetView extends HorizontalScrollView {
    public WidgetView(Context context, WidgetConfig config) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        List<Story> stories = config.settings.stories;
        // Thumbnails are 64dp square, and the item padding of size/8 gives 8dp on each side.
        int size = (int) ViewUtils.dpToPx(64);
        for (int i = 0; i < stories.size(); i++) {
            Story story = stories.get(i);
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(size / 8, 0, size / 8, 0);
            ImageView thumb = new ImageView(context);
            item.addView(thumb, new LinearLayout.LayoutParams(size, size));
            // Glide is given the application context, so the request is tied to the application's
            // lifecycle rather than this view's host; an empty URL leaves the thumbnail blank.
            if (!story.imageUrl.isEmpty()) Glide.with(context.getApplicationContext()).load(story.imageUrl).transform(new CircleCrop()).into(thumb);
            TextView name = new TextView(context);
            name.setText(story.name);
            item.addView(name);
            // Copied to a final local so the click lambda captures this story's position, since
            // the loop variable changes.
            final int index = i;
            item.setOnClickListener(v -> new AttributeValueLoader(stories, slideIndices -> {
                // Checked when the loader calls back, so a finishing or non-activity context gets
                // no dialog.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    new StoryDialog(context, stories, index, config.storyConfig, slideIndices, null).show();
                }
            }).execute());
            row.addView(item);
        }
        addView(row);
    }
}
