// Stand-in for Minecraft's ServerPlayer; not final, the mod's mixin adds ITrackedPlayer to it.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    public int f_8943_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(ServerLevel level) {
        super(level);
    }
}
