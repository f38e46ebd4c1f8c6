// Stand-in for Minecraft 1.21.1: a scoreboard team.
package net.minecraft.world.scores;

public abstract class Team {
    public abstract Visibility getNameTagVisibility();

    public enum Visibility {
        ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS, HIDE_FOR_OWN_TEAM
    }
}
