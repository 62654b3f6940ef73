/*
 * Loads stored integer values for a list of stories off the main thread and hands them to a
 * callback. Each story's id is used as an attribute name. Rows found in the attribute version
 * table become a name-to-value map, which onPostExecute passes to the callback on the UI thread.
 */
package app.attributes;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.InsightsManager;
import app.model.Story;

public class AttributeValueLoader extends AsyncTask<Void, Void, Map<String, Integer>> {

    public interface AttributesLoadedCallback {
        void onAttributesLoaded(Map<String, Integer> attributes);
    }

    public final List<Story> keys;
    public final AttributeValueLoader.AttributesLoadedCallback callback;

    public AttributeValueLoader(List<Story> keys, AttributeValueLoader.AttributesLoadedCallback callback) {
        this.keys = keys;
        this.callback = callback;
    }

    @Override
    public Map<String, Integer> doInBackground(Void... voids) {

        // Any exception, including one from a null database, is logged and turns into an empty
        // map. The two fallback paths never return null, so the callback gets a map.
        try {
            List<String> keyNames = new ArrayList<>();
            for (Story key : keys) {
                keyNames.add(key.id);
            }
            List<AttributeVersion> attributes = InsightsManager.getInstance().getDatabase().attributeVersionDao().findByNames(keyNames);
            if (attributes == null) {
                return new HashMap<>();
            }

            Map<String, Integer> attrMap = new HashMap<>();
            // Story ids with no stored row are absent from the map. A name appearing in two rows
            // keeps the last row's value.
            for (AttributeVersion attr : attributes) {
                attrMap.put(attr.name, attr.value);
            }

            return attrMap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new HashMap<>();
        }
    }

    @Override
    public void onPostExecute(Map<String, Integer> attributes) {
        super.onPostExecute(attributes);
        // With a null callback, the query still runs but its result is dropped.
        if (callback != null) {
            callback.onAttributesLoaded(attributes);
        }
    }
}
