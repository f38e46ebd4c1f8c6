// Stand-in for Farmer's Delight: a cutting board recipe, named by a mixin.
package vectorwing.farmersdelight.common.crafting;

public abstract class CuttingBoardRecipe {
}
