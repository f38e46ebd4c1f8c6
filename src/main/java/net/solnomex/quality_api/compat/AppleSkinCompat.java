package net.solnomex.quality_api.compat;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.solnomex.quality_api.api.Qualities;

import squeek.appleskin.api.event.FoodValuesEvent;

/**
 * Optional AppleSkin integration: adjusts the food values AppleSkin shows through its {@code FoodValuesEvent} with
 * {@link Qualities#applyFoodEffects}. {@link Bridge} references AppleSkin's event classes directly, so
 * {@link #registerIfLoaded()} only touches it when that mod is loaded.
 */
public final class AppleSkinCompat {

    private AppleSkinCompat() {
    }

    public static void registerIfLoaded() {
        if (ModList.get().isLoaded("appleskin")) {
            // Bridge is a separate nested class so that AppleSkin's event classes are loaded only
            // when this call runs, which happens only while AppleSkin is present.
            Bridge.register();
        }
    }

    private static final class Bridge {

        private static void register() {
            NeoForge.EVENT_BUS.addListener(FoodValuesEvent.class, Bridge::applyQualityToFoodValues);
        }

        private static void applyQualityToFoodValues(final FoodValuesEvent event) {
            // This overwrites the event's modified properties, so it builds on whatever earlier
            // listeners already set.
            event.modifiedFoodProperties = Qualities.applyFoodEffects(event.itemStack, event.modifiedFoodProperties);
        }
    }
}
