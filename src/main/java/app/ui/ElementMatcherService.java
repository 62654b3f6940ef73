/*
 * Singleton offering two helpers over the current activity's view tree. Matcher reports which
 * identifiers or candidates are visible. ViewFinder resolves one element, optionally inside the
 * current fragment, and dumps identifiers with bounds. Both walk from the window's decor view, and
 * the async calls post to that view so they answer on the main thread.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ads.InsightsManager;
import app.log.ViewUtils;
import app.model.ElementSnapshot;

/**
 * Finds campaign anchors on the current screen. Views are named by app.log.ViewUtils'
 * identifiers (tag, resource entry name or "CD_" + content description), looked up under the
 * named fragment's view, or the whole window.
 */
public class ElementMatcherService {
    private static ElementMatcherService instance;
    private final Matcher matcher = new Matcher();
    private final ViewFinder viewFinder = new ViewFinder();

    public static synchronized ElementMatcherService getInstance() {
        // Created on the first call; the method is synchronized so two threads cannot make two
        // instances.
        if (instance == null) instance = new ElementMatcherService();
        return instance;
    }

    public Matcher getMatcher() {
        return matcher;
    }

    public ViewFinder getViewFinder() {
        return viewFinder;
    }

    /** The last visible fragment of the current activity, or null. */
    public static Fragment getCurrentFragment() {
        List<Fragment> fragments = InsightsManager.getInstance().getFragments();
        if (fragments == null) return null;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) return fragments.get(i);
        }
        return null;
    }

    public interface SnapshotCallback {
        void onResult(ElementSnapshot element);
    }

    public interface ViewsCallback {
        void onResult(JSONArray views);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Tries the selectors in order and returns the first view that is both found and shown, so
     * earlier selectors take precedence; a null activity or list gives null.
     */
    static View firstMatch(Activity activity, List<String> selectors) {
        if (activity == null || selectors == null) return null;
        for (String selector : selectors) {
            View view = ViewUtils.findElementView(activity, root(activity), selector);
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    public static class Matcher {
        /** The identifiers of all identifiable views now on screen. */
        public void match(Activity activity, ViewsCallback callback) {
            JSONArray ids = new JSONArray();
            // A null activity yields an empty array; either way the callback is always called,
            // synchronously.
            if (activity != null) collect(root(activity), ids, false);
            callback.onResult(ids);
        }

        /** The candidates whose element is on screen, marked handled, with the selector that matched. */
        public void matchAll(Activity activity, List<ElementCandidate> candidates, ItemsCallback callback) {
            List<ElementCandidate> found = new ArrayList<>();
            for (ElementCandidate candidate : candidates) {
                // For each candidate the first shown selector wins and ends its search; candidates
                // with no match keep their selector and handled values.
                for (String selector : candidate.selectors) {
                    View view = activity != null ? ViewUtils.findElementView(activity, root(activity), selector) : null;
                    if (view != null && view.isShown()) {
                        candidate.selector = selector;
                        candidate.handled = true;
                        found.add(candidate);
                        break;
                    }
                }
            }
            // Called on the caller's thread even when nothing matched, with an empty list.
            callback.onItemsReady(found);
        }

        public void matchAsync(Activity activity, String path, List<String> selectors, SnapshotCallback callback) {
            if (activity == null) {
                callback.onResult(null);
                return;
            }
            // Posting defers the lookup to the main thread's queue, so the callback comes later
            // rather than within this call.
            activity.getWindow().getDecorView().post(() -> {
                View view = firstMatch(activity, selectors);
                callback.onResult(view != null ? new ElementSnapshot(view) : null);
            });
        }
    }

    /**
     * Pre-order walk that adds a parent before its children. A view is added only when it has a
     * non-empty identifier and is shown. The walk still descends into every group, though
     * descendants of a hidden view are not shown either and add nothing.
     */
    static void collect(View view, JSONArray out, boolean withBounds) {
        String id = ViewUtils.getViewIdentifier(view);
        if (id != null && !id.isEmpty() && view.isShown()) {
            if (withBounds) {
                try {
                    int[] at = new int[2];
                    view.getLocationOnScreen(at);
                    // E.g. {"id": "x", "left": 10, "top": 20, "width": 100, "height": 50}; if a
                    // put throws, it is printed and the view is left out.
                    out.put(new JSONObject().put("id", id).put("left", at[0]).put("top", at[1])
                            .put("width", view.getWidth()).put("height", view.getHeight()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                out.put(id);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out, withBounds);
        }
    }

    public static class ViewFinder {
        public View findView(Activity activity, String fragmentId, String elementId) {
            if (activity == null) return null;
            View root = root(activity);
            Fragment fragment = getCurrentFragment();
            // The fragment's view replaces the window as root only when fragmentId equals the
            // simple class name of the current visible fragment and that fragment has a view;
            // otherwise the search covers the whole window.
            if (fragmentId != null && !fragmentId.isEmpty() && fragment != null && fragment.getView() != null
                    && fragment.getClass().getSimpleName().equals(fragmentId)) {
                root = fragment.getView();
            }
            return ViewUtils.findElementView(activity, root, elementId);
        }

        /** Calls back on the main thread, once the screen is laid out. */
        public void findElement(Activity activity, String fragmentId, String elementId, ElementCallback callback) {
            if (activity == null) {
                callback.onFound(null);
                return;
            }
            activity.getWindow().getDecorView().post(() -> {
                View view = findView(activity, fragmentId, elementId);
                // Unlike findView, a view that is found but not shown counts as missing.
                callback.onFound(view != null && view.isShown() ? new ElementSnapshot(view) : null);
            });
        }

        public void findHierarchy(Activity activity, ViewHierarchyCallback callback) {
            JSONArray values = new JSONArray();
            // Synchronous, unlike findElement: returns identifiers with screen bounds from the
            // whole window, or an empty array when there is no activity.
            if (activity != null) collect(root(activity), values, true);
            callback.onResult(values);
        }
    }
}
