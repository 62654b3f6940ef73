/*
 * A Fragment that inflates the onboarding slide layout and fills the title, description, picture
 * and icon from its arguments under the KEY_ constants. A value of 0 means unset, and the view
 * keeps its layout default. The getters read the same arguments, and needsPermission and
 * isComplete give fixed answers that SlideAdapter uses to decide whether a slide blocks moving on.
 */
package slides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telbeno.wac.R;

/**
 * One onboarding slide: a title, a description, a picture and an icon on a background colour.
 * slide.SlideBuilder fills its arguments. A plain slide needs no permission and is always complete.
 */
public class PageType extends Fragment {
    public static final String KEY_BACKGROUND = "background_color";
    public static final String KEY_TITLE_COLOR = "title_color";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_ICON = "icon";

    /**
     * A missing Bundle becomes an empty one, so every lookup below returns 0 or null instead of
     * failing.
     */
    private Bundle args() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_slide, container, false);
        Bundle args = args();
        TextView title = view.findViewById(R.id.slide_title);
        TextView description = view.findViewById(R.id.slide_description);
        ImageView image = view.findViewById(R.id.slide_image);
        ImageView icon = view.findViewById(R.id.slide_icon);
        title.setText(args.getString(KEY_TITLE));
        description.setText(args.getString(KEY_DESCRIPTION));
        // 0 stands for an unset value because Android never gives a resource the id 0.
        if (args.getInt(KEY_TITLE_COLOR) != 0) {
            title.setTextColor(ContextCompat.getColor(inflater.getContext(), args.getInt(KEY_TITLE_COLOR)));
        }
        if (args.getInt(KEY_IMAGE) != 0) image.setImageResource(args.getInt(KEY_IMAGE));
        if (args.getInt(KEY_ICON) != 0) icon.setImageResource(args.getInt(KEY_ICON));
        return view;
    }

    public int getBackgroundColor() {
        int color = args().getInt(KEY_BACKGROUND);
        // Returns a colour resource id, not a colour value; a slide with no background set reports
        // R.color.white.
        return color != 0 ? color : R.color.white;
    }

    public int getAccentColor() {
        // The accent always follows the background.
        return getBackgroundColor();
    }

    public boolean needsPermission() {
        // A constant, so a plain slide never makes SlideAdapter report an action.
        return false;
    }

    public boolean isComplete() {
        return true;
    }

    public String getMessage() {
        // The title, or an empty string when no title was set.
        return args().getString(KEY_TITLE, "");
    }
}
