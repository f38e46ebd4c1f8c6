// Stand-in for FML (NeoForge 21.1): a config specification.
package net.neoforged.fml.config;

public interface IConfigSpec {
    /** Loads the values: the stand-in has no config files, so each value takes its default. */
    void load();

    boolean isLoaded();
}
