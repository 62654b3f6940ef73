/*
 * Shows one story slide, an image or a video, over an optional hex background colour, and reports
 * to the dialog through StoryControls. Image slides show a small thumbnail until Glide delivers
 * the image, then fade it in. Video slides show the thumbnail while a background task caches the
 * video and then calls onVideoReady or onError. A loaded image, a failed image or a cached video
 * file calls markSlideViewed, which starts the slide's bar. Slide data travels in the arguments
 * bundle, but the watched listener, controls and config are set only on the instance that
 * newInstance and the adapter build.
 */
package app.story;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import app.ads.Ids;
import app.ads.LayoutIds;
import app.engine.TaskRunner;
import app.log.DebugLog;
import app.log.MediaLoader;
import app.log.StudyTheme;
import app.ui.VideoPlayerView;

import app.model.Slide;
import app.model.StoryConfig;

public class StorySlideFragment extends Fragment implements SlideMediaListener {

    public VideoPlayerView videoPlayer;
    public ImageView imageView;
    public ImageView thumbnailView;
    public FrameLayout videoContainer;
    public VideoWatchedListener watchedListener;
    /**
     * Set by the touch listener's long press and cleared on the next finger-up; while it is true
     * the story is paused.
     */
    public Boolean longPressed = false;
    public StoryControls listener;
    /**
     * Default config until the adapter calls setConfig; onCreateView reads its thumbnail URL.
     */
    public StoryConfig config = new StoryConfig();

    public StorySlideFragment() {
    }

    @Override
    public void onVideoReady(String localFile, int videoHeight, int videoWidth) {
        try {
            if (localFile != null && !localFile.isEmpty()) {
                thumbnailView.setVisibility(View.GONE);
                videoPlayer.setHeightVideo(videoHeight);
                videoPlayer.setWidthVideo(videoWidth);
                videoPlayer.setVideoURI(Uri.fromFile(new File(localFile)));
                this.listener.markSlideViewed();
            }

            videoContainer.addView(videoPlayer);
            videoPlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A video failure skips straight to the next slide. A fragment the system re-created has no
     * story to skip in.
     */
    @Override
    public void onError(Exception e) {
        if (this.listener != null) this.listener.nextSlide();
        DebugLog.log(e.getMessage());
    }

    /**
     * Only the media URL, type and background colour go into the arguments bundle, so only they
     * survive a system re-creation; the watched listener is a plain field and comes back null.
     */
    public static StorySlideFragment newInstance(Slide slide, VideoWatchedListener watchedListener) {
        StorySlideFragment fragment = new StorySlideFragment();
        Bundle args = new Bundle();
        args.putString("story_url", slide.mediaUrl);
        args.putString("slide_type", slide.type);
        args.putString("slide_background_color", slide.backgroundColor);
        fragment.setArguments(args);
        fragment.watchedListener = watchedListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String storyMediaUrl = getArguments().getString("story_url");
        String slideType = getArguments().getString("slide_type");
        String backgroundColor= getArguments().getString("slide_background_color");
        View fragmentView;
        if (slideType != null && slideType.equals("IMAGE")) {
            fragmentView = inflater.inflate(LayoutIds.storySlideImage, container, false);
        } else {
            fragmentView = inflater.inflate(LayoutIds.storySlideVideo, container, false);
        }

        // Only a valid hex colour is applied, so parseColor is never handed a bad string.
        if (StudyTheme.isHexColor(backgroundColor)) {
            fragmentView.setBackgroundColor(Color.parseColor(backgroundColor));
        }

        // Setting image
        if (slideType != null && slideType.equals("IMAGE")) {
            imageView = fragmentView.findViewById(Ids.slideImage);
            thumbnailView = fragmentView.findViewById(Ids.slideThumbnail);
            Glide.with(this)
                    .load(config.thumbnailUrl)
                    .override(200, 200)
                    .into(thumbnailView);
            // The full image starts transparent, so the thumbnail shows until onResourceReady
            // fades the image in over 300 ms.
            imageView.setAlpha(0f);
            Glide.with(this)
                    .load(storyMediaUrl)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource,
                                         Object model,
                                         Target<Drawable> target,
                                         DataSource dataSource,
                                         boolean isFirstResource) {
                            try {
                                getListener(StorySlideFragment.this).markSlideViewed();
                                thumbnailView.setVisibility(View.GONE);
                                imageView.animate().alpha(1f).setDuration(300).start();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            // Returning false from either callback lets Glide still set the result
                            // or the error on the target.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed image still starts the bar, so the slide's background
                            // and overlay show for its duration and the story moves on.
                            try {
                                getListener(StorySlideFragment.this).markSlideViewed();
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        }
        // Setting video
        else if (slideType != null && slideType.equals("VIDEO")) {
            thumbnailView = fragmentView.findViewById(Ids.slideThumbnail);
            videoContainer = fragmentView.findViewById(Ids.slideVideoContainer);
            Glide.with(this)
                    .load(config.thumbnailUrl)
                    .override(200, 200)
                    .into(thumbnailView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            layoutParams.gravity = Gravity.CENTER;
            // The player is built now but added to videoContainer only in onVideoReady, once the
            // cache task has a file.
            videoPlayer = new VideoPlayerView(getContext(), null, false, false, watchedListener);
            videoPlayer.setLayoutParams(layoutParams);
            try {
                // The fragment itself receives the cache task's result as its SlideMediaListener.
                TaskRunner.execute(new MediaLoader.VideoCacheTask(
                        getContext(),
                        storyMediaUrl,
                        this
                ));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The touch listener reads imageView or videoContainer by slide type, and both are set
        // above.
        fragmentView.setOnTouchListener(new SlideTouchListener(this, slideType));
        return fragmentView;
    }

    /**
     * Static accessors used by SlideTouchListener; setLongPressed returns the value it stored.
     */
    public static Boolean setLongPressed(StorySlideFragment fragment, Boolean value) {
        fragment.longPressed = value;
        return value;
    }

    public static StoryControls getListener(StorySlideFragment fragment) {
        return fragment.listener;
    }

    public void setListener(StoryControls aListener) {
        this.listener = aListener;
    }

    public static Boolean isLongPressed(StorySlideFragment fragment) {
        return fragment.longPressed;
    }

    public void setConfig(StoryConfig config) {
        this.config = config;
    }
}
