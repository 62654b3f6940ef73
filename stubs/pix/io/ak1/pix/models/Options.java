// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: the
// picker's settings, with the setters the app calls.
package io.ak1.pix.models;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public Ratio ratio = Ratio.RATIO_AUTO;
    public int count = 1;
    public int spanCount = 4;
    public boolean frontFacing;
    public Mode mode = Mode.Picture;
    public Flash flash = Flash.Auto;
    public List<Uri> preSelectedUrls = new ArrayList<>();

    public void setRatio(Ratio ratio) { this.ratio = ratio; }
    public void setCount(int count) { this.count = count; }
    public void setSpanCount(int spanCount) { this.spanCount = spanCount; }
    public void setFrontFacing(boolean frontFacing) { this.frontFacing = frontFacing; }
    public void setMode(Mode mode) { this.mode = mode; }
    public void setFlash(Flash flash) { this.flash = flash; }
    public void setPreSelectedUrls(List<Uri> urls) { this.preSelectedUrls = urls; }
}
