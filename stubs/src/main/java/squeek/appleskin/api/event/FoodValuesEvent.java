// Stand-in for AppleSkin: posted when AppleSkin shows a food's values; listeners may change the shown values.
package squeek.appleskin.api.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class FoodValuesEvent extends Event {
    public final Player player;
    public final ItemStack itemStack;
    public final FoodProperties defaultFoodProperties;
    public FoodProperties modifiedFoodProperties;

    public FoodValuesEvent(Player player, ItemStack itemStack, FoodProperties defaultFoodProperties, FoodProperties modifiedFoodProperties) {
        this.player = player;
        this.itemStack = itemStack;
        this.defaultFoodProperties = defaultFoodProperties;
        this.modifiedFoodProperties = modifiedFoodProperties;
    }
}
