package net.solnomex.quality_api.events;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.solnomex.quality_api.Config;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.api.QualityBreakDowngradeEvent;
import net.solnomex.quality_api.api.QualityItemBrokenEvent;
import net.solnomex.quality_api.quality.Snapshot;
import net.solnomex.silverlib.feature.breakage.BrokenItems;
import net.solnomex.silverlib.feature.breakage.ItemBreakingEvent;
import net.solnomex.silverlib.feature.breakage.ItemKeptBrokenEvent;

/**
 * Connects quality tiers with SilverLib's breakage feature: when broken items are kept instead of
 * destroyed, a quality stack may be destroyed, downgraded one tier, or simply kept broken, and
 * {@link QualityItemBrokenEvent} is posted for each stack SilverLib keeps broken.
 *
 * <p>Stacks with a quality id that sit at full damage without SilverLib's broken marker are
 * treated as broken before SilverLib; they are converted with a zero-damage hit and kept broken
 * without a downgrade or a second {@link QualityItemBrokenEvent}.
 */
@EventBusSubscriber(modid = "quality_api")
public final class QualityBreakEvents {

    private QualityBreakEvents() {
    }

    /**
     * Stacks that were broken before SilverLib when their current damage began; read and cleared
     * by {@link #onItemBreaking}.
     */
    private static final ThreadLocal<Set<ItemStack>> STACKS_BROKEN_BEFORE_SILVERLIB_BEING_DAMAGED =
            ThreadLocal.withInitial(QualityBreakEvents::newIdentitySet);

    /**
     * Stacks that {@link #onItemBreaking} kept broken because they were broken before SilverLib;
     * {@link #onItemKeptBroken} posts no break event for them.
     */
    private static final ThreadLocal<Set<ItemStack>> STACKS_CONVERTED_FROM_BEFORE_SILVERLIB =
            ThreadLocal.withInitial(QualityBreakEvents::newIdentitySet);

    private static Set<ItemStack> newIdentitySet() {
        // Membership is by reference, so two stacks with the same item and components are tracked
        // separately.
        return Collections.newSetFromMap(new IdentityHashMap<>());
    }

    /**
     * Records, before a stack is damaged, whether it was broken before SilverLib.
     */
    public static void rememberIfBrokenBeforeSilverLib(ItemStack stack) {
        // A conversion mark left from an earlier hit is dropped here, so it cannot suppress the
        // break event of this new damage.
        STACKS_CONVERTED_FROM_BEFORE_SILVERLIB.get().remove(stack);
        // This check has to run before the damage lands, because the hit can change the stack's
        // damage and broken marker.
        if (isBrokenBeforeSilverLib(stack)) {
            STACKS_BROKEN_BEFORE_SILVERLIB_BEING_DAMAGED.get().add(stack);
        } else {
            STACKS_BROKEN_BEFORE_SILVERLIB_BEING_DAMAGED.get().remove(stack);
        }
    }

    /**
     * A damageable stack with a quality id at full damage that does not carry SilverLib's broken marker.
     */
    private static boolean isBrokenBeforeSilverLib(ItemStack stack) {
        // A stack with no damage component counts as damage 0. An empty stack has no quality id
        // and never matches.
        return Qualities.getId(stack).isPresent() && stack.isDamageableItem()
                && stack.getOrDefault(DataComponents.DAMAGE, 0) == stack.getMaxDamage()
                && !BrokenItems.isBroken(stack);
    }

    /**
     * Clears both bookkeeping sets for the stack once its damage has been handled.
     */
    public static void forgetStackAfterBeingDamaged(ItemStack stack) {
        // Callers are expected to pair every remember call with this one. Otherwise entries stay
        // in the thread's sets and keep holding the stack.
        STACKS_BROKEN_BEFORE_SILVERLIB_BEING_DAMAGED.get().remove(stack);
        STACKS_CONVERTED_FROM_BEFORE_SILVERLIB.get().remove(stack);
    }

