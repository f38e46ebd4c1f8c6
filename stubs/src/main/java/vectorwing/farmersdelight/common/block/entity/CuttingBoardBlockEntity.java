// Stand-in for Farmer's Delight: the cutting board, a mixin target.
package vectorwing.farmersdelight.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class CuttingBoardBlockEntity {
    public abstract BlockPos getBlockPos();

    public abstract Level getLevel();

    public abstract ItemStack getStoredItem();
}
