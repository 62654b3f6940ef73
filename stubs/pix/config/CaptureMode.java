// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: what the camera captures (All = pictures and videos).
package config;

public enum CaptureMode {
    All, Picture, Video
}
