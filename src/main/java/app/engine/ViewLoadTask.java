package app.engine;

public class ViewLoadTask {
}
