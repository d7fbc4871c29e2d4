// Stand-in for Forge's FMLCommonSetupEvent: mod-bus setup event; enqueued work runs at once (single-threaded loader).
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    /** Runs the work immediately on the calling (loader) thread and returns an already completed future. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
