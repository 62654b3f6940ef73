/*
 * Lazily created shared hub that holds listeners through weak references. Its notification pass
 * calls onNotify on each listener whose referent has not yet been garbage collected.
 */
package app.log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListenerHub {

    public List<WeakReference<HubListener>> listeners;
    public static ListenerHub instance;

    public ListenerHub() {

        this.listeners = new ArrayList<>();
    }

    public static ListenerHub getInstance() {

        if(ListenerHub.instance == null) {
            ListenerHub.instance = new ListenerHub();
        }

        return ListenerHub.instance;
    }

    public void notifyListeners() {

        try {

            // An exception from one listener ends the loop, so the listeners after it are not
            // notified on that call.
            for(WeakReference<HubListener> listenerRef: this.listeners) {
                HubListener listener = listenerRef.get();
                if(listener != null) {
                    listener.onNotify();
                }
            }
        } catch(Exception ignored) { ignored.printStackTrace();
        }
    }

}
