/*
 * Looks up one widget config off the main thread and hands it to the callback once the task
 * finishes. The session list held by InsightsManager is checked first, the database only when that
 * gives nothing, and only the first config of the stored JSON array is built.
 */
package app.attributes;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;

import app.ads.InsightsManager;
import app.model.WidgetConfig;

/**
 * Finds the widget config for a host element id: in the configs of this session, else in the
 * widget_data table. The callback gets it (or null) on the main thread.
 */
public class WidgetLoader extends AsyncTask<Void, Void, WidgetConfig> {
    public interface Callback {
        void onLoaded(WidgetConfig config);
    }

    public final String elementId;
    public final Callback callback;

    public WidgetLoader(Context context, String elementId, Callback callback) {
        this.elementId = elementId;
        this.callback = callback;
    }

    @Override
    public WidgetConfig doInBackground(Void... voids) {
        try {
            String json = null;
            for (WidgetData data : InsightsManager.getInstance().widgets) {
                // The whole list is scanned, so when several entries share the element id the last
                // one wins.
                if (data.clientElementId.equals(elementId)) json = data.widgetData;
            }
            if (json == null && InsightsManager.getInstance().getDatabase() != null) {
                WidgetData stored = InsightsManager.getInstance().getDatabase().widgetDao().find(elementId);
                if (stored != null) json = stored.widgetData;
            }
            if (json == null) return null;
            JSONArray configs = new JSONArray(json);
            // An empty array, no match or any failure such as malformed JSON all end as null for
            // the callback.
            return configs.length() > 0 ? new WidgetConfig(configs.getJSONObject(0)) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(WidgetConfig config) {
        if (callback != null) callback.onLoaded(config);
    }
}
