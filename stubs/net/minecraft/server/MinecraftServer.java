// Stand-in for Minecraft's server: it runs no world, it only holds its player list.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList;

    public MinecraftServer(PlayerList playerList) {
        this.playerList = playerList;
    }

    public PlayerList m_6846_() {
        return playerList;
    }
}
