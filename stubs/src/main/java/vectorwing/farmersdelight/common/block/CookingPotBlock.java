// Stand-in for Farmer's Delight: the cooking pot block, a mixin target.
package vectorwing.farmersdelight.common.block;

public abstract class CookingPotBlock {
}
