// Stand-in for Minecraft 1.21.1: the (integrated) server, reduced to its levels and players.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * One level only; the game holds one per dimension.
     */
    public MinecraftServer() {
        levels.add(new ServerLevel(this));
    }

    public ServerLevel overworld() {
        return levels.getFirst();
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }
}
