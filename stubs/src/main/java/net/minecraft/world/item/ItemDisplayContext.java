// Stand-in for Minecraft 1.21.1: where an item is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, GUI, GROUND, FIXED, FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND
}
