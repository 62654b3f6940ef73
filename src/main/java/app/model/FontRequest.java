/*
 * Gathers a style's font family, weight and download URL; isValid needs a non-empty family and
 * URL, while the weight may be empty.
 */
package app.model;

/**
 * A font a campaign uses: its family and weight, and where to download it. A missing style
 * gives an invalid request.
 */
public class FontRequest {
    public String family, weight, url;

    public FontRequest(Style style) {
        this.family = style != null ? style.fontFamily : null;
        this.weight = style != null ? style.fontWeight : null;
        this.url = style != null ? style.fontUrl : null;
    }

    public boolean isValid() {
        return family != null && !family.isEmpty() && url != null && !url.isEmpty();
    }
}
