// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (host stand-in, not shipped in the mod jar).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
    }
}
