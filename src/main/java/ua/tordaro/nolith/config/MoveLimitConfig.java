/*
 * Builds a ForgeConfigSpec of movement-limit settings under move_limits. It has a master switch,
 * enableModifications, then three nested groups (player_speed, moved_wrong, vehicle_speed), each
 * pairing an enable flag with a ranged double limit. Values are reached through MOVE_LIMIT_CONFIG,
 * and SPEC is built afterwards in the static block so it holds every entry.
 */
package ua.tordaro.nolith.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class MoveLimitConfig {

    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;
    public static final ServerConfig MOVE_LIMIT_CONFIG = new ServerConfig(BUILDER);

    static {
        SPEC = BUILDER.build();
    }

    public static class ServerConfig {

        public final ForgeConfigSpec.BooleanValue ENABLE_MODIFICATIONS;

        public final ForgeConfigSpec.BooleanValue BOOST_PLAYER_SPEED;

        public final ForgeConfigSpec.DoubleValue PLAYER_SPEED_LIMIT;

        public final ForgeConfigSpec.BooleanValue BOOST_MOVED_WRONG;

        public final ForgeConfigSpec.DoubleValue MOVED_WRONG_LIMIT;

        public final ForgeConfigSpec.BooleanValue BOOST_VEHICLE_SPEED;

        public final ForgeConfigSpec.DoubleValue VEHICLE_SPEED_LIMIT;

        ServerConfig(ForgeConfigSpec.Builder builder) {

            // Opens the outer section; each group below is pushed inside it and popped before the
            // next one, so the keys end up at move_limits.<group>.<key>.
            builder.push("move_limits");

            ENABLE_MODIFICATIONS = builder
                    .comment("Master toggle. If false, default vanilla limits are used.")
                    .define("enableModifications", true);

            builder.push("player_speed");

            BOOST_PLAYER_SPEED = builder
                    .comment("Increase player speed limit (on foot/elytra)")
                    .define("boostPlayerSpeed", true);

            // The value must lie between 100.0 and 5000.0. A stored value outside that range fails
            // the spec's check and falls back to the default 1000.0.
            PLAYER_SPEED_LIMIT = builder
                    .comment("Max player speed (Default: 100.0 / 300.0. Safe anti-cheat value: ~1000.0)")
                    .defineInRange("playerSpeedLimit", 1000.0, 100.0, 5000.0);

            builder.pop();

            builder.push("moved_wrong");

            BOOST_MOVED_WRONG = builder
                    .comment("Increase threshold for 'moved wrongly' desync error")
                    .define("boostMovedWrong", true);

            // The lower bound of 0.0625 means the threshold can never be set below that; the
            // default is 100.0 and the ceiling is 1000.0.
            MOVED_WRONG_LIMIT = builder
                    .comment("Position deviation threshold (Default: 0.0625. Safe value: ~100.0)")
                    .defineInRange("movedWrongLimit", 100.0, 0.0625, 1000.0);

            builder.pop();

            builder.push("vehicle_speed");

            BOOST_VEHICLE_SPEED = builder
                    .comment("Increase vehicle speed limit (boats, mounts, minecarts)")
                    .define("boostVehicleSpeed", true);

            // Same range and default as the player limit: 100.0 to 5000.0, default 1000.0.
            VEHICLE_SPEED_LIMIT = builder
                    .comment("Max vehicle speed (Default: 100.0. Safe value: ~1000.0)")
                    .defineInRange("vehicleSpeedLimit", 1000.0, 100.0, 5000.0);

            builder.pop();

            // The previous pop closes vehicle_speed; this one closes move_limits, leaving the
            // builder at root before build.
            builder.pop();
        }
    }
}
