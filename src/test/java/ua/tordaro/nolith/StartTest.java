/*
 * Checks the files found in the game folder's config directory after the mod has loaded, and the
 * pack cache that ServerPackManager keeps with one file for each server. The config test edits
 * shields-server.toml on disk, reloads it, and restores the original text in a finally block so
 * later tests see the defaults. The cache test points the Minecraft client at a server or at none,
 * then checks which file the cache goes to and what reading it returns.
 */
package ua.tordaro.nolith;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import ua.tordaro.nolith.config.ShieldsConfig;
import ua.tordaro.nolith.util.ServerPackManager;

class StartTest {
    /**
     * Resolved once from the config directory of the game folder that the session listener
     * created.
     */
    private static final Path NOLITH_DIR = FMLPaths.CONFIGDIR.get().resolve("nolith");

    // J1: the start writes the four config files with their defaults and creates the pack folder.
    @Test
    void startWritesConfigFilesAndReadsEdits() throws IOException {
        assertTrue(Files.exists(NOLITH_DIR.resolve("gui-client.toml")));
        assertTrue(Files.exists(NOLITH_DIR.resolve("simulation-server.toml")));
        assertTrue(Files.exists(NOLITH_DIR.resolve("move_limit-server.toml")));
        assertTrue(Files.isDirectory(NOLITH_DIR.resolve("packs")));
        Path shields = NOLITH_DIR.resolve("shields-server.toml");
        // Kept as the default text so the finally block can write it back unchanged.
        String defaults = Files.readString(shields);
        assertTrue(defaults.contains("[shields.passive_shields]"));
        assertTrue(defaults.contains("enablePassiveShield = false"));
        try {
            // Both edits need the default lines to match exactly; if one did not, replace would
            // change nothing and the assertions below would catch it.
            Files.writeString(shields, defaults.replace("enablePassiveShield = false", "enablePassiveShield = true")
                    .replace("blockDelayTicks = 0", "blockDelayTicks = 99"));
            ModLoader.loadConfigs();
            assertTrue(ShieldsConfig.SHIELDS_CONFIG.ENABLE_PASSIVE_SHIELD.get());
            // Out of its 0-20 range, so the default stays.
            assertEquals(0, ShieldsConfig.SHIELDS_CONFIG.BLOCK_DELAY_TICKS.get());
        } finally {
            // The restore and reload run even when an assertion fails, so other tests still start
            // from the default configs.
            Files.writeString(shields, defaults);
            ModLoader.loadConfigs();
        }
        assertFalse(ShieldsConfig.SHIELDS_CONFIG.ENABLE_PASSIVE_SHIELD.get());
    }

    // J9: one cache file a server; packs whose file is gone are not read back.
    @Test
    void packCacheIsKeptPerServer(@TempDir Path packs) throws Exception {
        // One pack file exists and one path does not; only the existing one is expected back from
        // a read, as an absolute path.
        Path existing = Files.createFile(packs.resolve("pack.zip"));
        UUID present = UUID.randomUUID();
        Map<UUID, Path> written = Map.of(present, existing, UUID.randomUUID(), packs.resolve("missing.zip"));
        Path serverFile = NOLITH_DIR.resolve("packs/play.example.org_25565.json");
        try {
            Minecraft.m_91087_().setCurrentServer(new ServerData("play.example.org:25565"));
            writeAndWait(written);
            assertTrue(Files.exists(serverFile));
            assertEquals(Map.of(present, existing.toAbsolutePath()), ServerPackManager.readCacheFile());

            // A truncated JSON file reads back as an empty map rather than throwing.
            Files.writeString(serverFile, "{\"packs\": [ {\"uuid\": ");
            assertEquals(Map.of(), ServerPackManager.readCacheFile());

            // With no current server, the read finds no cache until one is written, and the write
            // then goes to local.json.
            Minecraft.m_91087_().setCurrentServer(null);
            assertEquals(Map.of(), ServerPackManager.readCacheFile());
            writeAndWait(written);
            assertTrue(Files.exists(NOLITH_DIR.resolve("packs/local.json")));
            assertEquals(Map.of(present, existing.toAbsolutePath()), ServerPackManager.readCacheFile());
        } finally {
            Minecraft.m_91087_().setCurrentServer(null);
        }
    }

    private static void writeAndWait(Map<UUID, Path> packs) {
        // Without the wait below, the file checks that follow could run before the write.
        ServerPackManager.writeCacheFile(packs);
        // The write runs on the single background worker; a task queued behind it waits for it.
        CompletableFuture.runAsync(() -> { }, Util.m_183992_()).join();
    }
}
