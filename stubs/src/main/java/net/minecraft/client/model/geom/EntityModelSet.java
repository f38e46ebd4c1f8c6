// Stand-in for Minecraft 1.21.1: the baked entity models.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
