// Stand-in for android.arch.lifecycle (lifecycle 1.1.1, not served): marker for lifecycle observers.
package android.arch.lifecycle;

public interface LifecycleObserver {
}
