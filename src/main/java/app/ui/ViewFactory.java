/*
 * Turns a tree of ElementPosition nodes into Android views for an ad, and walks the same tree to
 * gather what the views will need. buildView dispatches on each node's type string and recurses
 * into children directly for containers, carousels and video posters, and through buildRows for
 * grids and horizontal scrollers. A null from any child is passed straight up, so one element that
 * cannot be built removes every ancestor up to the root. Shared helpers convert dp margins,
 * padding and sizes and apply text styling. The collect methods recurse depth-first in the same
 * way to gather placeholders, video nodes, media URLs and font requests. All members are static
 * and share no state.
 */
package app.ui;

import static app.ui.ViewUtils.dpToPx;
import static app.ui.ViewUtils.findPlaceholders;
import static app.ui.ViewUtils.getScreenHeight;
import static app.ui.ViewUtils.getScreenWidth;
import static app.ui.ViewUtils.loadImage;
import static app.ui.ViewUtils.replacePlaceholders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import app.ads.AdStyles;
import app.ads.CampaignManager;
import app.ads.DrawableIds;
import app.ads.InsightsManager;
import app.api.ApiRequests;
import app.carousel.CarouselView;
import app.log.ButtonStyler;
import app.log.FontLoader;
import app.log.StudyTheme;
import app.model.AdSpec;
import app.model.ElementPosition;
import app.model.FontRequest;
import app.model.Node;
import app.model.Style;
import app.story.VideoWatchedListener;
import app.web.WebContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls need no instance and no particular order
 * beyond each view having layout params before it is sized.
 */
public class ViewFactory {
    /**
     * Entry point for a whole ad: builds the tree rooted at the ad's own element with watching
     * enabled and not centred.
     */
    public static View buildPreview(Context context, AdSpec adLog, CampaignManager.ActionListener actionListener) {
        ElementPosition element = adLog.element;
        // Material views such as MaterialCardView need a Material Components theme on their
        // context, so the ad theme is layered over the caller's context before any view is
        // created.
        Context contextThemeWrapper = new ContextThemeWrapper(context, AdStyles.themeResId);
        return buildViewWithWatch(contextThemeWrapper,element,adLog,actionListener,false);
    }

    /**
     * Builds a view for a flow node only when it carries an element but no content; every other
     * combination yields null.
     */
    public static View buildFallbackView(Context context, Node flow) {
        if(flow.element!=null && flow.content==null){
            // An empty AdSpec and a null listener are passed, so every click handler in this tree
            // finds no listener and does nothing.
            return buildViewWithWatch(context, flow.element, new AdSpec(), null, false);
        }
        return null;
    }

    /**
     * Same as buildView with enableWatch set to true; buildRows always builds its cells through
     * here, so grid and scroller cells get true even when their parent was built with false.
     */
    public static View buildViewWithWatch(Context context, ElementPosition element, AdSpec adLog, CampaignManager.ActionListener actionListener, boolean isCenter) {
        return buildView(context, element, adLog, actionListener, isCenter, true);
    }

