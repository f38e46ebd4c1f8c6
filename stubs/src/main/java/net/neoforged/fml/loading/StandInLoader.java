// Stand-in for FML's loader (NeoForge 21.1): boots the mods found on the class path as a single-player client with
// its integrated server, and loads datapacks as a server's data load does.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class StandInLoader {
    /** Every mod a stand-in exists for counts as loaded. */
    private static final Set<String> LOADED_MODS = Set.of("minecraft", "neoforge", "silverlib", "farmersdelight", "appleskin");

    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final List<Path> MOD_ROOTS = new ArrayList<>();
    private static final List<DataPackRegistryEvent.DataPackRegistryData<?>> DATAPACK_REGISTRIES = new ArrayList<>();
    private static MinecraftServer server;

    private StandInLoader() {
    }

    /** Starts once per process; later calls do nothing. */
    public static synchronized void boot() {
        if (server != null) return;
        try {
            Bootstrap.bootStrap();
            // One bus serves every mod here, whereas FML gives each mod its own bus, so every
            // mod's mod-bus listeners see each event posted on it.
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            List<Class<?>> classes = new ArrayList<>();
            for (URL toml : Collections.list(StandInLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                MOD_ROOTS.add(rootOf(toml.toURI()));
            }
            for (Path root : MOD_ROOTS) classes.addAll(classesUnder(root));

            Set<String> modIds = new HashSet<>(LOADED_MODS);
            classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).forEach(c -> modIds.add(c.getAnnotation(Mod.class).value()));
            ModList.setLoaded(modIds);
            for (Class<?> modClass : classes) {
                if (!modClass.isAnnotationPresent(Mod.class)) continue;
                ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value());
                // Only a public constructor taking exactly an IEventBus and then a ModContainer is
                // found; FML also accepts other combinations of such parameters.
                modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                MODS.add(container);
            }
            for (Class<?> subscriber : classes) {
                // The annotation's sides are never read, so a subscriber limited to one side is
                // registered on both.
                if (subscriber.isAnnotationPresent(EventBusSubscriber.class)) register(subscriber, modBus);
            }

            // What the loader posts at start, in order.
            for (Registry<?> registry : BuiltInRegistries.all()) modBus.post(new RegisterEvent(registry.key(), registry));
            DATAPACK_REGISTRIES.addAll(modBus.post(new DataPackRegistryEvent.NewRegistry()).getRegistries());
            modBus.post(new RegisterPayloadHandlersEvent());
            Minecraft minecraft = new Minecraft();
            modBus.post(new RegisterItemDecorationsEvent());
            modBus.post(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
            modBus.post(new RegisterClientExtensionsEvent());
            modBus.post(new RegisterClientTooltipComponentFactoriesEvent());
            Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
            for (ResourceLocation item : BuiltInRegistries.ITEM.keySet()) {
                // No models are read from resources: each item gets one baked model under its
                // inventory location.
                models.put(ModelResourceLocation.inventory(item), new SimpleBakedModel(ModelResourceLocation.inventory(item)));
            }
            minecraft.getItemRenderer().setModels(modBus.post(new ModelEvent.ModifyBakingResult(models)).getModels());
            MODS.forEach(mod -> mod.getConfigs().forEach(config -> config.spec().load()));

            // The integrated server starts and the local player joins it.
            server = new MinecraftServer();
            ServerLifecycleHooks.handleServerAboutToStart(server);
            minecraft.level = new ClientLevel();
            minecraft.player = new Player(minecraft.level, new GameProfile(UUID.randomUUID(), "Player"));
            minecraft.level.addFreshEntity(minecraft.player);
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not boot the mods", e);
        }
    }

    public static MinecraftServer server() {
        return server;
    }

    /**
     * Loads the mods' own data and the given datapack folders (each holding data/): the datapack registries' entries
     * through their codecs, and item and entity-type tags. Then posts TagsUpdatedEvent on the server, and on the
     * client as the server sends it the tags.
     */
    public static RegistryAccess loadData(Path... datapacks) {
        List<Path> dataRoots = new ArrayList<>();
        MOD_ROOTS.forEach(root -> dataRoots.add(root.resolve("data")));
        for (Path pack : datapacks) dataRoots.add(pack.resolve("data"));

        Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();
        for (DataPackRegistryEvent.DataPackRegistryData<?> data : DATAPACK_REGISTRIES) registries.put(data.key(), load(data, dataRoots));
        // Only item and entity-type tags are loaded; tags of other registries, such as blocks, are
        // never bound.
        bindTags(BuiltInRegistries.ITEM, "item", dataRoots);
        bindTags(BuiltInRegistries.ENTITY_TYPE, "entity_type", dataRoots);

        RegistryAccess access = new RegistryAccess(registries);
        server.getAllLevels().forEach(level -> level.setRegistryAccess(access));
        Minecraft.getInstance().level.setRegistryAccess(access);
        // Both events carry the same RegistryAccess with no packet in between, whereas in the game
        // the client builds its own from what the server sends.
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(access, false, true));
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(access, true, true));
        return access;
    }

    private static <T> Registry<T> load(DataPackRegistryEvent.DataPackRegistryData<T> data, List<Path> dataRoots) {
        Registry<T> registry = new Registry<>(data.key());
        ResourceLocation key = data.key().location();
        forEachJson(dataRoots, key.getNamespace() + "/" + key.getPath(), (id, json) ->
                registry.register(id, data.elementCodec().parse(JsonOps.INSTANCE, json).getOrThrow(message -> new IllegalStateException(id + ": " + message))));
        return registry;
    }

    private static <T> void bindTags(Registry<T> registry, String directory, List<Path> dataRoots) {
        Map<TagKey<T>, List<ResourceLocation>> tags = new HashMap<>();
        // Only plain id strings are read: tag references, object entries and "replace" are not
        // handled, and files for the same tag from several roots add to one list.
        forEachJson(dataRoots, "tags/" + directory, (id, json) -> json.getAsJsonObject().getAsJsonArray("values").forEach(value ->
                tags.computeIfAbsent(TagKey.create(registry.key(), id), tag -> new ArrayList<>()).add(ResourceLocation.parse(value.getAsString()))));
        registry.bindTags(tags);
    }

    /** Each data/namespace/directory/path.json, with its id namespace:path. */
    private static void forEachJson(List<Path> dataRoots, String directory, BiConsumer<ResourceLocation, JsonElement> action) {
        for (Path dataRoot : dataRoots) {
            if (!Files.isDirectory(dataRoot)) continue;
            try (Stream<Path> namespaces = Files.list(dataRoot)) {
                for (Path namespace : namespaces.sorted().toList()) {
                    Path folder = namespace.resolve(directory);
                    if (!Files.isDirectory(folder)) continue;
                    try (Stream<Path> files = Files.walk(folder)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                            String path = folder.relativize(file).toString().replace('\\', '/');
                            action.accept(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(), path.substring(0, path.length() - 5)),
                                    JsonParser.parseString(Files.readString(file)));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** As FML does: each static @SubscribeEvent method goes to the mod bus for mod bus events, else to the game bus. */
    @SuppressWarnings("unchecked")
    private static void register(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<? extends Event> type = (Class<? extends Event>) method.getParameterTypes()[0];
            method.setAccessible(true);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), (Class<Event>) type, event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Listener " + method + " failed", e.getCause() != null ? e.getCause() : e);
                }
            });
        }
    }

    /** The folder or jar that holds the mod's META-INF/neoforge.mods.toml. */
    private static Path rootOf(URI toml) throws IOException {
        if (!"jar".equals(toml.getScheme())) return Path.of(toml).getParent().getParent();
        try {
            return FileSystems.newFileSystem(toml, Map.of()).getPath("/");
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(toml).getPath("/");
        }
    }

    private static List<Class<?>> classesUnder(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, StandInLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
