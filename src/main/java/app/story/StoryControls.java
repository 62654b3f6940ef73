/*
 * Calls a slide makes on its dialog: pausing, moving between slides and stories, closing, button
 * taps and marking slides viewed.
 */
package app.story;

/**
 * What a story slide asks of the dialog that shows it.
 */
public interface StoryControls {
    void pauseStory();

    void resumeStory();

    void nextSlide();

    void previousSlide();

    void nextStory();

    void showPreviousStory();

    void closeStory();

    void onButtonClick();

    void markSlideViewed();
}
