// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent (host stand-in, not shipped in the mod jar).
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/**
 * No enqueueWork; carries nothing.
 */
public class FMLClientSetupEvent extends Event {
}
