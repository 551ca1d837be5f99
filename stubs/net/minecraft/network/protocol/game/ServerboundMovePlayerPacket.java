// Stand-in for Minecraft's ServerboundMovePlayerPacket: the position asked for.
package net.minecraft.network.protocol.game;

public record ServerboundMovePlayerPacket(double x, double y, double z) {
}
