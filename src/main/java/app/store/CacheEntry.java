/*
 * Plain holder; storedAt is read from the clock when the entry is constructed.
 */
package app.store;

/**
 * A value cached under a (key, sub-key) pair, with the time it was stored.
 */
public class CacheEntry {
    public Object value;
    public long storedAt = System.currentTimeMillis();

    public CacheEntry(Object value) {
        this.value = value;
    }
}
