/*
 * Widens or replaces the movement thresholds that handleMovePlayer and handleMoveVehicle compare
 * against. Each handler swaps one literal constant for a configured value, but only when the
 * master ENABLE_MODIFICATIONS switch and that handler's own toggle are both on; otherwise the
 * literal comes back unchanged.
 */
package ua.tordaro.nolith.mixin;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import ua.tordaro.nolith.config.MoveLimitConfig;

@Mixin(ServerGamePacketListenerImpl.class)
public class ServerGamePacketListenerImplMixin {
    /**
     * Both float literals go through this one handler and are scaled by the same percentage rather
     * than replaced, so a PLAYER_SPEED_LIMIT of 200 gives a multiplier of 2.0, turning 100 into
     * 200 and 300 into 600.
     */
    @ModifyConstant(
            method = "handleMovePlayer",
            constant = {
                    @Constant(floatValue = 100.0F),
                    @Constant(floatValue = 300.0F)
            }
    )
    private float bypassPlayerSpeedLimits(float original) {
        var config = MoveLimitConfig.MOVE_LIMIT_CONFIG;
        if (config.ENABLE_MODIFICATIONS.get() && config.BOOST_PLAYER_SPEED.get()) {
            float multiplier = config.PLAYER_SPEED_LIMIT.get().floatValue() / 100.0F;
            return original * multiplier;
        }
        return original;
    }

    /**
     * Unlike the speed limits, 0.0625 is replaced outright by MOVED_WRONG_LIMIT, not scaled.
     */
    @ModifyConstant(
            method = "handleMovePlayer",
            constant = @Constant(doubleValue = 0.0625)
    )
    private double bypassMovedWrong(double original) {
        var config = MoveLimitConfig.MOVE_LIMIT_CONFIG;
        if (config.ENABLE_MODIFICATIONS.get() && config.BOOST_MOVED_WRONG.get()) {
            return config.MOVED_WRONG_LIMIT.get();
        }
        return original;
    }

    /**
     * The vehicle literal 100.0 is replaced by VEHICLE_SPEED_LIMIT as an absolute value, not
     * treated as a percentage the way the player limit is.
     */
    @ModifyConstant(
            method = "handleMoveVehicle",
            constant = @Constant(doubleValue = 100.0)
    )
    private double bypassVehicleLimits(double original) {
        var config = MoveLimitConfig.MOVE_LIMIT_CONFIG;
        if (config.ENABLE_MODIFICATIONS.get() && config.BOOST_VEHICLE_SPEED.get()) {
            return config.VEHICLE_SPEED_LIMIT.get();
        }
        return original;
    }

    /**
     * Shares the BOOST_MOVED_WRONG toggle and the MOVED_WRONG_LIMIT value with the player handler,
     * so one setting drives both 0.0625 thresholds.
     */
    @ModifyConstant(
            method = "handleMoveVehicle",
            constant = @Constant(doubleValue = 0.0625)
    )
    private double bypassVehicleMovedWrong(double original) {
        var config = MoveLimitConfig.MOVE_LIMIT_CONFIG;
        if (config.ENABLE_MODIFICATIONS.get() && config.BOOST_MOVED_WRONG.get()) {
            return config.MOVED_WRONG_LIMIT.get();
        }
        return original;
    }
}
