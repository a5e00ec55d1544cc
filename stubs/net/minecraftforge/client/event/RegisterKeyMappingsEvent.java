// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent (host stand-in, not shipped in the mod jar).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping key) {
        options.keyMappings.add(key);
    }
}
