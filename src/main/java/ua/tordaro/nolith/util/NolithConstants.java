package ua.tordaro.nolith.util;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Хранит основные константы мода, которые используются в разных его частях.
 * Например, ID мода и логгер.
 */
@SuppressWarnings("unused")
public class NolithConstants {
    public static final String MOD_ID = "nolith";
    public static final Logger LOGGER = LogManager.getLogger("Nolith");

    public static final int TICKS_PER_SECOND = 20;
    /**
     * 20 ticks per second gives 1200 ticks per minute and 72000 per hour.
     */
    public static final int TICKS_PER_MINUTE = TICKS_PER_SECOND * 60;
    public static final int TICKS_PER_HOUR = TICKS_PER_MINUTE * 60;


}
