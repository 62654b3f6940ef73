/*
 * Filters a JSON array of widget configs down to those worth caching and groups them by client
 * element id. It then replaces the widget_data table with one row per id. The rows are also posted
 * to the main thread, where InsightsManager stores them and the widgets-updated callback runs if
 * one is set. That post is queued before the database write, so the callback can run before the
 * write finishes.
 */
package app.attributes;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.ads.InsightsManager;
import app.log.DebugLog;
import app.model.WidgetConfig;

public class WidgetDataInsertTask extends AsyncTask<Void, Void, Void> {
    public final JSONArray widgets;

    public interface WidgetsUpdatedCallback {
        void onWidgetsUpdated(List<WidgetData> widgets);
    }

    public WidgetDataInsertTask(JSONArray widgets) {
        this.widgets = widgets;
    }

    @Override
    public Void doInBackground(Void... voids) {
        List<WidgetData> widgetDtos = new ArrayList<>();
        Map<String, JSONArray> configMap = new HashMap<>();

        for(int i = 0 ; i< widgets.length(); i++){
            try {
                WidgetConfig config = new WidgetConfig(widgets.getJSONObject(i));
                // A config is kept if caching is enabled, its properties are cacheable, or it is
                // not live. Since && binds tighter than ||, a null cacheSettings still falls
                // through to the other two tests.
                if(config.cacheSettings != null && config.cacheSettings.enabled || config.properties.cacheable || !config.live) {
                    if (!configMap.containsKey(config.clientElementId)) {
                        configMap.put(config.clientElementId, new JSONArray());
                    }
                    // Configs sharing an id are collected into one array, so two entries for id X
                    // become a single row whose widgetData is a two-element array.
                    configMap.get(config.clientElementId).put(widgets.getJSONObject(i));
                }
            }catch (Exception ex){
               ex.printStackTrace();
            }
        }

        try {
            for (String elementId : configMap.keySet()) {
                WidgetData dto = new WidgetData();
                dto.clientElementId = elementId;
                dto.widgetData = configMap.get(elementId).toString();
                dto.lastUpdated = System.currentTimeMillis();
                widgetDtos.add(dto);
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                try {
                    InsightsManager.getInstance().setWidgets(widgetDtos);
                    if(InsightsManager.getInstance().getWidgetsUpdatedCallback() != null){
                        InsightsManager.getInstance().getWidgetsUpdatedCallback().onWidgetsUpdated(widgetDtos);
                    }

                } catch (Exception ex) {}
            });

            WidgetDao widgetDao = InsightsManager.getInstance().getDatabase().widgetDao();
            WidgetData[] widgetArray = widgetDtos.toArray(new WidgetData[widgetDtos.size()]);
            // clear and insert run in separate transactions, so afterwards the table holds only
            // this batch. If the insert fails, the table is left empty.
            widgetDao.clear();

            DebugLog.log("Inserting widgets into DB: " + widgetDtos.size());
            widgetDao.insert(widgetArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
