package net.solnomex.quality_api.stack;

import com.google.common.collect.Iterables;

import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.stats.Stats;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.solnomex.quality_api.Config;

@EventBusSubscriber(modid = "quality_api")
public final class QualityStackPickup {

    /**
     * Ticks of pop animation given to any slot that received items.
     */
    private static final int PICKUP_POP_TICKS = 5;

    /** Main inventory slots first, then the hotbar. */
    private static final int[] MAIN_INVENTORY_THEN_HOTBAR_SLOTS = IntStream.concat(
            IntStream.range(Inventory.getSelectionSize(), Inventory.INVENTORY_SIZE),
            IntStream.range(0, Inventory.getSelectionSize())).toArray();

    private QualityStackPickup() {}

    /**
     * Lowest priority lets other handlers set canPickup first, and mayPickUp then honours their
     * decision.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onItemPickup(ItemEntityPickupEvent.Pre event) {
        Player player = event.getPlayer();
        ItemEntity itemEntity = event.getItemEntity();
        ItemStack picked = itemEntity.getItem();

        if (!Config.QUALITY_STACKS.get() || !QualityStackContents.isPoolable(picked) || !mayPickUp(event, player, itemEntity)) return;

        // Copied before insertion shrinks picked, because the post event and the stat need the
        // original stack.
        ItemStack beforePickup = picked.copy();
        // Quality stacks already held are filled first; pooling with a loose stack comes after.
        int moved = insertIntoQualityStacks(player.getInventory(), picked);
        if (!picked.isEmpty() && Config.CREATE_QUALITY_STACKS_ON_PICKUP.get()) {
            moved += poolWithLooseStack(player.getInventory(), picked);
        }
        if (moved == 0) return;

        player.getInventory().setChanged();

        // Report the pickup as vanilla would: post event, take animation, stats and criteria.
        EventHooks.fireItemPickupPost(itemEntity, player, beforePickup);
        player.take(itemEntity, moved);
        boolean taken = picked.isEmpty();
        if (taken) {
            itemEntity.discard();
            // Only a fully taken entity is discarded and the normal pickup cancelled. Otherwise
            // the entity keeps its shrunk stack.
            event.setCanPickup(TriState.FALSE);
        }
        // Uses the copy's item because picked may be empty by now.
        player.awardStat(Stats.ITEM_PICKED_UP.get(beforePickup.getItem()), moved);
        triggerPickupCriteriaWithPickedCount(player, itemEntity, moved);
    }

    /**
     * Fires the pickup criteria with the item entity's count temporarily set to the picked amount.
     */
    private static void triggerPickupCriteriaWithPickedCount(Player player, ItemEntity itemEntity, int pickedCount) {
        // The criteria read the entity's stack, so its count briefly shows the picked amount and
        // is restored afterwards.
        ItemStack left = itemEntity.getItem();
        int leftCount = left.getCount();
        left.setCount(pickedCount);
        player.onItemPickup(itemEntity);
        left.setCount(leftCount);
    }

    /**
     * An explicit decision on the event wins; otherwise the pickup delay and the item's target
     * owner decide.
     */
    private static boolean mayPickUp(ItemEntityPickupEvent.Pre event, Player player, ItemEntity itemEntity) {
        TriState decision = event.canPickup();

        if (decision.isFalse()) return false;
        if (decision.isTrue()) return true;

        UUID owner = itemEntity.getTarget();
        // Without a decision, the usual rule applies: no pickup delay, and either no target owner
        // or this player.
        return !itemEntity.hasPickUpDelay() && (owner == null || owner.equals(player.getUUID()));
    }

    /**
     * When no slot has room for the picked items as they are, turns the first poolable loose stack
     * below capacity (main inventory first, never the selected slot) into a new quality stack
     * holding the picked items too.
     *
     * @return how much of {@code picked} the new stack absorbed
     */
    private static int poolWithLooseStack(Inventory inventory, ItemStack picked) {
        // Pooling happens only when no ordinary slot could take the items.
        if (inventory.getSlotWithRemainingSpace(picked) != -1 || inventory.getFreeSlot() != -1) return 0;

        int capacity = picked.getMaxStackSize() * QualityStackContents.CAPACITY_IN_STACKS;
        for (int slot : MAIN_INVENTORY_THEN_HOTBAR_SLOTS) {
            ItemStack loose = inventory.items.get(slot);
            // Skips the selected slot, loose stacks already at capacity, and stacks that cannot
            // pool with picked.
            if (slot == inventory.selected || loose.getCount() >= capacity || !QualityStacks.canPool(loose, picked)) continue;

            int pickedBefore = picked.getCount();
            ItemStack grown = QualityStacks.poolIntoNewQualityStack(loose, picked);
            grown.setPopTime(PICKUP_POP_TICKS);
            inventory.setItem(slot, grown);
            return pickedBefore - picked.getCount();
        }
        return 0;
    }

    private static int insertIntoQualityStacks(Inventory inventory, ItemStack picked) {
        int moved = 0;
        // inventory.items covers the hotbar and main inventory, and the offhand is added. Armour
        // slots are not searched.
        for (ItemStack held : Iterables.concat(inventory.items, inventory.offhand)) {
            if (picked.isEmpty()) break;
            int movedIntoHeld = QualityStacks.insert(held, picked);
            if (movedIntoHeld > 0) held.setPopTime(PICKUP_POP_TICKS);
            moved += movedIntoHeld;
        }
        return moved;
    }
}
