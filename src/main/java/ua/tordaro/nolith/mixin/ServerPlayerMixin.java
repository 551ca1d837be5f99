/*
 * Adds three per-player fields to ServerPlayer and exposes them through ITrackedPlayer, which lets
 * other code read them by casting any ServerPlayer to that interface. TrackedEntityMixin performs
 * that cast to read the tracking multiplier. The accessors are plain reads and writes with no
 * validation.
 */
package ua.tordaro.nolith.mixin;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import ua.tordaro.nolith.util.ITrackedPlayer;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin implements ITrackedPlayer {

    /**
     * The default of 1.0 matters: TrackedEntityMixin acts only when the multiplier is below 1.0,
     * so a fresh player keeps the vanilla tracking behaviour until something lowers this value.
     */
    @Unique private double nolith$trackingMultiplier = 1.0;
    @Unique private double nolith$smoothedPing = -1.0;
    @Unique private boolean nolith$trackingReduced = false;

    @Override
    public double nolith$getTrackingMultiplier() {
        return nolith$trackingMultiplier;
    }

    @Override
    public void nolith$setTrackingMultiplier(double multiplier) {
        this.nolith$trackingMultiplier = multiplier;
    }

    @Override
    public double nolith$getSmoothedPing() {
        return nolith$smoothedPing;
    }

    @Override
    public void nolith$setSmoothedPing(double ping) {
        this.nolith$smoothedPing = ping;
    }

    @Override
    public boolean nolith$isTrackingReduced() {
        return nolith$trackingReduced;
    }

    @Override
    public void nolith$setTrackingReduced(boolean reduced) {
        this.nolith$trackingReduced = reduced;
    }
}
