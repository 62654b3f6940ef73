/*
 * Parses the fields every campaign kind shares, keeping the whole object in data for subclass
 * fields and the date check. Subclasses pass their type name to the JSON constructor;
 * checkEligibility splits any list of them by startDate and endDate and reports both groups on the
 * main thread.
 */
package app.campaign;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A campaign of the SDK's config: a study (survey), a flow or a journey, started by one of its
 * trigger events. The server makes the final choice when a trigger is reported
 * (ApiRequests.trackCampaignTrigger); propertyKeys and attributes name the user attributes and
 * event properties that report must carry.
 */
public class Campaign {
    public String id = "";
    public String type = "";
    public JSONObject data = new JSONObject();
    public List<String> propertyKeys = new ArrayList<>();
    public JSONObject attributes = new JSONObject();
    public JSONObject labels;
    public boolean ignoresSessionLimit;
    public List<String> triggers = new ArrayList<>();

    public interface EligibilityCallback {
        void onResult(List<Campaign> eligible, List<Campaign> ineligible);
    }

    public Campaign() {
    }

    public Campaign(JSONObject json, String type) {
        this.data = json;
        this.type = type;
        // The id falls back to the lower-cased type plus "Id", so a STUDY reads "studyId"; with
        // neither key it stays "".
        this.id = json.optString("id", json.optString(type.toLowerCase() + "Id"));
        this.propertyKeys = strings(json.optJSONArray("propertyKeys"));
        this.triggers = strings(json.optJSONArray("triggers"));
        // A missing or non-object attributes keeps the empty default, while labels may be null.
        if (json.optJSONObject("attributes") != null) this.attributes = json.optJSONObject("attributes");
        this.labels = json.optJSONObject("labels");
        this.ignoresSessionLimit = json.optBoolean("ignoresSessionLimit", false);
    }

    /**
     * A null array gives an empty list; non-string items are kept in their string form.
     */
    public static List<String> strings(JSONArray arr) {
        List<String> list = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) list.add(arr.optString(i));
        }
        return list;
    }

    /**
     * A campaign is eligible while now lies within its optional startDate..endDate (epoch ms).
     * The callback runs on the main thread.
     */
    public static void checkEligibility(List<? extends Campaign> campaigns, EligibilityCallback callback) {
        List<Campaign> eligible = new ArrayList<>();
        List<Campaign> ineligible = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Campaign campaign : campaigns) {
            long start = campaign.data.optLong("startDate", 0);
            long end = campaign.data.optLong("endDate", 0);
            // A 0 or missing date leaves that side open and both ends are inclusive: with start
            // 1000 and end 2000, now 2000 is eligible and 2001 is not.
            if ((start == 0 || now >= start) && (end == 0 || now <= end)) {
                eligible.add(campaign);
            } else {
                ineligible.add(campaign);
            }
        }
        // Posted even when already on the main thread, so the callback always runs after this call
        // returns.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(eligible, ineligible));
    }
}
