// Stand-in for Minecraft's ServerPlayerConnection.
package net.minecraft.server.network;

public interface ServerPlayerConnection {
}
