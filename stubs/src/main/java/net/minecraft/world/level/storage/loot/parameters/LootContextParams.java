// Stand-in for Minecraft 1.21.1: the loot context parameters the stand-ins offer.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class LootContextParams {
    public static final LootContextParam<Entity> THIS_ENTITY = new LootContextParam<>(ResourceLocation.withDefaultNamespace("this_entity"));
    public static final LootContextParam<Player> LAST_DAMAGE_PLAYER = new LootContextParam<>(ResourceLocation.withDefaultNamespace("last_damage_player"));

    private LootContextParams() {
    }
}
