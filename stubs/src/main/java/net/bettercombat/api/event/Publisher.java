// Stand-in for Better Combat's Publisher (stubs/: not the real code).
package net.bettercombat.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** An event's listeners, called in the order they registered. */
public final class Publisher<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** Passes each listener, in order, to the function that fires the event. */
    public void invoke(Consumer<T> function) { listeners.forEach(function); }
}
