/*
 * Lets callers subscribe to changes of chosen attribute keys. Listeners live in the shared list
 * returned by InsightsManager.getListeners(), and register appends to it. notifyListeners flattens
 * an incoming JSON object into string pairs and gives each listener only the keys it asked for.
 */
package app.attributes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.InsightsManager;

public class AttributeChangeListener {

    public interface ChangeCallback {
        void onChanged(Map<String, String> values);
    }

    public List<String> keys;
    public ChangeCallback callback;


    public AttributeChangeListener(List<String> keys, ChangeCallback callback) {
        this.callback = callback;
        this.keys = keys;
    }

    public static void notifyListeners(JSONObject attributes){

        // Returns early when no listener is registered, so the JSON object is not walked at all.
        if(InsightsManager.getInstance().getListeners().size() == 0) return;

        Map<String, String> _attributes = new HashMap<>();
        Iterator<String> keys = attributes.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // A key whose value getString rejects is left out of the map and does not stop the
                // loop.
                _attributes.put(key, attributes.getString(key));
            } catch (JSONException e) {}
        }


        for (AttributeChangeListener listener : InsightsManager.getInstance().getListeners()) {
            Map<String, String> attrValues = new HashMap<>();
            for (String key : listener.keys) {
                if (_attributes.containsKey(key)) {
                    attrValues.put(key, _attributes.get(key));
                }
            }
            // A listener is called only if at least one of its keys is present. A callback that
            // throws is logged, and the remaining listeners still run.
            if(attrValues.keySet().size() > 0) {
                try {
                    listener.callback.onChanged(attrValues);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static void register(AttributeChangeListener listener) {
        InsightsManager.getInstance().getListeners().add(listener);
    }
}
