/*
 * An immutable pairing of a photo with its position; both fields are final and set once.
 */
package model;

/**
 * A photo shown by ImageSwitcherActivity with its index in the list the screen was given.
 */
public class SwitcherItem {
    public final PhotoItem photo;
    public final int position;

    public SwitcherItem(PhotoItem photo, int position) {
        this.photo = photo;
        this.position = position;
    }
}
