// Stand-in for Minecraft 1.21.1: the cause of damage, reduced to its name.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {
}
