/*
 * Stores analytics events locally and uploads them in batches. submitEvent and flushAsync hand
 * their work to a single-thread executor, so stores and flushes run in submission order, while a
 * one-thread scheduler uploads on a timer, first after 5 seconds and then every maxEventsWaitTime
 * seconds. Each store or upload holds one shared ReentrantLock, so timer flushes and executor work
 * never overlap. An upload sends at most maxEventsBatch stored events and deletes them only after
 * the server reports success; otherwise they stay for a later flush.
 */
package app.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Event;

import app.api.ApiRequests;
import app.api.EventCallback;

import app.attributes.EventStorage;
import app.attributes.StoredEvent;

import app.ads.InsightsManager;

import app.log.DebugLog;

public class EventsBatchUploader {
    public final int maxEventsBatch;
    public final int maxEventsWaitTime;
    public final ReentrantLock lock;
    public final ScheduledExecutorService scheduler;
    public final ExecutorService executor;
    public EventStorage eventStore;

    /**
     * Requires InsightsManager's database to exist already, because eventStorage() is called on it
     * here; the timer starts as soon as the uploader is built.
     */
    public EventsBatchUploader(int maxEventsBatch, int maxEventsWaitTime) {

        this.maxEventsBatch = maxEventsBatch;
        this.maxEventsWaitTime = maxEventsWaitTime;
        this.lock = new ReentrantLock();
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.executor = Executors.newSingleThreadExecutor();
        this.eventStore = InsightsManager.getInstance().getDatabase().eventStorage();
        DebugLog.log("Events Batch Uploader initialized with maxEventsBatch: " + maxEventsBatch + " and maxEventsWaitTime: " + maxEventsWaitTime);
        scheduleFlushTimer();
    }

    /**
     * Queues the event for storage on the executor. Never blocks the caller.
     */
    public void submitEvent(Event event) {
        executor.execute(() -> addEventLocked(event));
    }

    /**
     * Does nothing until ConfigLoadTask has created an uploader (metricEventsType ALL or
     * SELECTED), so events tracked before then are not stored.
     */
    public static void trackEvent(Event event) {
        if (InsightsManager.getInstance().getEventsBatchUploader() != null) {
            InsightsManager.getInstance().getEventsBatchUploader().submitEvent(event);
        }
    }

    /**
     * Uploads pending events on the executor, after any previously
     * submitted events. Never blocks the caller.
     */
    public void flushAsync() {
        try {
            executor.execute(this::flushLocked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Uploads one batch of stored events. Called only from the executor. */
    private void flushLocked() {
        lock.lock();
        DebugLog.log("Flushing Events");
        try {
            uploadPending();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unlike flushLocked, this catches exceptions, because an exception escaping a
     * scheduleWithFixedDelay task cancels all of its later runs.
     */
    private void flushOnTimer() {
        lock.lock();
        try {
            uploadPending();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    private void addEventLocked(Event event) {
        lock.lock();
        DebugLog.log("Event added: " + event.name);
        try {
            storeEvent(event);
        } finally {
            lock.unlock();
        }
    }

    public final void scheduleFlushTimer() {
        // With a fixed delay, each run starts maxEventsWaitTime seconds after the previous one
        // finished, blocking upload included; with 30, the runs fall at 5 s and then 30 s after
        // each completion.
        scheduler.scheduleWithFixedDelay(
                this::flushOnTimer,
                5,
                maxEventsWaitTime,
                TimeUnit.SECONDS);
    }

    public void storeEvent(Event event) {
        StoredEvent e = new StoredEvent();
        e.name = event.name;
        e.properties = event.properties.toString();
        // The timestamp is the time of storage on the executor, not the time the event was
        // submitted.
        e.timestamp = System.currentTimeMillis();
        eventStore.saveEvent(e);
    }

    public final void uploadPending() {

        // One batch per flush; with 250 stored events and a batch size of 100, one flush sends 100
        // and leaves 150 for later flushes.
        List<StoredEvent> pending = eventStore.loadEvents(maxEventsBatch);
        if (pending.isEmpty()) return;

        DebugLog.log("Uploading events: " + pending.size());
        try {
            uploadBatch(pending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void uploadBatch(List<StoredEvent> events) {
        JSONArray arr = new JSONArray();
        List<Integer> ids = new ArrayList<>();

        CompletableFuture<Void> future = new CompletableFuture<>();
        // Stays true unless join throws. onFailure completes the future exceptionally.
        Boolean isSuccess = true;
        for (StoredEvent e : events) {
            JSONObject obj = new JSONObject();
            ids.add(e.id);
            try {
                obj.put("eventName", e.name);
                // If the stored properties fail to parse, the object is still sent without them,
                // and its id is still deleted on success.
                obj.put("properties", new JSONObject(e.properties));
                obj.put("timestamp", e.timestamp);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            arr.put(obj);
        }

        ApiRequests.trackEvents(arr, new EventCallback() {
            @Override
            public void onSuccess() {
                future.complete(null);
            }

            @Override
            public void onFailure(JSONObject error) {

                future.completeExceptionally(new RuntimeException(String.valueOf(error)));
            }
        });


        try {
            // Blocks the calling thread, which still holds the lock, until the callback completes
            // the future; stores and timer flushes wait until then.
            future.join();

        } catch (Exception ex) {
            isSuccess = false;
        }

        // Deletes exactly the ids that were sent, and only after onSuccess.
        if (isSuccess) {
            eventStore.deleteEvents(ids);
        }

    }
}
