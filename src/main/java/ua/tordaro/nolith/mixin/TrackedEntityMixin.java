/*
 * Intercepts ChunkMap$TrackedEntity.updatePlayer so that a player whose ITrackedPlayer multiplier
 * is below 1.0 tracks this entity over a shorter horizontal range. The vanilla range from
 * m_140496_ is scaled and floored at MIN_ABSOLUTE_RANGE, then capped by the server distance. The
 * viewer's connection is then added to or removed from the shared seen-by set, and the
 * ServerEntity is notified only when that set actually changes. For the entity itself, or for a
 * multiplier of 1.0 or more, the method returns without cancelling and vanilla runs.
 */
package ua.tordaro.nolith.mixin;

import java.util.Set;

import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerPlayerConnection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ua.tordaro.nolith.config.SimulationConfig;
import ua.tordaro.nolith.util.ITrackedPlayer;

@Mixin(targets = "net.minecraft.server.level.ChunkMap$TrackedEntity")
public abstract class TrackedEntityMixin {

    @Shadow @Final ServerEntity f_140471_;
    @Shadow @Final Entity f_140472_;
    @Shadow @Final private Set<ServerPlayerConnection> f_140475_;

    @Shadow abstract int m_140496_();

    @Inject(method = "updatePlayer", at = @At("HEAD"), cancellable = true)
    private void nolith$adjustTrackingRange(ServerPlayer player, CallbackInfo ci) {
        if (player != this.f_140472_) {
            ITrackedPlayer trackedPlayer = (ITrackedPlayer) player;
            double multiplier = trackedPlayer.nolith$getTrackingMultiplier();

            // With a multiplier of 1.0 or more, let vanilla handle the entity tracking logic
            if (multiplier < 1.0) {
                ci.cancel(); // Block vanilla logic to apply our own distance check

                int vanillaTrackingRange = this.m_140496_();
                // The floor is applied before the cap, so with a range of 64, a multiplier of 0.5
                // and a floor of 48, the result is max(32, 48) = 48; a cap of 40 would then lower
                // it to 40.
                double newTrackingRange = Math.max(vanillaTrackingRange * multiplier,
                        SimulationConfig.SIMULATION_CONFIG.MIN_ABSOLUTE_RANGE.get());
                // Cap the range at the server view distance
                Level level = this.f_140472_.m_9236_();
                if (level instanceof ServerLevel serverLevel) {
                    // The int from that server chain is multiplied by 16, so a value of 10 caps
                    // the range at 160.
                    int viewDistanceBlocks = serverLevel.m_7654_().m_6846_().m_11312_() * 16;
                    newTrackingRange = Math.min(newTrackingRange, viewDistanceBlocks);
                }

                Vec3 diff = player.m_20182_().m_82546_(this.f_140472_.m_20182_());
                // Only the f_82479_ and f_82481_ components are summed, so the third component of
                // the offset never affects tracking; comparing squared values avoids a square
                // root.
                double distanceSq = (diff.f_82479_ * diff.f_82479_) + (diff.f_82481_ * diff.f_82481_);
                double rangeSq = newTrackingRange * newTrackingRange;
                // A player within range is still untracked unless m_6459_ accepts them.
                boolean shouldTrack = distanceSq <= rangeSq && this.f_140472_.m_6459_(player);

                if (shouldTrack) {
                    // Set.add and Set.remove return true only on a real change, so m_8541_ and
                    // m_8534_ fire once per transition rather than on every update.
                    if (this.f_140475_.add(player.f_8906_)) {
                        this.f_140471_.m_8541_(player);
                    }
                } else {
                    if (this.f_140475_.remove(player.f_8906_)) {
                        this.f_140471_.m_8534_(player);
                    }
                }
            }
        }
    }
}
