/*
 * Callback that receives a list of wrapped results of one Model subtype.
 */
package app.util.callback;

import app.model.ModelWrapper;
import app.model.Model;

import java.util.List;

public interface ResultListener<T extends Model> {
    void onResults(List<ModelWrapper<T>> models);
}
