// Stand-in for NeoForge 21.1: model baking events.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    /** Posted after baking; listeners may replace baked models. */
    public static class ModifyBakingResult extends ModelEvent implements IModBusEvent {
        private final Map<ModelResourceLocation, BakedModel> models;

        public ModifyBakingResult(Map<ModelResourceLocation, BakedModel> models) {
            this.models = models;
        }

        /**
         * Only the model map is offered; NeoForge's event also gives the model bakery.
         */
        public Map<ModelResourceLocation, BakedModel> getModels() {
            return models;
        }
    }
}
