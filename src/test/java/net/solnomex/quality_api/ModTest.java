package net.solnomex.quality_api;

import java.net.URISyntaxException;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeAll;

/**
 * Boots the mod once through the stand-in loader, as the game does, with the test datapack: tiers test:common (level
 * 0), test:fine (1), test:great (2) and test:master (4); traits test:keen and test:sturdy; ender pearls blacklisted.
 */
public abstract class ModTest {
    @BeforeAll
    static void boot() throws URISyntaxException {
        StandInLoader.boot();
        StandInLoader.loadData(Path.of(ModTest.class.getResource("/testpack").toURI()));
    }

    protected static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("test", path);
    }

    protected static ServerLevel level() {
        return StandInLoader.server().overworld();
    }
}
