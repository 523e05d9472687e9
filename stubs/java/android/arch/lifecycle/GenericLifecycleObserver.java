// Stand-in for android.arch.lifecycle (lifecycle 1.1.1, not served): the only observer kind LifecycleRegistry dispatches to.
package android.arch.lifecycle;

public interface GenericLifecycleObserver extends LifecycleObserver {
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}
