// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: the camera flash setting (Disabled hides the flash button).
package config;

public enum FlashMode {
    Auto, On, Off, Disabled
}
