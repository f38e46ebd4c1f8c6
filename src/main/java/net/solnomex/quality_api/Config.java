/*
 * Declares the mod's settings as two ModConfigSpec objects, each built from its own builder.
 * Static fields initialise in source order, so every client value is defined on CLIENT before
 * CLIENT_SPEC is built, and every server value is defined on SERVER before SERVER_SPEC is built.
 * The mod class registers the two specs. Other code reads a setting through that value's get(),
 * which returns the value currently loaded. isTierHidden wraps the one list lookup the client
 * needs.
 */
package net.solnomex.quality_api;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's settings: a client spec for how qualities are shown, and a server spec, synced to clients, for how
 * qualities are decided (so click handling agrees on both sides).
 */
public final class Config {
    /** How a quality's name is shown in tooltips. */
    public enum TooltipStyle {
        TEXT, SYMBOLS, BOTH
    }

    /** Where a mob's quality is shown. */
    public enum EntityQualityDisplay {
        NAMETAG, INSPECT
    }

    /** How a result's quality follows its sources' qualities. */
    public enum Inheritance {
        HIGHEST, LOWEST, AVERAGE, NONE
    }

    /**
     * Every client setting must be defined on this builder above CLIENT_SPEC, because build()
     * takes only the values defined so far.
     */
    private static final ModConfigSpec.Builder CLIENT = new ModConfigSpec.Builder();

    public static final ModConfigSpec.EnumValue<TooltipStyle> QUALITY_TOOLTIP_STYLE = CLIENT
            .comment("How a quality's name is shown in tooltips: TEXT, SYMBOLS (stars) or BOTH")
            .defineEnum("qualityTooltipStyle", TooltipStyle.BOTH);
    public static final ModConfigSpec.BooleanValue SHOW_EMPTY_STARS = CLIENT
            .comment("Show empty stars up to the highest tier")
            .define("showEmptyStars", false);
    public static final ModConfigSpec.BooleanValue SHOW_QUALITY_TOOLTIP = CLIENT
            .comment("Show qualities on item tooltips and mob labels")
            .define("showQualityTooltip", true);
    public static final ModConfigSpec.BooleanValue SHOW_QUALITY_MARKER = CLIENT
            .comment("Draw a marker in the tier's colour on items with a quality")
            .define("showQualityMarker", true);
    public static final ModConfigSpec.EnumValue<EntityQualityDisplay> ENTITY_QUALITY_DISPLAY = CLIENT
            .comment("Show a mob's quality on its name tag when looked at (NAMETAG) or on the action bar when sneak-clicked with an empty hand (INSPECT)")
            .defineEnum("entityQualityDisplay", EntityQualityDisplay.NAMETAG);
    public static final ModConfigSpec.BooleanValue SHOW_ENTITY_QUALITY_PARTICLES = CLIENT
            .comment("Show sparkles around mobs whose tier has a particle colour")
            .define("showEntityQualityParticles", true);
    /**
     * The empty default is allowed. The supplier gives the starting value of a newly added entry.
     * The validator rejects any entry that is not a String that ResourceLocation.read can parse.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> HIDDEN_TIERS = CLIENT
            .comment("Tier ids that show no tooltip line, label or marker")
            .defineListAllowEmpty("hiddenTiers", List.of(), () -> "quality_api:example", tier -> tier instanceof String id && ResourceLocation.read(id).isSuccess());

    public static final ModConfigSpec CLIENT_SPEC = CLIENT.build();

    /**
     * The same rule as CLIENT applies: each server setting must be defined on this builder above
     * SERVER_SPEC.
     */
    private static final ModConfigSpec.Builder SERVER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.EnumValue<Inheritance> BREED_INHERITANCE = SERVER
            .comment("A bred child's quality from its parents': HIGHEST, LOWEST, AVERAGE or NONE")
            .defineEnum("breedInheritance", Inheritance.AVERAGE);
    public static final ModConfigSpec.EnumValue<Inheritance> CRAFT_INHERITANCE = SERVER
            .comment("A station craft's quality from its ingredients': HIGHEST, LOWEST, AVERAGE or NONE")
            .defineEnum("craftInheritance", Inheritance.AVERAGE);
    public static final ModConfigSpec.BooleanValue STATION_INHERITANCE_DAMAGEABLE_ONLY = SERVER
            .comment("Only results with durability inherit a quality from their ingredients")
            .define("stationInheritanceDamageableOnly", false);
    public static final ModConfigSpec.BooleanValue QUALITY_STACKS = SERVER
            .comment("Pool items that differ only in quality into one quality stack")
            .define("qualityStacks", true);
    public static final ModConfigSpec.BooleanValue CREATE_QUALITY_STACKS_ON_PICKUP = SERVER
            .comment("Create a quality stack on pickup when no slot has room for the picked items")
            .define("createQualityStacksOnPickup", true);
    public static final ModConfigSpec.BooleanValue RECORD_CRAFTER = SERVER
            .comment("Record who took a station craft")
            .define("recordCrafter", true);
    public static final ModConfigSpec.BooleanValue BROKEN_INSTEAD_OF_DESTROYED = SERVER
            .comment("Keep items with a quality broken instead of destroying them (needs SilverLib)")
            .define("brokenInsteadOfDestroyed", true);
    /**
     * Values outside 0.0 to 1.0 fail the spec's range check. The default of 0.5 means a kept
     * broken item drops a tier about half the time when its tier sets no chance of its own.
     */
    public static final ModConfigSpec.DoubleValue BREAK_DOWNGRADE_CHANCE = SERVER
            .comment("Chance that a kept broken item drops one tier, unless its tier sets its own")
            .defineInRange("breakDowngradeChance", 0.5, 0.0, 1.0);
    public static final ModConfigSpec.BooleanValue HIGHEST_TIER_CAN_DOWNGRADE = SERVER
            .comment("Whether items of the highest tier can drop a tier on breaking")
            .define("highestTierCanDowngrade", true);

    public static final ModConfigSpec SERVER_SPEC = SERVER.build();

    private Config() {
    }

    /** Whether the client hides that tier's tooltip line, label and marker. */
    public static boolean isTierHidden(ResourceLocation tier) {
        // This matches on the string form namespace:path, so an entry hides a tier only when it is
        // written with its namespace. For example, quality_api:example hides that tier, while
        // example alone passes the validator but never equals any tier's string. The list is read
        // again on each call, so a changed setting applies on the next tooltip.
        return HIDDEN_TIERS.get().contains(tier.toString());
    }
}
