package ua.tordaro.nolith.util;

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

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Управляет кэшированием путей к ресурс-пакам.
 * <p>
 * Для каждого сервера/мира создается отдельный файл на клиенте, хранящий в формате JSON
 * соответствие UUID пака и пути к его файлу.
 * Запись в файл выполняется асинхронно, чтобы не вызывать фризов в игре.
 * При подключении к другому серверу используется другой файл кэша.
 */
public class ServerPackManager {
    /**
     * Every cache file lives here; init() creates the folder, and each write recreates missing
     * parents.
     */
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("nolith/packs");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // The newest save. Each save waits for the one before it, so saves never overlap or land out
    // of order, and a read waits for them all.
    private static CompletableFuture<Void> lastWrite = CompletableFuture.completedFuture(null);

    /**
     * Инициализирует менеджер.
     * Проверяет, существует ли папка для кэша, и создает ее, если надо.
     */
    public static void init() {
        try {
            Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            NolithConstants.LOGGER.error("Failed to create Nolith packs directory", e);
        }
    }

    /**
     * Получает уникальный идентификатор (ID) для текущего сервера или одиночной игры.
     * Если игра запущена локально или данных о сервере нет, использует строку "local".
     * Если игра на сервере, берет адрес сервера и убирает из него "плохие" символы.
     *
     * @return строка с ID сервера, по которому будет называться файл кэша.
     */
    private static String getCurrentServerId() {
        Minecraft mc = Minecraft.m_91087_();
        // When m_91090_() is true or m_91089_() is null, everything shares the single file
        // local.json.
        if (mc.m_91090_() || mc.m_91089_() == null) {
            return "local";
        }
        ServerData serverData = mc.m_91089_();
        // Characters other than letters, digits, dot and hyphen become underscores, so host:25565
        // gives host_25565.json.
        return serverData.f_105363_.replaceAll("[^a-zA-Z0-9.-]", "_");
    }

    /**
     * Составляет имя файла для кэша на основе ID сервера.
     *
     * @param serverId ID текущего сервера или 'local'.
     * @return Объект 'File', который представляет JSON-файл кэша.
     */
    private static File getServerCacheFile(String serverId) {
        return CONFIG_DIR.resolve(serverId + ".json").toFile();
    }

    /**
     * Сохраняет список ресурс-паков в JSON-файл кэша.
     * Запись файла выполняется в отдельном потоке.
     *
     * @param packs Map, где ключ - UUID пака, а значение - Path к его файлу.
     */
    public static synchronized void writeCacheFile(Map<UUID, Path> packs) {
        String serverId = getCurrentServerId();
        File cacheFile = getServerCacheFile(serverId);
        // Copied on the calling thread so the background write never touches the caller's map;
        // null keys or values are dropped and paths are stored absolute.
        Map<String, String> dataSnapshot = new HashMap<>();
        for (Map.Entry<UUID, Path> entry : packs.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                dataSnapshot.put(entry.getKey().toString(), entry.getValue().toAbsolutePath().toString());
            }
        }
        // Each call rewrites the whole file once the previous save is done; the caller never waits
        // and never sees errors.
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
            File parent = cacheFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(cacheFile), StandardCharsets.UTF_8)) {
                GSON.toJson(jsonObject, writer);
                NolithConstants.LOGGER.info("Successfully saved pack cache for server: {}", serverId);
            } catch (Throwable t) {
                NolithConstants.LOGGER.error("Critical error while writing cache file for server {}", serverId, t);
            }
        }, Util.m_183992_()).exceptionally(t -> null);
    }

    /**
     * Читает данные о ресурс-паках из JSON-файла кэша.
     * При чтении файла проверяется существование каждого пака. Несуществующие не загружаются.
     *
     * @return Map с успешно загруженными паками, где ключ - UUID, а значение - Path.
     */
    public static synchronized Map<UUID, Path> readCacheFile() {
        lastWrite.join();
        Map<UUID, Path> packs = new HashMap<>();
        String serverId = getCurrentServerId();
        File cacheFile = getServerCacheFile(serverId);
        // A missing file yields an empty map.
        if (cacheFile.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(cacheFile), StandardCharsets.UTF_8)) {
                // A malformed file or entry stops reading at that point; entries read before it
                // are still returned.
                JsonObject jsonObject = JsonParser.parseReader(reader).getAsJsonObject();
                JsonArray packsArray = jsonObject.getAsJsonArray("packs");
                if (packsArray != null) {
                    for (JsonElement element : packsArray) {
                        JsonObject packObject = element.getAsJsonObject();
                        UUID uuid = UUID.fromString(packObject.get("uuid").getAsString());
                        Path path = Paths.get(packObject.get("path").getAsString());
                        // Entries whose file no longer exists are skipped; a repeated uuid keeps
                        // the last path read.
                        if (Files.exists(path)) {
                            packs.put(uuid, path);
                        }
                    }
                }
            } catch (Exception e) {
                NolithConstants.LOGGER.error("Failed to read cache file for server {}", serverId, e);
            }
        }
        return packs;
    }
}
