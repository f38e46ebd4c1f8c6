// Stand-in for Farmer's Delight: a cooking pot recipe, named by a mixin.
package vectorwing.farmersdelight.common.crafting;

public abstract class CookingPotRecipe {
}
