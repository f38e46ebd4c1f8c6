// Stand-in for Minecraft 1.21.1: a 3D vector.
package net.minecraft.world.phys;

import org.joml.Vector3f;

public record Vec3(double x, double y, double z) {
    /** Splits 0xRRGGBB into components from 0 to 1. */
    public static Vec3 fromRGB24(int rgb) {
        return new Vec3((rgb >> 16 & 0xFF) / 255.0, (rgb >> 8 & 0xFF) / 255.0, (rgb & 0xFF) / 255.0);
    }

    public Vector3f toVector3f() {
        return new Vector3f((float) x, (float) y, (float) z);
    }
}
