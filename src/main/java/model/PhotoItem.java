/*
 * A Parcelable, so a photo can travel in Intents and fragment arguments. The parcel holds the four
 * strings and then the four bound ints, and the reading constructor must take them in exactly the
 * order writeToParcel puts them. setBounds records the thumbnail's on-screen rectangle, and the
 * centre getters derive its midpoint from that rectangle.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of the multiple-image upload screens: its url (a local path or a server url), an
 * optional thumbnail url, the key that names it, where it comes from, and the on-screen bounds of
 * its thumbnail, from which ImageSwitcherActivity opens it.
 */
public class PhotoItem implements Parcelable {

    public enum Source {
        LOCAL, NETWORK
    }

    public String url;
    public String thumbUrl;
    public String key;
    public Source source;
    /**
     * The bounds start at 0 and stay there until setBounds is called.
     */
    public int left;
    public int top;
    public int width;
    public int height;

    public PhotoItem(String url, String thumbUrl, String key, Source source) {
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.key = key;
        this.source = source;
    }

    public void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public float getCenterX() {
        // Float division keeps half pixels: a left of 10 and a width of 25 give 22.5.
        return left + width / 2f;
    }

    public float getCenterY() {
        return top + height / 2f;
    }

    protected PhotoItem(Parcel in) {
        url = in.readString();
        thumbUrl = in.readString();
        key = in.readString();
        // The enum travels as its name. valueOf throws for a name that matches no constant.
        source = Source.valueOf(in.readString());
        // Java evaluates arguments left to right, so the four reads fill left, top, width and
        // height in the order they were written.
        setBounds(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbUrl);
        dest.writeString(key);
        // source must not be null here, because name() is called on it.
        dest.writeString(source.name());
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so no flags are reported.
        return 0;
    }

    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };
}
