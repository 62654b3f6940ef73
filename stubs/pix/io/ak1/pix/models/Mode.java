// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: what the picker offers.
package io.ak1.pix.models;

public enum Mode {
    All, Picture, Video
}
