// Stand-in for Minecraft 1.21.1: a player, with inventory, food, open menu and cooldowns.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private boolean creative;
    @Nullable
    private Component lastActionBarMessage;

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public boolean isSpectator() {
        // Always false in this stub, while the game asks the player's game mode.
        return false;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return creative;
    }

    public boolean canEat(boolean canAlwaysEat) {
        return canAlwaysEat || creative || foodData.getFoodLevel() < 20;
    }

    @Override
    public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
        foodData.eat(foodProperties);
        return super.eat(level, food, foodProperties);
    }

    /** Shown on the action bar when {@code actionBar}, else in chat; the stand-in keeps the last action bar text. */
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) lastActionBarMessage = message;
    }

    @Nullable
    public Component getLastActionBarMessage() {
        return lastActionBarMessage;
    }

    /** The pickup animation; nothing to draw here. */
    public void take(Entity entity, int amount) {
    }

    /** Statistics are not kept by the stand-in. */
    public void awardStat(Stat<?> stat, int amount) {
    }

    /** Pickup advancements are not kept by the stand-in. */
    public void onItemPickup(ItemEntity itemEntity) {
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        // Goes through spawnAtLocation here, while the game throws the stack from near eye height
        // with a pickup delay and some motion.
        return spawnAtLocation(stack);
    }

    /** Items on cooldown after use. */
    public static class ItemCooldowns {
        private final Set<Item> onCooldown = new HashSet<>();

        public boolean isOnCooldown(Item item) {
            return onCooldown.contains(item);
        }

        public void addCooldown(Item item, int ticks) {
            // Nothing here counts the ticks down, so an item added with positive ticks stays on
            // cooldown for good; the game removes it when its ticks run out.
            if (ticks > 0) onCooldown.add(item);
        }
    }
}
