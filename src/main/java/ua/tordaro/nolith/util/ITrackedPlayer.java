package ua.tordaro.nolith.util;

/**
 * Интерфейс для получения дополнительных данных о трекинге игрока.
 */
public interface ITrackedPlayer {
    /**
     * Three values, each with its own getter and setter; the interface gives no defaults or
     * ranges.
     */
    double nolith$getTrackingMultiplier();
    void nolith$setTrackingMultiplier(double multiplier);
    double nolith$getSmoothedPing();
    void nolith$setSmoothedPing(double ping);
    boolean nolith$isTrackingReduced();
    void nolith$setTrackingReduced(boolean reduced);
}
