// Stand-in for Minecraft 1.21.1: a change to an attribute's value, keyed by its id.
package net.minecraft.world.entity.ai.attributes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public enum Operation {
        ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL;

        /** "add_value", "add_multiplied_base" or "add_multiplied_total". */
        public static final Codec<Operation> CODEC = Codec.STRING.comapFlatMap(name -> {
            for (Operation operation : values()) if (operation.getSerializedName().equals(name)) return DataResult.success(operation);
            return DataResult.error(() -> "Unknown operation " + name);
        }, Operation::getSerializedName);

        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
