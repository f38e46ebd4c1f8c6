package net.solnomex.quality_api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.quality.Snapshot;

import org.junit.jupiter.api.Test;

class ModLoadsTest extends ModTest {
    @Test
    void bootRegistersTheModAndLoadsItsData() {
        assertTrue(BuiltInRegistries.ITEM.get(QualityAPI.id("quality_stack")) == QualityAPI.QUALITY_STACK.get());
        assertEquals(4, Snapshot.current().tiers().size());
        assertEquals(3, Snapshot.current().starsInTotal());
        ItemStack bread = new ItemStack(Items.BREAD);
        assertTrue(Qualities.apply(bread, id("fine")));
        assertEquals(10, Qualities.applyFoodEffects(bread, bread.getFoodProperties(null)).nutrition());
    }
}
