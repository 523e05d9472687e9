// Stand-in for android.arch.lifecycle.LiveData (lifecycle 1.1.1, not served): holds a value and hands it to
// its observers; an observer is dropped when its owner is destroyed.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private final List<Observer<? super T>> mObservers = new ArrayList<>();
    private boolean mHasValue;
    private T mData;

    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        mObservers.add(observer);
        if (mObservers.size() == 1) {
            onActive();
        }
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    removeObserver(observer);
                }
            }
        });
        // The value is delivered whatever the owner's state, whereas real LiveData waits until the
        // owner is at least STARTED.
        if (mHasValue) {
            observer.onChanged(mData);
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        if (mObservers.remove(observer) && mObservers.isEmpty()) {
            onInactive();
        }
    }

    public boolean hasActiveObservers() {
        // This counts all observers, whereas real LiveData counts only those whose owner is at
        // least STARTED.
        return !mObservers.isEmpty();
    }

    public T getValue() {
        return mData;
    }

    protected void setValue(T value) {
        mHasValue = true;
        mData = value;
        for (Observer<? super T> observer : new ArrayList<>(mObservers)) {
            observer.onChanged(value);
        }
    }

    protected void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
