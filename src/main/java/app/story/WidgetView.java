package app.story;

public class WidgetView {
}
