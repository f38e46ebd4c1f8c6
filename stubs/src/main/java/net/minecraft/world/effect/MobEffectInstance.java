// Stand-in for Minecraft 1.21.1: a status effect given to an entity; the stand-in only carries it on food.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
