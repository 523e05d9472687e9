// Stand-in for android.arch.lifecycle (lifecycle 1.1.1, not served): gets a view model of a class from the store,
// creating it with the factory the first time.
package android.arch.lifecycle;

public class ViewModelProvider {
    private final ViewModelStore mStore;
    private final Factory mFactory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        mStore = store;
        mFactory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        String key = ViewModelProvider.class.getName() + ":" + modelClass.getName();
        ViewModel viewModel = mStore.get(key);
        if (modelClass.isInstance(viewModel)) {
            return (T) viewModel;
        }
        T created = mFactory.create(modelClass);
        mStore.put(key, created);
        return created;
    }

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }
}
