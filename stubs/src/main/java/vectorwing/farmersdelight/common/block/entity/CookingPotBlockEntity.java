// Stand-in for Farmer's Delight: the cooking pot, a mixin target.
package vectorwing.farmersdelight.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class CookingPotBlockEntity {
    public abstract BlockPos getBlockPos();

    public abstract Level getLevel();

    /** Whether the stack is the container the meal is served in. */
    public abstract boolean isContainerValid(ItemStack containerItem);
}
