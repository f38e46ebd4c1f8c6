/*
 * Shared helpers for tests that build quality stacks, pool two stacks into a quality stack, read a
 * stack's tier, compare stacks and create players.
 */
package net.solnomex.quality_api;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.stack.QualityStacks;

/** Stack and player makers shared by the tests. */
public abstract class QualityTest extends ModTest {
    protected static ItemStack of(Item item, int count, String tier) {
        ItemStack stack = new ItemStack(item, count);
        // A null tier leaves the stack plain. Apply's result is ignored, so a stack that refuses
        // the tier also stays plain.
        if (tier != null) Qualities.apply(stack, id(tier));
        return stack;
    }

    protected static ItemStack pool(ItemStack first, ItemStack second) { return QualityStacks.poolIntoNewQualityStack(first, second); }

    /**
     * Null when the stack has no tier, so tests can compare it with a plain value.
     */
    protected static ResourceLocation tier(ItemStack stack) { return Qualities.getId(stack).orElse(null); }

    protected static void same(ItemStack expected, ItemStack actual) {
        // isSameItemSameComponents ignores the count, so the count is compared separately.
        assertTrue(ItemStack.isSameItemSameComponents(expected, actual) && expected.getCount() == actual.getCount());
    }

    /**
     * Each call uses a fresh random UUID, so two players are never the same profile.
     */
    protected static ServerPlayer player(String name) { return new ServerPlayer(level(), new GameProfile(UUID.randomUUID(), name)); }
}
