// Stand-in for Minecraft 1.21.1: registers the few vanilla entries the stand-ins offer.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Reading one field of each class runs its static registration.
        DataComponents.DAMAGE.hashCode();
        Attributes.MAX_HEALTH.hashCode();
        Items.STONE.hashCode();
        EntityType.COW.hashCode();
    }
}
