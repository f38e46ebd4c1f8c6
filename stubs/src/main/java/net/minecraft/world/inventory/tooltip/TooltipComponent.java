// Stand-in for Minecraft 1.21.1: data an item hands to its tooltip image.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
