/*
 * Checks that a mob's tier applies attribute modifiers from the loaded data, swaps or removes them
 * when the tier changes, reapplies them after a data reload, and lets saved health above the base
 * maximum survive loading. Cow and sheep show an entity-specific override versus the tier's own
 * value.
 */
package net.solnomex.quality_api.quality;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.neoforged.fml.loading.StandInLoader;
import net.solnomex.quality_api.*;
import net.solnomex.quality_api.api.Qualities;
import org.junit.jupiter.api.Test;

/** Mob quality modifiers. */
class EntityQualityModifiersTest extends ModTest {
    @Test
    void modifiersFollowTierReloadAndLoad() throws Exception {
        Mob cow = EntityType.COW.create(level()), sheep = EntityType.SHEEP.create(level()), saved = EntityType.COW.create(level());
        cow.setHealth(10);
        Qualities.apply(cow, id("great"));
        assertEquals(40, cow.getMaxHealth()); // the cow override replaces the tier's +10
        // Current health scales with the maximum: 10 of 20 becomes 20 of 40, and back to 10 at
        // fine.
        assertEquals(20, cow.getHealth());
        Qualities.apply(cow, id("fine"));
        assertEquals(10, cow.getHealth());
        Qualities.apply(sheep, id("great"));
        assertEquals(30, sheep.getMaxHealth());
        Qualities.remove(sheep);
        assertEquals(20, sheep.getMaxHealth());
        // No applied-modifier record stays on either mob afterwards.
        assertFalse(cow.hasData(QualityAPI.APPLIED_ENTITY_MODIFIERS) || sheep.hasData(QualityAPI.APPLIED_ENTITY_MODIFIERS));
        level().addFreshEntity(sheep);
        sheep.setData(QualityAPI.ENTITY_QUALITY, id("great"));
        // The sheep's tier is set as raw data; the reload must reapply its modifiers, which stay
        // after discard.
        StandInLoader.loadData(Path.of(ModTest.class.getResource("/testpack").toURI()));
        sheep.discard();
        assertEquals(30, sheep.getMaxHealth());
        saved.setData(QualityAPI.ENTITY_QUALITY, id("great"));
        CompoundTag tag = new CompoundTag();
        tag.putFloat("Health", 35);
        EntityQualityModifiers.refresh(saved); // as LivingEntityMixin does first
        // Saved health 35 only holds if the modifiers already raise the maximum above it, since
        // health is clamped to max health.
        saved.readAdditionalSaveData(tag);
        assertEquals(35, saved.getHealth());
    }
}
