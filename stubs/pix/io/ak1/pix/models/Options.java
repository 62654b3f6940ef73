// Stand-in for the Pix image picker library (io.ak1:pix), which the build can't fetch: the
// picker's settings, with the setters the app calls. Parcelable, as a fragment argument.
package io.ak1.pix.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Options implements Parcelable {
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

    public Options() {}

    private Options(Parcel in) {
        ratio = Ratio.valueOf(in.readString());
        count = in.readInt();
        spanCount = in.readInt();
        frontFacing = in.readInt() == 1;
        mode = Mode.valueOf(in.readString());
        flash = Flash.valueOf(in.readString());
        preSelectedUrls = in.createTypedArrayList(Uri.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ratio.name());
        out.writeInt(count);
        out.writeInt(spanCount);
        out.writeInt(frontFacing ? 1 : 0);
        out.writeString(mode.name());
        out.writeString(flash.name());
        out.writeTypedList(preSelectedUrls);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Options> CREATOR = new Creator<Options>() {
        @Override
        public Options createFromParcel(Parcel in) { return new Options(in); }

        @Override
        public Options[] newArray(int size) { return new Options[size]; }
    };
}
