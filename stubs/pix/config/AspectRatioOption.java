// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: the aspect ratio the camera is set up with.
package config;

public enum AspectRatioOption {
    RATIO_AUTO, RATIO_4_3, RATIO_16_9
}
