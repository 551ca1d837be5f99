// Stand-in for Minecraft's ServerGamePacketListenerImpl: vanilla's two checks on a move, with its literals.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ServerGamePacketListenerImpl implements ServerPlayerConnection {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void handleMovePlayer(ServerboundMovePlayerPacket packet) {
        Vec3 target = new Vec3(packet.x(), packet.y(), packet.z());
        // "moved too quickly": the move is rejected and the player stays where it was.
        if (target.distanceToSqr(player.m_20182_()) > (player.fallFlying ? 300.0F : 100.0F)) return;
        Vec3 moved = move(target);
        // "moved wrongly": where the server's move ended is too far from where the packet asked.
        if (moved.distanceToSqr(target) > 0.0625) return;
        player.setPos(moved);
    }

    public void handleMoveVehicle(ServerboundMoveVehiclePacket packet) {
        Entity vehicle = player.vehicle;
        Vec3 target = new Vec3(packet.x(), packet.y(), packet.z());
        if (target.distanceToSqr(vehicle.m_20182_()) > 100.0) return;
        Vec3 moved = move(target);
        if (moved.distanceToSqr(target) > 0.0625) return;
        vehicle.setPos(moved);
        player.setPos(moved);
    }

    // The stand-in world is an open floor at y = 0 that every move stops on.
    private static Vec3 move(Vec3 target) {
        return new Vec3(target.f_82479_, Math.max(target.f_82480_, 0), target.f_82481_);
    }
}
