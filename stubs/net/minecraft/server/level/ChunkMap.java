// Stand-in for Minecraft's ChunkMap: only entity tracking.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.network.ServerPlayerConnection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public class TrackedEntity {
        public final ServerEntity f_140471_ = new ServerEntity();
        final Entity f_140472_;
        private final int range;
        private final Set<ServerPlayerConnection> f_140475_ = new HashSet<>();

        public TrackedEntity(Entity entity, int range) {
            this.f_140472_ = entity;
            this.range = range;
        }

        int m_140496_() {
            // Vanilla also scales this range and takes the largest range among the entity's
            // passengers; this stub returns the constructor's range unchanged.
            return range;
        }

        // Vanilla's rule: paired while within the tracking range, capped at the view distance, on x and z.
        public void updatePlayer(ServerPlayer player) {
            if (player == this.f_140472_) return;
            Vec3 diff = player.m_20182_().m_82546_(this.f_140472_.m_20182_());
            double range = Math.min(this.m_140496_(), ChunkMap.this.level.m_7654_().m_6846_().m_11312_() * 16);
            boolean track = diff.f_82479_ * diff.f_82479_ + diff.f_82481_ * diff.f_82481_ <= range * range
                    && this.f_140472_.m_6459_(player);
            if (track) {
                if (this.f_140475_.add(player.f_8906_)) this.f_140471_.m_8541_(player);
            } else if (this.f_140475_.remove(player.f_8906_)) {
                this.f_140471_.m_8534_(player);
            }
        }
    }
}
