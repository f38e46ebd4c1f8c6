// Stand-in for Farmer's Delight: the cooking pot's output slot, a mixin target.
package vectorwing.farmersdelight.common.block.entity.container;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class CookingPotResultSlot extends SlotItemHandler {
    private final Player player;

    public CookingPotResultSlot(Player player, IItemHandler inventory, int index, int x, int y) {
        super(inventory, index, x, y);
        this.player = player;
    }
}
