package net.solnomex.quality_api.quality;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.api.Qualities;

/**
 * Server -> client: an entity's quality, so client-side displays can read it. Attachments are not synced by
 * themselves, so this is sent whenever the quality changes, when a player starts tracking an entity with one, and to a
 * player with one when they log in.
 */
@EventBusSubscriber(modid = "quality_api")
public record EntityQualityPayload(int entityId, Optional<ResourceLocation> tier) implements CustomPacketPayload {
    public static final Type<EntityQualityPayload> TYPE = new Type<>(QualityAPI.id("entity_quality"));

    private static final String PROTOCOL_VERSION = "1";

    private static final StreamCodec<RegistryFriendlyByteBuf, EntityQualityPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, EntityQualityPayload::entityId,
            ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), EntityQualityPayload::tier,
            EntityQualityPayload::new);

    @Override
    public Type<EntityQualityPayload> type() {
        return TYPE;
    }

    /** Tells the players tracking a server-side entity, and the entity itself if it is a player, its current quality. */
    public static void sendToTracking(Entity entity) {
        if (!entity.level().isClientSide()) {
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, new EntityQualityPayload(entity.getId(), Qualities.getId(entity)));
        }
    }

    @SubscribeEvent
    static void register(RegisterPayloadHandlersEvent event) {
        event.registrar(PROTOCOL_VERSION).playToClient(TYPE, STREAM_CODEC, EntityQualityPayload::handle);
    }

    @SubscribeEvent
    static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sendIfQualified(player, event.getTarget());
        }
    }

    @SubscribeEvent
    static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sendIfQualified(player, player);
        }
    }

    /** Tells one player the target's quality, if it has one. */
    private static void sendIfQualified(ServerPlayer player, Entity target) {
        Qualities.getId(target).ifPresent(tier -> PacketDistributor.sendToPlayer(player, new EntityQualityPayload(target.getId(), Optional.of(tier))));
    }

    private static void handle(EntityQualityPayload payload, IPayloadContext context) {
        // The entity may already have left the client's view.
        Entity entity = context.player().level().getEntity(payload.entityId());
        if (entity == null) return;
        payload.tier().ifPresentOrElse(
                tier -> entity.setData(QualityAPI.ENTITY_QUALITY, tier),
                () -> entity.removeData(QualityAPI.ENTITY_QUALITY));
    }
}
