/*
 * Keeps the decision interval fixed once built; subclasses pass it through the constructor.
 */
package app.engine;

/**
 * Decides the journeys' next steps, every interval seconds (the config's decisionTaskInterval).
 */
public class EngineHandler {
    public final int interval;

    public EngineHandler(int interval) {
        this.interval = interval;
    }
}
