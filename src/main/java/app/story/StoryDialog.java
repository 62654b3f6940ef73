/*
 * Full-screen dialog that plays a list of stories, each a pager of slides with one progress bar
 * per slide and an overlay view pinned over the pager. It implements StoryControls, so slide
 * fragments call back into it to navigate, pause, resume and mark a slide viewed. Loading a story
 * binds the header, builds a fresh adapter and starting page, then redraws the bars and the
 * overlay. Moving within a story only changes the pager item and redraws the bars and overlay. A
 * Handler poll every 100 ms advances once the current bar reaches 100, and a bar only fills after
 * markSlideViewed animates it over the slide's duration.
 */
package app.story;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.material.textview.MaterialTextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.ApiRequests;
import app.ads.AdStyles;
import app.ads.CampaignManager;
import app.ads.CampaignTrigger;
import app.ads.Ids;
import app.ads.InsightsManager;
import app.ads.LayoutIds;
import app.ads.PushPermissionManager;
import app.attributes.AttributeSaveTask;
import app.engine.TaskRunner;
import app.log.StudyTheme;
import app.ui.ViewFactory;
import app.ui.ViewUtils;

import org.json.JSONObject;

import app.model.AdLink;
import app.model.AdSpec;
import app.model.ElementPosition;
import app.model.Slide;
import app.model.Story;
import app.model.StoryConfig;

public class StoryDialog extends Dialog implements StoryControls {

    public ViewPager2 pager;

    public ImageView headerImage;
    public MaterialTextView titleText;
    public ImageView closeButton;
    public LinearLayout progressContainer;
    public FrameLayout containerLayout;
    public View currentSlideView;

    public List<Story> stories;
    public int storyIndex;
    public StoryConfig config;

    /**
     * Per story id, the index of a slide seen earlier; setupPager opens the slide after it and
     * wraps to 0 after the last one.
     */
    public Map<String, Integer> slideIndices = new HashMap<>();
    public Handler handler = new Handler();

    /**
     * Ids of slides whose bar has been started at least once; populateProgressBars restarts the
     * animation for these when it rebuilds their bars.
     */
    public HashMap<String, Boolean> completedMap = new HashMap<>();

    /**
     * Animator for the current bar only; each markSlideViewed replaces it, and pause, resume and
     * dismiss act on the latest one.
     */
    public ObjectAnimator progressAnimator;

    public final StoryHost.DismissCallback dismissCallback;
    /**
     * The pending poll runnable, or null when polling is stopped; it is kept so
     * stopProgressPolling can remove it from the handler.
     */
    public Runnable progressChecker;

