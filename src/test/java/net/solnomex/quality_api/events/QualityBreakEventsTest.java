/*
 * Breaks swords through SilverLib's breakage feature and checks what the mod's break events make
 * of it: downgraded and kept broken, kept broken at the same tier, or destroyed. hit() builds a
 * fresh sword, damages it through a ServerLevel whose random returns the given rolls in order, and
 * brackets the damage with the remember and forget calls. Static listeners count broken events and
 * can cancel downgrades; reset() clears the flags and config overrides after each test. The second
 * half converts already-broken stacks when a player logs in or equips them.
 */
package net.solnomex.quality_api.events;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.solnomex.quality_api.*;
import net.solnomex.quality_api.api.*;
import net.solnomex.silverlib.feature.breakage.*;
import org.junit.jupiter.api.*;

/** Breakage with SilverLib. */
class QualityBreakEventsTest extends ModTest {
    /**
     * Counts QualityItemBrokenEvent posts; the test zeroes it before checking the conversion half.
     */
    static int broken;
    static boolean cancel, remember;

    @BeforeAll
    static void listen() {
        NeoForge.EVENT_BUS.addListener((QualityItemBrokenEvent e) -> broken++);
        NeoForge.EVENT_BUS.addListener((QualityBreakDowngradeEvent e) -> e.setCanceled(cancel));
        // The damage hook's head, for conversions
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (ItemBreakingEvent e) -> {
            if (remember) QualityBreakEvents.rememberIfBrokenBeforeSilverLib(e.getStack());
        });
    }

    @AfterEach
    void reset() {
        cancel = remember = false;
        Config.BROKEN_INSTEAD_OF_DESTROYED.set(null);
        Config.BREAK_DOWNGRADE_CHANCE.set(null);
        Config.HIGHEST_TIER_CAN_DOWNGRADE.set(null);
    }

    static ItemStack sword(String tier, int damage) {
        ItemStack stack = new ItemStack(Items.IRON_SWORD);
        Qualities.apply(stack, id(tier));
        stack.setDamageValue(damage);
        return stack;
    }

    static String state(ItemStack stack) {
        // "gone" for an empty stack, else the tier path with "!" when SilverLib marks it broken.
        return stack.isEmpty() ? "gone" : Qualities.getId(stack).get().getPath() + (BrokenItems.isBroken(stack) ? "!" : "");
    }

    /** Breaks a sword of the tier as the damage hook does, the level rolling the values ("!": kept broken). */
    static String hit(String tier, double... rolls) {
        ItemStack stack = sword(tier, 0);
        RandomSource rolled = new Rolls(rolls);
        // A fresh iron sword takes 250 damage, its full durability, so every hit breaks it.
        QualityBreakEvents.rememberIfBrokenBeforeSilverLib(stack);
        // Anonymous ServerLevel whose getRandom hands out the given rolls one by one.
        stack.hurtAndBreak(250, new ServerLevel(StandInLoader.server()) {
            public RandomSource getRandom() {
                return rolled;
            }
        }, null, item -> {});
        QualityBreakEvents.forgetStackAfterBeingDamaged(stack);
        return state(stack);
    }

    @Test
    void breakingAndConversion() {
        // With default config, master rolling 0.3 then 0.4 drops to great and stays broken, 0.1
        // alone destroys it, and 0.3 then 0.6 stays broken at master.
        assertEquals("great!", hit("master", 0.3, 0.4));
        assertEquals("gone", hit("master", 0.1));
        assertEquals("master!", hit("master", 0.3, 0.6));
        // Two of those three hits posted QualityItemBrokenEvent.
        assertEquals(2, broken);
        // Cancelling the downgrade event keeps master.
        cancel = true;
        assertEquals("master!", hit("master", 0.3));
        cancel = false;
        Config.BREAK_DOWNGRADE_CHANCE.set(0.0);
        assertEquals("great!", hit("great"));
        assertEquals("great!", hit("master", 0.3, 0.4)); // the tier's own chance wins
        Config.BREAK_DOWNGRADE_CHANCE.set(1.0);
        Config.HIGHEST_TIER_CAN_DOWNGRADE.set(false);
        // With the highest tier barred from downgrading, master keeps its tier; great rolling 0
        // then 0.9 drops to fine.
        assertEquals("master!", hit("master", 0.3));
        assertEquals("fine!", hit("great", 0, 0.9));
        // A sword whose tier id is "-" is destroyed.
        assertEquals("gone", hit("-"));
        broken = 0;
        remember = true;
        // Both swords start with 250 damage, already at their breaking point.
        ItemStack held = sword("great", 250), worn = sword("great", 250);
        ServerPlayer player = new ServerPlayer(level(), new GameProfile(null, "Steve"));
        player.getInventory().setItem(3, held);
        // Login converts the inventory sword into a broken great one.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals("great!", state(held));
        // With BROKEN_INSTEAD_OF_DESTROYED off, equipping leaves the sword unconverted and a hit
        // destroys it.
        Config.BROKEN_INSTEAD_OF_DESTROYED.set(false);
        NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(player, EquipmentSlot.HEAD, ItemStack.EMPTY, worn));
        assertEquals("great", state(worn));
        assertEquals("gone", hit("great"));
        Config.BROKEN_INSTEAD_OF_DESTROYED.set(null);
        NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(player, EquipmentSlot.HEAD, ItemStack.EMPTY, worn));
        assertEquals("great!", state(worn));
        // Conversions post no broken events.
        assertEquals(0, broken);
    }
}
