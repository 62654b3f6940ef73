/*
 * Keeps one shared bridge to a WebView and queries its page by loading injected JavaScript. Each
 * request stores its callback in pendingCallbacks under a random numeric id, then posts the script
 * to the WebView. The page reports back by calling a native bridge object with that id, which is
 * how results are matched to callbacks. Requests are dropped silently while more than ten
 * callbacks are pending. webView must be set on the shared instance before any request, since each
 * request posts to it without a check.
 */
package app.log;

import android.webkit.WebView;

import app.ads.InsightsManager;
import app.ui.ElementCandidate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

public class WebScriptBridge {
    /**
     * Created lazily by getInstance, and every request method goes through it.
     */
    public static WebScriptBridge instance;

    public interface ResultCallback {
    }

    public WebView webView;

    /**
     * Compared with the manager's current route in isOnCurrentScreen.
     */
    public String currentScreen = "";

    /**
     * Starts false, and isOnCurrentScreen reports false until it is set.
     */
    public boolean ready = false;

    /**
     * Callbacks keyed by the id sent to the page; its size gates new requests.
     */
    public Map<String, ResultCallback> pendingCallbacks;

    public static boolean isOnCurrentScreen() {
        // True only when ready and currentScreen equals the current route; a null route gives
        // false, since equals is called on currentScreen.
        return getInstance().isReady() && getInstance().currentScreen.equals(InsightsManager.getInstance().getCurrentRoute());
    }

    public boolean isReady() {
        return ready;
    }

    public WebScriptBridge() {
        this.ready = false;
        this.currentScreen = "";

        pendingCallbacks = new HashMap<>();
    }

    public static String randomCallbackId() {
        // Decimal string in 0 to 9,999,999. If an id repeats while still pending, put replaces the
        // earlier callback.
        return String.valueOf(new Random().nextInt(10000000));
    }

    // Escapes a value so it stays inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) return null;
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again; for example it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    // Results come back through the page's PlotlineNative interface, tagged with the callback id
    public static void requestElementPosition(final String hostName, final String elementId, ResultCallback callback) {
        // With 11 or more callbacks pending, the request is dropped and this callback is never
        // stored or called.
        String callbackId = randomCallbackId();
        if (getInstance().pendingCallbacks.size() > 10) return;
        getInstance().pendingCallbacks.put(callbackId, callback);
        // If the hostname differs from hostName, or the element is missing or hidden, the script
        // reports the id alone. Otherwise it reports the rounded left, top, width and height as
        // JSON. isHidden treats as hidden any element with no id, no offset parent, zero size, or
        // an edge above or left of the viewport or more than 1 px past its far edge.
        final String script = "javascript:(function() { " +
                "var url = new URL(window.location.href);" +
                "var hostname = url.hostname;" +
                "function isHidden(el) {" +
                "var rect = el.getBoundingClientRect();" +
                " return (el.offsetParent === null || rect.width == 0 || rect.height == 0 || !el.id || rect.top < 0 || rect.left < 0 || rect.bottom > (window.innerHeight || document.documentElement.clientHeight) + 1 || rect.right > (window.innerWidth || document.documentElement.clientWidth) + 1)" +
                "};" +
                         "if (hostname !== '"+escapeJs(hostName)+"') {" +
                "window.PlotlineNative.viewPosition('" + callbackId + "'); return;}" +
                "var element = document.getElementById('" + escapeJs(elementId) + "');" +
                 "if (!element || isHidden(element)) {" +
                "window.PlotlineNative.viewPosition('" + callbackId + "'); return;}" +
                "var rect = element.getBoundingClientRect();" +
                "var position = {" +
                "        'x': Math.round(rect.left)," +
                "        'y': Math.round(rect.top)," +
                "        'width': Math.round(rect.width)," +
                "        'height': Math.round(rect.height)," +
                "};" +
                "window.PlotlineNative.viewPosition('" + callbackId + "', JSON.stringify(position));" +
                "})()";
        // post hands the script to the WebView's thread, so requests can come from any thread.
        getInstance().webView.post(new Runnable() {
            @Override
            public void run() {
                getInstance().webView.loadUrl(script);
            }
        });
    }

