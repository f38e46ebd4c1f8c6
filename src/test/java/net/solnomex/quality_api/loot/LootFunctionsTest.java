/*
 * Parses loot item functions from JSON through DIRECT_CODEC and applies them to a wheat stack,
 * optionally with a zombie of a given tier as the context's THIS_ENTITY. Covers copying the
 * entity's tier with a level offset, adding a trait, the entity_min_quality condition, and a
 * QualityLootEvent listener that can force the outcome. The listener is registered once and acts
 * only while override is set.
 */
package net.solnomex.quality_api.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.NeoForge;
import net.solnomex.quality_api.ModTest;
import net.solnomex.quality_api.api.*;
import org.junit.jupiter.api.*;

/** Loot functions and condition. */
class LootFunctionsTest extends ModTest {
    /**
     * Condition suffix; %d is the minimum level, and it closes the function object.
     */
    static final String IF = ",conditions:[{condition:'quality_api:entity_min_quality',min_level:%d}]}";
    /**
     * Copies the zombie's tier one level lower, only when the zombie is at level 2 or more.
     */
    static final String COPY = "{function:'quality_api:copy_entity_quality',level_offset:-1" + IF.formatted(2);
    static boolean override;
    static ResourceLocation forced;

    @BeforeAll
    static void listen() {
        NeoForge.EVENT_BUS.addListener((QualityLootEvent e) -> {
            if (override) e.setQuality(forced);
        });
    }

    /** Runs it on a stack of the first tier for a zombie of the second, if given ("-": none). */
    static ItemStack loot(String json, String tiers) {
        // First word is the stack's tier, second the zombie's; with one word no zombie is added.
        String[] ids = tiers.split(" ");
        ItemStack stack = new ItemStack(Items.WHEAT);
        Qualities.apply(stack, id(ids[0]));
        LootContext.Builder context = new LootContext.Builder(level());
        if (ids.length > 1) {
            var zombie = EntityType.ZOMBIE.create(level());
            Qualities.apply(zombie, id(ids[1]));
            context.withParameter(LootContextParams.THIS_ENTITY, zombie);
        }
        return LootItemFunction.DIRECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow()
                .apply(stack, context.create());
    }

    static String copy(String json, String tiers) {
        return Qualities.getId(loot(json, tiers)).map(ResourceLocation::getPath).orElse(null);
    }

    @Test
    void lootFunctions() {
        // A great zombie gives fine; a fine zombie fails the condition, so the stack stays without
        // a tier.
        assertEquals("fine", copy(COPY, "- great"));
        assertNull(copy(COPY, "- fine"));
        String trait = "{function:'quality_api:add_trait',trait:'test:%s'" + IF.formatted(0);
        // min_level 0 passes for any zombie, but with no zombie at all the condition fails; an
        // unknown trait id adds nothing.
        assertTrue(Traits.has(loot(trait.formatted("keen"), "- -"), id("keen")));
        assertFalse(Traits.has(loot(trait.formatted("keen"), "-"), id("keen")));
        assertTrue(Traits.getIds(loot(trait.formatted("nope"), "- -")).isEmpty());
        override = true;
        try {
            forced = id("master");
            // The forced tier replaces the copied one, even with no condition and no offset.
            assertEquals("master", copy(COPY, "- great"));
            assertEquals("master", copy("{function:'quality_api:copy_entity_quality'}", "- -"));
            // A stack that already holds common keeps it despite the forced master.
            assertEquals("common", copy(COPY, "common great"));
            forced = null;
            // Forcing null leaves the stack without a tier.
            assertNull(copy(COPY, "- great"));
        } finally {
            override = false;
        }
    }
}
