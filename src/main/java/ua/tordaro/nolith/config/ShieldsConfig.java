/*
 * Builds the shields ForgeConfigSpec, which has two groups. The delay group holds an enable flag
 * plus a block delay of 0 to 20 ticks, default 0. The passive_shields group holds heavy, standard
 * and small subgroups. Each subgroup pairs an absorption percentage, capped at 75.0, with a list
 * of item ID strings. PassiveShieldHandler matches the held item against these lists and applies
 * the matching percentage. All three lists default to empty, so by default only items recognized
 * as shields by type or capability get a tier, the standard one.
 */
package ua.tordaro.nolith.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class ShieldsConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ServerConfig SHIELDS_CONFIG = new ServerConfig(BUILDER);

    static {
        SPEC = BUILDER.build();
    }

    public static class ServerConfig {

        public final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_DELAY;
        public final ForgeConfigSpec.IntValue BLOCK_DELAY_TICKS;
        public final ForgeConfigSpec.BooleanValue ENABLE_PASSIVE_SHIELD;

        public final ForgeConfigSpec.DoubleValue HEAVY_SHIELD_ABSORPTION;

        /**
         * Entries are compared with the full registry key string, such as minecraft:shield, so an
         * ID written without its namespace never matches.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> HEAVY_SHIELD_IDS;

        public final ForgeConfigSpec.DoubleValue STANDARD_SHIELD_ABSORPTION;

        public final ForgeConfigSpec.ConfigValue<List<? extends String>> STANDARD_SHIELD_IDS;

        public final ForgeConfigSpec.DoubleValue SMALL_SHIELD_ABSORPTION;

        public final ForgeConfigSpec.ConfigValue<List<? extends String>> SMALL_SHIELD_IDS;

        ServerConfig(ForgeConfigSpec.Builder builder) {
            builder.push("shields");

            builder.push("delay");

            ENABLE_CUSTOM_DELAY = builder
                    .comment("Enable custom shield block delay")
                    .define("enableCustomDelay", true);

            // The default of 0 differs from the vanilla 5 named in the comment; the allowed range
            // is 0 to 20 ticks.
            BLOCK_DELAY_TICKS = builder
                    .comment("Shield block delay in ticks (Vanilla is 5)")
                    .defineInRange("blockDelayTicks", 0, 0, 20);

            builder.pop();

            builder.push("passive_shields");

            // Off by default, so PassiveShieldHandler returns at once and changes no damage until
            // this is set true.
            ENABLE_PASSIVE_SHIELD = builder
                    .comment("Enable passive shield mechanics")
                    .define("enablePassiveShield", false);

            builder.push("heavy");

            // The key absorptionPercentage repeats in each subgroup; only the pushed heavy,
            // standard or small segment tells the paths apart, so every push must stay paired with
            // its pop.
            HEAVY_SHIELD_ABSORPTION = builder.comment("Passive damage absorption percentage for heavy shields (0.0 to 75.0)")
                    .defineInRange("absorptionPercentage", 50.0, 0.0, 75.0);

            // Every element must be a String to pass the validator; the default is an empty list.
            HEAVY_SHIELD_IDS = builder
                    .comment("List of item IDs for heavy shields (e.g., 'minecraft:shield', 'modid:heavy_shield')")
                    .defineList("ids", List.of(), (obj) -> obj instanceof String);

            builder.pop();

            builder.push("standard");

            STANDARD_SHIELD_ABSORPTION = builder.comment("Passive damage absorption percentage for standard shields (0.0 to 75.0)")
                    .defineInRange("absorptionPercentage", 25.0, 0.0, 75.0);

            STANDARD_SHIELD_IDS = builder
                    .comment("List of item IDs for standard shields. If empty, applies to all shields not in heavy or small lists.")
                    .defineList("ids", List.of(), (obj) -> obj instanceof String);

            builder.pop();

            builder.push("small");

            SMALL_SHIELD_ABSORPTION = builder.comment("Passive damage absorption percentage for small shields (0.0 to 75.0)")
                    .defineInRange("absorptionPercentage", 10.0, 0.0, 75.0);

            SMALL_SHIELD_IDS = builder
                    .comment("List of item IDs for small shields")
                    .defineList("ids", List.of(), (obj) -> obj instanceof String);

            builder.pop();

            // Two pops in a row close passive_shields and then shields, returning the builder to
            // root.
            builder.pop();
            builder.pop();
        }
    }
}
