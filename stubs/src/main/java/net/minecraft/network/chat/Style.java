// Stand-in for Minecraft 1.21.1: the style of a text component; unset properties are null.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public record Style(TextColor color, Boolean bold, Boolean italic, ResourceLocation font) {
    public static final Style EMPTY = new Style(null, null, null, null);

    public TextColor getColor() {
        return color;
    }

    public ResourceLocation getFont() {
        return font;
    }

    public boolean isItalic() {
        return Boolean.TRUE.equals(italic);
    }

    public Style withColor(TextColor newColor) {
        return new Style(newColor, bold, italic, font);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(TextColor.fromLegacyFormat(format));
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withItalic(Boolean newItalic) {
        return new Style(color, bold, newItalic, font);
    }

    public Style withBold(Boolean newBold) {
        return new Style(color, newBold, italic, font);
    }

    public Style withFont(ResourceLocation newFont) {
        return new Style(color, bold, italic, newFont);
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> format.isColor() ? withColor(format) : this;
        };
    }

    /** This style's set properties over {@code base}'s. */
    public Style applyTo(Style base) {
        return new Style(color != null ? color : base.color, bold != null ? bold : base.bold,
                italic != null ? italic : base.italic, font != null ? font : base.font);
    }
}
