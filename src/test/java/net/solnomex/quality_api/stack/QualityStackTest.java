/*
 * Checks quality stacks, which pool one item's stacks of different tiers into a single stack:
 * pooling and splitting through secondary clicks, filling a pool or a loose stack from a ground
 * item, eating, tooltip, spilling when destroyed, codecs, capacity, ordering and selection.
 * click() posts ItemStackedOnOtherEvent against a one-slot container and a cursor held through
 * SlotAccess; pick() posts ItemEntityPickupEvent.Pre for a ground item holding 10 great bread.
 * JUnit makes a new instance for each test, so these fields start fresh every time.
 */
package net.solnomex.quality_api.stack;

import static net.minecraft.world.inventory.ClickAction.*;
import static net.minecraft.world.item.Items.*;
import static net.neoforged.neoforge.common.util.TriState.*;
import static net.solnomex.quality_api.stack.QualityStackContents.*;
import static net.solnomex.quality_api.stack.QualityStacks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.ItemStackedOnOtherEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.solnomex.quality_api.*;
import org.junit.jupiter.api.Test;

/** Quality stacks: pooling by clicks, filling on pickup, the item itself and its contents. */
class QualityStackTest extends QualityTest {
    final ServerPlayer steve = player("Steve");
    final ItemEntity item = new ItemEntity(level(), 0, 0, 0, of(BREAD, 10, "great"));
    /**
     * Written through access, so handlers can replace or empty the carried stack.
     */
    ItemStack cursor;
    final Slot slot = new Slot(new SimpleContainer(1), 0, 0, 0);
    final SlotAccess access = new SlotAccess() {
        public ItemStack get() { return cursor; }
        public boolean set(ItemStack stack) { cursor = stack; return true; }
    };

    /**
     * Places carried on the cursor and inSlot in the slot, then reports whether a listener
     * cancelled the event.
     */
    boolean click(ItemStack carried, ItemStack inSlot, ClickAction action) {
        cursor = carried;
        slot.set(inSlot);
        return NeoForge.EVENT_BUS.post(new ItemStackedOnOtherEvent(carried, inSlot, slot, action, steve, access)).isCanceled();
    }

    /**
     * Sets the starting pickup decision and returns the decision left after listeners ran.
     */
    TriState pick(TriState decision) {
        var event = new ItemEntityPickupEvent.Pre(steve, item);
        event.setCanPickup(decision);
        return NeoForge.EVENT_BUS.post(event).canPickup();
    }

    /**
     * Throws if the slot holds no quality stack, since contents then returns null.
     */
    int total(int slot) { return contents(steve.getInventory().items.get(slot)).total(); }

