/*
 * Mod entry point whose constructor only creates an Initialize instance.
 */
package ua.tordaro.nolith;

import net.minecraftforge.fml.common.Mod;

import ua.tordaro.nolith.util.Initialize;

@Mod("nolith")
public class Nolith {

    public Nolith() {
        new Initialize();
    }

}
