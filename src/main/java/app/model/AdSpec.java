/*
 * Parses one step from JSON in the constructor, filling defaults for missing keys. All fields stay
 * public and writable after that. The no-argument constructor reads an empty object with an empty
 * flowId.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One step of a flow (or a widget's content): how it shows (type: MODAL, BOTTOMSHEET, FULLPAGE,
 * FLOATER, TOOLTIP, COACHMARK, BADGE, SPOTLIGHT, ACTIVITY …), its view tree (root), the element it
 * anchors to, its audio, timing (delay and timeout in seconds) and the attribute and text keys it
 * fills in.
 */
public class AdSpec {
    /** Step types drawn next to an element of the screen. */
    public static final Set<String> elementTypes = new HashSet<>(Arrays.asList("TOOLTIP", "COACHMARK", "BADGE", "SPOTLIGHT"));
    /** Step types that belong to a flow. */
    public static final Set<String> flowTypes = new HashSet<>(Arrays.asList("MODAL", "BOTTOMSHEET", "FULLPAGE", "FLOATER", "TOOLTIP", "COACHMARK", "BADGE", "SPOTLIGHT", "ACTIVITY"));

    public String id, campaignId, adId, adType, type, flowId, elementId, fragmentId, path, rewardId, videoUrl;
    public String audioSource, iconColor;
    /**
     * active starts true and is never read from the JSON.
     */
    public boolean active = true, audioDisabled, audioLooping, needsVideoDownload, persistent, inBounds;
    public int delay, timeout;
    public float iconSize, iconPadding;
    public ElementPosition root, element, position;
    public ElementPosition elements;
    /**
     * Only translationKeys gets an initial list here; pages, selectors and attributeKeys are
     * assigned by the constructor.
     */
    public List<String> pages, selectors, attributeKeys, translationKeys = new ArrayList<>();
    /**
     * Both maps start empty and are not filled by this class.
     */
    public Map<String, String> attributeValues = new HashMap<>(), translationMap = new HashMap<>();
    public JSONObject extras;

    public AdSpec() {
        this(new JSONObject(), "");
    }

    public AdSpec(JSONObject json, String flowId) {
        this.flowId = flowId;
        id = JsonFields.str(json, "id");
        // The fallbacks chain to values read earlier: json {"id": "s1"} with flowId "f9" gives
        // campaignId "f9" and adId "s1".
        campaignId = json.optString("campaignId", flowId);
        adId = json.optString("adId", id);
        adType = json.optString("adType", "FLOW");
        // A missing type means MODAL, and adType defaults to FLOW.
        type = json.optString("type", "MODAL");
        elementId = JsonFields.str(json, "elementId");
        fragmentId = JsonFields.str(json, "fragmentId");
        path = JsonFields.str(json, "path");
        rewardId = JsonFields.str(json, "rewardId");
        videoUrl = JsonFields.str(json, "videoUrl");
        audioSource = JsonFields.str(json, "audioSource");
        iconColor = json.optString("iconColor", "#000000");
        // Audio starts disabled unless the JSON says otherwise; looping, video download and
        // persistence default to false.
        audioDisabled = json.optBoolean("audioDisabled", true);
        audioLooping = json.optBoolean("audioLooping", false);
        needsVideoDownload = json.optBoolean("needsVideoDownload", false);
        persistent = json.optBoolean("persistent", false);
        inBounds = json.optBoolean("inBounds", true);
        delay = json.optInt("delay", 0);
        timeout = json.optInt("timeout", 0);
        // Icons default to size 24 with padding 4 when the keys are absent.
        iconSize = (float) json.optDouble("iconSize", 24);
        iconPadding = (float) json.optDouble("iconPadding", 4);
        root = new ElementPosition(JsonFields.obj(json, "root"));
        // element stays null when the JSON has no element object, unlike root and position, which
        // are always built.
        element = json.optJSONObject("element") != null ? new ElementPosition(json.optJSONObject("element")) : null;
        position = new ElementPosition(JsonFields.obj(json, "position"));
        // Giving position a default AdLink lets later code read position.link without a null
        // check.
        if (position.link == null) position.link = new AdLink();
        // elements is the same object as root, not a copy, so a change made through one shows
        // through the other.
        elements = root;
        pages = JsonFields.strings(json, "pages");
        selectors = JsonFields.strings(json, "selectors");
        attributeKeys = JsonFields.strings(json, "attributeKeys");
        extras = JsonFields.obj(json, "extras");
    }
}