    /**
     * Sets InsightsManager opt-in to true for the dialog's life; dismiss sets it back to false.
     */
    public StoryDialog(@NonNull Context context, List<Story> stories, int index, StoryConfig config, Map<String, Integer> slideIndices, StoryHost.DismissCallback callback) {
        super(context, AdStyles.storyDialog);

        this.stories = stories;
        this.storyIndex = index;
        this.config = config;
        this.slideIndices = slideIndices;
        this.dismissCallback = callback;
        InsightsManager.setOptIn(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.storyDialog);

        containerLayout = findViewById(Ids.storyContainer);
        pager = findViewById(Ids.storyPager);
        pager.setPageTransformer(pageTransformer);
        // Swiping is off, so pages change only through setCurrentItem calls from the navigation
        // methods.
        pager.setUserInputEnabled(false);
        headerImage = findViewById(Ids.storyHeaderImage);
        titleText= findViewById(Ids.storyTitle);
        closeButton = findViewById(Ids.storyClose);
        progressContainer = findViewById(Ids.storyProgress);
        // A failure while loading the first story is printed, and the dialog still shows.
        try {
            loadCurrentStory();
        } catch (Exception e){
            e.printStackTrace();
        }
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // The SDK's anim id (WidgetAttrs.attrWidgetStyle) falls in aapt v1's attr slot, so the
        // framework's fade-in stands for it (README).
        Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        getWindow().getDecorView().startAnimation(anim);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Order matters: setupPager sets the pager's current item, which showCurrentSlide then reads
     * to choose the overlay.
     */
    public final void loadCurrentStory() {
        bindHeader();
        setupPager();
        showCurrentSlide();
    }

    /**
     * Rebuilds one horizontal bar per slide of the current story, filling the bars before the
     * current pager item and leaving the rest empty. Polling is stopped first and started again at
     * the end, so only one poll runnable is live. If the current slide was already marked viewed,
     * its bar animation restarts here, because the rebuilt bar starts at 0.
     */
    public final void populateProgressBars() {
        progressContainer.removeAllViews();
        stopProgressPolling();
        int totalSlides = stories.get(storyIndex).slides.size();
        double progressWidth = computeProgressWidth(totalSlides);
        double horizontalPadding = ViewUtils.dpToPx(6);
        for (int i = 0; i < totalSlides; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            int primaryColor = Color.parseColor("#ffffff");
            int secondaryColor = Color.parseColor("#898989");
            StudyTheme.setProgressTint(bar, primaryColor);
            StudyTheme.setProgressBackground(bar, secondaryColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) progressWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every bar except the last gets a right margin of 6 dp.
            if (i < totalSlides - 1) {
                params.setMargins(0, 0, (int) horizontalPadding, 0);
            }
            bar.setLayoutParams(params);
            progressContainer.addView(bar);

            if (i < pager.getCurrentItem()) {
                bar.setProgress(100);
            } else {
                bar.setProgress(0);
            }
        }
        startProgressPolling();
        if (completedMap.containsKey(currentSlide().id)) {
            markSlideViewed();
        }
    }

    /**
     * Expects no earlier poll to be running; each call replaces progressChecker with a runnable
     * that re-posts itself every 100 ms until the current bar is full.
     */
    public final void startProgressPolling() {
        // Moves to the next slide once the current progress bar is full
        progressChecker = new Runnable() {
            @Override
            public void run() {
                ProgressBar bar = getProgressBarOf(StoryDialog.this);
                // Once the bar is full, nextSlide rebuilds the bars or loads another story, which
                // starts a new poll, or dismisses; so this runnable does not re-post itself.
                if (bar != null && bar.getProgress() >= 100) {
                    nextSlide();
                } else {
                    getHandlerOf(StoryDialog.this).postDelayed(this, 100);
                }
            }
        };
        handler.post(progressChecker);
    }

    public final void stopProgressPolling() {
        if (progressChecker != null) {
            handler.removeCallbacks(progressChecker);
            progressChecker = null;
        }
    }

    /**
     * Splits the screen width among the bars after taking off one gap between each pair of
     * neighbours. Example: a 1080-px screen with 4 slides, at a density where 3 dp is 9 px, gives
     * (1080 - 27) / 4 = 263.25, which the caller cuts to 263 px.
     */
    public final double computeProgressWidth(int totalSlides) {
        double totalPadding = (double) ViewUtils.dpToPx(3) * (totalSlides - 1);
        double available = ViewUtils.screenWidth(getContext()) - totalPadding;
        return available / totalSlides;
    }

    /**
     * Returns null while the bars are not yet built or the pager item is past the bar count; the
     * poll then just waits.
     */
    public final ProgressBar getCurrentProgressBar() {
        int index = pager.getCurrentItem();
        if (progressContainer != null && index < progressContainer.getChildCount()) {
            return (ProgressBar) progressContainer.getChildAt(index);
        }
        return null;
    }

    public final ViewPager2.PageTransformer pageTransformer = (page, position) -> {
    };

    /**
     * Pauses the bar animator rather than cancelling it, notifies the host callback, clears the
     * opt-in and stops the poll, so no runnable calls nextSlide after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (progressAnimator != null) {
            progressAnimator.pause();
        }
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        InsightsManager.setOptIn(false);
        stopProgressPolling();
    }

    public void bindHeader() {

        Story story = stories.get(storyIndex);
        ElementPosition title = new ElementPosition();
        ViewFactory.applyTextStyle(titleText.getContext(), title, config.titleStyle, titleText, story.title, true);

        String imageUrl = story.imageUrl;
        Glide.with(headerImage.getContext())
                .load(imageUrl)
                .transform(new CircleCrop())
                .into(headerImage);
        Glide.with(closeButton.getContext())
                .load(config.closeIconUrl)
                .into(closeButton);
    }

    /**
     * Opens the slide after the one saved for this story in slideIndices, or the first slide when
     * nothing is saved or the saved slide is the last. Example: with 5 slides, saved index 2 opens
     * at 3, saved 4 wraps to 0, and no entry gives -1 and opens at 0.
     */
    public final void setupPager() {
        Story story = currentStory();

        int currentIndex = slideIndices.containsKey(story.id) ? slideIndices.get(story.id) : -1;
        if (story.slides.size() - 1 > currentIndex) {
            currentIndex++;
        } else {
            currentIndex = 0;
        }
        // The host activity must be a FragmentActivity, because the adapter hosts slide fragments
        // in it; the cast fails otherwise.
        FragmentActivity activity = (FragmentActivity) CampaignTrigger.getActivity(getContext());
        StoryPagerAdapter adapter = new StoryPagerAdapter(activity, stories.get(storyIndex).slides, config, this, story);
        pager.setAdapter(adapter);
        final StoryPagerAdapter finalAdapter = adapter;
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Asks the adapter to refresh the page at each selection.
                finalAdapter.notifyItemChanged(position);
            }
        });
        pager.setCurrentItem(currentIndex);
        populateProgressBars();
        trackSlideShown();
    }

    public static ProgressBar getProgressBarOf(StoryDialog storyDialog) {
        return storyDialog.getCurrentProgressBar();
    }

    public static Handler getHandlerOf(StoryDialog storyDialog) {
        return storyDialog.handler;
    }

    /**
     * Reports a "show" event with an empty tag and a flag that is true only on the story's last
     * slide, for example item 4 of 5 slides. It then saves the story id with the current item
     * index in a background task.
     */
    public final void trackSlideShown() {
        Story story = currentStory();
        String storyId = story.id;
        String slideId = currentSlide().id;
        ApiRequests.trackStoryAction(storyId, slideId, "show", "", currentStory().slides.size() == pager.getCurrentItem() + 1);
        TaskRunner.execute(new AttributeSaveTask(storyId, pager.getCurrentItem()));
    }

    /**
     * Fills the bar from 0 to 100 at a steady rate over the slide's duration; the poll sees 100
     * when it ends and moves on.
     */
    public final void animateProgress(ProgressBar progressBar, Slide slide) {
        progressAnimator =
                ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        progressAnimator.setDuration(slide.duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    public final Story currentStory() {
        return stories.get(storyIndex);
    }

    public final Slide currentSlide() {
        return currentStory().slides.get(pager.getCurrentItem());
    }

    /**
     * Fades out the header, bars, close button and overlay, pauses a running bar animation and
     * stops the poll, so the slide holds its place until resumeStory.
     */
    @Override
    public void pauseStory() {
        fadeOut(titleText);
        fadeOut(headerImage);
        fadeOut(progressContainer);
        fadeOut(closeButton);
        fadeOut(currentSlideView);
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.pause();
        }
        stopProgressPolling();
    }

    /**
     * Reverses pauseStory; only a paused animator is resumed, so a bar that never started stays
     * put, while polling restarts either way.
     */
    @Override
    public void resumeStory() {
        fadeIn(titleText);
        fadeIn(headerImage);
        fadeIn(progressContainer);
        fadeIn(closeButton);
        fadeIn(currentSlideView);
        if (progressAnimator != null && progressAnimator.isPaused()) {
            progressAnimator.resume();
        }
        startProgressPolling();
    }

    /**
     * On the last page, or with no adapter, it moves to the next story instead. Within a story it
     * jumps without animation, then reports the slide, rebuilds the bars and swaps the overlay,
     * each reading the new current item.
     */
    @Override
    public void nextSlide() {
        int position = pager.getCurrentItem();
        if (pager.getAdapter() == null || position >= pager.getAdapter().getItemCount() - 1) {
            nextStory();
            return;
        }
        pager.setCurrentItem(position + 1, false);
        trackSlideShown();
        populateProgressBars();
        showCurrentSlide();
    }

    /**
     * From the first slide it goes to the previous story, which reopens at the slide after its
     * saved one, not at its last slide.
     */
    @Override
    public void previousSlide() {
        int position = pager.getCurrentItem();
        if (position > 0) {
            pager.setCurrentItem(position - 1, false);
            trackSlideShown();
            populateProgressBars();
            showCurrentSlide();
            return;
        }
        showPreviousStory();
    }

    /**
     * After the last story the dialog closes; showPreviousStory likewise closes when there is no
     * earlier story.
     */
    @Override
    public void nextStory() {
        if (storyIndex < stories.size() - 1) {
            storyIndex++;
            loadCurrentStory();
        } else {
            dismiss();
        }
    }

    @Override
    public void showPreviousStory() {
        if (storyIndex > 0) {
            storyIndex--;
            loadCurrentStory();
        } else {
            dismiss();
        }
    }

    @Override
    public void closeStory() {
        dismiss();
    }

    /**
     * Finds the first BUTTON element in the current slide's element tree and acts on its link by
     * action type; with no button it returns before any tracking or dismissal. Each action's
     * failure is printed and swallowed. For every button found, whether its action ran or not, a
     * "click" is tracked and the dialog closes.
     */
    @Override
    public void onButtonClick() {
        AdLink adLink = findButtonAction(currentSlide().element);
        if(adLink == null) return;
        String action = adLink.action;
        String value = adLink.value;
        String trackingTag = adLink.trackingTag;
        String officialPlatform = adLink.platform;
        Activity activity = CampaignTrigger.getActivity(getContext());
        if(action != null) {
            switch (action) {
                case "REDIRECT":
                    if (value != null && "ANDROID".equals(officialPlatform)) {
                        try {
                            // A lifecycle observer set on InsightsManager takes over redirects;
                            // otherwise the link opens through an ACTION_VIEW intent, which is
                            // skipped when there is no activity.
                            if (InsightsManager.getInstance().getLifecycleObserver() != null) {
                                InsightsManager.getInstance().getLifecycleObserver().onRedirect(value);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(value));
                                if (activity != null) {
                                    activity.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "COPY_TEXT":
                    if (value != null) {
                        try {
                            // The value is JSON holding copyText, which goes to the clipboard, and
                            // copyToast, the message shown.
                            JSONObject jsonObject = new JSONObject(value);
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Plotline", jsonObject.getString("copyText"));
                            clipboard.setPrimaryClip(clipData); // set to clipboard
                            Toast.makeText(activity, jsonObject.getString("copyToast"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "REQUEST_PUSH_PERMISSION":
                    if (value != null) {
                        try {
                            PushPermissionManager.openPushPrompt(CampaignTrigger.getActivity(getContext()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "CALLBACK":
                    if (value != null && "ANDROID".equals(officialPlatform)) {
                        try {
                            // Every key of the JSON value is passed on as a string, and only when
                            // a session monitor is set.
                            JSONObject jsonObject = new JSONObject(value);
                            if (InsightsManager.getInstance().getSessionMonitor() != null) {
                                HashMap<String, String> map = new HashMap<>();
                                Iterator<String> iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String val = jsonObject.getString(key);
                                    map.put(key, val);
                                }
                                InsightsManager.getInstance().getSessionMonitor().onCallback(map);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "REDIRECT_TO_SETTINGS":
                    if (value != null) {
                        try {
                            PushPermissionManager.openNotificationSettings(CampaignTrigger.getActivity(getContext()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        ApiRequests.trackStoryAction(currentStory().id, currentSlide().id, "click", trackingTag, false);
        dismiss();
    }

    /**
     * Records the slide so a later rebuild of the bars restarts its animation, then starts its bar
     * filling over the slide's duration.
     */
    @Override
    public void markSlideViewed() {
        Slide slide = currentSlide();
        completedMap.put(slide.id, true);
        animateProgress(getCurrentProgressBar(), slide);
    }

    /**
     * Only animates alpha, so the view stays laid out and still receives touches; fadeIn below
     * does the reverse.
     */
    public final void fadeOut(View view) {
        if (view == null) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(300);
        animator.start();
    }

    public final void fadeIn(View view) {
        if (view == null) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Builds the overlay for the current slide from its id and element and pins it bottom-centre
     * over the pager, after removing the previous one. Any event from the overlay is handled as
     * the button click. With no activity, the old overlay stays in place.
     */
    public final void showCurrentSlide() {
        Slide slide = stories.get(storyIndex).slides.get(pager.getCurrentItem());
        AdSpec adSpec = new AdSpec();
        adSpec.id = slide.id;
        adSpec.element = slide.element;
        Activity activity = CampaignTrigger.getActivity(getContext());
        if (activity == null) return;
        // Remove old view if any
        containerLayout.removeView(currentSlideView);

        currentSlideView = ViewFactory.buildPreview(activity, adSpec, new CampaignManager.ActionListener() {
            @Override
            public void onEvent(String id, String eventKey, String eventLabel, String eventType, String eventValue, boolean requiresDismissal, boolean force) {
                onButtonClick();
            }
        });

        if (currentSlideView != null) {
            currentSlideView.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                    )
            );

            containerLayout.addView(currentSlideView);
            app.log.ViewUtils.startBounceAnimation(currentSlideView);
        }
    }

    /**
     * Depth-first search that returns the action of the first element typed BUTTON, checking each
     * node before its children and the children in list order; returns null if the tree has none.
     */
    public AdLink findButtonAction(ElementPosition element) {
        if(element.type.equals("BUTTON")) return element.action;
        for(ElementPosition child: element.children) {
            AdLink rez = findButtonAction(child);
            if(rez != null) return rez;
        }
        return null;
    }

}
