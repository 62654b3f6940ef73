/*
 * Adds nothing to EngineHandler; the constructor only passes the interval up.
 */
package app.engine;

/**
 * The journeys' decision handler that ConfigLoadTask creates once the config has journeys.
 */
public class TrackHourAdapter extends EngineHandler {
    public TrackHourAdapter(int interval) {
        super(interval);
    }
}
