package net.solnomex.quality_api.stack;

import static net.minecraft.world.inventory.ClickAction.*;
import static net.minecraft.world.item.Items.BREAD;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemStackedOnOtherEvent;
import net.solnomex.quality_api.QualityTest;
import org.junit.jupiter.api.Test;

/** Right clicks that pool, fill, empty and merge quality stacks. */
class QualityStackClicksTest extends QualityTest {
    ItemStack cursor;
    final Slot slot = new Slot(new SimpleContainer(1), 0, 0, 0);
    final SlotAccess access = new SlotAccess() {
        public ItemStack get() { return cursor; }
        public boolean set(ItemStack stack) { cursor = stack; return true; }
    };

    boolean click(ItemStack carried, ItemStack inSlot, ClickAction action) {
        cursor = carried;
        slot.set(inSlot);
        return NeoForge.EVENT_BUS.post(new ItemStackedOnOtherEvent(carried, inSlot, slot, action, player("Steve"), access)).isCanceled();
    }

    static QualityStackContents in(ItemStack stack) {
        return QualityStacks.contents(stack);
    }

    @Test
    void rightClickPoolsTwoTiersIntoAQualityStack() {
        assertTrue(click(of(BREAD, 5, "great"), of(BREAD, 10, "fine"), SECONDARY));
        assertEquals(15, in(slot.getItem()).total());
        assertTrue(cursor.isEmpty());
        assertFalse(click(of(BREAD, 5, "great"), of(BREAD, 10, "fine"), PRIMARY));
        assertFalse(click(of(BREAD, 5, "fine"), of(BREAD, 10, "fine"), SECONDARY));
        assertEquals(10, slot.getItem().getCount());
    }

    @Test
    void insertIntoAndTakeOutOfASlotsQualityStack() {
        click(of(BREAD, 5, "great"), of(BREAD, 10, "fine"), SECONDARY);
        ItemStack pool = slot.getItem(), common = of(BREAD, 3, "common");
        assertTrue(click(common, pool, SECONDARY));
        assertTrue(common.isEmpty());
        assertEquals(18, in(pool).total());
        click(ItemStack.EMPTY, pool, SECONDARY);
        same(of(BREAD, 5, "great"), cursor);
        click(ItemStack.EMPTY, pool, SECONDARY);
        same(of(BREAD, 3, "common"), slot.getItem());
    }

    @Test
    void carriedQualityStackFillsEmptiesAndMerges() {
        ItemStack carried = QualityStacks.poolIntoNewQualityStack(of(BREAD, 10, "fine"), of(BREAD, 5, "great"));
        assertTrue(click(carried, ItemStack.EMPTY, SECONDARY));
        same(of(BREAD, 5, "great"), slot.getItem());
        same(of(BREAD, 10, "fine"), cursor);
        carried = QualityStacks.poolIntoNewQualityStack(of(BREAD, 40, "common"), of(BREAD, 20, "great"));
        ItemStack target = QualityStacks.poolIntoNewQualityStack(of(BREAD, 6, "great"), of(BREAD, 4, "fine"));
        assertTrue(click(carried, target, SECONDARY));
        assertEquals(64, in(target).total());
        assertEquals(26, in(target).entriesBestFirst().getFirst().count());
        same(of(BREAD, 6, "common"), cursor);
    }
}
