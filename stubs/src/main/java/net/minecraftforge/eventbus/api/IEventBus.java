// Stand-in for Forge's IEventBus: register @SubscribeEvent handlers, post events to them.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods; any other object its instance ones. */
    void register(Object target);

    /** Delivers the event in priority order; returns whether it ended up canceled. */
    boolean post(Event event);
}
