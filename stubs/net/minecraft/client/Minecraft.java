// Stand-in for Minecraft's client; it renders nothing and connects nowhere.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ServerData;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private ServerData currentServer;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    // The stand-in client plays on its own integrated server while it is joined to no other.
    public boolean m_91090_() {
        return currentServer == null;
    }

    public ServerData m_91089_() {
        return currentServer;
    }

    public void setCurrentServer(ServerData serverData) {
        this.currentServer = serverData;
    }
}
