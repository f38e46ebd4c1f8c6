package net.solnomex.quality_api.example;

import java.nio.file.Path;

import net.neoforged.fml.loading.StandInLoader;
import net.solnomex.quality_api.quality.Snapshot;

/**
 * Boots the mod as the game would, through the stand-in loader, loads the datapack folder given as the argument and
 * prints what the mod loaded.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        StandInLoader.boot();
        StandInLoader.loadData(Path.of(args.length > 0 ? args[0] : "example/datapack"));

        Snapshot snapshot = Snapshot.current();
        System.out.println("Tiers:");
        snapshot.tiers().forEach((id, quality) -> System.out.printf("  %s: level %d, %d of %d stars, colour %s%n",
                id, quality.level(), snapshot.starsFor(quality.level()), snapshot.starsInTotal(), quality.color()));
        System.out.println("Traits:");
        snapshot.traits().forEach((id, trait) -> System.out.printf("  %s: colour %s%n", id, trait.color()));
    }
}
