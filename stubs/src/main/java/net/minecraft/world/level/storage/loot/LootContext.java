// Stand-in for Minecraft 1.21.1: the context of a loot table run: level, parameters and random source.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

import org.jetbrains.annotations.Nullable;

public class LootContext {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final RandomSource random;

    private LootContext(ServerLevel level, Map<LootContextParam<?>, Object> params, RandomSource random) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.random = random;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getParamOrNull(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private RandomSource random;

        public Builder(ServerLevel level) {
            this.level = level;
            this.random = level.getRandom();
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public Builder withRandom(RandomSource random) {
            this.random = random;
            return this;
        }

        public LootContext create() {
            // Nothing is checked here, while the game validates parameters against a parameter set
            // and rejects a context that lacks a required one.
            return new LootContext(level, params, random);
        }
    }
}
