// Stand-in for Minecraft's ServerboundMoveVehiclePacket: the position asked for.
package net.minecraft.network.protocol.game;

public record ServerboundMoveVehiclePacket(double x, double y, double z) {
}
