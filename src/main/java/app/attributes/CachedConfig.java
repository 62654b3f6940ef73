/*
 * Holds one cached config answer; every field may be null, and a null maxAge means not kept fresh.
 */
package app.attributes;

/**
 * A config answer kept by ConfigCache: the config itself (json), the raw answer sent back to the
 * server on the next init (responseBody), when it was fetched and how long it stays fresh.
 */
public class CachedConfig {
    public String json;
    public String responseBody;
    public Long maxAge;
    public Long fetchedAt;
}
