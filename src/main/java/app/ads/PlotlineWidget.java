/*
 * A LinearLayout that fills itself with a remotely configured widget for its element id and
 * reports its laid-out size in dp to a SizeCallback. renderView resolves the element id; while a
 * session is active it shows a labeled placeholder, otherwise a WidgetLoader runs on TaskRunner
 * and hands its result to loadWidget. loadWidget branches on widget type: DEFAULT loads media and
 * then trackWidgetShown, which posts renderScreen and subscribes to attribute changes that
 * re-render; STORIES posts renderWidget. Both render methods run on the main looper and attach the
 * built view only when the config's element id equals this view's; otherwise they clear state and
 * report a 0x0 size. Clicks in a built screen go to handleAction, which performs the action and
 * tracks a click.
 */
package app.ads;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiRequests;
import app.attributes.AttributeChangeListener;
import app.attributes.WidgetLoader;
import app.engine.TaskRunner;
import app.log.DebugLog;
import app.log.MediaLoader;
import app.story.WidgetView;
import app.ui.SizeCallback;
import app.ui.ViewFactory;
import app.ui.ViewUtils;

import app.model.AdSpec;
import app.model.WidgetConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PlotlineWidget extends LinearLayout {
   /**
    * The view built by the latest renderWidget or renderScreen; each render replaces it, even when
    * it is not attached.
    */
   public View widgetView;
   public String elementId;
   /**
    * Set only for DEFAULT widgets and sent as the widget id in click tracking; clearState resets
    * it to null.
    */
   public String currentWidgetId;
   /**
    * Assigned only in loadWidget's STORIES branch, so it stays null until a stories config has
    * loaded.
    */
   public Set<String> storyIds;
   /**
    * May be null; every call site checks it before reporting a size.
    */
   public SizeCallback sizeListener;
   // The attribute subscription of the screen shown last; the next render replaces it.
   private AttributeChangeListener attributeListener;
   // Widget ids whose "show" event has already been tracked.
   public static final HashSet<String> shownWidgetIds = new HashSet<String>();

   private void renderWidget(WidgetConfig widgetConfig) {
      // The view is built before the element id check, so widgetView is replaced even when nothing
      // is attached.
      widgetView = new WidgetView(getContext(), widgetConfig);
      removeAllViews();
      if (widgetConfig.elementId != null && elementId != null && widgetConfig.elementId.equals(elementId)) {
         addView(widgetView);

         // The padding array is read as top, right, bottom, left (indices 0 to 3) and converted
         // from dp to px before setPadding, which takes left first.
         int paddingTop = (int) ViewUtils.dpToPx(widgetConfig.settings.style.padding[0]);
         int paddingRight = (int) ViewUtils.dpToPx(widgetConfig.settings.style.padding[1]);
         int paddingBottom = (int) ViewUtils.dpToPx(widgetConfig.settings.style.padding[2]);
         int paddingLeft = (int) ViewUtils.dpToPx(widgetConfig.settings.style.padding[3]);
         widgetView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
         // Size is only known after layout, so the report waits for the first global layout pass.
         widgetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               // Removing the listener on its first call makes the size report happen once per
               // render instead of on every later layout pass.
               widgetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
               // Views added to a LinearLayout get LinearLayout.LayoutParams, which extend
               // MarginLayoutParams, so this cast holds for the view just added.
               ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) widgetView.getLayoutParams();
               // Margins are included, so a 300 px wide view with 8 px left and right margins
               // reports 316 px, then converted to dp.
               int width = widgetView.getWidth() + params.leftMargin + params.rightMargin;
               int height = widgetView.getHeight() + params.topMargin + params.bottomMargin;
               width = (int) ViewUtils.pxToDp(width);
               height = (int) ViewUtils.pxToDp(height);
               DebugLog.log("Plotline Widget:" + width + ", " + height);
               if (sizeListener != null) {
                  sizeListener.onSizeChanged(width, height);
               }
            }
         });
      } else {
         // A config for another element id clears state and reports 0x0 so the listener learns
         // nothing is shown.
         clearState();
         if (sizeListener != null) {
            sizeListener.onSizeChanged(0, 0);
         }
      }
   }

   private void renderScreen(AdSpec spec) {
      // The click callback carries the same spec into handleAction, so click tracking uses this
      // spec's flowId.
      widgetView = ViewFactory.buildPreview(getContext(), spec, ((text, id, action, actionData, platform, followsNode, blocking) -> {
         handleAction(spec, text, id, action, actionData, platform, followsNode, blocking);
      }));

      // A null build reports 0x0 and returns before removeAllViews, so any previously shown
      // children remain.
      if (widgetView == null) {
         if (sizeListener != null) {
            sizeListener.onSizeChanged(0, 0);
         }
         return;
      }

      removeAllViews();

      if (spec != null && spec.elementId != null && elementId != null && spec.elementId.equals(elementId)) {
         addView(widgetView);

         widgetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               widgetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
               ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) widgetView.getLayoutParams();
               int width = widgetView.getWidth() + params.leftMargin + params.rightMargin;
               int height = widgetView.getHeight() + params.topMargin + params.bottomMargin;
               width = (int) ViewUtils.pxToDp(width);
               height = (int) ViewUtils.pxToDp(height);
               DebugLog.log("Plotline Widget:" + width + ", " + height);
               if (sizeListener != null) {
                  sizeListener.onSizeChanged(width, height);
               }
            }
         });
      } else {
         clearState();
         if (sizeListener != null) {
            sizeListener.onSizeChanged(0, 0);
         }
      }
   }

   /**
    * Each branch performs its side effect and then nulls actionData, except REWARD on ANDROID, so
    * that is the only case whose data reaches click tracking; failures in a side effect are
    * printed and swallowed, and tracking still runs.
    */
   private void handleAction(AdSpec adSpec, String text, String id, String action, String actionData, String platform, boolean followsNode, boolean blocking) {
      // A null action maps to the default branch, and the check further down skips tracking for
      // it.
      switch (action != null ? action : "") {
         case "REDIRECT_TO_SETTINGS":
            if (actionData != null) {
               try {
                  PushPermissionManager.openNotificationSettings(CampaignTrigger.getActivity(getContext()));
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            actionData = null;
            break;
         case "REDIRECT":
            if (actionData != null) {
               if (platform.equals("ANDROID")) {
                  try {
                     // Opens the URI with an ACTION_VIEW intent from the current activity; only
                     // done when the platform is ANDROID.
                     Intent intent = new Intent(Intent.ACTION_VIEW);
                     intent.setData(Uri.parse(actionData));
                     CampaignTrigger.getActivity(getContext()).startActivity(intent);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
            actionData = null;
            break;
         // actionData is kept for ANDROID and cleared for any other platform, so the reward data
         // is tracked with the click.
         case "REWARD":
            if (actionData != null) {
               if (!platform.equals("ANDROID")) {
                  actionData = null;
               }
            }
            break;
         case "COPY_TEXT":
            if (actionData != null) {
               try {
                  // Expects a JSON object with copyText and copyToast; the clip is set before the
                  // toast key is read, so a missing copyToast still copies the text.
                  JSONObject actionDataObj = new JSONObject(actionData);
                  Activity currentActivity = CampaignTrigger.getActivity(getContext());
                  ClipboardManager clipboard = (ClipboardManager) currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                  ClipData clip = ClipData.newPlainText("Plotline", actionDataObj.getString("copyText"));
                  clipboard.setPrimaryClip(clip);
                  Toast.makeText(currentActivity, actionDataObj.getString("copyToast"), Toast.LENGTH_LONG).show();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            actionData = null;
            break;
         case "IDENTIFY_USER":
            if (actionData != null) {
               try {
                  JSONObject userData = new JSONObject(actionData);
                  // The whole parsed object is handed to identifyUser.
                  InsightsManager.identifyUser(userData);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            actionData = null;
            break;
         case "TRACK_EVENT":
            if (actionData != null) {
               try {
                  JSONObject actionDataObj = new JSONObject(actionData);
                  String event = actionDataObj.getString("eventName");
                  // properties is optional; without it the event is tracked with an empty object.
                  JSONObject data = actionDataObj.has("properties") ? actionDataObj.getJSONObject("properties") : new JSONObject();
                  InsightsManager.trackEvent(event, data);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            actionData = null;
            break;
         case "REQUEST_PUSH_PERMISSION":
            if (actionData != null) {
               try {
                  PushPermissionManager.openPushPrompt(CampaignTrigger.getActivity(getContext()));
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            actionData = null;
            break;
         case "CALLBACK":
            if (actionData != null) {
               if (platform.equals("ANDROID")) {
                  try {
                     JSONObject callbackData = new JSONObject(actionData);
                     // The callback is delivered only when a session monitor exists; otherwise the
                     // data is dropped without error.
                     if (InsightsManager.getInstance().getSessionMonitor() != null) {
                        HashMap<String, String> callbackDataMap = new HashMap<>();
                        Iterator<String> keys = callbackData.keys();
                        while (keys.hasNext()) {
                           String key = keys.next();
                           // getString coerces non-string values, so {"n": 1} arrives as "n" ->
                           // "1".
                           callbackDataMap.put(key, callbackData.getString(key));
                        }
                        InsightsManager.getInstance().getSessionMonitor().onCallback(callbackDataMap);
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
            actionData = null;
            break;
         default:
            actionData = null;
            break;
      }

      // A null action is never tracked; any other action, including unknown ones, is tracked as a
      // click.
      if (action != null) {
         // "END" and "REDIRECTANDEND" close the flow after the click.
         boolean ctaFlag = action.equals("END") || action.equals("REDIRECTANDEND");
         // Without a DEFAULT widget loaded the widget id is sent as an empty string.
         ApiRequests.trackFlowAction(currentWidgetId != null ? currentWidgetId : "", adSpec.flowId, null, "click", id, ctaFlag, actionData);
      }
   }
   /**
    * Merges incoming attribute values into the spec and re-renders at most once per call. With
    * existing {a: "1"} and incoming {a: "1", b: "2"}, only b is new, so it is stored and one
    * render is posted; incoming {a: "1"} alone posts nothing.
    */
   private void applyStateUpdates(AdSpec adSpec, Map attributes) {
      boolean updated = false;
      for (String key : (Set<String>) attributes.keySet()) {
         String existingValue = adSpec.attributeValues.containsKey(key) ? adSpec.attributeValues.get(key) : null;
         String newValue = (String) attributes.get(key);
         // A key with no stored value always counts as changed, even when the incoming value is
         // also null.
         if (existingValue == null || !existingValue.equals(newValue)) {
            updated = true;
            adSpec.attributeValues.put(key, (String) attributes.get(key));
         }
      }

      if (updated)
         postRenderScreen(adSpec);
   }

   /**
    * Renders first, then subscribes to the spec's attribute keys for live re-renders in place of
    * the previous render's subscription, then tracks "show".
    */
   private void trackWidgetShown(AdSpec adSpec, WidgetConfig config) {
      postRenderScreen(adSpec);
      // The previous subscription is removed even when no new one is registered, so a spec without
      // attribute keys stops earlier live updates.
      InsightsManager.getInstance().getListeners().remove(attributeListener);
      if (adSpec.attributeKeys.size() > 0) {
         attributeListener = new AttributeChangeListener(adSpec.attributeKeys, (attributes) -> {
            applyStateUpdates(adSpec, attributes);
         });
         AttributeChangeListener.register(attributeListener);
      }
      // shownWidgetIds is static, so "show" is tracked once per widget id across all instances in
      // the process.
      if (!shownWidgetIds.contains(config.widgetId)) {
         ApiRequests.trackFlowAction(config.widgetId, adSpec.flowId, null, "show", "", false, null);
         shownWidgetIds.add(config.widgetId);
      }
   }

   private void loadWidget(WidgetConfig widgetConfig) {
      // A config with no ad spec and disabled settings counts as no widget; a missing ad spec with
      // enabled settings still goes on to the type switch.
      if (widgetConfig == null || (widgetConfig.adSpec == null && !widgetConfig.settings.enabled)) {
         DebugLog.log("No widget configured for " + elementId);
         clearState();
         if (sizeListener != null) {
            sizeListener.onSizeChanged(0, 0);
         }
         return;
      }
      DebugLog.log("Loading widget for " + elementId + " with widgetId " + widgetConfig.widgetId);
      // Widget types other than DEFAULT and STORIES do nothing and report no size.
      switch (widgetConfig.widgetType) {
         case "DEFAULT":
            AdSpec spec = widgetConfig.adSpec;
            currentWidgetId = widgetConfig.widgetId;
            // Rendering and "show" tracking wait until the spec's media has loaded.
            MediaLoader.loadAssets(getContext(), spec, () -> {
               trackWidgetShown(spec, widgetConfig);
            });
            break;
         case "STORIES":
            // The story names are kept in storyIds before the render is posted.
            storyIds = app.log.ViewUtils.collectNames(widgetConfig.settings.stories);
            postRenderWidget(widgetConfig);
            break;
      }
   }

   /**
    * currentWidgetId is reset first, so it is cleared even when clearing storyIds throws while
    * storyIds is still null; that exception is caught and printed.
    */
   public void clearState() {
      try {
         currentWidgetId = null;
         storyIds.clear();
         return;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void postRenderWidget(WidgetConfig config) {
      // Posting to the main looper makes the render run on the UI thread whatever thread calls
      // this.
      new Handler(Looper.getMainLooper()).post(() -> {
         renderWidget(config);
      });
   }

   public void postRenderScreen(AdSpec spec) {
      new Handler(Looper.getMainLooper()).post(() -> {
         renderScreen(spec);
      });
   }

   public void renderView() {
      DebugLog.log("renderView called for " + elementId);
      // Existing children are removed before the id is resolved, so a view without an element id
      // ends up empty and reports no size.
      removeAllViews();
      if (this.elementId == null) {
         try {
            // Falls back to the resource entry name of this view's id; if the id has no resource
            // entry the exception is printed and nothing is rendered.
            this.elementId = getResources().getResourceEntryName(getId());
         } catch (Resources.NotFoundException e) {
            e.printStackTrace();
         }
      }
      if (this.elementId != null) {
         // While a session is active, a placeholder label showing the element id is rendered
         // instead of loading the configured widget.
         if (InsightsManager.getInstance().getSessionActive()) {
            final TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
            textView.setPadding(0, (int) ViewUtils.dpToPx(20), 0, (int) ViewUtils.dpToPx(20));
            textView.setText("Plotline Widget: " + this.elementId);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.parseColor("#e8e6f7"));
            textView.setTextColor(Color.parseColor("#6255ff"));
            addView(textView);
            // The label's size is reported once after layout, using the same margin-inclusive dp
            // calculation as the render methods.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               public void onGlobalLayout() {
                  textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                  ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                  int width = textView.getWidth() + params.leftMargin + params.rightMargin;
                  int height = textView.getHeight() + params.topMargin + params.bottomMargin;
                  width = (int) ViewUtils.pxToDp(width);
                  height = (int) ViewUtils.pxToDp(height);
                  DebugLog.log("Plotline Widget:" + width + ", " + height);
                  if (sizeListener != null) {
                     sizeListener.onSizeChanged(width, height);
                  }
               }
            });
         } else {
            // The widget config is loaded through TaskRunner and its result, possibly null, goes
            // to loadWidget.
            TaskRunner.execute(new WidgetLoader(getContext(), this.elementId, (result) -> {
               loadWidget(result);
            }));
         }
      }
   }

   /**
    * Every call re-renders, even when the id is unchanged; the id is also stored as the view tag.
    */
   public void setElementId(String elementId) {
      DebugLog.log("setElementId called for " + elementId);
      this.elementId = elementId;
      this.setTag(elementId);
      renderView();
   }

   /**
    * Replaces any earlier listener; only one receives size reports.
    */
   public void setPlotlineWidgetListener(SizeCallback listener) {
      this.sizeListener = listener;
   }

   /**
    * Passes a null context to LinearLayout.
    */
   protected PlotlineWidget() {
      super(null);
   }

   public PlotlineWidget(Context context) {
      super(context);
   }
}
