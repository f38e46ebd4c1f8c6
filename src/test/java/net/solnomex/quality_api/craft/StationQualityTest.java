package net.solnomex.quality_api.craft;

import static net.minecraft.world.item.Items.*;
import static net.solnomex.quality_api.Config.Inheritance.*;
import static net.solnomex.quality_api.craft.StationQuality.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.solnomex.quality_api.*;
import net.solnomex.quality_api.api.*;
import net.solnomex.quality_api.stack.*;
import org.junit.jupiter.api.*;

/** Station crafts: quality from ingredients, re-decided on take, crafter, pooled outputs. */
class StationQualityTest extends QualityTest {
    static Consumer<QualityProcessEvent> onProcess;
    static Consumer<QualityResultTakenEvent> onTaken;

    static {
        NeoForge.EVENT_BUS.addListener((QualityProcessEvent e) -> { if (onProcess != null) onProcess.accept(e); });
        NeoForge.EVENT_BUS.addListener((QualityResultTakenEvent e) -> { if (onTaken != null) onTaken.accept(e); });
    }

    @AfterEach
    void reset() {
        onProcess = null;
        onTaken = null;
        Config.CRAFT_INHERITANCE.set(null);
        Config.STATION_INHERITANCE_DAMAGEABLE_ONLY.set(null);
        Config.RECORD_CRAFTER.set(null);
    }

    static String crafter(ItemStack stack) {
        return stack.get(QualityAPI.CRAFTER.get());
    }

    @Test
    void craftInheritsTheMeanAndRecordsTheTaker() {
        double[] mean = new double[1];
        onProcess = e -> mean[0] = e.getIngredientMeanLevel().getAsDouble();
        ItemStack sword = decide(level(), null, List.of(of(STONE, 1, "common"), ItemStack.EMPTY, of(STONE, 1, "master")), new ItemStack(IRON_SWORD));
        assertEquals(id("great"), tier(sword));
        assertEquals(2.0, mean[0]);
        onTaken = e -> e.setQuality(id("fine"));
        taken(player("Steve"), sword);
        assertEquals(id("fine"), tier(sword));
        assertEquals("Steve", crafter(sword));
    }

    @Test
    void inheritanceModesGateAndListeners() {
        var in = List.of(of(STONE, 1, "fine"), new ItemStack(STONE), of(STONE, 1, "master"));
        Object[][] modes = {{HIGHEST, id("master")}, {LOWEST, id("common")}, {AVERAGE, id("great")}, {NONE, null}};
        for (Object[] mode : modes) {
            Config.CRAFT_INHERITANCE.set((Config.Inheritance) mode[0]);
            assertEquals(mode[1], tier(decide(level(), null, in, new ItemStack(STONE))));
        }
        assertEquals(id("fine"), tier(decide(level(), null, in, of(STONE, 1, "fine"))));
        Config.CRAFT_INHERITANCE.set(HIGHEST);
        assertNull(tier(decide(level(), null, List.of(new ItemStack(STONE)), new ItemStack(STONE))));
        assertNull(tier(decide(Minecraft.getInstance().level, null, in, new ItemStack(STONE))));
        assertNull(CraftInheritance.nearestTierTheResultCanTake(new ItemStack(ENDER_PEARL), id("fine")));
        assertEquals(id("common"), CraftInheritance.nearestTierTheResultCanTake(new ItemStack(STONE), id("gone")));
        Config.STATION_INHERITANCE_DAMAGEABLE_ONLY.set(true);
        assertNull(tier(decide(level(), null, in, new ItemStack(STONE))));
        assertEquals(id("master"), tier(decide(level(), null, in, new ItemStack(IRON_SWORD))));
        onProcess = e -> e.setQuality(null);
        assertNull(tier(decide(level(), null, in, of(STONE, 1, "fine"))));
    }

    @Test
    void takenRecordsOnlyRealPlayersOnce() {
        ItemStack sword = of(IRON_SWORD, 1, "fine");
        onTaken = e -> fail();
        taken(null, sword);
        taken(new FakePlayer(level(), new GameProfile(UUID.randomUUID(), "Bot")), sword);
        onTaken = null;
        taken(player("Steve"), sword);
        taken(player("Alex"), sword);
        assertEquals("Steve", crafter(sword));
        assertNull(crafter(taken(player("Steve"), new ItemStack(STONE))));
        Config.RECORD_CRAFTER.set(false);
        assertNull(crafter(taken(player("Steve"), of(STONE, 1, "fine"))));
        Config.RECORD_CRAFTER.set(null);
        onTaken = e -> e.setQuality(id("master"));
        ItemStack pool = QualityStacks.poolIntoNewQualityStack(of(BREAD, 3, "fine"), of(BREAD, 2, "great"));
        taken(player("Steve"), pool);
        assertEquals(List.of(new QualityStackContents.Entry(Optional.of(id("master")), 5)), QualityStacks.contents(pool).entries());
        assertEquals("Steve", crafter(QualityStacks.peekNext(pool)));
    }

    @Test
    void resultsPoolIntoQualityStacksUpToRoom() {
        ItemStack out = of(BREAD, 60, "fine"), moving = of(BREAD, 10, "great");
        assertTrue(poolsWithOutput(out, moving));
        assertFalse(poolsWithOutput(out, of(BREAD, 1, "fine")));
        assertEquals(4, roomInPooledOutput(out));
        ItemStack pooled = pooledOutput(out, moving, 16);
        assertEquals(6, moving.getCount());
        assertEquals(64, QualityStacks.contents(pooled).total());
        assertTrue(poolsWithOutput(pooled, of(BREAD, 1, "master")));
        assertSame(pooled, pooledOutput(pooled, moving, 16));
    }
}
