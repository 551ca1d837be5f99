// Stand-in for Minecraft's ServerEntity: records the players it is paired with instead of sending packets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

public class ServerEntity {
    public final List<ServerPlayer> pairedPlayers = new ArrayList<>();

    public void m_8541_(ServerPlayer player) {
        pairedPlayers.add(player);
    }

    public void m_8534_(ServerPlayer player) {
        pairedPlayers.remove(player);
    }
}
