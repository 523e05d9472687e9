// Stand-in for android.arch.lifecycle (lifecycle 1.1.1, not served): LiveData observer.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
