// Stand-in for Minecraft 1.21.1: the client, reduced to what the client code reads: local player, level, options, renderers.
package net.minecraft.client;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    @Nullable
    public Player player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Entity crosshairPickEntity;
    private final ItemColors itemColors = new ItemColors();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Name tags show unless the HUD is hidden. */
    public static boolean renderNames() {
        return !instance.options.hideGui;
    }

    /** The entity the camera follows: the local player. */
    @Nullable
    public Entity getCameraEntity() {
        // This is always the local player here, while Minecraft returns a separately set camera
        // entity, which differs when spectating.
        return player;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }
}