    /**
     * Sends every candidate to the page as a JSON array literal. The page returns the subset whose
     * clientFragmentId equals its hostname and whose clientElementId names a shown element. Here
     * the callback id goes in unquoted, as a number.
     */
    public static void requestElementsPresence(List<ElementCandidate> searchObjects, ResultCallback callback) {
        String callbackId = randomCallbackId();
        if (getInstance().pendingCallbacks.size() > 10) return;
        getInstance().pendingCallbacks.put(callbackId, callback);
        JSONArray localSearchObjects = new JSONArray();
        for (ElementCandidate searchObject : searchObjects) {
            localSearchObjects.put(searchObject.toJson());
        }

        final String script =
                "javascript:(function() { " +
                         "function isHidden(el) {" +
                        "var rect = el.getBoundingClientRect();" +
                        " return (el.offsetParent === null || rect.width == 0 || rect.height == 0 || !el.id || rect.top < 0 || rect.left < 0 || rect.bottom > (window.innerHeight || document.documentElement.clientHeight) + 1 || rect.right > (window.innerWidth || document.documentElement.clientWidth) + 1)" +
                        "};" +
                                "var url = new URL(window.location.href);" +
                                "var hostname = url.hostname;" +
                                "var elementSearchObjects = " + localSearchObjects.toString() + ";" +

                                "var elementSearchObjectsPresent = [];" +
                                 "for (let i = 0; i < elementSearchObjects.length; i++) {" +
                                 "   var searchObj = elementSearchObjects[i];" +
                                 "   if (searchObj.clientFragmentId !== hostname) continue;" +
                                 "   var element = document.getElementById(searchObj.clientElementId);" +
                                "   if (!element || isHidden(element)) continue;" +
                                 "       " +
                                 "elementSearchObjectsPresent.push(searchObj);" +
                                        "} " +
                                "window.PlotlineNative.areViewsPresentJS(" + callbackId + ", " +
                                "JSON.stringify(elementSearchObjectsPresent)" +
                                ");" +
                                "})()";

        getInstance().webView.post(new Runnable() {
            @Override
            public void run() {
                getInstance().webView.loadUrl(script);
            }
        });
    }

    /**
     * Reports every element in the document that passes isHidden. That filter requires an id, so
     * only elements with ids appear, each with hostname, id and rounded position.
     */
    public static void requestAllElements(ResultCallback callback) {
        String callbackId = randomCallbackId();
        if (getInstance().pendingCallbacks.size() > 10) return;
        getInstance().pendingCallbacks.put(callbackId, callback);

        final String script = "javascript:(function() { " +

                "var url = new URL(window.location.href);" +
                "var hostname = url.hostname;" +


                "var elements = document.getElementsByTagName('*');" +

                "function isHidden(el) {" +
                "var rect = el.getBoundingClientRect();" +
                " return (el.offsetParent === null || rect.width == 0 || rect.height == 0 || !el.id || rect.top < 0 || rect.left < 0 || rect.bottom > (window.innerHeight || document.documentElement.clientHeight) + 1 || rect.right > (window.innerWidth || document.documentElement.clientWidth) + 1)" +
                "};" +

                "var elementsArray = [];" +

                "for (var i = 0; i < elements.length; i++) {" +
                "var element = elements[i];" +
                "var rect = element.getBoundingClientRect();" +
                "var elementObject = {" +
                "    'clientFragmentId':  hostname," +
                "    'clientElementId': element.id," +
                "    'position': {" +
                "        'x': Math.round(rect.left)," +
                "        'y': Math.round(rect.top)," +
                "        'width': Math.round(rect.width)," +
                "        'height': Math.round(rect.height)," +
                "     }" +
                "};" +
                "if (!isHidden(element)) elementsArray.push(elementObject);" +
                "}" +

                "window.PlotlineNative.allElements(" + callbackId + ", " +
                "JSON.stringify(elementsArray)" +
                ");" +
                "})()";

        getInstance().webView.post(new Runnable() {
            @Override
            public void run() {
                getInstance().webView.loadUrl(script);
            }
        });
    }

    public static WebScriptBridge getInstance() {
        // Creates the shared instance on the first call. Because the field is public, reassigning
        // it changes what later calls return.
        if (instance == null) {
            instance = new WebScriptBridge();
        }
        return instance;
    }
}
