// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: the camera flash setting.
package io.ak1.pix.models;

public enum Flash {
    Auto, On, Off
}
