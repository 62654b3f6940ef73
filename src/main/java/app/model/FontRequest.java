package app.model;

/**
 * A font a campaign uses: its family and weight, and where to download it.
 */
public class FontRequest {
    public String family, weight, url;

    public FontRequest(Style style) {
        this.family = style.fontFamily;
        this.weight = style.fontWeight;
        this.url = style.fontUrl;
    }

    public boolean isValid() {
        return family != null && !family.isEmpty() && url != null && !url.isEmpty();
    }
}
