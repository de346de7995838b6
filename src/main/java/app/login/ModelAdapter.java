/*
 * Fixes BaseAdapter's model type to Model; getModelClass is final so subclasses keep it.
 */
package app.login;

public abstract class ModelAdapter extends BaseAdapter<Model> {
    @Override
    public final Class<Model> getModelClass() {
        return Model.class;
    }
}
