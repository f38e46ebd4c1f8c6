/*
 * Creates the mod's registry entries and wires them into the loader. Three DeferredRegisters hold
 * data component types, the quality stack item and entity attachment types as static holders,
 * which are created when the class loads. The constructor, which the loader calls with the mod
 * event bus and the mod's container, attaches each register to that bus so the entries are created
 * during registration; a holder's get() only works after that. The constructor also registers the
 * loot types, the client and server config specs, the datapack registry listener and the AppleSkin
 * hook, while id() builds ids in the quality_api namespace.
 */
package net.solnomex.quality_api;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.solnomex.quality_api.compat.AppleSkinCompat;
import net.solnomex.quality_api.loot.AddTraitFunction;
import net.solnomex.quality_api.loot.CopyEntityQualityFunction;
import net.solnomex.quality_api.loot.EntityMinQualityCondition;
import net.solnomex.quality_api.quality.Snapshot;
import net.solnomex.quality_api.quality.Trait;
import net.solnomex.quality_api.stack.QualityStackContents;
import net.solnomex.quality_api.stack.QualityStackItem;
import net.solnomex.quality_api.stack.QualityStackSelection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod: its data components, the quality stack item, the entity attachments and the item blacklist tag.
 * Everything that no {@code @EventBusSubscriber} picks up by itself is joined in the constructor.
 */
@Mod("quality_api")
public final class QualityAPI {
    public static final Logger LOGGER = LoggerFactory.getLogger("quality_api");

    private static final DeferredRegister<DataComponentType<?>> COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "quality_api");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "quality_api");
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "quality_api");

    /** The tier of an item stack. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> QUALITY = COMPONENTS.register("quality",
            () -> DataComponentType.<ResourceLocation>builder().persistent(ResourceLocation.CODEC).networkSynchronized(ResourceLocation.STREAM_CODEC).build());

    /** The trait ids of an item stack, kept canonical by the codecs. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<ResourceLocation>>> TRAITS = COMPONENTS.register("traits",
            () -> DataComponentType.<List<ResourceLocation>>builder().persistent(Trait.IDS_CODEC).networkSynchronized(Trait.IDS_STREAM_CODEC).build());

    /** What a quality stack holds. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<QualityStackContents>> QUALITY_STACK_CONTENTS = COMPONENTS.register("quality_stack_contents",
            () -> DataComponentType.<QualityStackContents>builder().persistent(QualityStackContents.CODEC).networkSynchronized(QualityStackContents.STREAM_CODEC).build());

    /** The tier a quality stack hands out next; synced but not saved, as it has no codec. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<QualityStackSelection>> QUALITY_STACK_SELECTION = COMPONENTS.register("quality_stack_selection",
            () -> DataComponentType.<QualityStackSelection>builder().networkSynchronized(QualityStackSelection.STREAM_CODEC).build());

    /** The name of the player who first took the crafted stack. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> CRAFTER = COMPONENTS.register("crafter",
            () -> DataComponentType.<String>builder().persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8).build());

    /**
     * stacksTo(1) keeps each quality stack alone in its slot, so two quality stacks never merge by
     * count.
     */
    public static final DeferredHolder<Item, QualityStackItem> QUALITY_STACK = ITEMS.register("quality_stack",
            () -> new QualityStackItem(new Item.Properties().stacksTo(1)));

    /** The tier of a mob. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<ResourceLocation>> ENTITY_QUALITY = ATTACHMENTS.register("entity_quality",
            () -> AttachmentType.<ResourceLocation>builder(() -> null).serialize(ResourceLocation.CODEC).build());

    /**
     * The default is an empty list, so getData on a mob without traits attaches and returns
     * List.of(). The list is saved with the same trait-id codec as the item component.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<List<ResourceLocation>>> ENTITY_TRAITS = ATTACHMENTS.register("entity_traits",
            () -> AttachmentType.<List<ResourceLocation>>builder(List::of).serialize(Trait.IDS_CODEC).build());

    /** The modifiers a mob's tier applied; not saved, as they are transient and re-applied on load. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Multimap<Holder<Attribute>, AttributeModifier>>> APPLIED_ENTITY_MODIFIERS = ATTACHMENTS.register("applied_entity_modifiers",
            () -> AttachmentType.<Multimap<Holder<Attribute>, AttributeModifier>>builder(ImmutableMultimap::of).build());

    /** Items that never take a quality or traits. */
    public static final TagKey<Item> BLACKLIST = TagKey.create(Registries.ITEM, id("blacklist"));

    /**
     * The loader calls this while mods are being constructed, which is before the registry events,
     * so registering the deferred registers here lets their entries be created in time.
     */
    public QualityAPI(IEventBus modBus, ModContainer container) {
        // Without this line none of the component types exist, and every component holder above
        // would fail on get().
        COMPONENTS.register(modBus);
        ITEMS.register(modBus);
        ATTACHMENTS.register(modBus);
        AddTraitFunction.register(modBus);
        CopyEntityQualityFunction.register(modBus);
        EntityMinQualityCondition.register(modBus);
        // CLIENT settings live on each client alone, while SERVER settings are loaded by the
        // server.
        container.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
        container.registerConfig(ModConfig.Type.SERVER, Config.SERVER_SPEC);
        // Snapshot declares its datapack registries when NeoForge posts
        // DataPackRegistryEvent.NewRegistry on the mod bus, which is the event where new datapack
        // registries are declared.
        modBus.addListener(DataPackRegistryEvent.NewRegistry.class, Snapshot::registerDataPackRegistries);
        AppleSkinCompat.registerIfLoaded();
    }

    /**
     * For example, id("blacklist") gives quality_api:blacklist, the item tag behind BLACKLIST.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("quality_api", path);
    }
}
