// Stand-in for SilverLib: which stacks are kept broken, marked by a data component.
package net.solnomex.silverlib.feature.breakage;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public final class BrokenItems {
    private static final DataComponentType<Boolean> BROKEN = DataComponentType.<Boolean>builder().build();

    private BrokenItems() {
    }

    public static boolean isBroken(ItemStack stack) {
        return stack.has(BROKEN);
    }

    public static void markBroken(ItemStack stack) {
        stack.setDamageValue(stack.getMaxDamage());
        stack.set(BROKEN, true);
    }
}
