/*
 * Checks the client-side quality displays: the tooltip line under an item's name, the marker drawn
 * among slot decorations, the name-tag and action-bar labels for mobs, entity quality sync to the
 * client and tier particles. tip() and line() read tooltip lines; marks() draws decorations into a
 * GuiGraphics and returns its log of draw calls. Tests change the shared Minecraft instance and
 * config, and those that do restore them in finally blocks.
 */
package net.solnomex.quality_api.events;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.solnomex.quality_api.Config;
import net.solnomex.quality_api.ModTest;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.api.Traits;
import org.junit.jupiter.api.Test;

/** Client displays: item tooltip, slot marker, mob quality label, sync and sparkles. */
class QualityClientDisplayTest extends ModTest {
    /**
     * Shared client instance; tests read and change its player, level and crosshair target.
     */
    static final Minecraft MC = Minecraft.getInstance();

    static List<Component> tip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, MC.player, TooltipFlag.NORMAL);
    }

    static String line(ItemStack stack) {
        // Index 1 is the line right after the item name, where the quality line goes; it throws if
        // the tooltip has fewer than two lines.
        return tip(stack).get(1).getString();
    }

    static List<String> marks(ItemStack stack) {
        GuiGraphics graphics = new GuiGraphics();
        // Drawn at 3,4, which is where the marker sprite is expected.
        graphics.renderItemDecorations(new Font(), stack, 3, 4);
        return graphics.log();
    }

    static ItemStack bread(String tier) {
        ItemStack stack = new ItemStack(Items.BREAD);
        Qualities.apply(stack, id(tier));
        return stack;
    }

    @Test
    void tooltipShowsTierWithStarsUnderNameThenTraits() {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        Qualities.apply(sword, id("great"));
        Traits.add(sword, id("keen"));
        List<Component> lines = tip(sword);
        // Name, then the tier line with two glyphs after the name for great, then the traits line.
        assertEquals(List.of("item.minecraft.iron_sword", "quality.test.great \ue000\ue000", "quality_api.tooltip.traits[trait.test.keen]"), lines.stream().map(Component::getString).toList());
        // The glyphs sit in the tier line's second sibling, which carries the mod's "stars" font
        // and the tier colour, while the line itself sets no font.
        Component stars = lines.get(1).getSiblings().get(1);
        assertEquals(QualityAPI.id("stars"), stars.getStyle().getFont());
        assertNull(lines.get(1).getStyle().getFont());
        assertEquals(Qualities.get(id("great")).get().color(), stars.getStyle().getColor());
    }

    @Test
    void tooltipStyles() {
        try {
            Config.SHOW_EMPTY_STARS.set(true);
            // With SHOW_EMPTY_STARS, fine shows three glyphs in all and common shows only its
            // name; SYMBOLS drops the name, TEXT drops the glyphs, and turning the tooltip off
            // leaves just the name line.
            assertEquals("quality.test.fine \ue000\ue001\ue001", line(bread("fine")));
            assertEquals("quality.test.common", line(bread("common")));
            Config.QUALITY_TOOLTIP_STYLE.set(Config.TooltipStyle.SYMBOLS);
            assertEquals("\ue000\ue000\ue000", line(bread("master")));
            Config.QUALITY_TOOLTIP_STYLE.set(Config.TooltipStyle.TEXT);
            assertEquals("quality.test.fine", line(bread("fine")));
            Config.SHOW_QUALITY_TOOLTIP.set(false);
            assertEquals(1, tip(bread("fine")).size());
        } finally {
            Config.SHOW_EMPTY_STARS.set(null);
            Config.QUALITY_TOOLTIP_STYLE.set(null);
            Config.SHOW_QUALITY_TOOLTIP.set(null);
        }
    }

    @Test
    void markerInTierColour() {
        // The marker sets a colour, draws a 5x5 sprite at the decoration position, then sets the
        // colour back to all ones.
        assertEquals(List.of("color 0.333 1.000 0.333 1.000 z=200.0", "sprite quality_api:quality_marker at 3,4 size 5x5 z=200.0",
                "color 1.000 1.000 1.000 1.000 z=200.0"), marks(bread("fine")));
        ItemStack unknown = new ItemStack(Items.BREAD);
        // A quality id with no registered tier draws nothing, as does a stack without quality.
        unknown.set(QualityAPI.QUALITY.get(), id("nope"));
        assertEquals(List.of(), marks(unknown));
        assertEquals(List.of(), marks(new ItemStack(Items.BREAD)));
        try {
            Config.SHOW_QUALITY_MARKER.set(false);
            assertEquals(List.of(), marks(bread("fine")));
        } finally {
            Config.SHOW_QUALITY_MARKER.set(null);
        }
    }

    @Test
    void hiddenTierShowsNoLineMarkerOrLabel() {
        try {
            // Entries are "namespace:path" strings; a hidden tier gets no tooltip line, no marker
            // and no name-tag change.
            Config.HIDDEN_TIERS.set(List.of("test:fine"));
            assertEquals(1, tip(bread("fine")).size());
            assertEquals(List.of(), marks(bread("fine")));
            Entity cow = EntityType.COW.create(MC.level);
            Qualities.apply(cow, id("fine"));
            // The label is checked against the crosshair target, so the cow is made the target.
            MC.crosshairPickEntity = cow;
            Component name = cow.getDisplayName();
            // The event must hand back the very same component object.
            assertSame(name, NeoForge.EVENT_BUS.post(new RenderNameTagEvent(cow, name)).getContent());
        } finally {
            MC.crosshairPickEntity = null;
            Config.HIDDEN_TIERS.set(null);
        }
    }

    @Test
    void mobQualitySyncedAndShown() {
        // The server cow and the client copy share an entity id, which is how the applied quality
        // reaches the copy.
        Entity cow = EntityType.COW.create(level()), copy = EntityType.COW.create(MC.level);
        copy.setId(cow.getId());
        MC.level.addFreshEntity(copy);
        Qualities.apply(cow, id("great"));
        assertEquals(id("great"), Qualities.getId(copy).orElseThrow());
        MC.crosshairPickEntity = copy;
        RenderNameTagEvent tag = NeoForge.EVENT_BUS.post(new RenderNameTagEvent(copy, copy.getDisplayName()));
        MC.crosshairPickEntity = null;
        assertEquals("quality.test.great \ue000\ue000", tag.getContent().getString());
        assertEquals(TriState.TRUE, tag.canRender());
        int particles = MC.level.getParticles().size();
        // Ticks up to 3000 times until a particle appears, then checks that the newest one is a
        // dust particle with these parameters.
        for (int tick = 0; tick < 3000 && MC.level.getParticles().size() == particles; tick++) NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(copy));
        assertTrue(MC.level.getParticles().getLast().startsWith("dust(1.000, 0.502, 0.000, 0.8)"));
        // Removing quality on the server clears the client copy.
        Qualities.remove(cow);
        assertTrue(Qualities.getId(copy).isEmpty());
        Qualities.apply(cow, id("fine"));
        // Client data is dropped, then StartTracking from a server player sends the tier again.
        copy.removeData(QualityAPI.ENTITY_QUALITY);
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(new ServerPlayer(level(), new GameProfile(UUID.randomUUID(), "Steve")), cow));
        assertEquals(id("fine"), Qualities.getId(copy).orElseThrow());
        particles = MC.level.getParticles().size();
        // At fine, 3000 ticks add no particles, so not every tier emits them.
        for (int tick = 0; tick < 3000; tick++) NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(copy));
        assertEquals(particles, MC.level.getParticles().size());
    }

    @Test
    void playersOwnQualityReachesTheirClient() {
        // The server player takes the client player's id, so its own quality lands on the client
        // player.
        ServerPlayer self = new ServerPlayer(level(), new GameProfile(UUID.randomUUID(), "Player"));
        self.setId(MC.player.getId());
        Qualities.apply(self, id("fine"));
        assertEquals(id("fine"), Qualities.getId(MC.player).orElseThrow());
        MC.player.removeData(QualityAPI.ENTITY_QUALITY);
        // Login resends the tier after the client copy was cleared.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(self));
        assertEquals(id("fine"), Qualities.getId(MC.player).orElseThrow());
        Qualities.remove(self);
        assertTrue(Qualities.getId(MC.player).isEmpty());
    }

    @Test
    void inspectPutsLabelOnActionBar() {
        Entity cow = EntityType.COW.create(MC.level);
        Qualities.apply(cow, id("fine"));
        cow.setCustomName(Component.literal("Bessie"));
        // Clears the action bar first so the null check below sees only what these interactions
        // produce.
        MC.player.displayClientMessage(null, true);
        try {
            // Under the default display mode an interaction shows nothing; the null assertion
            // follows the second post.
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(MC.player, InteractionHand.MAIN_HAND, cow));
            Config.ENTITY_QUALITY_DISPLAY.set(Config.EntityQualityDisplay.INSPECT);
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(MC.player, InteractionHand.MAIN_HAND, cow));
            assertNull(MC.player.getLastActionBarMessage());
            MC.player.setShiftKeyDown(true);
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(MC.player, InteractionHand.MAIN_HAND, cow));
            // Inspect mode shows the label only while sneaking: custom name, a dash, then the tier
            // line.
            assertEquals("Bessie - quality.test.fine \ue000", MC.player.getLastActionBarMessage().getString());
        } finally {
            Config.ENTITY_QUALITY_DISPLAY.set(null);
            MC.player.setShiftKeyDown(false);
        }
    }
}
