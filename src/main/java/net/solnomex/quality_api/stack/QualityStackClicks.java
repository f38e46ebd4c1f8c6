package net.solnomex.quality_api.stack;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemStackedOnOtherEvent;
import net.solnomex.quality_api.Config;

/**
 * Right-button bundle-style interactions between a slot and the cursor stack: stacking an item onto a
 * Quality Stack pools it into the contents, taking one item out feeds the cursor, and right-clicking one
 * poolable item onto another pools the two into a fresh Quality Stack.
 */
@EventBusSubscriber(modid = "quality_api")
public final class QualityStackClicks {

    /**
     * Static event handlers only; never instantiated.
     */
    private QualityStackClicks() {}

    @SubscribeEvent
    static void onItemStackedOnOther(final ItemStackedOnOtherEvent event) {
        // Only right-clicks are handled; left-clicks always go to vanilla.
        if (event.getClickAction() != ClickAction.SECONDARY) return;

        final ItemStack carried = event.getCarriedItem();
        final Slot slot = event.getSlot();
        final Player player = event.getPlayer();

        // A Quality Stack on the cursor takes precedence over one in the slot. Two plain stacks
        // fall through to pooling.
        final boolean handled;
        if (QualityStacks.isQualityStack(carried)) {
            handled = carriedQualityStackClicksSlot(carried, slot, player, event.getCarriedSlotAccess());
        } else if (QualityStacks.isQualityStack(slot.getItem())) {
            handled = slotQualityStackClicked(slot.getItem(), carried, slot, player, event.getCarriedSlotAccess());
        } else {
            handled = carriedPoolsWithSlot(carried, slot, player, event.getCarriedSlotAccess());
        }

        // Cancelling replaces vanilla's stacking; a false result leaves the click to vanilla.
        if (handled) event.setCanceled(true);
    }

    private static boolean carriedQualityStackClicksSlot(final ItemStack qualityStack, final Slot slot, final Player player, final SlotAccess carriedAccess) {
        final ItemStack inSlot = slot.getItem();
        if (QualityStacks.isQualityStack(inSlot)) {
            return carriedQualityStackMergesIntoSlotQualityStack(qualityStack, inSlot, slot, player, carriedAccess);
        } else if (inSlot.isEmpty()) {
            final ItemStack next = QualityStacks.peekNext(qualityStack);
            // An empty pool returns false, so vanilla handles the click.
            if (next.isEmpty()) return false; // nothing to take out

            // Capped by the slot's own limit for this item: 64 items into a slot capped at 16
            // moves 16. A slot that refuses the item gives 0.
            final int fits = slot.mayPlace(next) ? Math.min(next.getCount(), slot.getMaxStackSize(next)) : 0;
            // Still returns true, so vanilla gets no part of the click even though nothing moves.
            if (fits <= 0) return true; // swallow the click

            slot.setByPlayer(QualityStacks.extractNext(qualityStack, fits));
            // Replace the cursor stack with its collapsed form, if it has one.
            QualityStacks.collapseToSingleStack(qualityStack, Integer.MAX_VALUE).ifPresent(carriedAccess::set);
            playSound(player, SoundEvents.BUNDLE_REMOVE_ONE);
            return true;
        } else {
            final QualityStackContents contents = QualityStacks.contents(qualityStack);
            if (contents != null && contents.accepts(inSlot)) {
                // Free capacity: capacity 64 holding 60 leaves room for 4.
                final int room = contents.capacity() - contents.total();
                if (room <= 0) return true; // pool already full: swallow the click

                // Takes at most the smaller of the slot's count and the room left.
                final ItemStack taken = slot.safeTake(inSlot.getCount(), room, player);
                if (taken.isEmpty()) return true; // slot rejected the take: swallow the click

                QualityStacks.insert(qualityStack, taken);
                // Whatever insert leaves in taken goes back to the player's inventory instead of
                // being dropped.
                if (!taken.isEmpty()) player.getInventory().placeItemBackInInventory(taken);
                playSound(player, SoundEvents.BUNDLE_INSERT);
                return true;
            }
            return false;
        }
    }

