/*
 * A fluent builder that writes slide properties into a Bundle under PageType's keys. build returns
 * a PageType carrying a copy of that Bundle.
 */
package slide;

import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import slides.PageType;

/**
 * Builds one onboarding slide; each call sets one property.
 */
public class SlideBuilder {
    private final Bundle args = new Bundle();

    public SlideBuilder backgroundColor(@ColorRes int color) {
        // Setting the same property twice keeps the last value, because Bundle.put overwrites.
        args.putInt(PageType.KEY_BACKGROUND, color);
        return this;
    }

    public SlideBuilder titleColor(@ColorRes int color) {
        args.putInt(PageType.KEY_TITLE_COLOR, color);
        return this;
    }

    public SlideBuilder title(String title) {
        args.putString(PageType.KEY_TITLE, title);
        return this;
    }

    public SlideBuilder description(String description) {
        args.putString(PageType.KEY_DESCRIPTION, description);
        return this;
    }

    public SlideBuilder imageRes(@DrawableRes int image) {
        args.putInt(PageType.KEY_IMAGE, image);
        return this;
    }

    public SlideBuilder iconRes(@DrawableRes int icon) {
        args.putInt(PageType.KEY_ICON, icon);
        return this;
    }

    public PageType build() {
        PageType page = new PageType();
        // A copy, so the builder can be reused: changing a property after build does not reach
        // slides already built.
        page.setArguments(new Bundle(args));
        return page;
    }
}
