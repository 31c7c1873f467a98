// Stand-in for Forge's FMLCommonSetupEvent (stubs/: not the real code).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /** Defers work to the main thread, after the parallel setup phase. */
    public CompletableFuture<Void> enqueueWork(Runnable r) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        work.add(() -> { r.run(); f.complete(null); });
        return f;
    }

    /** Runs the enqueued work (the loader's part). */
    public void runEnqueuedWork() { work.forEach(Runnable::run); }
}
