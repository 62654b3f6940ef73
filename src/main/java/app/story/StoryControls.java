package app.story;

public interface StoryControls {
}
