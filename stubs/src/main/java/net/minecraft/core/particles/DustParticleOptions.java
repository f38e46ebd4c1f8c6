// Stand-in for Minecraft 1.21.1: a coloured dust particle.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override
    public String toString() {
        return String.format("dust(%.3f, %.3f, %.3f, %.1f)", color.x(), color.y(), color.z(), scale);
    }
}
