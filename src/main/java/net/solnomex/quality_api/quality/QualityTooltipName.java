package net.solnomex.quality_api.quality;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.solnomex.quality_api.Config;
import net.solnomex.quality_api.QualityAPI;

/**
 * Decorates a quality's display name with star glyphs for tooltip titles. Star appearance follows
 * the client config ({@link Config#QUALITY_TOOLTIP_STYLE} and {@link Config#SHOW_EMPTY_STARS});
 * the name is returned unchanged when the tier shows no stars.
 */
public final class QualityTooltipName {

    /** The font on which {@link #FILLED_STAR} / {@link #EMPTY_STAR} are defined. */
    private static final ResourceLocation STAR_FONT = QualityAPI.id("stars");
    /** PUA codepoints mapped to the star textures by {@link #STAR_FONT}. */
    private static final String FILLED_STAR = "\ue000";
    private static final String EMPTY_STAR = "\ue001";

    private QualityTooltipName() {}

    /**
     * Returns {@code tierName} with the star glyphs appended (tinted with the quality's color), per the
     * client config's style and empty-star setting; the bare {@code tierName} when the tier has no stars
     * or the style is text only.
     */
    public static Component of(Component tierName, Quality quality) {
        // Until the client config is loaded, tooltips use the BOTH style and hide empty stars.
        boolean clientConfigLoaded = Config.CLIENT_SPEC.isLoaded();
        return of(tierName, quality,
                clientConfigLoaded ? Config.QUALITY_TOOLTIP_STYLE.get() : Config.TooltipStyle.BOTH,
                clientConfigLoaded && Config.SHOW_EMPTY_STARS.get());
    }

    /** As {@link #of(Component, Quality)} but with an explicit style and empty-star setting. */
    public static Component of(Component tierName, Quality quality, Config.TooltipStyle style, boolean showEmptyStars) {
        Snapshot snapshot = Snapshot.current();
        int stars = snapshot.starsFor(quality.level());
        // With zero stars the name is returned as is, so no empty glyph component is appended.
        if (style == Config.TooltipStyle.TEXT || stars == 0) return tierName;
        // Filled + empty stars add up to the total star count.
        int empty = showEmptyStars ? snapshot.starsInTotal() - stars : 0;
        // The star font is set on the icon only, so the tier name keeps its normal font.
        MutableComponent icon = Component.literal(FILLED_STAR.repeat(stars))
                .withStyle(Style.EMPTY.withFont(STAR_FONT).withColor(quality.color()));
        if (empty > 0) {
            icon.append(Component.literal(EMPTY_STAR.repeat(empty)).withStyle(ChatFormatting.GRAY));
        }
        // tierName is copied so the caller's component is never mutated by the append.
        return style == Config.TooltipStyle.SYMBOLS
                ? Component.empty().append(icon)
                : tierName.copy().append(" ").append(icon);
    }
}
