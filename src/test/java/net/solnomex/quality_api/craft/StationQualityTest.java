/*
 * Checks how a crafting station decides an output's tier from its ingredients, how taking the
 * result lets a listener change that tier and stamps the taker as crafter, and how station outputs
 * pool into quality stacks. Two bus listeners are registered once and forward to the mutable
 * static hooks, so each test can swap its behaviour without adding listeners. reset() clears the
 * hooks and the config overrides after every test, so no test sees another's settings.
 */
package net.solnomex.quality_api.craft;

import static net.minecraft.world.item.Items.*;
import static net.solnomex.quality_api.craft.StationQuality.*;
import static net.solnomex.quality_api.stack.QualityStacks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.solnomex.quality_api.*;
import net.solnomex.quality_api.api.*;
import net.solnomex.quality_api.stack.QualityStackContents;
import org.junit.jupiter.api.*;

/** Station crafts: quality from ingredients, re-decided on take, crafter, pooled outputs. */
class StationQualityTest extends QualityTest {
    /**
     * Hook for QualityProcessEvent; while it is null the forwarding listener does nothing.
     */
    static Consumer<QualityProcessEvent> onProcess;
    static Consumer<QualityResultTakenEvent> onTaken;

    static {
        // Registered once per class load in a static block; routing through the fields keeps a
        // single listener per event type on the shared bus.
        NeoForge.EVENT_BUS.addListener((QualityProcessEvent e) -> { if (onProcess != null) onProcess.accept(e); });
        NeoForge.EVENT_BUS.addListener((QualityResultTakenEvent e) -> { if (onTaken != null) onTaken.accept(e); });
    }

    @AfterEach
    void reset() {
        onProcess = null;
        onTaken = null;
        // Each override a test may set goes back to null here, so the next test starts from the
        // same configuration.
        Config.CRAFT_INHERITANCE.set(null);
        Config.STATION_INHERITANCE_DAMAGEABLE_ONLY.set(null);
        Config.RECORD_CRAFTER.set(null);
    }

    /**
     * Decides on the server level with a null second argument and keeps only the tier id; the
     * assertNull checks below rely on this being null when no tier was decided.
     */
    static ResourceLocation decided(List<ItemStack> in, ItemStack result) { return tier(decide(level(), null, in, result)); }

    static String crafter(ItemStack stack) { return stack.get(QualityAPI.CRAFTER.get()); }

    @Test
    void craftInheritsTheMeanAndRecordsTheTaker() {
        // Common, an empty slot and master give great, so the empty slot is not counted among the
        // ingredients.
        ItemStack sword = decide(level(), null, List.of(of(STONE, 1, "common"), ItemStack.EMPTY, of(STONE, 1, "master")), new ItemStack(IRON_SWORD));
        assertEquals(id("great"), tier(sword));
        // The taken listener overrides the decided tier, and the same take records the player's
        // name.
        onTaken = e -> e.setQuality(id("fine"));
        taken(player("Steve"), sword);
        assertEquals(id("fine"), tier(sword));
        assertEquals("Steve", crafter(sword));
    }

    @Test
    void inheritanceModesGateAndListeners() {
        // The plain stone sits between fine and master; each Inheritance value in declaration
        // order yields master, common, great and then no tier, so the expected list depends on the
        // enum's order.
        var in = List.of(of(STONE, 1, "fine"), new ItemStack(STONE), of(STONE, 1, "master"));
        var got = new ArrayList<>();
        for (var mode : Config.Inheritance.values()) {
            Config.CRAFT_INHERITANCE.set(mode);
            got.add(decided(in, new ItemStack(STONE)));
        }
        assertEquals(Arrays.asList(id("master"), id("common"), id("great"), null), got);
        // A result that already carries fine keeps it.
        assertEquals(id("fine"), decided(in, of(STONE, 1, "fine")));
        Config.CRAFT_INHERITANCE.set(Config.Inheritance.HIGHEST);
        assertNull(decided(List.of(new ItemStack(STONE)), new ItemStack(STONE)));
        // The client level decides no tier.
        assertNull(tier(decide(Minecraft.getInstance().level, null, in, new ItemStack(STONE))));
        assertNull(CraftInheritance.nearestTierTheResultCanTake(new ItemStack(ENDER_PEARL), id("fine")));
        // With HIGHEST still set, the damageable-only switch denies stone a tier but a sword still
        // gets master.
        Config.STATION_INHERITANCE_DAMAGEABLE_ONLY.set(true);
        assertNull(decided(in, new ItemStack(STONE)));
        assertEquals(id("master"), decided(in, new ItemStack(IRON_SWORD)));
        // A process listener that sets null clears even the tier the result started with.
        onProcess = e -> e.setQuality(null);
        assertNull(decided(in, of(STONE, 1, "fine")));
    }

    @Test
    void takenRecordsOnlyRealPlayersOnce() {
        ItemStack sword = of(IRON_SWORD, 1, "fine");
        // Fails the test if a taken event fires: a null taker and a FakePlayer must both be
        // ignored.
        onTaken = e -> fail();
        taken(null, sword);
        taken(new FakePlayer(level(), new GameProfile(UUID.randomUUID(), "Bot")), sword);
        onTaken = null;
        taken(player("Steve"), sword);
        // A second taker does not replace the first recorded crafter.
        taken(player("Alex"), sword);
        assertEquals("Steve", crafter(sword));
        assertNull(crafter(taken(player("Steve"), new ItemStack(STONE))));
        onTaken = e -> e.setQuality(id("master"));
        // Three fine plus two great; the listener forces master, so the pool collapses to one
        // master entry of 5 and its next-out stack carries the crafter.
        ItemStack pool = pool(of(BREAD, 3, "fine"), of(BREAD, 2, "great"));
        taken(player("Steve"), pool);
        assertEquals(List.of(new QualityStackContents.Entry(Optional.of(id("master")), 5)), contents(pool).entries());
        assertEquals("Steve", crafter(peekNext(pool)));
        Config.RECORD_CRAFTER.set(false);
        assertNull(crafter(taken(player("Steve"), of(STONE, 1, "fine"))));
    }

    @Test
    void resultsPoolIntoQualityStacksUpToRoom() {
        // 60 fine bread already in the output, 10 great moving in.
        ItemStack out = of(BREAD, 60, "fine"), moving = of(BREAD, 10, "great");
        assertTrue(poolsWithOutput(out, moving));
        // A moving stack of the same tier does not need pooling.
        assertFalse(poolsWithOutput(out, of(BREAD, 1, "fine")));
        // Room is 4: bread stacks to 64 and 60 are already there.
        assertEquals(4, roomInPooledOutput(out));
        // At most 4 of the 10 fit, so the moving stack keeps 6 and the pool reaches 64.
        ItemStack pooled = pooledOutput(out, moving, 16);
        assertEquals(6, moving.getCount());
        assertEquals(64, contents(pooled).total());
    }
}
