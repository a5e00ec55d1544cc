// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerInteractEvent (host stand-in, not shipped in the mod jar).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * Keeps only the player; Forge's adds hand, position, face, level.
 */
public class PlayerInteractEvent extends Event {
    private final Player player;

    protected PlayerInteractEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static class LeftClickEmpty extends PlayerInteractEvent {
        public LeftClickEmpty(Player player) {
            super(player);
        }
    }
}
