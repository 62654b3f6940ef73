package app.attributes;

public class WidgetLoader {
}
