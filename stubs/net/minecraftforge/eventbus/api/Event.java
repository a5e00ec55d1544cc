// Stand-in for Forge's net.minecraftforge.eventbus.api.Event (host stand-in, not shipped in the mod jar).
package net.minecraftforge.eventbus.api;

/**
 * No cancelation or result.
 */
public class Event {
}