    /**
     * Checks only whether parsing succeeds.
     */
    static boolean loads(String json) { return CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).isSuccess(); }

    static Optional<ResourceLocation> t(String tier) { return Optional.of(id(tier)); }

    @Test
    void rightClickPoolsTwoTiersIntoAQualityStack() {
        // Right-click with a different tier pools 5 great into 10 fine and empties the cursor;
        // left-click, or the same tier, is left alone.
        assertTrue(click(of(BREAD, 5, "great"), of(BREAD, 10, "fine"), SECONDARY));
        assertEquals(15, contents(slot.getItem()).total());
        assertTrue(cursor.isEmpty());
        assertFalse(click(of(BREAD, 5, "great"), of(BREAD, 10, "fine"), PRIMARY));
        assertFalse(click(of(BREAD, 5, "fine"), of(BREAD, 10, "fine"), SECONDARY));
    }

    @Test
    void renamedStacksPoolAlsoAfterSync() {
        List<ItemStack> snacks = List.of(of(BREAD, 2, "fine"), of(BREAD, 1, "great"), of(BREAD, 1, "common"));
        snacks.forEach(stack -> stack.set(DataComponents.CUSTOM_NAME, Component.literal("Snack")));
        assertTrue(click(snacks.get(1), snacks.get(0), SECONDARY));
        // The pooled stack goes through the network codec and still accepts the third renamed
        // stack, making 4.
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        ItemStack.STREAM_CODEC.encode(buf, slot.getItem());
        ItemStack synced = ItemStack.STREAM_CODEC.decode(buf);
        assertTrue(click(snacks.get(2), synced, SECONDARY));
        assertEquals(4, contents(synced).total());
    }

    @Test
    void insertIntoAndTakeOutOfASlotsQualityStack() {
        click(of(BREAD, 5, "great"), of(BREAD, 10, "fine"), SECONDARY);
        ItemStack pool = slot.getItem();
        // Adding 3 common brings the pool from 15 to 18.
        assertTrue(click(of(BREAD, 3, "common"), pool, SECONDARY));
        assertEquals(18, contents(pool).total());
        // An empty-handed right-click takes out the best entry, 5 great; the next takes the 10
        // fine, and the last tier left collapses to a plain stack.
        click(ItemStack.EMPTY, pool, SECONDARY);
        same(of(BREAD, 5, "great"), cursor);
        click(ItemStack.EMPTY, pool, SECONDARY);
        same(of(BREAD, 3, "common"), slot.getItem());
    }

    @Test
    void carriedQualityStackFillsEmptiesAndMerges() {
        ItemStack carried = pool(of(BREAD, 10, "fine"), of(BREAD, 5, "great"));
        // Dropping a carried pool on an empty slot places its best entry, 5 great, and keeps 10
        // fine as a plain cursor stack.
        assertTrue(click(carried, ItemStack.EMPTY, SECONDARY));
        same(of(BREAD, 5, "great"), slot.getItem());
        same(of(BREAD, 10, "fine"), cursor);
        carried = pool(of(BREAD, 40, "common"), of(BREAD, 20, "great"));
        ItemStack target = pool(of(BREAD, 6, "common"), of(BREAD, 4, "fine"));
        // Target 6 + 4 takes all 40 common and 14 great, filling 64, so 6 great stay on the
        // cursor.
        assertTrue(click(carried, target, SECONDARY));
        assertEquals(14, contents(target).entriesBestFirst().getFirst().count());
        same(of(BREAD, 6, "great"), cursor);
    }

    @Test
    void pickupFillsAHeldQualityStack() {
        steve.getInventory().items.set(5, pool(of(BREAD, 10, "fine"), of(BREAD, 2, "common")));
        // The 10 ground breads join the pool's 12 to make 22; the listener removes the entity and
        // returns FALSE.
        assertEquals(FALSE, pick(DEFAULT));
        assertTrue(item.isRemoved());
        assertEquals(22, total(5));
    }

    @Test
    void fullInventoryPoolsWithALooseStack() {
        var items = steve.getInventory().items;
        items.set(7, of(BREAD, 60, "fine"));
        // With a free inventory a loose stack is left as it is and the decision stays DEFAULT.
        assertEquals(DEFAULT, pick(DEFAULT));
        same(of(BREAD, 60, "fine"), items.get(7));
        for (int i = 0; i < 36; i++) items.set(i, new ItemStack(STONE, 64));
        items.set(0, of(BREAD, 1, "fine"));
        items.set(3, of(BREAD, 64, "fine"));
        items.set(7, of(BREAD, 60, "fine"));
        items.set(20, of(BREAD, 62, "fine"));
        Config.CREATE_QUALITY_STACKS_ON_PICKUP.set(false);
        try {
            pick(DEFAULT);
        } finally {
            Config.CREATE_QUALITY_STACKS_ON_PICKUP.set(null);
        }
        // With pool creation switched off, nothing is picked up.
        assertEquals(10, item.getItem().getCount());
        pick(DEFAULT);
        // Slot 20 goes from 62 to 64 as a quality stack; after the third pickup 4 of the 10 remain
        // on the ground.
        assertEquals(64, total(20));
        assertEquals(DEFAULT, pick(DEFAULT));
        assertEquals(4, item.getItem().getCount());
    }

    @Test
    void delayOwnerAndDecisionsGateThePickup() {
        steve.getInventory().items.set(5, pool(of(BREAD, 10, "fine"), of(BREAD, 2, "common")));
        // Pickup delay, a FALSE decision and another owner each block filling, so the pool stays
        // at 12; an explicit TRUE still takes the item.
        item.setPickUpDelay(10);
        pick(DEFAULT);
        item.setPickUpDelay(0);
        pick(FALSE);
        item.setTarget(UUID.randomUUID());
        pick(DEFAULT);
        assertEquals(12, total(5));
        pick(TRUE);
        assertTrue(item.isRemoved());
    }

    @Test
    void eatingTakesOneOfTheNextTier() {
        ItemStack apples = pool(of(APPLE, 1, "fine"), of(APPLE, 2, "common"));
        // Nutrition comes from the next-out fine apple, and eating it leaves 2 common as a plain
        // stack.
        assertEquals(8, apples.getFoodProperties(steve).nutrition());
        same(of(APPLE, 2, "common"), apples.finishUsingItem(level(), steve));
    }

    @Test
    void nameTooltipAndSpillOnDestroy() {
        ItemStack bread = pool(of(BREAD, 10, "fine"), of(BREAD, 5, "great"));
        var lines = bread.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
        assertEquals(5, lines.size());
        assertEquals("item.minecraft.bread", lines.get(0).getString());
        assertTrue(lines.get(1).getString().contains("great"));
        // Total 15 of a capacity of 64.
        assertEquals("quality_api.tooltip.quality_stack.total[15, 64]", lines.get(3).getString());
        select(bread, t("fine"));
        // Fine is second in best-first order, after great.
        assertEquals(1, ((QualityStackTooltip) bread.getItem().getTooltipImage(bread).orElseThrow()).nextOutIndex());
        ServerLevel world = new ServerLevel(null);
        // Destroying spills the entries as item entities and clears the contents.
        bread.getItem().onDestroyed(new ItemEntity(world, 0, 0, 0, bread), null);
        assertNull(contents(bread));
        var spilled = world.getAllEntities().iterator();
        same(of(BREAD, 10, "fine"), ((ItemEntity) spilled.next()).getItem());
    }

    @Test
    void codecsRoundTripAndRefuseBadContents() {
        QualityStackContents contents = contents(pool(of(BREAD, 10, "fine"), of(BREAD, 5, "great")));
        // JSON round trip; the accepted and refused inputs differ only by a total of 396 versus
        // 397.
        assertEquals(contents, CODEC.parse(JsonOps.INSTANCE, CODEC.encodeStart(JsonOps.INSTANCE, contents).getOrThrow()).getOrThrow());
        assertTrue(loads("{item:{id:bread},entries:[{count:200},{tier:'test:fine',count:196}]}"));
        assertFalse(loads("{item:{id:bread},entries:[{count:200},{tier:'test:fine',count:197}]}"));
        // Empty entries and a quality stack as its own template are refused.
        assertFalse(loads("{item:{id:bread},entries:[]}"));
        assertFalse(loads("{item:{id:'quality_api:quality_stack'},entries:[{count:1}]}"));
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        STREAM_CODEC.encode(buf, contents);
        assertEquals(contents, STREAM_CODEC.decode(buf));
        STREAM_CODEC.encode(buf, emptyFor(new ItemStack(BREAD)));
        // Empty contents encode but fail to decode.
        assertThrows(DecoderException.class, () -> STREAM_CODEC.decode(buf));
    }

    @Test
    void capacitySelectionCollapseAndOrder() {
        // Capacity follows the template's max stack size, 16 for ender pearls.
        assertEquals(16, emptyFor(new ItemStack(ENDER_PEARL)).capacity());
        var order = emptyFor(new ItemStack(BREAD)).plus(t("gone"), 1).plus(Optional.empty(), 1).plus(t("common"), 1).plus(t("master"), 1);
        // Best first: master, common, then the untiered entry, with an unknown tier last.
        assertEquals(List.of(t("master"), t("common"), Optional.empty(), t("gone")), order.entriesBestFirst().stream().map(Entry::tier).toList());
        ItemStack bread = pool(of(BREAD, 3, "fine"), of(BREAD, 2, "great"));
        // Only a tier present in the pool can be selected.
        assertFalse(select(bread, t("master")));
        assertTrue(select(bread, t("fine")));
        same(of(BREAD, 2, "fine"), extractNext(bread, 2));
        assertTrue(bread.has(QualityAPI.QUALITY_STACK_SELECTION.get()));
        // Only 1 fine is left to extract, and the selection is cleared once that tier is gone.
        same(of(BREAD, 1, "fine"), extractNext(bread, 5));
        assertFalse(bread.has(QualityAPI.QUALITY_STACK_SELECTION.get()));
        // With 2 great left, a count of 1 yields nothing and a count of 2 yields the 2 great.
        assertTrue(collapseToSingleStack(bread, 1).isEmpty());
        same(of(BREAD, 2, "great"), collapseToSingleStack(bread, 2).orElseThrow());
    }
}
