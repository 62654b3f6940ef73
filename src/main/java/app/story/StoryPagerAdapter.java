/*
 * Supplies one StorySlideFragment per slide of a single story to the dialog's ViewPager2 and hands
 * each fragment the dialog's controls and the story config. Each fragment also gets a listener
 * that reports how far its video was watched, as a "videoWatched" action for that slide.
 */
package app.story;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import app.api.ApiRequests;
import app.model.Slide;
import app.model.Story;
import app.model.StoryConfig;

public class StoryPagerAdapter extends FragmentStateAdapter {
    public List<Slide> slides;
    public StoryControls listener;
    public final StoryConfig config;
    public Story story;

    public StoryPagerAdapter(@NonNull FragmentActivity fa, List<Slide> slides, StoryConfig config, StoryControls callback, Story story) {
        super(fa);
        this.slides = slides;
        this.listener = callback;
        this.config = config;
        this.story = story;
    }

    @Override
    public Fragment createFragment(int position) {
        // The listener keeps the position and reads the slide list only when it fires, so it
        // reports whatever slide sits at that position at that time.
        StorySlideFragment fragment = StorySlideFragment.newInstance(slides.get(position), new VideoWatchedListener() {
            @Override
            public void onVideoWatched(String toSeconds) {
                if (story != null && slides != null && slides.get(position) != null) {
                    ApiRequests.trackStoryAction(story.id, slides.get(position).id, "videoWatched", toSeconds, false);
                }
            }
        });
        fragment.setListener(listener);
        fragment.setConfig(config);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return slides.size();
    }
}
