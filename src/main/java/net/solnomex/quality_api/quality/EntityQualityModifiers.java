package net.solnomex.quality_api.quality;

import com.google.common.collect.Multimap;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.solnomex.quality_api.QualityAPI;

/**
 * Applies and clears a {@link Quality}'s transient attribute modifiers on a mob, according to its
 * {@link QualityAPI#ENTITY_QUALITY} attachment.
 *
 * <p><b>The applied result is stored on the entity</b> ({@link QualityAPI#APPLIED_ENTITY_MODIFIERS}),
 * so a later refresh removes exactly what was applied before adding the new set.
 *
 * <p><b>HP preservation</b>: when a modifier change alters the max health, the health is rescaled
 * to keep the same fraction of the new max.
 */
public final class EntityQualityModifiers {

    private EntityQualityModifiers() {}

    /** Diff-applies the {@link Snapshot}'s modifiers for the entity's current quality, storing the result. */
    public static void refresh(Entity entity) {
        // Only server-side living entities carry the applied-modifier record, so other entities
        // are ignored.
        if (!(entity instanceof LivingEntity living) || living.level().isClientSide()) return;

        Multimap<Holder<Attribute>, AttributeModifier> applied = living.getExistingDataOrNull(QualityAPI.APPLIED_ENTITY_MODIFIERS);
        Multimap<Holder<Attribute>, AttributeModifier> target = Snapshot.current().entityModifiers(
                living.getType(), living.getExistingDataOrNull(QualityAPI.ENTITY_QUALITY));

        // Returns early when nothing would change. With no prior record and an empty target, there
        // is nothing to remove or add, and no empty record is stored.
        if (target.equals(applied) || (applied == null && target.isEmpty())) return;

        // Keep the health percentage stable across the modifier change.
        float maxHealthBefore = living.getMaxHealth();
        // The fraction is taken before any modifier changes. For example, 10 of 20 HP gives 0.5,
        // so a new max of 30 yields 15 HP.
        float healthFraction = living.getHealth() / maxHealthBefore;
        // The previous set is removed first so that modifiers absent from the new target don't
        // linger.
        if (applied != null) living.getAttributes().removeAttributeModifiers(applied);
        living.getAttributes().addTransientAttributeModifiers(target);
        if (target.isEmpty()) {
            // Nothing applied any more: drop the record instead of storing an empty one.
            living.removeData(QualityAPI.APPLIED_ENTITY_MODIFIERS);
        } else {
            living.setData(QualityAPI.APPLIED_ENTITY_MODIFIERS, target);
        }
        // Health is only rescaled when the max actually changed, so other attribute changes never
        // touch the current HP.
        if (living.getMaxHealth() != maxHealthBefore) {
            living.setHealth(healthFraction * living.getMaxHealth());
        }
    }

    /** Reconciles every loaded entity in every level to the current {@link Snapshot}. */
    public static void refreshLoadedEntities(MinecraftServer server) {
        // Non-living entities are passed too; refresh returns immediately for them.
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                refresh(entity);
            }
        }
    }
}
