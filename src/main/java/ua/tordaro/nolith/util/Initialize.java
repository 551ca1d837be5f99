/*
 * Registers the mod's four config specs with Forge, one client-side and three server-side, each in
 * its own file under a nolith subfolder, then makes sure the pack cache folder exists.
 */
package ua.tordaro.nolith.util;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import ua.tordaro.nolith.config.GuiConfig;
import ua.tordaro.nolith.config.MoveLimitConfig;
import ua.tordaro.nolith.config.ShieldsConfig;
import ua.tordaro.nolith.config.SimulationConfig;

public class Initialize {
    public Initialize() {
        ModLoadingContext ctx = ModLoadingContext.get();

        ctx.registerConfig(ModConfig.Type.CLIENT, GuiConfig.SPEC, "nolith/gui-client.toml");
        ctx.registerConfig(ModConfig.Type.SERVER, ShieldsConfig.SPEC, "nolith/shields-server.toml");
        ctx.registerConfig(ModConfig.Type.SERVER, SimulationConfig.SPEC, "nolith/simulation-server.toml");
        ctx.registerConfig(ModConfig.Type.SERVER, MoveLimitConfig.SPEC, "nolith/move_limit-server.toml");

        // Creates the pack cache folder up front; if that fails the error is only logged, so
        // construction still finishes.
        ServerPackManager.init();
    }
}
