package net.solnomex.quality_api.stack;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.solnomex.quality_api.QualityAPI;

/**
 * Client -> server request: point this quality stack at one of the tiers it holds.
 *
 * The slot index plus the menu's container id pin the exact stack being changed; the server
 * re-validates both, and refuses to select a tier the stack does not actually hold.
 */
@EventBusSubscriber(modid = "quality_api")
public record SelectQualityStackTierPayload(int containerId, int slotIndex, QualityStackSelection selection)
        implements CustomPacketPayload {
    public static final Type<SelectQualityStackTierPayload> TYPE = new Type<>(QualityAPI.id("select_quality_stack_tier"));

    /**
     * This is the version string passed to the payload registrar.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The field order here is the wire order. Client and server both use this one codec.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, SelectQualityStackTierPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SelectQualityStackTierPayload::containerId,
            ByteBufCodecs.VAR_INT, SelectQualityStackTierPayload::slotIndex,
            QualityStackSelection.STREAM_CODEC, SelectQualityStackTierPayload::selection,
            SelectQualityStackTierPayload::new);

    @Override
    public Type<SelectQualityStackTierPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    static void register(RegisterPayloadHandlersEvent event) {
        event.registrar(PROTOCOL_VERSION).playToServer(TYPE, STREAM_CODEC, SelectQualityStackTierPayload::handle);
    }

    private static void handle(SelectQualityStackTierPayload payload, IPayloadContext context) {
        Player player = context.player();
        AbstractContainerMenu menu = player.containerMenu;
        // Spectators cannot change stacks. A stale packet for a menu that has since been replaced,
        // or is no longer valid for this player, is ignored.
        if (player.isSpectator()
                || menu.containerId != payload.containerId()
                || !menu.stillValid(player)) return;

        // A client may only change quality stacks sitting in its own menu's slots.
        if (payload.slotIndex() < 0 || payload.slotIndex() >= menu.slots.size()) return;
        // The index comes from the client and was bounds-checked just above, so getSlot cannot be
        // handed an out-of-range value.
        Slot slot = menu.getSlot(payload.slotIndex());
        ItemStack stack = slot.getItem();
        // select only succeeds when the stack is a single quality stack that holds the requested
        // tier. On failure nothing has been changed, so nothing is written back.
        if (!slot.allowModification(player) || !QualityStacks.select(stack, payload.selection().tier())) {
            return;
        }

        // Write the changed stack back through the slot.
        slot.set(stack);
    }
}
