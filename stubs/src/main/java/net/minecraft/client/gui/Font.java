// Stand-in for Minecraft 1.21.1: the client font, with every glyph 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return 6 * text.length();
    }
}
