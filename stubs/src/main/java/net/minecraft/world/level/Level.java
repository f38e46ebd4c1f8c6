// Stand-in for Minecraft 1.21.1: a level (world) on one side, holding its entities and the particles added.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<String> particles = new ArrayList<>();
    private RegistryAccess registryAccess = RegistryAccess.EMPTY;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public void setRegistryAccess(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public boolean addFreshEntity(Entity entity) {
        // Always stores the entity and returns true on either side, replacing any entity with the
        // same id, while in the game a level can refuse it and return false.
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId(), entity);
    }

    @Nullable
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    /** The stand-in draws nothing; it notes each particle, so a run can show what was added. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(particle + " at " + x + ", " + y + ", " + z);
    }

    public List<String> getParticles() {
        return particles;
    }
}
