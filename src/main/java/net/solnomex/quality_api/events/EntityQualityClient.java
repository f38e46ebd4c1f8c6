package net.solnomex.quality_api.events;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.solnomex.quality_api.Config;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.quality.Quality;
import net.solnomex.quality_api.quality.QualityTooltipName;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side entity quality display: the tier name on the nametag under the crosshair or on the action bar when
 * inspected, plus periodic sparkles in the tier's particle color. Entities without a tier show nothing.
 */
@EventBusSubscriber(modid = "quality_api", value = Dist.CLIENT)
public final class EntityQualityClient {

    /**
     * A one-in-60 roll each tick works out to about one sparkle every three seconds at 20 ticks
     * per second.
     */
    private static final int TICKS_BETWEEN_SPARKLES_ON_AVERAGE = 60;
    private static final float SPARKLE_SIZE = 0.8F;
    private static final double SPARKLE_SPREAD_OF_WIDTH = 0.6;

    private EntityQualityClient() {
    }

    @SubscribeEvent
    static void showQualityOnLookedAtNameTag(final RenderNameTagEvent event) {
        if (Config.ENTITY_QUALITY_DISPLAY.get() != Config.EntityQualityDisplay.NAMETAG) {
            return;
        }

        // This respects hidden name rendering and any earlier listener that has vetoed this tag.
        if (!Minecraft.renderNames() || event.canRender().isFalse()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        Entity entity = event.getEntity();
        if (entity != minecraft.crosshairPickEntity) {
            return; // Only the looked-at entity gets the quality label.
        }

        // There is no local player before the world is joined. Entities invisible to the viewer
        // keep their default tag.
        if (minecraft.player == null || entity.isInvisibleTo(minecraft.player)) {
            return;
        }

        Component label = qualityLabel(entity, event.getContent());
        if (label == null) {
            return;
        }

        // The label replaces the content even when the render decision is left alone.
        event.setContent(label);
        if (nameTagVisibleToEveryone(entity)) {
            // Entities carrying passengers or on a team that restricts name tags keep the default render decision.
            event.setCanRender(TriState.TRUE);
        }
    }

    /**
     * Whether the name tag may be forced to render: the entity carries no passengers and has no team, or its team shows
     * name tags to everyone.
     */
    private static boolean nameTagVisibleToEveryone(final Entity entity) {
        Team team = entity.getTeam();
        return !entity.isVehicle()
                && (team == null || team.getNameTagVisibility() == Team.Visibility.ALWAYS);
    }

    /**
     * The inspect display: sneaking and interacting with an entity with an empty main hand shows its quality label on
     * the action bar.
     */
    @SubscribeEvent
    static void showQualityWhenInspected(final PlayerInteractEvent.EntityInteract event) {
        // This event can fire on both sides and once for each hand. Only the client's main-hand
        // pass shows the label, so it appears once.
        Player player = event.getEntity();

        // Main hand only.
        if (!event.getLevel().isClientSide() || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        if (Config.ENTITY_QUALITY_DISPLAY.get() != Config.EntityQualityDisplay.INSPECT) {
            return;
        }

        // The inspect gesture is sneaking with an empty main hand. Anything else keeps normal
        // interaction.
        if (!player.isShiftKeyDown() || !player.getMainHandItem().isEmpty()) {
            return;
        }

        // A tierless entity sets nothing, leaving the action bar as it is.
        Component label = qualityLabel(event.getTarget(), event.getTarget().getDisplayName());
        if (label != null) {
            player.displayClientMessage(label, true);
        }
    }

    /**
     * Random sparkles in the tier's particle color around the entity, on average once every
     * {@link #TICKS_BETWEEN_SPARKLES_ON_AVERAGE} ticks.
     */
    @SubscribeEvent
    static void sparkleInTheTiersParticleColor(final EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // The side check runs before the random roll, so only client ticks consume the entity's
        // random draws here.
        if (!entity.level().isClientSide() || entity.getRandom().nextInt(TICKS_BETWEEN_SPARKLES_ON_AVERAGE) != 0) {
            return;
        }

        // This uses isInvisible rather than isInvisibleTo, so invisible entities never sparkle,
        // even for viewers who can see them.
        if (!Config.SHOW_ENTITY_QUALITY_PARTICLES.get() || entity.isInvisible() || isSeenFromInside(entity)) {
            return;
        }

        TextColor color = Qualities.get(entity).flatMap(Quality::particleColor).orElse(null);
        if (color == null) {
            return; // no tier, or the tier has no particle color
        }

        // fromRGB24 splits a packed 0xRRGGBB value into components from 0 to 1. For example,
        // 0xFF8000 becomes roughly (1.0, 0.5, 0.0).
        DustParticleOptions sparkle = new DustParticleOptions(Vec3.fromRGB24(color.getValue()).toVector3f(), SPARKLE_SIZE);
        entity.level().addParticle(sparkle, entity.getRandomX(SPARKLE_SPREAD_OF_WIDTH), entity.getRandomY(),
                entity.getRandomZ(SPARKLE_SPREAD_OF_WIDTH), 0.0, 0.0, 0.0);
    }

    /** Whether the entity is the camera entity viewed in first person, where sparkles would fill the view. */
    private static boolean isSeenFromInside(final Entity entity) {
        Minecraft minecraft = Minecraft.getInstance();
        return entity == minecraft.getCameraEntity() && minecraft.options.getCameraType().isFirstPerson();
    }

    /**
     * The label shared by both display modes: {@code name - Tier name} for custom-named entities and players, otherwise
     * just the tier name. {@code null} when there is nothing to show: no tier, an unknown or hidden tier, or quality
     * tooltips turned off.
     */
    @Nullable
    private static Component qualityLabel(final Entity entity, final Component name) {
        ResourceLocation tier = Qualities.getId(entity).orElse(null);
        // Hidden tiers and a disabled quality tooltip suppress the label in both display modes.
        if (tier == null || !Config.SHOW_QUALITY_TOOLTIP.get() || Config.isTierHidden(tier)) {
            return null;
        }

        // The entity's tier id may not resolve to a known quality, and then nothing is shown.
        Quality quality = Qualities.get(tier).orElse(null);
        if (quality == null) {
            return null;
        }

        Component tierLabel = QualityTooltipName.of(Qualities.displayName(entity, tier), quality);

        // Entities without a custom name show only the tier label. Named entities and players keep
        // their name in front.
        if (!entity.hasCustomName() && !(entity instanceof Player)) {
            return tierLabel;
        }

        // The result reads as "Name - Tier name".
        return Component.empty().append(name).append(" - ").append(tierLabel);
    }
}
