// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (host stand-in, not shipped in the mod jar).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
