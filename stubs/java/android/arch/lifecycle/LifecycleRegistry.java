// Stand-in for android.arch.lifecycle (lifecycle 1.1.1, not served): keeps the owner's state and tells
// GenericLifecycleObservers of each event (no @OnLifecycleEvent reflection).
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner mOwner;
    private final List<LifecycleObserver> mObservers = new ArrayList<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        mOwner = owner;
    }

    public void markState(State state) {
        mState = state;
    }

    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                mState = State.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                mState = State.STARTED;
                break;
            case ON_RESUME:
                mState = State.RESUMED;
                break;
            default:
                mState = State.DESTROYED;
                break;
        }
        for (LifecycleObserver observer : new ArrayList<>(mObservers)) {
            if (observer instanceof GenericLifecycleObserver) {
                ((GenericLifecycleObserver) observer).onStateChanged(mOwner, event);
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // This only stores the observer, whereas the real registry also replays the events that
        // bring a new observer up to the current state.
        mObservers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return mState;
    }
}
