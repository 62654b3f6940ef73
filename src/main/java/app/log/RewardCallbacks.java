/*
 * Keeps reward listeners keyed by reward id, each paired with a weakly held target object. A
 * reward calls the listener with true only while its target is still reachable. Otherwise the
 * entry is dropped and the event is logged.
 */
package app.log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RewardCallbacks {

    public Map<String, RewardEntry> callbacks = new HashMap<>();
    public static RewardCallbacks instance = new RewardCallbacks();

    public RewardCallbacks() {
        this.callbacks = new HashMap<>();
    }

    public interface RewardListener {
        void onResult(boolean isSuccessful);
    }

    public void onReward(String rewardId) {

        if (rewardId == null) {
            return;
        }

        RewardEntry callbackEntry = callbacks.get(rewardId);

        // A successful call does not remove the entry, so the same id can fire again. A missing or
        // collected target never triggers a call with false.
        if (callbackEntry != null && callbackEntry.getTarget().get() != null) {

            callbackEntry.getCallback().onResult(true);

        } else {

            DebugLog.log("No callback registered or callback target has been garbage collected for rewardId " + rewardId);
            callbacks.remove(rewardId);
        }

    }

    public static RewardCallbacks getInstance() {
        return instance;
    }

    public void register(String rewardId, Object object, RewardListener listener) {
        // Registering an existing id replaces the earlier entry and its target.
        callbacks.put(rewardId, new RewardEntry(object, listener));
    }

    public static class RewardEntry {

        public WeakReference<Object> target;
        public RewardListener callback;

        public RewardEntry(Object object, RewardListener listener) {
            this.target = new WeakReference<Object>(object);
            this.callback = listener;
        }

        public RewardListener getCallback() {
            return callback;
        }

        public WeakReference<Object> getTarget() {
            return target;
        }


    }

}
