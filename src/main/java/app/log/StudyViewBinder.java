/*
 * Binds a study slide's media into a container. Video slides first get a sized black container and
 * a thumbnail. Once the video has been downloaded and measured, the fallback view is added and the
 * thumbnail hidden. Other media types get the fallback view at once. The binder also applies the
 * themed text styles held in StudyTheme.
 */
package app.log;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Arrays;

import app.model.ElementPosition;
import app.model.FontRequest;
import app.model.Node;
import app.model.Style;

import app.ui.ViewFactory;
import app.ui.ViewUtils;

public class StudyViewBinder {

    public static void bindSlide(Context context, LinearLayout videoLayout, ImageView thumbnail, Node slide) {

        if (slide != null && slide.media != null) {

            ElementPosition mediaItem = slide.media;

            if (mediaItem.mediaType.equals("VIDEO")) {

                sizeVideoLayout(context, videoLayout, thumbnail, slide);

                // Arrays.asList yields a fixed-size list, and loadAudio reads only its first
                // element. The callback arrives from the task's onPostExecute.
                MediaLoader.loadAudio(context, Arrays.asList(slide.media), new MediaLoader.Callback() {
                    @Override
                    public void onComplete() {

                        View fallbackView = ViewFactory.buildFallbackView(context, slide);

                        if (fallbackView != null) {

                            // Both changes are posted to the views' message queues, so they run on
                            // the UI thread after this callback returns.
                            thumbnail.post(() -> {

                                thumbnail.setVisibility(View.GONE);
                            });

                            videoLayout.post(() -> {

                                videoLayout.addView(fallbackView);
                            });
                        }
                    }
                });

            } else {

                View fallbackView = ViewFactory.buildFallbackView(context, slide);

                if (fallbackView != null) {

                    videoLayout.addView(fallbackView);
                }
            }
        }
    }

    /**
     * The type must match one of the literals exactly, including case; any other string returns
     * without touching the view. If the theme style does not form a valid FontRequest, only the
     * colour is applied. Otherwise ViewFactory applies the whole style and the color argument is
     * not used.
     */
    public static void applyTextStyle(TextView textView, String elementId, int color, String type) {

        Style style;
        switch (type ) {
            case "TEXT_TYPE_TITLE":

                style = StudyTheme.titleStyle;
                break;
            case "TEXT_TYPE_DESCRIPTION":

                style = StudyTheme.descriptionStyle;
                break;
            case "TEXT_TYPE_OPTION_TEXT":

                style = StudyTheme.optionStyle;
                break;
            case "TEXT_TYPE_BUTTON_TEXt":

                style = StudyTheme.buttonStyle;
                break;
            default:
                return;
        }

        FontRequest request = new FontRequest(style);

        if (!request.isValid()) {

            textView.setTextColor(color);

        } else {

            ViewFactory.applyTextStyle(textView.getContext(), new ElementPosition(), style, textView, elementId, false);
        }
    }

    /**
     * slide.media width and height are dp values converted to pixels. The thumbnail is loaded by
     * Glide at a 200 by 200 pixel override.
     */
    public static void sizeVideoLayout(Context context, LinearLayout videoContainer, ImageView thumbnail, Node slide) {

        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        params.width = (int) ViewUtils.dpToPx(slide.media.width);
        params.height = (int) ViewUtils.dpToPx(slide.media.height);

        videoContainer.setBackgroundColor(Color.BLACK);
        videoContainer.setLayoutParams(params);

        Glide.with(context)
                .load(slide.media.mediaSize.thumbnailUrl)
                .override(200,200)
                .into(thumbnail);
    }
}
