// Stand-in for Minecraft 1.21.1 (with NeoForge's and SilverLib's hooks): a count of an item with its data components.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.solnomex.silverlib.feature.breakage.BrokenItems;
import net.solnomex.silverlib.feature.breakage.ItemBreakingEvent;
import net.solnomex.silverlib.feature.breakage.ItemKeptBrokenEvent;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** One item with its changed components: {"id": "...", "components": {"type id": value}}. */
    public static final Codec<ItemStack> SINGLE_ITEM_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<ItemStack> parse(com.mojang.serialization.DynamicOps<T> ops, T input) {
            // Reads only a Gson JSON object, whatever ops are given, so input from other ops such
            // as NBT fails here, although the game's codec decodes through any ops.
            if (!(input instanceof JsonObject json) || !json.has("id")) return DataResult.error(() -> "Not an item stack: " + input);
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(json.get("id").getAsString()));
            if (item == null || item == Items.AIR) return DataResult.error(() -> "Unknown or empty item: " + json.get("id"));
            ItemStack stack = new ItemStack(item);
            if (json.has("components")) {
                for (Map.Entry<String, com.google.gson.JsonElement> entry : json.getAsJsonObject("components").entrySet()) {
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(entry.getKey()));
                    if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component " + entry.getKey());
                    DataResult<?> value = type.codec().parse(JsonOps.INSTANCE, entry.getValue());
                    if (value.isError()) return DataResult.error(value::message);
                    stack.components.put(type, value.getOrThrow());
                }
            }
            return DataResult.success(stack);
        }

        @Override
        public <T> DataResult<T> encodeStart(com.mojang.serialization.DynamicOps<T> ops, ItemStack stack) {
            JsonObject json = new JsonObject();
            json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            JsonObject components = new JsonObject();
            for (Map.Entry<DataComponentType<?>, Object> entry : stack.patch().entrySet()) {
                DataResult<com.google.gson.JsonElement> value = encode(entry.getKey(), entry.getValue());
                if (value != null) components.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()).toString(), value.getOrThrow());
            }
            if (!components.isEmpty()) json.add("components", components);
            // Always returns a Gson tree cast to T, whatever the ops are, so only JsonOps callers
            // get usable output, unlike the game's codec, which encodes through the given ops.
            @SuppressWarnings("unchecked") T out = (T) json;
            return DataResult.success(out);
        }
    };

    /** Count, item id, then each changed component that has a network codec. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> {
                // An empty stack is written here as a count of 0, while the game's STREAM_CODEC
                // throws on an empty stack and only its OPTIONAL_STREAM_CODEC writes one; the item
                // and component types go as resource locations rather than registry ids, and no
                // removed components are sent.
                ByteBufCodecs.writeVarInt(buffer, stack.getCount());
                if (stack.isEmpty()) return;
                ResourceLocation.STREAM_CODEC.encode(buffer, BuiltInRegistries.ITEM.getKey(stack.getItem()));
                List<Map.Entry<DataComponentType<?>, Object>> synced = stack.patch().entrySet().stream().filter(e -> e.getKey().streamCodec() != null).toList();
                ByteBufCodecs.writeVarInt(buffer, synced.size());
                for (Map.Entry<DataComponentType<?>, Object> entry : synced) {
                    ResourceLocation.STREAM_CODEC.encode(buffer, BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()));
                    encode(buffer, entry.getKey(), entry.getValue());
                }
            },
            buffer -> {
                int count = ByteBufCodecs.readVarInt(buffer);
                if (count <= 0) return EMPTY;
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.STREAM_CODEC.decode(buffer)), count);
                for (int left = ByteBufCodecs.readVarInt(buffer); left > 0; left--) {
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.STREAM_CODEC.decode(buffer));
                    stack.components.put(type, type.streamCodec().decode(buffer));
                }
                return stack;
            });

    private final Item item;
    private final Map<DataComponentType<?>, Object> components;
    private int count;
    private int popTime;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = item == null ? new HashMap<>() : new HashMap<>(item.components());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new HashMap<>(components);
    }

    @SuppressWarnings("unchecked")
    private static <T> DataResult<com.google.gson.JsonElement> encode(DataComponentType<T> type, Object value) {
        return type.codec() == null ? null : type.codec().encodeStart(JsonOps.INSTANCE, (T) value);
    }

    @SuppressWarnings("unchecked")
    private static <T> void encode(RegistryFriendlyByteBuf buffer, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buffer, (T) value);
    }

    /** The components that differ from the item's defaults. */
    private Map<DataComponentType<?>, Object> patch() {
        Map<DataComponentType<?>, Object> patch = new HashMap<>(components);
        // Only added or changed components survive, so a removed default is lost on encoding,
        // unlike the game's patch, which records a removal as "!id".
        patch.entrySet().removeIf(entry -> Objects.equals(getItem().components().get(entry.getKey()), entry.getValue()));
        return patch;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack split = copyWithCount(taken);
        shrink(taken);
        return split;
    }

    public ItemStack copy() {
        // The copy starts with popTime 0, whereas the game's copy keeps the source's pop time.
        return isEmpty() ? EMPTY : new ItemStack(item, count, components);
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(newCount);
        return copy;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        if (!first.is(second.getItem())) return false;
        return first.isEmpty() && second.isEmpty() || first.components.equals(second.components);
    }

    public static int hashItemAndComponents(@Nullable ItemStack stack) {
        return stack == null || stack.isEmpty() ? 0 : 31 * stack.getItem().hashCode() + stack.components.hashCode();
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public boolean isDamageableItem() {
        // UNBREAKABLE is not checked here, while in the game a stack with that component is not
        // damageable.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public int getDamageValue() {
        return getOrDefault(DataComponents.DAMAGE, 0);
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /**
     * Damages the stack. As SilverLib does in the game, a hit that leaves the stack at full damage posts
     * {@link ItemBreakingEvent}; when a listener keeps it, it stays at full damage marked broken and
     * {@link ItemKeptBrokenEvent} is posted, otherwise it is destroyed.
     */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable LivingEntity entity, Consumer<Item> onBreak) {
        if (!isDamageableItem() || entity instanceof Player player && player.hasInfiniteMaterials()) return;
        // The amount is not reduced by enchantments such as Unbreaking as in the game, and a
        // negative amount counts as 0 here, where the game would lower the damage.
        int damage = getDamageValue() + Math.max(0, amount);
        setDamageValue(damage);
        if (damage < getMaxDamage()) return;
        boolean wasBroken = BrokenItems.isBroken(this);
        if (NeoForge.EVENT_BUS.post(new ItemBreakingEvent(this, level, entity)).isKeptBroken()) {
            BrokenItems.markBroken(this);
            if (!wasBroken) NeoForge.EVENT_BUS.post(new ItemKeptBrokenEvent(this, entity));
        } else {
            Item broken = getItem();
            shrink(1);
            onBreak.accept(broken);
        }
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public Rarity getRarity() {
        // Enchantments do not raise the rarity here, unlike the game, where common and uncommon
        // become rare and rare becomes epic.
        return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
    }

    public boolean hasFoil() {
        return getItem().isFoil(this);
    }

    @Nullable
    public FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
        return getItem().getFoodProperties(this, entity);
    }

    public UseAnim getUseAnimation() {
        return getItem().getUseAnimation(this);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    /** The tooltip: the name, the item's own lines, then what ItemTooltipEvent listeners add. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // The name carries no rarity colour, and none of the game's other lines follow, such as
        // enchantments and attribute modifiers or, under TooltipFlag.ADVANCED, durability and item
        // id.
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    public void setPopTime(int popTime) {
        this.popTime = popTime;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
