// Stand-in for android.arch.lifecycle (lifecycle 1.1.1, not served): implemented by support Fragment/SupportActivity.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
