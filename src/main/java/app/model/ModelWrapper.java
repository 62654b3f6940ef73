/*
 * Pairs a result with its Model, fixed once constructed.
 */
package app.model;

/**
 * A result with the model it carries.
 */
public class ModelWrapper<T extends Model> {
    public final T model;

    public ModelWrapper(T model) {
        this.model = model;
    }
}
