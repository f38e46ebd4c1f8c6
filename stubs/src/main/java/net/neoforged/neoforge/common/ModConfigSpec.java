// Stand-in for NeoForge 21.1: a config specification with typed values and defaults (no files: values start at their defaults).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    @Override
    public void load() {
        values.forEach(value -> value.set(null));
        loaded = true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private ModConfigSpec spec;

        /**
         * Comments are discarded here, whereas NeoForge keeps them for the config file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(this, name, defaultValue));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(this, name, defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, name, defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            // The element supplier and validator are ignored here, so list entries are never
            // checked or rejected as NeoForge would.
            return add(new ConfigValue<>(this, name, defaultValue));
        }

        public ModConfigSpec build() {
            spec = new ModConfigSpec(values);
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Builder builder;
        private final String path;
        private final T defaultValue;
        private T value;

        ConfigValue(Builder builder, String path, T defaultValue) {
            this.builder = builder;
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public String getPath() {
            return path;
        }

        /** As in NeoForge, reading a value before its config has loaded is an error. */
        @Override
        public T get() {
            if (builder.spec == null || !builder.spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        /** A null value resets it to the default. */
        public void set(T newValue) {
            value = newValue == null ? defaultValue : newValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String path, boolean defaultValue) {
            super(builder, path, defaultValue);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(Builder builder, String path, E defaultValue) {
            super(builder, path, defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(Builder builder, String path, double defaultValue, double min, double max) {
            super(builder, path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        public void set(Double newValue) {
            if (newValue != null && (newValue < min || newValue > max)) throw new IllegalArgumentException(getPath() + " must lie in " + min + ".." + max);
            super.set(newValue);
        }
    }
}
