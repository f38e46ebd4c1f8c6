// Stand-in for Minecraft 1.21.1: how an item is animated while used.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT, DRINK, BLOCK, BOW, SPEAR
}
