package net.solnomex.quality_api.api;

import java.util.List;
import java.util.OptionalDouble;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

/**
 * Posted on the NeoForge event bus when ingredients are processed into a result. Carries the
 * quality proposed for the result; a listener can overwrite it — pick any tier, or {@code null} to
 * leave the result without a quality.
 *
 * <p>Not cancellable: the event only decides the quality.</p>
 */
public class QualityProcessEvent extends Event {
    private final Level level;

    /**
     * Null when the processing has no block position; check before use.
     */
    @Nullable
    private final BlockPos stationPos;

    /**
     * Stored and returned as passed, with no copy made here.
     */
    private final List<ItemStack> ingredients;

    private final ItemStack result;

    /**
     * May be empty. getAsDouble throws NoSuchElementException in that case, so test isPresent
     * first.
     */
    private final OptionalDouble ingredientMeanLevel;

    @Nullable
    private ResourceLocation quality;

    public QualityProcessEvent(Level level, @Nullable BlockPos stationPos, List<ItemStack> ingredients, ItemStack result, OptionalDouble ingredientMeanLevel, @Nullable ResourceLocation quality) {
        this.level = level;
        this.stationPos = stationPos;
        this.ingredients = ingredients;
        this.result = result;
        this.ingredientMeanLevel = ingredientMeanLevel;
        this.quality = quality;
    }

    public Level getLevel() {
        return level;
    }

    @Nullable
    public BlockPos getStationPos() {
        return stationPos;
    }

    public List<ItemStack> getIngredients() {
        return ingredients;
    }

    public ItemStack getResult() {
        return result;
    }

    public OptionalDouble getIngredientMeanLevel() {
        return ingredientMeanLevel;
    }

    @Nullable
    public ResourceLocation getQuality() {
        return quality;
    }

    /**
     * The last listener to call this decides. Null leaves the result without a quality.
     */
    public void setQuality(@Nullable ResourceLocation quality) {
        this.quality = quality;
    }
}
