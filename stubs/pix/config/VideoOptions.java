// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: video settings,
// null where the camera's default applies.
package config;

public class VideoOptions {
    public Integer videoBitrate;
    public Integer audioBitrate;
    public Integer videoFrameRate;
}
