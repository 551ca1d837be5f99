/*
 * Builds the simulation ForgeConfigSpec that SimulationHandler reads on each recalculation of
 * per-player tracking multipliers. It defines a master enable flag, two ping thresholds in
 * milliseconds, a floor multiplier, a minimum absolute range in blocks, a recalculation interval
 * in ticks and an EMA smoothing factor. SPEC is built after SIMULATION_CONFIG so it contains every
 * entry.
 */
package ua.tordaro.nolith.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class SimulationConfig {

    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ServerConfig SIMULATION_CONFIG = new ServerConfig(BUILDER);

    static {
        SPEC = BUILDER.build();
    }

    public static class ServerConfig {

        public final ForgeConfigSpec.BooleanValue ENABLED;
        public final ForgeConfigSpec.IntValue PING_THRESHOLD;
        public final ForgeConfigSpec.IntValue PING_CRITICAL;
        public final ForgeConfigSpec.DoubleValue MIN_RANGE_MULTIPLIER;
        public final ForgeConfigSpec.IntValue MIN_ABSOLUTE_RANGE;
        public final ForgeConfigSpec.IntValue CHECK_INTERVAL_TICKS;
        public final ForgeConfigSpec.DoubleValue SMOOTHING_FACTOR;

        ServerConfig(ForgeConfigSpec.Builder builder) {

            builder.push("simulation");

            ENABLED = builder
                    .comment("Enable dynamical simulation")
                    .define("enabled", true);

            // The threshold and critical ranges are independent and overlap, so critical may be
            // set at or below threshold. In that case SimulationHandler jumps straight from 1.0 to
            // the minimum multiplier once ping passes the threshold, and never reaches its
            // division.
            PING_THRESHOLD = builder
                    .comment("Latency threshold (ms) at which tracking range starts to decrease.")
                    .defineInRange("pingThreshold", 128, 64, 1024);

            PING_CRITICAL = builder
                    .comment("Critical latency threshold (ms) at which the reduction is at maximum.")
                    .defineInRange("pingCritical", 256, 128, 2048);

            // This is the floor of the multiplier. With the default 0.25, a player at or past
            // critical ping gets a quarter of the normal range.
            MIN_RANGE_MULTIPLIER = builder
                    .comment("Range multiplier applied when ping reaches critical threshold.")
                    .defineInRange("minRangeMultiplier", 0.25, 0.05, 1.0);

            MIN_ABSOLUTE_RANGE = builder
                    .comment("Minimum absolute range in blocks.")
                    .defineInRange("minAbsoluteRange", 32, 8, 128);

            // With the default of 20, SimulationHandler recalculates once every 20 END-phase
            // server ticks.
            CHECK_INTERVAL_TICKS = builder
                    .comment("Interval in ticks between recalculation.")
                    .defineInRange("checkIntervalTicks", 20, 5, 200);

            // A value of 1.0 makes the smoothed ping equal the latest sample; 0.01 moves it only
            // one percent of the way toward each new sample.
            SMOOTHING_FACTOR = builder
                    .comment("Exponential smoothing factor (EMA) for ping.")
                    .defineInRange("smoothingFactor", 0.3, 0.01, 1.0);

            builder.pop();
        }
    }
}
