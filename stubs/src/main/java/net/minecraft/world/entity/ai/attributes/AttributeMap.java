// Stand-in for Minecraft 1.21.1: all attribute values of an entity.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    /** Every registered attribute, at its default. */
    public AttributeMap() {
        // Holds each attribute registered by the time the map is built, while the game's map holds
        // only those its entity type supplies, and getInstance there gives null for the rest.
        BuiltInRegistries.ATTRIBUTE.holders().forEach(holder -> instances.put(holder, new AttributeInstance(holder)));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        return instances.get(attribute).getValue();
    }

    public void addTransientAttributeModifiers(Multimap<Holder<Attribute>, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = getInstance(attribute);
            if (instance != null) {
                instance.removeModifier(modifier.id());
                instance.addTransientModifier(modifier);
            }
        });
    }

    public void removeAttributeModifiers(Multimap<Holder<Attribute>, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = getInstance(attribute);
            if (instance != null) instance.removeModifier(modifier.id());
        });
    }
}
