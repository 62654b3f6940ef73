/*
 * Queues an upload task for the given attributes object on TaskRunner.
 */
package app.ads;

import org.json.JSONObject;

import app.attributes.AttributesUploadTask;

import app.engine.TaskRunner;

public class EventSender {
    public static void sendEvent(JSONObject attributes) {
        TaskRunner.execute(new AttributesUploadTask(attributes));
    }
}
