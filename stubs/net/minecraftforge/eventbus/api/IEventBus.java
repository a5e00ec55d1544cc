// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus (host stand-in, not shipped in the mod jar).
package net.minecraftforge.eventbus.api;

/**
 * Only register and post.
 */
public interface IEventBus {
    void register(Object target);

    boolean post(Event event);
}
