// Stand-in for Farmer's Delight: the stove, a mixin target that cooks items and drops the results.
package vectorwing.farmersdelight.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class AbstractStoveBlockEntity {
    public abstract BlockPos getBlockPos();

    public abstract Level getLevel();
}
