// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: the aspect ratio of the camera preview.
package io.ak1.pix.models;

public enum Ratio {
    RATIO_AUTO, RATIO_4_3, RATIO_16_9
}
