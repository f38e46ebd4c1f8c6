package net.solnomex.quality_api.stack;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.solnomex.quality_api.QualityAPI;
import net.solnomex.quality_api.api.Qualities;
import net.solnomex.quality_api.api.Traits;
import net.solnomex.quality_api.quality.QualityTooltipName;

import org.jetbrains.annotations.Nullable;

public class QualityStackItem extends Item {

    public QualityStackItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        QualityStackContents contents = QualityStacks.contents(stack);
        // Without contents, the item falls back to its plain registered name.
        return contents == null ? super.getName(stack) : contents.hoverName();
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The template's own foil (an enchantment on it, say) carries over; the stack adds none.
        QualityStackContents contents = QualityStacks.contents(stack);
        return contents != null && contents.template().hasFoil();
    }

    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
        QualityStackContents contents = QualityStacks.contents(stack);
        // indexOf finds nextOut by record equality, so it must match a best-first entry in both
        // tier and count.
        QualityStackContents.Entry nextOut = QualityStacks.nextOut(stack);
        if (contents == null || nextOut == null) return Optional.empty();

        List<QualityStackContents.Entry> ordered = contents.entriesBestFirst();
        // Each icon carries its entry's full count, which may exceed the item's max stack size.
        List<ItemStack> icons = ordered.stream().map(entry -> contents.stackOf(entry.tier(), entry.count())).toList();
        return Optional.of(new QualityStackTooltip(icons, ordered.indexOf(nextOut)));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipLines, TooltipFlag flag) {
        QualityStackContents contents = QualityStacks.contents(stack);
        if (contents == null) return;

        // The template's trait lines first, then one line per tier, best first.
        tooltipLines.addAll(Traits.tooltipLines(contents.template()));
        for (QualityStackContents.Entry entry : contents.entriesBestFirst()) {
            tooltipLines.add(Component.translatable("quality_api.tooltip.quality_stack.entry",
                    tierName(contents, entry.tier()), entry.count()).withStyle(ChatFormatting.GRAY));
        }
        // Shows the stored amount against capacity, for example 40 of 64 for an item that stacks
        // to 64.
        tooltipLines.add(Component.translatable("quality_api.tooltip.quality_stack.total", contents.total(), contents.capacity())
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltipLines.add(Component.translatable("quality_api.tooltip.quality_stack.hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /** The entry's name as a quality tooltip would show it. A tier with no loaded quality falls
     * back to its raw id. */
    private static Component tierName(QualityStackContents contents, Optional<ResourceLocation> tier) {
        if (tier.isEmpty()) return Component.translatable("quality_api.tooltip.quality_stack.plain");

        ResourceLocation id = tier.get();
        return Qualities.get(id)
                .map(quality -> QualityTooltipName.of(Qualities.displayName(contents.template(), id), quality))
                .orElseGet(() -> Component.literal(id.toString()));
    }

    @Override
    public void onDestroyed(ItemEntity itemEntity, DamageSource damageSource) {
        // Spill the stored items when the item entity is destroyed.
        QualityStackContents contents = itemEntity.getItem().remove(QualityAPI.QUALITY_STACK_CONTENTS.get());
        if (contents != null) ItemUtils.onContainerDestroyed(itemEntity, contents.asStacks());
    }

    @Nullable
    @Override
    public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity user) {
        // Food-ness follows the entry that comes out next, with its quality's food effects applied.
        ItemStack next = nextTierIfFood(stack, user);
        // Returning null makes the stack count as non-food while its next entry is not edible.
        if (next.isEmpty()) return null;

        FoodProperties base = next.getFoodProperties(user);
        return Qualities.applyFoodEffects(next, base);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        // When the next entry is not food, this asks the empty stack, so no use animation applies.
        return nextTierIfFood(stack, null).getUseAnimation();
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return nextTierIfFood(stack, user).getUseDuration(user);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Usable only when the next entry out is food and not on cooldown; drinks start instantly.
        ItemStack stack = player.getItemInHand(hand);
        ItemStack next = nextTierIfFood(stack, player);
        // The cooldown is looked up on the food item, not on the quality stack.
        if (next.isEmpty() || player.getCooldowns().isOnCooldown(next.getItem())) return InteractionResultHolder.pass(stack);

        if (next.getUseAnimation() == UseAnim.DRINK) return ItemUtils.startUsingInstantly(level, player, hand);
        return super.use(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Uses one item of the next entry and takes it out of the stack once it was used up.
        ItemStack food = nextTierIfFood(stack, entity).copyWithCount(1);
        if (food.isEmpty()) return stack;

        ItemStack container = food.finishUsingItem(level, entity);
        // Counts as eaten when the copy was emptied, or when a different stack came back and the
        // entity lacks infinite materials.
        boolean consumed = food.isEmpty() || (container != food && !entity.hasInfiniteMaterials());
        if (!consumed) return stack;

        QualityStacks.extractNext(stack, 1);
        // When the last item was eaten, the returned container takes the quality stack's place.
        if (stack.isEmpty()) return container;

        giveOrDropLeftover(level, entity, container);
        // If collapsing yields nothing, the quality stack itself is returned.
        return QualityStacks.collapseToSingleStack(stack, Integer.MAX_VALUE).orElse(stack);
    }

    /** The next stack out, or {@link ItemStack#EMPTY} when it is not food. */
    private static ItemStack nextTierIfFood(ItemStack stack, @Nullable LivingEntity user) {
        ItemStack next = QualityStacks.peekNext(stack);
        return next.getFoodProperties(user) == null ? ItemStack.EMPTY : next;
    }

    /** Server side only: a player gets the leftover into the inventory or dropped when it is full;
     * any other entity spawns it at its location. */
    private static void giveOrDropLeftover(Level level, LivingEntity entity, ItemStack leftover) {
        // Leftovers are created only on the server, so the client adds no items of its own.
        if (level.isClientSide || leftover.isEmpty()) return;

        if (entity instanceof Player player) {
            if (!player.getInventory().add(leftover)) player.drop(leftover, false);
        } else {
            entity.spawnAtLocation(leftover);
        }
    }
}
