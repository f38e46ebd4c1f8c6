/*
 * Boots the mod with the test datapack and checks each piece it registers: the quality_stack item,
 * the four loaded tiers, both config specs, the direction of two network payloads, the trait loot
 * function and the two loot types. It ends by tracing a fine loaf of bread through the food-values
 * event.
 */
package net.solnomex.quality_api;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.loot.AddTraitFunction;
import net.solnomex.quality_api.quality.*;
import net.solnomex.quality_api.stack.SelectQualityStackTierPayload;

import org.junit.jupiter.api.Test;

import squeek.appleskin.api.event.FoodValuesEvent;

class ModLoadsTest extends ModTest {
    @Test
    void bootRegistersTheModAndLoadsItsData() {
        // Identity, not equality: the registry must hold the very object the mod's holder returns.
        assertTrue(BuiltInRegistries.ITEM.get(QualityAPI.id("quality_stack")) == QualityAPI.QUALITY_STACK.get());
        // The test pack's four tiers: common, fine, great and master.
        assertEquals(4, Snapshot.current().tiers().size());
        assertTrue(Config.CLIENT_SPEC.isLoaded() && Config.SERVER_SPEC.isLoaded());
        // The entity quality payload is registered as not going to the server, while the tier
        // selection payload below is.
        assertFalse(PayloadRegistrar.registration(EntityQualityPayload.TYPE.id()).toServer());
        assertTrue(PayloadRegistrar.registration(SelectQualityStackTierPayload.TYPE.id()).toServer());
        // The JSON must parse through the direct codec into an AddTraitFunction, so the function
        // type and its trait field both decode.
        assertInstanceOf(AddTraitFunction.class, LootItemFunction.DIRECT_CODEC.parse(JsonOps.INSTANCE,
                JsonParser.parseString("{'function':'quality_api:add_trait','trait':'test:keen'}")).getOrThrow());
        assertNotNull(BuiltInRegistries.LOOT_FUNCTION_TYPE.get(QualityAPI.id("copy_entity_quality")));
        assertNotNull(BuiltInRegistries.LOOT_CONDITION_TYPE.get(QualityAPI.id("entity_min_quality")));
        ItemStack bread = new ItemStack(Items.BREAD);
        assertTrue(Qualities.apply(bread, id("fine")));
        FoodProperties food = bread.getFoodProperties(null);
        // Posting the same properties as both the default and the modified values means any change
        // in modifiedFoodProperties comes from the mod's listener.
        food = NeoForge.EVENT_BUS.post(new FoodValuesEvent(Minecraft.getInstance().player, bread, food, food)).modifiedFoodProperties;
        // bread: 5 nutrition, 6 saturation; fine: x2 and x3 by overrides
        assertEquals(10, food.nutrition());
        // 6 × 3 = 18, compared within 1e-4 because saturation is a float.
        assertEquals(18, food.saturation(), 1e-4);
    }
}