    private static boolean carriedQualityStackMergesIntoSlotQualityStack(final ItemStack carried, final ItemStack inSlot, final Slot slot, final Player player, final SlotAccess carriedAccess) {
        // The slot may not cap its next item below that item's full stack size.
        if (QualityStacks.holdSameItem(carried, inSlot) && slot.allowModification(player) && !slotHoldsLessThanAFullStackOf(slot, QualityStacks.peekNext(inSlot))) {
            // Even when nothing moves, the click is cancelled.
            if (QualityStacks.moveContents(carried, inSlot) == 0) return true; // nothing moved
            writeBack(slot, inSlot);
            // Whatever stays on the cursor is collapsed where possible, or EMPTY once drained.
            carriedAccess.set(carried.isEmpty() ? ItemStack.EMPTY
                    : QualityStacks.collapseToSingleStack(carried, Integer.MAX_VALUE).orElse(carried));
            playSound(player, SoundEvents.BUNDLE_INSERT);
            return true;
        }
        return false;
    }

    private static boolean slotQualityStackClicked(final ItemStack qualityStack, final ItemStack carried, final Slot slot, final Player player, final SlotAccess carriedAccess) {
        final QualityStackContents contents = QualityStacks.contents(qualityStack);
        if (contents == null || !slot.allowModification(player)) return false;

        if (carried.isEmpty()) {
            final ItemStack taken = QualityStacks.extractNext(qualityStack, Integer.MAX_VALUE);
            // The slot gets the collapsed remainder, or EMPTY if the pool was drained.
            writeBack(slot, qualityStack);
            carriedAccess.set(taken);
            playSound(player, SoundEvents.BUNDLE_REMOVE_ONE);
            return true;
        } else if (contents.accepts(carried) && !slotHoldsLessThanAFullStackOf(slot, carried)) {
            // insert reports how many it moved. Write-back and sound happen only when items moved,
            // but the click is cancelled either way.
            if (QualityStacks.insert(qualityStack, carried) > 0) {
                writeBack(slot, qualityStack);
                playSound(player, SoundEvents.BUNDLE_INSERT);
            }
            return true;
        }
        return false;
    }

    /**
     * Write the stack back into its slot, collapsed to a single stack where possible (up to the slot's max size,
     * and only if the slot may place its next item). An empty stack lands as nothing at all.
     */
    private static void writeBack(final Slot slot, final ItemStack qualityStack) {
        final ItemStack remaining = qualityStack.isEmpty() ? ItemStack.EMPTY : qualityStack;
        // The slot's max size caps the collapse; 0 is passed when the slot would refuse the pool's
        // next item.
        final int collapseLimit = slot.mayPlace(QualityStacks.peekNext(qualityStack)) ? slot.getMaxStackSize() : 0;
        slot.set(QualityStacks.collapseToSingleStack(qualityStack, collapseLimit).orElse(remaining));
    }

    /** True iff {@code slot} caps its occupant below {@code stack}'s own max stack size. */
    private static boolean slotHoldsLessThanAFullStackOf(final Slot slot, final ItemStack stack) {
        // A slot capped at 16 holding a 64-stack item gives true.
        return slot.getMaxStackSize(stack) < stack.getMaxStackSize();
    }

    private static boolean carriedPoolsWithSlot(final ItemStack carried, final Slot slot, final Player player, final SlotAccess carriedAccess) {
        final ItemStack inSlot = slot.getItem();
        // Identical stacks are left for vanilla to stack normally.
        if (!Config.QUALITY_STACKS.get() || ItemStack.isSameItemSameComponents(carried, inSlot)) return false;
        if (!QualityStacks.canPool(inSlot, carried) || !slot.allowModification(player) || slotHoldsLessThanAFullStackOf(slot, inSlot)) return false;

        // Pooling works on copies, so the real stacks stay untouched if pooling fails.
        final ItemStack slotRemainder = inSlot.copy();
        final ItemStack carriedRemainder = carried.copy();
        final ItemStack qualityStack = QualityStacks.poolIntoNewQualityStack(slotRemainder, carriedRemainder);
        // Pools only when both stacks were consumed in full and the slot accepts the result.
        if (!slotRemainder.isEmpty() || !carriedRemainder.isEmpty() || !slot.mayPlace(qualityStack)) return false;

        slot.setByPlayer(qualityStack);
        // The whole cursor stack went into the pool.
        carriedAccess.set(ItemStack.EMPTY);
        playSound(player, SoundEvents.BUNDLE_INSERT);
        return true;
    }

    /** A bundle sound with a slightly randomized pitch. */
    private static void playSound(final Player player, final SoundEvent sound) {
        // Pitch falls in 0.8 to 1.2.
        player.playSound(sound, 0.8f, 0.8f + player.level().getRandom().nextFloat() * 0.4f);
    }
}
