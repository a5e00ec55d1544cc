// Stand-in for Minecraft's net.minecraft.world.entity.monster.Enemy (host stand-in, not shipped in the mod jar).
package net.minecraft.world.entity.monster;

public interface Enemy {
}
