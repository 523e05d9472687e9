// Stand-in for android.arch.lifecycle (lifecycle 1.1.1, not served): base of view models kept in a ViewModelStore.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
