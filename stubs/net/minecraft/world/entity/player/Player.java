// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (host stand-in, not shipped in the mod jar).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private Component lastMessage;

    public Player(Level level) {
        super(EntityType.PLAYER, level);
        this.eyeHeight = 1.62F;
    }

    public void m_5661_(Component message, boolean actionBar) {
        lastMessage = message;
        // Only stores and prints the message; Minecraft shows it in the client's chat or action
        // bar.
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    public Component lastMessage() {
        return lastMessage;
    }
}
