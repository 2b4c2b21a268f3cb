/* Stand-in for Fabric API's Event: a real list of listeners and an invoker that calls them in order. */
package net.fabricmc.fabric.api.event;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** An event: listeners register; the game calls the invoker. */
public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    /** An event whose invoker the factory builds over the live listener list. */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(Collections.unmodifiableList(listeners));
    }

    /** The callback that runs every listener. */
    public T invoker() {
        return invoker;
    }

    /** Adds a listener. */
    public void register(T listener) {
        listeners.add(listener);
    }

    /** The listeners, in order. */
    public List<T> listeners() {
        return Collections.unmodifiableList(listeners);
    }

    /** Drops every listener (the start does this when it makes a new client). */
    public void clear() {
        listeners.clear();
    }
}
