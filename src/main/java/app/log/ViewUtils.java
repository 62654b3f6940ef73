/*
 * Static helpers for the tracking code: they turn org.json arrays and objects into Java lists,
 * sets and maps, read density, orientation and size class from the system resources, and find
 * views by a string id. findElementView and getViewIdentifier use the same order. They try a
 * String tag first, then the native id tag on React Native, then a resource entry name, and
 * finally "CD_" plus the content description for bottom navigation and tab items. Fragment helpers
 * gather tracked fragments into screen rectangles that isOverlapped tests against. The rest posts
 * stamped events to the main thread, merges JSON and set maps, and styles and animates buttons.
 */
package app.log;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.InsightsManager;
import app.model.ElementPosition;
import app.model.Story;
import app.model.Style;
import app.ui.DisplayUtils;
import app.ui.ViewFactory;

public class ViewUtils {

    /**
     * Uses Resources.getSystem() rather than a Context, so this is the device's default display
     * density, not any per-context override.
     */
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Elements that getJSONObject rejects are logged and skipped, so the result can be shorter
     * than the array; a null array gives an empty list.
     */
    public static ArrayList<JSONObject> toJsonObjectList(JSONArray arr) {
        ArrayList<JSONObject> result = new ArrayList<>();
        if (arr == null) return result;
        for (int i = 0; i < arr.length(); i++) {
            try {
                result.add(arr.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Entries that getString rejects are logged and left out, so indices can shift; a null array
     * gives an empty list.
     */
    public static List<String> toStringList(JSONArray arr) {
        List<String> result = new ArrayList<>();
        if (arr == null) return result;
        for (int i = 0; i < arr.length(); i++) {
            try {
                result.add(arr.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Duplicates collapse, so ["a","a","b"] gives a set of two; a null array gives an empty set.
     */
    public static Set<String> toStringSet(JSONArray arr) {
        Set<String> result = new HashSet<>();
        if (arr == null) return result;
        for (int i = 0; i < arr.length(); i++) {
            try {
                result.add(arr.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * obj must be non-null, because keys() is called without a check. A key whose value is not a
     * JSON array makes getJSONArray throw, and it is logged and left out. For example
     * {"home":["a","a"],"n":1} gives {home=[a]}.
     */
    public static HashMap<String, Set<String>> toStringSetMap(JSONObject obj) {
        HashMap<String, Set<String>> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                JSONArray jsonArray = obj.getJSONArray(key);
                Set<String> set = toStringSet(jsonArray);
                map.put(key, set);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Anything other than landscape, including an undefined orientation, is reported as PORTRAIT.
     */
    public static String getOrientation() {
        int orientation = Resources.getSystem().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "LANDSCAPE" : "PORTRAIT";
    }

    // -1 means match parent, 0 or negative means wrap content, positive values are dp
    public static int toSizeValue(double val) {
        // This is exact equality on a double: only -1.0 maps to MATCH_PARENT, while other
        // negatives such as -2.5 reach the final WRAP_CONTENT.
        if (val == -1) {
            return FrameLayout.LayoutParams.MATCH_PARENT;
        }
        if (val == 0) {
            return FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Positive values go through DisplayUtils.dpToPx and are truncated to int.
        if (val > 0) {
            return (int) DisplayUtils.dpToPx((float) val);
        }
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    public static boolean isTablet() {
        // Masks the size bits out of screenLayout: LARGE and XLARGE count as tablet, while SMALL,
        // NORMAL and undefined do not.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_LARGE
                || size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Tries lookup strategies in order and returns the first view found. Any exception along the
     * way is logged and gives null.
     */
    public static View findElementView(Activity activity, View view, String id) {
        if (id == null || activity == null || view == null) return null;
        DebugLog.log("Finding Element Id: " + id + " in function findTrackedView");
        try {
            // On React Native, only the plain String tag and the native id tag are tried, and
            // resource names and content descriptions are never consulted.
            if (InsightsManager.getInstance().getPlatform() != null && InsightsManager.getInstance().getPlatform().equals("REACT_NATIVE")) {
                View taggedView = view.findViewWithTag(id);
                DebugLog.log("Found view with tag:" + taggedView);
                if (taggedView != null) return taggedView;
                return findViewByNativeTag(view, id);
            }
            // On the native path, a String tag equal to the id wins over every other strategy.
            View targetView = view.findViewWithTag(id);
            if (targetView != null) {
                return targetView;
            }

            // "CD_" ids refer to navigation items matched by content description
            if (id.startsWith("CD_") && id.length() > 3) {
                // For example "CD_Home" searches content descriptions for "Home". Of the matches,
                // only a bottom navigation item or tab view is returned, and any other match is
                // ignored.
                String targetText = id.substring(3);
                ArrayList<View> views = new ArrayList<>();
                view.findViewsWithText(views, targetText, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                if (views.size() > 0) {
                    for (View itemView : views) {
                        if (itemView instanceof com.google.android.material.bottomnavigation.BottomNavigationItemView
                                || itemView instanceof TabLayout.TabView) {
                            return itemView;
                        }
                    }
                }
            }

            // getIdentifier returns 0 when no id resource has this name, and the search below then
            // looks for a view whose id is 0.
            @SuppressLint("DiscouragedApi")
            int currentViewId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());

            return findVisibleViewById(view, currentViewId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Depth-first pre-order search: a parent is tested before its children, and children in index
     * order. A view with the right id that is not visible to the user is skipped, but its subtree
     * is still searched.
     */
    public static View findVisibleViewById(View parentView, int viewId) {
        if (parentView.getId() == viewId) {
            boolean visible = false;
            try {
                // Visibility comes from the accessibility node the view fills in. If that throws,
                // visible stays false and this view is not returned.
                AccessibilityNodeInfo nodeInfo = android.view.accessibility.AccessibilityNodeInfo.obtain();
                parentView.onInitializeAccessibilityNodeInfo(nodeInfo);
                visible = nodeInfo.isVisibleToUser();
                nodeInfo.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (visible) {
                return parentView;
            }
        }

        if (parentView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) parentView;
            for (int i = 0; i < parent.getChildCount(); ++i) {
                View currentView = parent.getChildAt(i);
                View targetView = findVisibleViewById(currentView, viewId);
                if (targetView != null) {
                    return targetView;
                }
            }
        }

        return null;
    }

    /**
     * Same traversal order as findVisibleViewById but with no visibility check, matching on the
     * native id tag instead of the view id.
     */
    public static View findViewByNativeTag(View rootView, String id) {
        String tag = getNativeTag(rootView);
        if (tag != null && tag.equals(id)) {
            return rootView;
        }

        if (rootView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) rootView;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View v = findViewByNativeTag(parent.getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Resource id of the native id tag key, looked up on the first getNativeTag call and shared by
     * all later calls. It is 0 when the resource does not exist or the lookup threw.
     */
    public static Integer nativeTagId = null;

    // Reads the React Native nativeID, stored under the "view_tag_native_id" tag key
    public static String getNativeTag(View view) {

        // The lookup uses the first view's resources and package, and later views reuse the cached
        // value.
        if (nativeTagId == null) {
            try {
                nativeTagId = view.getResources().getIdentifier("view_tag_native_id", "id", view.getContext().getPackageName());
                DebugLog.log("Found RN Native ID: " + nativeTagId);
            } catch (Exception e) {
                e.printStackTrace();
                nativeTagId = 0;
            }
        }

        // Only String tags count; any other object stored under that key gives null.
        if (nativeTagId != null) {
            Object tag = view.getTag(nativeTagId);
            if (tag instanceof String) {
                return tag.toString();
            }
        }
        return null;
    }

    /**
     * Builds "PL-" followed by size characters from A–Z and 0–9, with a dash before every fourth
     * character after the first. For example size 8 gives the shape PL-ABCD-1234, and size 0 or
     * less gives just "PL-".
     */
    public static String generateRandomId(int size) {
        StringBuilder id = new StringBuilder();
        Random rnd = new Random();

        id.append("PL-");
        for (int i = 0; i < size; i++) {
            if (i > 0 && i % 4 == 0) {
                id.append('-');
            }
            char symbols[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
            id.append(symbols[rnd.nextInt(symbols.length)]);
        }

        return id.toString();
    }

    /**
     * Produces the id that findElementView resolves, in the same priority order, and returns null
     * when no strategy applies. On React Native, the resource name and content description steps
     * are never reached.
     */
    public static String getViewIdentifier(View view) {
        if (view == null) return null;
        if (InsightsManager.getInstance().getPlatform() != null && InsightsManager.getInstance().getPlatform().equals("REACT_NATIVE")) {
            if (view.getTag() != null && view.getTag() instanceof String) {
                return view.getTag().toString();
            }
            return getNativeTag(view);
        }
        if (view.getTag() != null && view.getTag() instanceof String) {
            return view.getTag().toString();
        }
        if (view.getId() != View.NO_ID) {
            try {
                // Gives the bare entry name, such as "submit_button" for a view with id
                // R.id.submit_button. Ids with no resource entry make this throw, and that is
                // logged before falling through.
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Navigation and tab items get "CD_" plus their content description, which is the form
        // findElementView decodes.
        if (view instanceof com.google.android.material.bottomnavigation.BottomNavigationItemView || view instanceof TabLayout.TabView) {
            if (view.getContentDescription() != null)
                return "CD_" + view.getContentDescription().toString();
        }
        return null;
    }

    /**
     * Two nulls count as equal; one null and one non-null do not.
     */
    public static boolean equalsNullSafe(String idA, String idB) {
        if (idA == null && idB == null) return true;
        if (idA == null || idB == null) return false;

        return idA.equals(idB);
    }

    /**
     * With child tracking off, the manager's own list is returned rather than a copy. With it on,
     * a new list holds each tracked fragment followed by its descendants. An exception mid-walk is
     * logged, and the partial list is returned.
     */
    public static List<Fragment> getAllFragments() {
        if (!InsightsManager.getInstance().isChildFragmentTrackingEnabled())
            return InsightsManager.getInstance().getFragments();

        List<Fragment> fragmentList = new ArrayList<>();
        try {
            for (Fragment fragment : InsightsManager.getInstance().getFragments()) {
                fragmentList.add(fragment);
                fragmentList.addAll(getChildFragments(fragment));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragmentList;
    }

    /**
     * Recursive pre-order walk through child fragment managers. Each child is added, but only the
     * children of a visible fragment that has a view are descended into. For example, A with
     * children B and C, where B has child D, gives [B, D, C].
     */
    public static List<Fragment> getChildFragments(Fragment fragment) {
        List<Fragment> fragmentList = new ArrayList<>();
        if (
                fragment == null ||
                        !fragment.isVisible() ||
                        fragment.getView() == null
        ) return fragmentList;
        if (fragment.getChildFragmentManager() == null) return new ArrayList<>();
        for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
            fragmentList.add(childFragment);
            fragmentList.addAll(getChildFragments(childFragment));
        }
        return fragmentList;
    }

    // Screen bounds of every visible, attached fragment, keyed by class name
    public static List<Pair<String, RectF>> getVisibleFragmentRects() {
        List<Fragment> fragments = getAllFragments();

        List<Pair<String, RectF>> result = new ArrayList<>();

        // Order follows getAllFragments, and isOverlapped treats later entries as layers drawn on
        // top. A failure for one fragment is logged, and that fragment is skipped.
        for (Fragment fragment : fragments) {
            try {
                if (fragment.isVisible() && fragment.getView() != null & fragment.getView().getWindowToken() != null) {
                    String name = fragment.getClass().getSimpleName();
                    RectF bounds = DisplayUtils.getScreenRect(fragment.getView());
                    result.add(new Pair<>(name, bounds));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Duplicate names collapse, and a null list gives an empty set.
     */
    public static Set<String> collectNames(List<Story> stories) {
        Set<String> names = new HashSet<>();
        if (stories != null) {
            for (Story story : stories) {
                names.add(story.name);
            }
        }
        return names;
    }

    // Copies only entries whose string form is at most 200 characters long
    public static JSONObject copyShortValues(JSONObject data) {
        // Length is measured on getString's string form, but the original value is copied, so a
        // short nested object keeps its type. For example, a 201-character string is dropped and a
        // 200-character one is kept.
        if (data == null) return null;
        try {
            JSONObject result = new JSONObject();

            for (Iterator<String> iterator = data.keys(); iterator.hasNext(); ) {
                String name = iterator.next();
                try {
                    String value = data.getString(name);
                    if (value.length() > 200) continue;
                    result.put(name, data.get(name));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * The route notification happens even when no session handler is set. When extraData is given,
     * it is modified in place and becomes the payload. addData keys are written last, so they
     * override timestamp, userId and deviceId when names collide.
     */
    public static void trackEvent(final String eventName, JSONObject extraData, JSONObject addData) {
        InsightsManager.notifyRouteData(eventName, extraData);
        if (InsightsManager.getInstance().getSessionHandler() == null) return;

        try {
            // Seconds, not milliseconds: 12345678 ms becomes 12345.
            long unixTimestamp = System.currentTimeMillis() / 1000L;

            JSONObject data = extraData != null ? extraData : new JSONObject();

            data.put("timestamp", unixTimestamp);
            data.put("userId", InsightsManager.getInstance().getUserDataStore().getUserId());
            data.put("deviceId", InsightsManager.getInstance().getUserDataStore().getDeviceId());

            if (addData != null) {
                for (Iterator<String> iterator = addData.keys(); iterator.hasNext(); ) {
                    String name = iterator.next();
                    data.put(name, addData.get(name));
                }
            }

            final JSONObject payload = data;
            // onEvent always runs on a later main-thread turn, even when called from the UI
            // thread, and the session handler is fetched again at that point.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    InsightsManager.getInstance().getSessionHandler().onEvent(eventName, payload);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every key of target into source, overwriting existing ones, and returns source
     * itself. A null target throws inside the try and is logged, and source is returned unchanged.
     */
    public static JSONObject mergeJson(JSONObject source, JSONObject target) {
        try {
            for (Iterator<String> iterator = target.keys(); iterator.hasNext(); ) {
                String name = iterator.next();
                source.put(name, target.get(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * Merges map2 into map1 in place. Existing sets in map1 gain map2's values, so they must be
     * mutable. New keys get their own HashSet, so later edits to map1 leave map2's sets alone. For
     * example, {a=[1]} merged with {a=[2], b=[3]} gives {a=[1,2], b=[3]}.
     */
    public static void mergeSetMaps(Map<String, Set<String>> map1, Map<String, Set<String>> map2) {
        for (Map.Entry<String, Set<String>> entry : map2.entrySet()) {
            String key = entry.getKey();
            Set<String> values2 = entry.getValue();

            if (map1.containsKey(key)) {
                Set<String> values1 = map1.get(key);
                values1.addAll(values2);
            } else {
                map1.put(key, new HashSet<>(values2));
            }
        }
    }

    // Walks the layers from the top down until the view's own layer is reached
    public static boolean isOverlapped(View view, String name, List<Pair<String, RectF>> visibleRects) {
        if (view != null && name != null && visibleRects != null) {
            for (int i = visibleRects.size() - 1; i >= 0; --i) {
                Pair<String, RectF> layer = visibleRects.get(i);
                // Reaching the view's own entry means every remaining layer lies below it, so the
                // view is not overlapped. For example, with layers [Home, Sheet] and a Home view,
                // Sheet is tested first and returns true if it intersects. If the name never
                // appears, every layer is tested.
                if (name.equals(layer.first)) {
                    return false;
                }

                // RectF.intersect shrinks the freshly computed view rect, not layer.second, so
                // visibleRects is left unchanged.
                if (DisplayUtils.getScreenRect(view).intersect(layer.second)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Moves the view between 20 px above its place and rest, 800 ms each way, repeating without
     * end. The animator is not returned to the caller.
     */
    public static void startBounceAnimation(View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(-20f, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);

        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            view.setTranslationY(value);
        });

        animator.start();
    }

    /**
     * First applies the outlined style. Then, over 600 ms, it fades the background from
     * transparent to the style's background color while the text goes from that color to the
     * style's text color, ending in the filled look. Color.parseColor throws on malformed color
     * strings.
     */
    public static void animateTextStyle(Context context, ElementPosition elementPosition, Style textStyle, TextView textView, String buttonId){

        prepareTextStyle(context, elementPosition, textStyle, textView, buttonId, false);


        int backgroundColor = Color.parseColor(textStyle.backgroundColor);
        int outlineColor = Color.parseColor(textStyle.textColor);

        GradientDrawable backgroundDrawable;
        // An existing GradientDrawable background is reused with its current shape, and only a new
        // drawable gets the style's corner radius.
        if (textView.getBackground() instanceof GradientDrawable) {
             backgroundDrawable = (GradientDrawable) textView.getBackground();
        } else {
            backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setCornerRadius(textStyle.cornerRadius.intValue());
            textView.setBackground(backgroundDrawable);
        }

        @SuppressLint("ResourceType")
        ValueAnimator resetBgAnimator = ValueAnimator.ofArgb(Color.parseColor("#00000000"), backgroundColor);
        if (resetBgAnimator != null) {
            resetBgAnimator.setDuration(600);
            resetBgAnimator.addUpdateListener(animation -> backgroundDrawable.setColor((int) animation.getAnimatedValue()));
        }

        @SuppressLint("ResourceType")
        ValueAnimator resetTextAnimator = ValueAnimator.ofArgb(backgroundColor, outlineColor);
        if (resetTextAnimator != null) {
            resetTextAnimator.setDuration(600);
            resetTextAnimator.addUpdateListener(animation -> textView.setTextColor((int) animation.getAnimatedValue()));
        }

        // Both color animators run in parallel on the same 600 ms timeline.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(resetBgAnimator, resetTextAnimator);
        animatorSet.start();
    }

    // Applies an outlined variant of the style: transparent background, text and border in the background color
    public  static void prepareTextStyle(Context context, ElementPosition elementPosition, Style textStyle, TextView textView, String buttonId, Boolean isNotun){
        // animateTextStyle reads textStyle's backgroundColor and textColor after this call, so
        // these edits go to the clone rather than textStyle.
        Style defaultStyle = textStyle.clone();
        defaultStyle.textColor = textStyle.backgroundColor;
        defaultStyle.backgroundColor = "#00000000";
        defaultStyle.borderColor = textStyle.backgroundColor;
        defaultStyle.borderWidth = 1;

        ViewFactory.applyTextStyle(context, elementPosition, defaultStyle, textView, buttonId, isNotun);
    }
}
