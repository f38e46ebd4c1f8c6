/*
 * Checks how a stack's tier rescales food properties: after a real eat, for bread's overrides, for
 * the default fine effects on any item, and for a tier without food effects or an unknown tier.
 */
package net.solnomex.quality_api.api;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.Optional;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.*;
import net.solnomex.quality_api.*;
import org.junit.jupiter.api.Test;

/** Quality food effects. */
class FoodEffectsTest extends ModTest {
    /**
     * The tier id is written straight into the component, bypassing apply's checks, so even an
     * unknown tier such as "nope" gets stored.
     */
    static FoodProperties applied(Item item, String tier, FoodProperties food) {
        ItemStack stack = new ItemStack(item);
        stack.set(QualityAPI.QUALITY.get(), id(tier));
        return Qualities.applyFoodEffects(stack, food);
    }

    @Test
    void qualityFoodEffects() {
        ServerPlayer player = new ServerPlayer(level(), new GameProfile(null, "Steve"));
        ItemStack apple = new ItemStack(Items.APPLE);
        Qualities.apply(apple, id("fine"));
        player.eat(level(), apple, Qualities.applyFoodEffects(apple, apple.getFoodProperties(player))); // as PlayerMixin
        // The player starts with 5 saturation, and the fine apple adds 4.8 on top.
        assertEquals(5 + 4.8F, player.getFoodData().getSaturationLevel(), 1e-4);
        FoodProperties food = new FoodProperties(3, 1, true, 0.8F, Optional.of(new ItemStack(Items.WHEAT)), List.of(new FoodProperties.PossibleEffect(MobEffectInstance::new, 1)));
        assertEquals(new FoodProperties(10, 18, false, 1.6F, Optional.empty(), List.of()), applied(Items.BREAD, "fine", new ItemStack(Items.BREAD).getFoodProperties(null)));
        // Under the plain fine effects, nutrition 3 becomes 5 and saturation 1 becomes 2.
        // canAlwaysEat, the eating time, the converted item and the effects pass through
        // unchanged.
        assertEquals(new FoodProperties(5, 2, true, 0.8F, food.usingConvertsTo(), food.effects()), applied(Items.STONE, "fine", food));
        // Great changes nothing here, so an equal copy comes back.
        assertEquals(food, applied(Items.APPLE, "great", food));
        // An unknown tier hands back the very same instance.
        assertSame(food, applied(Items.APPLE, "nope", food));
    }
}
