// Stand-in for Minecraft 1.21.1: an entity's value of one attribute, from its base and modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Collection<AttributeModifier> getModifiers() {
        return modifiers.values();
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public boolean removeModifier(ResourceLocation id) {
        return modifiers.remove(id) != null;
    }

    /** Base plus ADD_VALUE, times one plus each ADD_MULTIPLIED_BASE, times one plus each ADD_MULTIPLIED_TOTAL. */
    public double getValue() {
        // Worked out anew on each call, while the game caches the result until the base or a
        // modifier changes.
        double value = baseValue;
        for (AttributeModifier modifier : modifiers.values()) if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE) value += modifier.amount();
        double result = value;
        for (AttributeModifier modifier : modifiers.values()) if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) result += value * modifier.amount();
        for (AttributeModifier modifier : modifiers.values()) if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) result *= 1.0 + modifier.amount();
        return attribute.value().sanitizeValue(result);
    }
}
