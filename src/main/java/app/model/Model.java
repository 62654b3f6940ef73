package app.model;

/**
 * Marks the classes a ResultListener hands back.
 */
public interface Model {
}
