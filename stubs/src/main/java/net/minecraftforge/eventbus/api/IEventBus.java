// Stand-in for Forge's IEventBus (stubs/: not the real code).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the @SubscribeEvent methods of an object, or the static ones of a Class. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Posts the event to every listener of its type; true when it was cancelled. */
    boolean post(Event event);
}