    /**
     * Runs a zero-damage hit on a stack broken before SilverLib so that it goes through SilverLib's
     * breaking path and is kept broken.
     */
    private static void convertIfBrokenBeforeSilverLib(ItemStack stack, ServerLevel level) {
        // With the config off, the breaking path would not keep the stack, so no conversion is
        // attempted.
        if (Config.BROKEN_INSTEAD_OF_DESTROYED.get() && isBrokenBeforeSilverLib(stack)) {
            // Zero damage leaves durability unchanged. The hit only routes the stack through
            // SilverLib's breaking path, with no entity and nothing to do on break.
            stack.hurtAndBreak(0, level, (LivingEntity) null, item -> {
            });
        }
    }

    @SubscribeEvent
    static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Inventory inventory = player.getInventory();
            // This covers every container slot, including armor and offhand.
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                convertIfBrokenBeforeSilverLib(inventory.getItem(slot), player.serverLevel());
            }
        }
    }

    @SubscribeEvent
    static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity().level() instanceof ServerLevel level) {
            convertIfBrokenBeforeSilverLib(event.getTo(), level);
        }
    }

    @SubscribeEvent
    static void onItemBreaking(ItemBreakingEvent event) {
        ItemStack stack = event.getStack();
        if (BrokenItems.isBroken(stack)) {
            // Already held broken by SilverLib.
            event.keepBroken();
            return;
        }
        // The entry is taken out before the config and tier checks, so it is used up even when
        // this handler does nothing more.
        boolean wasBrokenBeforeSilverLib = STACKS_BROKEN_BEFORE_SILVERLIB_BEING_DAMAGED.get().remove(stack);
        if (!Config.BROKEN_INSTEAD_OF_DESTROYED.get()) {
            return;
        }
        ResourceLocation tier = stack.get(QualityAPI.QUALITY.get());
        // Returning without keepBroken leaves the stack to be destroyed, as for a stack whose tier
        // is missing from the snapshot.
        if (tier == null) {
            return;
        }
        Snapshot.Resolved resolved = Snapshot.current().resolved(stack.getItem(), tier);
        if (resolved == null) {
            return;
        }
        if (wasBrokenBeforeSilverLib) {
            // Keep it broken without a downgrade; onItemKeptBroken skips the break event.
            STACKS_CONVERTED_FROM_BEFORE_SILVERLIB.get().add(stack);
            event.keepBroken();
            return;
        }
        // nextFloat is in [0, 1), so a chance of 0 never destroys and 1 always does.
        if (event.getLevel().getRandom().nextFloat() < resolved.breakDestroyChance()) {
            // Not kept broken, so the stack is destroyed.
            return;
        }
        // A per-tier value overrides the config default.
        float downgradeChance = resolved.breakDowngradeChance().orElseGet(() -> Config.BREAK_DOWNGRADE_CHANCE.get().floatValue());
        boolean mayDowngrade = Config.HIGHEST_TIER_CAN_DOWNGRADE.get() || !Qualities.isHighestLevel(stack, tier);
        // This second roll is independent of the first and is skipped when mayDowngrade is false.
        // With destroy 0.2 and downgrade 0.5: destroyed 20%, downgraded 40%, kept at the same tier
        // 40%.
        if (mayDowngrade && event.getLevel().getRandom().nextFloat() < downgradeChance) {
            // The tier stays unchanged when no lower tier is returned or a listener cancels
            // QualityBreakDowngradeEvent.
            Qualities.shift(stack, tier, -1)
                    .filter(lower -> !NeoForge.EVENT_BUS.post(new QualityBreakDowngradeEvent(stack, event.getEntity(), tier, lower)).isCanceled())
                    .ifPresent(lower -> Qualities.apply(stack, lower));
        }
        // Keep the stack broken whether or not it was downgraded.
        event.keepBroken();
    }

    @SubscribeEvent
    static void onItemKeptBroken(ItemKeptBrokenEvent event) {
        ItemStack stack = event.getStack();
        // remove consumes the mark, so a later keep-broken event for this stack posts normally.
        if (STACKS_CONVERTED_FROM_BEFORE_SILVERLIB.get().remove(stack)) {
            // Converted from a break before SilverLib, not a new break.
            return;
        }
        Qualities.getId(stack).ifPresent(tier ->
                NeoForge.EVENT_BUS.post(new QualityItemBrokenEvent(stack, event.getEntity(), tier)));
    }
}
