/*
 * Hides vanilla HUD overlays according to the GuiConfig toggles. A static map built once links
 * each overlay id to its toggle. The highest-priority pre-render handler then looks up the overlay
 * being drawn and cancels it when that toggle is false. Toggles are read on each render, so a
 * changed config takes effect without rebuilding the map.
 */
package ua.tordaro.nolith.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ua.tordaro.nolith.config.GuiConfig;

//Gui overriding
@Mod.EventBusSubscriber(modid = "nolith", value = Dist.CLIENT)
public class ClientEvents {

    /**
     * Keyed by overlay ResourceLocation. Overlays not in this map, including those added by other
     * mods, are never cancelled here.
     */
    private static final Map<ResourceLocation, ForgeConfigSpec.BooleanValue> OVERLAY_CONFIGS = new HashMap<>();

    static {
        GuiConfig.ClientConfig config = GuiConfig.GUI_CONFIG;

        OVERLAY_CONFIGS.put(VanillaGuiOverlay.PLAYER_HEALTH.id(), config.SHOW_HEALTH);
        OVERLAY_CONFIGS.put(VanillaGuiOverlay.BOSS_EVENT_PROGRESS.id(), config.SHOW_BOSS_BAR);
        OVERLAY_CONFIGS.put(VanillaGuiOverlay.ARMOR_LEVEL.id(), config.SHOW_ARMOR);
        OVERLAY_CONFIGS.put(VanillaGuiOverlay.EXPERIENCE_BAR.id(), config.SHOW_EXPERIENCE_BAR);
        OVERLAY_CONFIGS.put(VanillaGuiOverlay.FOOD_LEVEL.id(), config.SHOW_FOOD);
        OVERLAY_CONFIGS.put(VanillaGuiOverlay.POTION_ICONS.id(), config.SHOW_POTION_ICONS);
        OVERLAY_CONFIGS.put(VanillaGuiOverlay.MOUNT_HEALTH.id(), config.SHOW_MOUNT_HEALTH);
        OVERLAY_CONFIGS.put(VanillaGuiOverlay.PLAYER_LIST.id(), config.SHOW_PLAYER_LIST);
        OVERLAY_CONFIGS.put(VanillaGuiOverlay.AIR_LEVEL.id(), config.SHOW_AIR);
        OVERLAY_CONFIGS.put(VanillaGuiOverlay.CROSSHAIR.id(), config.SHOW_CROSSHAIR);

    }

    /**
     * With HIGHEST priority the cancel lands first, so later listeners that do not receive
     * cancelled events are skipped for hidden overlays.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void guiRender(RenderGuiOverlayEvent.Pre event) {

        ForgeConfigSpec.BooleanValue configValue = OVERLAY_CONFIGS.get(event.getOverlay().id());

        // A null lookup means the overlay has no toggle, so it is left to draw.
        if(configValue != null && !configValue.get()) {
            event.setCanceled(true);
        }

    }
}
