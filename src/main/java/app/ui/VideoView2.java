package app.ui;

public class VideoView2 {
}