    /**
     * Returns null for an unknown type and for any node whose required child or text cannot be
     * built. isCenter only matters for CONTAINER, where it picks FrameLayout params instead of
     * LinearLayout params with the element's weight. enableWatch is passed down unchanged and ends
     * up as an argument of the button and image click events.
     */
    public static View buildView(Context context, ElementPosition element, AdSpec adLog, CampaignManager.ActionListener actionListener, boolean isCenter, boolean enableWatch) {
        Style style = element.style;
        switch (element.type)
        {
            // A container is a transparent MaterialCardView that supplies corners, stroke, margins
            // and the optional close button, wrapping a LinearLayout that holds the children,
            // padding and background.
            case "CONTAINER":
                MaterialCardView containerCardView = new MaterialCardView(context);
                LinearLayout contentContainer = new LinearLayout(context);
                LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ViewGroup.LayoutParams containerLayoutParams;
                if(isCenter) {
                    containerLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                else{
                    // The weight is only honoured when the card ends up inside a LinearLayout
                    // parent.
                    containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, element.weight);
                }
                // The padding and margin arrays are ordered top, right, bottom, left, while
                // Android takes left, top, right, bottom; for padding {8, 4, 12, 0} this sets left
                // 0, top 8, right 4 and bottom 12 dp.
                contentContainer.setPadding((int) dpToPx(element.padding[3]), (int) dpToPx(element.padding[0]), (int) dpToPx(element.padding[1]), (int) dpToPx(element.padding[2]));
                contentContainer.setLayoutParams(contentLayoutParams);
                contentContainer.setOrientation(orientationOf(element.orientation));
                contentContainer.setGravity(gravityOf(element.gravity));
                for(ElementPosition child : element.children) {
                    View childView = buildView(context, child, adLog, actionListener, false, enableWatch);
                    // A single child that fails makes the whole container fail rather than leaving
                    // a gap in the layout.
                    if(childView==null){
                        return null;
                    }
                    // With equal distribution every child gets width 0 and weight 1, so three
                    // children each take a third of the row's free width; the child's own weight
                    // and width are replaced and its margins are reapplied here.
                    if(element.distribution.equals(ElementPosition.EQUAL_WEIGHT)){
                        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1);
                        params.setMargins((int) dpToPx(child.margin[3]), (int) dpToPx(child.margin[0]), (int) dpToPx(child.margin[1]), (int) dpToPx(child.margin[2]));
                        childView.setLayoutParams(params);
                    }
                    contentContainer.addView(childView);
                }
                // Sizing is applied to the inner layout; the card's own params only change below,
                // for the -1 match-parent marker.
                applySize(contentContainer, clampWidth(context,element.width), clampHeight(context,element.height));
                if(element.width==-1){
                    containerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if(element.height==-1){
                    containerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (StudyTheme.isHexColor(style.backgroundColor)){
                    contentContainer.setBackgroundColor(Color.parseColor(style.backgroundColor));
                }

                containerCardView.setLayoutParams(containerLayoutParams);
                // The card itself stays transparent so that only the inner layout's background
                // colour shows.
                containerCardView.setCardBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                // Margins are applied only when the params are LinearLayout params, so a centred
                // container built with FrameLayout params gets no margins.
                applyMargins(containerCardView, containerLayoutParams, element);
                containerCardView.addView(contentContainer);
                if(style.cornerRadius!=null){
                    containerCardView.setRadius(dpToPx(style.cornerRadius));
                }
                if(style.strokeWidth!=null) {
                    containerCardView.setStrokeWidth((int) dpToPx(style.strokeWidth));
                }
                if (StudyTheme.isHexColor(style.strokeColor)){
                    containerCardView.setStrokeColor(Color.parseColor(style.strokeColor));
                }
                containerCardView.setCardElevation(0f);
                // The reference check means the close button is added only to the card built from
                // the ad's root element itself, and only while the ad is active; nested containers
                // never get one.
                if(adLog != null && adLog.active && adLog.element==element){
                    ImageView img = new ImageView(context);
                    int id = DrawableIds.closeIconId;
                    img.setImageResource(id);
                    if (StudyTheme.isHexColor(adLog.iconColor)){
                        // When the icon colour is a valid hex string, the plain icon set just
                        // above is replaced by a tinted copy of the same drawable.
                        img.setImageDrawable(StudyTheme.tintDrawable(context, id, Color.parseColor(adLog.iconColor)));
                    }
                    img.setAdjustViewBounds(true);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    MaterialCardView closeButtonContainer = new MaterialCardView(context);
                    closeButtonContainer.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                    // A radius far larger than the button's size rounds the card into a circle.
                    closeButtonContainer.setRadius(360);
                    // The box is the icon plus padding on both sides; an icon of 24 with padding 8
                    // gives a 40 by 40 dp button whose content is inset 8 dp on every side.
                    FrameLayout.LayoutParams closeButtonParams=new FrameLayout.LayoutParams((int)dpToPx(adLog.iconSize+adLog.iconPadding*2), (int) dpToPx(adLog.iconSize+adLog.iconPadding*2));
                    closeButtonContainer.setContentPadding((int)dpToPx(adLog.iconPadding),(int)dpToPx(adLog.iconPadding),(int)dpToPx(adLog.iconPadding),(int)dpToPx(adLog.iconPadding));
                    // Gravity END pins the button to the trailing top corner of the card, over the
                    // content.
                    closeButtonParams.gravity=Gravity.END;
                    closeButtonContainer.setElevation(0f);
                    closeButtonContainer.setLayoutParams(closeButtonParams);
                    closeButtonContainer.addView(img);
                    closeButtonContainer.setOnClickListener(view -> {
                        if(actionListener!=null){
                            // A close tap sends the ad id with no target ids and true for both
                            // flags, unlike link clicks, which send false for the last flag.
                            actionListener.onEvent(adLog.adId,null,null,null,null,true, true);
                        }
                    });
                    containerCardView.addView(closeButtonContainer);
                }
                // Only widget ads make the whole card tappable, and only when the link names both
                // a story and a page; a link with empty story or page ids leaves the card without
                // a click listener.
                if("WIDGET".equals(adLog.adType) && element.link!=null && !element.link.storyId.isEmpty() && !element.link.pageId.isEmpty()){
                    containerCardView.setOnClickListener(view -> {
                        if(actionListener!=null){
                            actionListener.onEvent(adLog.adId,element.link.storyId,element.link.pageId,element.link.flowId,element.link.nodeId,false, false);
                        }
                    });
                }
                return containerCardView;
            case "SHAPEABLEIMAGE":
                // Uses the corner radius to shape the image itself, where IMAGE has no rounding.
                ShapeableImageView shapeableImageView=new ShapeableImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,element.weight);
                lp.gravity=gravityOf(element.gravity);
                shapeableImageView.setLayoutParams(lp);
                applyMarginsAndPadding(shapeableImageView, lp, element);
                applySize(shapeableImageView, clampWidth(context,element.width), clampHeight(context,element.height));
                if(style.cornerRadius!=null) {
                    // The corner size is in pixels, so the dp radius is converted first.
                    shapeableImageView.setShapeAppearanceModel(shapeableImageView.getShapeAppearanceModel().withCornerSize(dpToPx(style.cornerRadius)));
                }
                if (StudyTheme.isHexColor(style.backgroundColor)){
                    shapeableImageView.setBackgroundColor(Color.parseColor(style.backgroundColor));
                }
                shapeableImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // When either dimension is 0 the view keeps wrap-content on that side, and
                // adjusting view bounds lets that side follow the loaded image's aspect ratio.
                if (element.width == 0 || element.height == 0) {
                    shapeableImageView.setAdjustViewBounds(true);
                }
                // The element's text field holds the image source, the same value collectImageUrls
                // gathers.
                loadImage(element.text, context, shapeableImageView);
                return shapeableImageView;
            case "CAROUSEL":
                ArrayList<View> views=new ArrayList<>();
                // Every slide is built before the carousel is created; any slide that fails drops
                // the whole carousel.
                for(ElementPosition pos:element.children){
                    View child=buildView(context,pos,adLog,actionListener,false,enableWatch);
                    if(child==null){
                        return null;
                    }
                    views.add(child);
                }
                RelativeLayout carouselView=new CarouselView(context,element,views);
                LinearLayout.LayoutParams carouselParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,element.weight);
                carouselView.setLayoutParams(carouselParams);
                applyMarginsAndPadding(carouselView, carouselParams, element);
                applySize(carouselView, clampWidth(context,element.width), clampHeight(context,element.height));
                return carouselView;
            case "VIDEO":
                LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,element.weight);
                videoParams.gravity=gravityOf(element.gravity);
                // A hidden media element is dropped, and so is every container that holds it.
                if(element.media.hidden){
                    return null;
                }
                View poster=null;
                if(element.children.size()>0){
                    // The poster is built with isCenter true so that it gets FrameLayout params to
                    // sit inside CampaignVideoView. A null poster drops the whole video.
                    poster=buildView(context, element.children.get(0), adLog, actionListener, true, enableWatch);
                    if(poster==null){
                        return null;
                    }
                    // The cast holds because a poster built with isCenter true is a CONTAINER with
                    // FrameLayout params; a poster of any other type would carry LinearLayout
                    // params and this cast would fail.
                    FrameLayout.LayoutParams plp=(FrameLayout.LayoutParams) poster.getLayoutParams();
                    plp.gravity=gravityOf(element.children.get(0).gravity);
                }
                FrameLayout videoView = new CampaignVideoView(context, element, poster, adLog, new VideoWatchedListener() {
                    @Override
                    public void onVideoWatched(String videoId) {
                        // Story and page ids are read from the insights store when the video is
                        // reported as watched, not when the view is built, so they reflect
                        // whatever page is current at that moment.
                        String storyId= InsightsManager.getInstance().getStoryStore().storyId;
                        String pageId= InsightsManager.getInstance().getStoryStore().pageId;
                        // The watch is tracked only when both the story id and the ad id are
                        // non-empty; a null page id is still sent.
                        if (storyId != null && !storyId.isEmpty() && adLog.adId != null && !adLog.adId.isEmpty()) {
                            ApiRequests.trackFlowAction(storyId, adLog.adId, pageId, "videoWatched", videoId, false, null);
                        }
                    }
                });
                videoView.setLayoutParams(videoParams);
                applyMarginsAndPadding(videoView, videoParams, element);
                applySize(videoView, clampWidth(context,element.width), clampHeight(context,element.height));
                return videoView;
            case "GRID":
                // Unlike CONTAINER, the grid builds its own rows; a null from buildRows covers
                // zero columns, no children and any cell that failed.
                LinearLayout gridView = buildRows(context, adLog, element, actionListener, style, false);
                if(gridView==null){
                    return null;
                }
                MaterialCardView gridCardView=new MaterialCardView(context);
                // The grid card always spans the parent's width; of the two checks below, only a
                // height of -1 changes anything.
                LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                gridCardView.setLayoutParams(gridParams);
                gridCardView.setCardBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                if(element.width==-1){
                    gridParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if(element.height==-1){
                    gridParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                applyMargins(gridCardView, gridParams, element);
                gridCardView.addView(gridView);
                gridCardView.setCardElevation(0f);
                return gridCardView;
            case "WEBVIEW":
                WebView webView = new WebContentView(context, element, actionListener);
                // A transparent background lets whatever sits behind the web content show through
                // until the page paints.
                webView.setBackgroundColor(Color.TRANSPARENT);
                LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,element.weight);
                webView.setLayoutParams(webParams);
                applySize(webView, clampWidth(context,element.width), clampHeight(context,element.height));
                applyMarginsAndPadding(webView, webParams, element);
                // Gravity is set on the same params object the view already holds, so setting it
                // after sizing and margins still takes effect.
                webParams.gravity=gravityOf(element.gravity);
                return webView;
            case "TEXT":
                TextView labelView = new MaterialTextView(context);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,element.weight);
                labelView.setLayoutParams(labelParams);
                applySize(labelView, clampWidth(context,element.width), clampHeight(context,element.height));
                // Placeholders in the text are swapped for translations from the ad spec; a null
                // result drops the label and every ancestor with it.
                String labelText = resolveText(element.text, adLog);
                if(labelText==null){
                    return null;
                }
                // Text is shown at once here, so no font wait hides it.
                applyTextStyle(context, element, style, labelView, labelText, false);
                applyMarginsAndPadding(labelView, labelParams, element);
                return labelView;
            case "BUTTON":
                TextView textView = new MaterialTextView(context);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,element.weight);
                textView.setLayoutParams(buttonParams);
                applySize(textView, clampWidth(context,element.width), clampHeight(context,element.height));
                String text = resolveText(element.text, adLog);
                if(text==null){
                    return null;
                }
                // Animated buttons are styled entirely by ButtonStyler; otherwise the same text
                // styling as TEXT is used.
                if (style.animated) {
                    ButtonStyler.applyAnimatedStyle(context, element, style, textView, text);
                } else {
                    applyTextStyle(context, element, style, textView, text, false);
                }
                applyMarginsAndPadding(textView, buttonParams, element);
                buttonParams.gravity=gravityOf(element.gravity);
                // Which click handler is attached is decided once, at build time, from whether the
                // element has a link.
                if(element.link==null){
                    textView.setOnClickListener(view -> {
                        if(actionListener!=null){
                            actionListener.onEvent(adLog.adId,null,null,null,null,enableWatch, false);
                        }
                    });
                }
                else{
                    textView.setOnClickListener(view -> {
                        if(actionListener!=null){
                            actionListener.onEvent(adLog.adId,element.link.storyId,element.link.pageId,element.link.flowId,element.link.nodeId,enableWatch, false);
                        }
                    });
                }
                return textView;
            case "IMAGE":
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,element.weight);
                imageParams.gravity=gravityOf(element.gravity);
                imageView.setLayoutParams(imageParams);
                applyMarginsAndPadding(imageView, imageParams, element);
                applySize(imageView, clampWidth(context,element.width), clampHeight(context,element.height));
                // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio
                // unless view bounds are adjusted below.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (element.width == 0 || element.height == 0) {
                    imageView.setAdjustViewBounds(true);
                }
                if (StudyTheme.isHexColor(style.backgroundColor)){
                    imageView.setBackgroundColor(Color.parseColor(style.backgroundColor));
                }
                loadImage(element.text, context, imageView);
                // Every image is clickable, even without a link, so taps always reach the listener
                // when one is present.
                imageView.setOnClickListener(view -> {
                    if(actionListener!=null){
                        // The link is read when the image is clicked. An image without a link
                        // still reports the click, but with no target ids.
                        if(element.link==null){
                            actionListener.onEvent(adLog.adId,null,null,null,null,enableWatch,false);
                        }
                        else{
                            actionListener.onEvent(adLog.adId,element.link.storyId,element.link.pageId,element.link.flowId,element.link.nodeId,enableWatch,false);
                        }
                    }
                });
                return imageView;
            case "HORIZONTALSCROLL":
                LinearLayout scrollContentLayout = buildRows(context, adLog, element, actionListener, style, true);
                if(scrollContentLayout==null){
                    return null;
                }
                HorizontalScrollView scrollView = new HorizontalScrollView(context);
                scrollView.setHorizontalScrollBarEnabled(false);
                LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the top and bottom margins go on the scroll view; buildRows gives the left
                // and right margins to the first and last columns instead, so they scroll with the
                // content.
                scrollParams.setMargins(0, (int) dpToPx(element.margin[0]), 0, (int) dpToPx(element.margin[2]));
                if(element.width==-1){
                    scrollParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if(element.height==-1){
                    scrollParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                scrollView.setLayoutParams(scrollParams);
                scrollView.addView(scrollContentLayout);
                return scrollView;
            case "REWARD":
                LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,element.weight);
                rewardParams.gravity=gravityOf(element.gravity);
                // RewardView decides on its own whether it can be shown; its null drops the reward
                // and its ancestors.
                FrameLayout reward = RewardView.build(context, element, adLog, actionListener);
                if(reward==null){
                    return null;
                }
                reward.setLayoutParams(rewardParams);
                applyMarginsAndPadding(reward, rewardParams, element);
                applySize(reward, clampWidth(context, element.width), clampHeight(context, element.height));
                return reward;
        }
        return null;
    }

    /**
     * Converts both four-value arrays from dp, reordering top, right, bottom, left into Android's
     * left, top, right, bottom; margin {8, 0, 8, 16} gives left 16, top 8, right 0 and bottom 8
     * dp.
     */
    public static void applyMarginsAndPadding(View view, LinearLayout.LayoutParams layoutParams, ElementPosition element) {
        layoutParams.setMargins((int) dpToPx(element.margin[3]), (int) dpToPx(element.margin[0]), (int) dpToPx(element.margin[1]), (int) dpToPx(element.margin[2]));
        view.setPadding((int) dpToPx(element.padding[3]), (int) dpToPx(element.padding[0]), (int) dpToPx(element.padding[1]), (int) dpToPx(element.padding[2]));
    }

    public static void applyMargins(View view, ViewGroup.LayoutParams layoutParams, ElementPosition element) {
        // Margins are skipped for any other params type, which in this file means a container
        // centred with FrameLayout params.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).setMargins((int) dpToPx(element.margin[3]), (int) dpToPx(element.margin[0]), (int) dpToPx(element.margin[1]), (int) dpToPx(element.margin[2]));
        }
    }

    /**
     * The view must already have layout params, since they are changed in place rather than
     * replaced. Positive values become dp sizes, -1 becomes MATCH_PARENT, and 0 or any other value
     * leaves the current size, usually wrap-content. A width of 120 becomes dpToPx(120) pixels.
     */
    public static void applySize(View view, float width, float height) {
        if(width>0){
            view.getLayoutParams().width = (int) dpToPx(width);
        }
        if(height>0){
            view.getLayoutParams().height = (int) dpToPx(height);
        }
        if(width==-1){
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if(height==-1){
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public static void applyTextStyle(Context context, ElementPosition position, Style style, TextView textView, String text, Boolean hideText) {
        // The rounded, stroked background is drawn only when all four style values are present; if
        // any one is missing the view keeps its default background.
        if (StudyTheme.isHexColor(style.backgroundColor) && style.strokeWidth != null && style.cornerRadius != null && StudyTheme.isHexColor(style.strokeColor)){
            textView.setBackground(StudyTheme.cornerDrawable(context, DrawableIds.backgroundShapeId, style.cornerRadius, Color.parseColor(style.backgroundColor), style.strokeWidth.intValue(), Color.parseColor(style.strokeColor)));
        }
        // A positive line limit also turns on an ellipsis at the end; 0 or less leaves the line
        // count unlimited.
        if(style.maxLines>0){
            textView.setMaxLines(style.maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if(style.textSize != null) {
            // Text size is read as scaled pixels, so it follows the user's font scale setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        }
        if (StudyTheme.isHexColor(style.textColor)) {
            textView.setTextColor(Color.parseColor(style.textColor));
        }
        if(style.letterSpacing != null) {
            textView.setLetterSpacing(style.letterSpacing);
        }
        // Turning off all caps keeps the text's own casing, which a theme might otherwise force to
        // upper case.
        textView.setAllCaps(false);
        textView.setGravity(gravityOf(position.gravity));
        setStyledText(style.textStyles, textView, text);
        FontRequest fontSpec = new FontRequest(style);
        if (fontSpec.isValid()) {
            // When asked to hide, the text stays invisible until a custom font arrives, and only a
            // non-null typeface makes it visible again. Every call in this file passes false.
            if (hideText) {
                textView.setVisibility(View.INVISIBLE);
            }
            // The listener runs whenever the loader delivers a font, so the view first shows the
            // default typeface and switches later.
            FontLoader.loadFont(context, fontSpec, new FontLoader.FontLoadListener() {
                @Override
                public void onFontReady(Typeface typeface) {
                    if (typeface != null) {
                        textView.setTypeface(typeface);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Replaces the whole text of the view with the HTML-parsed, styled form of the text.
     */
    public static void setStyledText(List<String> textStyles, TextView textView, String text) {
        textView.setText(buildStyledText(textStyles, text));
    }

    /**
     * Lays the children out as rows of a fixed number of columns inside a vertical LinearLayout.
     * With horizontal set, each cell gets a fixed size and the element's side margins go on the
     * outermost cells, as used by HORIZONTALSCROLL. Returns null when there is nothing to lay out
     * or when any cell fails.
     */
    public static LinearLayout buildRows(Context context, AdSpec adLog, ElementPosition element, CampaignManager.ActionListener actionListener, Style style, Boolean horizontal) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Zero or negative columns would make the row count below meaningless, so both cases
        // return null before any cell is built.
        if(element.grid.columns<=0){
            return null;
        }
        if(element.children.isEmpty()){
            return null;
        }
        int itemCount=0;
        // The row count rounds up, so 7 children in 3 columns give 3 rows, the last holding a
        // single cell.
        for(int i = 0, rows = (int) Math.ceil((double) element.children.size() / (double) element.grid.columns); i < rows; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            for(int j = 0; j < element.grid.columns; j++) {
                // Cells past the last child are skipped, leaving the final row short rather than
                // padded with empty views.
                if(itemCount<element.children.size()) {
                    ElementPosition child=element.children.get(itemCount);
                    View childView = buildViewWithWatch(context, child, adLog, actionListener, false);
                    if(childView==null){
                        return null;
                    }
                    // By default each cell takes an equal share of the row's width through weight
                    // 1 and fills the row's height.
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    if(horizontal){
                        // In horizontal mode the cell is sized from its first child's width and
                        // height in dp, so every cell must have at least one child.
                        params=new LinearLayout.LayoutParams((int)dpToPx(child.children.get(0).width),(int)dpToPx(child.children.get(0).height));
                    }
                    if(childView instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) childView;
                        if (vg.getChildCount() > 0) {
                            // The first child of a cell, such as a container's inner layout, is
                            // stretched to fill the cell.
                            vg.getChildAt(0).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        }
                    }
                    // Every column after the first starts with the horizontal gap as its left
                    // margin.
                    int left = 0;
                    if (j != 0) {
                        left = (int) dpToPx(element.grid.horizontalGap);
                    }
                    int right = (int) dpToPx(element.margin[1]);
                    // In a horizontal row the element's own side margins go only to the first and last column
                    if (horizontal && j == 0) {
                        left = (int) dpToPx(element.margin[3]);
                    }
                    // The right margin survives only on the last column in horizontal mode; for 3
                    // columns with gap 8 this gives left margins of margin[3], 8 and 8 dp and a
                    // right margin of margin[1] only on the third.
                    if (!horizontal || j != element.grid.columns - 1) {
                        right = 0;
                    }
                    // Every row after the first is pushed down by the vertical gap; the first row
                    // has no top margin.
                    params.setMargins(left, i == 0 ? 0 : (int) dpToPx(element.grid.verticalGap), right, 0);
                    childView.setLayoutParams(params);
                    row.addView(childView);
                    ++itemCount;
                }
            }
            layout.addView(row);
        }
        // Padding is in the same top, right, bottom, left order as elsewhere and surrounds all
        // rows.
        layout.setPadding((int) dpToPx(element.padding[3]), (int) dpToPx(element.padding[0]), (int) dpToPx(element.padding[1]), (int) dpToPx(element.padding[2]));
        if (StudyTheme.isHexColor(style.backgroundColor)){
            layout.setBackgroundColor(Color.parseColor(style.backgroundColor));
        }
        applySize(layout, clampWidth(context,element.width), clampHeight(context,element.height));
        return layout;
    }

    /**
     * Wraps the text in HTML tags for the bold, italic, underline and strikethrough entries found
     * in the list, then parses it with Html.fromHtml. With an empty list no tags are added, but
     * the text is still parsed as HTML, so markup and entities inside it are interpreted.
     */
    public static CharSequence buildStyledText(List<String> textStyles, String text) {
        StringBuilder builderOn = new StringBuilder();
        StringBuilder builderOff = new StringBuilder();
        for (int i = 0; i < textStyles.size(); i++) {
            if (textStyles.contains("BOLD")) {
                builderOn.append("<b>");
                builderOff.append("</b>");
            }
            if (textStyles.contains("ITALIC")) {
                builderOn.append("<i>");
                builderOff.append("</i>");
            }
            if (textStyles.contains("UNDERLINE")) {
                builderOn.append("<u>");
                builderOff.append("</u>");
            }
            if (textStyles.contains("STRIKETHROUGH")) {
                builderOn.append("<s>");
                builderOff.append("</s>");
            }
        }
        return Html.fromHtml(builderOn + text + builderOff);
    }

    /**
     * Text without placeholders is returned as given; otherwise placeholders are replaced from the
     * ad's translation map, so the caller gets whatever replacePlaceholders returns.
     */
    public static String resolveText(String text, AdSpec adLog) {
        if(findPlaceholders(text).size()>0) {
            return replacePlaceholders(text, adLog.translationMap);
        }
        return text;
    }

    /**
     * Gathers placeholders from TEXT and BUTTON nodes through the whole subtree in pre-order;
     * duplicates are kept.
     */
    public static List<String> collectTexts(ElementPosition adElement) {
        List<String> texts = new ArrayList<>();
        if(adElement.type.equals("TEXT") || adElement.type.equals("BUTTON")){
            texts.addAll(findPlaceholders(adElement.text));
        }
        for(ElementPosition pos : adElement.children) {
            texts.addAll(collectTexts(pos));
        }
        return texts;
    }

    /**
     * Returns every VIDEO node in the subtree that has media and non-null text, parent before
     * children.
     */
    public static List<ElementPosition> collectVideos(ElementPosition adElement) {
        List<ElementPosition> texts = new ArrayList<>();
        if(adElement.type.equals("VIDEO") && adElement.media!=null){
            if(adElement.text!=null) {
                texts.add(adElement);
            }
        }
        for(ElementPosition pos : adElement.children) {
            texts.addAll(collectVideos(pos));
        }
        return texts;
    }

    /**
     * Any value other than HORIZONTAL, including CENTER, gives a vertical layout. A switch on a
     * null string throws, so the orientation must be set.
     */
    public static int orientationOf(String orientation) {
        switch (orientation) {
            case "HORIZONTAL":
                return LinearLayout.HORIZONTAL;
            case "VERTICAL":
            case "CENTER":
            default:
                return LinearLayout.VERTICAL;
        }
    }

    /**
     * Unknown values map to NO_GRAVITY, leaving placement to the parent; as with orientation, the
     * value must be non-null.
     */
    public static int gravityOf(String gravity) {
        switch (gravity) {
            case "START":
                return Gravity.START;
            case "CENTER":
                return Gravity.CENTER;
            case "END":
                return Gravity.END;
            case "TOP":
                return Gravity.TOP;
            case "BOTTOM":
                return Gravity.BOTTOM;
            default:
                return Gravity.NO_GRAVITY;
        }
    }

    /**
     * Gathers every media URL in the subtree, parent first. Image nodes add their text without any
     * check, so null or empty entries can appear.
     */
    public static List<String> collectImageUrls(ElementPosition position) {
        List<String> urls = new ArrayList<>();
        if(position.type.equals("IMAGE") || position.type.equals("SHAPEABLEIMAGE")){
            urls.add(position.text);
        }
        // Video URLs are added in the order poster, video, caption, fallback, thumbnail, preview,
        // and only when non-empty.
        if(position.type.equals("VIDEO")){
            if(position.media!=null) {
                if(position.media.posterUrl!=null && !position.media.posterUrl.isEmpty()) {
                    urls.add(position.media.posterUrl);
                }
                if(position.media.videoUrl!=null && !position.media.videoUrl.isEmpty()) {
                    urls.add(position.media.videoUrl);
                }
                if(position.media.captionUrl!=null && !position.media.captionUrl.isEmpty()) {
                    urls.add(position.media.captionUrl);
                }
                if(position.media.fallbackUrl!=null && !position.media.fallbackUrl.isEmpty()) {
                    urls.add(position.media.fallbackUrl);
                }
                // The thumbnail and preview URLs are only checked for emptiness, so they must be
                // non-null whenever media is present.
                if(!position.media.thumbnailUrl.isEmpty()) {
                    urls.add(position.media.thumbnailUrl);
                }
                if(!position.media.previewUrl.isEmpty()) {
                    urls.add(position.media.previewUrl);
                }
            }
        }
        for(ElementPosition child : position.children){
            urls.addAll(collectImageUrls(child));
        }
        return urls;
    }

    /**
     * Caps a width at the screen width; a width of 2000 on a 1080-wide screen becomes 1080. The
     * markers -1 and 0 are below any screen size and pass through unchanged for applySize to read.
     */
    public static Float clampWidth(Context context, Float width){
        Float max = (float) getScreenWidth(context);
        if(width>max){
            return max;
        }
        return width;
    }

    /**
     * Caps a height at the screen height the same way; -1 and 0 pass through unchanged.
     */
    public static Float clampHeight(Context context, Float height){
        Float max = (float) getScreenHeight(context);
        if(height>max){
            return max;
        }
        return height;
    }

    public static List<FontRequest> collectFontSpecs(ElementPosition position) {
        List<FontRequest> specs = new ArrayList<>();
        Style style = position.style;
        // A node without a style stops the walk, so none of its descendants' fonts are collected
        // either.
        if (style == null) {
            return specs;
        }
        // Only styles that form a valid font request are kept; a tree whose root and one child
        // both name valid fonts yields two requests, root first.
        FontRequest spec = new FontRequest(style);
        if (spec.isValid()) {
            specs.add(spec);
        }
        for (ElementPosition child : position.children) {
            specs.addAll(collectFontSpecs(child));
        }
        return specs;
    }

    /**
     * This is a depth-first, pre-order search that returns the first CampaignVideoView found.
     */
    public static CampaignVideoView findVideoView(View view) {
        // A null view, such as a built tree that was dropped, gives null rather than an error.
        if (view == null) {
            return null;
        }
        if (view instanceof CampaignVideoView) {
            return (CampaignVideoView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched in index order, and the first subtree that holds a video ends
            // the search.
            for (int i = 0; i < group.getChildCount(); i++) {
                CampaignVideoView video = findVideoView(group.getChildAt(i));
                if (video != null) {
                    return video;
                }
            }
        }
        return null;
    }
}
