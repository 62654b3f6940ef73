/*
 * Holds only the nested DismissCallback used to report that the dialog closed.
 */
package app.story;

/**
 * What shows stories: the widget that opened the story dialog hears when it closes.
 */
public class StoryHost {
    public interface DismissCallback {
        void onDismiss();
    }
}
