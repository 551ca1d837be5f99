/*
 * Keeps a per-server JSON record that maps pack UUIDs to absolute file paths, in the nolith/packs
 * folder under the Forge config directory. A save copies the map on the calling thread and chains
 * the file write onto lastWrite, which runs it asynchronously. A read joins that chain first, so
 * it sees every queued save. Both pick the file from the current connection at the moment of the
 * call, and init creates the folder the saves need.
 */
package ua.tordaro.nolith.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraftforge.fml.loading.FMLPaths;

import ua.tordaro.nolith.util.NolithConstants;

public class PackCacheManager {
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("nolith/packs");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // The newest save. Each save waits for the one before it, so saves never overlap or land out
    // of order, and a read waits for them all.
    private static CompletableFuture<Void> lastWrite = CompletableFuture.completedFuture(null);

    public static void init() {
        try {
            Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            NolithConstants.LOGGER.error("Failed to create Nolith packs directory", e);
        }
    }

    // Server address made safe for use as a file name; "local" for singleplayer
    private static String getCurrentServerId() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91090_() || mc.m_91089_() == null) return "local";
        ServerData serverData = mc.m_91089_();
        // Every character other than letters, digits, dot and hyphen becomes an underscore, so
        // "mc.host:25565" gives the file name "mc.host_25565.json".
        return serverData.f_105363_.replaceAll("[^a-zA-Z0-9.-]", "_");
    }

    private static File getServerCacheFile(String serverId) {
        return CONFIG_DIR.resolve(serverId + ".json").toFile();
    }

    /**
     * Synchronized with readCacheFile, so taking the snapshot and reassigning lastWrite never
     * interleave with another save or a read.
     */
    public static synchronized void writeCacheFile(Map<UUID, Path> packs) {
        // The server is resolved now, not when the save runs, so a save queued just before
        // switching servers still lands in the old server's file.
        String serverId = getCurrentServerId();
        File cacheFile = getServerCacheFile(serverId);
        
        // The copy is taken before the async step, so later changes to the caller's map cannot
        // reach the file. Paths are stored absolute so a later read does not depend on the working
        // directory.
        Map<String, String> dataSnapshot = new HashMap<>();
        for (Map.Entry<UUID, Path> entry : packs.entrySet()) {
            dataSnapshot.put(entry.getKey().toString(), entry.getValue().toAbsolutePath().toString());
        }

        // The exceptionally step turns any unexpected failure into a normal completion. Without
        // it, one failed save would leave lastWrite failed, which would skip every later save and
        // make the join in readCacheFile throw.
        lastWrite = lastWrite.thenRunAsync(() -> {
            JsonObject jsonObject = new JsonObject();
            JsonArray packsArray = new JsonArray();

            for (Map.Entry<String, String> snapshotEntry : dataSnapshot.entrySet()) {
                JsonObject packObject = new JsonObject();
                packObject.addProperty("uuid", snapshotEntry.getKey());
                packObject.addProperty("path", snapshotEntry.getValue());
                packsArray.add(packObject);
            }

            jsonObject.add("packs", packsArray);

            // FileOutputStream truncates the file, so each save replaces the whole record.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(cacheFile), StandardCharsets.UTF_8)) {
                GSON.toJson(jsonObject, writer);
                NolithConstants.LOGGER.info("Successfully saved pack cache for server: {}", serverId);
            } catch (IOException e) {
                NolithConstants.LOGGER.error("Failed to write cache file for server {}", serverId, e);
            }
        }).exceptionally(t -> null);
    }

    public static synchronized Map<UUID, Path> readCacheFile() {
        // Blocks until every queued save has finished, so the read never sees an older or
        // half-written file.
        lastWrite.join();
        Map<UUID, Path> packs = new HashMap<>();
        String serverId = getCurrentServerId();
        File cacheFile = getServerCacheFile(serverId);

        // A missing file yields an empty map.
        if (cacheFile.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(cacheFile), StandardCharsets.UTF_8)) {
                JsonObject jsonObject = JsonParser.parseReader(reader).getAsJsonObject();
                JsonArray packsArray = jsonObject.getAsJsonArray("packs");
                
                if (packsArray != null) {
                    for (JsonElement element : packsArray) {
                        JsonObject packObject = element.getAsJsonObject();
                        UUID uuid = UUID.fromString(packObject.get("uuid").getAsString());
                        Path path = Paths.get(packObject.get("path").getAsString());
                        
                        // Entries whose file is gone are dropped, so the result can be smaller
                        // than the stored array.
                        if (Files.exists(path)) {
                            packs.put(uuid, path);
                        }
                    }
                }
            } catch (Exception e) {
                // A bad entry, such as a malformed UUID or a missing field, stops the loop.
                // Entries read before it stay in the returned map.
                NolithConstants.LOGGER.error("Failed to read cache file for server {}", serverId, e);
            }
        }
        return packs;
    }
}
