// Stand-in for Minecraft 1.21.1: component helpers.
package net.minecraft.network.chat;

import java.util.Collection;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    /** The components one after another, the separator between each two. */
    public static MutableComponent formatList(Collection<? extends Component> components, Component separator) {
        MutableComponent joined = Component.empty();
        boolean first = true;
        for (Component component : components) {
            if (!first) joined.append(separator);
            joined.append(component);
            first = false;
        }
        return joined;
    }
}
