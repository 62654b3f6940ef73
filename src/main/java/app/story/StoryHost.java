package app.story;

public class StoryHost {
}
