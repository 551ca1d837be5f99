/*
 * Builds a ForgeConfigSpec holding ten boolean HUD toggles under a gui section, each defaulting to
 * true. ClientEvents reads these toggles through GUI_CONFIG to decide which vanilla overlays to
 * cancel. Static initialization runs in textual order, so GUI_CONFIG defines every entry on
 * BUILDER before the static block calls build; SPEC therefore contains all ten keys.
 */
package ua.tordaro.nolith.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class GuiConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;
    /**
     * Must stay declared before the static block, or build would run on a builder with no entries
     * yet.
     */
    public static final ClientConfig GUI_CONFIG = new ClientConfig(BUILDER);

    static {
        SPEC = BUILDER.build();
    }

    public static class ClientConfig {
        public final ForgeConfigSpec.BooleanValue SHOW_HEALTH;
        public final ForgeConfigSpec.BooleanValue SHOW_ARMOR;
        public final ForgeConfigSpec.BooleanValue SHOW_FOOD;
        public final ForgeConfigSpec.BooleanValue SHOW_PLAYER_LIST;
        public final ForgeConfigSpec.BooleanValue SHOW_BOSS_BAR;
        public final ForgeConfigSpec.BooleanValue SHOW_EXPERIENCE_BAR;
        public final ForgeConfigSpec.BooleanValue SHOW_POTION_ICONS;
        public final ForgeConfigSpec.BooleanValue SHOW_MOUNT_HEALTH;
        public final ForgeConfigSpec.BooleanValue SHOW_CROSSHAIR;
        public final ForgeConfigSpec.BooleanValue SHOW_AIR;

        ClientConfig(ForgeConfigSpec.Builder builder) {
            // Every key below lands under the gui section until the closing pop. Entries are
            // stored in define order, which puts showAir before showPlayerList although its field
            // is declared last.
            builder.push("gui");
            builder.comment("These are not optimization options, but simply additional visual parameters.");

            SHOW_HEALTH = builder.comment("Show health")
                    .define("showHealth", true);

            SHOW_ARMOR = builder.comment("Show armor")
                    .define("showArmor", true);

            SHOW_FOOD = builder.comment("Show food")
                    .define("showFood", true);

            SHOW_AIR = builder.comment("Show air")
                    .define("showAir", true);

            SHOW_PLAYER_LIST = builder.comment("Show player list")
                    .define("showPlayerList", true);

            SHOW_BOSS_BAR = builder.comment("Show boss bar")
                    .define("showBossBar", true);

            SHOW_EXPERIENCE_BAR = builder.comment("Show experience bar")
                    .define("showExperienceBar", true);

            SHOW_POTION_ICONS = builder.comment("Show potion icons")
                    .define("showPotionIcons", true);

            SHOW_MOUNT_HEALTH = builder.comment("Show mount health")
                    .define("showMountHealth", true);

            SHOW_CROSSHAIR = builder.comment("Show crosshair")
                    .define("showCrosshair", true);

            // Closes the gui section; without it, any later definitions on this shared builder
            // would nest inside gui.
            builder.pop();
        }
    }
}
