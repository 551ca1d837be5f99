/*
 * Every CHECK_INTERVAL_TICKS server ticks, recomputes a tracking-range multiplier for each online
 * player from an exponentially smoothed ping. It stores the result on the player through
 * ITrackedPlayer. The multiplier is 1.0 at or below PING_THRESHOLD, MIN_RANGE_MULTIPLIER at or
 * above PING_CRITICAL, and linear in between. getRangeMultiplier, isReduced and getReducedCount
 * expose the stored results. Every player object must implement ITrackedPlayer, or the casts throw
 * ClassCastException.
 */
package ua.tordaro.nolith.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import ua.tordaro.nolith.config.SimulationConfig;
import ua.tordaro.nolith.util.ITrackedPlayer;

// Scales each player's tracking range down as their smoothed ping rises
@Mod.EventBusSubscriber(modid = "nolith")
public class SimulationHandler {

    /**
     * Counts END-phase ticks since the last recalculation. It does not advance while the
     * simulation is disabled.
     */
    private static int tickCounter = 0;

    /**
     * Number of players found reduced in the latest pass; each pass replaces it rather than adding
     * to it.
     */
    private static int reducedCount = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event){
        // Only the END phase counts, so each server tick increments the counter once.
        if(event.phase != TickEvent.Phase.END) return;

        if(!SimulationConfig.SIMULATION_CONFIG.ENABLED.get()) return;

        tickCounter++;

        // With an interval of 20, the pass runs when the counter reaches 20 and then resets it to
        // 0.
        if(tickCounter < SimulationConfig.SIMULATION_CONFIG.CHECK_INTERVAL_TICKS.get()) return;

        tickCounter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

        if(server == null) return;

        int currentReduced = 0;

        for(ServerPlayer player : server.m_6846_().m_11314_()){
            if(updatePlayer(player)) currentReduced++;
        }

        // Written once after the loop, so a pass replaces the previous count in a single
        // assignment.
        reducedCount = currentReduced;
    }

    private static boolean updatePlayer(ServerPlayer player){
        ITrackedPlayer tracked = (ITrackedPlayer) player;

        // Negative f_8943_ values are clamped to 0 before smoothing.
        int rawPing = Math.max(player.f_8943_, 0);

        double prev = tracked.nolith$getSmoothedPing();
        // A negative stored value is treated as having no history, so the first sample seeds the
        // average directly.
        if(prev < 0) prev = rawPing;

        double alpha = SimulationConfig.SIMULATION_CONFIG.SMOOTHING_FACTOR.get();
        // With prev 100, raw 200 and alpha 0.3, the smoothed value is 100 + 0.3 * (200 - 100) =
        // 130.
        double smoothed = prev + alpha * (rawPing - prev);
        tracked.nolith$setSmoothedPing(smoothed);

        double multiplier = computeMultiplier(smoothed);

        tracked.nolith$setTrackingMultiplier(multiplier);
        // Any multiplier below 1.0 counts as reduced, including one just past the threshold.
        boolean isReduced = multiplier < 1.0;
        tracked.nolith$setTrackingReduced(isReduced);

        return isReduced;
    }

    private static double computeMultiplier(double smoothedPing){
        int threshold = SimulationConfig.SIMULATION_CONFIG.PING_THRESHOLD.get();
        int critical = SimulationConfig.SIMULATION_CONFIG.PING_CRITICAL.get();
        double minMult = SimulationConfig.SIMULATION_CONFIG.MIN_RANGE_MULTIPLIER.get();

        if (smoothedPing <= threshold) return 1.0;

        if (smoothedPing >= critical) return minMult;

        // Linear interpolation: with threshold 128, critical 256 and min 0.25, a smoothed ping of
        // 192 gives ratio 0.5 and a multiplier of 1 - 0.5 * 0.75 = 0.625.
        double ratio = (smoothedPing - threshold) / (critical - threshold);

        return 1.0 - ratio * (1.0 - minMult);
    }

    public static double getRangeMultiplier(ServerPlayer player) {
        // While the simulation is disabled this returns 1.0 and ignores the stored multiplier,
        // whereas isReduced still reports the last stored flag.
        if (!SimulationConfig.SIMULATION_CONFIG.ENABLED.get()) return 1.0;
        return ((ITrackedPlayer) player).nolith$getTrackingMultiplier();
    }

    public static boolean isReduced(ServerPlayer player) {
        return ((ITrackedPlayer) player).nolith$isTrackingReduced();
    }

    public static int getReducedCount() {
        return reducedCount;
    }

}
