/*
 * Collects a coachmark's settings for OverlayView: create takes the element's rectangle and texts,
 * and the chained setters add the radius, the step with its activity, and the action listener.
 */
package app.overlay;

import android.app.Activity;
import android.graphics.Rect;

import app.ads.CampaignManager;
import app.model.AdSpec;

/**
 * What a coachmark overlay shows: the element's bounds, the radius of the circle cut out around
 * it (dp), a title and text, and the step that fills it.
 */
public class OverlayBuilder {
    /**
     * Used as given for both the circle's centre and the content's top margin, so it must be in
     * the overlay's coordinates.
     */
    public final Rect elementRect;
    public final String title, text;
    /**
     * 0 until setRadius is called, which draws no cut-out circle; spec likewise stays null until
     * withSpec, and then no content is added.
     */
    public int radius;
    public AdSpec spec;
    public Activity activity;
    public CampaignManager.ActionListener listener;

    private OverlayBuilder(Rect elementRect, String title, String text) {
        this.elementRect = elementRect;
        this.title = title;
        this.text = text;
    }

    public static OverlayBuilder create(Rect elementRect, String title, String text) {
        return new OverlayBuilder(elementRect, title, text);
    }

    public OverlayBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public OverlayBuilder withSpec(AdSpec spec, Activity activity) {
        this.spec = spec;
        this.activity = activity;
        return this;
    }

    public OverlayBuilder withListener(CampaignManager.ActionListener listener) {
        this.listener = listener;
        return this;
    }
}
