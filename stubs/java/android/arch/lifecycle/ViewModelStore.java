// Stand-in for android.arch.lifecycle (lifecycle 1.1.1, not served): view models by key; clear() ends them.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {
    private final Map<String, ViewModel> mMap = new HashMap<>();

    ViewModel get(String key) {
        return mMap.get(key);
    }

    /**
     * Replacing a key keeps the old model without calling its onCleared, unlike the library, which
     * clears the model it replaces.
     */
    void put(String key, ViewModel viewModel) {
        mMap.put(key, viewModel);
    }

    public void clear() {
        for (ViewModel viewModel : mMap.values()) {
            viewModel.onCleared();
        }
        mMap.clear();
    }
}
